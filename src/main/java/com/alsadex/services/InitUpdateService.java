/*
 * Bound service that runs either the initialization or an update for an event. It passes itself as
 * the StepByStepListener to InitProvider or UpdateProvider and shows a progress notification while
 * the run is in progress. It keeps the maximum step count, the current step and the latest
 * progress, and relays every callback to the attached task. Because of this, a task attached later
 * through setCurrentTask can be brought up to the current state. The mIsRunning flag stops a
 * second run from starting while one is already in progress.
 */
package com.alsadex.services;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;

import com.alsadex.ecommercema.R;
import com.alsadex.libs.goomeo.tasks.OnCancelDownloadClickListener;
import com.alsadex.libs.goomeo.tasks.Step;
import com.alsadex.libs.goomeo.tasks.StepByStepListener;
import com.alsadex.providers.InitProvider;
import com.alsadex.providers.NotificationProvider;
import com.alsadex.providers.UpdateProvider;

public class InitUpdateService extends Service implements StepByStepListener {
	
	/**
	 * Lets a client in the same process get the service instance directly from the binder returned
	 * by onBind.
	 */
	public class LocalBinder extends Binder {

		public InitUpdateService getService() {
			return InitUpdateService.this;
		}

	}
	
	public static final String EXTRA_ID = "key_id";
	
	private final IBinder mBinder = new LocalBinder();
	
	/**
	 * Listener that receives the relayed callbacks; it may be null before the first run, so each
	 * relay checks it first.
	 */
	private StepByStepListener mTask;
	private int mMaxStep;
	private long mCurrentProgress;
	private Step mCurrentStep;
	
	private NotificationProvider mNotificationProvider;
	
	private boolean mIsInit;
	private boolean mIsRunning;
	
	
	/**
	 * Runs the initialization or the update, unless one is already running.
	 */
	public boolean startInit(StepByStepListener task, long idEvent, boolean initNotUpdate) throws Exception {
		// If a run is already in progress, nothing is done and false is returned.
		boolean ret = false;
		try {
			if (!mIsRunning) {
				mCurrentStep = task.getCurrentStep();
				if (mCurrentStep == null) {
					// A fallback step with an iteration count of -1 makes doProgress report -1 as
					// its progress value.
					mCurrentStep = new Step(getString(R.string.load_init_data), -1L);
				}
				// The flag is set before the provider call, so isRunning reports true for the
				// whole run.
				mIsRunning = true;
				mIsInit = initNotUpdate;
				mTask = task;
				showNotification();
				if (initNotUpdate) {
					ret = InitProvider.getInstance().launchInitialization(idEvent, this);
				} else {
					ret = UpdateProvider.getInstance(idEvent).launchUpdate(this);
				}
				// The progress notification is closed before the flag is cleared; the success
				// notification appears only when ret is true.
				endNotification(ret);
				mIsRunning = false;
			}
		} catch (Exception e) {
			// The flag is reset before the exception is rethrown, so a later startInit call can
			// still start a run.
			mIsRunning = false;
			throw e;
		}
		return ret;
	}
	
	public boolean isRunning() {
		return mIsRunning;
	}
	
	/**
	 * Replays the stored maximum, step and progress to the new task. The task must not be null,
	 * because it is dereferenced straight away.
	 */
	public void setCurrentTask(StepByStepListener task) {
		mTask = task;
		mTask.setMaxSteps(mMaxStep);
		mTask.setCurrentStep(mCurrentStep);
		mTask.doProgress(mCurrentProgress);
	}
	
	@Override
	public void onCreate() {
		super.onCreate();
		mNotificationProvider = NotificationProvider.getInstance(this);
		mIsRunning = false;
	}
	
	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		return super.onStartCommand(intent, flags, startId);
	}

	@Override
	public IBinder onBind(Intent intent) {
		return mBinder;
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		// Clears the running flag and removes any initialization notification when the service is
		// destroyed.
		mIsRunning = false;
		mNotificationProvider.cancelInitNotif();
	}
	

	private void showNotification() {
		mNotificationProvider.notifyInitializing(this, mIsInit);
	}

	private void endNotification(boolean success) {
		mNotificationProvider.cancelInitNotif();
		if (success) {
			mNotificationProvider.notifyInitSuccess(this, success, mIsInit);
		}
	}

	@Override
	public void doProgress(Long... values) {
		mCurrentProgress = values[0];
		// Progress is a percentage of the step's iteration count. For example, 50 of 200 gives
		// 50*100/200 = 25. A count of zero or less gives -1. The arithmetic is done in long before
		// the cast to int.
		NotificationProvider.getInstance(this).setProgress(mCurrentStep.getNbIter() <= 0 ? -1 : (int)(mCurrentProgress * 100 / mCurrentStep.getNbIter()));
		if (mTask != null) {
			mTask.doProgress(values);
		}
	}

	@Override
	public void setMaxSteps(int maxSteps) {
		mMaxStep = maxSteps;
		if (mTask != null) {
			mTask.setMaxSteps(maxSteps);
		}
	}

	@Override
	public void setCurrentStep(Step step) {
		mCurrentStep = step;
		if (mTask != null) {
			mTask.setCurrentStep(step);
		}
	}

	@Override
	public void notifyDownloads(boolean started, OnCancelDownloadClickListener onCancelDownloadClickListener) {
		if (mTask != null) {
			mTask.notifyDownloads(started, onCancelDownloadClickListener);	
		}
	}

	@Override
	public boolean isCancelled() {
		// With no task attached, the run is never reported as cancelled.
		return mTask != null ? mTask.isCancelled() : false;
	}

	@Override
	public Step getCurrentStep() {
		return mCurrentStep;
	}

}
