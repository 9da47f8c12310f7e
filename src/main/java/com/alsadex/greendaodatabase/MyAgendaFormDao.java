/*
 * Maps MyAgendaForm objects to the six-column MY_AGENDA_FORM table for the greenDAO base DAO.
 * Properties, the CREATE statement, bindValues and both readEntity methods agree on the order id,
 * myagendaId, type, name, fieldId, secure. Nulls become SQL NULL and come back as null, and the
 * Boolean secure is stored as 1 or 0. attachEntity passes the session to each entity so that its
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
 * DAO for table MY_AGENDA_FORM.
*/
public class MyAgendaFormDao extends AbstractDao<MyAgendaForm, Long> {

    public static final String TABLENAME = "MY_AGENDA_FORM";

    /**
     * Properties of entity MyAgendaForm.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * Ordinals are zero-based cursor positions. Id is the only primary key and maps to "_id".
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property MyagendaId = new Property(1, Long.class, "myagendaId", false, "MYAGENDA_ID");
        public final static Property Type = new Property(2, String.class, "type", false, "TYPE");
        public final static Property Name = new Property(3, String.class, "name", false, "NAME");
        public final static Property FieldId = new Property(4, String.class, "fieldId", false, "FIELD_ID");
        public final static Property Secure = new Property(5, Boolean.class, "secure", false, "SECURE");
    };

    /**
     * Null with the one-argument constructor, so entities then get a null session and no DAO.
     */
    private DaoSession daoSession;

    public MyAgendaFormDao(DaoConfig config) {
        super(config);
    }
    
    public MyAgendaFormDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // true makes the call harmless when the table already exists; false lets SQLite fail in
        // that case.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "'MY_AGENDA_FORM' (" + //
                "'_id' INTEGER PRIMARY KEY ," + // 0: id
                "'MYAGENDA_ID' INTEGER," + // 1: myagendaId
                "'TYPE' TEXT," + // 2: type
                "'NAME' TEXT," + // 3: name
                "'FIELD_ID' TEXT," + // 4: fieldId
                "'SECURE' INTEGER);"); // 5: secure
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'MY_AGENDA_FORM'";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, MyAgendaForm entity) {
        // Reused statements keep their old bindings. Clearing them makes each null field below an
        // unbound parameter, which is stored as NULL.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            // Leaving id unbound lets SQLite assign a new rowid on insert.
            stmt.bindLong(1, id);
        }
 
        Long myagendaId = entity.getMyagendaId();
        if (myagendaId != null) {
            stmt.bindLong(2, myagendaId);
        }
 
        String type = entity.getType();
        if (type != null) {
            stmt.bindString(3, type);
        }
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(4, name);
        }
 
        String fieldId = entity.getFieldId();
        if (fieldId != null) {
            stmt.bindString(5, fieldId);
        }
 
        Boolean secure = entity.getSecure();
        if (secure != null) {
            // true is stored as 1 and false as 0.
            stmt.bindLong(6, secure ? 1l: 0l);
        }
    }

    @Override
    protected void attachEntity(MyAgendaForm entity) {
        super.attachEntity(entity);
        // Without this the entity keeps a null myDao, and its active methods throw DaoException.
        entity.__setDaoSession(daoSession);
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public MyAgendaForm readEntity(Cursor cursor, int offset) {
        // Field i is read from column offset + i; with offset 2, secure at index 5 comes from
        // column 7. NULL columns give null rather than 0 or false.
        MyAgendaForm entity = new MyAgendaForm( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1), // myagendaId
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // type
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // name
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // fieldId
            cursor.isNull(offset + 5) ? null : cursor.getShort(offset + 5) != 0 // secure
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, MyAgendaForm entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setMyagendaId(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setType(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setName(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setFieldId(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        // Any non-zero stored value becomes true, so a stored 2 would also read as true.
        entity.setSecure(cursor.isNull(offset + 5) ? null : cursor.getShort(offset + 5) != 0);
     }
    
    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(MyAgendaForm entity, long rowId) {
        // Writes the new rowid into the entity; rowId 12 makes getId() return 12.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(MyAgendaForm entity) {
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
    
}
