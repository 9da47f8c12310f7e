/*
 * Streams an exhibitor section of a JSON document through a Jackson parser into greenDAO tables:
 * exhibitors, exhibitor categories, and link rows that tie an exhibitor to categories, products
 * and map positions. persist takes the five DAOs from the session, then walks the root object and
 * passes the parser to categoriesTask or exhibitorsTask, which go down into their "delete" and
 * "list" arrays. Some settings go to SharedPreferences or ExhibitorModuleProvider, keyed or scoped
 * by the event id. The DAO fields and the current exhibitor in exhib are state shared by the
 * private methods, so those methods work only once persist has set the DAOs. For most writes,
 * mUpdate chooses insert-or-replace over a plain insert.
 */
package com.alsadex.mappers.json;

import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Log;

import com.alsadex.Application;
import com.alsadex.entities.AbstractPojo;
import com.alsadex.greendaodatabase.AExhibCate;
import com.alsadex.greendaodatabase.AExhibCateDao;
import com.alsadex.greendaodatabase.AExhibProduct;
import com.alsadex.greendaodatabase.AExhibProductDao;
import com.alsadex.greendaodatabase.AMapExhibitor;
import com.alsadex.greendaodatabase.AMapExhibitorDao;
import com.alsadex.greendaodatabase.CategoryExhib;
import com.alsadex.greendaodatabase.CategoryExhibDao;
import com.alsadex.greendaodatabase.DaoSession;
import com.alsadex.greendaodatabase.Exhibitor;
import com.alsadex.greendaodatabase.ExhibitorDao;
import com.alsadex.mappers.exception.JsonMapperException;
import com.alsadex.providers.moduleproviders.ExhibitorModuleProvider;
import com.alsadex.utils.LogManager;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.codehaus.jackson.JsonNode;
import org.codehaus.jackson.JsonParseException;
import org.codehaus.jackson.JsonParser;
import org.codehaus.jackson.JsonProcessingException;
import org.codehaus.jackson.JsonToken;
import org.codehaus.jackson.map.JsonMappingException;
import org.codehaus.jackson.map.ObjectMapper;

public class ExhibitorMapper extends AbstractJsonPartsMapper {

    /**
     * Null until persist assigns them; every task method below depends on that.
     */
    private AExhibCateDao aecDAO;
    private AExhibProductDao aepDAO;
    private AMapExhibitorDao ameDAO;
    private CategoryExhibDao cateDAO;
    private ExhibitorDao exhibDAO;

    public ExhibitorMapper(ObjectMapper objectMapper, long idEvent, DaoSession dao,
                           boolean needUpdate) {
        super(objectMapper, idEvent, dao, needUpdate);
    }

    @Override
    public AbstractPojo map(JsonNode root) throws JsonMapperException {
        // This section is handled only by streaming through persist, so the tree form gives no
        // object.
        return null;
    }

    @Override
    public void persist(JsonParser rootJP) throws JsonMapperException, JsonParseException,
            IOException {

        // These must be assigned before the loop, because both tasks and their helpers read the
        // fields.
        exhibDAO = mSession.getExhibitorDao();
        cateDAO = mSession.getCategoryExhibDao();
        aecDAO = mSession.getAExhibCateDao();
        aepDAO = mSession.getAExhibProductDao();
        ameDAO = mSession.getAMapExhibitorDao();

        // Only the root's closing brace should end this loop, so each task must consume its whole
        // sub-object, including the closing token. After a task returns, the next nextToken moves
        // past that closing token.
        while (rootJP.nextToken() != JsonToken.END_OBJECT) {
            if ("categories".equals(rootJP.getCurrentName())) {
                // Moves from the field name to the START_OBJECT of its value, which the task
                // expects to be the current token.
                rootJP.nextToken();
                categoriesTask(rootJP);
            }
            if ("exhibitors".equals(rootJP.getCurrentName())) {
                rootJP.nextToken();
                exhibitorsTask(rootJP);
            }
            if("extras".equals(rootJP.getCurrentName())) {
                rootJP.nextToken();
                SharedPreferences prefs = Application.getPreferences();
                SharedPreferences.Editor edit = prefs.edit();
                // The key carries the event id, so event 12 stores its text under
                // "exhib_extras_12". commit writes the value synchronously before parsing goes on.
                edit.putString("exhib_extras_"+mEvtId, rootJP.getText());
                edit.commit();
            }
        }
    }

