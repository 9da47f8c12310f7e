// Small stand-in written for this project from its callers, not the original StickyListHeaders library.
package com.alsadex.libs.stickylistheaders;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.BaseAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * A ListView for a StickyListHeadersAdapter. The first row of each section carries the section
 * header above it, and the header of the section at the top of the list stays drawn over the
 * list while its rows scroll under it, pushed up by the next section's header.
 * Positions, ids and getAdapter() are those of the adapter given to setAdapter.
 */
public class StickyListHeadersListView extends ListView {

	private StickyListHeadersAdapter mStickyAdapter;
	private boolean mAreHeadersSticky = true;
	private View mStickyHeader;

	public StickyListHeadersListView(Context context) {
		super(context);
	}

	public StickyListHeadersListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public StickyListHeadersListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public void setAreHeadersSticky(boolean areHeadersSticky) {
		mAreHeadersSticky = areHeadersSticky;
		invalidate();
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		mStickyHeader = null;
		if (adapter instanceof StickyListHeadersAdapter) {
			mStickyAdapter = (StickyListHeadersAdapter) adapter;
			super.setAdapter(new SectionAdapter(mStickyAdapter));
		} else {
			mStickyAdapter = null;
			super.setAdapter(adapter);
		}
	}

	@Override
	public ListAdapter getAdapter() {
		return mStickyAdapter != null ? mStickyAdapter : super.getAdapter();
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		super.dispatchDraw(canvas);
		if (!mAreHeadersSticky || mStickyAdapter == null || getChildCount() == 0) {
			return;
		}
		int first = getFirstVisiblePosition();
		int count = mStickyAdapter.getCount();
		if (first < 0 || first >= count) {
			return;
		}
		int top = getPaddingTop();
		// Nothing scrolled yet: the first row shows its own header in place
		if (first == 0 && getChildAt(0).getTop() >= top) {
			return;
		}

		mStickyHeader = mStickyAdapter.getHeaderView(first, mStickyHeader, this);
		if (mStickyHeader == null) {
			return;
		}
		int width = getWidth() - getPaddingLeft() - getPaddingRight();
		measureHeader(mStickyHeader, width);
		mStickyHeader.layout(0, 0, width, mStickyHeader.getMeasuredHeight());
		int headerHeight = mStickyHeader.getMeasuredHeight();

		// The next section's header pushes this one up
		long headerId = mStickyAdapter.getHeaderId(first);
		int y = top;
		for (int i = 1; i < getChildCount() && first + i < count; i++) {
			if (mStickyAdapter.getHeaderId(first + i) != headerId) {
				int childTop = getChildAt(i).getTop();
				if (childTop < top + headerHeight) {
					y = childTop - headerHeight;
				}
				break;
			}
		}

		canvas.save();
		canvas.clipRect(getPaddingLeft(), top, getPaddingLeft() + width, getHeight() - getPaddingBottom());
		canvas.translate(getPaddingLeft(), y);
		mStickyHeader.draw(canvas);
		canvas.restore();
	}

