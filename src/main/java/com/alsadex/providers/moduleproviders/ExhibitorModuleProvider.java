/*
 * Reads and writes exhibitor-module data for the current event: category trees, exhibitor lists in
 * several sort orders, free-text search, plan and booth locations, bookmarks, and per-event
 * document-request settings. Most list queries are raw SQL whose `?` placeholders are filled, in
 * order, from a values list that always starts with the event id from Application. Lists come back
 * as greenDAO LazyLists that keep a database cursor open, so the caller owns closing them. Module
 * settings such as sort modes, extras and header highlighting are read from SharedPreferences
 * under keys suffixed with the event id. One shared instance is obtained through getInstance and
 * dropped by resetSingleton.
 */
package com.alsadex.providers.moduleproviders;

import android.content.SharedPreferences;
import android.text.TextUtils;

import com.alsadex.Application;
import com.alsadex.greendaodatabase.Booth;
import com.alsadex.greendaodatabase.BoothDao;
import com.alsadex.greendaodatabase.CategoryExhib;
import com.alsadex.greendaodatabase.CategoryExhibDao;
import com.alsadex.greendaodatabase.DaoSession;
import com.alsadex.greendaodatabase.Exhibitor;
import com.alsadex.greendaodatabase.ExhibitorDao;
import com.alsadex.greendaodatabase.MvExhibitor;
import com.alsadex.greendaodatabase.MvExhibitorDao;
import com.alsadex.greendaodatabase.Plan;
import com.alsadex.greendaodatabase.PlanDao;

import de.greenrobot.dao.query.LazyList;
import de.greenrobot.dao.query.Query;
import de.greenrobot.dao.query.QueryBuilder;
import de.greenrobot.dao.query.WhereCondition;

import java.util.ArrayList;
import java.util.List;

public class ExhibitorModuleProvider extends ModuleProvider {
    /**
     * Format patterns for per-event preference keys; `%d` takes the event id, so event 12 gives
     * "key_ddedoc_txt_12" for the first one.
     */
    private static final String fKeyDdeDocTxt = "key_ddedoc_txt_%d";
    private static final String fKeyDdeDocSheet = "key_ddedoc_sheet_%d";
    private static final String fKeyDdeDocNfc = "key_ddedoc_nfc_%d";
    private static final String fKeyDdeDocQRCode = "key_ddedoc_qrcode_%d";
    private static ExhibitorModuleProvider instance = null;

    /**
     * @return Singleton of this provider.
     */
    public static ExhibitorModuleProvider getInstance() {

        // The check is repeated inside the lock so that two threads that both saw a null or
        // outdated instance do not each build a new one.
        if (instanceNullOrOld(instance)) {
            synchronized (ExhibitorModuleProvider.class) {
                if (instanceNullOrOld(instance))
                    instance = new ExhibitorModuleProvider();
            }
        }
        return instance;
    }

    protected ExhibitorModuleProvider() {
        // Exists to defeat instantiation.
    }

    @Override
    public String getMenuId() {
        return "exhibitor";
    }

    /**
     * Retrieve a list of category exhibitor by parentId
     *
     * @param parentId : entity id of a category
     * @return a list categories by a specify parent_id
     */
    public LazyList<CategoryExhib> getCategories(long parentId) {
        DaoSession session = Application.getDaoSession();
        CategoryExhibDao dao = session.getCategoryExhibDao();
        String RawSQL = "Select c._id, c.NAME, c.`COUNT`, c.`PRIO`, c.EVT_ID, c.PARENT_ID FROM CATEGORY_EXHIB c WHERE c.EVT_ID = ? ";
        List<Object> values = new ArrayList<Object>();
        values.add(Application.getEventId());

        // A parentId of zero or less selects top-level categories, meaning rows whose PARENT_ID is
        // NULL, rather than matching a parent id of 0.
        if (parentId > 0) {
            RawSQL += "AND c.PARENT_ID = ? ";
            values.add(parentId);
        } else
            RawSQL += "AND c.PARENT_ID IS NULL ";

        RawSQL += "ORDER BY c.`PRIO` ASC, c.NAME ASC;";
        Query<CategoryExhib> q = Query.internalCreate(dao, RawSQL, values.toArray());
        // Uncached lazy list: rows are read from the open cursor each time they are accessed, and
        // the caller must close the list to release it.
        return q.listLazyUncached();
    }

