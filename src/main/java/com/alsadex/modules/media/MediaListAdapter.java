/*
 * Binds media to medialist_items rows through a ViewHolder. Each row shows the name, the
 * description only when it is non-empty, and either the media's thumbnail URL or the default icon
 * given to the constructor. Background drawables alternate with position parity. One ImageLoader,
 * built with the application context and the event id, serves every row, so loads pending on a
 * recycled row pass through that same loader.
 */
package com.alsadex.modules.media;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.alsadex.Application;
import com.alsadex.ecommercema.R;
import com.alsadex.greendaodatabase.Media;
import com.alsadex.libs.goomeo.widgets.lazylist.ImageLoader;
import com.alsadex.providers.designproviders.moduledesignproviders.ModuleDesignProvider;

import java.util.List;

/**
 * Rows of media: the thumbnail, or the default icon when the media has none, the name and the
 * description, with backgrounds alternating by row.
 */
public class MediaListAdapter extends BaseAdapter {

    private LayoutInflater mInflater;

    private List<Media> mData;

    private ModuleDesignProvider mDesign;

    private ImageLoader mImageLoader;

    private int mDefaultIcon;

    public MediaListAdapter(Context c, List<Media> data, ModuleDesignProvider design, int defaultIcon) {
        mData = data;
        mDesign = design;
        mDefaultIcon = defaultIcon;
        mInflater = (LayoutInflater) c.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // The application context is passed rather than the activity, so the loader does not hold
        // on to the hosting activity.
        mImageLoader = new ImageLoader(c.getApplicationContext(), Application.getEventId());
        mImageLoader.setStuId(R.drawable.ic_empty);
    }

    @Override
    public int getCount() {
        return mData == null ? 0 : mData.size();
    }

    @Override
    public Media getItem(int position) {
        return mData.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row id is the position itself, not the media's database id.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View vi = convertView;
        ViewHolder holder;
        if (convertView == null) {
            // Inflated with no parent, so layout parameters on the root of medialist_items are not
            // applied.
            vi = mInflater.inflate(R.layout.medialist_items, null);
            holder = new ViewHolder();
            holder.thumb = (ImageView) vi.findViewById(R.id.imageView_medialist_item);
            holder.name = (TextView) vi.findViewById(R.id.textView_medialist_item_name);
            holder.desc = (TextView) vi.findViewById(R.id.textView_medialist_item_desc);
            vi.setTag(holder);
        } else {
            holder = (ViewHolder) vi.getTag();
        }

        Media m = mData.get(position);

        holder.name.setText(m.getName());
        holder.name.setTextColor(mDesign.getTextColor());
        holder.desc.setText(m.getDesc());
        holder.desc.setTextColor(mDesign.getTextColor());
        // A null or empty description hides that line entirely, leaving the name alone in the row.
        holder.desc.setVisibility(TextUtils.isEmpty(m.getDesc()) ? View.GONE : View.VISIBLE);

        if (TextUtils.isEmpty(m.getThumb())) {
            // A null url drops any load still pending for this recycled row, then the default
            // icon stands in
            mImageLoader.displayImage(null, holder.thumb);
            holder.thumb.setVisibility(View.VISIBLE);
            // The resource id given by the fragment, for example R.drawable.ic_file for files, is
            // drawn in place of a thumbnail.
            mImageLoader.DisplayImage(mDefaultIcon, holder.thumb);
        } else {
            mImageLoader.displayImage(m.getThumb(), holder.thumb);
        }

        // Odd positions take the "pair" drawable and even ones the "impair" one, so row 0 is
        // "impair".
        if (position % 2 == 1) {
            vi.setBackgroundDrawable(mDesign.getPairListDrawable());
        } else {
            vi.setBackgroundDrawable(mDesign.getImpairListDrawable());
        }

        return vi;
    }

    static class ViewHolder {
        public ImageView thumb;
        public TextView name;
        public TextView desc;
    }
}
