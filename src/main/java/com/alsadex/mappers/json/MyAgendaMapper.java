/*
 * Stores agenda settings and agenda events in the local database. persist reads the "params"
 * object into a single settings row with id 1, together with its form fields. When that object's
 * "raz" flag is true, it also clears the stored events and groups. persistEvents is a separate
 * entry point for an events response: it reads the "result" array of groups and their events,
 * replacing every stored group and event, or throws when the response holds an "error". The event
 * and group DAO fields are set only by persistParams (on reset) and by persistEvents, and
 * parseEventResult relies on them.
 */
package com.alsadex.mappers.json;

import android.util.Log;

import com.alsadex.Application;
import com.alsadex.entities.AbstractPojo;
import com.alsadex.exception.GoomeoException;
import com.alsadex.greendaodatabase.DaoSession;
import com.alsadex.greendaodatabase.MyAgenda;
import com.alsadex.greendaodatabase.MyAgendaDao;
import com.alsadex.greendaodatabase.MyAgendaEvent;
import com.alsadex.greendaodatabase.MyAgendaEventDao;
import com.alsadex.greendaodatabase.MyAgendaForm;
import com.alsadex.greendaodatabase.MyAgendaFormDao;
import com.alsadex.greendaodatabase.MyAgendaGroup;
import com.alsadex.greendaodatabase.MyAgendaGroupDao;
import com.alsadex.mappers.exception.JsonMapperException;
import com.alsadex.utils.LogManager;

import java.io.IOException;
import java.text.SimpleDateFormat;

import org.codehaus.jackson.JsonNode;
import org.codehaus.jackson.JsonParseException;
import org.codehaus.jackson.JsonParser;
import org.codehaus.jackson.JsonProcessingException;
import org.codehaus.jackson.JsonToken;
import org.codehaus.jackson.map.JsonMappingException;
import org.codehaus.jackson.map.ObjectMapper;

public class MyAgendaMapper extends AbstractJsonPartsMapper {
    private MyAgendaDao myAgendaDao;
    private MyAgendaFormDao myAgendaFormDao;
    /**
     * Null until persistParams performs a reset or persistEvents runs.
     */
    private MyAgendaEventDao myAgendaEventDao;
    private MyAgendaGroupDao myAgendaGroupDao;

    public MyAgendaMapper(ObjectMapper mapper, long evtId, DaoSession session, boolean update) {
        super(mapper, evtId, session, update);
    }

    @Override
    public AbstractPojo map(JsonNode jp) throws JsonMapperException {
        return null;
    }

    @Override
    public void persist(JsonParser jp) throws JsonMapperException, JsonProcessingException, IOException {
        // Only these two DAOs are needed for params; the event and group DAOs are fetched when
        // they are used.
        myAgendaDao = mSession.getMyAgendaDao();
        myAgendaFormDao = mSession.getMyAgendaFormDao();
        while (jp.nextToken() != JsonToken.END_OBJECT) {
            if (jp.getCurrentName().equals("params")) {
                jp.nextToken();
                persistParams(jp);
            }
        }
    }

    public void persistParams(JsonParser jp) throws IOException {
        MyAgenda myagendaParams = new MyAgenda();
        // The settings table keeps a single row; fixing id 1 up front lets the form items parsed
        // below reference it before the row is written.
        myagendaParams.setId(1L);
        while (jp.nextToken() != JsonToken.END_OBJECT) {
            if (jp.getCurrentName().equals("driver")) {
                jp.nextToken();
                myagendaParams.setDriver(jp.getText());
                continue;
            }
            if (jp.getCurrentName().equals("help")) {
                jp.nextToken();
                myagendaParams.setHelp(jp.getText());
                continue;
            }
            if (jp.getCurrentName().equals("raz")) {
                // nextBooleanValue advances onto the value itself and returns null when it is not
                // a boolean, so no separate nextToken is needed.
                myagendaParams.setRaz(jp.nextBooleanValue());
                continue;
            }
            if (jp.getCurrentName().equals("form")) {
                jp.nextToken();
                persistForm(myagendaParams, jp);
            }
        }
        // Every row is removed before the insert, so the table ends with just this row whether or
        // not update is set.
        myAgendaDao.deleteAll();
        if (mUpdate)
            myAgendaDao.insertOrReplace(myagendaParams);
        else
            myAgendaDao.insert(myagendaParams);

        // "raz" asks for a reset of the stored agenda events and groups
        if (myagendaParams.getRaz() != null) {
            // A missing or non-boolean "raz" leaves getRaz null, which the outer check skips; only
            // true triggers the reset.
            if (myagendaParams.getRaz()) {
                myAgendaEventDao = mSession.getMyAgendaEventDao();
                myAgendaGroupDao = mSession.getMyAgendaGroupDao();
                myAgendaEventDao.deleteAll();
                myAgendaGroupDao.deleteAll();
            }
        }
    }

