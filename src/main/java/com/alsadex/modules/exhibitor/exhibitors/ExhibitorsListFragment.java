/*
 * Shows exhibitors in a sticky-header list whose grouping is chosen from a slide menu. The sort
 * key in mType, plus mExtra for extra-field groupings, decides which provider query runs in
 * doInBackgroundLoadData and which adapter wraps the result. postLoadData then puts that adapter
 * on the list and restores the empty view. Menu clicks, returning from the details screen and
 * setRefreshing all rerun the same load through launchLoadTask. The category filter is read from
 * the hosting activity when one is attached.
 */
package com.alsadex.modules.exhibitor.exhibitors;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alsadex.Application;
import com.alsadex.ecommercema.R;
import com.alsadex.greendaodatabase.Exhibitor;
import com.alsadex.libs.goomeo.widgets.slidemenu.menu.SlideElement;
import com.alsadex.libs.stickylistheaders.StickyListHeadersListView;
import com.alsadex.modules.basic.ModuleFragment;
import com.alsadex.modules.exhibitor.ExhibitorsModuleActivity;
import com.alsadex.modules.exhibitor.exhibitors.adapters.ExhibitorsListExtraAdapter;
import com.alsadex.modules.exhibitor.exhibitors.adapters.ExhibitorsListSortAdapter;
import com.alsadex.modules.myvisit.adapters.AbstractFavoriteStickyListAdapter;
import com.alsadex.modules.stats.xiti.XitiManager;
import com.alsadex.providers.designproviders.moduledesignproviders.ModuleDesignProvider;
import com.alsadex.providers.moduleproviders.ExhibitorModuleProvider;
import com.alsadex.utils.LogManager;

import de.greenrobot.dao.query.LazyList;

public class ExhibitorsListFragment extends ModuleFragment implements AdapterView.OnItemClickListener {

