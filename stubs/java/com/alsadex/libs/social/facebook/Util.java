/*
 * Stand-in for the Facebook Android SDK (the old one, before 3.0), written for this project.
 * There is no OAuth and no network to Facebook: signing in asks the user who they are, and the
 * Graph requests "me" and "me/friends" answer with that person.
 */
package com.alsadex.libs.social.facebook;

import org.json.JSONException;
import org.json.JSONObject;

public final class Util {

	private Util() {
	}

	/**
	 * Reads a Graph answer; an error answer throws FacebookError with its message.
	 */
	public static JSONObject parseJson(String response) throws JSONException, FacebookError {
		JSONObject json = new JSONObject(response);
		if (json.has("error")) {
			JSONObject error = json.getJSONObject("error");
			throw new FacebookError(error.optString("message"));
		}
		return json;
	}
}
