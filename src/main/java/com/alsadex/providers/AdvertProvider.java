/*
 * Refreshes the stored adverts by requesting them from the server for the current id and handing
 * the response to the JSON advert mapper. A shared application flag marks that a refresh is
 * running. The constructor clears the flag, updateAdverts sets it for the whole refresh and clears
 * it at the end, and getAskedAdverts reads it back.
 */
package com.alsadex.providers;

import android.util.Log;

import com.alsadex.Application;
import com.alsadex.exception.GoomeoException;
import com.alsadex.mappers.JsonMapper;
import com.alsadex.mappers.MapperFactory;
import com.alsadex.mappers.exception.MapperException;
import com.alsadex.requesters.UpdateAdvertsRequester;
import com.alsadex.requesters.exceptions.NetworkException;
import com.alsadex.requesters.exceptions.RequesterException;
import com.alsadex.utils.LogManager;

import java.io.InputStream;

/**
 * Provider intermédiare entre le DAO, les modèles et les vues
 */
public class AdvertProvider extends BasicProvider {

	private static AdvertProvider instance = null;

	public static AdvertProvider getInstance() {
		if (instanceNullOrOld(instance)) {
			synchronized (AdvertProvider.class) {
				if (instanceNullOrOld(instance)) {
					instance = new AdvertProvider();
				}
			}
		}
		return instance;
	}

	/**
	 * Constructeur par défaut, accès restreint pour le SINGLETON.
	 */
	protected AdvertProvider() {
		super();
		Application.setAdvUpdate(false);
	}

	public void updateAdverts() {
		// Set before the network call, so callers of getAskedAdverts see a refresh in progress
		// while the request and mapping run.
		Application.setAdvUpdate(true);
		UpdateAdvertsRequester sRequester = new UpdateAdvertsRequester();
		InputStream stream = null;
		try {
			stream = sRequester.request(getCurrentId());
		} catch (RequesterException e) {
			LogManager.log(Log.WARN, getClass().getName(),
					"RequesterException", e);
		} catch (NetworkException e) {
			LogManager.log(Log.INFO, getClass().getName(),
					"RequesterUpdateAdvertsException", e);
		}
		try {
			JsonMapper adverts = (JsonMapper) new MapperFactory()
					.factory("json", MapperFactory.Part.ADVERTS);
			adverts.map(stream, getCurrentId(), true);
		} catch (GoomeoException e) {
		} catch (MapperException e) {
			LogManager.log(Log.WARN, getClass().getName(),
					"MapperException", e);
		}

		// Reached whichever exception was caught above, because every catch block returns
		// normally.
		Application.setAdvUpdate(false);
	}

	public boolean getAskedAdverts() {
		return Application.getAdvUpdate();
	}

	public static void resetSingleton() {
		instance = null;
	}
}
