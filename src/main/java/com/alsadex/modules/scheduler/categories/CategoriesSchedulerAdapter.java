/*
 * Binds a list of CategoryScheduler rows to list item views, showing each row's name and its count
 * as text, both coloured with the design provider's text colour. Rows alternate between two
 * background drawables from the same provider, chosen by whether the position is odd or even.
 * Views are recycled through a ViewHolder kept as the view tag, so the two TextView lookups happen
 * once per inflated row.
 */
package com.alsadex.modules.scheduler.categories;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.alsadex.ecommercema.R;
import com.alsadex.greendaodatabase.CategoryScheduler;
import com.alsadex.providers.designproviders.moduledesignproviders.ModuleDesignProvider;

import java.util.List;

public class CategoriesSchedulerAdapter extends BaseAdapter {

    /**
     * Les données
     */
    private List<CategoryScheduler> mData;

    /**
     * {@link LayoutInflater}
     */
    private LayoutInflater          mInflater;

    /**
     * {@link ModuleDesignProvider}
     */
    private ModuleDesignProvider    mDesign;

    // -----------------------------------
    // CONSTRUCTEUR
    // -----------------------------------
    public CategoriesSchedulerAdapter(Context context, List<CategoryScheduler> data, ModuleDesignProvider design) {
        super();
        this.mData = data;
        this.mDesign = design;
        try {
            // mInflater is fetched once here and reused for every new row that getView inflates.
            mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        } catch (NullPointerException e) {
        }
    }

    // -----------------------------------
    // OVERRIDES METHODS : BaseAdapter
    // -----------------------------------
    @Override
    public int getCount() {
        // A null list counts as empty, so the list asks for no rows and getItem is never reached.
        return (mData == null) ? 0 : mData.size();
    }

    @Override
    public CategoryScheduler getItem(int position) {
        return mData.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is the position itself, e.g. the third row has id 2.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.categorieslist_items, null);
            holder = new ViewHolder();
            holder.name = (TextView) convertView.findViewById(R.id.textView_categorieslist_item_name);
            holder.count = (TextView) convertView.findViewById(R.id.textView_categorieslist_item_count);
            convertView.setTag(holder);
        } else {
            // A recycled row already holds its ViewHolder as tag, so no findViewById call is
            // repeated.
            holder = (ViewHolder) convertView.getTag();
        }
        // on fait nos traitements mique on a tous instancier
        final CategoryScheduler item = mData.get(position);
        // On set la value du text
        holder.name.setText(item.getName());
        holder.name.setTextColor(mDesign.getTextColor());
        // Appending "" turns the count into its decimal text, e.g. 12 becomes "12"; an int passed
        // alone to setText would be read as a string resource id.
        holder.count.setText(item.getCount() + "");
        holder.count.setTextColor(mDesign.getTextColor());

        // On set un fond un peu différent entre une ligne sur 2
        if (position % 2 == 1) {
            convertView.setBackgroundDrawable(mDesign.getPairListDrawable());
        } else {
            convertView.setBackgroundDrawable(mDesign.getImpairListDrawable());
        }

        return convertView;
    }

    // -----------------------------------
    // OTHERS
    // -----------------------------------
    static class ViewHolder {

        public TextView name;

        public TextView count;
    }

}
