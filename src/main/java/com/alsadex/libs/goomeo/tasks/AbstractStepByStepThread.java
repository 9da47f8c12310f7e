/*
 * Runs step-by-step work on a plain thread with an async-task-like lifecycle. execute stores the
 * params, calls onPreExecute on the caller's thread, then starts the thread. run calls
 * doInBackground and posts onPostExecute with its result to the main looper. Step changes and
 * doProgress values are also posted to the main thread. Background code polls isCanceled, which
 * throws InterruptedException once cancel has set the flag.
 */
package com.alsadex.libs.goomeo.tasks;

import android.os.Handler;
import android.os.Looper;

public abstract class AbstractStepByStepThread<Params,Result> extends Thread {

	protected Step mStep;
	protected int mMaxSteps = -1;
	protected int mCurrentStep;
	
	private boolean stopThread = false;
	
	public void goNewStep(){
		mCurrentStep++;
		final Step step = mStep;

		Handler refresh = new Handler(Looper.getMainLooper());
		refresh.post(new Runnable() {
			@Override
			public void run() {
				onNewStep(step);
			}
		});		
	}
	
	public void setMaxSteps(int steps){
		mMaxSteps = steps;
	}

	public void setCurrentStep(Step step){
		mStep = step;
		goNewStep();
	}
	
	public void doProgress(Integer...progress) {
			final Integer[] values = progress;
			Handler handler = new Handler(Looper.getMainLooper());
			handler.post(new Runnable() {
				@Override
				public void run() {
					onProgressUpdate(values);
				}
			});
			
	}
	
	protected abstract void onNewStep(Step newStep);

	/**
	 * Synchronized with cancel, so a flag set from another thread is seen here.
	 */
	public synchronized void isCanceled() throws InterruptedException {
		if(stopThread)
			throw new InterruptedException();
	}
	
	public synchronized void cancel() {
		stopThread = true;
	}

	private Params[] mParams;
	
	@Override
	public void run() {
		// Thread.run with no Runnable target does nothing, so this call has no effect on the work.
		super.run();
		
		Result result = this.doInBackground(mParams);
		
		Handler handler = new Handler(Looper.getMainLooper());
		handler.post(new Runnable() {
			@Override
			public void run() {
				onPostExecute(result);
			}
		});
	}
	
	public void execute(Params...params) {
		// The params must be stored before start so that run sees them, and onPreExecute finishes
		// before the background work begins.
		mParams = params;
		this.onPreExecute();
		this.start();
	}
	
	public abstract void onPreExecute();
	
	public abstract void onProgressUpdate(Integer...progress);
	
	public abstract void onPostExecute(final Result result);
	
	public abstract Result doInBackground(Params... params);
}