    /**
     * Holds the exhibitor being built by exhibitorsAddTask. parseExhibConferences and
     * parseExhibSpeakers write into this field rather than taking a parameter, so they are valid
     * only while exhibitorsAddTask is filling it.
     */
    private Exhibitor exhib = null;
    private Iterator<JsonNode> roots = null;
    private AExhibCate aec = null;
    private AExhibProduct aep = null;
    /**
     * Receives the split parts of the location string that parseExhibLocs is reading.
     */
    private String[] item = null;
    private AMapExhibitor ame = null;
    /**
     * These three lists are reused for each exhibitor: they are cleared when each array element
     * starts, filled by the parse helpers, and written after the exhibitor row.
     */
    private List<AExhibProduct> aExhibProductList = new ArrayList<AExhibProduct>();
    private List<AExhibCate> aExhibCateList = new ArrayList<AExhibCate>();
    private List<AMapExhibitor> aMapExhibitorList = new ArrayList<AMapExhibitor>();

    /**
     * Walks the "exhibitors" object one key at a time. "delete" and "list" go to array handlers.
     * "sort" and "headh" go to per-event preferences. "ddedoctxt" and "ddedoc" set values on
     * ExhibitorModuleProvider. Keys with scalar values that match none of these are passed over
     * token by token.
     */
    private void exhibitorsTask(JsonParser elements) throws JsonParseException,
            IOException {

        while (elements.nextToken() != JsonToken.END_OBJECT) {
            if ("delete".equals(elements.getCurrentName())) {
                elements.nextToken();
                exhibitorsDeleteTask(elements);
            } else if ("list".equals(elements.getCurrentName())) {
                elements.nextToken();
                exhibitorsAddTask(elements);
            } else if ("sort".equals(elements.getCurrentName())) {
                SharedPreferences.Editor e = Application.getPreferences().edit();
                // nextTextValue moves to the value and returns it when it is a string, otherwise
                // null; that value is what gets stored.
                e.putString("exhibsort_" + mEvtId, elements.nextTextValue());
                e.commit();
            } else if ("headh".equals(elements.getCurrentName())) {
                SharedPreferences.Editor e = Application.getPreferences().edit();
                // nextIntValue moves to the value and returns it when it is an integer, otherwise
                // the default 1.
                e.putInt("exhibheadh_" + mEvtId, elements.nextIntValue(1));
                e.commit();
            } else if ("ddedoctxt".equals(elements.getCurrentName())) {
                elements.nextToken();
                ExhibitorModuleProvider.getInstance().setDdeDocTxt(elements.getText());
            } else if("ddedoc".equals(elements.getCurrentName())) {

                // All three flags start false, so a missing, empty or unmatched "ddedoc" value
                // turns each option off.
                boolean ddedocqrcode = false;
                boolean ddedocnfc = false;
                boolean ddedocsheet = false;

                elements.nextToken();
                String str = elements.getText();

                if(!TextUtils.isEmpty(str)) {
                    // Matching is exact and case-sensitive, with no trimming. "QRCODE,SHEET" sets
                    // the QR code and sheet flags and leaves NFC off, while "QRCODE, NFC" misses
                    // NFC because of the space.
                    String[] split = str.split(",");

                    // Needed because a string made only of commas, such as ",", splits into an
                    // empty array.
                    if(split.length > 0) {
                        for (String s : split) {
                            if ("QRCODE".equals(s)) {
                                ddedocqrcode = true;
                            } else if ("NFC".equals(s)) {
                                ddedocnfc = true;
                            } else if ("SHEET".equals(s)) {
                                ddedocsheet = true;
                            }
                        }
                    }
                }

                ExhibitorModuleProvider.getInstance().setDdeDocNfc(ddedocnfc);
                ExhibitorModuleProvider.getInstance().setDdeDocQRCode(ddedocqrcode);
                ExhibitorModuleProvider.getInstance().setDdeDocSheet(ddedocsheet);
            }
        }
    }

