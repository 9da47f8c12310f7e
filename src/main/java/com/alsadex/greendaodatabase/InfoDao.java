/*
 * Maps Info objects to rows of the INFO SQLite table through the greenDAO base class. The static
 * createTable and dropTable manage the schema. bindValues and the two readEntity methods convert
 * between an Info's seven fields and a statement or cursor, using the column order fixed by
 * Properties. After an insert, updateKeyAfterInsert writes the new row id into the entity.
 * attachEntity then passes the session along so that Info's own delete, update and refresh reach
 * this DAO.
 */
package com.alsadex.greendaodatabase;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/** 
 * DAO for table INFO.
*/
public class InfoDao extends AbstractDao<Info, Long> {

    public static final String TABLENAME = "INFO";

    /**
     * Properties of entity Info.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * The ordinal is both the cursor offset from the first column and the statement position
         * minus one. Reordering these without matching bindValues, readEntity and createTable
         * mixes up the columns.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Evt_id = new Property(1, Long.class, "evt_id", false, "EVT_ID");
        public final static Property Desc = new Property(2, String.class, "desc", false, "DESC");
        public final static Property Descname = new Property(3, String.class, "descname", false, "DESCNAME");
        public final static Property Access = new Property(4, String.class, "access", false, "ACCESS");
        public final static Property Accessname = new Property(5, String.class, "accessname", false, "ACCESSNAME");
        public final static Property Partnersname = new Property(6, String.class, "partnersname", false, "PARTNERSNAME");
    };

    private DaoSession daoSession;

    public InfoDao(DaoConfig config) {
        super(config);
    }
    
    /**
     * Storing the session here lets attachEntity hand it to entities. With the one-argument
     * constructor the field stays null and entities remain detached.
     */
    public InfoDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // The _id column is declared INTEGER PRIMARY KEY, which makes it SQLite's row id, so a row
        // inserted without an id gets one assigned. Every other column is nullable, since no NOT
        // NULL is declared.
        db.execSQL("CREATE TABLE " + constraint + "'INFO' (" + //
                "'_id' INTEGER PRIMARY KEY ," + // 0: id
                "'EVT_ID' INTEGER," + // 1: evt_id
                "'DESC' TEXT," + // 2: desc
                "'DESCNAME' TEXT," + // 3: descname
                "'ACCESS' TEXT," + // 4: access
                "'ACCESSNAME' TEXT," + // 5: accessname
                "'PARTNERSNAME' TEXT);"); // 6: partnersname
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'INFO'";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, Info entity) {
        // Clearing drops values left from the previous entity on this reused statement. Any field
        // that is null now is therefore written as NULL.
        stmt.clearBindings();
 
        Long id = entity.getId();
        // Example: for an unsaved Info with id null, position 1 stays unbound and SQLite picks the
        // row id.
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        Long evt_id = entity.getEvt_id();
        if (evt_id != null) {
            stmt.bindLong(2, evt_id);
        }
 
        String desc = entity.getDesc();
        if (desc != null) {
            stmt.bindString(3, desc);
        }
 
        String descname = entity.getDescname();
        if (descname != null) {
            stmt.bindString(4, descname);
        }
 
        String access = entity.getAccess();
        if (access != null) {
            stmt.bindString(5, access);
        }
 
        String accessname = entity.getAccessname();
        if (accessname != null) {
            stmt.bindString(6, accessname);
        }
 
        String partnersname = entity.getPartnersname();
        if (partnersname != null) {
            // Position 7 is ordinal 6 plus one, the last of the seven columns.
            stmt.bindString(7, partnersname);
        }
    }

    @Override
    protected void attachEntity(Info entity) {
        super.attachEntity(entity);
        // Gives the entity this DAO's session, or null if the DAO was built without one.
        entity.__setDaoSession(daoSession);
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key is the first column of the entity's block in the cursor. NULL gives a null key.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public Info readEntity(Cursor cursor, int offset) {
        // Each argument reads column offset plus ordinal and maps SQL NULL to a null field. The
        // order must match the seven-argument Info constructor.
        Info entity = new Info( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1), // evt_id
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // desc
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // descname
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // access
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // accessname
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6) // partnersname
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, Info entity, int offset) {
        // Fills an existing object in place with the same column mapping. Every field is
        // overwritten, including nulls, so no stale value survives.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setEvt_id(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setDesc(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setDescname(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setAccess(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setAccessname(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setPartnersname(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
     }
    
    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(Info entity, long rowId) {
        // Example: a row id of 3 from the insert becomes the entity's id 3 and its key.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(Info entity) {
        // A null entity and an unsaved entity both yield a null key.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    protected boolean isEntityUpdateable() {
        // Returning true tells the base class it may write state back into these entities, such as
        // the key set in updateKeyAfterInsert.
        return true;
    }
    
}
