/*
 * Adapts schedule items to a sticky-header list grouped by location. Rows are built as in the hour
 * adapter, with the name, the location if any, the time range if any, a favorite star, design
 * colors and alternating backgrounds. Headers show the location, and items without one share
 * header id 0 under an empty label. The data can be replaced after construction, either with
 * setNewList on the calling thread or with setNewData, which posts the swap and the refresh to the
 * main thread.
 */
package com.alsadex.modules.scheduler.schedulers.adapters;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.alsadex.Application;
import com.alsadex.ecommercema.R;
import com.alsadex.greendaodatabase.ScheduleItem;
import com.alsadex.libs.flipimageview.FlipImageView;
import com.alsadex.modules.myvisit.adapters.AbstractFavoriteStickyListAdapter;
import com.alsadex.modules.scheduler.SchedulerModuleActivity;
import com.alsadex.providers.designproviders.moduledesignproviders.ModuleDesignProvider;
import com.alsadex.utils.DateUtils;

import de.greenrobot.dao.query.LazyList;

import java.util.ArrayList;
import java.util.List;
import java.util.TimeZone;

public class SchedulerListPlaceAdapter extends AbstractFavoriteStickyListAdapter {

	private LayoutInflater mInflater;
	private List<ScheduleItem> mData;
	private ModuleDesignProvider mDesign;
	private ListView mListView;

	/**
	 * Same setup as the hour adapter, plus the passed list view is kept in mListView. A failed
	 * cast to SchedulerModuleActivity is swallowed and leaves mFragment and mInflater unassigned.
	 */
	public SchedulerListPlaceAdapter(FragmentActivity activity,
			LazyList<ScheduleItem> pagesData, ModuleDesignProvider design,
			ListView lv) {
		super(activity, design);

		mData = pagesData;
		mDesign = design;
		mListView = lv;
		try {
			mFragment = ((SchedulerModuleActivity)activity).getCurrentFragment();
			mInflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		}catch(Exception e) {
			
		}

	}

	/**
	 * Starts with an empty list; unlike the other constructor, a failing cast here is not caught
	 * and propagates to the caller.
	 */
	public SchedulerListPlaceAdapter(FragmentActivity activity, ModuleDesignProvider design,
			ListView lv) {
		super(activity, design);

		mFragment = ((SchedulerModuleActivity)activity).getCurrentFragment();
		mData = new ArrayList<ScheduleItem>();
		mDesign = design;
		mInflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mListView = lv;
	}

	@Override
	public int getCount() {
		// A null list, which setNewList or setNewData can install, counts as empty.
		return mData == null ? 0 : mData.size();
	}

	@Override
	public ScheduleItem getItem(int position) {
		return mData.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * Swaps the list and refreshes on the calling thread, so the caller must be on the UI thread;
	 * setNewData is the variant for other threads.
	 */
	public void setNewList(LazyList<ScheduleItem> list) {
		this.mData = list;
		notifyDataSetChanged();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;

		// Inflates and caches child views only for a new row; a recycled row reuses the ViewHolder
		// from its tag.
		if (convertView == null) {
			convertView = mInflater.inflate(
					R.layout.list_item_star_title_descs_img_nolimitname, null);
			holder = new ViewHolder();
			holder.name = (TextView) convertView
					.findViewById(R.id.textView_item_name);
			holder.place = (TextView) convertView
					.findViewById(R.id.textView_item_desc1);
			holder.dates = (TextView) convertView
					.findViewById(R.id.textView_item_desc2);
			holder.star = (FlipImageView) convertView
					.findViewById(R.id.checkBox_star);
			holder.icon = (ImageView) convertView
					.findViewById(R.id.imageView_item_icon);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		ScheduleItem item = mData.get(position);

		setFavoriteCheckbox(holder.star, item);
		holder.name.setText(item.getName());
		int color = mDesign.getTextColor();
		holder.name.setTextColor(color);

		// Both branches set visibility so a recycled row never keeps the location or times of the
		// item it showed before.
		if (item.getLocation() != null && item.getLocation().length() > 0) {
			holder.place.setText(item.getLocation());
			holder.place.setTextColor(color);
			holder.place.setVisibility(View.VISIBLE);
			holder.place.setSingleLine();
		} else {
			holder.place.setVisibility(View.GONE);
		}

		if (item.getStartDate() != null) {
			TimeZone timeZone = Application.getTimeZone();
			holder.dates.setText(DateUtils.getScreenHours(item
					.getStartDate(), item.getEndDate(), timeZone));
			holder.dates.setTextColor(color);
			holder.dates.setVisibility(View.VISIBLE);
			holder.dates.setSingleLine();
		} else {
			holder.dates.setVisibility(View.GONE);
		}

		// The icon is always hidden; position 0 gets the impair drawable, position 1 the pair
		// drawable, and so on alternately.
		holder.icon.setVisibility(View.GONE);
		if (position % 2 == 1) {
			convertView.setBackgroundDrawable(mDesign.getPairListDrawable());
		} else {
			convertView.setBackgroundDrawable(mDesign.getImpairListDrawable());
		}
		return convertView;
	}

	@Override
	public View getHeaderView(int position, View convertView, ViewGroup parent) {
		HeaderViewHolder holder;
		if (convertView == null) {
			// The base header is itself the TextView that shows the label, so it is cached as
			// holder.text.
			convertView = this.getBaseHeader();
			holder = new HeaderViewHolder();
			holder.text = (TextView) convertView;
			convertView.setTag(holder);
		} else {
			holder = (HeaderViewHolder) convertView.getTag();
		}
		// header text is the item's location, when it has one
		ScheduleItem item = this.getItem(position);
		// A missing or empty location gives an empty label, which matches header id 0.
		if (item.getLocation() == null
				|| item.getLocation().length() == 0) {
			holder.text.setText("");
		} else {
			holder.text.setText(item.getLocation());
		}
		return convertView;
	}

	/**
	 * All items with the same location string share its hash as id and therefore one header; null
	 * and empty locations both map to 0.
	 */
	@Override
	public long getHeaderId(int position) {
		// items are grouped by location
		return getItem(position).getLocation() == null
				|| getItem(position).getLocation().length() == 0 ? 0 : getItem(
				position).getLocation().hashCode();
	}

	/**
	 * Caches the header's TextView so a recycled header skips the cast.
	 */
	static class HeaderViewHolder {
		TextView text;
	}

	/**
	 * Caches a row's child views as its tag.
	 */
	static class ViewHolder {
		public TextView name;
		public TextView place;
		public TextView dates;
		public FlipImageView star;
		public ImageView icon;
		public TextView separator;
	}

	/**
	 * Can be called off the main thread: the list swap and notifyDataSetChanged both run later,
	 * inside a Runnable on the main looper, so the list view sees mData change only on the UI
	 * thread. The parameter is final so the Runnable can capture it.
	 */
	public void setNewData(final LazyList<ScheduleItem> list) {
		

		Handler h = new Handler(Looper.getMainLooper());
		h.post(new Runnable() {

			@Override
			public void run() {
				mData = list;
				notifyDataSetChanged();

			}
		});
	}
}
