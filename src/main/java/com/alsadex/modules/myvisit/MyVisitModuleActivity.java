/*
 * Hosts the "my visit" module and decides at creation which screen to show: MyVisitFragment when
 * MyVisitModuleProvider needs no connection, otherwise LoginFragment. Signing in runs SignInTask
 * with the driver and the credentials. On success it bookmarks any ids passed in the intent
 * extras, sets the success result, and then either finishes or restarts this activity. A sync
 * request from the fragment runs SyncDownloadTask, and a successful sync also restarts the
 * activity so the screen is rebuilt from fresh data. Both tasks show a cancellable loading dialog,
 * and errors are reported by exception type.
 */
package com.alsadex.modules.myvisit;

import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.alsadex.common.fragments.login.LoginFragment;
import com.alsadex.ecommercema.R;
import com.alsadex.exception.GoomeoException;
import com.alsadex.libs.goomeo.tasks.GoomeoAsyncTask;
import com.alsadex.libs.goomeo.widgets.customdialogs.LoadingDialog;
import com.alsadex.modules.basic.AbstractBasicActivity;
import com.alsadex.modules.basic.AbstractBasicFragment;
import com.alsadex.modules.basic.ModuleFragment;
import com.alsadex.providers.moduleproviders.ExhibitorModuleProvider;
import com.alsadex.providers.moduleproviders.MyVisitModuleProvider;
import com.alsadex.providers.moduleproviders.ProductModuleProvider;
import com.alsadex.providers.moduleproviders.SchedulerModuleProvider;
import com.alsadex.providers.moduleproviders.SpeakerModuleProvider;
import com.alsadex.requesters.DriverConnectRequester;

