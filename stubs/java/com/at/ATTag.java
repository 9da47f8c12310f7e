/*
 * Stand-in for the AT Internet (Xiti) analytics SDK, written for this project. It has the members
 * that the app calls and no behaviour: no hit is kept and nothing is sent.
 */
package com.at;

import android.content.Context;

/**
 * A tagger for one site.
 */
public class ATTag {

	public enum OfflineMode {
		OfflineModeRequired
	}

	private ATTag() {
	}

	public static ATTag init(Context context, String subdomain, String siteId) {
		return new ATTag();
	}

	public static ATTag init(Context context, String subdomain, String siteId, String subSite) {
		return new ATTag();
	}

	public void setOfflineMode(OfflineMode mode) {
	}

	/**
	 * Would send the hits kept offline.
	 */
	public static void sendNow() {
	}

	/**
	 * No hit is ever kept.
	 */
	public int getNbHitsOffline() {
		return 0;
	}

	public void deleteHitsOffline(int count) {
	}
}
