/*
 * Stores the single badge object of a JSON stream: the parser's current value is read as a tree,
 * mapped to a Badge stamped with the event id, and written in place of the table's contents; map
 * returns null.
 */
package com.alsadex.mappers.json;

import com.alsadex.entities.AbstractPojo;
import com.alsadex.greendaodatabase.Badge;
import com.alsadex.greendaodatabase.BadgeDao;
import com.alsadex.greendaodatabase.DaoSession;
import com.alsadex.mappers.exception.JsonMapperException;

import java.io.IOException;

import org.codehaus.jackson.JsonNode;
import org.codehaus.jackson.JsonParser;
import org.codehaus.jackson.JsonProcessingException;
import org.codehaus.jackson.map.ObjectMapper;

public class BadgeMapper extends AbstractJsonPartsMapper {

    private BadgeDao dao;

    public BadgeMapper(ObjectMapper mapper, long evtId, DaoSession session,
                       boolean u) {
        super(mapper, evtId, session, u);
    }

    @Override
    public AbstractPojo map(JsonNode jp) throws JsonMapperException {
        return null;
    }

    @Override
    public void persist(JsonParser root) throws JsonMapperException,
            JsonProcessingException, IOException {

        dao = mSession.getBadgeDao();

        JsonNode elem = mMapper.readTree(root);
        Badge b = mMapper.readValue(elem, Badge.class);

        b.setEvt_id(mEvtId);

        // The delete has no condition, so badges of every event are removed before the new one is
        // written.
        dao.queryBuilder().buildDelete()
                .executeDeleteWithoutDetachingEntities();
        // Update mode upserts; otherwise a plain insert is used.
        if (mUpdate) {
            dao.insertOrReplaceInTx(b);
        } else {
            dao.insertInTx(b);
        }

    }
}
