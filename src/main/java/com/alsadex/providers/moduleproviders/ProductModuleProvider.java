/*
 * Serves product data for the current event from a greenDAO database: category lists with product
 * counts, product lists filtered by category or by one of three extra fields, free-text search,
 * lookup by a set of ids, and bookmark state. The singleton holds no data of its own. Each query
 * reads the event id from Application and display options from shared preferences. Raw SQL queries
 * bind values to ? placeholders by position, so values must be added to the list in the same order
 * as the placeholders appear in the SQL text.
 */
package com.alsadex.providers.moduleproviders;

import android.content.SharedPreferences;

import com.alsadex.Application;
import com.alsadex.greendaodatabase.CategoryProduct;
import com.alsadex.greendaodatabase.CategoryProductDao;
import com.alsadex.greendaodatabase.DaoSession;
import com.alsadex.greendaodatabase.MvProduct;
import com.alsadex.greendaodatabase.MvProductDao;
import com.alsadex.greendaodatabase.Product;
import com.alsadex.greendaodatabase.ProductDao;

import de.greenrobot.dao.query.LazyList;
import de.greenrobot.dao.query.Query;
import de.greenrobot.dao.query.QueryBuilder;
import de.greenrobot.dao.query.WhereCondition;

import java.util.ArrayList;
import java.util.List;

public class ProductModuleProvider extends ModuleProvider {

    private static ProductModuleProvider instance = null;

    public static ProductModuleProvider getInstance() {
        // The check is repeated inside the lock so that two threads that both see a replaceable
        // instance create only one new provider.
        if (instanceNullOrOld(instance)) {
            synchronized (ProductModuleProvider.class) {
                if (instanceNullOrOld(instance)) {
                    instance = new ProductModuleProvider();
                }
            }
        }
        return instance;
    }

    protected ProductModuleProvider() {
        super();
    }

    public LazyList<CategoryProduct> getCategories(long parentId) {
        DaoSession session = Application.getDaoSession();
        CategoryProductDao dao = session.getCategoryProductDao();

        // The left join brings in the direct child categories. The count therefore covers products
        // linked to the category itself or to any direct child, and DISTINCT keeps a product
        // linked to both from being counted twice. The DAO reads entities by column position, so
        // the select order has to follow the entity's column layout.
        String rawQuery = "Select c._id, c.NAME, COUNT(DISTINCT aec.PDT_ID), c.`PRIO`, c.EVT_ID, c.PARENT_ID " +
                "FROM CATEGORY_PRODUCT c " +
                "LEFT JOIN CATEGORY_PRODUCT c2 ON  c._id = c2.PARENT_ID " +
                "INNER JOIN APRODUCT_CATE aec ON (c._id = aec.CATE_ID OR c2._id = aec.CATE_ID) " +
                "WHERE c.EVT_ID = ? " +
                "AND aec.EVT_ID = ? ";

        // The event id is added twice because two placeholders use it, one for c.EVT_ID and one
        // for aec.EVT_ID.
        List<Object> values = new ArrayList<>();
        values.add(Application.getEventId());
        values.add(Application.getEventId());

        // A parentId of zero or below selects top-level rows, meaning rows whose PARENT_ID is null
        // or an empty string. For example, getCategories(0) binds only the two event ids.
        if (parentId > 0) {
            rawQuery += "AND c.PARENT_ID = ? ";
            values.add(parentId);
        } else
            rawQuery += "AND (c.PARENT_ID IS NULL OR c.PARENT_ID LIKE \"\") ";
        rawQuery += "GROUP BY c._id ORDER BY c.`PRIO` ASC, c.NAME ASC;";

        // listLazyUncached loads each entity from the open cursor when it is accessed and caches
        // none of them, so the caller has to close the list.
        Query<CategoryProduct> q = Query.internalCreate(dao, rawQuery, values.toArray());
        return q.listLazyUncached();
    }

    public boolean hasCategories(long parentId) {
        boolean result = true;
        DaoSession session = Application.getDaoSession();
        CategoryProductDao dao = session.getCategoryProductDao();
        QueryBuilder<CategoryProduct> q = dao.queryBuilder();

        // The top-level branch here matches ParentId 0 or null, while getCategories matches null
        // or an empty string.
        if (parentId > 0)
            q.where(CategoryProductDao.Properties.Evt_id.eq(Application.getEventId()),
                    CategoryProductDao.Properties.ParentId.eq(parentId));
        else
            q.where(CategoryProductDao.Properties.Evt_id.eq(Application.getEventId()),
                    q.or(CategoryProductDao.Properties.ParentId.eq(0),CategoryProductDao.Properties.ParentId.isNull()));

        LazyList<CategoryProduct> cats = q.listLazyUncached();
        // The method is true only when there are two or more categories. A single category gives
        // false, and so does none. The list is closed first so its cursor is released.
        if (cats.size() <= 1)
            result = false;
        cats.close();
        return result;
    }

