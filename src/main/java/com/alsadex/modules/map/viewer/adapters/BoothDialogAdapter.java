/*
 * Feeds a greenDAO LazyList of Exhibitor rows into an AdapterView, one white-text dialog-style
 * item per exhibitor showing its name. getCount and getItem read straight from the list, and
 * getView reuses recycled rows through a holder tag, so the TextView lookup runs only when a row
 * is first inflated.
 */
package com.alsadex.modules.map.viewer.adapters;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.alsadex.greendaodatabase.Exhibitor;

import de.greenrobot.dao.query.LazyList;

public class BoothDialogAdapter extends BaseAdapter {
    private LayoutInflater mInflate;

    private LazyList<Exhibitor> mList;

    public BoothDialogAdapter(Context c, LazyList<Exhibitor> list) {
        mInflate = (LayoutInflater) c.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mList = list;
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public Exhibitor getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the row id, so ids shift whenever the list contents change.
        return position;
    }

    @Override
    public View getView(int position, View cv, ViewGroup parent) {
        ViewHolder holder;
        Exhibitor exh = getItem(position);
        if (cv == null) {
            holder = new ViewHolder();
            // The platform select_dialog_item layout provides the text1 view looked up next;
            // inflating with a null parent ignores the parent's layout params.
            cv = mInflate.inflate(android.R.layout.select_dialog_item, null);
            holder.title = (TextView) cv.findViewById(android.R.id.text1);
            holder.title.setTextColor(Color.WHITE);
            cv.setTag(holder);
        } else {
            holder = (ViewHolder) cv.getTag();
        }
        holder.title.setText(exh.getName());
        return cv;
    }

    public static class ViewHolder {
        public TextView title;
    }
}
