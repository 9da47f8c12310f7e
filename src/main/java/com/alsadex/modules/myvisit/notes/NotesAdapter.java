/*
 * Backs a list of visit notes, drawing one row per IVisitePojo from the list it is given and
 * refreshed through setNewList. Each row shows the title and descriptions of the first entry of
 * that item's visit list, cast to IVisiteMvPojo, in the text color from
 * MyVisitModuleDesignProvider. Rows are recycled through a ViewHolder kept in the view tag, and
 * odd and even positions take different background drawables from the ModuleDesignProvider.
 */
package com.alsadex.modules.myvisit.notes;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alsadex.ecommercema.R;
import com.alsadex.entities.IVisiteMvPojo;
import com.alsadex.entities.IVisitePojo;
import com.alsadex.providers.designproviders.moduledesignproviders.ModuleDesignProvider;
import com.alsadex.providers.designproviders.moduledesignproviders.MyVisitModuleDesignProvider;

import de.greenrobot.dao.query.LazyList;

import java.util.List;

public class NotesAdapter extends BaseAdapter {

	private LayoutInflater		mInflater;
	private List<IVisitePojo>		 mData;
	private ModuleDesignProvider mDesign;

	public NotesAdapter(Activity activity, List<IVisitePojo> data, ModuleDesignProvider design) {
		mInflater	= (LayoutInflater)activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mData		= data;
		mDesign		= design;
	}

	@Override
	public int getCount() {
		// A null list is shown as an empty list instead of failing.
		return mData == null ? 0 : mData.size();
	}

	@Override
	public IVisitePojo getItem(int position) {
		return mData.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The id is the row position, so ids do not follow items when the list changes.
		return position;
	}

	/**
	 * Swaps in the new list and redraws the rows from it.
	 */
	public void setNewList(LazyList<IVisitePojo> list) {
		mData = list;
		notifyDataSetChanged();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View vi = convertView;
		ViewHolder holder;
		// Views are looked up only when a row is inflated; recycled rows reuse the holder stored
		// in their tag.
		if (vi == null) {
			vi				= mInflater.inflate(R.layout.noteslist_items, null);
			holder			= new ViewHolder();
			holder.name		= (TextView)vi.findViewById(R.id.textView_noteslist_item_name);
			holder.descs	= (LinearLayout)vi.findViewById(R.id.linearLayout_noteslist_item_descs);
			holder.icStar	= (ImageView)vi.findViewById(R.id.imageView_noteslist_item_star);
			holder.icEdit	= (ImageView)vi.findViewById(R.id.imageView_noteslist_item_edit);
			holder.icAudio	= (ImageView)vi.findViewById(R.id.imageView_noteslist_item_audio);
			vi.setTag(holder);
		}
		else
			holder = (ViewHolder)vi.getTag();

		// Read on every call, so a change to the provider's color appears on the next redraw.
		int textColor = MyVisitModuleDesignProvider.getInstance().getTextColor();

		
		// Recuperacion del objeto
		IVisitePojo itemPojo = null;
		try {
			itemPojo = mData.get(position);
		}
		catch (IndexOutOfBoundsException e) { return null; }
		
		// Only the first visit entry is shown, and this line expects the visit list to have at
		// least one entry.
		IVisiteMvPojo item = (IVisiteMvPojo)itemPojo.getVisit().get(0);



		//Set data
		holder.name.setText(item.getTitle());
		holder.name.setTextColor(textColor);

		// A recycled row still holds the description views of its previous item, so they must be
		// cleared before adding new ones.
		holder.descs.removeAllViews();
		String[] descs = item.getDescriptions();
		if(descs != null && descs.length > 0) {
			holder.descs.setVisibility(View.VISIBLE);
			for(String desc : descs) {
				// Null or empty descriptions are skipped; if all of them are empty, the container
				// stays visible but has no children.
				if(desc != null && desc.length() > 0) {
					TextView tv = (TextView)mInflater.inflate(R.layout.textview_template, null);
					tv.setTextColor(textColor);
					tv.setText(desc);
					holder.descs.addView(tv);
				}
			}
		}
		else
			holder.descs.setVisibility(View.GONE);
		

		// Odd positions get the "pair" drawable and even ones the "impair" drawable, so position 1
		// uses getPairListDrawable and position 0 uses getImpairListDrawable.
		if(position % 2 == 1)
			vi.setBackgroundDrawable(mDesign.getPairListDrawable());
		else
			vi.setBackgroundDrawable(mDesign.getImpairListDrawable());

		return vi;
	}

	static class ViewHolder {
		public TextView name;
		public LinearLayout descs;
		public ImageView icStar;
		public ImageView icEdit;
		public ImageView icAudio;
	}

}
