/*
 * Shows one of three modal prompts, picked by the launching intent: an update offer, a plain
 * error, or an update network error that can also stop future reminders. Accepting the update
 * starts UpdateTask. The task binds InitUpdateService and waits on a worker thread until the
 * connection callback fills mInitService. It then runs the init and opens the home screen on
 * success or the splash screen on failure, then finishes. The task and the activity share
 * mServiceConnection, mInitService and mIsBound. mMessageDialog holds the open prompt so onPause
 * can close it and finish.
 */
package com.alsadex.modules;

import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.support.v4.app.FragmentActivity;
import android.util.Log;

import com.alsadex.Application;
import com.alsadex.ecommercema.R;
import com.alsadex.entities.UpdateMessage;
import com.alsadex.exception.GoomeoException;
import com.alsadex.libs.goomeo.tasks.AbstractStepByStepTask;
import com.alsadex.libs.goomeo.tasks.OnCancelDownloadClickListener;
import com.alsadex.libs.goomeo.tasks.Step;
import com.alsadex.libs.goomeo.widgets.customdialogs.CustomDialog;
import com.alsadex.libs.goomeo.widgets.customdialogs.LoadingDialog;
import com.alsadex.modules.basic.ActivatedFragmentManager;
import com.alsadex.modules.start.home.HomeActivity;
import com.alsadex.modules.start.splash.SplashActivity;
import com.alsadex.providers.UpdateProvider;
import com.alsadex.services.InitUpdateService;
import com.alsadex.utils.LogManager;

import java.text.DecimalFormat;

public class SuperDialog extends FragmentActivity {

	/**
	 * Values of the KEY_DIALOG_TYPE extra; onCreate maps each one to a single show method.
	 */
	public static final int TYPE_UPDATE = 0;
	public static final int TYPE_ERROR = 1;
	public static final int TYPE_UPDATE_NETWORK_ERROR = 2;

	/**
	 * Extra keys the launching intent fills; the update prompt reads the message and event id, and
	 * the error prompts read title and message.
	 */
	public static final String KEY_DIALOG_TYPE = "key_dialog_type";
	public static final String KEY_EVENT_MSG = "key_event_msg";
	public static final String KEY_ERROR_MSG = "key_error_msg";
	public static final String KEY_ERROR_TITLE = "key_error_title";
	public static final String KEY_EVENT_ID = "key_event_id";

	private UpdateTask mTask;

