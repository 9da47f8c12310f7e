/*
 * Applies one event's media payload to the local database. The payload is a top-level object whose
 * "categories" and "medias" sections each hold a "delete" array of ids and a "list" array of
 * entries. persist loads the three DAOs into fields, then walks the parser and hands each section
 * to task methods that delete or upsert rows scoped by the event id. Categories are stored
 * recursively with their sub-categories, and each media's category links are rewritten in the join
 * table. The task methods depend on the DAO fields, so they only work once persist has set them.
 */
package com.alsadex.mappers.json;

import com.alsadex.entities.AbstractPojo;
import com.alsadex.greendaodatabase.AMediaCate;
import com.alsadex.greendaodatabase.AMediaCateDao;
import com.alsadex.greendaodatabase.CategoryMedia;
import com.alsadex.greendaodatabase.CategoryMediaDao;
import com.alsadex.greendaodatabase.DaoSession;
import com.alsadex.greendaodatabase.Media;
import com.alsadex.greendaodatabase.MediaDao;
import com.alsadex.mappers.exception.JsonMapperException;

import java.io.IOException;
import java.util.Iterator;

import org.codehaus.jackson.JsonNode;
import org.codehaus.jackson.JsonParseException;
import org.codehaus.jackson.JsonParser;
import org.codehaus.jackson.JsonProcessingException;
import org.codehaus.jackson.JsonToken;
import org.codehaus.jackson.map.JsonMappingException;
import org.codehaus.jackson.map.ObjectMapper;

public class MediaMapper extends AbstractJsonPartsMapper {
    /**
     * The three DAOs are assigned at the start of persist and used by the delete and add tasks
     * below; until persist runs they are null.
     */
    private MediaDao mediaDAO;
    private CategoryMediaDao cateDAO;
    private AMediaCateDao aMediaDAO;

    public MediaMapper(ObjectMapper mapper, long evtId, DaoSession session, boolean update) {
        super(mapper, evtId, session, update);
    }

    @Override
    public AbstractPojo map(JsonNode jp) throws JsonMapperException {
        // Tree mapping is not used by this mapper; the whole payload is handled by streaming in
        // persist.
        return null;
    }

    @Override
    public void persist(JsonParser jp) throws JsonMapperException, JsonProcessingException, IOException {
        mediaDAO = mSession.getMediaDao();
        cateDAO = mSession.getCategoryMediaDao();
        aMediaDAO = mSession.getAMediaCateDao();


        // Each field name at this level selects a section, and nextToken then steps onto the
        // section's opening object so the task method starts inside it.
        while (jp.nextToken() != JsonToken.END_OBJECT) {
            if (jp.getCurrentName().equals("categories")) {
                jp.nextToken();
                categoriesTask(jp);
            }
            if (jp.getCurrentName().equals("medias")) {
                jp.nextToken();
                mediasTask(jp);
            }
        }
    }

    private void categoriesTask(JsonParser jp) throws JsonParseException, IOException {
        while (jp.nextToken() != JsonToken.END_OBJECT) {
            if (jp.getCurrentName().equals("delete")) {
                jp.nextToken();
                categoriesDeleteTask(jp);
            }
            if (jp.getCurrentName().equals("list")) {
                jp.nextToken();
                categoriesAddTask(jp);
            }
        }
    }

    private void categoriesDeleteTask(JsonParser jp) throws JsonParseException, IOException {
        long id;

        // Each array element is a category id; the category row and its media links are removed
        // only for this event, so rows of other events with the same id are not touched.
        while (jp.nextToken() != JsonToken.END_ARRAY) {
            id = jp.getLongValue();
            cateDAO.queryBuilder().where(
                    CategoryMediaDao.Properties.Evt_id.eq(mEvtId),
                    CategoryMediaDao.Properties.Id.eq(id)
            ).buildDelete().executeDeleteWithoutDetachingEntities();

            // Links are deleted by category id so that no join row still points at the removed
            // category.
            aMediaDAO.queryBuilder().where(AMediaCateDao.Properties.Evt_id.eq(mEvtId), AMediaCateDao.Properties.CateId.eq(id)).buildDelete().executeDeleteWithoutDetachingEntities();
        }

    }

