/*
 * Stand-in for the Google Cloud Messaging client library (gcm.jar), written for this project.
 * There is no GCM service on this machine: registering hands back a registration id made here,
 * kept until unregistering, and nothing leaves the device.
 */
package com.google.android.gcm;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import java.util.UUID;

/**
 * Registration with the push service. The answer goes straight to the app's service,
 * &lt;package&gt;.GCMIntentService (the name GCM's broadcast receiver uses), on the caller's
 * thread.
 */
public final class GCMRegistrar {

	private static final String PREFERENCES = "com.google.android.gcm";
	private static final String PROPERTY_REG_ID = "regId";

	private GCMRegistrar() {
	}

	/**
	 * The stand-in service is there on every device.
	 */
	public static void checkDevice(Context context) {
	}

	/**
	 * Nothing to check: the stand-in needs no receiver nor permission.
	 */
	public static void checkManifest(Context context) {
	}

	/**
	 * Answers with the device's registration id (a new one the first time); the app's
	 * onRegistered gets it, on each call, as GCM answers each registration request.
	 */
	public static void register(Context context, String... senderIds) {
		if (senderIds == null || senderIds.length == 0) {
			throw new IllegalArgumentException("No senderIds");
		}
		SharedPreferences prefs = getPreferences(context);
		String regId = prefs.getString(PROPERTY_REG_ID, "");
		if (regId.length() == 0) {
			regId = "standin-" + UUID.randomUUID().toString();
			prefs.edit().putString(PROPERTY_REG_ID, regId).commit();
		}
		Intent intent = new Intent(GCMBaseIntentService.INTENT_FROM_GCM_REGISTRATION_CALLBACK);
		intent.putExtra(GCMBaseIntentService.EXTRA_REGISTRATION_ID, regId);
		deliver(context, intent);
	}

	/**
	 * Forgets the registration id; the app's onUnregistered is called.
	 */
	public static void unregister(Context context) {
		getPreferences(context).edit().remove(PROPERTY_REG_ID).commit();
		Intent intent = new Intent(GCMBaseIntentService.INTENT_FROM_GCM_REGISTRATION_CALLBACK);
		intent.putExtra(GCMBaseIntentService.EXTRA_UNREGISTERED, context.getPackageName());
		deliver(context, intent);
	}

	private static SharedPreferences getPreferences(Context context) {
		return context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
	}

	private static void deliver(Context context, Intent intent) {
		String className = context.getPackageName() + ".GCMIntentService";
		GCMBaseIntentService service;
		try {
			service = (GCMBaseIntentService) Class.forName(className).newInstance();
		} catch (Exception e) {
			throw new IllegalStateException("No push service " + className, e);
		}
		service.handleIntent(context.getApplicationContext(), intent);
	}
}