    /**
     * Check if an exhibitor category has childs categories
     */
    public boolean hasCategories(long parentId) {

        DaoSession session = Application.getDaoSession();

        CategoryExhibDao dao = session.getCategoryExhibDao();
        QueryBuilder<CategoryExhib> q = dao.queryBuilder();
        // Unlike getCategories, the top-level case here also accepts rows whose PARENT_ID is 0 as
        // well as NULL.
        if (parentId > 0)
            q.where(CategoryExhibDao.Properties.Evt_id.eq(Application.getEventId()), CategoryExhibDao.Properties.ParentId.eq(parentId));
        else
            q.where(CategoryExhibDao.Properties.Evt_id.eq(Application.getEventId()), q.or(CategoryExhibDao.Properties.ParentId.eq(0), CategoryExhibDao.Properties.ParentId.isNull()));

        LazyList<CategoryExhib> categories = q.listLazyUncached();
        boolean has = categories.size() > 1;
        // Closed here because only the size was needed, which releases the cursor at once.
        categories.close();
        return has;
    }

    /**
     * Retrieve all exhibitors on a alphabetical order
     *
     * @param cateId : the parent id of a category
     * @return a list of exhibitors
     */
    public LazyList<Exhibitor> getAlphaExhibitors(long cateId) {

        boolean headh = isHeaderHighlight();
        LazyList<Exhibitor> ret = null;
        DaoSession session = Application.getDaoSession();
        ExhibitorDao exhibDAO = session.getExhibitorDao();
        List<Object> values = new ArrayList<Object>();
        values.add(Application.getEventId());

        String rawSQL = "SELECT e._id, e.EVT_ID, e.HIGHLIGHTED, e.NAME, e.ICON, e.HALL, e.STAND, e.COMPANY, e.EXTRA1, e.EXTRA2, e.EXTRA3 FROM EXHIBITOR e ";
        // With a category, an exhibitor matches when it is linked through AEXHIB_CATE to that
        // category or to one of its direct children; deeper descendants are not reached. The
        // category id is bound twice, so the values line up as eventId, cateId, cateId for the
        // three placeholders.
        if (cateId > 0) {
            rawSQL += "WHERE e.EVT_ID = ? AND e._id IN (SELECT aec.EXH_ID FROM AEXHIB_CATE aec INNER JOIN CATEGORY_EXHIB c ON aec.CATE_ID = c._id WHERE c._id = ? OR c.PARENT_ID = ?) ";
            // When header highlighting is on, highlighted exhibitors come first; within each group
            // names sort case-insensitively through UPPER.
            rawSQL += "ORDER BY " + (headh ? "e.HIGHLIGHTED DESC, " : "") + "UPPER(e.NAME) ASC; ";
            values.add(cateId);
            values.add(cateId);
            Query<Exhibitor> q = Query.internalCreate(exhibDAO, rawSQL, values.toArray());
            // Cached lazy list; it holds a cursor until the caller closes it.
            ret = q.listLazy();
        } else {
            rawSQL += "WHERE e.EVT_ID = ? ";
            rawSQL += "ORDER BY " + (headh ? "e.HIGHLIGHTED DESC, " : "") + "UPPER(e.NAME) ASC; ";
            Query<Exhibitor> q = Query.internalCreate(exhibDAO, rawSQL, values.toArray());
            ret = q.listLazy();
        }
        return ret;
    }

