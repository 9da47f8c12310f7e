/*
 * Adapts a list of schedule items to a sticky-header list grouped by start hour. Each row shows
 * the name, the location if any, the time range if any and a favorite star, colored by the design
 * provider and drawn on alternating backgrounds. getHeaderId puts items with the same start hour
 * into one group, and getHeaderView labels the group with that hour followed by h. The list passed
 * in is stored by reference, not copied.
 */
package com.alsadex.modules.scheduler.schedulers.adapters;

import android.content.Context;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.alsadex.Application;
import com.alsadex.ecommercema.R;
import com.alsadex.greendaodatabase.ScheduleItem;
import com.alsadex.libs.flipimageview.FlipImageView;
import com.alsadex.modules.myvisit.adapters.AbstractFavoriteStickyListAdapter;
import com.alsadex.modules.scheduler.SchedulerModuleActivity;
import com.alsadex.providers.designproviders.moduledesignproviders.ModuleDesignProvider;
import com.alsadex.utils.DateUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.TimeZone;

public class SchedulerListHourAdapter extends AbstractFavoriteStickyListAdapter 
{


	private LayoutInflater mInflater;
	private List<ScheduleItem> mData;
	private ModuleDesignProvider mDesign;


	/**
	 * mFragment and the inflater are set inside the try: if the activity is not a
	 * SchedulerModuleActivity, the cast throws, the exception is dropped and neither field is
	 * assigned.
	 */
	public SchedulerListHourAdapter(FragmentActivity activity,
			List<ScheduleItem> scheduleItems, ModuleDesignProvider design) {
		super(activity,design);

		mData = scheduleItems;
		mDesign = design;
		try {
			mFragment = ((SchedulerModuleActivity)activity).getCurrentFragment();
			mInflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		}catch(Exception e) {
			
		}	
	}

	/**
	 * Starts with an empty list, so getCount returns 0 until data is supplied.
	 */
	public SchedulerListHourAdapter(FragmentActivity activity,ModuleDesignProvider design) {
		super(activity,design);
		mData = new ArrayList<ScheduleItem>();
		mDesign = design;
		try {
			mFragment = ((SchedulerModuleActivity)activity).getCurrentFragment();
			mInflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		}catch(Exception e) {
			
		}		
	}

	@Override
	public int getCount() {
		// A null list counts as empty.
		return mData == null ? 0 : mData.size();
	}

	@Override
	public ScheduleItem getItem(int position) {
		return mData.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Ids are positions, so they do not stay with an item when the data changes.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;

		// A new row is inflated, and its child views cached in a ViewHolder tag, only when no old
		// row is passed in; a recycled row reuses its cached views.
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.list_item_star_title_descs_img_nolimitname,
					null);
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

		holder.name.setText(item.getName());
		int color = mDesign.getTextColor();
		holder.name.setTextColor(color);
		setFavoriteCheckbox(holder.star, item);

		// Both branches set visibility, because a recycled row may still show the values of the
		// item it held before.
		if (item.getLocation() != null && item.getLocation().length()>0) {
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

		// The shared row layout has an icon, but this list always hides it.
		holder.icon.setVisibility(View.GONE);
		// Alternates backgrounds: odd positions such as 1 and 3 get the pair drawable, even
		// positions such as 0 and 2 get the impair drawable.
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
		ScheduleItem item = this.getItem(position);
		// header text is the start hour of the item
		holder.text.setText(DateUtils.getStartHour(item.getStartDate(), Application
				.getTimeZone()) + "h");
		return convertView;
	}
	

	/**
	 * Items without a start date all get id 0, and the others get the hash of their start-hour
	 * value, so two items starting in the same hour share an id and a header.
	 */
	@Override
	public long getHeaderId(int position) {
		// items are grouped by start hour
		return getItem(position).getStartDate() == null ? 0
				: DateUtils.getStartHour(getItem(position).getStartDate(),
						Application.getTimeZone()).hashCode();
	}



	/**
	 * Caches a row's child views as its tag so getView looks them up only once per inflated row.
	 */
	static class ViewHolder {
		public TextView name;
		public TextView place;
		public TextView dates;
		public FlipImageView star;
		public ImageView icon;
		public TextView separator;
	}

	static class HeaderViewHolder {
		TextView text;
	}
}
