/*
 * Reads an event's info section from a streaming JSON parser into one Info row and its Partner
 * rows, all tagged with the event id given to the constructor. persist walks the object's fields,
 * fills the Info text fields and hands the partners array to mapPartners. Each method first
 * deletes the event's existing rows, so stored info and partners are replaced on every run rather
 * than merged. mapInfo does the same for Info from a tree node and wraps Jackson failures in
 * JsonMapperException.
 */
package com.alsadex.mappers.json;

import android.util.Log;

import com.alsadex.entities.AbstractPojo;
import com.alsadex.greendaodatabase.DaoSession;
import com.alsadex.greendaodatabase.Info;
import com.alsadex.greendaodatabase.InfoDao;
import com.alsadex.greendaodatabase.Partner;
import com.alsadex.greendaodatabase.PartnerDao;
import com.alsadex.mappers.exception.JsonMapperException;
import com.alsadex.utils.LogManager;

import java.io.IOException;

import org.codehaus.jackson.JsonNode;
import org.codehaus.jackson.JsonParseException;
import org.codehaus.jackson.JsonParser;
import org.codehaus.jackson.JsonToken;
import org.codehaus.jackson.map.JsonMappingException;
import org.codehaus.jackson.map.ObjectMapper;

public class InfoMapper extends AbstractJsonPartsMapper {

	public InfoMapper(ObjectMapper mapper, long evtId, DaoSession daoSession,
			boolean sync) {
		super(mapper, evtId, daoSession, sync);
	}

	@Override
	public AbstractPojo map(JsonNode rootNode) throws JsonMapperException {
		return null;
	}

	@Override
	public void persist(JsonParser jp) throws JsonMapperException, JsonParseException, IOException {
		Info info = new Info();
		info.setEvt_id(mEvtId);
		InfoDao infoDAO = mSession.getInfoDao();
		
		// Existing info for this event is removed before parsing, so the insert at the end
		// replaces it; an empty object still leaves one Info row holding only the event id.
		infoDAO.queryBuilder().where(InfoDao.Properties.Evt_id.eq(mEvtId)).buildDelete().executeDeleteWithoutDetachingEntities();
		
		// The parser must sit on the info object's START_OBJECT; each known field name is followed
		// by stepping onto its value and storing that value's text, while for an unknown name the
		// next pass steps onto its value, whose current name is the same field and so matches
		// nothing.
		while (jp.nextToken() != JsonToken.END_OBJECT) {
			if ("desc".equals(jp.getCurrentName())) {
				jp.nextToken();
				info.setDesc(jp.getText());
			} else if ("descname".equals(jp.getCurrentName())) {
				jp.nextToken();
				info.setDescname(jp.getText());
			} else if ("access".equals(jp.getCurrentName())) {
				jp.nextToken();
				info.setAccess(jp.getText());
			} else if ("accessname".equals(jp.getCurrentName())) {
				jp.nextToken();
				info.setAccessname(jp.getText());
			} else if ("partnersname".equals(jp.getCurrentName())) {
				jp.nextToken();
				info.setPartnersname(jp.getText());
			} else if ("partners".equals(jp.getCurrentName())) {
				jp.nextToken();
				// The nextToken above has moved onto the array's START_ARRAY, which mapPartners
				// needs as its starting point.
				mapPartners(jp);
			}
		}
		
		infoDAO.insertOrReplace(info);
	}
	
	private void mapInfo(JsonNode rootNode) throws JsonMapperException {
	
		Info info = null;

		// Both Jackson exceptions subclass IOException, so they must be caught before it; each is
		// logged verbosely and rethrown wrapped.
		try {
			info = mMapper.readValue(rootNode, Info.class);
			info.setEvt_id(mEvtId);
		} catch (JsonParseException e) {
			LogManager.log(Log.VERBOSE, getClass().getName(),
					"JsonParseException", e);
			throw new JsonMapperException("JsonParseException", e);
		} catch (JsonMappingException e) {
			LogManager.log(Log.VERBOSE, getClass().getName(),
					"JsonMappingException", e);
			throw new JsonMapperException("JsonMappingException", e);
		} catch (IOException e) {
			LogManager.log(Log.VERBOSE, getClass().getName(),
					"IOException", e);
			throw new JsonMapperException("IOException", e);
		}
		
		if (null != info) {
			InfoDao infoDAO = mSession.getInfoDao();
			
			infoDAO.queryBuilder().where(InfoDao.Properties.Evt_id.eq(mEvtId)).buildDelete().executeDeleteWithoutDetachingEntities();
			
			infoDAO.insertInTx(info);
		}		

	}
	
	/**
	 * Replaces the event's partners with the objects in the array at the parser; an empty array
	 * deletes them all and inserts none. Returns with the parser on END_ARRAY, so persist's loop
	 * resumes at the next field.
	 */
	private void mapPartners(JsonParser jp) throws JsonParseException, JsonMappingException, IOException {
		PartnerDao partnerDAO = mSession.getPartnerDao();
		
		partnerDAO.queryBuilder().where(PartnerDao.Properties.Evt_id.eq(mEvtId)).buildDelete().executeDeleteWithoutDetachingEntities();
		
		while (jp.nextToken() != JsonToken.END_ARRAY) {
			// Each pass starts on one partner's START_OBJECT; the inner loop reads its fields up
			// to the matching END_OBJECT, then the partner is saved.
			Partner partner = new Partner();
			partner.setEvt_id(mEvtId);
			
			while (jp.nextToken() != JsonToken.END_OBJECT) {
				if ("name".equals(jp.getCurrentName())) {
					jp.nextToken();
					partner.setName(jp.getText());
				} else if ("icon".equals(jp.getCurrentName())) {
					jp.nextToken();
					partner.setIcon(jp.getText());
				} else if ("desc".equals(jp.getCurrentName())) {
					jp.nextToken();
					partner.setDesc(jp.getText());
				} else if ("tel".equals(jp.getCurrentName())) {
					jp.nextToken();
					partner.setTel(jp.getText());
				} else if ("mail".equals(jp.getCurrentName())) {
					jp.nextToken();
					partner.setMail(jp.getText());
				} else if ("web".equals(jp.getCurrentName())) {
					jp.nextToken();
					partner.setWeb(jp.getText());
				}
			}
			partnerDAO.insertOrReplace(partner);
		}
	}
}