public class MyVisitModuleActivity extends AbstractBasicActivity 
	implements LoginFragment.OnSignInClickListener, MyVisitFragment.OnRequestSyncDownloadListener {
	
	/**
	 * Result codes for the caller: failed is preset when the login screen is shown, and success is
	 * set after a completed sign-in.
	 */
	public static final int fResultLoginSuccess = 0x1;
	public static final int fResultLoginFailed  = 0x0;
	
	/**
	 * Intent extra keys: four long arrays of ids to bookmark after sign-in, plus a boolean asking
	 * to open the visit screen afterwards.
	 */
	public static final String fKeyExhibitorsToBookmark = "key_exhibitors_to_bookmark";
	public static final String fKeySpeakersToBookmark   = "key_speakers_to_bookmark";
	public static final String fKeySchedulersToBookmark = "key_schedulers_to_bookmark";
	public static final String fKeyProductsToBookmark   = "key_products_to_bookmark";
	public static final String fKeyShouldLaunchVisitAfter = "key_should_launch_visit_after";

	private boolean mNeedConnection;
	private static final long serialVersionUID = -6312931235757910754L;

	@Override
	protected AbstractBasicFragment getFragment() {
		// Read every time the fragment is created, so a restarted instance picks up a connection
		// state changed by sign-in or sync.
		mNeedConnection = MyVisitModuleProvider.getInstance().needConnection();
		ModuleFragment fragment;
		if (!mNeedConnection) {
			fragment = new MyVisitFragment();
		} else {
			// Presetting failure means leaving the login screen without signing in reports failure
			// to the caller.
			setResult(fResultLoginFailed);
			fragment = new LoginFragment();
		}
		return fragment;
	}

	@Override
	protected String getFragmentTag() {
		return "visitFragment";
	}
	
	/**
	 * Restarts instead of swapping fragments, so getFragment runs again in the new instance. The
	 * new intent carries no extras, so bookmarks and the launch flag are not applied again.
	 */
	private void replaceFragment() {
		finish();
		Intent i = new Intent(this, MyVisitModuleActivity.class);
		startActivity(i);
	}
	
	private void addRequestedBookmarks() {
		// A missing extra yields a null array and is skipped; otherwise every id in it is
		// bookmarked. This runs on SignInTask's background thread.
		long exhibBookmarks[] = getIntent().getLongArrayExtra(fKeyExhibitorsToBookmark);
		long speakBookmarks[] = getIntent().getLongArrayExtra(fKeySpeakersToBookmark);
		long schedBookmarks[] = getIntent().getLongArrayExtra(fKeySchedulersToBookmark);
		long prodBookmarks[]  = getIntent().getLongArrayExtra(fKeyProductsToBookmark);
		
		if(exhibBookmarks != null) {
			for(long id : exhibBookmarks) {
				ExhibitorModuleProvider.getInstance().setExhibitorBookmarked(id, true);
			}
		}

		if(speakBookmarks != null) {
			for(long id : speakBookmarks) {
				SpeakerModuleProvider.getInstance().setSpeakerBookmarked(id, true);
			}
		}
		
		if(schedBookmarks != null) {
			for(long id : schedBookmarks) {
				SchedulerModuleProvider.getInstance().setScheduleItemBookmarked(id, true);
			}
		}
		
		if(prodBookmarks != null) {
			for(long id : prodBookmarks) {
				ProductModuleProvider.getInstance().setProductBookmarked(id, true);
			}
		}
	}
	
	@Override
	public void onSignInClick(String login, String password) {
		// The array order (driver, login, password) must match the params[0] to params[2] reads in
		// doInBackground.
		new SignInTask().goomeoExecute(new String[] {MyVisitModuleProvider.getInstance().getDriver(), 
				login, password});
	}
	
	@Override
	public void onRequestSyncDownload() {
		new SyncDownloadTask().goomeoExecute(new Void[0]);
	}
	
	/**
	 * Shows a loading dialog, switches its text to the sync message once sign-in succeeds, and
	 * dismisses it when the task ends.
	 */
	class SignInTask extends GoomeoAsyncTask<String, String, Boolean> 
	implements LoadingDialog.OnCancelListener {

		private LoadingDialog mLoadingDialog;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			mLoadingDialog = LoadingDialog.newInstance(null, 
					getString(R.string.global_load_connection));
			mLoadingDialog.setOnCancelListener(this);
			mLoadingDialog.show(getSupportFragmentManager(), "tag");
		}
		
		@Override
		protected Boolean doInBackground(String... params) {
			new DriverConnectRequester();
			String driver = params[0];
			String login = params[1];
			String pwd = params[2];
			try {
				boolean reqSuccess = MyVisitModuleProvider.getInstance()
						.signInRequest(this, driver, login, pwd);
				// If the user cancels through the dialog after the request has returned, bookmarks
				// are not applied and the task returns false.
				if(reqSuccess && !isCancelled()) {
					publishProgress(getString(R.string.global_load_sync));
					addRequestedBookmarks();
					return true;
				}
			} catch (GoomeoException e) {
				// Type 0 is shown as an error with a title, type 1 as an info message, and any
				// other type is silent. Every failure path returns false.
				switch (e.getType()) {
				case 0:
					showError(e.getTitle(), e.getMessage());
					break;
				case 1:
					showInfoMessage(e.getMessage());
					break;
				default:
					break;
				}
			}
			return false;
		}

		@Override
		protected void onProgressUpdate(String... values) {
			mLoadingDialog.setText(values[0]);
		}

		@Override
		protected void onPostExecute(Boolean success) {
			mLoadingDialog.dismiss();
			// On failure no result is set, so the login screen stays and the preset failed result
			// remains.
			if(success != null && success) {
				setResult(fResultLoginSuccess);
				// With the extra set, the activity restarts into the visit screen; without it, it
				// finishes and hands the success result back.
				if(getIntent().getBooleanExtra(fKeyShouldLaunchVisitAfter, false)) {
					replaceFragment();
				} else {
					finish();
				}
			}
		}

		@Override
		public void onCancel() {
			cancel(true);
		}

	}
	
	class SyncDownloadTask extends GoomeoAsyncTask<Void, String, Boolean> 
	implements LoadingDialog.OnCancelListener {

		private LoadingDialog mLoadingDialog;
		
		@Override
		protected void onPreExecute() {
			mLoadingDialog = LoadingDialog.newInstance(null, 
					getString(R.string.global_load_connection));
			mLoadingDialog.setOnCancelListener(this);
			mLoadingDialog.show(getSupportFragmentManager(), "tag");
		}

		@Override
		protected Boolean doInBackground(Void... params) {
			// Starts false so that an exception, or a request that fails, reports failure and no
			// restart happens.
			boolean reqSuccess = false;
			try {
				reqSuccess = MyVisitModuleProvider.getInstance()
						.requestSyncDown(this);
			} catch (GoomeoException e) {
				switch (e.getType()) {
				case 0:
					MyVisitModuleActivity.this.showError(e.getTitle(), e.getMessage());
					break;
				case 1:
					MyVisitModuleActivity.this.showInfoMessage(e.getMessage());
					break;
				default:
					break;
				}
			}
			return reqSuccess;
		}

		@Override
		protected void onPostExecute(Boolean success) {
			mLoadingDialog.dismiss();
			if(success != null && success) {
				MyVisitModuleActivity.this.replaceFragment();
			}
		}

		@Override
		public void onCancel() {
			cancel(true);
		}

		// Progress comes from a worker thread; the dialog is updated on the main thread
		@Override
		public void doProgress(final String... params) {
			// Only the first progress value is shown.
			final String prog = params[0];
			Handler handler = new Handler(Looper.getMainLooper());
			handler.post(new Runnable() {
				@Override
				public void run() {
					mLoadingDialog.setText(prog);
				}
			});
		}

	}

}