    /**
     * Each element of the array is an exhibitor id. The exhibitor row, its product links and its
     * category links are removed only for this event. greenDAO's
     * executeDeleteWithoutDetachingEntities deletes with SQL and leaves any cached entity objects
     * in the session as they are.
     */
    private void exhibitorsDeleteTask(JsonParser elements) throws JsonParseException,
            IOException {

        while (elements.nextToken() != JsonToken.END_ARRAY) {
            long id = elements.getLongValue();

            exhibDAO
                    .queryBuilder()
                    .where(ExhibitorDao.Properties.Evt_id.eq(mEvtId),
                            ExhibitorDao.Properties.Id.eq(id)).buildDelete()
                    .executeDeleteWithoutDetachingEntities();
            aepDAO
                    .queryBuilder()
                    .where(AExhibProductDao.Properties.ExhId.eq(id),
                            AExhibProductDao.Properties.Evt_id.eq(mEvtId))
                    .buildDelete().executeDeleteWithoutDetachingEntities();
            aecDAO
                    .queryBuilder()
                    .where(AExhibCateDao.Properties.ExhId.eq(id),
                            AExhibCateDao.Properties.Evt_id.eq(mEvtId))
                    .buildDelete().executeDeleteWithoutDetachingEntities();
            // Map-position rows have no event filter here, so every location row with this
            // exhibitor id is removed.
            ameDAO.queryBuilder()
                    .where(AMapExhibitorDao.Properties.ExhId.eq(id)).buildDelete()
                    .executeDeleteWithoutDetachingEntities();
        }
    }

