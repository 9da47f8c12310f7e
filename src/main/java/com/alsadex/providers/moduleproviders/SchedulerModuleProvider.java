/*
 * Reads the scheduler module's data from the greenDAO database: the days that have schedule items,
 * the categories with items on a chosen day, that day's items listed by time or by place, text
 * search, map plans linked to an item, and bookmark state. Each day-based query matches days in
 * SQLite by turning the item's millisecond START_DATE and the chosen day's seconds into date
 * strings, both shifted by the event time zone's raw offset in whole hours. getDates produces the
 * ScheduleDate values that the other day-based queries take as input. One instance is cached
 * statically, built by getInstance and dropped by resetSingleton.
 */
package com.alsadex.providers.moduleproviders;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.alsadex.Application;
import com.alsadex.entities.ScheduleDate;
import com.alsadex.greendaodatabase.CategoryScheduler;
import com.alsadex.greendaodatabase.CategorySchedulerDao;
import com.alsadex.greendaodatabase.DaoSession;
import com.alsadex.greendaodatabase.MvScheduleItem;
import com.alsadex.greendaodatabase.MvScheduleItemDao;
import com.alsadex.greendaodatabase.Plan;
import com.alsadex.greendaodatabase.PlanDao;
import com.alsadex.greendaodatabase.ScheduleItem;
import com.alsadex.greendaodatabase.ScheduleItemDao;

import de.greenrobot.dao.query.LazyList;
import de.greenrobot.dao.query.Query;
import de.greenrobot.dao.query.QueryBuilder;
import de.greenrobot.dao.query.WhereCondition;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

public class SchedulerModuleProvider extends ModuleProvider{

    /**
     * Shared provider returned by getInstance until resetSingleton clears it or the inherited
     * instanceNullOrOld check asks for a new one.
     */
    private static SchedulerModuleProvider instance = null;

    public static SchedulerModuleProvider getInstance(){
        // The check runs once without the lock and again under the class lock, so two threads
        // arriving together build only one provider.
        if (instanceNullOrOld(instance)) {
            synchronized (SchedulerModuleProvider.class) {
                if (instanceNullOrOld(instance)) {
                    instance = new SchedulerModuleProvider();
                }
            }
        }
        return instance;
    }

    protected SchedulerModuleProvider() {
        super();
    }

    @Override
    public String getMenuId() {
        return "scheduler";
    }
    /**
     * Retourne la liste des date
     * @return la liste des date
     */
    public List<ScheduleDate> getDates(){

        // Stays empty when the query finds no rows or throws, so callers always get a list rather
        // than null.
        List<ScheduleDate> dates = new ArrayList<ScheduleDate>();

        DaoSession mDaoSession = Application.getDaoSession();
        SQLiteDatabase db = mDaoSession.getDatabase();

        //  Requete pour obtenir les date et le nombre d'item par date

        TimeZone evtTz = Application.getTimeZone();
        // Integer division of milliseconds by 3600000 gives whole hours: a raw offset of 7200000
        // ms becomes 2 and the SQLite date modifier "2 hours".
        int offset = evtTz.getRawOffset()/3600000;
        String strOffset = offset+" hours";

        try {
            // Groups the current event's items by local calendar day: START_DATE is stored in
            // milliseconds, so it is divided by 1000 for 'unixepoch' and then shifted by the
            // offset. Each row yields one START_DATE from that day's group and the number of
            // distinct items on that day, in ascending start order.
            Cursor req  = db.rawQuery("SELECT s.START_DATE, COUNT(DISTINCT s._id) FROM SCHEDULE_ITEM s WHERE s.EVT_ID = ? GROUP BY Date(s.START_DATE/1000, 'unixepoch', '"+strOffset+"') ORDER BY s.START_DATE ASC", new String[]{String.valueOf(Application.getEventId()) });

            if(req != null && req.getCount() > 0){
                req.moveToFirst();

                while (!req.isAfterLast()) {
                    // A null start becomes a null Date and a null count becomes 0, so a row with
                    // missing values still produces a ScheduleDate.
                    ScheduleDate date = new ScheduleDate(req.isNull(0) ? null : new Date(req.getLong(0)), req.isNull(1) ? 0 : req.getInt(1));
                    dates.add(date);
                    req.moveToNext();
                }

                req.deactivate();
                req.close();
            }
        } catch (Exception e) {
            // Errors are only printed; the dates read before the failure are still returned.
            e.printStackTrace();
        }

        return dates;
    }

