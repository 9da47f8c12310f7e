package com.alsadex.providers;

import android.util.Log;

import com.alsadex.Application;
import com.alsadex.ecommercema.R;
import com.alsadex.exception.GoomeoException;
import com.alsadex.greendaodatabase.InfoEvent;
import com.alsadex.mappers.JsonMapper;
import com.alsadex.mappers.MapperFactory;
import com.alsadex.mappers.exception.MapperException;
import com.alsadex.requesters.EventsListRequester;
import com.alsadex.requesters.RequesterFactory;
import com.alsadex.requesters.exceptions.NetworkException;
import com.alsadex.requesters.exceptions.RequesterException;
import com.alsadex.utils.LogManager;

import java.io.InputStream;
import java.util.List;

/**
 * Provider intermédiare entre le DAO, les modèls et les vues
 * 
 */
public class EventsListProvider extends BasicProvider {

	private static EventsListProvider instance = null;

	private EventsListRequester mRequester;

	public static EventsListProvider getInstance() {
		if (instanceNullOrOld(instance)) {
			synchronized (EventsListProvider.class) {
				if (instanceNullOrOld(instance)) {
					instance = new EventsListProvider();
				}
			}
		}
		return instance;
	}

	/**
	 * Constructeur par defaut, accès restreint pour le SINGLETON.
	 */
	protected EventsListProvider() {
		super();

		// When the factory fails, only a log line is written and mRequester stays null.
		try {
			this.mRequester = (EventsListRequester) new RequesterFactory()
					.factory(RequesterFactory.TYPE.LIST_EVENTS);
		} catch (RequesterException e) {
			LogManager.log(Log.VERBOSE, getClass().getName(),
					"RequesterFactoryException", e);
		}
	}

	/**
	 * Renvoie tous les évènements
	 * 
	 * @return tous les évènements
	 * @throws GoomeoException
	 */
	public List<InfoEvent> findAllToList() throws GoomeoException {
		// A null search asks for the full list, with the demo flag off.
		return request(null);
	}

	/**
	 * Renvoie tous les évènements correspondant à un critère
	 * 
	 * @param search
	 * @return tous les évènements
	 * @throws GoomeoException
	 */
	public List<InfoEvent> findToList(String search) throws GoomeoException {
		return request(search);
	}

	/**
	 * Requête de la liste des évènements ; une recherche commençant par "@"
	 * demande les évènements de démo
	 * 
	 * @param search
	 * @throws GoomeoException
	 */
	private List<InfoEvent> request(String search) throws GoomeoException {
		List<InfoEvent> liste = null;
		boolean demo = false;

		// Only a leading "@" sets the demo flag; the search text is still sent as it is, "@"
		// included.
		if (search != null && search.startsWith("@"))
			demo = true;

		try {
			// The requester receives search, chapeau id and demo flag in this order.
			InputStream response = mRequester.request(new Object[] {search, Application.getChapeauId(), demo});

			if (response != null) {
				JsonMapper mapper = (JsonMapper) new MapperFactory()
						.factory("json",
								MapperFactory.Part.LIST_EVENTS);
				liste = mapper.map(response);
			}
		} catch (RequesterException e) {
			LogManager.log(Log.VERBOSE, getClass().getName(),
					"RequesterException", e);
		} catch (MapperException e) {
			LogManager.log(Log.VERBOSE, getClass().getName(),
					"MapperException", e);
		} catch (NetworkException e) {
			LogManager.log(Log.VERBOSE, getClass().getName(),
					"Pas de réseau", e);
			throw new GoomeoException(Application
					.getGoomeoString(R.string.err_network_non_standalone), e);
		}

		// Null when the response was null or an error was logged.
		return liste;
	}

	public static void resetSingleton() {
		instance = null;
	}

}