    public LazyList<Product> getAlphaProducts(long cateId) {
        boolean headh = isHeaderHighlight();
        DaoSession session = Application.getDaoSession();
        ProductDao pdtDAO = session.getProductDao();
        List<Object> values = new ArrayList<>();
        values.add(Application.getEventId());
        String rawSQL = "SELECT p._id, p.EVT_ID, p.NAME, p.HIGHLIGHTED, p.DESC, p.ICON, p.PRICE FROM PRODUCT p ";
        Query<Product> q = null;
        // A positive cateId keeps only products linked to that category or to its direct children.
        // cateId is bound twice, once for c._id and once for c.PARENT_ID, in that order.
        if (cateId > 0) {
            rawSQL += "WHERE p.EVT_ID = ? " +
                    "AND p._id IN (SELECT apc.PDT_ID FROM APRODUCT_CATE apc INNER JOIN CATEGORY_PRODUCT c ON apc.CATE_ID = c._id WHERE c._id = ? OR c.PARENT_ID = ?) " +
                    "ORDER BY " + (headh ? "p.HIGHLIGHTED DESC, " : "") + "UPPER(p.NAME) ASC; ";
            values.add(cateId);
            values.add(cateId);
            q = Query.internalCreate(pdtDAO, rawSQL, values.toArray());
        } else {
            rawSQL += "WHERE p.EVT_ID = ? " +
                    "ORDER BY " + (headh ? "p.HIGHLIGHTED DESC, " : "") + "UPPER(p.NAME) ASC; ";
            q = Query.internalCreate(pdtDAO, rawSQL, values.toArray());
        }
        // listLazy keeps its cursor open and caches entities once loaded, until the caller closes
        // the list.
        LazyList<Product> ret = q.listLazy();
        return ret;
    }

    public LazyList<Product> getExtraProducts(long cateId, int extra) {
        boolean headh = isHeaderHighlight();
        DaoSession session = Application.getDaoSession();
        ProductDao pdtDAO = session.getProductDao();
        List<Object> values = new ArrayList<>();
        values.add(Application.getEventId());
        String rawSQL = "SELECT p._id, p.EVT_ID, p.NAME, p.HIGHLIGHTED, p.DESC, p.ICON, p.PRICE, p.WEBSITE, p.CNAME, " +
                "p.CFUNCTION, p.CEMAIL, p.CPHONE, p.DOCS, p.PICS, p.EXTRA1, p.EXTRA2, p.EXTRA3 " +
                "FROM PRODUCT p ";
        // The category filter is the same as in getAlphaProducts. It is built without ORDER BY
        // because the extra branch below supplies the ordering.
        if (cateId > 0) {
            rawSQL += "WHERE p.EVT_ID = ? " +
                    "AND p._id IN (SELECT apc.PDT_ID FROM APRODUCT_CATE apc INNER JOIN CATEGORY_PRODUCT c ON apc.CATE_ID = c._id WHERE c._id = ? OR c.PARENT_ID = ?) ";
            values.add(cateId);
            values.add(cateId);
        } else {
            rawSQL += "WHERE p.EVT_ID = ? ";
        }
        // Extra values 1, 2 and 3 keep only products whose matching EXTRA column is neither null
        // nor empty, sorted by that column. Any other value adds no extra filter and no ORDER BY.
        if (extra == 1) {
            rawSQL += "AND p.EXTRA1 IS NOT NULL AND p.EXTRA1 NOT LIKE \"\" " +
                    "ORDER BY " + (headh ? "p.HIGHLIGHTED DESC, " : "") + "UPPER(p.EXTRA1) ASC; ";
        }
        if (extra == 2) {
            rawSQL += "AND p.EXTRA2 IS NOT NULL AND p.EXTRA2 NOT LIKE \"\" " +
                    "ORDER BY " + (headh ? "p.HIGHLIGHTED DESC, " : "") + "UPPER(p.EXTRA2) ASC; ";
        }
        if (extra == 3) {
            rawSQL += "AND p.EXTRA3 IS NOT NULL AND p.EXTRA3 NOT LIKE \"\" " +
                    "ORDER BY " + (headh ? "p.HIGHLIGHTED DESC, " : "") + "UPPER(p.EXTRA3) ASC; ";
        }
        Query<Product> q = Query.internalCreate(pdtDAO, rawSQL, values.toArray());
        LazyList<Product> ret = q.listLazy();
        return ret;
    }


    @Override
    public Product getEntity(long id) {
        DaoSession session = Application.getDaoSession();
        ProductDao pdtDAO = session.getProductDao();
        // load goes by primary key and gives null when no row has that id.
        return pdtDAO.load(id);
    }

    public String[] getListExtras() {
        SharedPreferences prefs = Application.getPreferences();
        // The list is stored per event as one comma-separated string.
        String extras = prefs.getString("pdt_extras_" + Application.getEventId(), "");
        // The length check matters because "".split(",") returns one empty element. Without it, a
        // missing setting would give an array of length 1 instead of length 0.
        if (extras.length() > 0) {
            return extras.split(",");
        }
        return new String[0];
    }

