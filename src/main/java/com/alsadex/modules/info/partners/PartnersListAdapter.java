/*
 * Maps a greenDAO LazyList of Partner rows to list items showing an icon, the name and a one-line
 * description. Rows are recycled through a ViewHolder kept in the view's tag. Icons are loaded by
 * an ImageLoader that each adapter creates with the application context and the current event id.
 * Text colors and alternating row backgrounds come from the given ModuleDesignProvider.
 */
package com.alsadex.modules.info.partners;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.alsadex.Application;
import com.alsadex.ecommercema.R;
import com.alsadex.greendaodatabase.Partner;
import com.alsadex.libs.goomeo.widgets.lazylist.ImageLoader;
import com.alsadex.providers.designproviders.moduledesignproviders.ModuleDesignProvider;

import de.greenrobot.dao.query.LazyList;

public class PartnersListAdapter extends BaseAdapter {

	private LayoutInflater mInflater;

	private LazyList<Partner> mData;

	private ModuleDesignProvider mDesign;

	private ImageLoader mImageLoader;

	public PartnersListAdapter(Context c, LazyList<Partner> data, ModuleDesignProvider design) {
		mData = data;
		mInflater = (LayoutInflater) c.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		mImageLoader = new ImageLoader(c.getApplicationContext(),
				Application.getEventId());
		mImageLoader.setStuId(R.drawable.ic_empty);
		
		mDesign = design;
	}

	@Override
	public int getCount() {
		// Count and items come straight from the LazyList, and getItemId returns the position
		// itself, not a database key.
		return mData.size();
	}
 
	@Override 
	public Object getItem(int position) {
		return mData.get(position);
	}

	@Override 
	public long getItemId(int position) {
		return position;
	}

	@Override 
	public View getView(int position, View convertView, ViewGroup parent) {
		View vi = convertView;
		ViewHolder holder;

		// A new row is inflated only when no recycled view is passed in. Its child views are
		// looked up once and kept in the holder.
		if (convertView == null) {
			vi = mInflater.inflate(R.layout.partnerslist_items, null);

			holder = new ViewHolder();
			holder.icon = (ImageView) vi
					.findViewById(R.id.imageView_partnerslist_item);
			holder.name = (TextView) vi
					.findViewById(R.id.textView_partnerslist_item_name);
			holder.desc = (TextView) vi
					.findViewById(R.id.textView_partnerslist_item_desc);

			vi.setTag(holder);
		} else {
			holder = (ViewHolder) vi.getTag();
		}
 
		// Every field is rebound on each call, because a recycled row still holds the previous
		// partner's values.
		Partner p = mData.get(position);
		holder.name.setText(p.getName());
		holder.name.setTextColor(mDesign.getTextColor());
		holder.name.setSingleLine();
		holder.desc.setText(p.getDesc());
		holder.desc.setSingleLine();
		holder.desc.setTextColor(mDesign.getTextColor());
		
		holder.icon.setTag(p.getIcon());
		mImageLoader.displayImage(p.getIcon(), holder.icon);

		// Backgrounds alternate by position: 0, 2, 4 use getImpairListDrawable and 1, 3, 5 use
		// getPairListDrawable.
		if(position % 2 == 1) {
			vi.setBackgroundDrawable(mDesign.getPairListDrawable());
		} else {
			vi.setBackgroundDrawable(mDesign.getImpairListDrawable());
		}

		return vi;
	}
 
	static class ViewHolder {
		public ImageView icon;
		public TextView name;
		public TextView desc;
	}
}
