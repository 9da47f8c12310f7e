/*
 * Shows the plans as a list through the ModuleFragment load cycle. bindViews finds the list and
 * empty views, and initViews colours the empty text and registers the click listener. preLoadData
 * hides the empty message, doInBackgroundLoadData copies the plans into a plain list and builds
 * the adapter off the main thread, and postLoadData tints the divider, attaches the adapter and
 * restores the empty view. The adapter field is written in the background step and read in
 * postLoadData and onItemClick.
 */
package com.alsadex.modules.map.list;

import android.content.Intent;
import android.graphics.PorterDuff;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.alsadex.ecommercema.R;
import com.alsadex.greendaodatabase.Plan;
import com.alsadex.modules.basic.AbstractBasicModel;
import com.alsadex.modules.basic.ModuleFragment;
import com.alsadex.modules.map.viewer.MapViewerActivity;
import com.alsadex.modules.map.viewer.MapViewerModel;
import com.alsadex.providers.designproviders.moduledesignproviders.ModuleDesignProvider;
import com.alsadex.providers.moduleproviders.MapModuleProvider;

import de.greenrobot.dao.query.LazyList;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists the event's plans in the provider's order (place, then title). Tapping one opens the
 * viewer on it with "map_key".
 */
public class MapModuleFragment extends ModuleFragment implements AdapterView.OnItemClickListener {

	private ListView mListView;
	private LinearLayout mEmptyView;
	private MapModuleAdapter mAdapter;

	@Override
	public int getFragmentLayoutResource() {
		return R.layout.list_layout;
	}

	@Override
	public AbstractBasicModel initModel() {
		// The viewer's model is reused here; its providers are cast to MapModuleProvider and
		// ModuleDesignProvider below.
		return new MapViewerModel();
	}

	@Override
	protected void bindViews(View v) {
		super.bindViews(v);
		mListView = (ListView) v.findViewById(R.id.listView_list);
		mEmptyView = (LinearLayout) v.findViewById(R.id.list_empty);
	}

	@Override
	protected void initViews() {
		((TextView) mEmptyView.findViewById(R.id.list_empty_text))
				.setTextColor(((ModuleDesignProvider) mModel.getDesignProvider()).getTextColor());
		mListView.setOnItemClickListener(this);
		super.initViews();
	}

	@Override
	protected void preLoadData() {
		super.preLoadData();
		// No empty message while loading
		mListView.setEmptyView(null);
	}

	@Override
	protected Object doInBackgroundLoadData() {
		super.doInBackgroundLoadData();

		// The plans are read out of the lazy list here so its cursor can be closed at once.
		LazyList<Plan> lazyPlans = ((MapModuleProvider) mModel.getProvider()).getPlans();
		List<Plan> plans = new ArrayList<Plan>();
		for (int i = 0; i < lazyPlans.size(); i++) {
			plans.add(lazyPlans.get(i));
		}
		lazyPlans.close();

		// Built here but attached to the ListView only in postLoadData, on the main thread.
		mAdapter = new MapModuleAdapter(getActivity(), plans, (ModuleDesignProvider) mModel.getDesignProvider());

		return null;
	}

	@Override
	protected void postLoadData(Object result) {
		super.postLoadData(result);
		// A layout without a divider leaves getDivider null, so the tint is skipped; otherwise the
		// divider is multiplied by the text colour.
		if (mListView.getDivider() != null) {
			mListView.getDivider().setColorFilter(((ModuleDesignProvider) mModel.getDesignProvider()).getTextColor(),
					PorterDuff.Mode.MULTIPLY);
		}
		mListView.setAdapter(mAdapter);
		// Set after the adapter, so the empty message can appear only once loading has finished
		// with no plans.
		mListView.setEmptyView(mEmptyView);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Plan plan = mAdapter.getItem(position);

		Intent intent = new Intent(getActivity(), MapViewerActivity.class);
		// longValue unboxes the Long id, so the extra is stored as a primitive long.
		intent.putExtra(MapViewerActivity.KEY_MAP_ID, plan.getId().longValue());
		startActivity(intent);
	}
}
