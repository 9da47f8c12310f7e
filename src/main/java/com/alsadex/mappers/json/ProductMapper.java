/*
 * Streams a products-and-categories JSON object into the event's local greenDAO tables and
 * preferences. persist walks the top-level fields and hands the "categories" and "products" parts
 * to task methods, each of which applies a "delete" array of ids and then a "list" array of full
 * records. Product records also rebuild their category and exhibitor link rows, and categories are
 * saved recursively with their subcategories. The DAO fields are filled at the start of persist
 * and shared by every task method, and all rows are scoped by the event id from the base class.
 */
package com.alsadex.mappers.json;

import android.content.SharedPreferences;
import android.util.Log;

import com.alsadex.Application;
import com.alsadex.entities.AbstractPojo;
import com.alsadex.greendaodatabase.AExhibProduct;
import com.alsadex.greendaodatabase.AExhibProductDao;
import com.alsadex.greendaodatabase.AProductCate;
import com.alsadex.greendaodatabase.AProductCateDao;
import com.alsadex.greendaodatabase.CategoryProduct;
import com.alsadex.greendaodatabase.CategoryProductDao;
import com.alsadex.greendaodatabase.DaoSession;
import com.alsadex.greendaodatabase.Product;
import com.alsadex.greendaodatabase.ProductDao;
import com.alsadex.mappers.exception.JsonMapperException;
import com.alsadex.utils.LogManager;

import java.io.IOException;
import java.util.Iterator;

import org.codehaus.jackson.JsonNode;
import org.codehaus.jackson.JsonParseException;
import org.codehaus.jackson.JsonParser;
import org.codehaus.jackson.JsonProcessingException;
import org.codehaus.jackson.JsonToken;
import org.codehaus.jackson.map.JsonMappingException;
import org.codehaus.jackson.map.ObjectMapper;

/**
 * Product & Categories JSON Parser
 */
public class ProductMapper extends AbstractJsonPartsMapper {

    /**
     * Set from the session at the start of persist and used by every task method, so no task
     * method may run before persist.
     */
    private ProductDao pdtDAO;
    private CategoryProductDao cateDAO;
    private AProductCateDao apcDAO;
    private AExhibProductDao aepDAO;

    /**
     * Reused in turn for the "conferences" and "speakers" arrays of the current product; it holds
     * nothing between products.
     */
    private Iterator<JsonNode> roots = null;

    public ProductMapper(ObjectMapper mapper, long evtId, DaoSession session, boolean update) {
        super(mapper, evtId, session, update);
    }

    @Override
    public void persist(JsonParser root) throws JsonMapperException, JsonParseException, IOException {

        // The DAOs are fetched here rather than in the constructor, so each persist call uses the
        // session's current DAOs.
        pdtDAO = mSession.getProductDao();
        cateDAO = mSession.getCategoryProductDao();
        apcDAO = mSession.getAProductCateDao();
        aepDAO = mSession.getAExhibProductDao();

        // Each pass reads one top-level field name and tests it against all three keys in turn,
        // moving the parser onto that field's value before handing it on.
        while (root.nextToken() != JsonToken.END_OBJECT) {
            
            if (root.getCurrentName().equals("categories")) {
                root.nextToken();
                categoriesTask(root);
            }

            if (root.getCurrentName().equals("products")) {
                root.nextToken();
                productsTask(root);
            }
            
            if (root.getCurrentName().equals("extras")) {
                root.nextToken();
                // The raw text of the "extras" value is stored per event under "pdt_extras_" plus
                // the event id; commit writes it synchronously before parsing continues.
                SharedPreferences prefs = Application.getPreferences();
                SharedPreferences.Editor edit = prefs.edit();
                edit.putString("pdt_extras_" + mEvtId, root.getText());
                edit.commit();
            }

        }

    }

    /**
     * Dispatches the fields of the "products" object; the delete and list handlers each consume
     * their whole array, so the loop resumes at the next field name.
     */
    private void productsTask(JsonParser root) throws JsonParseException, IOException {

        while (root.nextToken() != JsonToken.END_OBJECT) {

            if (root.getCurrentName().equals("delete")) {
                root.nextToken();
                productsDeleteTask(root);
            } else if (root.getCurrentName().equals("list")) {
                root.nextToken();
                productsAddTask(root);
            } else if (root.getCurrentName().equals("headh")) {
                SharedPreferences.Editor editor = Application.getPreferences().edit();
                // nextIntValue moves to the value and returns it if it is an integer token,
                // otherwise the default 1.
                editor.putInt("productheadh_" + mEvtId , root.nextIntValue(1));
                editor.commit();
            }
        }
    }

