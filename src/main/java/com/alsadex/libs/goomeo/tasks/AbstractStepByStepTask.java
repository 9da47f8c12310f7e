/*
 * Base async task that reports work in named steps. setCurrentStep stores the step, raises the
 * step counter and posts onNewStep with that step to the main looper. doProgress forwards Long
 * values to publishProgress, since the parent's progress type is fixed to Long whatever the
 * Progress parameter is.
 */
package com.alsadex.libs.goomeo.tasks;

import android.os.Handler;
import android.os.Looper;

public abstract class AbstractStepByStepTask<Params,Progress,Result> extends GoomeoAsyncTask<Params,Long,Result> implements StepByStepListener {

	protected Step mStep;
	protected int mMaxSteps = -1;
	protected int mCurrentStep;
	public void goNewStep(){
		mCurrentStep++;
		final Step step = mStep;

		Handler refresh = new Handler(Looper.getMainLooper());
		// The runnable gets the step set when it was posted, so each setCurrentStep delivers its
		// own step.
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
	
	public void doProgress(Long...progress) {
		publishProgress(progress);
	}

	public abstract void onNewStep(Step newStep);

	public Step getCurrentStep() {
		return mStep;
	}
	

	
}