    /**
     * Retrieve exhibitors with extra attributes
     *
     * @param cateId : the parent id of a category
     * @param extra  : attribute extra : 1,2,3
     * @return a list of exhibitors
     */
    public LazyList<Exhibitor> getExtraExhibitors(long cateId, int extra) {

        boolean headh = isHeaderHighlight();
        LazyList<Exhibitor> ret = null;
        DaoSession session = Application.getDaoSession();
        ExhibitorDao exhibDAO = session.getExhibitorDao();
        List<Object> values = new ArrayList<Object>();
        values.add(Application.getEventId());

        String rawSQL = "SELECT e._id, e.EVT_ID, e.HIGHLIGHTED, e.NAME, e.ICON, e.HALL, e.STAND, e.COMPANY, e.ADDRESS, e.COUNTRY, e.WEB, e.EMAIL, e.TEL, e.FAX, e.DESC, e.DOCS, e.CNAME, e.CFUNCTION, e.CEMAIL, e.CPHONE, e.EXTRA1, e.EXTRA2, e.EXTRA3 FROM EXHIBITOR e ";
        if (cateId > 0) {
            rawSQL += "WHERE e.EVT_ID = ? AND e._id IN (SELECT aec.EXH_ID FROM AEXHIB_CATE aec INNER JOIN CATEGORY_EXHIB c ON aec.CATE_ID = c._id WHERE c._id = ? OR c.PARENT_ID = ?) ";
            values.add(cateId);
            values.add(cateId);
        } else
            rawSQL += "WHERE e.EVT_ID = ? ";

        // Only one of these three branches can apply, and it adds both the filter and the ORDER
        // BY. For extra 2, only exhibitors with a non-empty EXTRA2 are kept, sorted by
        // UPPER(EXTRA2). Any other value of extra adds no filter and no ORDER BY.
        if (extra == 1)
            rawSQL += "AND e.EXTRA1 IS NOT NULL AND e.EXTRA1 NOT LIKE \"\" ORDER BY " + (headh ? "e.HIGHLIGHTED DESC, " : "") + "UPPER(e.EXTRA1) ASC; ";

        if (extra == 2)
            rawSQL += "AND e.EXTRA2 IS NOT NULL AND e.EXTRA2 NOT LIKE \"\" ORDER BY " + (headh ? "e.HIGHLIGHTED DESC, " : "") + "UPPER(e.EXTRA2) ASC; ";

        if (extra == 3)
            rawSQL += "AND e.EXTRA3 IS NOT NULL AND e.EXTRA3 NOT LIKE \"\" ORDER BY " + (headh ? "e.HIGHLIGHTED DESC, " : "") + "UPPER(e.EXTRA3) ASC; ";

        Query<Exhibitor> q = Query.internalCreate(exhibDAO, rawSQL, values.toArray());
        ret = q.listLazy();
        return ret;
    }

    /**
     * Retrieve all exhibitors sorted by country
     *
     * @param cateId : the parent id of a category
     * @return a list of exhibitors
     */
    public LazyList<Exhibitor> getSortCountryExhibitors(long cateId) {

        boolean headh = isHeaderHighlight();
        LazyList<Exhibitor> ret = null;
        DaoSession session = Application.getDaoSession();
        ExhibitorDao exhibDAO = session.getExhibitorDao();
        List<Object> values = new ArrayList<Object>();
        values.add(Application.getEventId());

        String rawSQL = "SELECT e._id, e.EVT_ID, e.HIGHLIGHTED, e.NAME, e.ICON, e.HALL, e.STAND, e.COMPANY, e.ADDRESS, e.COUNTRY, e.WEB, e.EMAIL, e.TEL, e.FAX, e.DESC, e.DOCS, e.CNAME, e.CFUNCTION, e.CEMAIL, e.CPHONE, e.EXTRA1, e.EXTRA2, e.EXTRA3 FROM EXHIBITOR e ";
        if (cateId > 0) {
            rawSQL += "WHERE e.EVT_ID = ? AND e._id IN (SELECT aec.EXH_ID FROM AEXHIB_CATE aec INNER JOIN CATEGORY_EXHIB c ON aec.CATE_ID = c._id WHERE c._id = ? OR c.PARENT_ID = ?) ";
            values.add(cateId);
            values.add(cateId);
        } else
            rawSQL += "WHERE e.EVT_ID = ? ";

        // Sort key: optional highlight first, then country, then EXTRA1 without regard to case.
        rawSQL += "ORDER BY " + (headh ? "e.HIGHLIGHTED DESC, " : "") + "e.COUNTRY ASC, UPPER(e.EXTRA1) ASC; ";

        Query<Exhibitor> q = Query.internalCreate(exhibDAO, rawSQL, values.toArray());
        ret = q.listLazy();

        return ret;
    }