    /**
     * Each id in the array removes the event's product row and also its category and exhibitor
     * link rows, so no links point at a deleted product.
     */
    private void productsDeleteTask(JsonParser root) throws JsonParseException, IOException {

        while (root.nextToken() != JsonToken.END_ARRAY) {
            final long id = root.getLongValue();

            pdtDAO.queryBuilder().where(ProductDao.Properties.Evt_id.eq(mEvtId), ProductDao.Properties.Id.eq(id))
                    .buildDelete().executeDeleteWithoutDetachingEntities();
            apcDAO.queryBuilder().where(AProductCateDao.Properties.PdtId.eq(id), AProductCateDao.Properties.Evt_id
                    .eq(mEvtId)).buildDelete().executeDeleteWithoutDetachingEntities();
            aepDAO.queryBuilder().where(AExhibProductDao.Properties.PdtId.eq(id), AExhibProductDao.Properties.Evt_id
                    .eq(mEvtId)).buildDelete().executeDeleteWithoutDetachingEntities();
        }

    }

    /**
     * Each array element is read as a whole tree, so one malformed product is logged and skipped
     * without losing the parser position for the rest of the array.
     */
    private void productsAddTask(JsonParser elements) throws JsonParseException, JsonProcessingException, IOException {
        JsonNode elem;
        Product pdt = null;
        while (elements.nextToken() != JsonToken.END_ARRAY) {
            notifyProgress(elements);
            elem = mMapper.readTree(elements);

            try {
                pdt = mMapper.readValue(elem, Product.class);
                pdt.setEvt_id(mEvtId);
            } catch (JsonParseException e) {
                LogManager.log(Log.WARN, this.getClass().getName(), "JsonParseException", e);
            } catch (JsonMappingException e) {
                LogManager.log(Log.WARN, this.getClass().getName(), "JsonMappingException", e);
            } catch (IOException e) {
                LogManager.log(Log.WARN, this.getClass().getName(), "IOException", e);
            }

            if (pdt != null) {

                // The conference ids are joined with commas, e.g. [4, 7, 9] gives "4,7,9" and an
                // empty array gives an empty string; a missing key leaves the parsed value
                // untouched.
                if (elem.has("conferences")) {
                    roots = elem.get("conferences").getElements();
                    final StringBuilder sb = new StringBuilder();

                    if (roots.hasNext()) {
                        sb.append(roots.next().getLongValue());
                    }

                    while (roots.hasNext()) {
                        sb.append(',');
                        sb.append(roots.next().getLongValue());
                    }

                    pdt.setLink_schedule(sb.toString());
                }

                if (elem.has("speakers")) {
                    roots = elem.get("speakers").getElements();
                    final StringBuilder sb = new StringBuilder();

                    if (roots.hasNext()) {
                        sb.append(roots.next().getLongValue());
                    }

                    while (roots.hasNext()) {
                        sb.append(',');
                        sb.append(roots.next().getLongValue());
                    }

                    pdt.setLink_speaker(sb.toString());
                }

                // In update mode an existing row with the same id is replaced; otherwise a plain
                // insert is done.
                if (this.mUpdate) {
                    pdtDAO.insertOrReplaceInTx(pdt);
                } else {
                    pdtDAO.insertInTx(pdt);
                }

                // The product's old category and exhibitor links are cleared before the new ones
                // are added, so a record's link arrays replace the stored links rather than adding
                // to them.
                apcDAO.queryBuilder().where(AProductCateDao.Properties.PdtId.eq(pdt.getId()), AProductCateDao.Properties.Evt_id.eq(mEvtId))
                        .buildDelete().executeDeleteWithoutDetachingEntities();
                
                aepDAO.queryBuilder().where(AExhibProductDao.Properties.PdtId.eq(pdt.getId()), AExhibProductDao.Properties.Evt_id.eq(mEvtId))
                .buildDelete().executeDeleteWithoutDetachingEntities();

                if (elem.has("categories")) {
                    // This local iterator hides the field of the same name.
                    Iterator<JsonNode> roots = elem.get("categories").getElements();
                    while (roots.hasNext()) {
                        AProductCate apc = new AProductCate();
                        apc.setEvt_id(mEvtId);
                        apc.setPdtId(pdt.getId());
                        apc.setCateId(roots.next().getLongValue());

                        if (this.mUpdate) {
                            apcDAO.insertOrReplaceInTx(apc);
                        } else {
                            apcDAO.insertInTx(apc);
                        }
                    }
                }
                
                if (elem.has("exhibitors")) {
                    Iterator<JsonNode> roots = elem.get("exhibitors").getElements();
                    while (roots.hasNext()) {
                        AExhibProduct aep = new AExhibProduct();
                        aep.setEvt_id(mEvtId);
                        aep.setPdtId(pdt.getId());
                        aep.setExhId(roots.next().getLongValue());

                        if (this.mUpdate) {
                            aepDAO.insertOrReplaceInTx(aep);
                        } else {
                            aepDAO.insertInTx(aep);
                        }
                    }
                }

                // a product that fails to parse must not reuse the previous one
                pdt = null;
            }
        }
    }