    private void categoriesAddTask(JsonParser jp) throws JsonParseException, JsonProcessingException, IOException {

        // Each element is read as a whole tree, which leaves the parser on the element's closing
        // token; top-level entries pass 0 as parent, so no parent id is set for them.
        while (jp.nextToken() != JsonToken.END_ARRAY) {
            saveCategory(mMapper.readTree(jp), 0L);
        }

    }

    /**
     * Stores the category, then recurses into "subcats" with this category's id as parent.
     * Example: entry 5 holding subcat 7 inserts 5, then saveCategory(7's node, 5) inserts 7, finds
     * no subcats, sets parent 5 and writes 7 again; a parent value of 0 or less is never stored.
     */
    private void saveCategory(JsonNode root, long catParent) throws JsonParseException, JsonMappingException, IOException {
        CategoryMedia cat = mMapper.readValue(root, CategoryMedia.class);

        if (cat != null) {
            cat.setEvt_id(mEvtId);
            cateDAO.insertOrReplace(cat);
            if (root.has("subcats")) {
                Iterator<JsonNode> elements = root.get("subcats").getElements();
                while (elements.hasNext())
                    saveCategory(elements.next(), cat.getId());
            }
            // sub-categories are saved again once their parent is known: the row exists already
            if (catParent > 0) {
                cat.setParentId(catParent);
                cateDAO.insertOrReplaceInTx(cat);
            }
        }
    }

    /**
     * The section object has the same layout as the categories one: a "delete" id array and a
     * "list" entry array.
     */
    private void mediasTask(JsonParser jp) throws JsonParseException, IOException {
        while (jp.nextToken() != JsonToken.END_OBJECT) {
            if (jp.getCurrentName().equals("delete")) {
                jp.nextToken();
                mediasDeleteTask(jp);
            }
            if (jp.getCurrentName().equals("list")) {
                jp.nextToken();
                mediasAddTask(jp);
            }
        }
    }

    private void mediasDeleteTask(JsonParser jp) throws JsonParseException, IOException {
        long id;

        // Removes the media row and every category link of that media, both limited to this event.
        while (jp.nextToken() != JsonToken.END_ARRAY) {
            id = jp.getLongValue();
            mediaDAO.queryBuilder().where(
                    MediaDao.Properties.Evt_id.eq(mEvtId),
                    MediaDao.Properties.Id.eq(id)
            ).buildDelete().executeDeleteWithoutDetachingEntities();
            aMediaDAO.queryBuilder().where(AMediaCateDao.Properties.Evt_id.eq(mEvtId), AMediaCateDao.Properties.MediaId.eq(id)).buildDelete().executeDeleteWithoutDetachingEntities();
        }
    }

    private void mediasAddTask(JsonParser jp) throws JsonParseException, JsonMappingException, JsonProcessingException, IOException {

        while (jp.nextToken() != JsonToken.END_ARRAY) {
            notifyProgress(jp);
            // The element is read as a tree so that both the mapped Media fields and its raw
            // "categories" array can be used.
            JsonNode root = mMapper.readTree(jp);
            Media m = mMapper.readValue(root, Media.class);
            if (m != null) {
                m.setEvt_id(mEvtId);
                // With update set, a row with the same key is replaced; otherwise a plain insert
                // expects the key to be new.
                if (mUpdate)
                    mediaDAO.insertOrReplaceInTx(m);
                else
                    mediaDAO.insertInTx(m);

                // The media's existing links are cleared first, so the "categories" array replaces
                // the old set instead of adding to it; a media without that array ends up with no
                // links.
                aMediaDAO.queryBuilder().where(AMediaCateDao.Properties.Evt_id.eq(mEvtId), AMediaCateDao.Properties.MediaId.eq(m.getId())).buildDelete().executeDeleteWithoutDetachingEntities();

                if (root.has("categories")) {
                    Iterator<JsonNode> elements = root.get("categories").getElements();
                    while (elements.hasNext()) {
                        AMediaCate amc = new AMediaCate();
                        amc.setEvt_id(mEvtId);
                        // Each element is a category id, and one join row per element ties it to
                        // this media.
                        amc.setCateId(elements.next().getLongValue());
                        amc.setMediaId(m.getId());
                        if (mUpdate)
                            aMediaDAO.insertOrReplaceInTx(amc);
                        else
                            aMediaDAO.insertOrReplaceInTx(amc);
                    }
                }

            }
        }
    }
}
