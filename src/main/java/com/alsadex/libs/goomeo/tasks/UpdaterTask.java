/*
 * Checks in the background whether an event has an update message. If one comes back while the app
 * is in front, it opens SuperDialog once to show it. checkUpdate starts the task only if no update
 * was asked yet and the provider has no request or update running. doInBackground fetches the
 * message. onPostExecute shows the dialog and sets the asked flag, so later checks do nothing.
 */
package com.alsadex.libs.goomeo.tasks;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.PowerManager;

import com.alsadex.Application;
import com.alsadex.entities.UpdateMessage;
import com.alsadex.exception.GoomeoException;
import com.alsadex.modules.SuperDialog;
import com.alsadex.modules.start.eventslist.EventsListActivity;
import com.alsadex.providers.UpdateProvider;

import java.util.List;

public class UpdaterTask extends GoomeoAsyncTask<Long, Void, UpdateMessage> {
	
	private long mEvtId;

	public void checkUpdate(long evtId) {
		if (!Application.getAskedUpdate() && !UpdateProvider.getInstance(Application.getEventId()).isRequestOrUpdateRunning())
			this.goomeoExecute(evtId);
	}

	private void notifyUpdate(UpdateMessage msg, long evtId) {
		Context ctx = Application.getGoomeoApplicationContext();
		Intent myIntent = new Intent(ctx, SuperDialog.class);
		
		Bundle bundle = new Bundle();	
		bundle.putInt("key_dialog_type", 0);
		bundle.putLong("key_event_id", evtId);
		bundle.putParcelable("key_event_msg", msg);

		myIntent.putExtras(bundle);
		// NEW_TASK is required because the activity is started from the application context, not
		// from an activity.
		myIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		ctx.startActivity(myIntent);
	}

	/**
	 * on notifie seulement s'il y a update
	 */
	@Override
	protected UpdateMessage doInBackground(Long... params) {
		// Kept in a field because onPostExecute needs the id but receives only the result.
		mEvtId = params[0];
		
		UpdateProvider provider = UpdateProvider.getInstance(mEvtId);
		UpdateMessage updateMsg = null;

		try {
			updateMsg = provider.getUpdateMessage();
		} catch (GoomeoException e) {
			// On a provider failure, the task waits one second and opens an error dialog with the
			// exception's title and message, but only if the provider asks for network errors. The
			// result stays null, so no update dialog follows.
			Thread.currentThread();
			try {
				Thread.sleep(1000);
			} catch (InterruptedException e1) {
				e1.printStackTrace();
			}
			
			// on affiche l'erreur seulement si le provider le demande
			if(UpdateProvider.getInstance(mEvtId).hasNotifyNetworkError()){
				Intent dialogIntent = new Intent(Application.getGoomeoApplicationContext(), SuperDialog.class);
				dialogIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				dialogIntent.putExtra("key_dialog_type", 2);
				dialogIntent.putExtra("key_error_title", e.getTitle());
				dialogIntent.putExtra("key_error_msg", e.getMessage());
				Application.getGoomeoApplicationContext().startActivity(dialogIntent);
			}
		}
		return updateMsg;
	}

	@Override
	protected void onPostExecute(UpdateMessage result) {
		super.onPostExecute(result);
		
		// Both conditions must hold. If the app is not in front, the message is dropped and the
		// asked flag stays false, so a later checkUpdate can try again.
		if (result != null && isOneEventRunning()){
			notifyUpdate(result, mEvtId);
			Application.setAskedUpdate(true);
		}
	}
	/**
	 * Returns true only when the screen is on and the top task's top activity is in this app's
	 * package but is not EventsListActivity. getRunningTasks(1) returns at most the top task, and
	 * an empty list gives false.
	 */
	public static boolean isOneEventRunning(){
		ActivityManager mActivityManager = (ActivityManager) Application.getGoomeoApplicationContext().getSystemService(Context.ACTIVITY_SERVICE);
		List<ActivityManager.RunningTaskInfo> procList = mActivityManager.getRunningTasks(1);
		if(!procList.isEmpty()){
			ComponentName componentInfo = procList.get(0).topActivity;
			PowerManager mPowerManager = (PowerManager) Application.getGoomeoApplicationContext().getSystemService(Context.POWER_SERVICE);
			boolean isPhoneIdle = !mPowerManager.isScreenOn();
			boolean isScreenOn = !isPhoneIdle;
			if (isScreenOn){
	        	if (componentInfo.getPackageName().equals(Application.getGoomeoApplicationContext().getPackageName()) 
	        			&& !componentInfo.getClassName().equals(EventsListActivity.class.getName())) {
	        		return true;
				}
			}
		}
		return false;
	}
}
