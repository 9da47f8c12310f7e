package com.alsadex.libs.goomeo.widgets.list.adapters;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.alsadex.libs.goomeo.widgets.list.Item;

import java.util.List;

/**
 * Shows each Item's title in the given row layout, with its icon, if any, left of the text.
 */
public class MenuItemAdapter extends ArrayAdapter<Item> {

	private int mTextViewResourceId;

	public MenuItemAdapter(Context context, int resource, int textViewResourceId, List<Item> objects) {
		super(context, resource, textViewResourceId, objects);
		mTextViewResourceId = textViewResourceId;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View v = super.getView(position, convertView, parent);
		TextView tv = (TextView) v.findViewById(mTextViewResourceId);
		Item item = getItem(position);

		Drawable icon = item.getIcon();
		if (icon == null && item.getIconRes() != 0) {
			icon = getContext().getResources().getDrawable(item.getIconRes());
		}
		tv.setCompoundDrawablesWithIntrinsicBounds(icon, null, null, null);
		tv.setCompoundDrawablePadding(icon != null ? (int) (8 * getContext().getResources().getDisplayMetrics().density) : 0);
		return v;
	}
}
