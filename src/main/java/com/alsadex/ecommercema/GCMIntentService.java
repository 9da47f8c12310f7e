/*
 * Receives GCM callbacks: a new registration id is stored in shared preferences and posted to the
 * server on a background thread, unregistration sends a removal request on another thread, and
 * each message becomes a status-bar notification. Message extras are parsed into a
 * PushResultHandler, which rides in the notification's intent so that PushDispatcherActivity gets
 * it when the user taps. The requester threads read the event id and push settings from
 * Application when they run. Errors are only logged; none is rethrown.
 */
package com.alsadex.ecommercema;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;

import com.google.android.gcm.GCMBaseIntentService;
import com.alsadex.Application;
import com.alsadex.modules.push.PushDispatcherActivity;
import com.alsadex.modules.push.PushResultHandler;
import com.alsadex.requesters.C2DMRegistrationRequester;
import com.alsadex.requesters.C2DMUnregistrationRequester;
import com.alsadex.requesters.exceptions.RequesterException;
import com.alsadex.utils.LogManager;

import java.util.Random;

/**
 * Everything that happens with C2DM Notification
 */
public class GCMIntentService extends GCMBaseIntentService {

	private static final String TAG = "GCM";

	/**
	 * The superclass gets the sender id at construction, so Application must be able to supply it
	 * when the service is created.
	 */
	public GCMIntentService() {
		// The sender id, as HomeFragment registers with it.
		super(Application.getPushId());
	}

	@Override
	protected void onRegistered(Context context, String registrationId) {
		LogManager.logInformation(TAG, "Device registered");
		// Storing and sending are combined so a refreshed id replaces the saved one and reaches
		// the server in one step.
		saveAndSendRegistrationId(registrationId);
	}

	@Override
	protected void onUnregistered(Context context, String registrationId) {
		LogManager.logInformation(TAG, "Device unregistered");
		// The registration id is not used here; the removal request carries only the current event
		// id.
		new ThreadUnregistration().start();
	}

	@Override
	protected void onMessage(Context context, Intent intent) {
		LogManager.logInformation(TAG, "Received message");
		// Every incoming message is turned into a notification; nothing is opened until the user
		// taps it.
		notificationAction(context, intent);
	}

	@Override
	protected void onDeletedMessages(Context context, int total) {
		LogManager.logInformation(TAG, "Received deleted messages notification");
	}

	@Override
	public void onError(Context context, String errorId) {
		LogManager.logInformation(TAG, "Received error: " + errorId);
	}

	@Override
	protected boolean onRecoverableError(Context context, String errorId) {
		LogManager.logInformation(TAG, "Received recoverable error: " + errorId);
		// Deferring to the superclass keeps its retry decision; this override only adds logging.
		return super.onRecoverableError(context, errorId);
	}

	/**
	 * Saves and send the new registrationId
	 * @param regId registrationId
	 */
	private void saveAndSendRegistrationId( String regId) {
		// The id is written with commit(), which saves synchronously, before the network thread
		// starts, so it stays saved even if the server request fails.
		SharedPreferences preferences = Application.getPreferences();
		LogManager.logInformation("C2DM", "nouveau RegId");
		SharedPreferences.Editor edit = preferences.edit();
		edit.putString("registration_id", regId);
		edit.commit();
		
		new ThreadRegistration(regId).start();
	}

