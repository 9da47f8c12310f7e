// Small stand-in written for this project from its callers, not the original StickyListHeaders library.
package com.alsadex.libs.stickylistheaders;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;

/**
 * A list adapter whose rows fall into sections. Consecutive rows with the same header id share
 * one header, shown above the first row of the section.
 */
public interface StickyListHeadersAdapter extends ListAdapter {

	View getHeaderView(int position, View convertView, ViewGroup parent);

	long getHeaderId(int position);
}