	/**
	 * Set when the task binds InitUpdateService and cleared on unbind, so one bind is unbound at
	 * most once.
	 */
	private boolean mIsBound;
	/**
	 * Filled by the connection callback on the main thread; the task's worker thread polls it
	 * until it is non-null.
	 */
	private InitUpdateService mInitService;
	private ServiceConnection mServiceConnection;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The intent must carry extras or this throws; a type outside the three constants shows no
		// dialog at all.
		int typeOfDialog = getIntent().getExtras().getInt(KEY_DIALOG_TYPE);
		switch (typeOfDialog) {
		case TYPE_UPDATE:
			showUpdate(getIntent().getExtras());
			break;
		case TYPE_ERROR:
			showError(getIntent().getExtras());
			break;
		case TYPE_UPDATE_NETWORK_ERROR:
			showErrorUpdateNetwork(getIntent().getExtras());
			break;
		}
	}

	private void showErrorUpdateNetwork(Bundle b) {
		String message = b.getString(KEY_ERROR_MSG);
		String title = b.getString(KEY_ERROR_TITLE);
		mMessageDialog = CustomDialog.newInstance(title, message);
		mMessageDialog.setPositiveLabel(Application
				.getGoomeoString(R.string.global_ok));
		mMessageDialog.setPositiveListener(new CustomDialog.OnClickListener() {
			@Override
			public void onClick(Dialog dialog) {
				quit();
			}
		});
		mMessageDialog.setNegativeLabel(Application
				.getGoomeoString(R.string.global_ok_stop_remind_me));
		// Besides closing, tells the provider for the current event to stop raising network-error
		// notices.
		mMessageDialog.setNegativeListener(new CustomDialog.OnClickListener() {
			@Override
			public void onClick(Dialog dialog) {
				UpdateProvider.getInstance(Application.getEventId())
						.stopNotifyNetworkError();
				quit();
			}
		});
		mMessageDialog.setCancelable(false);
		// show commits a fragment transaction, which throws IllegalStateException once the
		// activity state is saved; the prompt is then silently skipped.
		try {
			mMessageDialog.show(getSupportFragmentManager(), "error_dialog");
		} catch (IllegalStateException e) {
		}
	}

	private void showError(Bundle b) {
		String message = b.getString(KEY_ERROR_MSG);
		String title = b.getString(KEY_ERROR_TITLE);
		showError(title, message);
	}

	/**
	 * The prompt currently shown, or null once the update was accepted; onPause uses it to decide
	 * whether to close this activity.
	 */
	private CustomDialog mMessageDialog;

	private void showError(String title, String message) {
		mMessageDialog = CustomDialog.newInstance(title, message);
		mMessageDialog.setPositiveLabel(Application
				.getGoomeoString(R.string.global_ok));
		mMessageDialog.setPositiveListener(new CustomDialog.OnClickListener() {
			@Override
			public void onClick(Dialog dialog) {
				quit();
			}
		});
		mMessageDialog.setCancelable(false);
		try {
			mMessageDialog.show(getSupportFragmentManager(), "error_dialog");
		} catch (IllegalStateException e) {
		}
	}

	/**
	 * Starts a fresh task on each call; mTask is kept so onDestroy can unbind its service.
	 */
	private void doUpdate(UpdateProvider p, UpdateMessage msg) {
		mTask = new UpdateTask(p);
		mTask.goomeoExecute();
	}

	/**
	 * Runs the update through InitUpdateService while a LoadingDialog shows the current step and a
	 * percentage bar.
	 */
	public class UpdateTask extends
			AbstractStepByStepTask<Void, Integer, Boolean> {

		private LoadingDialog mDialog;
		private UpdateProvider mProvider;

		public UpdateTask(UpdateProvider p) {
			super();
			mProvider = p;
		}

		private void doBindService(long eventId) {
			Intent intent = new Intent(SuperDialog.this,
					InitUpdateService.class);
			// BIND_AUTO_CREATE starts the service if needed; the connection callback later sets
			// mInitService.
			bindService(intent, mServiceConnection, Context.BIND_AUTO_CREATE);
			mIsBound = true;
		}

		private void doUnbindService() {
			// The guard keeps unbindService from running twice, since unbinding a connection that
			// is not registered throws IllegalArgumentException.
			if (mIsBound) {
				unbindService(mServiceConnection);
				mIsBound = false;
			}
		}

		@Override
		public void notifyDownloads(final boolean didStart,
				final OnCancelDownloadClickListener listener) {
			// Posted to the UI thread so that callers on the worker thread can still update the
			// dialog.
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					mDialog.notifyDownloads(didStart);
					mDialog.setOnCancelDownloadsClickListener(listener);
				}
			});
		}

		@Override
		protected void onPreExecute() {
			// Shown before the background work starts, so progress and step callbacks find mDialog
			// already set.
			mDialog = LoadingDialog.newInstance(Application
					.getGoomeoString(R.string.load_update_title), Application
					.getGoomeoString(R.string.upd_progress), true, true);
			mDialog.setCancelable(false);
			mDialog.show(getSupportFragmentManager(),
					"loading_dialog_update");
			super.onPreExecute();
		}

		@Override
		protected void onProgressUpdate(Long... values) {
			super.onProgressUpdate(values);
			if (values[0] != null) {
				int progress = 0;
				// Progress is a percentage of the current step's iterations: 25 of 200 gives 2500
				// / 200 = 12 after integer truncation; with no iterations the bar stays at 0 and
				// no division happens.
				if (mStep.getNbIter() > 0)
					progress = (int) (values[0] * 100 / mStep.getNbIter());
				mDialog.setProgress(progress);
			}
		}

		@Override
		protected Boolean doInBackground(Void... params) {
			boolean isOk = false;
			try {
				// Built here on the worker thread, but its callbacks run on the main thread and
				// hand the service over through mInitService.
				mServiceConnection = new ServiceConnection() {

					@Override
					public void onServiceConnected(ComponentName name,
							IBinder service) {
						mInitService = ((InitUpdateService.LocalBinder) service)
								.getService();
					}

					@Override
					public void onServiceDisconnected(ComponentName name) {
						mInitService = null;
					}
				};

				doBindService(Application.getEventId());
				// Wait until the service is connected
				try {
					// Polls every 50 ms; the main thread must stay free for onServiceConnected to
					// run and end this loop.
					while (mInitService == null) {
						Thread.sleep(50);
					}
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				// startInit receives the task itself, and its boolean becomes the task result.
				isOk = mInitService.startInit(this, Application.getEventId(),
						false);
			} catch (final GoomeoException e) {
				// The error dialog must be shown on the UI thread; isOk stays false here.
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						showError(e.getTitle(), e.getMessage());
					}
				});
			} catch (Exception e) {
				// Any other failure is only logged and also leaves isOk false.
				LogManager.log(Log.WARN, "Update",
						"Error while updating application " + e.toString(), e);
			}
			return isOk;
		}

		@Override
		protected void onPostExecute(Boolean result) {
			try {
				// Both outcomes reset every provider and restart navigation with CLEAR_TOP and
				// NEW_TASK: failure goes back to SplashActivity and success to HomeActivity, each
				// with the current event id.
				if (!result) {
					Application.resetAllProviders();
					Intent e404 = new Intent(SuperDialog.this,
							SplashActivity.class);
					e404.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					e404.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					e404.putExtra("key_event", Application.getEventId());
					startActivity(e404);
					mDialog.dismiss();
				} else {
					Application.resetAllProviders();
					Intent homeIntent = new Intent(SuperDialog.this,
							HomeActivity.class);
					homeIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					homeIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					homeIntent.putExtra("key_event", Application.getEventId());
					startActivity(homeIntent);
					mDialog.dismiss();
				}
			} catch (Exception e) {
				LogManager.log(Log.INFO, "SuperDialog", e.getMessage(), e);
			}
			// Reached after the try, so this activity finishes even when navigation threw.
			quit();
			super.onPostExecute(result);
		}

		@Override
		public void onNewStep(Step step) {
			// Passes the step together with the inherited step counters so the dialog can show
			// which step out of how many.
			mDialog.setNewStep(step, mCurrentStep, mMaxSteps);
		}
	}

	private void quit() {
		finish();
	}

	private void showUpdate(Bundle b) {
		final UpdateMessage msg = b.getParcelable(KEY_EVENT_MSG);
		final UpdateProvider provider = UpdateProvider.getInstance(b
				.getLong(KEY_EVENT_ID));
		// The size must parse as a float or NumberFormatException escapes onCreate. From 1000 up
		// the value is divided by 1024 and shown in Mo: 1500 becomes about 1.46 Mo and 1000 shows
		// as 0.98 Mo. Smaller values stay in ko with at most two decimals.
		float size = Float.parseFloat(msg.getSize());
		DecimalFormat formatter = new DecimalFormat("#####.##");
		String stSize;
		if (size >= 1000) {
			size /= 1024;
			stSize = formatter.format(size) + " Mo";
		} else {
			stSize = formatter.format(size) + " ko";
		}
		mMessageDialog = CustomDialog.newInstance(
				Application.getGoomeoString(R.string.upd_available),
				msg.getMessage() + "\n"
						+ Application.getGoomeoString(R.string.upd_size)
						+ stSize);
		mMessageDialog.setNegativeLabel(Application
				.getGoomeoString(R.string.upd_refuse));
		mMessageDialog.setPositiveLabel(Application
				.getGoomeoString(R.string.upd_accept));
		mMessageDialog.setPositiveListener(new CustomDialog.OnClickListener() {
			@Override
			public void onClick(Dialog dialog) {
				// Clearing mMessageDialog stops onPause from finishing this activity while the
				// update runs.
				doUpdate(provider, msg);
				mMessageDialog = null;
				dialog.dismiss();
			}
		});
		mMessageDialog.setNegativeListener(new CustomDialog.OnClickListener() {
			@Override
			public void onClick(Dialog dialog) {
				// Records that the user was already asked, then closes.
				Application.setAskedUpdate(true);
				quit();
			}
		});

		mMessageDialog.setCancelable(false);
		try {
			mMessageDialog.show(getSupportFragmentManager(), "update_dialog");
		} catch (IllegalStateException e) {
		}
	}

	@Override
	protected void onPause() {
		// If the activity is not finishing and a prompt is still up, leaving the screen dismisses
		// the prompt and finishes this activity rather than keeping it in the background.
		if (!isFinishing() && mMessageDialog != null) {
			try {
				mMessageDialog.dismiss();
				mMessageDialog = null;
				finish();
			} catch (NullPointerException e) {
			}
		}
		super.onPause();
	}

	@Override
	public void onStop() {
		super.onStop();
		ActivatedFragmentManager manager = ActivatedFragmentManager
				.getInstance();
		// Paired with the increment in onStart so the shared counter stays balanced across
		// visibility changes.
		manager.decrement();
	}

	@Override
	public void onStart() {
		super.onStart();
		ActivatedFragmentManager manager = ActivatedFragmentManager
				.getInstance();
		manager.increment(false);
	}

	@Override
	protected void onDestroy() {
		// Unbinds only while a task exists and was not cancelled; doUnbindService does nothing if
		// the service is not bound.
		if (mTask != null && !mTask.isCancelled())
			try {
				mTask.doUnbindService();
			} catch (Exception e) {
				e.printStackTrace();
			}
		super.onDestroy();
	}

}