    /**
     * Retourne la liste des catégories pour un parent et une date
     * @param idParent l'id de catégorie peur réccupérer les enfants
     * @param datescheduler les catégories qui ont des scheduleitem pour cette date seront retournées
     */
    public List<CategoryScheduler> getCategories(long idParent, ScheduleDate datescheduler){
        DaoSession mDaoSession = Application.getDaoSession();
        CategorySchedulerDao cateDAO = mDaoSession.getCategorySchedulerDao();

        List<CategoryScheduler> ret = null;

        // Values are bound to the '?' marks in order: the event id for c.EVT_ID, the event id
        // again for asc.EVT_ID, then the day in seconds. An optional parent id is appended last,
        // so it must stay after these three.
        List<Object> parameters = new ArrayList<Object>();
        parameters.add( Long.valueOf(Application.getEventId()));
        parameters.add( Long.valueOf(Application.getEventId()));
        // Converts the chosen day from milliseconds to the seconds 'unixepoch' expects, for
        // example 1700000000000 becomes 1700000000.
        parameters.add( Long.valueOf(datescheduler.getMilliseconds() / 1000L));

        TimeZone evtTz = Application.getTimeZone();
        int offset = evtTz.getRawOffset()/3600000;
        String strOffset = offset+" hours";

        // A category qualifies when it, or one of its direct children through the c2 join, is
        // linked in ASCHEDULE_CATE to an item whose local day equals the chosen day.
        // COUNT(DISTINCT s._id) counts each item once even when both parent and child match. The
        // DAO reads these columns by position, so their order has to stay as listed.
        String rawSQL =
                "Select c._id, c.NAME, COUNT(DISTINCT s._id), c.`PRIO`, c.EVT_ID, c.PARENT_ID FROM CATEGORY_SCHEDULER c" +
                " LEFT JOIN CATEGORY_SCHEDULER c2 ON  c._id = c2.PARENT_ID" +
                " INNER JOIN ASCHEDULE_CATE asc ON (c._id = asc.CATE_ID OR c2._id = asc.CATE_ID) INNER JOIN SCHEDULE_ITEM s ON asc.SCH_ID = s._id" +
                " WHERE c.EVT_ID = ? AND asc.EVT_ID = ? AND Date(?, 'unixepoch', '"+strOffset+"') = Date(s.START_DATE/1000, 'unixepoch', '"+strOffset+"') ";

        // Any id of zero or below selects top-level categories, those whose PARENT_ID is NULL.
        if(idParent > 0){ //Si L'id de parent n'est pais null
            rawSQL = rawSQL +
                "AND c.PARENT_ID = ? ";
            parameters.add(idParent);
        }else{//Si l'id de parent vaut null
            rawSQL = rawSQL +
                    "AND c.PARENT_ID IS NULL ";
        }

        rawSQL = rawSQL+
                "GROUP BY c._id ORDER BY c.`PRIO` ASC, c.NAME ASC;";

        Query<CategoryScheduler> query = Query.internalCreate(cateDAO, rawSQL, parameters.toArray());
        // The uncached lazy list keeps its database cursor open and loads each row as it is read,
        // so the caller must close it when done.
        ret = query.listLazyUncached();

        return ret;
    }

    /**
     * Indique si il existe des catégories pour un parent et une date
     * @param idParent l'id de catégorie peur réccupérer les enfants
     * @param datescheduler les catégories qui ont des scheduleitem pour cette date seront retournées
     */
    public boolean hasCategories(long idParent, ScheduleDate datescheduler){
        // Delegates to the inherited hasRowsAndClose, passing the lazy list from getCategories.
        return hasRowsAndClose(getCategories(idParent, datescheduler));
    }

    /**
     * Retourne la liste des items pour une categorie et une date affichée par time
     * @param idcategory l'id de la catégorie
     * @param datescheduler la date pour laquelle rechercher les items
     */
    public LazyList<ScheduleItem> getTimeScheduleItems(long idcategory, ScheduleDate datescheduler){
        DaoSession session = Application.getDaoSession();
        ScheduleItemDao schDAO =  session.getScheduleItemDao();

        List<Object> parameters = new ArrayList<Object>();
        parameters.add( Long.valueOf(Application.getEventId()));
        // Bound in order: the event id for s.EVT_ID, then the day in seconds, then the category id
        // twice when one is given.
        parameters.add( Long.valueOf(datescheduler.getMilliseconds() / 1000L));

        TimeZone evtTz = Application.getTimeZone();
        int offset = evtTz.getRawOffset()/3600000;
        String strOffset = offset+" hours";


        // The category joins can give one item several rows, and DISTINCT folds them back to a
        // single row per item. The select list must keep the column order ScheduleItemDao reads.
        String rawSQL = "SELECT DISTINCT s._id, s.EVT_ID, s.NAME, s.DESC, s.START_DATE, s.END_DATE, s.FILES, s.LOCATION" +
                " FROM SCHEDULE_ITEM s" +
                " LEFT JOIN ASCHEDULE_CATE asct ON s._id = asct.SCH_ID" +
                " LEFT JOIN CATEGORY_SCHEDULER c ON asct.CATE_ID = c._id" +
                " LEFT JOIN CATEGORY_SCHEDULER c2 ON (c._id = c2.PARENT_ID OR c.PARENT_ID IS NULL)" +
                " WHERE s.EVT_ID = ? AND Date(?, 'unixepoch', '"+strOffset+"') = Date(s.START_DATE/1000, 'unixepoch', '"+strOffset+"') ";


        // Keeps items linked to this category or to one of its direct children. With zero or below
        // there is no category filter, and every item of the event on that day is returned.
        if(idcategory > 0){ //Si L'id de categorie n'est pas null
            rawSQL +=
                    "AND (c._id = ? OR c.PARENT_ID = ?) ";
            parameters.add(idcategory);
            parameters.add(idcategory);
        }

        rawSQL += "ORDER BY s.START_DATE ASC";

        Query<ScheduleItem> query = Query.internalCreate(schDAO, rawSQL, parameters.toArray());

        // The cached lazy list holds an open cursor until it is closed.
        LazyList<ScheduleItem> ret = query.listLazy();
        return ret;
    }

