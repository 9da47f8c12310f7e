/*
 * Moves Badge entities to and from the BADGE table. An id key and seven nullable columns are bound
 * into statements at positions one to eight and read back from a cursor starting at a given
 * offset. createTable and dropTable handle the schema. The key is written back after insert. Each
 * attached Badge receives this DAO's session, which is what makes its own delete, update and
 * refresh work.
 */
package com.alsadex.greendaodatabase;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/** 
 * DAO for table BADGE.
*/
public class BadgeDao extends AbstractDao<Badge, Long> {

    /**
     * createTable and dropTable write the table name out again, so a rename must keep them equal
     * to this constant.
     */
    public static final String TABLENAME = "BADGE";

    /**
     * Properties of entity Badge.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * Each ordinal, 0 to 7, is both the cursor position after the offset and, plus one, the
         * bind slot in bindValues.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Evt_id = new Property(1, Long.class, "evt_id", false, "EVT_ID");
        public final static Property Type = new Property(2, String.class, "type", false, "TYPE");
        public final static Property Codetype = new Property(3, String.class, "codetype", false, "CODETYPE");
        public final static Property Input = new Property(4, String.class, "input", false, "INPUT");
        public final static Property Params = new Property(5, String.class, "params", false, "PARAMS");
        public final static Property Method = new Property(6, String.class, "method", false, "METHOD");
        public final static Property Url = new Property(7, String.class, "url", false, "URL");
    };

    /**
     * This stays null with the one-argument constructor; Badges attached then get a null session
     * and throw DaoException from their active methods.
     */
    private DaoSession daoSession;

    public BadgeDao(DaoConfig config) {
        super(config);
    }
    
    public BadgeDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // An empty constraint makes CREATE TABLE fail when BADGE already exists.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "'BADGE' (" + //
                "'_id' INTEGER PRIMARY KEY ," + // 0: id
                "'EVT_ID' INTEGER," + // 1: evt_id
                "'TYPE' TEXT," + // 2: type
                "'CODETYPE' TEXT," + // 3: codetype
                "'INPUT' TEXT," + // 4: input
                "'PARAMS' TEXT," + // 5: params
                "'METHOD' TEXT," + // 6: method
                "'URL' TEXT);"); // 7: url
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'BADGE'";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, Badge entity) {
        // Every slot goes back to NULL first, so a field that is null on this Badge is not left
        // holding a value from an earlier bind.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            // Bind slots are 1-based, so ordinal 0, the id, goes to slot 1; a null id stays NULL
            // and lets SQLite assign the key on insert.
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
 
        String codetype = entity.getCodetype();
        if (codetype != null) {
            stmt.bindString(4, codetype);
        }
 
        String input = entity.getInput();
        if (input != null) {
            stmt.bindString(5, input);
        }
 
        String params = entity.getParams();
        if (params != null) {
            stmt.bindString(6, params);
        }
 
        String method = entity.getMethod();
        if (method != null) {
            stmt.bindString(7, method);
        }
 
        String url = entity.getUrl();
        if (url != null) {
            // The last column, URL, has ordinal 7 and so goes to slot 8.
            stmt.bindString(8, url);
        }
    }

    @Override
    protected void attachEntity(Badge entity) {
        super.attachEntity(entity);
        // Gives the Badge the session it needs to find BadgeDao for its own delete, update and
        // refresh.
        entity.__setDaoSession(daoSession);
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The offset lets the key be read when this entity's columns do not start at column 0 of
        // the row.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public Badge readEntity(Cursor cursor, int offset) {
        // The arguments follow the Badge constructor's order, which matches the column order; a
        // NULL column becomes a null field.
        Badge entity = new Badge( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1), // evt_id
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // type
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // codetype
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // input
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // params
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // method
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7) // url
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, Badge entity, int offset) {
        // This fills an existing Badge instead of creating one, and every field is overwritten, id
        // included.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setEvt_id(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setType(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setCodetype(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setInput(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setParams(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setMethod(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setUrl(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
     }
    
    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(Badge entity, long rowId) {
        // The rowid SQLite assigned is stored as the id, because _id is declared INTEGER PRIMARY
        // KEY.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(Badge entity) {
        if(entity != null) {
            // A null entity gives a null key instead of throwing.
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    protected boolean isEntityUpdateable() {
        // This always returns true.
        return true;
    }
    
}
