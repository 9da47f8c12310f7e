/*
 * Renders Searchable entries as list rows. Each row shows the item's title on one line, then one
 * single-line text view per non-empty description. Rows alternate between two background drawables
 * from the given design provider. Text color always comes from the search module's design
 * provider, whatever provider was passed in.
 */
package com.alsadex.modules.search.tabs;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alsadex.ecommercema.R;
import com.alsadex.entities.Searchable;
import com.alsadex.providers.designproviders.moduledesignproviders.ModuleDesignProvider;
import com.alsadex.providers.designproviders.moduledesignproviders.SearchModuleDesignProvider;

import java.util.List;

/**
 * Custom ListAdapter for {@link Searchable} objects
 */
public class SearchableAdapter extends BaseAdapter {

	/**
	 * Held by reference: the constructor and setNewList keep the caller's list itself, and a null
	 * list counts as zero rows.
	 */
	private List<? extends Searchable> mData;
	private LayoutInflater mInflater;
	private ModuleDesignProvider mDesign;
	
	/**
	 * Constructor
	 * 
	 * @param activity
	 *            mainActivity
	 * @param data
	 *            List of Searchable objects to display
	 */
	public SearchableAdapter(Activity activity, List<? extends Searchable> data, ModuleDesignProvider design) {
		mInflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mData = data;
		mDesign = design;
	}

	@Override
	public int getCount() {
		return mData == null ? 0 : mData.size();
	}

	@Override
	public Searchable getItem(int position) {
		return mData.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Row ids are just positions, so they do not stay tied to an item when the list changes.
		return position;
	}

	/**
	 * Empty the data set, set new items and notify dataset change
	 * 
	 * @param list
	 *            new {@link Searchable} items to display
	 */
	public void setNewList(List<? extends Searchable> list) {
		mData = list;
		notifyDataSetChanged();
	}

	@Override
	public View getView(int position, View convertView,
			ViewGroup viewGroup) {

		View vi = convertView;
		ViewHolder holder;
		
		// A new row is inflated only when no recycled view is given; its child views are looked up
		// once and cached in a ViewHolder tag.
		if (vi == null) {
			vi = mInflater.inflate(R.layout.searchablelist_items, null);
			holder = new ViewHolder();

			holder.title = (TextView) vi.findViewById(R.id.textView_searchablelist_item_name);
			holder.descs = (LinearLayout) vi.findViewById(R.id.linearLayout_searchablelist_item_descs);
			
			vi.setTag(holder);
		}
		else {
			holder = (ViewHolder) vi.getTag();
		}

		Searchable item = getItem(position);

		holder.title.setText(item.getTitle());
		holder.title.setTextColor(SearchModuleDesignProvider.getInstance().getTextColor());
		holder.title.setSingleLine();

		// A recycled row still holds the description views of the item it showed before, so they
		// are cleared before the new ones are added.
		holder.descs.removeAllViews();
		String[] descs = item.getDescriptions();
		if (descs != null && descs.length > 0) {
			for (String desc : descs) {
				if (desc != null && desc.length() > 0) {
					TextView tv = (TextView) mInflater.inflate(R.layout.textview_template, null);
					tv.setText(desc);
					tv.setTextColor(SearchModuleDesignProvider.getInstance().getTextColor());
					tv.setSingleLine();
					holder.descs.addView(tv);
				}
			}
		}

		// Odd positions get the pair drawable and even ones the impair drawable: position 0 is
		// impair, position 3 is pair.
		if (position % 2 == 1) {
			vi.setBackgroundDrawable(mDesign.getPairListDrawable());
		} else {
			vi.setBackgroundDrawable(mDesign.getImpairListDrawable());
		}
		
		return vi;
	}

	/**
	 * ViewHolder for View optimization
	 */
	static class ViewHolder {
		public TextView title;
		public LinearLayout descs;
	}
}
