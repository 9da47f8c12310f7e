/*
 * Stores AMapExhibitor rows in the AMAP_EXHIBITOR table through greenDAO's AbstractDao with a Long
 * key. Properties fixes each field's column position, and createTable, bindValues and both
 * readEntity overloads all use that same order. Every entity the DAO loads or inserts passes
 * through attachEntity, which hands it the session so it can resolve relations and persist itself.
 * The two _query methods each build a MAP_ID or EXH_ID filter once per DAO and then run a
 * per-thread copy with the caller's id.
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
 * DAO for table AMAP_EXHIBITOR.
*/
public class AMapExhibitorDao extends AbstractDao<AMapExhibitor, Long> {

    public static final String TABLENAME = "AMAP_EXHIBITOR";

    /**
     * Properties of entity AMapExhibitor.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * The first argument is the column's position, used both as the cursor offset and, plus
         * one, as the bind index. The boolean marks _id as the primary key.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property ExhId = new Property(1, Long.class, "exhId", false, "EXH_ID");
        public final static Property MapId = new Property(2, Long.class, "mapId", false, "MAP_ID");
        public final static Property X = new Property(3, Float.class, "x", false, "X");
        public final static Property Y = new Property(4, Float.class, "y", false, "Y");
    };

    private DaoSession daoSession;

    /**
     * Built on first use and kept for the DAO's lifetime. Each thread runs its own copy of it.
     */
    private Query<AMapExhibitor> plan_ExhibitorsQuery;
    private Query<AMapExhibitor> exhibitor_MapsQuery;

    public AMapExhibitorDao(DaoConfig config) {
        super(config);
    }
    
    /**
     * The session is kept so attachEntity can give it to every entity this DAO hands out.
     */
    public AMapExhibitorDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // In SQLite, _id INTEGER PRIMARY KEY is the rowid alias. Inserting a null id lets SQLite
        // assign one, which updateKeyAfterInsert then copies back.
        db.execSQL("CREATE TABLE " + constraint + "'AMAP_EXHIBITOR' (" + //
                "'_id' INTEGER PRIMARY KEY ," + // 0: id
                "'EXH_ID' INTEGER," + // 1: exhId
                "'MAP_ID' INTEGER," + // 2: mapId
                "'X' REAL," + // 3: x
                "'Y' REAL);"); // 4: y
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'AMAP_EXHIBITOR'";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, AMapExhibitor entity) {
        // The statement is reused for many rows. Clearing it first means a null field leaves its
        // parameter unbound, which stores NULL, rather than carrying over the previous row's
        // value.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            // Bind indexes are 1-based, so each one is the property's ordinal plus one, e.g. exhId
            // at ordinal 1 binds at 2.
            stmt.bindLong(1, id);
        }
 
        Long exhId = entity.getExhId();
        if (exhId != null) {
            stmt.bindLong(2, exhId);
        }
 
        Long mapId = entity.getMapId();
        if (mapId != null) {
            stmt.bindLong(3, mapId);
        }
 
        Float x = entity.getX();
        if (x != null) {
            // The Float is widened to double to fill the REAL column.
            stmt.bindDouble(4, x);
        }
 
        Float y = entity.getY();
        if (y != null) {
            stmt.bindDouble(5, y);
        }
    }

    @Override
    protected void attachEntity(AMapExhibitor entity) {
        super.attachEntity(entity);
        // This runs after the base class has registered the entity. Giving the entity the session
        // is what lets getExhibitor, delete, update and refresh work on it.
        entity.__setDaoSession(daoSession);
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset lets this table's columns start later in the cursor, for example in a joined
        // query. The key sits at offset + 0.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public AMapExhibitor readEntity(Cursor cursor, int offset) {
        AMapExhibitor entity = new AMapExhibitor( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1), // exhId
            cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2), // mapId
            cursor.isNull(offset + 3) ? null : cursor.getFloat(offset + 3), // x
            cursor.isNull(offset + 4) ? null : cursor.getFloat(offset + 4) // y
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, AMapExhibitor entity, int offset) {
        // Overwrites every field of an existing instance in place, so references to that object
        // stay valid.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setExhId(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setMapId(cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2));
        entity.setX(cursor.isNull(offset + 3) ? null : cursor.getFloat(offset + 3));
        entity.setY(cursor.isNull(offset + 4) ? null : cursor.getFloat(offset + 4));
     }
    
    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(AMapExhibitor entity, long rowId) {
        // The rowid SQLite assigned is written back, so a later update or delete targets the right
        // row.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(AMapExhibitor entity) {
        // A null entity yields a null key instead of an exception.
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
    
    /** Internal query to resolve the "exhibitors" to-many relationship of Plan. */
    public List<AMapExhibitor> _queryPlan_Exhibitors(Long mapId) {
        synchronized (this) {
            // The lock makes sure the query is built only once, even when several threads call at
            // the same time.
            if (plan_ExhibitorsQuery == null) {
                QueryBuilder<AMapExhibitor> queryBuilder = queryBuilder();
                // eq(null) creates parameter 0 as a placeholder. setParameter fills it for each
                // call.
                queryBuilder.where(Properties.MapId.eq(null));
                plan_ExhibitorsQuery = queryBuilder.build();
            }
        }
        // A built Query belongs to the thread that built it; forCurrentThread gives this
        // thread its own copy, which then takes the parameter.
        Query<AMapExhibitor> query = plan_ExhibitorsQuery.forCurrentThread();
        query.setParameter(0, mapId);
        return query.list();
    }

    /** Internal query to resolve the "maps" to-many relationship of Exhibitor. */
    public List<AMapExhibitor> _queryExhibitor_Maps(Long exhId) {
        synchronized (this) {
            if (exhibitor_MapsQuery == null) {
                QueryBuilder<AMapExhibitor> queryBuilder = queryBuilder();
                // Same pattern as _queryPlan_Exhibitors, but filtered on EXH_ID to list every map
                // placement of one exhibitor.
                queryBuilder.where(Properties.ExhId.eq(null));
                exhibitor_MapsQuery = queryBuilder.build();
            }
        }
        // A built Query belongs to the thread that built it; forCurrentThread gives this
        // thread its own copy, which then takes the parameter.
        Query<AMapExhibitor> query = exhibitor_MapsQuery.forCurrentThread();
        query.setParameter(0, exhId);
        return query.list();
    }

}
