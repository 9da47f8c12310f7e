/*
 * Shows the schedule items of one category and date in a sticky-header list, sorted by hour or by
 * place, and opens a details screen when a row is tapped. newInstance packs category, date and
 * sort mode into the fragment arguments, onCreateView copies them into fields, and initViews
 * starts a LoadBackgroundData task. That task builds the adapter that matches mSort in its
 * background step and hands over to postLoadData, which installs the adapter and fades in either
 * the list or the empty layout. The tapped position is kept in mPos, so a reload after returning
 * from the details screen scrolls back near that row.
 */
package com.alsadex.modules.scheduler.schedulers;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.alsadex.Application;
import com.alsadex.ecommercema.R;
import com.alsadex.entities.ScheduleDate;
import com.alsadex.greendaodatabase.ScheduleItem;
import com.alsadex.libs.goomeo.tasks.GoomeoAsyncTask;
import com.nineoldandroids.animation.ObjectAnimator;
import com.nineoldandroids.view.ViewHelper;
import com.alsadex.libs.stickylistheaders.StickyListHeadersListView;
import com.alsadex.modules.basic.AbstractBasicFragment;
import com.alsadex.modules.basic.AbstractBasicModel;
import com.alsadex.modules.scheduler.schedulers.adapters.SchedulerListHourAdapter;
import com.alsadex.modules.scheduler.schedulers.adapters.SchedulerListPlaceAdapter;
import com.alsadex.modules.stats.xiti.XitiManager;
import com.alsadex.providers.designproviders.moduledesignproviders.ModuleDesignProvider;
import com.alsadex.providers.moduleproviders.SchedulerModuleProvider;
import com.alsadex.utils.DateUtils;

import de.greenrobot.dao.query.LazyList;