    /**
     * Retourne la liste des items pour une categorie et une date affichée par lieu
     * @param idcategory l'id de la catégorie
     * @param datescheduler la date pour laquelle rechercher les items
     */
    public LazyList<ScheduleItem> getPlaceScheduleItems(long idcategory, ScheduleDate datescheduler){
        DaoSession session = Application.getDaoSession();
        ScheduleItemDao schDAO =  session.getScheduleItemDao();

        List<Object> parameters = new ArrayList<Object>();
        // Only the day in seconds is bound first; the category id is appended twice after it when
        // present.
        parameters.add( Long.valueOf(datescheduler.getMilliseconds() / 1000L));

        TimeZone evtTz = Application.getTimeZone();
        int offset = evtTz.getRawOffset()/3600000;
        String strOffset = offset+" hours";


        String rawSQL = "SELECT DISTINCT s._id, s.EVT_ID, s.NAME, s.DESC, s.START_DATE, s.END_DATE, s.FILES, s.LOCATION" +
                " FROM SCHEDULE_ITEM s" +
                " LEFT JOIN ASCHEDULE_CATE asct ON s._id = asct.SCH_ID" +
                " LEFT JOIN CATEGORY_SCHEDULER c ON asct.CATE_ID = c._id" +
                " LEFT JOIN CATEGORY_SCHEDULER c2 ON (c._id = c2.PARENT_ID OR c.PARENT_ID IS NULL)" +
                " WHERE Date(?, 'unixepoch', '"+strOffset+"') = Date(s.START_DATE/1000, 'unixepoch', '"+strOffset+"') AND s.LOCATION NOT NULL ";


        if(idcategory > 0){ //Si L'id de categorie n'est pas null
            rawSQL +=
                    "AND (c._id = ? OR c.PARENT_ID = ?) ";
            parameters.add(idcategory);
            parameters.add(idcategory);
        }

        // Sorting by location puts items at the same place next to each other.
        rawSQL += "ORDER BY s.LOCATION ASC";

        Query<ScheduleItem> query = Query.internalCreate(schDAO, rawSQL, parameters.toArray());

        LazyList<ScheduleItem> ret = query.listLazy();
        return ret;
    }


    /**
     * Retourne le ScheduleItem à partir de son identifiant
     * @param id l'identifiant du ScheduleItem
     * @return ScheduleItem ayant l'id demandé
     */
    @Override
    public ScheduleItem getEntity(long id){
        DaoSession session = Application.getDaoSession();
        ScheduleItemDao schDAO =  session.getScheduleItemDao();

        // Loads by primary key; greenDAO returns null when no row has this id.
        return schDAO.load(id);
    }

    public List<ScheduleItem> findScheduleItems(String search) {
        DaoSession session = Application.getDaoSession();
        ScheduleItemDao dao = session.getScheduleItemDao();

        List<ScheduleItem> ret = null;
        QueryBuilder<ScheduleItem> builder = dao.queryBuilder();

        // Keeps rows whose Evt_id equals getCurrentId() and where the search text appears anywhere
        // in the name, description, files or location. Searching "keynote" builds the pattern
        // "%keynote%". Results come back lazily, sorted by name.
        ret = builder.where(ScheduleItemDao.Properties.Evt_id.eq(getCurrentId()),
        builder.or(ScheduleItemDao.Properties.Name.like("%" + search + "%"),
                ScheduleItemDao.Properties.Desc.like("%" + search + "%"),
                ScheduleItemDao.Properties.Files.like("%" + search + "%"),
                ScheduleItemDao.Properties.Location.like("%" + search + "%")
                )).orderAsc(ScheduleItemDao.Properties.Name).listLazy();

        return ret;
    }

