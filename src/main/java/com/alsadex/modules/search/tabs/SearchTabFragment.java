/*
 * Lists the entries of one module that match a search and opens the matching detail screen when a
 * row is tapped. newInstance packs the module code and query into the fragment arguments.
 * onCreateView reads them back, builds the list around a SearchableAdapter that starts empty, and
 * starts LoadItemsTask. The task queries the provider for that module off the main thread and
 * hands the results to the adapter. The empty view shows a loading text until the task ends, then
 * the empty-list text.
 */
package com.alsadex.modules.search.tabs;

import android.content.Intent;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.alsadex.Application;
import com.alsadex.ecommercema.R;
import com.alsadex.entities.Searchable;
import com.alsadex.greendaodatabase.Exhibitor;
import com.alsadex.greendaodatabase.Product;
import com.alsadex.greendaodatabase.ScheduleItem;
import com.alsadex.greendaodatabase.Speaker;
import com.alsadex.libs.goomeo.tasks.GoomeoAsyncTask;
import com.alsadex.modules.exhibitor.exhibitors.ExhibitorDetailsActivity;
import com.alsadex.modules.product.products.ProductDetailsActivity;
import com.alsadex.modules.scheduler.schedulers.ScheduleDetailsActivity;
import com.alsadex.modules.search.ModulesAdapter;
import com.alsadex.modules.speaker.speakers.SpeakerDetailsActivity;
import com.alsadex.providers.designproviders.moduledesignproviders.SearchModuleDesignProvider;
import com.alsadex.providers.moduleproviders.ExhibitorModuleProvider;
import com.alsadex.providers.moduleproviders.ProductModuleProvider;
import com.alsadex.providers.moduleproviders.SchedulerModuleProvider;
import com.alsadex.providers.moduleproviders.SpeakerModuleProvider;

import java.util.ArrayList;
import java.util.List;

public class SearchTabFragment extends Fragment implements AdapterView.OnItemClickListener {
	
	private static final String KEY_POJOTYPE = "key_pojotype";
	private static final String KEY_SEARCH = "key_search";

	private int mType;
	private String mSearch;
	
	private ListView mListView;
	private LinearLayout mEmptyView;
	private SearchableAdapter mAdapter;
	
	public static SearchTabFragment newInstance(int pojoType, String search) {
		SearchTabFragment fragment = new SearchTabFragment();
		
		Bundle args = new Bundle();
		// Keeping these values in the arguments Bundle rather than only in fields lets them
		// survive when the system recreates the fragment, since onCreateView reads them from
		// there.
		args.putInt(KEY_POJOTYPE, pojoType);
		args.putString(KEY_SEARCH, search);
		fragment.setArguments(args);
		return fragment;
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		Bundle args = getArguments();
		mType = args.getInt(KEY_POJOTYPE);
		mSearch = args.getString(KEY_SEARCH);
		
		View ret = inflater.inflate(R.layout.list_layout, container, false);
		
		mListView = (ListView) ret.findViewById(R.id.listView_list);
		mEmptyView = (LinearLayout) ret.findViewById(R.id.list_empty);
		// The ListView shows mEmptyView only while the adapter has no rows, so the loading and
		// empty texts set by LoadItemsTask appear only then.
		mListView.setEmptyView(mEmptyView);
		mListView.setOnItemClickListener(this);
		
		mAdapter = new SearchableAdapter(getActivity(), new ArrayList<Searchable>(), SearchModuleDesignProvider.getInstance());
		mListView.setAdapter(mAdapter);
		// Tints the list divider with the search text color by multiplying that color into the
		// divider drawable.
		mListView.getDivider().setColorFilter(SearchModuleDesignProvider.getInstance().getTextColor(), PorterDuff.Mode.MULTIPLY);
		
		LoadItemsTask task = new LoadItemsTask();
		// The query is passed as the task's parameter and read back as params[0] in
		// doInBackground.
		task.goomeoExecute(mSearch);
		
		return ret;
	}

	@Override
	public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
		// The row's Searchable is routed by its runtime entity type to that entity's detail
		// activity, with its id under a type-specific key; an item of any other type is ignored.
		Searchable item = (Searchable) adapterView.getItemAtPosition(position);
		
		if (item instanceof Exhibitor) {
			Intent intent = new Intent(getActivity(), ExhibitorDetailsActivity.class);
			intent.putExtra("key_exhibitor_id", ((Exhibitor)item).getId());
			getActivity().startActivity(intent);
		}
		else if (item instanceof ScheduleItem) {
			Intent intent = new Intent(getActivity(), ScheduleDetailsActivity.class);
			intent.putExtra("key_schedule_id", ((ScheduleItem)item).getId());
			getActivity().startActivity(intent);
		}
		else if (item instanceof Speaker) {
			Intent intent = new Intent(getActivity(), SpeakerDetailsActivity.class);
			intent.putExtra("key_speaker_id", ((Speaker)item).getId());
			getActivity().startActivity(intent);
		}
		else if (item instanceof Product) {
			Intent intent = new Intent(getActivity(), ProductDetailsActivity.class);
			intent.putExtra("key_product_id", ((Product)item).getId());
			getActivity().startActivity(intent);
		}
	}

	/**
	 * Loads the matching entities for mType, using the first string parameter as the query.
	 */
	class LoadItemsTask extends GoomeoAsyncTask<String, Void, List<? extends Searchable>> {

		@Override
		protected void onPreExecute() {
			((TextView) mEmptyView.findViewById(R.id.list_empty_text)).setText(Application.getGoomeoString(R.string.global_loading));
		}
		
		@Override
		protected List<? extends Searchable> doInBackground(String... params) {
			List<? extends Searchable> list = null;
			
			// With no parameters, or a code other than the four known ones, list stays null.
			if (params != null && params.length != 0) {
				switch (mType) {
				case ModulesAdapter.TYPE_EXHIBITOR:
					list = ExhibitorModuleProvider.getInstance().findExhibitors(params[0]);
					break;
				case ModulesAdapter.TYPE_SPEAKER:
					list = SpeakerModuleProvider.getInstance().findSpeakers(params[0]);
					break;
				case ModulesAdapter.TYPE_SCHEDULE:
					list = SchedulerModuleProvider.getInstance().findScheduleItems(params[0]);
					break;
				case ModulesAdapter.TYPE_PRODUCT:
					list = ProductModuleProvider.getInstance().findProducts(params[0]);
					break;
				default:
					break;
				}
			}
			return list;
		}
		
		@Override
		protected void onPostExecute(List<? extends Searchable> result) {
			// A null result leaves the adapter's initial empty list in place.
			if (result != null) {
				mAdapter.setNewList(result);
			}
			((TextView) mEmptyView.findViewById(R.id.list_empty_text)).setText(Application.getGoomeoString(R.string.global_list_empty));
		}
	}
}
