/*
 * Saves one event's networking data. Settings from a JSON object go to shared preferences under
 * keys ending in the event id, while the "items" array replaces the stored network items in the
 * database. persist routes each known field to its handler and commits the preference editor once
 * at the end, only if a preference was written. persistItemsCount is a separate entry point that
 * forwards three named counts to the networking module provider.
 */
package com.alsadex.mappers.json;

import android.content.SharedPreferences;

import com.alsadex.Application;
import com.alsadex.entities.AbstractPojo;
import com.alsadex.greendaodatabase.DaoSession;
import com.alsadex.greendaodatabase.NetworkItem;
import com.alsadex.greendaodatabase.NetworkItemDao;
import com.alsadex.mappers.exception.JsonMapperException;
import com.alsadex.providers.moduleproviders.NetworkingModuleProvider;

import java.io.IOException;

import org.codehaus.jackson.JsonNode;
import org.codehaus.jackson.JsonParser;
import org.codehaus.jackson.JsonProcessingException;
import org.codehaus.jackson.JsonToken;
import org.codehaus.jackson.map.ObjectMapper;

public class NetworkingMapper extends AbstractJsonPartsMapper {

    private NetworkItemDao mDao;

    public NetworkingMapper(ObjectMapper mapper, long evtId, DaoSession session, boolean update) {
        super(mapper, evtId, session, update);

        // Fetched once at construction, so saveItems can use it on every persist call.
        mDao = session.getNetworkItemDao();
    }

    @Override
    public AbstractPojo map(JsonNode jn) throws JsonMapperException {
        return null;
    }

    @Override
    public void persist(JsonParser jp) throws JsonMapperException, JsonProcessingException, IOException {
        // Records whether any preference was put, so the editor is committed only when needed;
        // "items" does not set it because it writes to the database.
        boolean changes = false;

        SharedPreferences preferences = Application.getPreferences();
        SharedPreferences.Editor editor = preferences.edit();

        while (jp.nextToken() != JsonToken.END_OBJECT) {
            if ("connect".equals(jp.getCurrentName())) {
                jp.nextToken();
                saveConnections(jp, editor);
                changes = true;
                continue;
            }

            if ("items".equals(jp.getCurrentName())) {
                jp.nextToken();
                saveItems(jp);
                continue;
            }

            if ("mailtxt".equals(jp.getCurrentName())) {
                jp.nextToken();
                // Key example for event 12: "network_mailtxt_12"; the other settings follow the
                // same pattern.
                editor.putString(String.format("network_mailtxt_%d", mEvtId), jp.getText());
                changes = true;
                continue;
            }

            if ("mailbtn".equals(jp.getCurrentName())) {
                jp.nextToken();
                editor.putBoolean(String.format("network_mailbtn_%d", mEvtId), jp.getValueAsBoolean());
                changes = true;
                continue;
            }

            if ("cniltxt".equals(jp.getCurrentName())) {
                jp.nextToken();
                editor.putString(String.format("network_cniltxt_%d", mEvtId), jp.getText());
                changes = true;
                continue;
            }

            if ("gps".equals(jp.getCurrentName())) {
                jp.nextToken();
                // getValueAsInt gives 0 when the value cannot be read as an int.
                editor.putInt(String.format("network_gps_%d", mEvtId), jp.getValueAsInt());
                changes = true;
                continue;
            }
        }

        if (changes)
            editor.commit();
    }

    // stores the connection names as a single comma-separated string
    private void saveConnections(JsonParser jp, SharedPreferences.Editor edit) throws JsonMapperException, JsonProcessingException, IOException {
        // Example: ["a","b"] builds "a,b," and the trailing comma is cut to give "a,b"; an empty
        // array stores an empty string.
        String value = "";

        while (jp.nextToken() != JsonToken.END_ARRAY) {
            value += jp.getText() + ",";
        }

        if (value.length() > 0)
            value = value.substring(0, value.length() - 1);

        edit.putString(String.format("network_connect_%d", mEvtId), value);
    }

    private void saveItems(JsonParser jp) throws JsonMapperException, JsonProcessingException, IOException {
        // Every network item row is deleted, with no event filter, before the new array is
        // inserted, and items are stored without an event id being set.
        mDao.queryBuilder().buildDelete().executeDeleteWithoutDetachingEntities();

        while (jp.nextToken() != JsonToken.END_ARRAY) {
            JsonNode root = mMapper.readTree(jp);
            NetworkItem item = mMapper.readValue(root, NetworkItem.class);

            // A null mapping result is skipped; otherwise the item is inserted or replaced by its
            // key.
            if (item != null)
                mDao.insertOrReplaceInTx(item);
        }
    }

    /**
     * Reads an object whose "msge", "whogo" and "whothere" fields hold counts. After nextToken the
     * current name is still the field name, so each count is passed with its key. Values that
     * cannot be read as ints give 0, and the loop also stops if input ends before the closing
     * brace.
     */
    public void persistItemsCount(JsonParser jp) throws IOException {
        while (jp.nextToken() != JsonToken.END_OBJECT && jp.getCurrentToken() != null) {
            if ("msge".equals(jp.getCurrentName()) || "whogo".equals(jp.getCurrentName()) || "whothere".equals(jp.getCurrentName())) {
                jp.nextToken();
                NetworkingModuleProvider.getInstance().persistItemsCount(jp.getCurrentName(), jp.getValueAsInt(0));
            }
        }
    }

}
