// Small stand-in written for this project from its callers, not the original QuickAction library.
package com.alsadex.libs.quickactions;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alsadex.entities.IVisitePojo;

/**
 * A popup next to an anchor view that lists its action items (icon and title). A tap on an item
 * closes the popup and gives the item to the OnActionItemClickListener; a tap outside closes it.
 */
public class QuickAction {

	public interface OnActionItemClickListener {
		void onItemClick(QuickAction source, int pos, int actionId);
	}

	private final Context mContext;
	private final LinearLayout mTrack;
	private final PopupWindow mWindow;
	private OnActionItemClickListener mListener;

	public QuickAction(Context context) {
		mContext = context;
		mTrack = new LinearLayout(context);
		mTrack.setOrientation(LinearLayout.VERTICAL);
		int pad = dp(4);
		mTrack.setPadding(pad, pad, pad, pad);

		mWindow = new PopupWindow(mTrack, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
		mWindow.setBackgroundDrawable(new ColorDrawable(0xEE222222));
		mWindow.setOutsideTouchable(true);
	}

	public void addActionItem(ActionItem action) {
		final int pos = mTrack.getChildCount();
		final int actionId = action.getActionId();

		LinearLayout row = new LinearLayout(mContext);
		row.setOrientation(LinearLayout.HORIZONTAL);
		row.setGravity(Gravity.CENTER_VERTICAL);
		int pad = dp(8);
		row.setPadding(pad, pad, pad * 2, pad);
		row.setClickable(true);
		row.setFocusable(true);

		if (action.getIcon() != null) {
			ImageView icon = new ImageView(mContext);
			icon.setImageDrawable(action.getIcon());
			row.addView(icon, new LinearLayout.LayoutParams(dp(32), dp(32)));
		}
		TextView title = new TextView(mContext);
		title.setText(action.getTitle());
		title.setTextColor(Color.WHITE);
		title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
		title.setPadding(pad, 0, 0, 0);
		row.addView(title);

		row.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mWindow.dismiss();
				if (mListener != null) {
					mListener.onItemClick(QuickAction.this, pos, actionId);
				}
			}
		});
		mTrack.addView(row, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
	}

	public void setOnActionItemClickListener(OnActionItemClickListener listener) {
		mListener = listener;
	}

	/**
	 * Shows the popup under the anchor, or above it when there is no room below.
	 */
	public void show(View anchor) {
		mWindow.showAsDropDown(anchor, dp(16), 0);
	}

	private int dp(int value) {
		return (int) (value * mContext.getResources().getDisplayMetrics().density + 0.5f);
	}

	/**
	 * A QuickAction about one entity, which the click listener gets back with getEntity().
	 */
	public static class ModuleQuickAction extends QuickAction {
		private IVisitePojo mEntity;

		public ModuleQuickAction(Context context, IVisitePojo entity) {
			super(context);
			mEntity = entity;
		}

		public IVisitePojo getEntity() {
			return mEntity;
		}
	}
}