    /**
     * Dispatches the fields of the "categories" object, handling "delete" and "list" the same way
     * as for products.
     */
    private void categoriesTask(JsonParser root) throws JsonParseException, IOException {

        while (root.nextToken() != JsonToken.END_OBJECT) {

            if (root.getCurrentName().equals("delete")) {
                root.nextToken();
                categoriesDeleteTask(root);
            }

            if (root.getCurrentName().equals("list")) {
                root.nextToken();
                categoriesAddTask(root);
            }

        }

    }

    /**
     * Removes each listed category for this event together with every product link to it.
     */
    private void categoriesDeleteTask(JsonParser root) throws JsonParseException, IOException {

        while (root.nextToken() != JsonToken.END_ARRAY) {
            final long id = root.getLongValue();
            cateDAO.queryBuilder().where(CategoryProductDao.Properties.Evt_id.eq(mEvtId),
                    CategoryProductDao.Properties.Id.eq(id)).buildDelete().executeDeleteWithoutDetachingEntities();
            apcDAO.queryBuilder().where(AProductCateDao.Properties.CateId.eq(id), AProductCateDao.Properties.Evt_id.eq(
                    mEvtId)).buildDelete().executeDeleteWithoutDetachingEntities();
        }

    }

    /**
     * Top-level categories are saved with parent 0, which leaves their parent id as parsed.
     */
    private void categoriesAddTask(JsonParser elements) throws JsonParseException, JsonProcessingException, IOException {

        JsonNode elem;
        while (elements.nextToken() != JsonToken.END_ARRAY) {
            elem = mMapper.readTree(elements);
            saveCategory(elem, 0);
        }

    }

    /**
     * Inserts the category, then recurses into "subcats" with this category's id as parent. A
     * child gets written twice: first as parsed, then, once its own subtree is saved, again with
     * the parent id set. For example, A with subcats [B] inserts A, inserts B, then replaces B
     * with parentId set to A's id.
     */
    private void saveCategory(JsonNode node, long cateParent) throws JsonParseException, JsonMappingException,
            IOException {
        final CategoryProduct cate = mMapper.readValue(node, CategoryProduct.class);
        cate.setEvt_id(mEvtId);
        if (cate != null) {

            if (this.mUpdate) {
                cateDAO.insertOrReplaceInTx(cate);
            } else {
                cateDAO.insertInTx(cate);
            }

            if (node.has("subcats")) {
                Iterator<JsonNode> subcats = node.get("subcats").getElements();
                while (subcats.hasNext()) {
                    // The id read back after the insert is what links each child to this category.
                    saveCategory(subcats.next(), cate.getId());
                }
            }

            if (cateParent > 0) {
                cate.setParentId(cateParent);
                cateDAO.insertOrReplaceInTx(cate);
            }
        }
    }

    /**
     * Only the streaming persist path does work in this mapper; the tree-based map returns null.
     */
    @Override
    public AbstractPojo map(JsonNode root) throws JsonMapperException {
        return null;
    }
}