    /**
     * Retrieve all exhibitors sorted by hall and stand
     *
     * @param cateId : the parent id of a category
     * @return a list of exhibitors
     */
    public LazyList<Exhibitor> getSortHallExhibitors(long cateId) {

        boolean headh = isHeaderHighlight();
        LazyList<Exhibitor> ret = null;
        DaoSession session = Application.getDaoSession();
        ExhibitorDao exhibDAO = session.getExhibitorDao();
        List<Object> values = new ArrayList<Object>();
        values.add(Application.getEventId());

        String rawSQL = "SELECT e._id, e.EVT_ID, e.HIGHLIGHTED, e.NAME, e.ICON, e.HALL, e.STAND, e.COMPANY, e.ADDRESS, e.COUNTRY, e.WEB, e.EMAIL, e.TEL, e.FAX, e.DESC, e.DOCS, e.CNAME, e.CFUNCTION, e.CEMAIL, e.CPHONE, e.EXTRA1, e.EXTRA2, e.EXTRA3 FROM EXHIBITOR e ";
        if (cateId > 0) {
            rawSQL += "WHERE e.EVT_ID = ? AND e._id IN (SELECT aec.EXH_ID FROM AEXHIB_CATE aec INNER JOIN CATEGORY_EXHIB c ON aec.CATE_ID = c._id WHERE c._id = ? OR c.PARENT_ID = ?) ";
            values.add(cateId);
            values.add(cateId);
        } else
            rawSQL += "WHERE e.EVT_ID = ? ";

        // Sort key: optional highlight first, then hall, then stand, then EXTRA1 without regard to
        // case.
        rawSQL += "ORDER BY " + (headh ? "e.HIGHLIGHTED DESC, " : "") + "e.HALL ASC, e.STAND ASC, UPPER(e.EXTRA1) ASC; ";

        Query<Exhibitor> q = Query.internalCreate(exhibDAO, rawSQL, values.toArray());
        ret = q.listLazy();

        return ret;
    }

    @Override
    public Exhibitor getEntity(long id) {

        DaoSession session = Application.getDaoSession();
        ExhibitorDao exhibDAO = session.getExhibitorDao();
        // Returns null when no exhibitor has this id, which setExhibitorBookmarked relies on to
        // pick its fallback path.
        return exhibDAO.load(id);
    }

    /**
     * Get extra attributes for this events
     *
     * @return an array of String for extra attributes
     */
    public String[] getListExtras() {
        SharedPreferences prefs = Application.getPreferences();
        // Comma-separated labels stored per event; "a,b" gives {"a", "b"}, and a missing or empty
        // value gives an empty array instead of a one-element array holding "".
        String extras = prefs.getString("exhib_extras_" + Application.getEventId(), "");

        return (extras.length() > 0) ? extras.split(",") : new String[0];
    }

    public List<Exhibitor> findExhibitors(String search) {

        List<Exhibitor> ret = null;
        DaoSession session = Application.getDaoSession();
        ExhibitorDao exhibDAO = session.getExhibitorDao();
        QueryBuilder<Exhibitor> q = exhibDAO.queryBuilder();
        // The term is wrapped in `%` wildcards for each column, so any `%` or `_` typed by the
        // user also acts as a wildcard, and a null term becomes the literal text "null". The
        // result is a lazy list sorted by name that holds a cursor until closed.
        ret = q.where(
                ExhibitorDao.Properties.Evt_id.eq(getCurrentId()),
                q.or(
                        ExhibitorDao.Properties.Name.like("%" + search + "%"),
                        ExhibitorDao.Properties.Email.like("%" + search + "%"),
                        ExhibitorDao.Properties.Address.like("%" + search + "%"),
                        ExhibitorDao.Properties.Company.like("%" + search + "%"),
                        ExhibitorDao.Properties.Country.like("%" + search + "%"),
                        ExhibitorDao.Properties.Desc.like("%" + search + "%"),
                        ExhibitorDao.Properties.Docs.like("%" + search + "%"),
                        ExhibitorDao.Properties.Fax.like("%" + search + "%"),
                        ExhibitorDao.Properties.Tel.like("%" + search + "%"),
                        ExhibitorDao.Properties.Hall.like("%" + search + "%"),
                        ExhibitorDao.Properties.Stand.like("%" + search + "%"),
                        ExhibitorDao.Properties.Web.like("%" + search + "%"),
                        ExhibitorDao.Properties.Cemail.like("%" + search + "%"),
                        ExhibitorDao.Properties.Cfunction.like("%" + search + "%"),
                        ExhibitorDao.Properties.Cname.like("%" + search + "%"),
                        ExhibitorDao.Properties.Extra1.like("%" + search + "%"),
                        ExhibitorDao.Properties.Extra2.like("%" + search + "%"),
                        ExhibitorDao.Properties.Extra3.like("%" + search + "%"),
                        ExhibitorDao.Properties.Cphone.like("%" + search + "%"))
        ).orderAsc(ExhibitorDao.Properties.Name).listLazy();

        return ret;
    }

    public boolean hasExhibitors(String search) {
        // Delegates the closing of the lazy search result to hasRowsAndClose.
        return hasRowsAndClose(findExhibitors(search));
    }

    public static void resetSingleton() {

        // The next getInstance call builds a new provider.
        instance = null;
    }

