/*
 * Maps Media objects to the MEDIA SQLite table for greenDAO. It creates and drops the table, binds
 * an entity's fields to statement parameters for writes, and reads cursor rows back into new or
 * existing entities. The Properties ordinals fix the column order, and createTable, bindValues and
 * both readEntity methods use that same order, with each statement parameter one higher than its
 * ordinal. Each entity the base class attaches also receives this DAO's session, which gives the
 * entity its own delete, update and refresh.
 */
package com.alsadex.greendaodatabase;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/** 
 * DAO for table MEDIA.
*/
public class MediaDao extends AbstractDao<Media, Long> {

    public static final String TABLENAME = "MEDIA";

    /**
     * Properties of entity Media.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * Ordinal 0 is the key column _id; readKey and both readEntity methods read the key at
         * offset plus 0, so it must stay first.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Evt_id = new Property(1, Long.class, "evt_id", false, "EVT_ID");
        public final static Property Type = new Property(2, String.class, "type", false, "TYPE");
        public final static Property Name = new Property(3, String.class, "name", false, "NAME");
        public final static Property Desc = new Property(4, String.class, "desc", false, "DESC");
        public final static Property Url = new Property(5, String.class, "url", false, "URL");
        public final static Property Thumb = new Property(6, String.class, "thumb", false, "THUMB");
        public final static Property Prio = new Property(7, Integer.class, "prio", false, "PRIO");
    };

    private DaoSession daoSession;

    public MediaDao(DaoConfig config) {
        super(config);
    }
    
    public MediaDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // With ifNotExists true the statement reads CREATE TABLE IF NOT EXISTS 'MEDIA' (...), so
        // running it against an existing table does nothing instead of failing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "'MEDIA' (" + //
                "'_id' INTEGER PRIMARY KEY ," + // 0: id
                "'EVT_ID' INTEGER," + // 1: evt_id
                "'TYPE' TEXT," + // 2: type
                "'NAME' TEXT," + // 3: name
                "'DESC' TEXT," + // 4: desc
                "'URL' TEXT," + // 5: url
                "'THUMB' TEXT," + // 6: thumb
                "'PRIO' INTEGER);"); // 7: prio
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'MEDIA'";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, Media entity) {
        // The statement is reused across entities and null fields are simply skipped below, so
        // without this clear a null field would keep the previous entity's value instead of
        // becoming NULL.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            // The parameter index is the ordinal plus one, so id binds to 1 and prio to 8; leaving
            // id unbound stores NULL in _id, and SQLite then assigns the next row id.
            stmt.bindLong(1, id);
        }
 
        Long evt_id = entity.getEvt_id();
        if (evt_id != null) {
            stmt.bindLong(2, evt_id);
        }
 
        String type = entity.getType();
        if (type != null) {
            stmt.bindString(3, type);
        }
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(4, name);
        }
 
        String desc = entity.getDesc();
        if (desc != null) {
            stmt.bindString(5, desc);
        }
 
        String url = entity.getUrl();
        if (url != null) {
            stmt.bindString(6, url);
        }
 
        String thumb = entity.getThumb();
        if (thumb != null) {
            stmt.bindString(7, thumb);
        }
 
        Integer prio = entity.getPrio();
        if (prio != null) {
            // prio is widened to long because SQLite binds integers as 64-bit values; a prio of 3
            // is stored as 3.
            stmt.bindLong(8, prio);
        }
    }

    @Override
    protected void attachEntity(Media entity) {
        super.attachEntity(entity);
        // The base class does its own attach bookkeeping first; passing the session afterwards
        // lets the entity look up its own DAO.
        entity.__setDaoSession(daoSession);
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is where this entity's columns start in the cursor, which can be past zero when a
        // row also carries other columns; the key sits at offset plus 0.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public Media readEntity(Cursor cursor, int offset) {
        // Each column is checked for NULL first because getLong and getInt return 0 for a NULL
        // column, which would turn a missing value into a real zero.
        Media entity = new Media( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1), // evt_id
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // type
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // name
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // desc
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // url
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // thumb
            cursor.isNull(offset + 7) ? null : cursor.getInt(offset + 7) // prio
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, Media entity, int offset) {
        // Same mapping as the factory readEntity above, but it writes into an instance already in
        // memory, as refresh does, instead of creating a new one.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setEvt_id(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setType(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setName(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setDesc(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setUrl(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setThumb(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setPrio(cursor.isNull(offset + 7) ? null : cursor.getInt(offset + 7));
     }
    
    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(Media entity, long rowId) {
        // _id is declared INTEGER PRIMARY KEY, which makes it SQLite's row id, so the id returned
        // by the insert is the key; storing it lets a later update or delete on this object find
        // its row.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(Media entity) {
        // A null entity gives a null key instead of a NullPointerException.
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
