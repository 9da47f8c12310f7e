/*
 * Process-wide singleton tracking a three-step gesture. setUp moves NORMAL to UP, and setDown
 * moves UP to HANDLING and schedules a return to NORMAL two seconds later. A setUp while HANDLING
 * cancels that task, returns to NORMAL and answers true; any other setUp returns false.
 */
package com.alsadex.libs.goomeo.moobox;

import com.alsadex.providers.designproviders.DesignProvider;

import java.util.Timer;
import java.util.TimerTask;

public class MooBox {

	private static MooBox instance;
	private State mCurrentState = State.STATE_NORMAL;
	private Timer timer;
	private TimerTask task = new TimerTask() {

		@Override
		public void run() {
			mCurrentState = State.STATE_NORMAL;
		}
	};

	public enum State {
		STATE_NORMAL, STATE_UP, STATE_HANDLING
	}

	public static MooBox getInstance() {
		if (instance == null) {
			synchronized (DesignProvider.class) {
				if (instance == null) {
					instance = new MooBox();
				}
			}
		}

		return instance;
	}

	private MooBox() {
		timer = new Timer();
	}

	public synchronized void setDown() {
		if (mCurrentState == State.STATE_UP) {
			mCurrentState = State.STATE_HANDLING;

			task.cancel();
			timer.purge();
			// A TimerTask cannot be scheduled twice, so each setDown cancels the old one and
			// schedules a fresh instance.
			task = new TimerTask() {

				@Override
				public void run() {
					mCurrentState = State.STATE_NORMAL;
				}
			};
			timer.schedule(task, 2 * 1000);
		}
	}

	public synchronized boolean setUp() {
		boolean action = false;

		if (mCurrentState == State.STATE_NORMAL) {
			mCurrentState = State.STATE_UP;
		} else if (mCurrentState == State.STATE_HANDLING) {
			mCurrentState = State.STATE_NORMAL;
			task.cancel();

			action = true;
		} else {
			action = false;
		}

		return action;
	}

}