    /**
     * Get maps locations for This exhibitor
     *
     * @param id : entity id on this event
     * @return maps
     */
    public List<Plan> getMapLocationsFoExhibitor(long id) {

        List<Plan> ret = null;
        DaoSession session = Application.getDaoSession();
        PlanDao dao = session.getPlanDao();
        // DISTINCT keeps a plan once even when the exhibitor is linked to it through several
        // AMAP_EXHIBITOR rows. The query is not restricted by event; the exhibitor id alone
        // selects the rows.
        String rawSQL = "SELECT DISTINCT p._id, p.IMG, p.THUMB, p.TITLE FROM PLAN p INNER JOIN AMAP_EXHIBITOR ame ON p._id = ame.MAP_ID AND ame.EXH_ID = ?";
        List<Object> values = new ArrayList<Object>();
        values.add(id);

        Query<Plan> q = Query.internalCreate(dao, rawSQL, values.toArray());
        // Eager list: all rows are loaded and the cursor is closed, so no close is needed by the
        // caller.
        ret = q.list();
        return ret;
    }

    /**
     * Get the booths of an exhibitor
     *
     * @param id : the exhibitor id
     * @return a booth list
     */
    public List<Booth> getExhibitorBooths(long id) {

        List<Booth> ret = null;
        DaoSession session = Application.getDaoSession();
        BoothDao dao = session.getBoothDao();
        // Keeps only booths whose plan has a positive size on both axes, so plans without a usable
        // size contribute no booths.
        String RawSQL = "Select Distinct b._id, b.NAME, b.PTS, b.INNERBOX, b.COLORS_ACTIVATED, b.COLORS_BORDER, b.COLORS_TEXT, b.COLORS_BG, b.COLORS_BGSELECTED, b.MAPS, b.MAP_ID " +
                "FROM BOOTH b " +
                "INNER JOIN ABOOTH_EXHIB abe ON b._id = abe.BOOTH_ID AND abe.EXH_ID = ? " +
                "INNER JOIN PLAN p ON b.MAP_ID = p._id " +
                "WHERE (p.SIZE_PF_X IS NOT NULL AND p.SIZE_PF_X > 0 AND p.SIZE_PF_y IS NOT NULL AND p.SIZE_PF_Y > 0) " +
                "ORDER BY b.NAME ASC";

        ArrayList<Object> args = new ArrayList<Object>();
        args.add(id);
        Query<Booth> q = Query.internalCreate(dao, RawSQL, args.toArray());
        ret = q.list();
        return ret;
    }

    public List<Exhibitor> getExhibitors(long[] ids) {

        List<Exhibitor> ret = null;
        DaoSession session = Application.getDaoSession();
        ExhibitorDao dao = session.getExhibitorDao();
        QueryBuilder<Exhibitor> q = dao.queryBuilder();

        WhereCondition condition = null;
        // greenDAO's or() takes two conditions plus optional extras, so the ids are split by
        // count. For {4, 7, 9}: cond1 is id=4, cond2 is id=7 and conditions holds id=9; a single
        // id uses its condition directly.
        if (ids.length >= 1) {
            WhereCondition cond1 = ExhibitorDao.Properties.Id.eq(ids[0]);
            if (ids.length >= 2) {
                WhereCondition cond2 = ExhibitorDao.Properties.Id.eq(ids[1]);
                if (ids.length >= 3) {
                    WhereCondition[] conditions = new WhereCondition[ids.length - 2];
                    for (int i = 2; i < ids.length; i++)
                        conditions[i - 2] = ExhibitorDao.Properties.Id.eq(ids[i]);
                    condition = q.or(cond1, cond2, conditions);
                } else
                    condition = q.or(cond1, cond2);
            } else
                condition = cond1;
        }

        // The id condition is combined with the current-event filter, so ids belonging to another
        // event are not returned.
        ret = q.where(ExhibitorDao.Properties.Evt_id.eq(getCurrentId()), condition).list();

        return ret;
    }

    /**
     * Get this module sort exhibitor method
     *
     * @return exhibitor default sort
     */
    public String getDefaultSort() {

        String[] sorts = getSorts();
        // Falls back to "alpha" when no sort list is stored for the event; otherwise the first
        // configured sort wins.
        String sort = (sorts != null && sorts.length != 0) ? sorts[0] : "alpha";
        return sort;
    }