public class SchedulerListFragment extends AbstractBasicFragment implements
		OnItemClickListener {

	/**
	 * Argument keys shared by newInstance, which writes them, and onCreateView, which reads them
	 * back.
	 */
	private static final String KEY_CATEGORY = "key_category";
	private static final String KEY_DATE = "key_date";
	private static final String KEY_SORT = "key_sort";

	private StickyListHeadersListView mListView;
	private LinearLayout mEmptyView;
	private ListAdapter mAdapter;

	/**
	 * Filled from the arguments in onCreateView and read by the background load and by
	 * statsAction.
	 */
	private long mCategory;
	private ScheduleDate mDate;
	private int mSort;
	/**
	 * Position of the last tapped row, used by postLoadData to restore the scroll after a reload;
	 * it starts at 0, so the first load shows the top of the list.
	 */
	private int mPos;

	/**
	 * The three values go into the arguments Bundle rather than a constructor, because the
	 * framework keeps the arguments when it recreates the fragment.
	 */
	public static SchedulerListFragment newInstance(long category,
			ScheduleDate mDate, int sort) {
		SchedulerListFragment f = new SchedulerListFragment();

		Bundle args = new Bundle();
		args.putLong(KEY_CATEGORY, category);
		args.putParcelable(KEY_DATE, mDate);
		args.putInt(KEY_SORT, sort);
		f.setArguments(args);

		return f;
	}



	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The fields are set before the superclass call, so they already hold the arguments when
		// any view setup triggered by that call reads them.
		Bundle b = getArguments();

		mCategory = b.getLong(KEY_CATEGORY);
		mDate = b.getParcelable(KEY_DATE);
		mSort = b.getInt(KEY_SORT);

		return super.onCreateView(inflater, container, savedInstanceState);
	}

	@Override
	protected void bindViews(View v) {
		mListView = (StickyListHeadersListView) v
				.findViewById(R.id.listView_list);
		mEmptyView = (LinearLayout) v.findViewById(R.id.list_empty);
	}

	@Override
	protected void initViews() {
		// Clears the container first so repeated calls do not stack several empty layouts, then
		// fills it with the shared empty layout and the generic title and summary.
		mEmptyView.removeAllViews();
	    LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	    mEmptyView.addView(inflater.inflate(R.layout.empty_module, null));
	    ((TextView)mEmptyView.findViewById(R.id.empty_title)).setText(getString(R.string.empty_title));
	    ((TextView)mEmptyView.findViewById(R.id.empty_summary)).setText(getString(R.string.empty_gen_summary));
		mListView.setOnItemClickListener(this);
		// Loading starts only after the views are bound, because every step of the task uses
		// mListView and mEmptyView.
		LoadBackgroundData task = new LoadBackgroundData();
		task.goomeoExecute();
	}

	/**
	 * Three-step load: detach the empty view, build the adapter in doInBackgroundLoadData, then
	 * install it in postLoadData.
	 */
	protected class LoadBackgroundData extends
			GoomeoAsyncTask<Void, Void, Void> {

		@Override
		protected void onPreExecute() {
			// Keeps the empty layout hidden while the list has no adapter yet; postLoadData
			// attaches it again.
			mListView.setEmptyView(null);
		}

		@Override
		protected Void doInBackground(Void... params) {
			doInBackgroundLoadData();
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			postLoadData();
		}
	}

	@Override
	public int getFragmentLayoutResource() {
		return R.layout.list_sticky_layout;
	}

	@Override
	public AbstractBasicModel initModel() {
		return new SchedulerListModel();
	}

	/**
	 * Only assigns mAdapter and leaves all view work to postLoadData; the place adapter also
	 * receives the list view. An mSort other than 0 or 1 leaves mAdapter as it was.
	 */
	protected void doInBackgroundLoadData() {
		SchedulerModuleProvider provider = SchedulerModuleProvider.getInstance();
		// 0: sorted by hour, 1: sorted by place
		if (mSort == 0) {
			LazyList<ScheduleItem> myList = provider
					.getTimeScheduleItems(mCategory, mDate);
			mAdapter = new SchedulerListHourAdapter(getActivity(), myList,
					(ModuleDesignProvider) mModel.getDesignProvider());
		} else if (mSort == 1) {
			LazyList<ScheduleItem> myList = provider
					.getPlaceScheduleItems(mCategory, mDate);
			mAdapter = new SchedulerListPlaceAdapter(getActivity(), myList,
					(ModuleDesignProvider) mModel.getDesignProvider(),
					mListView);
		}
	}

	protected void postLoadData() {
		// Both views start fully transparent so that whichever one matches the result can fade in
		// over 220 ms.
		ViewHelper.setAlpha(mListView, 0.0f);
		ViewHelper.setAlpha(mEmptyView, 0.0f);
		mListView.setAdapter(mAdapter);
		mListView.setEmptyView(mEmptyView);
		// An empty result fades in the empty layout; otherwise the list fades in.
		if (mAdapter.getCount() == 0) {
			ObjectAnimator.ofFloat(mEmptyView, "alpha", 1).setDuration(220)
					.start();
		} else {
			ObjectAnimator.ofFloat(mListView, "alpha", 1).setDuration(220)
					.start();
		}

		// Leaves up to three rows above the tapped one: mPos 10 selects row 7, while mPos 2
		// selects row 2 because fewer than three rows lie above it.
		if (mPos > 3) {
			mListView.setSelection(mPos - 3);
		} else {
			mListView.setSelection(mPos);
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
		// Remembered so the list can scroll back here after the details screen returns.
		mPos = position;
		// The item comes from whichever adapter the list holds, hour or place; both return a
		// ScheduleItem from getItem.
		ListAdapter adapter = (ListAdapter) parent.getAdapter();
		ScheduleItem item = (ScheduleItem) adapter.getItem(position);

		Intent intent = new Intent(getActivity(), ScheduleDetailsActivity.class);
		intent.putExtra("key_schedule_id", item.getId());
		// Request code 0 is the value onActivityResult checks before it reloads.
		startActivityForResult(intent, 0);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Reloads for any result code, but only once bindViews has run, so the task has views to
		// work on.
		if (requestCode == 0) {
			if (mListView != null) {
				System.out.println("retour exposant");
				LoadBackgroundData task = new LoadBackgroundData();
				task.goomeoExecute();
			}
		}
	}

	@Override
	protected void statsAction() {
		// mDate must be set here, because its date is formatted in the application time zone and
		// sent with the Liste_Scheduler page label.
		XitiManager.getInstance(getActivity()).sendPage("5", DateUtils.getSchedulerDate(mDate.getDate(), Application.getTimeZone()),"Liste_Scheduler");
	}
}