    /**
     * Each element of the "list" array is one exhibitor object. Its row is written, and then its
     * category, product and location links are replaced by the ones parsed from the element.
     */
    private void exhibitorsAddTask(JsonParser jp)
            throws JsonParseException, JsonProcessingException, IOException {

        while (jp.nextToken() != JsonToken.END_ARRAY) {

            notifyProgress(jp);

            // Clearing first keeps the previous exhibitor's links from being written again under
            // this one.
            aExhibCateList.clear();
            aExhibProductList.clear();
            aMapExhibitorList.clear();

            try {
                // A new object is made for each element, so the exhib check below passes even when
                // a caught error has cut the field loop short; in that case the fields read so far
                // are still stored.
                exhib = new Exhibitor();
                exhib.setEvt_id(mEvtId);
                // Products, categories and locations copy exhib.getId() while they are parsed. An
                // "id" key placed after them in the object leaves those link rows with whatever id
                // was set before it.
                while (jp.nextToken() != JsonToken.END_OBJECT) {
                    if ("id".equals(jp.getCurrentName())) {
                        jp.nextToken();
                        exhib.setId(jp.getLongValue());
                    } else if ("highlighted".equals(jp.getCurrentName())) {
                        jp.nextToken();
                        exhib.setHighlighted(jp.getIntValue());
                    } else if ("name".equals(jp.getCurrentName())) {
                        jp.nextToken();
                        exhib.setName(jp.getText());
                    } else if ("icon".equals(jp.getCurrentName())) {
                        jp.nextToken();
                        exhib.setIcon(jp.getText());
                    } else if ("hall".equals(jp.getCurrentName())) {
                        jp.nextToken();
                        exhib.setHall(jp.getText());
                    } else if ("stand".equals(jp.getCurrentName())) {
                        jp.nextToken();
                        exhib.setStand(jp.getText());
                    } else if ("company".equals(jp.getCurrentName())) {
                        jp.nextToken();
                        exhib.setCompany(jp.getText());
                    } else if ("address".equals(jp.getCurrentName())) {
                        jp.nextToken();
                        exhib.setAddress(jp.getText());
                    } else if ("country".equals(jp.getCurrentName())) {
                        jp.nextToken();
                        exhib.setCountry(jp.getText());
                    } else if ("web".equals(jp.getCurrentName())) {
                        jp.nextToken();
                        exhib.setWeb(jp.getText());
                    } else if ("email".equals(jp.getCurrentName())) {
                        jp.nextToken();
                        exhib.setEmail(jp.getText());
                    } else if ("tel".equals(jp.getCurrentName())) {
                        jp.nextToken();
                        exhib.setTel(jp.getText());
                    } else if ("fax".equals(jp.getCurrentName())) {
                        jp.nextToken();
                        exhib.setFax(jp.getText());
                    } else if ("desc".equals(jp.getCurrentName())) {
                        jp.nextToken();
                        exhib.setDesc(jp.getText());
                    } else if ("docs".equals(jp.getCurrentName())) {
                        jp.nextToken();
                        exhib.setDocs(jp.getText());
                    }
                    else if ("extra1".equals(jp.getCurrentName())) {
                        jp.nextToken();
                        exhib.setExtra1(jp.getText());
                    }
                    else if ("extra2".equals(jp.getCurrentName())) {
                        jp.nextToken();
                        exhib.setExtra2(jp.getText());
                    }
                    else if ("extra3".equals(jp.getCurrentName())) {
                        jp.nextToken();
                        exhib.setExtra3(jp.getText());
                    } else if ("cname".equals(jp.getCurrentName())) {
                        jp.nextToken();
                        exhib.setCname(jp.getText());
                    } else if ("cfunction".equals(jp.getCurrentName())) {
                        jp.nextToken();
                        exhib.setCfunction(jp.getText());
                    } else if ("cemail".equals(jp.getCurrentName())) {
                        jp.nextToken();
                        exhib.setCemail(jp.getText());
                    } else if ("cphone".equals(jp.getCurrentName())) {
                        jp.nextToken();
                        exhib.setCphone(jp.getText());
                    } else if ("conferences".equals(jp.getCurrentName())) {
                        jp.nextToken();
                        parseExhibConferences(jp);
                    } else if ("speakers".equals(jp.getCurrentName())) {
                        jp.nextToken();
                        parseExhibSpeakers(jp);
                    } else if ("products".equals(jp.getCurrentName())) {
                        jp.nextToken();
                        parseExhibProducts(jp, aExhibProductList, exhib);
                    } else if ("categories".equals(jp.getCurrentName())) {
                        jp.nextToken();
                        parseExhibCategories(jp, aExhibCateList, exhib);
                    } else if ("locs".equals(jp.getCurrentName())) {
                        jp.nextToken();
                        parseExhibLocs(jp, aMapExhibitorList, exhib);
                    }
                }
            } catch (JsonParseException e) {
                LogManager.log(Log.WARN, getClass().getName(),
                        "JsonParseException", e);
            } catch (JsonMappingException e) {
                LogManager.log(Log.WARN, getClass().getName(),
                        "JsonMappingException", e);
            } catch (IOException e) {
                LogManager.log(Log.WARN, getClass().getName(), "IOException", e);
            }

            if (exhib != null) {
                if (mUpdate) {
                    // A plain insert expects the key to be new. insertOrReplace replaces an
                    // existing row with the same key.
                    exhibDAO.insertOrReplaceInTx(exhib);
                } else {
                    exhibDAO.insertInTx(exhib);
                }

                // Old links are deleted before the new lists are inserted, so the element's lists
                // replace the exhibitor's links completely, and an empty list leaves none.
                // Location rows are again matched by exhibitor id alone.
                aecDAO
                        .queryBuilder()
                        .where(AExhibCateDao.Properties.ExhId.eq(exhib.getId()),
                                AExhibCateDao.Properties.Evt_id.eq(mEvtId))
                        .buildDelete().executeDeleteWithoutDetachingEntities();
                aepDAO
                        .queryBuilder()
                        .where(AExhibProductDao.Properties.ExhId.eq(exhib.getId()),
                                AExhibProductDao.Properties.Evt_id.eq(mEvtId))
                        .buildDelete().executeDeleteWithoutDetachingEntities();
                ameDAO.queryBuilder()
                        .where(AMapExhibitorDao.Properties.ExhId.eq(exhib.getId()))
                        .buildDelete().executeDeleteWithoutDetachingEntities();

                // Each link row is written in its own transaction call, with the same mUpdate
                // choice as the exhibitor row.
                for (AExhibProduct aep : aExhibProductList) {
                    if (mUpdate) {
                        aepDAO.insertOrReplaceInTx(aep);
                    } else {
                        aepDAO.insertInTx(aep);
                    }
                }

                for (AExhibCate aec : aExhibCateList) {
                    if (mUpdate) {
                        aecDAO.insertOrReplaceInTx(aec);
                    } else {
                        aecDAO.insertInTx(aec);
                    }
                }

                for (AMapExhibitor ame : aMapExhibitorList) {
                    if (mUpdate) {
                        ameDAO.insertOrReplaceInTx(ame);
                    } else {
                        ameDAO.insertInTx(ame);
                    }
                }
            }
        }
    }

