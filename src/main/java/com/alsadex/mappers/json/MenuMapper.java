/*
 * Replaces one event's home-screen menu from a JSON object. The event's stored home buttons and
 * top buttons are deleted first, then rebuilt from the "buttons" and "topbuttons" arrays, while
 * "lines" is kept in shared preferences. Because the delete runs before parsing, a payload missing
 * one of the arrays leaves the event with no buttons of that kind.
 */
package com.alsadex.mappers.json;

import android.content.SharedPreferences;

import com.alsadex.Application;
import com.alsadex.entities.AbstractPojo;
import com.alsadex.greendaodatabase.DaoSession;
import com.alsadex.greendaodatabase.HomeButton;
import com.alsadex.greendaodatabase.HomeButtonDao;
import com.alsadex.greendaodatabase.HomeTopButton;
import com.alsadex.greendaodatabase.HomeTopButtonDao;
import com.alsadex.mappers.exception.JsonMapperException;

import java.io.IOException;

import org.codehaus.jackson.JsonNode;
import org.codehaus.jackson.JsonParseException;
import org.codehaus.jackson.JsonParser;
import org.codehaus.jackson.JsonToken;
import org.codehaus.jackson.map.ObjectMapper;

public class MenuMapper extends AbstractJsonPartsMapper {

    public MenuMapper(ObjectMapper mapper, long evtId, DaoSession session, boolean update) {
        super(mapper, evtId, session, update);
    }

    @Override
    public AbstractPojo map(JsonNode jn) throws JsonMapperException {
        return null;
    }

    @Override
    public void persist(JsonParser jp) throws JsonMapperException, JsonParseException, IOException {
        HomeButtonDao btnDAO = mSession.getHomeButtonDao();
        HomeTopButtonDao topBtnDAO = mSession.getHomeTopButtonDao();

        SharedPreferences preferences = Application.getPreferences();
        SharedPreferences.Editor editor = preferences.edit();

        // Deleting by event before reading makes the payload fully replace the stored buttons
        // instead of merging with them.
        btnDAO.queryBuilder().where(HomeButtonDao.Properties.Evt_id.eq(mEvtId)).buildDelete().executeDeleteWithoutDetachingEntities();
        topBtnDAO.queryBuilder().where(HomeTopButtonDao.Properties.Evt_id.eq(mEvtId)).buildDelete().executeDeleteWithoutDetachingEntities();

        while (jp.nextToken() != JsonToken.END_OBJECT) {
            if (jp.getCurrentName().equals("lines")) {
                jp.nextToken();
                // Key example: event 12 gives "evt_12_menu_lines"; the value is committed at once
                // rather than at the end.
                editor.putInt("evt_" + mEvtId + "_menu_lines", jp.getIntValue());
                editor.commit();
            }
            if (jp.getCurrentName().equals("buttons")) {
                jp.nextToken();
                while (jp.nextToken() != JsonToken.END_ARRAY) { // iterate through all buttons
                    // The parser sits on the button's opening object, so readValue reads that one
                    // button and leaves the parser on its closing token, ready for the loop's next
                    // step.
                    HomeButton b = mMapper.readValue(jp, HomeButton.class);
                    b.setEvt_id(mEvtId);
                    // With update set, an existing key is replaced; otherwise a plain insert
                    // expects a new key.
                    if (mUpdate)
                        btnDAO.insertOrReplaceInTx(b);
                    else
                        btnDAO.insertInTx(b);
                }
            }
            if (jp.getCurrentName().equals("topbuttons")) {
                jp.nextToken();
                while (jp.nextToken() != JsonToken.END_ARRAY) { // iterate thru all buttons
                    HomeTopButton b = mMapper.readValue(jp, HomeTopButton.class);
                    b.setEvt_id(mEvtId);
                    if (mUpdate)
                        topBtnDAO.insertOrReplaceInTx(b);
                    else
                        topBtnDAO.insertInTx(b);
                }
            }
        }
    }
}
