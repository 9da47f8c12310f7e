/*
 * Sends a document request in the background. A non-cancellable loading dialog is shown before the
 * work starts. doInBackground calls DdeDocProvider with five positional arguments. onPostExecute
 * hides the loading dialog and shows the server's result message, if there is one.
 */
package com.alsadex.modules.basic.details;

import android.support.v4.app.FragmentManager;

import com.alsadex.ecommercema.R;
import com.alsadex.entities.ResultMessage;
import com.alsadex.exception.GoomeoException;
import com.alsadex.libs.goomeo.tasks.GoomeoAsyncTask;
import com.alsadex.libs.goomeo.widgets.customdialogs.LoadingDialog;
import com.alsadex.modules.basic.AbstractBasicActivity;
import com.alsadex.providers.DdeDocProvider;

public class DdeDocTask extends GoomeoAsyncTask<Object, String, ResultMessage> {

	private LoadingDialog mLoadingDialog;
	private FragmentManager mFragmentManager;
	private AbstractBasicActivity mAbstractBasicActivity;

	/**
	 * Constructor
	 * @param activity
	 * @param fragmentManager
	 */
	public DdeDocTask(AbstractBasicActivity activity, FragmentManager fragmentManager) {
		mAbstractBasicActivity = activity;
		mFragmentManager = fragmentManager;
	}

	/*
	 * (non-Javadoc)
	 * @see android.os.AsyncTask#onPreExecute()
	 */
	@Override
	protected void onPreExecute() {

		// We create the loading dialog
		mLoadingDialog = LoadingDialog.newInstance(null, this.mAbstractBasicActivity.getString(R.string.load_please_wait));
		// The dialog can't be dismissed by the user, so it stays until onPostExecute removes it.
		mLoadingDialog.setCancelable(false);
		mLoadingDialog.show(mFragmentManager, "loadingDialog");
	}

	/*
	 * (non-Javadoc)
	 * @see android.os.AsyncTask#doInBackground(Params[])
	 */
	@Override
	protected ResultMessage doInBackground(Object... params) {

		// We send the document request
		ResultMessage ret = null;
		try {
			// params[0] must be a Long (the boxed id) and params[1] to params[4] Strings. Other
			// types throw ClassCastException.
			ret = DdeDocProvider.getInstance().sendDdeDoc((Long) params[0], (String) params[1], (String) params[2], (String) params[3],
					(String) params[4]);
		} catch (final GoomeoException e) {
			// The activity reports the failure, and ret stays null, so onPostExecute shows no
			// result dialog.
			mAbstractBasicActivity.showGoomeoException(e);
		}
		return ret;
	}

	/*
	 * (non-Javadoc)
	 * @see android.os.AsyncTask#onPostExecute(java.lang.Object)
	 */
	@Override
	protected void onPostExecute(ResultMessage result) {

		try {
			// Exceptions from dismissing the loading dialog are swallowed, so the result can still
			// be shown.
			mLoadingDialog.dismissAllowingStateLoss();
		} catch (final Exception e) {

		}

		if (result != null) {
			result.showDialog(mFragmentManager);
		}
	}
}
