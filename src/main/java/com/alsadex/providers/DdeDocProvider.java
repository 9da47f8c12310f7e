/*
 * Sends a document request for the current event to the server and turns the reply into a
 * ResultMessage. It also keeps the last e-mail address entered for each event in shared
 * preferences for prefilling. sendDdeDoc turns requester, network and mapper failures into
 * GoomeoException with a localized message. The two mail methods share one preference key built
 * from the event id.
 */
package com.alsadex.providers;

import com.alsadex.Application;
import com.alsadex.ecommercema.R;
import com.alsadex.entities.ResultMessage;
import com.alsadex.exception.GoomeoException;
import com.alsadex.mappers.JsonMapper;
import com.alsadex.mappers.MapperFactory;
import com.alsadex.mappers.exception.MapperException;
import com.alsadex.requesters.DdeDocRequester;
import com.alsadex.requesters.exceptions.NetworkException;
import com.alsadex.requesters.exceptions.RequesterException;

import java.io.InputStream;

/**
 * Provider intermédiare entre le DAO, les modèles et les vues
 * 
 * 
 */
public class DdeDocProvider extends BasicProvider {
	
	/**
	 * Template for the per-event preference key, where %d takes Application.getEventId(), so event
	 * 42 gives "fKeyMail_42".
	 */
	private static final String fKeyMail = "fKeyMail_%d";

	private static DdeDocProvider instance = null;

	public static DdeDocProvider getInstance() {
		if (instanceNullOrOld(instance)) {
			synchronized (DdeDocProvider.class) {
				if (instanceNullOrOld(instance)) {
					instance = new DdeDocProvider();
				}
			}
		}
		return instance;
	}

	public ResultMessage sendDdeDoc(long id, String email, String txt, String mean, String moduleCode) throws GoomeoException  {
		ResultMessage res = null;
		DdeDocRequester sRequester = new DdeDocRequester();
		try {
			InputStream stream = sRequester.request(Application.getEventId(), id, email, txt, mean, moduleCode);
			// A null stream skips parsing, so the method then returns null instead of a
			// ResultMessage.
			if(stream != null) {
				JsonMapper resError = (JsonMapper) new MapperFactory().factory("json", MapperFactory.Part.RES_SUCCESS_ERROR);
				res = resError.parseResSuccessError(stream);
			}
		} catch (RequesterException e) {
			// Network failures carry 0 as the last constructor argument, while requester and
			// mapper failures carry 1.
			throw new GoomeoException(null, Application.getGoomeoString(R.string.err_unknown), e, 1);
		} catch (GoomeoException e) {
			// A GoomeoException from the request or mapper setup is rethrown as is, so it is not
			// wrapped a second time.
			throw e;
		} catch (NetworkException e) {
			throw new GoomeoException(null, Application.getGoomeoString(R.string.err_network), e, 0);
		} catch (MapperException e) {
			throw new GoomeoException(null, Application.getGoomeoString(R.string.err_unknown), e, 1);
		}
		return res;
	}
	
	/**
	 * Sauvegarde du mail renseigné pour l'utiliser en préremplissage
	 * @param ddeDocMail
	 */
	public void saveDdeDocMail(String ddeDocMail) {
		// commit() writes synchronously, so the address is saved before this method returns.
		Application.getPreferences().edit().putString(String.format(fKeyMail, Application.getEventId()), ddeDocMail).commit();
	}
	
	/**
	 * Récuperation du mail du user renseigné la dernière fois, sert en préremplissage
	 * @return l'email du preremplissage
	 */
	public String getDdeDocMail() {
		// Returns null when no address has been saved for the current event.
		return Application.getPreferences().getString(String.format(fKeyMail, Application.getEventId()), null);
	}
}