	/**
	 * Sets the notification which includes content
	 */
	private void notificationAction(Context context, Intent intent) {

		// getExtras() may return null; the first getString on it then throws, is caught below, and
		// no notification is shown.
		Bundle b = intent.getExtras();

		LogManager.logInformation("C2DM", "Réception d'une notification C2DM");
		try {
			// Nom du module
			String module = b.getString("module");

			// Message de la notification
			String message = b.getString("msge");

			// Id
			// GCM extras are strings, as "idevent" below.
			int idTarget = b.getString("idtarget") != null ? Integer.parseInt(b.getString("idtarget")) : 0;

			// Nom du sous-module
			String ssmodule = b.getString("ssmodule");

			// L'id de l'événement
			int idEvent = 0;
			// Without "idevent" the event id stays 0. When present, it is sent as a string; the
			// event switches when the notification is tapped (PushDispatcher), not on receipt.
			if(b.containsKey("idevent"))
			{
				// A non-numeric "idevent" or "idtarget" throws NumberFormatException, caught
				// below, so no notification is posted for that message.
				idEvent = Integer.parseInt(b.getString("idevent"));
			}

			// Collects the parsed fields; it reaches PushDispatcherActivity as the
			// "result_handler" extra.
			PushResultHandler result = new PushResultHandler();
			result.setEvtId(idEvent);
			result.setTarget(idTarget);
			result.setModule(module);
			result.setMessage(message);
			result.setSubModule(ssmodule);

			// Création de la notification
			String ns = Context.NOTIFICATION_SERVICE;
			NotificationManager mNotificationManager = (NotificationManager) context.getSystemService(ns);
			int icon = R.drawable.notif;
			CharSequence tickerText = context.getString(R.string.global_app_name);
			long when = System.currentTimeMillis();
			Notification notification = new Notification(icon, tickerText, when);
			Context ctx = context;
			CharSequence contentTitle = context.getString(R.string.global_app_name);
			// Lights and sound are ORed into the defaults so both apply; FLAG_AUTO_CANCEL removes
			// the notification once it is tapped.
			notification.defaults |= Notification.DEFAULT_LIGHTS;
			notification.defaults |= Notification.DEFAULT_SOUND;
			notification.flags |= Notification.FLAG_AUTO_CANCEL;

			Random rand = new Random();
			// nextInt(99999999) yields 0 to 99999998; added to idEvent it is both the
			// PendingIntent request code and the notification id, e.g. idEvent 3 and code 41250
			// give 41253. A differing request code keeps each PendingIntent separate, so a later
			// push does not replace its extras, and a differing id keeps earlier notifications on
			// screen.
			int code = rand.nextInt(99999999);

			Intent notificationIntent = new Intent(context, PushDispatcherActivity.class);
			notificationIntent.putExtra("result_handler", result);

			// With flags 0 and a random request code, each push normally gets its own
			// PendingIntent carrying its own handler.
			PendingIntent contentIntent = PendingIntent.getActivity(context, idEvent+code, notificationIntent, 0);

			// The app name is the title and the pushed message is the body; tapping fires
			// contentIntent.
			notification.setLatestEventInfo(ctx, contentTitle, result.getMessage() , contentIntent);
			mNotificationManager.notify(idEvent+code, notification);
		} catch (Exception e) {
			LogManager.logError("C2DM", "Erreur lors du push C2DM", e);
		}
	}

	/**
	 * Posts the registration id to the server off the callback thread; a RequesterException is
	 * logged at VERBOSE level and the id is not resent here.
	 */
	private class ThreadRegistration extends Thread
	{

		private String registrationId;

		public ThreadRegistration(String registrationId) {
			super();
			this.registrationId = registrationId;
		}

		@Override
		public void run() {
			C2DMRegistrationRequester requester = new C2DMRegistrationRequester();
			try {
				LogManager.logInformation("C2DM", "Envoie de l'enregistrement C2DM");
				// The event id, push key and sender id are read from Application now, not when the
				// thread was created.
				requester.request(Application.getEventId(), registrationId, Application.getPushKey(), Application.getPushId());
			} catch (RequesterException e) {
				LogManager.log(Log.VERBOSE, "C2DM", "RequesterException", e);
			}
		}

	}
	/**
	 * Sends the removal request off the callback thread; a failure is only logged, with no retry.
	 */
	private class ThreadUnregistration extends Thread
	{

		public ThreadUnregistration() {
			super();
		}

		@Override
		public void run() {
			C2DMUnregistrationRequester requester = new C2DMUnregistrationRequester();
			try {
				LogManager.logInformation("C2DM", "Envoie de la Désinscription");
				requester.request(Application.getEventId());
			} catch (RequesterException e) {
				LogManager.log(Log.VERBOSE, "C2DM", "RequesterException", e);
			}
		}

	}

}
