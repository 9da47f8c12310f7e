/*
 * Lists Plan entries as rows whose single TextView shows the plan title with its thumbnail drawn
 * to the left. Rows reuse recycled views through a ViewHolder, and ImageLoader loads each
 * thumbnail at a fixed square size.
 */
package com.alsadex.modules.myvisit.adapters;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.alsadex.ecommercema.R;
import com.alsadex.greendaodatabase.Plan;
import com.alsadex.libs.goomeo.widgets.lazylist.ImageLoader;
import com.alsadex.utils.DrawableUtils;
import com.alsadex.utils.MeasuresUtils;

import java.util.List;

/**
 * Custom adapter that lists the different plans, with their thumbnails
 */
public class ChooseMapAdapter extends BaseAdapter {

    /**
     * The icon size is converted from 35 dp to pixels once, when the class loads, and is used for
     * both the width and the height of the thumbnail.
     */
    private static final int ICON_SIZE = MeasuresUtils.DpToPx(35);

    private Context mContext;
    private LayoutInflater mInflater;
    private ImageLoader mImageLoader;
    /**
     * Held by reference, not copied. A null list shows no rows.
     */
    private List<Plan> mData;

    public ChooseMapAdapter(Context mContext, List<Plan> data) {
        this.mContext = mContext;
        this.mData = data;
        mInflater = LayoutInflater.from(mContext);
        mImageLoader = new ImageLoader(mContext);
    }

    @Override
    public int getCount() {
        // A null list reports zero rows, so getItem is never asked for a position in it.
        return mData == null ? 0 : mData.size();
    }

    @Override
    public Plan getItem(int position) {
        return mData.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row position doubles as the id, so ids change when the list order changes.
        return position;
    }

    static class ViewHolder {
        TextView textView;
    }

    /**
     * Inflates the item layout only when there is no recycled view, and keeps the TextView in a
     * tag so recycled rows skip findViewById.
     */
    public View getView(int position, View convertView, ViewGroup parent) {
        View vi = convertView;
        ViewHolder holder;

        if (vi == null) {
            holder = new ViewHolder();
            vi = mInflater.inflate(R.layout.item_image_text, null);
            holder.textView = (TextView) vi.findViewById(R.id.textView_item_image_text);
            vi.setTag(holder);
        } else {
            holder = (ViewHolder) vi.getTag();
        }

        final Plan item = getItem(position);

        holder.textView.setText(item.getTitle());
        // A null or empty thumb skips loading, and the row shows only the title.
        if (!TextUtils.isEmpty(item.getThumb())) {
            mImageLoader.displayImage(item.getThumb(), holder.textView, DrawableUtils.DrawablePosition.LEFT, ICON_SIZE,
                    ICON_SIZE);
        }
        return vi;
    }

}
