/*
 * Builds one InfoEvent from the event-info JSON object and stores it. persist reads the parser
 * into a tree and calls map, which copies each key that is present onto the entity and syncs the
 * "xtsd" and "xtsite" values into preferences keyed by the event id. persist then applies the
 * event's time zone to the app and saves the row. Any failure inside map is logged and rethrown as
 * JsonMapperException.
 */
package com.alsadex.mappers.json;

import android.content.SharedPreferences;
import android.util.Log;

import com.alsadex.Application;
import com.alsadex.entities.AbstractPojo;
import com.alsadex.greendaodatabase.DaoSession;
import com.alsadex.greendaodatabase.InfoEvent;
import com.alsadex.greendaodatabase.InfoEventDao;
import com.alsadex.mappers.exception.JsonMapperException;
import com.alsadex.utils.LogManager;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

import org.codehaus.jackson.JsonNode;
import org.codehaus.jackson.JsonParser;
import org.codehaus.jackson.JsonProcessingException;
import org.codehaus.jackson.map.ObjectMapper;

public class InfoEventMapper extends AbstractJsonPartsMapper {
	
	public InfoEventMapper(ObjectMapper objectMapper, long idEvent,
			DaoSession dao, boolean needUpdate) {
		super(objectMapper, idEvent, dao, needUpdate);
	}

	@Override
	public AbstractPojo map(JsonNode info) throws JsonMapperException {
		InfoEvent event = new InfoEvent();
		// The pattern has no zone field, so start and end are read in the device's default zone
		// unless "timezone" replaces it. Because map reads from a tree, that zone is always set
		// before the dates are parsed, whatever the key order in the JSON.
		SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
		SharedPreferences prefs = Application.getPreferences();
		SharedPreferences.Editor e = prefs.edit(); 
		
		try {
			if (info.has("id")) {
				event.setId(info.get("id").getLongValue());
			}
			if (info.has("lang")) {
				event.setLang(info.get("lang").getTextValue());
			}
			if (info.has("type")) {
				event.setType(info.get("type").getTextValue()); 
			}
			if (info.has("icon")) {
				event.setIcon(info.get("icon").getTextValue());
			}
			if (info.has("splash")) {
				event.setSplash(info.get("splash").getTextValue());
			}
			if (info.has("spimg")) {
				event.setSpimg(info.get("spimg").getTextValue());
			}
			if (info.has("sptime")) {
				event.setSptime(info.get("sptime").getIntValue());
			}
			if (info.has("splink")) {
				event.setSplink(info.get("splink").getTextValue());
			}
			if (info.has("spreload")) {
				event.setSpreload(info.get("spreload").getBooleanValue());
			}
			if (info.has("timezone")) {
				event.setTimezone(info.get("timezone").getTextValue());
				// TimeZone.getTimeZone falls back to GMT when it does not recognise the id.
				dateFormat.setTimeZone(TimeZone.getTimeZone(event.getTimezone()));
			}
			if (info.has("name")) {
				event.setName(info.get("name").getTextValue());
			}
			if (info.has("start")) {
				// A "start" value that is not text gives null, and parse then throws; the catch
				// below reports this as a mapping failure.
				Date start = dateFormat.parse(info.get("start").getTextValue());
				event.setStart(start);
			}
			if (info.has("end")) {
				Date end = dateFormat.parse(info.get("end").getTextValue());
				event.setEnd(end);
			}
			if (info.has("password")) {
				event.setPassword(info.get("password").getTextValue());
			}
			if (info.has("distitle")) {
				event.setDistitle(info.get("distitle").getTextValue());
			}
			if (info.has("discontent")) {
				event.setDiscontent(info.get("discontent").getTextValue());
			}
			if (info.has("venue")) {
				event.setVenue(info.get("venue").getTextValue());
			}
			if (info.has("address")) {
				event.setAddress(info.get("address").getTextValue());
			}
			if (info.has("country")) {
				event.setCountry(info.get("country").getTextValue());
			}
			if (info.has("city")) {
				event.setCity(info.get("city").getTextValue());
			}
			if (info.has("lat")) {
				// JSON numbers are read as double and narrowed to float for storage.
				event.setLat(new Float(info.get("lat").getDoubleValue()));
			}
			if (info.has("lgt")) {
				event.setLgt(new Float(info.get("lgt").getDoubleValue()));
			}
			if (info.has("flags")) {
				event.setFlags(info.get("flags").getIntValue());
			}

			// A missing key removes the stored value, so a value from an earlier sync does not
			// stay behind after the server drops it.
			if (info.has("xtsd")) {
				e.putString("xtsd_"+mEvtId, info.get("xtsd").getTextValue());
			} else {
				e.remove("xtsd_"+mEvtId);
			}
			if (info.has("xtsite")) {
				e.putString("xtsite_"+mEvtId, info.get("xtsite").getTextValue());
			} else {
				e.remove("xtsite_"+mEvtId);
			}
			// Reached only when every field has mapped, so a failed mapping leaves both preference
			// values as they were.
			e.commit();
		} catch (Exception x) {
			LogManager.log(Log.VERBOSE, getClass().getName(), "Exception", x);
			throw new JsonMapperException("Exception", x);
		}
		return event;
	}

	@Override
	public void persist(JsonParser rootJP) throws JsonMapperException,
			JsonProcessingException, IOException {
		// readTree consumes the whole value at the parser's current position and builds the tree
		// that map reads.
		InfoEvent entity = (InfoEvent) map(mMapper.readTree(rootJP));

		if (entity != null) {
			InfoEventDao dao = mSession.getInfoEventDao();
			// Sets the app-wide time zone from the event, when it has one, before the row is
			// stored. The row is always replaced, whatever mUpdate says.
			if (entity.getTimezone() != null) {
				Application.setTimeZone(TimeZone.getTimeZone(entity.getTimezone()));
			}
			dao.insertOrReplaceInTx(entity);
		}
	}
}
