/*
 * Persists AMapScheduleItem rows in the AMAP_SCHEDULE_ITEM table with a Long key through
 * greenDAO's AbstractDao. The Properties list fixes the column order (id, schId, mapId, x, y) that
 * table creation, statement binding and cursor reading all follow. attachEntity gives each entity
 * the session so the entity's own delete, update and refresh can reach this DAO. Two lazily built
 * queries list rows by MAP_ID or by SCH_ID, each run as a per-thread copy with the caller's id.
 */
package com.alsadex.greendaodatabase;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;
import de.greenrobot.dao.query.Query;
import de.greenrobot.dao.query.QueryBuilder;

import java.util.List;

/** 
 * DAO for table AMAP_SCHEDULE_ITEM.
*/
public class AMapScheduleItemDao extends AbstractDao<AMapScheduleItem, Long> {

    public static final String TABLENAME = "AMAP_SCHEDULE_ITEM";

    /**
     * Properties of entity AMapScheduleItem.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * The ordinal doubles as the cursor offset and, plus one, as the bind position. The true
         * flag marks _id as the key.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property SchId = new Property(1, Long.class, "schId", false, "SCH_ID");
        public final static Property MapId = new Property(2, Long.class, "mapId", false, "MAP_ID");
        public final static Property X = new Property(3, Float.class, "x", false, "X");
        public final static Property Y = new Property(4, Float.class, "y", false, "Y");
    };

    private DaoSession daoSession;

    /**
     * Both queries start null and are built once, on their first call.
     */
    private Query<AMapScheduleItem> plan_SchedulersQuery;
    private Query<AMapScheduleItem> scheduleItem_MapsQuery;

    public AMapScheduleItemDao(DaoConfig config) {
        super(config);
    }
    
    /**
     * This session is handed to every entity in attachEntity.
     */
    public AMapScheduleItemDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // _id INTEGER PRIMARY KEY aliases the rowid, so a null id on insert gets a fresh value,
        // which is written back in updateKeyAfterInsert.
        db.execSQL("CREATE TABLE " + constraint + "'AMAP_SCHEDULE_ITEM' (" + //
                "'_id' INTEGER PRIMARY KEY ," + // 0: id
                "'SCH_ID' INTEGER," + // 1: schId
                "'MAP_ID' INTEGER," + // 2: mapId
                "'X' REAL," + // 3: x
                "'Y' REAL);"); // 4: y
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'AMAP_SCHEDULE_ITEM'";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, AMapScheduleItem entity) {
        // Null fields are simply not bound, so clearing first is what turns them into NULL instead
        // of a value left from the previous entity.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        Long schId = entity.getSchId();
        if (schId != null) {
            // Bind position 2 corresponds to SchId's ordinal 1. Every bind here is ordinal plus
            // one.
            stmt.bindLong(2, schId);
        }
 
        Long mapId = entity.getMapId();
        if (mapId != null) {
            stmt.bindLong(3, mapId);
        }
 
        Float x = entity.getX();
        if (x != null) {
            // The x and y Floats are widened to double for the REAL columns.
            stmt.bindDouble(4, x);
        }
 
        Float y = entity.getY();
        if (y != null) {
            stmt.bindDouble(5, y);
        }
    }

    @Override
    protected void attachEntity(AMapScheduleItem entity) {
        super.attachEntity(entity);
        // The entity's delete, update and refresh throw until this hands it the session.
        entity.__setDaoSession(daoSession);
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key is the first of this table's five columns, which start at offset.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public AMapScheduleItem readEntity(Cursor cursor, int offset) {
        // Each column is checked with isNull first, so SQL NULL becomes a null field instead of 0
        // or 0.0.
        AMapScheduleItem entity = new AMapScheduleItem( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1), // schId
            cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2), // mapId
            cursor.isNull(offset + 3) ? null : cursor.getFloat(offset + 3), // x
            cursor.isNull(offset + 4) ? null : cursor.getFloat(offset + 4) // y
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, AMapScheduleItem entity, int offset) {
        // Updates an existing instance in place, using the same offsets as the creating overload.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setSchId(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setMapId(cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2));
        entity.setX(cursor.isNull(offset + 3) ? null : cursor.getFloat(offset + 3));
        entity.setY(cursor.isNull(offset + 4) ? null : cursor.getFloat(offset + 4));
     }
    
    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(AMapScheduleItem entity, long rowId) {
        // The inserted row's generated id becomes the entity's key.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(AMapScheduleItem entity) {
        // Returns null rather than failing when given no entity.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    protected boolean isEntityUpdateable() {
        return true;
    }
    
    /** Internal query to resolve the "schedulers" to-many relationship of Plan. */
    public List<AMapScheduleItem> _queryPlan_Schedulers(Long mapId) {
        synchronized (this) {
            // Built at most once per DAO because the check and the assignment both run inside the
            // lock.
            if (plan_SchedulersQuery == null) {
                QueryBuilder<AMapScheduleItem> queryBuilder = queryBuilder();
                // The null value only reserves parameter 0, which is set per call below.
                queryBuilder.where(Properties.MapId.eq(null));
                plan_SchedulersQuery = queryBuilder.build();
            }
        }
        // A built Query belongs to the thread that built it; forCurrentThread gives this
        // thread its own copy, which then takes the parameter.
        Query<AMapScheduleItem> query = plan_SchedulersQuery.forCurrentThread();
        query.setParameter(0, mapId);
        return query.list();
    }

    /** Internal query to resolve the "maps" to-many relationship of ScheduleItem. */
    public List<AMapScheduleItem> _queryScheduleItem_Maps(Long schId) {
        synchronized (this) {
            if (scheduleItem_MapsQuery == null) {
                QueryBuilder<AMapScheduleItem> queryBuilder = queryBuilder();
                // Same pattern, filtering on SCH_ID to list every map placement of one schedule
                // item.
                queryBuilder.where(Properties.SchId.eq(null));
                scheduleItem_MapsQuery = queryBuilder.build();
            }
        }
        // A built Query belongs to the thread that built it; forCurrentThread gives this
        // thread its own copy, which then takes the parameter.
        Query<AMapScheduleItem> query = scheduleItem_MapsQuery.forCurrentThread();
        query.setParameter(0, schId);
        return query.list();
    }

}
