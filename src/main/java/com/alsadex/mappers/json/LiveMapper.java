/*
 * Stores an event's live-section settings in the app's shared preferences, under keys prefixed
 * with the event id. persist walks the top-level object, hands the news and twitter objects to
 * parsers that read each one whole as a tree, and steps past the wall object field by field. All
 * writes go through one editor that is committed once at the end.
 */
package com.alsadex.mappers.json;

import android.content.SharedPreferences;

import com.alsadex.Application;
import com.alsadex.entities.AbstractPojo;
import com.alsadex.greendaodatabase.DaoSession;
import com.alsadex.mappers.exception.JsonMapperException;

import java.io.IOException;

import org.codehaus.jackson.JsonNode;
import org.codehaus.jackson.JsonParser;
import org.codehaus.jackson.JsonProcessingException;
import org.codehaus.jackson.JsonToken;
import org.codehaus.jackson.map.ObjectMapper;

public class LiveMapper extends AbstractJsonPartsMapper {

	public LiveMapper(ObjectMapper mapper, long evtId, DaoSession daoSession,
			boolean sync) {
		super(mapper, evtId, daoSession, sync);
	}

	@Override
	public AbstractPojo map(JsonNode rootNode) throws JsonMapperException {
		return null;
	}

	@Override
	public void persist(JsonParser jp) throws JsonMapperException,
			JsonProcessingException, IOException {

		SharedPreferences prefs = Application.getPreferences();
		SharedPreferences.Editor edit = prefs.edit();
		
        while (jp.nextToken() != JsonToken.END_OBJECT) {
            if (jp.getCurrentName() != null) {
                if (jp.getCurrentName().equals("news")) {
                    jp.nextToken();
                    parseNewsInfos(jp, edit);
                } else if (jp.getCurrentName().equals("twitter")) {
					jp.nextToken();
					parseTwitterInfos(jp, edit);				
				} else if (jp.getCurrentName().equals("wall")) {
					jp.nextToken();
					parseWallInfos(jp, edit);
				}
            }
        }
        // Edits reach the preferences only here, so an exception thrown during parsing leaves the
        // stored settings unchanged.
        edit.commit();
	}

	private void parseTwitterInfos(JsonParser jp, SharedPreferences.Editor edit)
			throws JsonMapperException, JsonProcessingException, IOException {
		// readTree consumes the whole twitter object, leaving the parser on its END_OBJECT so
		// persist's loop continues with the next field.
		JsonNode rootNode = mMapper.readTree(jp);

		if (rootNode.has("name")) {
			String name = rootNode.get("name").getTextValue();
			
			// With event id 42 this key is "42_twitter_name"; when the field is absent, any
			// earlier stored value is left in place.
			edit.putString(mEvtId + "_twitter_name", name);
		}

		if (rootNode.has("order")) {
			// getIntValue yields 0 when the order node is not numeric.
			int order = rootNode.get("order").getIntValue();
			
			edit.putInt(mEvtId + "_twitter_order", order);
		}
	}
	
	private void parseNewsInfos(JsonParser jp, SharedPreferences.Editor edit)
			throws JsonMapperException, JsonProcessingException, IOException {
		// Same shape as parseTwitterInfos, writing the _news_name and _news_order keys instead.
		JsonNode rootNode = mMapper.readTree(jp);

		if (rootNode.has("name")) {
			String name = rootNode.get("name").getTextValue();
			
			edit.putString(mEvtId + "_news_name", name);
		}

		if (rootNode.has("order")) {
			int order = rootNode.get("order").getIntValue();
			
			edit.putInt(mEvtId + "_news_order", order);
		}
	}
	
	// Wall settings are read past but not stored.
	private void parseWallInfos(JsonParser jp, SharedPreferences.Editor edit)
			throws JsonMapperException, JsonProcessingException, IOException {
        // Each known name's value is stepped onto and dropped; the loop ends at the wall object's
        // END_OBJECT, so persist resumes after it.
        while (jp.nextToken() != JsonToken.END_OBJECT) {
            if (jp.getCurrentName() != null) {
                if (jp.getCurrentName().equals("auth")) {
                    jp.nextToken();
                } else if (jp.getCurrentName().equals("moderate")) {
                    jp.nextToken();
                } else if (jp.getCurrentName().equals("wallweb")) {
                    jp.nextToken();
                } else if (jp.getCurrentName().equals("twittertag")) {
                	jp.nextToken();
                }	
            }
        }	
	}
}
