/*
 * List adapter that shows product categories from a greenDAO lazy list, one row per category with
 * its name and item count. Rows are coloured from the module design provider. They are recycled
 * through a ViewHolder stored as the view tag, and backgrounds alternate between two drawables by
 * row position.
 */
package com.alsadex.modules.product.categories;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.alsadex.ecommercema.R;
import com.alsadex.greendaodatabase.CategoryProduct;
import com.alsadex.providers.designproviders.moduledesignproviders.ModuleDesignProvider;

import de.greenrobot.dao.query.LazyList;

public class CategoriesProductsAdapter extends BaseAdapter {
    
    
    private LayoutInflater mInflater;
    /**
     * May be null, in which case getCount reports 0 rows; getItem and getView read it without a
     * null check.
     */
    private LazyList<CategoryProduct> mData;
    private ModuleDesignProvider mDesign;
    
    
    public CategoriesProductsAdapter(Context c, LazyList<CategoryProduct> data, ModuleDesignProvider design) {
        mData = data;
        mDesign = design;
        mInflater      = (LayoutInflater) c.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return mData == null ? 0 : mData.size();
    }

    @Override
    public CategoryProduct getItem(int position) {
        return mData.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row position doubles as the id, so an id follows the row's place in the list rather
        // than the category itself.
        return position;
    }

    static class ViewHolder{
        public TextView name;
        public TextView count;
    }
    
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View v = convertView;
        ViewHolder holder;
        
        // Only a fresh row is inflated and has its text views looked up; a recycled row reuses the
        // holder kept in its tag.
        if (convertView == null) {
            v = mInflater.inflate( R.layout.categorieslist_items, null);
            holder = new ViewHolder();
            
            holder.name = (TextView) v.findViewById(R.id.textView_categorieslist_item_name);
            holder.count = (TextView) v.findViewById(R.id.textView_categorieslist_item_count);
            
            v.setTag(holder);
        } else {
            holder = (ViewHolder) v.getTag();
        }
        CategoryProduct item = mData.get(position);
        holder.name.setText(item.getName());
        holder.name.setTextColor(mDesign.getTextColor());
        // String concatenation turns the count into text before it goes to setText.
        holder.count.setText(""+item.getCount());
        holder.count.setTextColor(mDesign.getTextColor());

        
        // Odd positions get the pair drawable and even ones the impair drawable: position 3 gives
        // 3 % 2 = 1 and the pair background. Both branches set a background because a recycled row
        // would otherwise keep the one from its previous position.
        if (position % 2 == 1) {
            v.setBackgroundDrawable(mDesign.getPairListDrawable());
        } else {
            v.setBackgroundDrawable(mDesign.getImpairListDrawable());
        }

        return v;
    }
}
