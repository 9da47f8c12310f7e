/*
 * Reads the streamed speaker section of a sync payload and stores it in the local speaker tables
 * for one event. persist finds the "speakers" object, and speakersTask dispatches its "delete" id
 * array, its "list" of speaker records and its "headh" value. Each listed speaker is mapped with
 * Jackson, has its exhibitor and product ids flattened to comma lists, is inserted or replaced
 * according to mUpdate, and has its schedule links rebuilt from the "conferences" array.
 */
package com.alsadex.mappers.json;

import android.content.SharedPreferences;

import com.alsadex.Application;
import com.alsadex.entities.AbstractPojo;
import com.alsadex.greendaodatabase.AScheduleSpeaker;
import com.alsadex.greendaodatabase.AScheduleSpeakerDao;
import com.alsadex.greendaodatabase.DaoSession;
import com.alsadex.greendaodatabase.Speaker;
import com.alsadex.greendaodatabase.SpeakerDao;
import com.alsadex.mappers.exception.JsonMapperException;

import java.io.IOException;
import java.util.Iterator;

import org.codehaus.jackson.JsonNode;
import org.codehaus.jackson.JsonParseException;
import org.codehaus.jackson.JsonParser;
import org.codehaus.jackson.JsonProcessingException;
import org.codehaus.jackson.JsonToken;
import org.codehaus.jackson.map.ObjectMapper;

public class SpeakerMapper extends AbstractJsonPartsMapper {
	private Iterator<JsonNode> roots = null;

	private SpeakerDao spkDAO;
	private AScheduleSpeakerDao assDAO;

	public SpeakerMapper(ObjectMapper mapper, final long evtId, DaoSession session, boolean u) {
		super(mapper, evtId, session, u);
	}

	@Override
	public AbstractPojo map(JsonNode jp) throws JsonMapperException {
		// Returns null; speakers are written directly in persist.
		return null;
	}

	@Override
	public void persist(JsonParser jp) throws JsonMapperException, JsonProcessingException, IOException {
		// DAOs are taken from the session here and shared with the helpers, so persist must run
		// before them.
		spkDAO = mSession.getSpeakerDao();
		assDAO = mSession.getAScheduleSpeakerDao();

		while (jp.nextToken() != JsonToken.END_OBJECT) {
			if (jp.getCurrentName().equals("speakers")) {
				jp.nextToken();
				speakersTask(jp);
			}
		}
	}

	private void speakersTask(JsonParser root) throws JsonParseException, IOException {
		while (root.nextToken() != JsonToken.END_OBJECT) {
			if (root.getCurrentName().equals("delete")) {
				root.nextToken();
				deleteSpeakers(root);
				continue;
			}

			if (root.getCurrentName().equals("list")) {
				root.nextToken();
				insertSpeakers(root);
				continue;
			}

			if (root.getCurrentName().equals("headh")) {
				SharedPreferences.Editor editor = Application.getPreferences().edit();
				// nextIntValue(1) reads the next value as an int, or 1 if it is not one, stored
				// under "speakerheadh_" plus the event id.
				editor.putInt("speakerheadh_" + mEvtId, root.nextIntValue(1));
				editor.commit();
			}
		}
	}

	private void deleteSpeakers(JsonParser root) throws JsonParseException, IOException {
		long id;
		while (root.nextToken() != JsonToken.END_ARRAY) {
			id = root.getLongValue();

			spkDAO.queryBuilder().where(SpeakerDao.Properties.Evt_id.eq(mEvtId), com.alsadex.greendaodatabase.SpeakerDao.Properties.Id.eq(id)).buildDelete()
					.executeDeleteWithoutDetachingEntities();
			// Deleting a speaker also drops its links to schedule items within the event.
			assDAO.queryBuilder().where(AScheduleSpeakerDao.Properties.Evt_id.eq(mEvtId), com.alsadex.greendaodatabase.AScheduleSpeakerDao.Properties.SpkId.eq(id)).buildDelete()
					.executeDeleteWithoutDetachingEntities();
		}
	}

	private void insertSpeakers(JsonParser elements) throws JsonProcessingException, IOException {
		JsonNode elem;
		while (elements.nextToken() != JsonToken.END_ARRAY) {
			notifyProgress(elements);

			elem = mMapper.readTree(elements);
			// Jackson fills the mapped fields; the link arrays below are flattened by hand, e.g.
			// exhibitors [3, 8] becomes "3,8".
			Speaker speaker = mMapper.readValue(elem, Speaker.class);
			speaker.setEvt_id(mEvtId);

			if (speaker != null) {
				StringBuilder sb;
				if (elem.has("exhibitors")) {
					roots = elem.get("exhibitors").getElements();
					sb = new StringBuilder();
					if (roots.hasNext()) {
						sb.append(roots.next().getLongValue());
					}
					while (roots.hasNext()) {
						sb.append(',').append(roots.next().getLongValue());
					}

					speaker.setLink_exhibitor(sb.toString());
				}

				if (elem.has("products")) {
					roots = elem.get("products").getElements();
					sb = new StringBuilder();
					if (roots.hasNext()) {
						sb.append(roots.next().getLongValue());
					}
					while (roots.hasNext()) {
						sb.append(',').append(roots.next().getLongValue());
					}

					speaker.setLink_product(sb.toString());
				}

				if (mUpdate) {
					spkDAO.insertOrReplaceInTx(speaker);
				} else {
					spkDAO.insertInTx(speaker);
				}

				// Links are cleared before being rebuilt so a resent speaker keeps only the
				// conferences listed now.
				assDAO.queryBuilder().where(AScheduleSpeakerDao.Properties.Evt_id.eq(mEvtId), com.alsadex.greendaodatabase.AScheduleSpeakerDao.Properties.SpkId.eq(speaker.getId()))
						.buildDelete().executeDeleteWithoutDetachingEntities();

				if (elem.has("conferences")) {
					Iterator<JsonNode> roots = elem.get("conferences").getElements();
					while (roots.hasNext()) {
						AScheduleSpeaker ass = new AScheduleSpeaker();
						ass.setEvt_id(mEvtId);
						ass.setSpkId(speaker.getId());
						ass.setSchId(roots.next().getLongValue());
						// Link rows here are always written with insertOrReplace, whatever mUpdate
						// holds.
						assDAO.insertOrReplaceInTx(ass);
					}
				}
			}
		}
	}
}
