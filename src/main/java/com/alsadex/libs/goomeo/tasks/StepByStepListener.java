/*
 * Contract for reporting work as named steps with long progress values, a download notice carrying
 * a cancel listener, and a cancellation query.
 */
package com.alsadex.libs.goomeo.tasks;

public interface StepByStepListener {

	public void setMaxSteps(int steps);

	public void setCurrentStep(Step step);

	public void doProgress(Long...progress);

	public Step getCurrentStep();

	public void notifyDownloads(boolean cancelable, OnCancelDownloadClickListener onClickListener);
	
	public boolean isCancelled();
}
