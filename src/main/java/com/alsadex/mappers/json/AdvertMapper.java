/*
 * Applies the adverts section of an event's JSON stream straight to the database: persist enters
 * the section object and advertsTask dispatches on each key to delete adverts, upsert adverts,
 * replace the event's configurations or save the section version. The helpers share one parser and
 * each must stop on its array's END_ARRAY for the key loop to resume; map returns null.
 */
package com.alsadex.mappers.json;

import android.content.SharedPreferences;
import android.util.Log;

import com.alsadex.Application;
import com.alsadex.entities.AbstractPojo;
import com.alsadex.greendaodatabase.Advert;
import com.alsadex.greendaodatabase.AdvertCfg;
import com.alsadex.greendaodatabase.AdvertCfgDao;
import com.alsadex.greendaodatabase.AdvertDao;
import com.alsadex.greendaodatabase.DaoSession;
import com.alsadex.mappers.exception.JsonMapperException;
import com.alsadex.utils.LogManager;

import java.io.IOException;

import org.codehaus.jackson.JsonNode;
import org.codehaus.jackson.JsonParseException;
import org.codehaus.jackson.JsonParser;
import org.codehaus.jackson.JsonProcessingException;
import org.codehaus.jackson.JsonToken;
import org.codehaus.jackson.map.ObjectMapper;

public class AdvertMapper extends AbstractJsonPartsMapper {


    /**
     * Set by persist, so the helpers only work once it has run.
     */
    private AdvertDao advDAO;
    private AdvertCfgDao cfgDao;
    private DaoSession session;

    public AdvertMapper(ObjectMapper mapper, long evtId, DaoSession session,
                        boolean u) {
        super(mapper, evtId, session, u);
    }

    @Override
    public AbstractPojo map(JsonNode jp) throws JsonMapperException {
        return null;
    }

    @Override
    public void persist(JsonParser jp) throws JsonMapperException,
            JsonProcessingException, IOException {
        // Takes the application-wide session, not the one given to the constructor.
        session = Application.getDaoSession();
        advDAO = session.getAdvertDao();
        cfgDao = session.getAdvertCfgDao();
        // Steps onto the section's START_OBJECT so the loop's first nextToken reaches a field
        // name.
        jp.nextToken();
        advertsTask(jp);
    }

    private void advertsTask(JsonParser root) throws JsonParseException,
            IOException {
        // Ends at the section's closing brace or at a token with no name; unmatched keys are
        // passed over one token at a time.
        while (root.nextToken() != JsonToken.END_OBJECT
                && root != null && root.getCurrentName() != null) {
            if (root.getCurrentName().equals("delete")) { // suppression
                // Moves onto START_ARRAY; the helper then reads up to the matching END_ARRAY.
                root.nextToken();
                deleteAdverts(root);

            } else if (root.getCurrentName().equals("list")) { // remplacement
                root.nextToken();
                insertAdverts(root);

            } else if (root.getCurrentName().equals("cfg")) {
                root.nextToken();
                insertAdvertCfg(root);

            } else if (root.getCurrentName().equals("version")) {
                // nextIntValue advances to the value and gives 0 if it is not an integer; for
                // event 42 the key is version_adv_42.
                int version = root.nextIntValue(0);
                SharedPreferences p = Application.getPreferences();
                SharedPreferences.Editor editor = p.edit();
                editor.putInt("version_adv_" + mEvtId, version);
                editor.commit();

            }

        }
    }

    private void deleteAdverts(JsonParser elements) throws JsonParseException, IOException {
        // Each element is a numeric advert id; the delete matches on id alone, whatever the event,
        // outside any transaction.
        while (elements.nextToken() != JsonToken.END_ARRAY ) {
            long id = elements.getLongValue();
            advDAO.queryBuilder().where(AdvertDao.Properties.Id.eq(id)).buildDelete().executeDeleteWithoutDetachingEntities();
        }

    }

    private void insertAdvertCfg(final JsonParser elements) {
        // The delete of the event's old configurations and all inserts commit together in one
        // transaction.
        session.runInTx(new Runnable() {

            @Override
            public void run() {
                try {
                    cfgDao.queryBuilder().where(AdvertCfgDao.Properties.Evt_id.eq(mEvtId)).buildDelete().executeDeleteWithoutDetachingEntities();

                    while (elements.nextToken() != JsonToken.END_ARRAY) {

                        // The parser sits on an element's START_OBJECT; readTree consumes the
                        // whole element, so the next nextToken reaches the next element or
                        // END_ARRAY.
                        JsonNode elem = mMapper.readTree(elements);
                        AdvertCfg cfg = mMapper.readValue(elem, AdvertCfg.class);

                        if (cfg != null) {
                            cfg.setEvt_id(mEvtId);
                            cfgDao.insertOrReplaceInTx(cfg);
                        }
                    }
                } catch (JsonParseException e) {
                    // Errors are logged and rethrown, so the transaction is rolled back and the
                    // previous configurations are kept.
                    LogManager.log(Log.VERBOSE, getClass().getName(),
                            "JsonParseException", e);
                    throw new RuntimeException(e);
                } catch (JsonProcessingException e) {
                    LogManager.log(Log.VERBOSE, getClass().getName(),
                            "JsonProcessingException", e);
                    throw new RuntimeException(e);

                } catch (IOException e) {
                    LogManager.log(Log.VERBOSE, getClass().getName(),
                            "IOException", e);
                    throw new RuntimeException(e);
                }
            }
        });
    }

    private void insertAdverts(final JsonParser elements) {
        // Nothing is deleted first: insertOrReplace overwrites rows sharing an advert's id and
        // leaves other adverts in place.
        session.runInTx(new Runnable() {
            @Override
            public void run() {
                try {
                    while (elements.nextToken() != JsonToken.END_ARRAY) {

                        JsonNode elem = mMapper.readTree(elements);
                        Advert advert = mMapper.readValue(elem, Advert.class);

                        if (advert != null) {
                            advert.setEvt_id(mEvtId);
                            advDAO.insertOrReplaceInTx(advert);
                        }
                    }
                } catch (JsonParseException e) {
                    // Errors are only logged, so run returns normally and the adverts inserted
                    // before the failure are committed.
                    LogManager.log(Log.VERBOSE, getClass().getName(),
                            "JsonParseException", e);
                } catch (JsonProcessingException e) {
                    LogManager.log(Log.VERBOSE, getClass().getName(),
                            "JsonProcessingException", e);

                } catch (IOException e) {
                    LogManager.log(Log.VERBOSE, getClass().getName(),
                            "IOException", e);
                }
            }
        });
    }

}
