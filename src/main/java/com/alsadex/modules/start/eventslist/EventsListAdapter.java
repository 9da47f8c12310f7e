/*
 * Binds a list of events to rows showing the event name, a date range formatted in GMT, the places
 * text and an icon. Rows are recycled through a ViewHolder kept in the view's tag. Icons come from
 * an ImageLoader created per adapter, and events without an icon get a fixed empty drawable
 * instead.
 */
package com.alsadex.modules.start.eventslist;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.alsadex.ecommercema.R;
import com.alsadex.greendaodatabase.InfoEvent;
import com.alsadex.libs.goomeo.widgets.lazylist.ImageLoader;
import com.alsadex.utils.DateUtils;

import java.util.List;
import java.util.TimeZone;

public class EventsListAdapter extends BaseAdapter {
	
	public static class ViewHolder {
		public TextView title;
		public ImageView image;
		public TextView dates;
		public TextView place;
	}
	    
    /**
     * Static, so all adapter instances share one inflater; each constructor call replaces it with
     * one from the newest context.
     */
    protected static LayoutInflater inflater = null;
    public ImageLoader imageLoader;
    
    protected List<InfoEvent> mData;
    
    public EventsListAdapter(Context context, List<InfoEvent> data) {
    	inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        imageLoader = new ImageLoader(context.getApplicationContext());
        // The list is held by reference, so the row count follows whatever list the caller passed
        // in.
        mData = data;
        imageLoader.setStuId(R.drawable.ic_empty);
    }

    public int getCount() {
        return mData.size();
    }

    public InfoEvent getItem(int position) {
        return mData.get(position);
    }

    public long getItemId(int position) {
        return position;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
    	ViewHolder holder;
    	if(convertView == null){
    		convertView = inflater.inflate(R.layout.eventslist_items, null);
    		holder = new ViewHolder();
    		holder.title = (TextView) convertView.findViewById(R.id.titreEventList);
            holder.image=(ImageView)convertView.findViewById(R.id.imgEventList);
            holder.dates = (TextView) convertView.findViewById(R.id.dateEventList);
            holder.place = (TextView) convertView.findViewById(R.id.lieuEventList);
            convertView.setTag(holder);
    	} else {
    		holder=(ViewHolder)convertView.getTag();
    	}
        
        InfoEvent infoEvent = mData.get(position);
        holder.title.setText(infoEvent.getName());
        
        // Dates are always formatted in GMT, whatever the device's time zone is.
        TimeZone tz = TimeZone.getTimeZone("GMT");
        holder.dates.setText(DateUtils.getScreenDates(infoEvent.getStart(), infoEvent.getEnd(), tz));

        holder.place.setText(infoEvent.getPlacesScreen());

        // The tag is first set to a per-position value such as "empty3", then replaced by the icon
        // URL when there is one. This way a recycled ImageView never keeps the tag of the event it
        // showed before.
        holder.image.setTag("empty" + String.valueOf(position));
        
        if (infoEvent.getIcon() != null) {
	        holder.image.setTag(infoEvent.getIcon());
        	imageLoader.displayImage(infoEvent.getIcon(), holder.image);
        } else {
        	// With no icon, the empty drawable is shown by resource id and the position-based tag
        	// stays in place.
        	imageLoader.DisplayImage(R.drawable.img_empty, holder.image);
        }
        return convertView;
    }
}
