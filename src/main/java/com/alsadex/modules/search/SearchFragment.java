/*
 * Searches the exhibitor, schedule, speaker and product modules and shows one tab per module that
 * has matches. The query is read from the host activity's intent when the fragment attaches.
 * During the base class's background load, each module provider is asked whether it has matches.
 * postLoadData then feeds the resulting codes to the ModulesAdapter, binds the pager and tab
 * indicator, and shows or hides the empty view. Both the page view and the search outcome go to
 * the Xiti statistics manager.
 */
package com.alsadex.modules.search;

import android.app.Activity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alsadex.Application;
import com.alsadex.ecommercema.R;
import com.alsadex.libs.goomeo.widgets.CustomViewPager;
import com.alsadex.libs.viewpagerindicator.TabPageIndicator;
import com.alsadex.modules.basic.ModuleFragment;
import com.alsadex.modules.stats.xiti.XitiManager;
import com.alsadex.providers.designproviders.moduledesignproviders.ModuleDesignProvider;
import com.alsadex.providers.designproviders.moduledesignproviders.SearchModuleDesignProvider;
import com.alsadex.providers.moduleproviders.ExhibitorModuleProvider;
import com.alsadex.providers.moduleproviders.ProductModuleProvider;
import com.alsadex.providers.moduleproviders.SchedulerModuleProvider;
import com.alsadex.providers.moduleproviders.SpeakerModuleProvider;
import com.jfeinstein.jazzyviewpager.JazzyViewPager;

import java.util.ArrayList;
import java.util.List;

public class SearchFragment extends ModuleFragment {

	private ModulesAdapter mAdapter;

	private CustomViewPager mViewPager;
	private TabPageIndicator mTabPageIndicator;
	
	private String mSearch;
	private LinearLayout mEmptyView;

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// The query comes from the extra named query; it becomes the tab argument, the action bar
		// title text and the statistics label.
		mSearch = activity.getIntent().getStringExtra("query");
		XitiManager.getInstance(getActivity()).sendPage("14", mSearch);
	}

	@Override
	protected void bindViews(View v) {
		super.bindViews(v);
		mViewPager = (CustomViewPager) v.findViewById(R.id.viewPager_search_module);
		mTabPageIndicator = (TabPageIndicator) v.findViewById(R.id.TabPageIndicator_search_module);
		
		mEmptyView = (LinearLayout) v.findViewById(R.id.list_empty);
	}

	@Override
	protected void initViews() {
		// The adapter starts with a null list, so it reports no pages until postLoadData supplies
		// the codes.
		mAdapter = new ModulesAdapter(getFragmentManager(), null, mSearch, mViewPager);
		mViewPager.setTransitionEffect(JazzyViewPager.TransitionEffect.ZoomOutAndIn);
		super.initViews();
	}

	@Override
	public int getFragmentLayoutResource() {
		return R.layout.module_search_fragment;
	}

	@Override
	public SearchModel initModel() {
		return new SearchModel();
	}

	@Override
	protected Object doInBackgroundLoadData() {
		super.doInBackgroundLoadData();

		// Tab order follows the order of these checks, not the code values: with matches among
		// speakers and products only, the list is [1, 3] and the speaker tab comes first.
		List<Integer> ret = new ArrayList<Integer>();
		if (ExhibitorModuleProvider.getInstance().hasExhibitors(mSearch)) {
			ret.add(ModulesAdapter.TYPE_EXHIBITOR);
		}
		if (SchedulerModuleProvider.getInstance().hasScheduleItems(mSearch)) {
			ret.add(ModulesAdapter.TYPE_SCHEDULE);
		}
		if (SpeakerModuleProvider.getInstance().hasSpeakers(mSearch)) {
			ret.add(ModulesAdapter.TYPE_SPEAKER);
		}
		if (ProductModuleProvider.getInstance().hasProducts(mSearch)) {
			ret.add(ModulesAdapter.TYPE_PRODUCT);
		}
		
		return ret;
	}

	@SuppressWarnings("unchecked")
	@Override
	protected void postLoadData(Object result) {
		super.postLoadData(result);
		ModuleDesignProvider dp = SearchModuleDesignProvider.getInstance();
		mTabPageIndicator.setTextColor(dp.getTabTxtColor());
		mTabPageIndicator.setBackgroundDrawable(dp.getTabBgDrawable());
		mTabPageIndicator.setFooterColor(dp.getTabFooterColor());
		mAdapter.setNewList((List<Integer>) result);
		// Reports 1 when at least one module had a match, otherwise 0.
		XitiManager.getInstance(getActivity()).sendSearch(mSearch, ((List<Integer>) result).size() > 0 ? 1 : 0);
		
		// The list is set before the adapter is attached, and the indicator is bound after that,
		// so it reads page titles from the filled adapter.
		mViewPager.setAdapter(mAdapter);
		mTabPageIndicator.setViewPager(mViewPager);
		
		if (mAdapter.getCount() == 0) {
			((TextView) mEmptyView.findViewById(R.id.list_empty_text)).setTextColor(SearchModuleDesignProvider.getInstance().getTextColor());
			mEmptyView.setVisibility(View.VISIBLE);
		}
		else {
			mEmptyView.setVisibility(View.GONE);
		}
	}
	
	@Override
	protected String getActionBarTitle() {
		return String.format(Application.getGoomeoString(R.string.search_title), mSearch);
	}
}
