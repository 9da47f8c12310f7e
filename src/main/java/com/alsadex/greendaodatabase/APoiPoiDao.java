/*
 * Maps APoiPoi entities to rows of the APOI_POI table and back for greenDAO. It also adds deep
 * loading, which fetches a row together with its two AMapPoi ends and two Plan ends in one joined
 * query. Column order is fixed by the Properties ordinals, and createTable, bindValues (ordinal
 * plus one) and both readEntity methods all follow it. The session given to the two-argument
 * constructor is handed to each attached entity and supplies the other DAOs whose column lists
 * size the join. Four lazily built queries return the rows whose given foreign-key column equals
 * the argument.
 */
package com.alsadex.greendaodatabase;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.internal.DaoConfig;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.query.Query;
import de.greenrobot.dao.query.QueryBuilder;
import de.greenrobot.dao.internal.SqlUtils;

import java.util.ArrayList;
import java.util.List;

/** 
 * DAO for table APOI_POI.
*/
public class APoiPoiDao extends AbstractDao<APoiPoi, Long> {

    /**
     * The deep SELECT in getSelectDeep also writes APOI_POI as a literal, so a rename must change
     * both.
     */
    public static final String TABLENAME = "APOI_POI";

    /**
     * Properties of entity APoiPoi.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * The first argument is the column ordinal. Cursor reads use offset plus it and bindValues
         * uses it plus one, so Id at 0 is read at offset and bound at index 1. Only Id is marked
         * as the primary key, mapped to the _id column.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property PoiStart = new Property(1, Long.class, "poiStart", false, "POI_START");
        public final static Property MapStart = new Property(2, Long.class, "mapStart", false, "MAP_START");
        public final static Property PoiEnd = new Property(3, Long.class, "poiEnd", false, "POI_END");
        public final static Property MapEnd = new Property(4, Long.class, "mapEnd", false, "MAP_END");
        /**
         * Dist is a Float stored in a REAL column, read with getFloat and bound with bindDouble.
         */
        public final static Property Dist = new Property(5, Float.class, "dist", false, "DIST");
    };

    /**
     * Null when the one-argument constructor is used, and attachEntity then passes null to
     * entities. The deep-load methods dereference it to reach the AMapPoi and Plan DAOs.
     */
    private DaoSession daoSession;

    /**
     * Deep SELECT text, built by getSelectDeep on first use and reused afterwards by loadDeep and
     * queryDeep.
     */
    private String selectDeep;

    /**
     * Each query is built on the first call of its matching _query method, under that method's
     * lock, and then reused with new parameter values.
     */
    private Query<APoiPoi> aMapPoi_EndPoisQuery;
    private Query<APoiPoi> aMapPoi_StartPoisQuery;
    private Query<APoiPoi> plan_EndMapsQuery;
    private Query<APoiPoi> plan_StartMapsQuery;

    public APoiPoiDao(DaoConfig config) {
        super(config);
    }
    
    public APoiPoiDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // With ifNotExists true the statement reads CREATE TABLE IF NOT EXISTS 'APOI_POI' (...),
        // so running it on an existing table does nothing instead of failing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // _id is INTEGER PRIMARY KEY, so in SQLite it aliases the rowid. An insert with no id gets
        // one assigned, and updateKeyAfterInsert copies it back into the entity.
        db.execSQL("CREATE TABLE " + constraint + "'APOI_POI' (" + //
                "'_id' INTEGER PRIMARY KEY ," + // 0: id
                "'POI_START' INTEGER," + // 1: poiStart
                "'MAP_START' INTEGER," + // 2: mapStart
                "'POI_END' INTEGER," + // 3: poiEnd
                "'MAP_END' INTEGER," + // 4: mapEnd
                "'DIST' REAL);"); // 5: dist
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'APOI_POI'";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, APoiPoi entity) {
        // The statement is reused across entities, so clearing first means a null field stays
        // unbound. SQLite treats an unbound parameter as NULL, so the previous entity's value is
        // not kept.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            // Index 1 is the Id ordinal plus one, and each later field follows the same ordinal
            // plus one rule.
            stmt.bindLong(1, id);
        }
 
        Long poiStart = entity.getPoiStart();
        if (poiStart != null) {
            stmt.bindLong(2, poiStart);
        }
 
        Long mapStart = entity.getMapStart();
        if (mapStart != null) {
            stmt.bindLong(3, mapStart);
        }
 
        Long poiEnd = entity.getPoiEnd();
        if (poiEnd != null) {
            stmt.bindLong(4, poiEnd);
        }
 
        Long mapEnd = entity.getMapEnd();
        if (mapEnd != null) {
            stmt.bindLong(5, mapEnd);
        }
 
        Float dist = entity.getDist();
        if (dist != null) {
            stmt.bindDouble(6, dist);
        }
    }

    @Override
    protected void attachEntity(APoiPoi entity) {
        super.attachEntity(entity);
        // Gives the entity the session, so its relation getters and its delete, update and refresh
        // can reach the DAOs.
        entity.__setDaoSession(daoSession);
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key is the first column of this entity's group. Reading at offset lets the same code
        // work when these columns sit inside a wider joined row.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public APoiPoi readEntity(Cursor cursor, int offset) {
        // Arguments follow the constructor's order, which must match the column ordinals. The
        // isNull checks keep an SQL NULL as a Java null instead of 0.
        APoiPoi entity = new APoiPoi( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1), // poiStart
            cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2), // mapStart
            cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3), // poiEnd
            cursor.isNull(offset + 4) ? null : cursor.getLong(offset + 4), // mapEnd
            cursor.isNull(offset + 5) ? null : cursor.getFloat(offset + 5) // dist
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, APoiPoi entity, int offset) {
        // Overwrites every field of an existing object from the cursor, so it is updated in place
        // rather than replaced by a new instance.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setPoiStart(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setMapStart(cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2));
        entity.setPoiEnd(cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3));
        entity.setMapEnd(cursor.isNull(offset + 4) ? null : cursor.getLong(offset + 4));
        entity.setDist(cursor.isNull(offset + 5) ? null : cursor.getFloat(offset + 5));
     }
    
    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(APoiPoi entity, long rowId) {
        // Stores the SQLite rowid as the new id, which equals _id because that column aliases the
        // rowid.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(APoiPoi entity) {
        // A null entity yields a null key rather than an exception.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    protected boolean isEntityUpdateable() {
        // Returning true lets update and refresh operate on this entity.
        return true;
    }
    
    /** Internal query to resolve the "endPois" to-many relationship of AMapPoi. */
    public synchronized List<APoiPoi> _queryAMapPoi_EndPois(Long poiStart) {
        // The query is built once and shared; each thread gets its own copy through
        // forCurrentThread(), and every call binds parameter 0 on that copy.
        if (aMapPoi_EndPoisQuery == null) {
            QueryBuilder<APoiPoi> queryBuilder = queryBuilder();
            // The value given here is only the first binding. Later calls replace it, so the
            // stored query matches rows whose POI_START equals the current argument.
            queryBuilder.where(Properties.PoiStart.eq(poiStart));
            aMapPoi_EndPoisQuery = queryBuilder.build();
        }
        Query<APoiPoi> query = aMapPoi_EndPoisQuery.forCurrentThread();
        query.setParameter(0, poiStart);
        return query.list();
    }

    /** Internal query to resolve the "startPois" to-many relationship of AMapPoi. */
    public synchronized List<APoiPoi> _queryAMapPoi_StartPois(Long poiEnd) {
        if (aMapPoi_StartPoisQuery == null) {
            QueryBuilder<APoiPoi> queryBuilder = queryBuilder();
            // Same pattern as the POI_START query but filtering on POI_END. It returns an empty
            // list when no row matches.
            queryBuilder.where(Properties.PoiEnd.eq(poiEnd));
            aMapPoi_StartPoisQuery = queryBuilder.build();
        }
        Query<APoiPoi> query = aMapPoi_StartPoisQuery.forCurrentThread();
        query.setParameter(0, poiEnd);
        return query.list();
    }

    /** Internal query to resolve the "endMaps" to-many relationship of Plan. */
    public synchronized List<APoiPoi> _queryPlan_EndMaps(Long mapStart) {
        if (plan_EndMapsQuery == null) {
            QueryBuilder<APoiPoi> queryBuilder = queryBuilder();
            queryBuilder.where(Properties.MapStart.eq(mapStart));
            plan_EndMapsQuery = queryBuilder.build();
        }
        Query<APoiPoi> query = plan_EndMapsQuery.forCurrentThread();
        query.setParameter(0, mapStart);
        return query.list();
    }

    /** Internal query to resolve the "startMaps" to-many relationship of Plan. */
    public synchronized List<APoiPoi> _queryPlan_StartMaps(Long mapEnd) {
        if (plan_StartMapsQuery == null) {
            QueryBuilder<APoiPoi> queryBuilder = queryBuilder();
            queryBuilder.where(Properties.MapEnd.eq(mapEnd));
            plan_StartMapsQuery = queryBuilder.build();
        }
        Query<APoiPoi> query = plan_StartMapsQuery.forCurrentThread();
        query.setParameter(0, mapEnd);
        return query.list();
    }

    /**
     * Builds the SELECT that left-joins the start/end POIs and the start/end maps.
     */
    protected String getSelectDeep() {
        // Column groups are appended in the order T, T0, T1, T2, T3, and loadCurrentDeep reads
        // them back in exactly that order; changing one requires changing the other.
        if (selectDeep == null) {
            StringBuilder builder = new StringBuilder("SELECT ");
            SqlUtils.appendColumns(builder, "T", getAllColumns());
            builder.append(',');
            SqlUtils.appendColumns(builder, "T0", daoSession.getAMapPoiDao().getAllColumns());
            builder.append(',');
            SqlUtils.appendColumns(builder, "T1", daoSession.getAMapPoiDao().getAllColumns());
            builder.append(',');
            SqlUtils.appendColumns(builder, "T2", daoSession.getPlanDao().getAllColumns());
            builder.append(',');
            SqlUtils.appendColumns(builder, "T3", daoSession.getPlanDao().getAllColumns());
            builder.append(" FROM APOI_POI T");
            // LEFT JOIN keeps the APoiPoi row even when a foreign key is null or points to no row.
            // The joined columns then come back as NULL.
            builder.append(" LEFT JOIN AMAP_POI T0 ON T.'POI_START'=T0.'_id'");
            builder.append(" LEFT JOIN AMAP_POI T1 ON T.'POI_END'=T1.'_id'");
            builder.append(" LEFT JOIN PLAN T2 ON T.'MAP_START'=T2.'_id'");
            builder.append(" LEFT JOIN PLAN T3 ON T.'MAP_END'=T3.'_id'");
            // The trailing space lets callers append a clause such as WHERE directly, as loadDeep
            // and queryDeep do.
            builder.append(' ');
            selectDeep = builder.toString();
        }
        return selectDeep;
    }
    
    protected APoiPoi loadCurrentDeep(Cursor cursor, boolean lock) {
        // The main entity is read from column 0. When lock is true, greenDAO locks the identity
        // scope for this single read; loadAllDeepFromCursor passes false because it already holds
        // the lock.
        APoiPoi entity = loadCurrent(cursor, 0, lock);
        // Each related group starts where the previous one ends. With this DAO's six columns, the
        // start AMapPoi begins at index 6; if an AMapPoi has n columns, the end AMapPoi begins at
        // 6 + n.
        int offset = getAllColumns().length;

        AMapPoi startPoi = loadCurrentOther(daoSession.getAMapPoiDao(), cursor, offset);
        entity.setStartPoi(startPoi);
        offset += daoSession.getAMapPoiDao().getAllColumns().length;

        AMapPoi endPoi = loadCurrentOther(daoSession.getAMapPoiDao(), cursor, offset);
        entity.setEndPoi(endPoi);
        offset += daoSession.getAMapPoiDao().getAllColumns().length;

        // The two Plan groups follow the two AMapPoi groups, matching T2 and T3 in the SELECT.
        Plan startMap = loadCurrentOther(daoSession.getPlanDao(), cursor, offset);
        entity.setStartMap(startMap);
        offset += daoSession.getPlanDao().getAllColumns().length;

        Plan endMap = loadCurrentOther(daoSession.getPlanDao(), cursor, offset);
        entity.setEndMap(endMap);

        return entity;    
    }
    
    public APoiPoi loadDeep(Long key) {
        // Throws unless the entity has exactly one primary-key column, since the WHERE below binds
        // a single value.
        assertSinglePk();
        if (key == null) {
            return null;
        }

        StringBuilder builder = new StringBuilder(getSelectDeep());
        builder.append("WHERE ");
        // Appends an equality test with a ? placeholder on the key column of alias T, completing
        // the deep SELECT for one key.
        SqlUtils.appendColumnsEqValue(builder, "T", getPkColumns());
        String sql = builder.toString();
        
        // rawQuery takes only string arguments. SQLite applies the integer affinity of _id when
        // comparing, so a key of 5 passed as "5" still matches.
        String[] keyArray = new String[] { key.toString() };
        Cursor cursor = db.rawQuery(sql, keyArray);
        
        try {
            // No row returns null, and more than one row throws with the row count in the message.
            boolean available = cursor.moveToFirst();
            if (!available) {
                return null;
            } else if (!cursor.isLast()) {
                throw new IllegalStateException("Expected unique result, but count was " + cursor.getCount());
            }
            // Here lock is true because this single read is not inside an identity-scope lock.
            return loadCurrentDeep(cursor, true);
        } finally {
            // The cursor is closed on every path, including the null return and the exception.
            cursor.close();
        }
    }
    
    /** Reads all available rows from the given cursor and returns a list of new APoiPoi objects. */
    public List<APoiPoi> loadAllDeepFromCursor(Cursor cursor) {
        // The list is sized to the row count. An empty cursor skips both the lock and the loop and
        // returns an empty list.
        int count = cursor.getCount();
        List<APoiPoi> list = new ArrayList<APoiPoi>(count);
        
        if (cursor.moveToFirst()) {
            if (identityScope != null) {
                // One lock spans the whole loop rather than one per row, and reserveRoom prepares
                // the scope for count entries at once.
                identityScope.lock();
                identityScope.reserveRoom(count);
            }
            try {
                do {
                    // Passes false because the scope is already locked above, or there is no
                    // identity scope at all.
                    list.add(loadCurrentDeep(cursor, false));
                } while (cursor.moveToNext());
            } finally {
                if (identityScope != null) {
                    // Unlocks even if reading a row throws, so the scope is never left locked.
                    identityScope.unlock();
                }
            }
        }
        return list;
    }
    
    protected List<APoiPoi> loadDeepAllAndCloseCursor(Cursor cursor) {
        try {
            // The cursor is closed whether reading succeeds or throws, so the caller must not use
            // it afterwards.
            return loadAllDeepFromCursor(cursor);
        } finally {
            cursor.close();
        }
    }

    public List<APoiPoi> queryDeep(String where, String... selectionArg) {
        // where is appended directly after the trailing space of the deep SELECT, so it should
        // begin with a clause keyword such as WHERE. Its ? placeholders are filled from
        // selectionArg in order.
        Cursor cursor = db.rawQuery(getSelectDeep() + where, selectionArg);
        return loadDeepAllAndCloseCursor(cursor);
    }

}