    /**
     * Each element is a string "mapId,x,y". For example, "7,120.5,88" gives map 7 at x 120.5 and y
     * 88. A row is added to the list only after all three parts have parsed.
     */
    private void parseExhibLocs(JsonParser jp, List<AMapExhibitor> aMapExhibitorList,
                                Exhibitor exhibitor) throws IOException {
        while (jp.nextToken() != JsonToken.END_ARRAY) {
            AMapExhibitor ame = new AMapExhibitor();
            ame.setExhId(exhibitor.getId());
            item = jp.getText().split(",");
            try {
                ame.setMapId(Long.parseLong(item[0]));
                ame.setX(Float.parseFloat(item[1]));
                ame.setY(Float.parseFloat(item[2]));
                aMapExhibitorList.add(ame);
            } catch (ArrayIndexOutOfBoundsException e) {
                // incomplete "mapId,x,y" entries are skipped
            } catch (NumberFormatException e) {
                // entries with an empty or non-numeric part are skipped
            }
        }
    }

    /**
     * Each element is a category id. It becomes a link row holding this event, the exhibitor's
     * current id and that category.
     */
    private void parseExhibCategories(JsonParser jp,
                                      List<AExhibCate> aExhibCateList, Exhibitor exhibitor) throws IOException {
        while (jp.nextToken() != JsonToken.END_ARRAY) {
            AExhibCate aec = new AExhibCate();
            aec.setEvt_id(mEvtId);
            aec.setExhId(exhibitor.getId());
            aec.setCateId(jp.getLongValue());
            aExhibCateList.add(aec);
        }
    }

    /**
     * Each element is a product id, turned into a link row in the same way as the categories.
     */
    private void parseExhibProducts(JsonParser jp,
                                    List<AExhibProduct> aExhibProductList, Exhibitor exhibitor)
            throws IOException {
        while (jp.nextToken() != JsonToken.END_ARRAY) {
            AExhibProduct aep = new AExhibProduct();
            aep.setEvt_id(mEvtId);
            aep.setExhId(exhibitor.getId());
            aep.setPdtId(jp.getLongValue());
            aExhibProductList.add(aep);
        }
    }

    /**
     * Joins the array into a comma-separated string: [3, 8, 15] becomes "3,8,15" and an empty
     * array becomes "". The bFirst flag keeps the result from starting with a comma.
     */
    private void parseExhibConferences(JsonParser jp) throws IOException {
        StringBuilder sb = new StringBuilder();
        boolean bFirst = true;
        while (jp.nextToken() != JsonToken.END_ARRAY) {
            if (!bFirst) {
                sb.append(',');
            } else {
                bFirst = false;
            }
            sb.append(jp.getText());
        }
        exhib.setLink_schedule(sb.toString());
    }

