/*
 * Maps Wall objects to rows of the WALL table for greenDAO, in the same way as the other generated
 * DAOs: static methods create and drop the table, bindValues writes the id, points and mapId into
 * a statement, and the readEntity methods read them back from a cursor at a given offset. It also
 * answers the to-many relation from a plan to its walls: _queryPlan_WallList builds one query on
 * MAP_ID once, keeps it in a field, and runs it per call with the mapId as parameter. The points
 * text is stored as is; parsing it is left to Wall.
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
 * DAO for table WALL.
*/
public class WallDao extends AbstractDao<Wall, Long> {

    public static final String TABLENAME = "WALL";

    /**
     * Properties of entity Wall.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * The ordinal is the cursor offset; column MAP_ID holds the key of the plan the wall
         * belongs to.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Points = new Property(1, String.class, "points", false, "POINTS");
        public final static Property MapId = new Property(2, Long.class, "mapId", false, "MAP_ID");
    };

    private DaoSession daoSession;

    /**
     * Built on first use and kept, guarded by this DAO's lock, so later calls only bind a new
     * mapId.
     */
    private Query<Wall> plan_WallListQuery;

    public WallDao(DaoConfig config) {
        super(config);
    }
    
    public WallDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "'WALL' (" + //
                "'_id' INTEGER PRIMARY KEY ," + // 0: id
                "'POINTS' TEXT," + // 1: points
                "'MAP_ID' INTEGER);"); // 2: mapId
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'WALL'";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, Wall entity) {
        // Clearing first keeps a null field from inheriting the previous entity's value in the
        // reused statement; a null id binds NULL so SQLite assigns a rowid.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String points = entity.getPoints();
        if (points != null) {
            stmt.bindString(2, points);
        }
 
        Long mapId = entity.getMapId();
        if (mapId != null) {
            stmt.bindLong(3, mapId);
        }
    }

    @Override
    protected void attachEntity(Wall entity) {
        super.attachEntity(entity);
        // Gives the entity this DAO's session; a DAO made without a session passes null, and the
        // entity's delete, update and refresh then throw DaoException.
        entity.__setDaoSession(daoSession);
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // A NULL key stays null instead of becoming 0.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public Wall readEntity(Cursor cursor, int offset) {
        Wall entity = new Wall( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // points
            cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2) // mapId
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, Wall entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setPoints(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setMapId(cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2));
     }
    
    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(Wall entity, long rowId) {
        // After insert the new rowid is stored back into the wall, so it can be updated or deleted
        // later by that id.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(Wall entity) {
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
    
    /** Internal query to resolve the "wallList" to-many relationship of Plan. */
    public List<Wall> _queryPlan_WallList(Long mapId) {
        // Locking on the DAO keeps two threads from both building the query at once.
        synchronized (this) {
            if (plan_WallListQuery == null) {
                QueryBuilder<Wall> queryBuilder = queryBuilder();
                // eq(null) only reserves parameter 0; the value is set per call below.
                queryBuilder.where(Properties.MapId.eq(null));
                plan_WallListQuery = queryBuilder.build();
            }
        }
        // A built Query belongs to the thread that built it; forCurrentThread gives this
        // thread its own copy, which then takes the parameter.
        Query<Wall> query = plan_WallListQuery.forCurrentThread();
        // Binding null here leaves the parameter NULL, and in SQL "MAP_ID = NULL" never holds, so
        // no walls come back.
        query.setParameter(0, mapId);
        return query.list();
    }

}