    public boolean hasScheduleItems(String search){
        // Delegates to the inherited hasRowsAndClose, passing the lazy search result.
        return hasRowsAndClose(findScheduleItems(search));
    }

    public static void resetSingleton() {
        // The next getInstance call builds a fresh provider.
        instance = null;
    }

    public List<Plan> getMapLocationsFoScheduleItem(long schid){
        DaoSession session = Application.getDaoSession();
        PlanDao dao = session.getPlanDao();

        // Finds the plans linked to the given schedule item through AMAP_SCHEDULE_ITEM. DISTINCT
        // returns each plan once even if it is linked several times.
        String rawSQL = "SELECT DISTINCT p._id, p.IMG, p.THUMB, p.TITLE FROM PLAN p INNER JOIN AMAP_SCHEDULE_ITEM ame ON p._id = ame.MAP_ID AND ame.SCH_ID = ?";

        List<Object> parameters = new ArrayList<Object>();
        parameters.add( Long.valueOf(schid));

        Query<Plan> query = Query.internalCreate(dao, rawSQL, parameters.toArray());

        // Unlike the other queries here, this returns a fully loaded list and leaves no cursor
        // open.
        return query.list();
    }

    public List<ScheduleItem> getScheduleItems(long[] ids) {
        DaoSession session = Application.getDaoSession();
        ScheduleItemDao dao = session.getScheduleItemDao();

        List<ScheduleItem> ret = null;
        QueryBuilder<ScheduleItem> builder = dao.queryBuilder();

        WhereCondition condition = null;
        // The greenDAO or() call takes two conditions plus an optional array, which is why the
        // array length decides the shape. One id gives a plain equality; ids {4, 7} give or(id=4,
        // id=7); ids {4, 7, 9} give or(id=4, id=7, [id=9]).
        if(ids.length >= 1){
            WhereCondition condition1 = ScheduleItemDao.Properties.Id.eq(ids[0]);
            if(ids.length >= 2){
                WhereCondition condition2 = ScheduleItemDao.Properties.Id.eq(ids[1]);
                if(ids.length >= 3){
                    WhereCondition[] whereConditions = new WhereCondition[ids.length -2];
                    for(int i = 2; i < ids.length; i++){
                        whereConditions[i-2] = ScheduleItemDao.Properties.Id.eq(ids[i]);
                    }
                    condition = builder.or(condition1, condition2, whereConditions);
                }else{
                    condition = builder.or(condition1, condition2);
                }
            }else{
                condition = condition1;
            }
        }

        // The event filter and the id condition are combined with AND.
        ret = builder.where(ScheduleItemDao.Properties.Evt_id.eq(getCurrentId()), condition).list();

        return ret;
    }

    public boolean isHeaderHighlight(){
        // Reads an int preference keyed by event; a missing key counts as 1, so highlighting is on
        // by default.
        return Application.getPreferences().getInt("schedulerheadh_"+Application.getEventId(), 1) == 1;
    }

    public void setScheduleItemBookmarked(long id, boolean b){
        DaoSession session = Application.getDaoSession();
        MvScheduleItemDao dao = session.getMvScheduleItemDao();

        ScheduleItem scheduleItem = getEntity(id);
        if(scheduleItem != null){

            MvScheduleItem mv ;
            // getVisit() holds the item's visit records. The first one is reused, and a new record
            // tied to this event and item is created only when there are none.
            if(scheduleItem.getVisit().isEmpty()){
                mv = new MvScheduleItem();
                mv.setEvt_id(Application.getEventId());
                mv.setEntId(id);
            }else{
                mv = scheduleItem.getVisit().get(0);
                // Returns without writing when the stored flag already equals b; a null flag
                // always counts as different.
                if(mv.getFavorite() != null && mv.getFavorite() == b){
                    return;
                }

                // The cached visit list is cleared and then refilled with the saved record, so in
                // memory it holds this single record after the write.
                scheduleItem.getVisit().clear();
            }

            mv.setFavorite(b);
            dao.insertOrReplace(mv);

            scheduleItem.getVisit().add(mv);

        }else{
            // With no ScheduleItem loaded, the visit is found by entity id alone; unique() returns
            // null when no row matches.
            MvScheduleItem mv = dao.queryBuilder().where(MvScheduleItemDao.Properties.EntId.eq(Long.valueOf(id))).unique();
            if(mv == null){
                mv  = new MvScheduleItem();
            }else if(mv.getFavorite() != null && mv.getFavorite() == b){
                return;
            }

            // Event and entity ids are set on every path, so a found row and a new row are written
            // with the same fields.
            mv.setEvt_id(Application.getEventId());
            mv.setEntId(id);
            mv.setFavorite(b);
            dao.insertOrReplace(mv);
        }
    }
}
