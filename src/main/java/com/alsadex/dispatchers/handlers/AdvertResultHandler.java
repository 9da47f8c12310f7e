/*
 * Serializable holder that pairs an Advert with an AdvertCfg; both fields start null and are set
 * independently through the setters, with nothing linking or checking the two.
 */
package com.alsadex.dispatchers.handlers;

import com.alsadex.greendaodatabase.Advert;
import com.alsadex.greendaodatabase.AdvertCfg;

import java.io.Serializable;

public class AdvertResultHandler implements Serializable {

	private static final long serialVersionUID = 1L;

	private Advert mAdvert;

	private AdvertCfg mAdvertCfg;

	public Advert getAdvert() {
		return mAdvert;
	}

	public void setAdvert(Advert mAdvert) {
		this.mAdvert = mAdvert;
	}

	public AdvertCfg getAdvertCfg() {
		return mAdvertCfg;
	}

	public void setAdvertCfg(AdvertCfg mAdvertCfg) {
		this.mAdvertCfg = mAdvertCfg;
	}

}
