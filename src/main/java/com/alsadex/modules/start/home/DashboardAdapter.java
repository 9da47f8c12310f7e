/*
 * Feeds a fixed array of HomeButton entries to a list or grid widget, one cell per entry, by
 * inflating a dashboard item layout and filling in its title and icon. A ViewHolder kept in each
 * inflated view's tag lets recycled views skip the findViewById lookups. Icon images are requested
 * from a single ButtonsLoader, built once per adapter for the current event id, which is given the
 * ImageView to fill.
 */
package com.alsadex.modules.start.home;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.alsadex.Application;
import com.alsadex.ecommercema.R;
import com.alsadex.greendaodatabase.HomeButton;
import com.alsadex.libs.goomeo.widgets.ButtonsLoader;

public class DashboardAdapter extends BaseAdapter {	
	private HomeButton[] mButtonsList;
	private int mTxtColor;
	private ButtonsLoader mLoader;
	
	public DashboardAdapter(Context context, HomeButton[] buttonsList, int txtColor) {
		super();
		
		mButtonsList = buttonsList;
		mTxtColor = txtColor;
		
		mLoader = new ButtonsLoader(context, Application.getEventId());
		
		// The inflater field's null initializer runs before this constructor body, so this
		// assignment is the value getView uses.
		inflater = LayoutInflater.from(context);
	}

	public int getCount() {
		return mButtonsList.length;
	}

	public HomeButton getItem(int position) {
		return mButtonsList[position];
	}

	public long getItemId(int position) {
		// The position doubles as the id, so ids only stay meaningful while the array is
		// unchanged.
		return position;
	}

	private LayoutInflater inflater = null;

	public View getView(int position, View convertView, ViewGroup parent) {
		View vi = convertView;
		ViewHolder holder;
		// A null convertView means no recycled view is available, so a new one is inflated and its
		// holder is cached in the tag. Otherwise the holder from an earlier inflation is reused.
		if (convertView == null) {
			vi = inflater.inflate(R.layout.home_event_dashboard_item, null);
			
			holder = new ViewHolder();
			holder.icon = (ImageView) vi.findViewById(R.id.imageView_dashboard_item);
			holder.title = (TextView) vi.findViewById(R.id.textView_dashboard_item);
			
			vi.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		
		HomeButton button = mButtonsList[position];
		
		// Concatenating the title into a string makes a null title display as the word null
		// instead of throwing.
		holder.title.setText(""+button.getTitle());
		holder.title.setTextColor(mTxtColor);
		if (button.getIcon() != null) {
			// The view's tag is set before the loader is called. When there is no icon, the title
			// goes into the tag instead and the loader is called without an image value.
			holder.icon.setTag(button.getIcon());
			mLoader.lazyImage(button.getIcon(), holder.icon);
		}else{
			holder.icon.setTag(button.getTitle());
			mLoader.lazyImage(holder.icon);
		}
		
		return vi;
	}

	/***
	 * Utility class that holds resources of my list view
	 * */
	public static class ViewHolder {
		public ImageView icon;
		public TextView title;
	}
}
