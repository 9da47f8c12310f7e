/*
 * Maps MyAgendaEvent objects to the eleven-column MY_AGENDA_EVENT table for the greenDAO base DAO.
 * Properties, the CREATE statement, bindValues and both readEntity methods share one column order.
 * Bind positions start at 1, and cursor columns start at the given offset. Text and integer fields
 * are copied as they are, both dates go in as epoch milliseconds and come back as new Date
 * objects, and nulls map to SQL NULL and back. attachEntity gives each entity the session so its
 * own delete, update and refresh calls reach this DAO.
 */
package com.alsadex.greendaodatabase;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/** 
 * DAO for table MY_AGENDA_EVENT.
*/
public class MyAgendaEventDao extends AbstractDao<MyAgendaEvent, Long> {

    public static final String TABLENAME = "MY_AGENDA_EVENT";

    /**
     * Properties of entity MyAgendaEvent.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * Each ordinal is the zero-based column position that readEntity uses. Id alone is the
         * primary key, in column "_id".
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property NameId = new Property(1, Long.class, "nameId", false, "NAME_ID");
        public final static Property Name = new Property(2, String.class, "name", false, "NAME");
        public final static Property Desc = new Property(3, String.class, "desc", false, "DESC");
        /**
         * Declared as Date, though the column holds a millisecond count as INTEGER.
         */
        public final static Property StartDate = new Property(4, java.util.Date.class, "startDate", false, "START_DATE");
        public final static Property EndDate = new Property(5, java.util.Date.class, "endDate", false, "END_DATE");
        public final static Property Location = new Property(6, String.class, "location", false, "LOCATION");
        public final static Property Company = new Property(7, String.class, "company", false, "COMPANY");
        public final static Property User = new Property(8, String.class, "user", false, "USER");
        public final static Property Target = new Property(9, String.class, "target", false, "TARGET");
        public final static Property Targettype = new Property(10, String.class, "targettype", false, "TARGETTYPE");
    };

    /**
     * Null when built with only a DaoConfig. In that case attached entities get no DAO, and their
     * active methods throw.
     */
    private DaoSession daoSession;

    public MyAgendaEventDao(DaoConfig config) {
        super(config);
    }
    
    public MyAgendaEventDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // With true, a call on an existing table does nothing; with false, SQLite reports an
        // error.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // The column list must keep the same order as Properties and the bind positions. Adding a
        // column means updating all of them together.
        db.execSQL("CREATE TABLE " + constraint + "'MY_AGENDA_EVENT' (" + //
                "'_id' INTEGER PRIMARY KEY ," + // 0: id
                "'NAME_ID' INTEGER," + // 1: nameId
                "'NAME' TEXT," + // 2: name
                "'DESC' TEXT," + // 3: desc
                "'START_DATE' INTEGER," + // 4: startDate
                "'END_DATE' INTEGER," + // 5: endDate
                "'LOCATION' TEXT," + // 6: location
                "'COMPANY' TEXT," + // 7: company
                "'USER' TEXT," + // 8: user
                "'TARGET' TEXT," + // 9: target
                "'TARGETTYPE' TEXT);"); // 10: targettype
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        // Without IF EXISTS, dropping a missing table fails in SQLite.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'MY_AGENDA_EVENT'";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, MyAgendaEvent entity) {
        // The statement is reused across entities, so old bindings must go. A parameter left
        // unbound is SQL NULL, which is how null fields get stored.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            // An unbound id lets SQLite pick the rowid for an INTEGER PRIMARY KEY on insert.
            stmt.bindLong(1, id);
        }
 
        Long nameId = entity.getNameId();
        if (nameId != null) {
            stmt.bindLong(2, nameId);
        }
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(3, name);
        }
 
        String desc = entity.getDesc();
        if (desc != null) {
            stmt.bindString(4, desc);
        }
 
        java.util.Date startDate = entity.getStartDate();
        if (startDate != null) {
            // Stores the Date as its getTime() value. A Date 1500 ms after the epoch becomes 1500
            // here, and readEntity rebuilds it with new Date(1500).
            stmt.bindLong(5, startDate.getTime());
        }
 
        java.util.Date endDate = entity.getEndDate();
        if (endDate != null) {
            stmt.bindLong(6, endDate.getTime());
        }
 
        String location = entity.getLocation();
        if (location != null) {
            stmt.bindString(7, location);
        }
 
        String company = entity.getCompany();
        if (company != null) {
            stmt.bindString(8, company);
        }
 
        String user = entity.getUser();
        if (user != null) {
            stmt.bindString(9, user);
        }
 
        String target = entity.getTarget();
        if (target != null) {
            stmt.bindString(10, target);
        }
 
        String targettype = entity.getTargettype();
        if (targettype != null) {
            stmt.bindString(11, targettype);
        }
    }

    @Override
    protected void attachEntity(MyAgendaEvent entity) {
        super.attachEntity(entity);
        // Without this the entity's myDao stays null, and its delete, update and refresh throw
        // DaoException.
        entity.__setDaoSession(daoSession);
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Reads only the key, which sits in the first column of the row slice at offset.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public MyAgendaEvent readEntity(Cursor cursor, int offset) {
        // Field i is read from cursor column offset + i, so with offset 3 the name at index 2
        // comes from column 5. NULL columns give null, not 0 or an empty string.
        MyAgendaEvent entity = new MyAgendaEvent( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1), // nameId
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // name
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // desc
            cursor.isNull(offset + 4) ? null : new java.util.Date(cursor.getLong(offset + 4)), // startDate
            cursor.isNull(offset + 5) ? null : new java.util.Date(cursor.getLong(offset + 5)), // endDate
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // location
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // company
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // user
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // target
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10) // targettype
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, MyAgendaEvent entity, int offset) {
        // Overwrites every field of the given entity and sets to null each field whose column is
        // NULL, rather than merging with the values already there.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setNameId(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setName(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setDesc(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setStartDate(cursor.isNull(offset + 4) ? null : new java.util.Date(cursor.getLong(offset + 4)));
        entity.setEndDate(cursor.isNull(offset + 5) ? null : new java.util.Date(cursor.getLong(offset + 5)));
        entity.setLocation(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setCompany(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setUser(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setTarget(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setTargettype(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
     }
    
    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(MyAgendaEvent entity, long rowId) {
        // Copies the generated row id into the entity so that later update or delete calls find
        // the row.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(MyAgendaEvent entity) {
        // A null entity has no key, so null is returned instead of throwing.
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
