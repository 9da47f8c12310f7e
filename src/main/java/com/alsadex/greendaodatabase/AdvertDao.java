/*
 * Maps Advert entities to the ADVERT table. The static createTable and dropTable manage the
 * schema, bindValues copies an entity's fields into an insert or update statement, and the two
 * readEntity methods turn a cursor row back into an entity. Each Properties ordinal is also the
 * column's position, so the bind index is the ordinal plus one and the cursor index is offset plus
 * the ordinal. The _id column is the key that readKey, getKey and updateKeyAfterInsert read or
 * write. Each entity is handed this DAO's session when it is attached.
 */
package com.alsadex.greendaodatabase;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/** 
 * DAO for table ADVERT.
*/
public class AdvertDao extends AbstractDao<Advert, Long> {

    /**
     * The SQL in createTable and dropTable spells 'ADVERT' out instead of using this constant, so
     * renaming the table means changing all three.
     */
    public static final String TABLENAME = "ADVERT";

    /**
     * Properties of entity Advert.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * Ordinal 0, flagged as the primary key, is the _id column; the ordinals fix the column
         * order in createTable and the cursor positions in readEntity.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Evt_id = new Property(1, Long.class, "evt_id", false, "EVT_ID");
        public final static Property Name = new Property(2, String.class, "name", false, "NAME");
        public final static Property Src = new Property(3, String.class, "src", false, "SRC");
        public final static Property Target = new Property(4, String.class, "target", false, "TARGET");
        public final static Property Targettype = new Property(5, String.class, "targettype", false, "TARGETTYPE");
        public final static Property Time = new Property(6, Integer.class, "time", false, "TIME");
    };

    /**
     * This stays null when the one-argument constructor is used, and attachEntity then passes null
     * on to each entity.
     */
    private DaoSession daoSession;

    public AdvertDao(DaoConfig config) {
        super(config);
    }
    
    public AdvertDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // When ifNotExists is true, creating over an existing table does nothing instead of
        // failing with an SQL error.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "'ADVERT' (" + //
                "'_id' INTEGER PRIMARY KEY ," + // 0: id
                "'EVT_ID' INTEGER," + // 1: evt_id
                "'NAME' TEXT," + // 2: name
                "'SRC' TEXT," + // 3: src
                "'TARGET' TEXT," + // 4: target
                "'TARGETTYPE' TEXT," + // 5: targettype
                "'TIME' INTEGER);"); // 6: time
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'ADVERT'";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, Advert entity) {
        // Clearing first resets every slot to NULL, so a null field is stored as NULL instead of
        // keeping a value bound for an earlier entity.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            // Slot 1 is _id; when id is null it stays NULL, and SQLite picks the row id on insert.
            stmt.bindLong(1, id);
        }
 
        Long evt_id = entity.getEvt_id();
        if (evt_id != null) {
            stmt.bindLong(2, evt_id);
        }
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(3, name);
        }
 
        String src = entity.getSrc();
        if (src != null) {
            stmt.bindString(4, src);
        }
 
        String target = entity.getTarget();
        if (target != null) {
            stmt.bindString(5, target);
        }
 
        String targettype = entity.getTargettype();
        if (targettype != null) {
            stmt.bindString(6, targettype);
        }
 
        Integer time = entity.getTime();
        if (time != null) {
            // The Integer widens to long because SQLite binds every integer as a 64-bit value.
            stmt.bindLong(7, time);
        }
    }

    @Override
    protected void attachEntity(Advert entity) {
        super.attachEntity(entity);
        // The session is set only after the base class has registered the entity.
        entity.__setDaoSession(daoSession);
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key is the first column of this entity's block in the row, and a NULL _id gives a
        // null key.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public Advert readEntity(Cursor cursor, int offset) {
        // The arguments follow the constructor's parameter order, which is also the column order;
        // each NULL column becomes null, not 0 or an empty string.
        Advert entity = new Advert( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1), // evt_id
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // name
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // src
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // target
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // targettype
            cursor.isNull(offset + 6) ? null : cursor.getInt(offset + 6) // time
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, Advert entity, int offset) {
        // This overwrites every field of an existing instance, id included, so one object can be
        // refreshed in place.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setEvt_id(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setName(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setSrc(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setTarget(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setTargettype(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setTime(cursor.isNull(offset + 6) ? null : cursor.getInt(offset + 6));
     }
    
    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(Advert entity, long rowId) {
        // Because _id is INTEGER PRIMARY KEY it aliases SQLite's rowid; an insert with a null id
        // that gets row 5 leaves the entity with id 5.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(Advert entity) {
        // A null entity yields a null key instead of a NullPointerException.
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
