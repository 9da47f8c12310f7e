/*
 * An action-bar action that shows the download icon and hands each performAction call to an
 * OnDownloadClickListener, which is set at construction or replaced later through the setter. It
 * returns null for both its design and its drawable URL, so only the bundled drawable resource
 * describes it.
 */
package com.alsadex.common.actions;

import android.view.View;

import com.alsadex.ecommercema.R;
import com.alsadex.libs.goomeo.widgets.ActionBar;
import com.alsadex.providers.designproviders.DesignProvider;

public class DownloadAction implements ActionBar.DesignedAction {

	private OnDownloadClickListener mOnClickListener;
	
	
	
	public void setOnClickListener(OnDownloadClickListener onClickListener) {
		this.mOnClickListener = onClickListener;
	}



	public DownloadAction(OnDownloadClickListener onClickListener) {
		this.mOnClickListener = onClickListener;
	}



	@Override
	public int getDrawable() {
		return R.drawable.ic_action_download;
	}



	@Override
	public void setIndex(int index) {
	}



	@Override
	public void performAction(View view) {
        // If no listener is set, performing the action does nothing.
        if (this.mOnClickListener != null) {
            mOnClickListener.onDownloadClick();
        }
	}



	@Override
	public DesignProvider getDesign() {
		return null;
	}



	@Override
	public String getDrawableUrl() {
		return null;
	}
	
	

	public interface OnDownloadClickListener {
		public void onDownloadClick();
	}



	
	
}