	/**
	 * Sort key: "alpha", "hall" and "country" each select a sort adapter, and any other value,
	 * such as "extra", falls through to the extra-field query.
	 */
	private String mType = "alpha";
	/**
	 * 1-based index of the extra field picked in the menu; it stays 0 until an extra entry is
	 * clicked and is read only in the fall-through branch.
	 */
	private int mExtra;
	private AbstractFavoriteStickyListAdapter mAdapter;
	private StickyListHeadersListView mListView;
	private LinearLayout mEmptyView;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Read before super.onCreate so mType already holds the provider's default sort while the
		// base class sets up.
		mType = ExhibitorModuleProvider.getInstance().getDefaultSort();
		super.onCreate(savedInstanceState);
	}
	
	@Override
	protected void bindViews(View view) {
		super.bindViews(view);
		mListView = (StickyListHeadersListView)view.findViewById(R.id.listView_list);
		mEmptyView = (LinearLayout)view.findViewById(R.id.list_empty);
	}
	
	@Override
	protected void initViews() {
		// A zero cache colour hint lets the row backgrounds show while scrolling instead of a
		// solid fill.
		mListView.setCacheColorHint(0);
		// Cleared first so a repeated initViews call does not stack a second empty layout.
		mEmptyView.removeAllViews();
		LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE); 
		mEmptyView.addView(inflater.inflate(R.layout.empty_module, null));
		((TextView)mEmptyView.findViewById(R.id.empty_title)).setText(getString(R.string.empty_title));
		((TextView)mEmptyView.findViewById(R.id.empty_summary)).setText(getString(R.string.empty_gen_summary));
		mListView.setOnItemClickListener(this);
        super.initViews();
		
	}

	@Override
	public int getFragmentLayoutResource() {
		return R.layout.list_sticky_layout;
	}

	@Override
	public ExhibitorsListModel initModel() {
		return new ExhibitorsListModel();
	}
	
	@Override
	protected void preLoadData() {
		super.preLoadData();
		// Detached while loading so the empty message does not flash before the new adapter is
		// set; postLoadData reattaches it.
		mListView.setEmptyView(null);
	}

	@Override
	protected Object doInBackgroundLoadData() {
		super.doInBackgroundLoadData();
		mModel.getProvider();
		LazyList<Exhibitor> exhibitors;
		ExhibitorsModuleActivity activity = (ExhibitorsModuleActivity)getActivity();
		// When no activity is attached, category 0 is passed to every provider query.
		long catId = 0;
		if (activity != null){
			catId = activity.getCategory();
		}
		// Reset before the branches, and each branch assigns a fresh adapter; postLoadData reads
		// this field once the background work ends.
		mAdapter = null;
		if (mType.equals("alpha")){
			exhibitors = ((ExhibitorModuleProvider)mModel.getProvider()).getAlphaExhibitors(catId);
			mAdapter = new ExhibitorsListSortAdapter(this, exhibitors, (ModuleDesignProvider)mModel.getDesignProvider(), ExhibitorsListSortAdapter.SortType.SORT_ALPHA);
		} else if (mType.equals("hall")) {
			exhibitors = ((ExhibitorModuleProvider)mModel.getProvider()).getSortHallExhibitors(catId);
			mAdapter = new ExhibitorsListSortAdapter(this, exhibitors, (ModuleDesignProvider)mModel.getDesignProvider(), ExhibitorsListSortAdapter.SortType.SORT_HALL);
		} else if (mType.equals("country")) {
			exhibitors = ((ExhibitorModuleProvider)mModel.getProvider()).getSortCountryExhibitors(catId);
			mAdapter = new ExhibitorsListSortAdapter(this, exhibitors, (ModuleDesignProvider)mModel.getDesignProvider(), ExhibitorsListSortAdapter.SortType.SORT_COUNTRY);
		} else {
			exhibitors = ((ExhibitorModuleProvider)mModel.getProvider()).getExtraExhibitors(catId, mExtra);
			mAdapter = new ExhibitorsListExtraAdapter(this, exhibitors, (ModuleDesignProvider)mModel.getDesignProvider(), mExtra);
		}
		return null;
	}
	
	@Override
	protected void postLoadData(Object data) {
		// With no new adapter, the list keeps whatever adapter it already had.
		if (mAdapter != null) {
			mListView.setAdapter(mAdapter);
		}
		// Reattached only after the adapter is set, so the empty message appears only when the
		// loaded list has no rows.
		mListView.setEmptyView(mEmptyView);
		super.postLoadData(data);
	}
	
	/**
	 * The flag is not read, so every call triggers a reload; ExhibitorsListModel.setRetrieving
	 * calls this on each observer.
	 */
	public void setRefreshing(boolean refreshing){
		launchLoadTask();
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Exhibitor exhibitor = (Exhibitor)parent.getAdapter().getItem(position);
		// The details screen receives the exhibitor's database id, not the list position, and
		// request code 0 is what onActivityResult checks for.
		Intent myIntent = new Intent(getActivity(), ExhibitorDetailsActivity.class);
		myIntent.putExtra("key_exhibitor_id", exhibitor.getId());
		startActivityForResult(myIntent, 0);
	}
	
	@Override
	protected void initSlideElements() {
		super.initSlideElements();
		// Menu order is a separator, then one entry per configured sort, then one entry per extra
		// field.
		mMenuSlide.addSeparator(Application.getGoomeoString(R.string.menu_order));
		ExhibitorModuleProvider p = ExhibitorModuleProvider.getInstance();
		final String[] sorts = p.getSorts();
		if (sorts != null && sorts.length > 0){
			for(final String sort : sorts){
				// A sort named "hall" needs a string resource called menu_order_hall;
				// getIdentifier returns 0 when it is absent, and that sort is skipped with a
				// warning listing all sorts.
				final int resId = getActivity().getResources().getIdentifier("menu_order_" + sort, "string", getActivity().getPackageName());
				if (resId > 0){
					mMenuSlide.addElement(mMenuHandler, (sort.equals("alpha") ? R.drawable.ic_menu_sort_alpha : R.drawable.ic_menu_sort), 
																getString(resId), new SlideElement.SlideElementAction() {
						@Override
						public void onClickElement(View v) {
							// The captured sort value becomes the new key and the list reloads
							// with it.
							mType = sort;
							launchLoadTask();
						}
					});
				} else {
					StringBuilder sb = new StringBuilder();
					sb.append("Error while getting sort name with ");
					sb.append(sort);
					sb.append(" in ");
					for(String s : sorts){
						sb.append(s);
						sb.append(',');
					}
					LogManager.log(Log.WARN, getClass().getName(), sb.toString());
				}
			}
		} else {
			// With no configured sorts, a single alphabetical entry is offered.
			mMenuSlide.addElement(mMenuHandler, R.drawable.ic_menu_sort_alpha, 
					Application.getGoomeoString(R.string.menu_order_alpha), new SlideElement.SlideElementAction() {
				@Override
				public void onClickElement(View v) {
					mType = "alpha";
					launchLoadTask();
				}
			});
		}
		// Extras are numbered from 1 in provider order to match the adapter's cases 1 to 3, so the
		// second label sets mExtra to 2 and groups by getExtra2.
		int i = 1;
		for(String extra : ExhibitorModuleProvider.getInstance().getListExtras()){
			// Copied into a final local because the click handler must capture this iteration's
			// value, not the changing counter.
			final int extraIndex = i;
			mMenuSlide.addElement(mMenuHandler, R.drawable.ic_menu_sort, extra, new SlideElement.SlideElementAction() {
				@Override
				public void onClickElement(View v) {
					mType = "extra";
					mExtra = extraIndex;
					launchLoadTask();
				}
			});
			i++;
		}
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Request 0 is the details screen from onItemClick; the list reloads on return, but only
		// when its views have been bound.
		if (requestCode == 0){
			if (mListView != null){
				launchLoadTask();
			}
		}
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		closeListCursor();
	}

	@Override
	protected void statsAction() {
		XitiManager.getInstance(getActivity())
		 					.sendPage("4", "Liste_Exhibitors");
	}
}
