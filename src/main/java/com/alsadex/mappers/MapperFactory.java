package com.alsadex.mappers;

import com.alsadex.mappers.exception.MapperException;

/**
 * Factory de mappeurs. Renvoie une instance de mappeur correspondant au type demandé
 *
 */
public class MapperFactory {

	/**
	 * Les parts représentent des objets ou listes d'objets à parser
	 * 
	 */
	public enum Part {
		EVENT, LIST_EVENTS, UPDATE, ADVERTS, MYAGENDA_EVENTS, NETWORKING_ITEMSCOUNT,VISIT_CONNECTED,CONFI_VOTE,RES_SUCCESS_ERROR
	}

	public AbstractMapper factory(String type, Part partName)
			throws MapperException {
		AbstractMapper mapper = null;

		// Only the exact, case-sensitive type "json" yields a mapper. Any other value throws
		// MapperException, and a null type fails with NullPointerException.
		if (type.equals("json")) {
			mapper = new JsonMapper(partName);

		} else {
			throw new MapperException("Erreur, le type de mappeur demandé est inconnu"); //$NON-NLS-1$
		}

		return mapper;
	}
}