    /**
     * Same joining as for conferences, but the result goes to the speaker link instead of the
     * schedule link.
     */
    private void parseExhibSpeakers(JsonParser jp) throws IOException {
        StringBuilder sb = new StringBuilder();
        boolean bFirst = true;
        while (jp.nextToken() != JsonToken.END_ARRAY) {
            if (!bFirst) {
                sb.append(',');
            } else {
                bFirst = false;
            }
            sb.append(jp.getText());
        }
        exhib.setLink_speaker(sb.toString());
    }

    /**
     * Walks the "categories" object. "delete" is handled before "list" when it appears first, so
     * removals and additions follow the order of keys in the JSON.
     */
    private void categoriesTask(JsonParser elements) throws JsonParseException, IOException {

        while (elements.nextToken() != JsonToken.END_OBJECT) {
            if ("delete".equals(elements.getCurrentName())) {
                elements.nextToken();
                categoriesDeleteTask(elements);
            }
            if ("list".equals(elements.getCurrentName())) {
                elements.nextToken();
                categoriesAddTask(elements);
            }
        }
    }

    /**
     * For each category id, removes the category row for this event and every exhibitor link that
     * points to it. Only rows whose id matches are removed here; rows that name it as their parent
     * are kept.
     */
    private void categoriesDeleteTask(JsonParser elements) throws JsonParseException,
            IOException {

        while (elements.nextToken() != JsonToken.END_ARRAY) {
            long id = elements.getLongValue();

            cateDAO
                    .queryBuilder()
                    .where(CategoryExhibDao.Properties.Evt_id.eq(mEvtId),
                            CategoryExhibDao.Properties.Id.eq(id)).buildDelete()
                    .executeDeleteWithoutDetachingEntities();
            aecDAO
                    .queryBuilder()
                    .where(AExhibCateDao.Properties.CateId.eq(id),
                            AExhibCateDao.Properties.Evt_id.eq(mEvtId))
                    .buildDelete().executeDeleteWithoutDetachingEntities();
        }
    }

    /**
     * Each element is read as a whole tree so that saveCategory can bind it and still reach its
     * "subcats" array. Top-level categories are passed parent 0, meaning no parent.
     */
    private void categoriesAddTask(JsonParser elements)
            throws JsonParseException, JsonProcessingException, IOException {
        while (elements.nextToken() != JsonToken.END_ARRAY) {
            saveCategory(mMapper.readTree(elements), 0L);
        }
    }

    /**
     * Binds the node to a CategoryExhib and stores it, then recurses into "subcats" with this
     * category's id as their parent. A child is first saved without a parent and then saved again
     * with insertOrReplace once the parent is set, whatever mUpdate says. For example, category 5
     * with subcats [9] stores 5, stores 9, then rewrites 9 with parent 5.
     */
    private void saveCategory(JsonNode category, long parentId) {

        CategoryExhib cate = null;

        try {
            cate = mMapper.readValue(category, CategoryExhib.class);
            cate.setEvt_id(mEvtId);
        } catch (JsonParseException e) {
            LogManager.log(Log.WARN, getClass().getName(),
                    "JsonParseException", e);
        } catch (JsonMappingException e) {
            LogManager.log(Log.WARN, getClass().getName(),
                    "JsonMappingException", e);
        } catch (IOException e) {
            LogManager.log(Log.WARN, getClass().getName(), "IOException", e);
        }

        // When binding fails, cate stays null, so this node and all its subcategories are skipped.
        if (cate != null) {
            if (mUpdate) {
                cateDAO.insertOrReplace(cate);
            } else {
                cateDAO.insert(cate);
            }

            if (category.has("subcats")) {
                Iterator<JsonNode> nodeIterator = category.get("subcats")
                        .getElements();
                while (nodeIterator.hasNext()) {
                    saveCategory(nodeIterator.next(), cate.getId());
                }
            }

            // A parent id of 0 or less counts as none, so top-level rows keep the parent value
            // they were bound with.
            if (parentId > 0) {
                cate.setParentId(parentId);
                cateDAO.insertOrReplace(cate);
            }
        }
    }
}
