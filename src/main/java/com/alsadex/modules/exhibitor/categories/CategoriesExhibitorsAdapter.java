/*
 * Turns a lazily loaded list of exhibitor categories into list rows that show each category's
 * name. Rows are colored and striped with drawables from the module design provider. Rows are
 * recycled, keeping their looked-up views in a holder stored in the row's tag.
 */
package com.alsadex.modules.exhibitor.categories;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.alsadex.ecommercema.R;
import com.alsadex.greendaodatabase.CategoryExhib;
import com.alsadex.providers.designproviders.moduledesignproviders.ModuleDesignProvider;

import de.greenrobot.dao.query.LazyList;

public class CategoriesExhibitorsAdapter extends BaseAdapter {

    private LazyList<CategoryExhib> mData;

    private LayoutInflater mInflater;
    private ModuleDesignProvider mDesign;

    public CategoriesExhibitorsAdapter(Context c, LazyList<CategoryExhib> data,
            ModuleDesignProvider design) {
        mData = data;
        mDesign = design;
        mInflater = (LayoutInflater) c
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

    }

    @Override
    public int getCount() {
        // A null list yields zero rows instead of a NullPointerException.
        return mData == null ? 0 : mData.size();
    }

    @Override
    public CategoryExhib getItem(int position) {
        return mData.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row id is just the position, not the category id. Callers reach the category through
        // getItem.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View vi = convertView;
        ViewHolder holder;
        // Only a new row is inflated and has its views looked up. A recycled row reuses the holder
        // from its tag.
        if (convertView == null) {
            vi = mInflater
                    .inflate(R.layout.categorieslist_items, null);
            holder = new ViewHolder();
            holder.name = (TextView) vi
                    .findViewById(R.id.textView_categorieslist_item_name);
            holder.count = (TextView) vi
                    .findViewById(R.id.textView_categorieslist_item_count);
            vi.setTag(holder);
        } else {
            holder = (ViewHolder) vi.getTag();
        }
        CategoryExhib item = mData.get(position);

        holder.name.setText(item.getName());
        holder.name.setTextColor(mDesign.getTextColor());

        // Odd positions (1, 3, …) take getPairListDrawable and even ones (0, 2, …) take
        // getImpairListDrawable. The background is set on every call because a recycled row keeps
        // the one from its previous position.
        if (position % 2 == 1) {
            vi.setBackgroundDrawable(mDesign.getPairListDrawable());
        } else {
            vi.setBackgroundDrawable(mDesign.getImpairListDrawable());
        }

        return vi;
    }

    static class ViewHolder {
        public TextView name;
        public TextView count;
    }
}
