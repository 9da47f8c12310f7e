/*
 * Stand-in for the Facebook Android SDK (the old one, before 3.0), written for this project.
 * There is no OAuth and no network to Facebook: signing in asks the user who they are, and the
 * Graph requests "me" and "me/friends" answer with that person.
 */
package com.alsadex.libs.social.facebook;

/**
 * Base of the app's request listeners: they give onComplete only.
 */
public abstract class BaseRequestListener implements AsyncFacebookRunner.RequestListener {
}