    @Override
    public String getMenuId() {
        return "product";
    }

    public List<Product> findProducts(String search) {
        DaoSession session = Application.getDaoSession();
        ProductDao exhibDAO = session.getProductDao();
        QueryBuilder<Product> q = exhibDAO.queryBuilder();
        // The search text is wrapped in % on both sides. An empty search becomes "%%", which
        // matches every product with a non-null value in at least one of these columns. The event
        // filter here uses getCurrentId() instead of Application.getEventId().
        List<Product> ret = q.where(ProductDao.Properties.Evt_id.eq(getCurrentId()), q.or(
                ProductDao.Properties.Name.like("%" + search + "%"),
                ProductDao.Properties.Cphone.like("%" + search + "%"),
                ProductDao.Properties.Cemail.like("%" + search + "%"),
                ProductDao.Properties.Cfunction.like("%" + search + "%"),
                ProductDao.Properties.Cname.like("%" + search + "%"),
                ProductDao.Properties.Desc.like("%" + search + "%"),
                ProductDao.Properties.Docs.like("%" + search + "%"),
                ProductDao.Properties.Extra1.like("%" + search + "%"),
                ProductDao.Properties.Extra2.like("%" + search + "%"),
                ProductDao.Properties.Extra3.like("%" + search + "%"),
                ProductDao.Properties.Price.like("%" + search + "%"),
                ProductDao.Properties.Website.like("%" + search + "%"))
        ).orderAsc(ProductDao.Properties.Name).listLazy();

        return ret;
    }

    public boolean hasProducts(String search) {
        return hasRowsAndClose(findProducts(search));
    }

    public static void resetSingleton() {
        // The next getInstance call then builds a fresh provider.
        instance = null;
    }

    public List<Product> getProducts(long[] ids) {
        DaoSession session = Application.getDaoSession();
        ProductDao dao = session.getProductDao();
        QueryBuilder<Product> q = dao.queryBuilder();

        WhereCondition condition = null;
        // QueryBuilder.or takes two conditions followed by a varargs array, so ids from the third
        // onward go into the array. For example, ids {4, 7, 9} become or(id=4, id=7, [id=9]), and
        // a single id is used as the condition directly.
        if (ids.length >= 1) {
            WhereCondition cond1 = ProductDao.Properties.Id.eq(ids[0]);
            if (ids.length >= 2) {
                WhereCondition cond2 = ProductDao.Properties.Id.eq(ids[1]);
                if (ids.length >= 3) {
                    WhereCondition[] conditions = new WhereCondition[ids.length - 2];
                    for (int i = 2; i < ids.length; i++) {
                        conditions[i - 2] = ProductDao.Properties.Id.eq(ids[i]);
                    }
                    condition = q.or(cond1, cond2, conditions);
                } else {
                    condition = q.or(cond1, cond2);
                }
            } else {
                condition = cond1;
            }
        }
        return q.where(ProductDao.Properties.Evt_id.eq(getCurrentId()),condition).list();
    }

    public boolean isHeaderHighlight() {
        SharedPreferences prefs = Application.getPreferences();
        // The default is 1, so highlighting stays on unless the preference holds some other
        // number.
        return prefs.getInt("productheadh_" + Application.getEventId(), 1) == 1;
    }

    /**
     * Bookmark product favorite
     *
     * @param id - Product id
     * @param favorite - True if product must be present in favorites.
     */
    public void setProductBookmarked(long id, boolean favorite) {
        DaoSession session = Application.getDaoSession();
        MvProductDao dao = session.getMvProductDao();
        Product product = getEntity(id);
        if (product != null) {
            MvProduct mv;
            // The product's visit list is treated as holding at most one record, and only the
            // first one is reused.
            if (product.getVisit().isEmpty()) {
                mv = new MvProduct();
                mv.setEvt_id(Application.getEventId());
                mv.setEntId(id);
            } else {
                mv = product.getVisit().get(0);
                // When the favorite flag already has the requested value, the method returns
                // without writing anything.
                if (mv.getFavorite() != null && mv.getFavorite() == favorite)
                    return;
                else
                    product.getVisit().clear();
            }
            mv.setFavorite(favorite);
            dao.insertOrReplace(mv);
            product.getVisit().add(mv);
        } else {
            // When no product row exists for the id, the bookmark record is found by entity id
            // alone and is still written, so the flag is kept for that id.
            MvProduct mv = dao.queryBuilder().where(MvProductDao.Properties.EntId.eq(id)).unique();
            if (mv == null)
                mv = new MvProduct();
            else if (mv.getFavorite() != null && mv.getFavorite() == favorite)
                return;

            // The event id and entity id are set on both paths so that a newly created record is
            // complete before insertOrReplace.
            mv.setEvt_id(Application.getEventId());
            mv.setEntId(id);
            mv.setFavorite(favorite);

            dao.insertOrReplace(mv);
        }
    }

}
