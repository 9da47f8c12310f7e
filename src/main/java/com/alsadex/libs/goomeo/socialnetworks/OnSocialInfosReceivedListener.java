/*
 * Callback receiving either a parsed SocialPerson or a failure signal.
 */
package com.alsadex.libs.goomeo.socialnetworks;

public interface OnSocialInfosReceivedListener {
	public void onSocialInfosReceived(SocialPerson person);
	public void onError();
}
