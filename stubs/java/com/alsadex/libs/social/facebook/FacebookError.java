/*
 * Stand-in for the Facebook Android SDK (the old one, before 3.0), written for this project.
 * There is no OAuth and no network to Facebook: signing in asks the user who they are, and the
 * Graph requests "me" and "me/friends" answer with that person.
 */
package com.alsadex.libs.social.facebook;

/**
 * Facebook refused a sign-in or a request.
 */
public class FacebookError extends RuntimeException {

	private static final long serialVersionUID = 1L;

	public FacebookError(String message) {
		super(message);
	}
}