    private void persistForm(MyAgenda agenda, JsonParser jp) throws IOException {

        // Form items are replaced as a whole: all stored items are dropped before the array is
        // read.
        myAgendaFormDao.deleteAll();

        while (jp.nextToken() != JsonToken.END_ARRAY) {
            MyAgendaForm formItem = new MyAgendaForm();
            formItem.setMyagendaId(agenda.getId());
            // Each recognised key reads its value right after its name; for "secure",
            // nextBooleanValue does the advance itself.
            while (jp.nextToken() != JsonToken.END_OBJECT) {
                if (jp.getCurrentName().equals("type")) {
                    jp.nextToken();
                    formItem.setType(jp.getText());
                    continue;
                }
                if (jp.getCurrentName().equals("name")) {
                    jp.nextToken();
                    formItem.setName(jp.getText());
                    continue;
                }
                if (jp.getCurrentName().equals("fieldId")) {
                    jp.nextToken();
                    formItem.setFieldId(jp.getText());
                    continue;
                }
                if (jp.getCurrentName().equals("secure")) {
                    formItem.setSecure(jp.nextBooleanValue());
                    continue;
                }
            }
            if (mUpdate)
                myAgendaFormDao.insertOrReplace(formItem);
            else
                myAgendaFormDao.insert(formItem);
        }
    }

    /**
     * Expects the parser on the "result" field name. It clears all groups and events, steps onto
     * the array and reads each group object. A group "id" that is not an integer falls back to -1.
     * Each event takes the group id known at that moment, so events are linked correctly only when
     * "id" comes before "events" in the group object.
     */
    private void parseEventResult(JsonParser jp) throws IOException {
        myAgendaGroupDao.deleteAll();
        myAgendaEventDao.deleteAll();
        MyAgendaGroup myAgendaGroup;

        jp.nextToken();

        while (jp.nextToken() != JsonToken.END_ARRAY) {
            myAgendaGroup = new MyAgendaGroup();
            // Event dates are parsed in the application's time zone, as year-month-day, a literal
            // 'T', then hours:minutes:seconds.
            SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
            formatter.setTimeZone(Application.getTimeZone());
            while (jp.nextToken() != JsonToken.END_OBJECT) {
                if (jp.getCurrentName().equals("name")) {
                    jp.nextToken();
                    myAgendaGroup.setName(jp.getText());
                    continue;
                }
                if (jp.getCurrentName().equals("id")) {
                    myAgendaGroup.setId(jp.nextLongValue(-1L));
                    continue;
                }
                if (jp.getCurrentName().equals("events")) {
                    jp.nextToken();
                    while (jp.nextToken() != JsonToken.END_ARRAY) {
                        MyAgendaEvent event = null;
                        try {
                            // The event is read as a tree so that its "startDate" and "endDate"
                            // strings can then be parsed with the formatter and set on the event.
                            JsonNode root = mMapper.readTree(jp);
                            event = mMapper.readValue(root, MyAgendaEvent.class);
                            event.setNameId(myAgendaGroup.getId());
                            if (root.has("startDate")) {
                                try {
                                    event.setStartDate(formatter.parse(root.get("startDate").getTextValue()));
                                } catch (Exception e) {
                                    // An unparseable date is logged, and the event is still stored
                                    // without that date.
                                    LogManager.logError(e.getMessage());
                                }
                            }
                            if (root.has("endDate")) {
                                try {
                                    event.setEndDate(formatter.parse(root.get("endDate").getTextValue()));
                                } catch (Exception e) {
                                    LogManager.logError(e.getMessage());
                                }
                            }
                        } catch (JsonParseException ex) {
                            // Read errors are logged instead of thrown; an event whose mapping
                            // failed stays null and is not stored, and the loop goes on.
                            LogManager.log(Log.WARN, getClass().getName(), "JsonParseException", ex);
                        } catch (JsonMappingException ex) {
                            LogManager.log(Log.WARN, getClass().getName(), "JsonMappingException", ex);
                        } catch (IOException ex) {
                            LogManager.log(Log.WARN, getClass().getName(), "IOException", ex);
                        }

                        if (event != null) {
                            if (mUpdate)
                                myAgendaEventDao.insertOrReplace(event);
                            else
                                myAgendaEventDao.insert(event);
                        }
                    }
                }
            }
            // The group row is written after all its events, once its name and id have been read.
            if (mUpdate)
                myAgendaGroupDao.insertOrReplace(myAgendaGroup);
            else
                myAgendaGroupDao.insert(myAgendaGroup);
        }
    }

    /**
     * Entry point for an events response: it fetches the event and group DAOs itself, steps onto
     * the root object and stops at its end or at the end of input. An "error" field throws an
     * exception carrying the error text; if "result" came first, its groups and events have
     * already replaced the stored ones.
     */
    public void persistEvents(JsonParser jp) throws IOException, GoomeoException {
        myAgendaEventDao = mSession.getMyAgendaEventDao();
        myAgendaGroupDao = mSession.getMyAgendaGroupDao();
        jp.nextToken();

        while (jp.nextToken() != JsonToken.END_OBJECT && jp.getCurrentToken() != null) {
            if (jp.getCurrentName().equals("result")) {
                parseEventResult(jp);
                continue;
            }
            if (jp.getCurrentName().equals("error")) {
                jp.nextToken();
                throw new GoomeoException(null, jp.getText(), null, 1);
            }
        }
    }

}
