/*
 * Shows MyVisitElement rows in a list, each with a name, an optional description, an optional
 * count and an icon. getView reuses recycled views through a ViewHolder and colors text from the
 * design provider. The icon comes from the element's drawable first, then from its URL through
 * ImageLoader, and otherwise from the design's default. Row backgrounds alternate by position.
 * setNewList replaces the data on the main thread and then refreshes the list.
 */
package com.alsadex.modules.myvisit.adapters;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.alsadex.Application;
import com.alsadex.ecommercema.R;
import com.alsadex.libs.goomeo.widgets.lazylist.ImageLoader;
import com.alsadex.providers.designproviders.moduledesignproviders.ModuleDesignProvider;

import java.util.List;

public class MyVisitAdapter extends BaseAdapter {

	/**
	 * Replaced only through setNewList, which does the swap on the main thread.
	 */
	private List<MyVisitElement> mData;
	private LayoutInflater mInflater;
	private ModuleDesignProvider mDesign;
	private Activity mActivity;
	private ImageLoader mLoader;

	/**
	 * The inflater comes from the activity's system service, and the image loader is tied to the
	 * current event id.
	 */
	public MyVisitAdapter(Activity activity, List<MyVisitElement> list, ModuleDesignProvider design) {
		super();
		mData = list;
		try {
			mInflater = (LayoutInflater) activity
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			mDesign = design;
			mActivity = activity;
			mLoader = new ImageLoader(mActivity,Application.getEventId());
		} catch (Exception e) {

		}

	}

	@Override
	public int getCount() {
		// A null list reports zero rows.
		return mData == null ? 0 : mData.size();
	}

	@Override
	public MyVisitElement getItem(int position) {
		return mData.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The row position doubles as the id.
		return position;
	}

	static class ViewHolder {
		public TextView name;
		public TextView count;
		public TextView desc;
		public ImageView icon;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		View vi = convertView;
		ViewHolder holder;
		if (vi == null) {
			vi = mInflater.inflate(R.layout.myvisit_sections_list_items, null);
			holder = new ViewHolder();
			holder.name = (TextView) vi
					.findViewById(R.id.textView_myvisitlist_item_name);
			holder.desc = (TextView) vi
					.findViewById(R.id.textView_myvisitlist_item_desc);
			holder.count = (TextView) vi
					.findViewById(R.id.textView_myvisitlist_item_count);
			holder.icon = (ImageView) vi
					.findViewById(R.id.imageView_myvisitlist_item_icon);
			vi.setTag(holder);
		} else {
			holder = (ViewHolder) vi.getTag();
		}
		MyVisitElement item = mData.get(position);
		holder.name.setText(item.getName());
		holder.name.setTextColor(mDesign.getTextColor());

		// The description text
		if (item.getDescription() != null && item.getDescription().length() > 0) {
			// The description shows only when it is non-empty; otherwise it is GONE, so the row
			// takes no space for it.
			holder.desc.setText(item.getDescription());
			holder.desc.setTextColor(mDesign.getTextColor());
			holder.desc.setVisibility(View.VISIBLE);
		} else {
			holder.desc.setVisibility(View.GONE);
		}

		// The count
		if (item.getCount() >= 0) {
			// A count of zero or more shows in parentheses, so 0 gives "(0)". A negative count
			// such as -1 hides the field.
			int count = item.getCount();
			holder.count.setText("(" + count + ")");
			holder.count.setTextColor(mDesign.getTextColor());
			holder.count.setVisibility(View.VISIBLE);
		} else {
			holder.count.setVisibility(View.GONE);
		}

		// Icons
		if (item.getIcon() != null) {
			// Local picture given
			holder.icon.setTag(item.getIcon());
			// Icon order: a local drawable first, then a non-empty URL, then the design default.
			// Each branch stores its source in the view's tag.
			holder.icon.setImageDrawable(item.getIcon());
		} else if (item.getIconUrl() != null
				&& item.getIconUrl().length() != 0) {
			if(position==6) {
				System.out.println("item.geticonurl != null");
			}
			// remote icon
			holder.icon.setTag(item.getIconUrl());
			// The loader fills the ImageView from the URL; the tag records which URL the view was
			// asked to show.
			mLoader.displayImage(item.getIconUrl(), holder.icon);
		} else {
			// default value
			if(position==6) {
				System.out.println("item.geticonurl == null");
			}
			holder.icon.setTag(mDesign.getDefaultDrawable());
			// Used when there is neither a drawable nor a non-empty URL.
			holder.icon.setImageDrawable(mDesign.getDefaultDrawable());
		}

		// Sets the back ground
		if (position % 2 == 1) {
			// Odd positions get the pair drawable and even positions the impair one, so position 0
			// uses impair and position 1 uses pair.
			vi.setBackgroundDrawable(mDesign.getPairListDrawable());
		} else {
			vi.setBackgroundDrawable(mDesign.getImpairListDrawable());
		}
		return vi;

	}
	
	/**
	 * The list reference is kept, not copied. Posting to the main looper makes the swap and
	 * notifyDataSetChanged run on the UI thread from any calling thread, so the swap happens
	 * later, not during this call.
	 */
	public void setNewList(final List<MyVisitElement> elementsList) {
		Handler h = new Handler(Looper.getMainLooper());
		h.post(new Runnable() {
			@Override
			public void run() {
				mData = elementsList;
				MyVisitAdapter.this.notifyDataSetChanged();
			}
		});

	}
}