	private static void measureHeader(View header, int width) {
		ViewGroup.LayoutParams lp = header.getLayoutParams();
		int heightSpec;
		if (lp != null && lp.height > 0) {
			heightSpec = MeasureSpec.makeMeasureSpec(lp.height, MeasureSpec.EXACTLY);
		} else {
			heightSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
		}
		header.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY), heightSpec);
	}

	/**
	 * Gives the list one row per adapter item: the item's view, with the section header above it
	 * when the item starts a section.
	 */
	private class SectionAdapter extends BaseAdapter {
		private final StickyListHeadersAdapter mDelegate;

		SectionAdapter(StickyListHeadersAdapter delegate) {
			mDelegate = delegate;
		}

		@Override
		public int getCount() {
			return mDelegate.getCount();
		}

		@Override
		public Object getItem(int position) {
			return mDelegate.getItem(position);
		}

		@Override
		public long getItemId(int position) {
			return mDelegate.getItemId(position);
		}

		@Override
		public boolean hasStableIds() {
			return mDelegate.hasStableIds();
		}

		@Override
		public int getViewTypeCount() {
			return mDelegate.getViewTypeCount();
		}

		@Override
		public int getItemViewType(int position) {
			return mDelegate.getItemViewType(position);
		}

		@Override
		public boolean areAllItemsEnabled() {
			return mDelegate.areAllItemsEnabled();
		}

		@Override
		public boolean isEnabled(int position) {
			return mDelegate.isEnabled(position);
		}

		@Override
		public boolean isEmpty() {
			return mDelegate.isEmpty();
		}

		// The list listens to the caller's adapter itself, so its notifyDataSetChanged reaches the list
		@Override
		public void registerDataSetObserver(DataSetObserver observer) {
			mDelegate.registerDataSetObserver(observer);
		}

		@Override
		public void unregisterDataSetObserver(DataSetObserver observer) {
			mDelegate.unregisterDataSetObserver(observer);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			SectionRow row = convertView instanceof SectionRow ? (SectionRow) convertView : new SectionRow(getContext());
			View item = mDelegate.getView(position, row.mItem, StickyListHeadersListView.this);
			row.setItem(item);

			boolean startsSection = position == 0 || mDelegate.getHeaderId(position) != mDelegate.getHeaderId(position - 1);
			if (startsSection) {
				View header = mDelegate.getHeaderView(position, row.mHeader, StickyListHeadersListView.this);
				row.setHeader(header);
			} else {
				row.setHeader(null);
			}
			return row;
		}
	}

	/**
	 * One row: an optional header above the item view.
	 */
	private static class SectionRow extends ViewGroup {
		private View mHeader;
		private View mItem;

		SectionRow(Context context) {
			super(context);
		}

		void setItem(View item) {
			if (item != mItem) {
				if (mItem != null) {
					removeView(mItem);
				}
				detach(item);
				mItem = item;
				if (item != null) {
					addView(item);
				}
			}
		}

		/**
		 * A null header hides the one this row holds, which is kept for reuse.
		 */
		void setHeader(View header) {
			if (header == null) {
				if (mHeader != null) {
					mHeader.setVisibility(GONE);
				}
				return;
			}
			if (header != mHeader) {
				if (mHeader != null) {
					removeView(mHeader);
				}
				detach(header);
				mHeader = header;
				addView(header);
			}
			header.setVisibility(VISIBLE);
		}

		private static void detach(View v) {
			if (v != null) {
				ViewParent parent = v.getParent();
				if (parent instanceof ViewGroup) {
					((ViewGroup) parent).removeView(v);
				}
			}
		}

		@Override
		protected boolean checkLayoutParams(ViewGroup.LayoutParams p) {
			return p != null;
		}

		@Override
		protected ViewGroup.LayoutParams generateLayoutParams(ViewGroup.LayoutParams p) {
			return p;
		}

		@Override
		protected ViewGroup.LayoutParams generateDefaultLayoutParams() {
			return new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		}

		@Override
		protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
			int width = MeasureSpec.getSize(widthMeasureSpec);
			int height = 0;
			if (mHeader != null && mHeader.getVisibility() != GONE) {
				measureHeader(mHeader, width);
				height += mHeader.getMeasuredHeight();
			}
			if (mItem != null) {
				measureHeader(mItem, width);
				height += mItem.getMeasuredHeight();
			}
			setMeasuredDimension(width, height);
		}

		@Override
		protected void onLayout(boolean changed, int l, int t, int r, int b) {
			int width = r - l;
			int y = 0;
			if (mHeader != null && mHeader.getVisibility() != GONE) {
				mHeader.layout(0, 0, width, mHeader.getMeasuredHeight());
				y = mHeader.getMeasuredHeight();
			}
			if (mItem != null) {
				mItem.layout(0, y, width, y + mItem.getMeasuredHeight());
			}
		}
	}
}
