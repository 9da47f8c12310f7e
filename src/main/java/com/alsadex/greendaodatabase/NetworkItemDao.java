/*
 * Stores NetworkItem objects in a four-column SQLite table through greenDAO's AbstractDao, keyed
 * by a nullable Long id. Entities go into prepared statements through bindValues and come back
 * through readEntity, either as a new object or written into an existing one. readKey reads only
 * the key column. The column order is fixed by createTable and must match the Properties ordinals,
 * the statement indexes in bindValues (ordinal plus one) and the cursor offsets in the readers.
 * attachEntity hands the session to each managed entity, which is what its active delete, update
 * and refresh methods need.
 */
package com.alsadex.greendaodatabase;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/** 
 * DAO for table NETWORK_ITEM.
*/
public class NetworkItemDao extends AbstractDao<NetworkItem, Long> {

    public static final String TABLENAME = "NETWORK_ITEM";

    /**
     * Properties of entity NetworkItem.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * Each ordinal is both the cursor offset used by the readers and, plus one, the bind index
         * in bindValues. For example, Icon has ordinal 3 and bind index 4.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Type = new Property(1, String.class, "type", false, "TYPE");
        public final static Property Name = new Property(2, String.class, "name", false, "NAME");
        public final static Property Icon = new Property(3, String.class, "icon", false, "ICON");
    };

    private DaoSession daoSession;

    public NetworkItemDao(DaoConfig config) {
        super(config);
    }
    
    /**
     * The stored session is passed to entities in attachEntity. A DAO built without one leaves its
     * entities detached.
     */
    public NetworkItemDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "'NETWORK_ITEM' (" + //
                "'_id' INTEGER PRIMARY KEY ," + // 0: id
                "'TYPE' TEXT," + // 1: type
                "'NAME' TEXT," + // 2: name
                "'ICON' TEXT);"); // 3: icon
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'NETWORK_ITEM'";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, NetworkItem entity) {
        // Clearing first matters because the statement is reused. Otherwise a null field would
        // keep the previous entity's value instead of becoming SQL NULL.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String type = entity.getType();
        if (type != null) {
            stmt.bindString(2, type);
        }
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(3, name);
        }
 
        String icon = entity.getIcon();
        if (icon != null) {
            stmt.bindString(4, icon);
        }
    }

    @Override
    protected void attachEntity(NetworkItem entity) {
        super.attachEntity(entity);
        entity.__setDaoSession(daoSession);
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is the cursor column where this entity's columns begin, so rows of a wider or
        // joined query can be read too. A NULL _id gives a null key rather than a number from
        // getLong.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public NetworkItem readEntity(Cursor cursor, int offset) {
        NetworkItem entity = new NetworkItem( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // type
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // name
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3) // icon
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, NetworkItem entity, int offset) {
        // This overload refills an existing object in place, for example on refresh, using the
        // same offsets as the constructor-based reader.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setType(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setName(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setIcon(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
     }
    
    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(NetworkItem entity, long rowId) {
        // Writes the row id SQLite assigned on insert back into the entity. The base class does
        // this because isEntityUpdateable returns true.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(NetworkItem entity) {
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
    
}
