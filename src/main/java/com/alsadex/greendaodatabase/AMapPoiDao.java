/*
 * Persists AMapPoi rows in the AMAP_POI table with a Long key through greenDAO's AbstractDao. The
 * Properties order (id, position, poiId, mapId) is the column order that createTable, bindValues
 * and both readEntity overloads rely on. attachEntity gives each loaded or inserted entity the
 * session. _queryPlan_Poi lazily builds one MAP_ID query and runs a per-thread copy of it to list
 * the rows for a given map.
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
 * DAO for table AMAP_POI.
*/
public class AMapPoiDao extends AbstractDao<AMapPoi, Long> {

    public static final String TABLENAME = "AMAP_POI";

    /**
     * Properties of entity AMapPoi.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * The ordinal is the cursor offset and, plus one, the statement bind index. Only _id is
         * flagged as the primary key.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Position = new Property(1, String.class, "position", false, "POSITION");
        public final static Property PoiId = new Property(2, Long.class, "poiId", false, "POI_ID");
        public final static Property MapId = new Property(3, Long.class, "mapId", false, "MAP_ID");
    };

    private DaoSession daoSession;

    /**
     * Created on first use by _queryPlan_Poi and reused afterwards.
     */
    private Query<AMapPoi> plan_PoiQuery;

    public AMapPoiDao(DaoConfig config) {
        super(config);
    }
    
    /**
     * The stored session is the one attachEntity passes on to entities.
     */
    public AMapPoiDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // The primary key column is SQLite's rowid alias, so a row inserted with a null id
        // receives a generated one. POSITION is the only text column.
        db.execSQL("CREATE TABLE " + constraint + "'AMAP_POI' (" + //
                "'_id' INTEGER PRIMARY KEY ," + // 0: id
                "'POSITION' TEXT," + // 1: position
                "'POI_ID' INTEGER," + // 2: poiId
                "'MAP_ID' INTEGER);"); // 3: mapId
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'AMAP_POI'";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, AMapPoi entity) {
        // Clearing the bindings ensures that fields skipped because they are null become NULL, not
        // values left over from the previous bind.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String position = entity.getPosition();
        if (position != null) {
            // Position is stored as text, so it uses bindString rather than bindLong.
            stmt.bindString(2, position);
        }
 
        Long poiId = entity.getPoiId();
        if (poiId != null) {
            stmt.bindLong(3, poiId);
        }
 
        Long mapId = entity.getMapId();
        if (mapId != null) {
            stmt.bindLong(4, mapId);
        }
    }

    @Override
    protected void attachEntity(AMapPoi entity) {
        super.attachEntity(entity);
        // Without the session, the entity cannot reach its DAO or related data.
        entity.__setDaoSession(daoSession);
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Reads the key from the first column of this entity's block, which starts at offset.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public AMapPoi readEntity(Cursor cursor, int offset) {
        AMapPoi entity = new AMapPoi( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // position
            cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2), // poiId
            cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3) // mapId
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, AMapPoi entity, int offset) {
        // Refills an existing object column by column, in the same order as the constructor-based
        // overload.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setPosition(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setPoiId(cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2));
        entity.setMapId(cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3));
     }
    
    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(AMapPoi entity, long rowId) {
        // Copies the generated rowid into the entity so its later updates and deletes address that
        // row.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(AMapPoi entity) {
        // A null entity yields a null key.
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
    
    /** Internal query to resolve the "poi" to-many relationship of Plan. */
    public List<AMapPoi> _queryPlan_Poi(Long mapId) {
        synchronized (this) {
            // The query is built under the DAO's lock, so concurrent first calls produce only one
            // instance.
            if (plan_PoiQuery == null) {
                QueryBuilder<AMapPoi> queryBuilder = queryBuilder();
                // The null is a placeholder for parameter 0. It is replaced below by setParameter
                // with the caller's mapId.
                queryBuilder.where(Properties.MapId.eq(null));
                plan_PoiQuery = queryBuilder.build();
            }
        }
        // A built Query belongs to the thread that built it; forCurrentThread gives this
        // thread its own copy, which then takes the parameter.
        Query<AMapPoi> query = plan_PoiQuery.forCurrentThread();
        query.setParameter(0, mapId);
        return query.list();
    }

}
