/*
 * Lists media categories with their name and item count. Text colours and alternating row
 * backgrounds come from the given design provider. Rows are recycled through a ViewHolder tag, so
 * the two TextViews are looked up only when a row is first inflated. A null data list shows as an
 * empty list.
 */
package com.alsadex.modules.media.categories;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.alsadex.ecommercema.R;
import com.alsadex.greendaodatabase.CategoryMedia;
import com.alsadex.providers.designproviders.moduledesignproviders.ModuleDesignProvider;

import java.util.List;

public class CategoriesMediaAdapter extends BaseAdapter {

    private ModuleDesignProvider mDesign;

    private List<CategoryMedia> mData;

    private LayoutInflater mInflater;

    public CategoriesMediaAdapter(Context c, List<CategoryMedia> data, ModuleDesignProvider design) {
        mData = data;
        mDesign = design;

        try {
            mInflater = (LayoutInflater) c.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        } catch (NullPointerException e) {
        }
    }

    @Override
    public int getCount() {
        return mData == null ? 0 : mData.size();
    }

    @Override
    public CategoryMedia getItem(int position) {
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
        if (convertView == null) {
            vi = mInflater.inflate(R.layout.categorieslist_items, null);
            holder = new ViewHolder();

            holder.name = (TextView) vi.findViewById(R.id.textView_categorieslist_item_name);

            holder.count = (TextView) vi.findViewById(R.id.textView_categorieslist_item_count);

            vi.setTag(holder);
        } else {
            holder = (ViewHolder) vi.getTag();
        }

        CategoryMedia item = mData.get(position);

        holder.name.setText(item.getName());
        // Colours are reapplied on every bind because the design provider is the only source for
        // them and rows are reused.
        holder.name.setTextColor(mDesign.getTextColor());

        holder.count.setText(item.getCount() + "");
        holder.count.setTextColor(mDesign.getTextColor());

        // Odd positions get the pair drawable and even ones the impair drawable, so row 0 is
        // impair and row 1 is pair. The background is set on every bind because recycled rows keep
        // their old one.
        if (position % 2 == 1) {
            vi.setBackgroundDrawable(mDesign.getPairListDrawable());
        } else {
            vi.setBackgroundDrawable(mDesign.getImpairListDrawable());
        }

        return vi;
    }

    /**
     * Caches the two text views on the row via setTag.
     */
    static class ViewHolder {
        public TextView name;

        public TextView count;
    }

}
