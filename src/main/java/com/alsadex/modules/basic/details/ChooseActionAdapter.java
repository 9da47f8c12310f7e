/*
 * Supplies rows for a list of actions: each row is the platform's select-dialog item TextView,
 * showing one Information's content with its icon on the left, and recycled rows are refilled in
 * getView.
 */
package com.alsadex.modules.basic.details;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.alsadex.libs.goomeo.widgets.adapters.CardInfosAdapter;

import java.util.List;

/**
 * Rows of a choose-action dialog: each Information's icon and text. The caller runs the chosen
 * row's performAction.
 */
public class ChooseActionAdapter extends BaseAdapter {

	private List<CardInfosAdapter.Information> mData;
	private LayoutInflater mInflater;
	private int mIconPadding;

	public ChooseActionAdapter(Context c, List<CardInfosAdapter.Information> data) {
		mData = data;
		mInflater = LayoutInflater.from(c);
		// Eight dp in pixels, so the gap keeps its size across screens; a density of 2.0 gives 16
		// px.
		mIconPadding = (int) (8 * c.getResources().getDisplayMetrics().density);
	}

	@Override
	public int getCount() {
		// A null list shows as an empty list.
		return mData == null ? 0 : mData.size();
	}

	@Override
	public CardInfosAdapter.Information getItem(int position) {
		return mData.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// The recycled row is one this adapter inflated, so the cast holds; every field is set
		// again below because it may still show another item's icon.
		TextView tv = (TextView) convertView;
		if (tv == null) {
			tv = (TextView) mInflater.inflate(android.R.layout.select_dialog_item, parent, false);
		}
		CardInfosAdapter.Information item = getItem(position);
		Drawable icon = item.getIcon();
		tv.setText(item.getContent());
		tv.setCompoundDrawablesWithIntrinsicBounds(icon, null, null, null);
		// Without an icon the padding is dropped so the text is not indented.
		tv.setCompoundDrawablePadding(icon != null ? mIconPadding : 0);
		return tv;
	}
}