    /**
     * Get this module exhibitor sort methods
     *
     * @return: sort method list
     */
    public String[] getSorts() {
        String ret[] = null;
        String strSorts = Application.getPreferences().getString("exhibsort_" + Application.getEventId(), null);
        // Returns null, not an empty array, when the preference is missing or empty;
        // getDefaultSort handles both.
        if (!TextUtils.isEmpty(strSorts)) {
            ret = strSorts.split(",");
        }
        return ret;
    }

    /**
     * Get the header attribute for this module: highlight or not
     *
     * @return true if this module parameter header highlight is activate
     */
    public boolean isHeaderHighlight() {
        // Defaults to 1, so highlighting is on when the event has no setting; any stored value
        // other than 1 turns it off.
        return Application.getPreferences().getInt("exhibheadh_" + Application.getEventId(), 1) == 1;
    }

    public boolean isExhibitorBookmarked(long exhibitorId) {
        DaoSession session = Application.getDaoSession();
        MvExhibitorDao dao = session.getMvExhibitorDao();
        // Counts favorite rows for this exhibitor id only; the event id is not part of the
        // condition.
        long exhibitors =
                dao.queryBuilder()
                        .where(MvExhibitorDao.Properties.EntId.eq(exhibitorId),
                               MvExhibitorDao.Properties.Favorite.eq(true)
                        ).count();
        return (exhibitors > 0);
    }

    public void setExhibitorBookmarked(long exhId, boolean b) {

        DaoSession session = Application.getDaoSession();
        MvExhibitorDao dao = session.getMvExhibitorDao();
        Exhibitor exhibitor = getEntity(exhId);
        MvExhibitor mv = null;

        if (exhibitor != null) {
            // When the exhibitor has no visit record yet, a new one is created for this event;
            // otherwise the first existing record is reused.
            if (exhibitor.getVisit().isEmpty()) {
                mv = new MvExhibitor();
                mv.setEvt_id(Application.getEventId());
                mv.setEntId(exhId);
            } else {
                mv = exhibitor.getVisit().get(0);
                // Returns without writing when the stored favorite flag already equals b.
                if(mv.getFavorite() != null && mv.getFavorite() == b) return;

                // The cached relation list is cleared here and the saved record is added back
                // below, so the exhibitor's in-memory visit list holds exactly the record just
                // written.
                exhibitor.getVisit().clear();
            }
            mv.setFavorite(b);
            dao.insertOrReplace(mv);
            exhibitor.getVisit().add(mv);
        } else {
            // Without a loaded exhibitor the record is looked up by entity id alone; greenDAO's
            // unique() throws if more than one row matches.
            mv = dao.queryBuilder().where(MvExhibitorDao.Properties.EntId.eq(exhId)).unique();
            if(mv == null) mv = new MvExhibitor();
            else if(mv.getFavorite() != null && mv.getFavorite() == b) return;

            // Event and entity ids are set on both new and existing records before the write.
            mv.setEvt_id(Application.getEventId());
            mv.setEntId(exhId);
            mv.setFavorite(b);
            dao.insertOrReplace(mv);
        }
    }

    public void setDdeDocTxt(String txt) {
        // Each setter commits synchronously, so the value is on disk before the call returns.
        Application.getPreferences().edit().putString(String.format(fKeyDdeDocTxt, Application.getEventId()), txt).commit();
    }

    public void setDdeDocNfc(boolean activated) {
        Application.getPreferences().edit().putBoolean(String.format(fKeyDdeDocNfc, Application.getEventId()), activated).commit();
    }

    public void setDdeDocQRCode(boolean activated) {
        Application.getPreferences().edit().putBoolean(String.format(fKeyDdeDocQRCode, Application.getEventId()), activated).commit();
    }

    public void setDdeDocSheet(boolean activated) {
        Application.getPreferences().edit().putBoolean(String.format(fKeyDdeDocSheet, Application.getEventId()), activated).commit();
    }

    public String getDdeDocTxt() {
        // Returns null when no text has been set for the current event.
        return Application.getPreferences().getString(String.format(fKeyDdeDocTxt, Application.getEventId()), null);
    }

    public boolean getDdeDocSheet() {
        // The three flags read false when never set for the current event.
        return Application.getPreferences().getBoolean(String.format(fKeyDdeDocSheet, Application.getEventId()), false);
    }

    public boolean getDdeDocNfc() {
        return Application.getPreferences().getBoolean(String.format(fKeyDdeDocNfc, Application.getEventId()), false);
    }

    public boolean getDdeDocQRCode() {
        return Application.getPreferences().getBoolean(String.format(fKeyDdeDocQRCode, Application.getEventId()), false);
    }
}
