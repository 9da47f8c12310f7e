/*
 * Maps Visit entities to and from the VISIT SQLite table for greenDAO's AbstractDao: createTable
 * and dropTable manage the schema, bindValues fills insert and update statements, and readKey and
 * readEntity rebuild values from cursor rows. Column order must agree everywhere: Property ordinal
 * n is cursor column offset+n and bind index n+1 (id is 0 and 1, connectMsg is 8 and 9). Booleans
 * are stored as INTEGER 1 or 0, and null fields are left unbound so they are written as SQL NULL.
 * Entities attached by the base DAO also receive the DaoSession given at construction.
 */
package com.alsadex.greendaodatabase;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.internal.DaoConfig;
import de.greenrobot.dao.Property;

/** 
 * DAO for table VISIT.
*/
public class VisitDao extends AbstractDao<Visit, Long> {

    public static final String TABLENAME = "VISIT";

    /**
     * Properties of entity Visit.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * The first argument is the column's position in the cursor, true marks the primary key,
         * and the last argument is the SQL column name, so id lives in _id.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Evt_id = new Property(1, Long.class, "evt_id", false, "EVT_ID");
        public final static Property Networking = new Property(2, Boolean.class, "networking", false, "NETWORKING");
        public final static Property Report = new Property(3, Boolean.class, "report", false, "REPORT");
        public final static Property Mailtxt = new Property(4, String.class, "mailtxt", false, "MAILTXT");
        public final static Property Mailbtn = new Property(5, Boolean.class, "mailbtn", false, "MAILBTN");
        public final static Property Cniltxt = new Property(6, String.class, "cniltxt", false, "CNILTXT");
        public final static Property Driver = new Property(7, String.class, "driver", false, "DRIVER");
        public final static Property ConnectMsg = new Property(8, String.class, "connectMsg", false, "CONNECT_MSG");
    };

    /**
     * Handed to each attached entity; it stays null when the one-argument constructor is used.
     */
    private DaoSession daoSession;


    public VisitDao(DaoConfig config) {
        super(config);
    }
    
    public VisitDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // The same prefix is reused for the CREATE INDEX below, so both statements get or skip IF
        // NOT EXISTS together.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        String sql = "CREATE TABLE " + constraint + "'VISIT' (" + //
                "'_id' INTEGER PRIMARY KEY ," + // 0: id
                "'EVT_ID' INTEGER," + // 1: evt_id
                "'NETWORKING' INTEGER," + // 2: networking
                "'REPORT' INTEGER," + // 3: report
                "'MAILTXT' TEXT," + // 4: mailtxt
                "'MAILBTN' INTEGER," + // 5: mailbtn
                "'CNILTXT' TEXT," + // 6: cniltxt
                "'DRIVER' TEXT," + // 7: driver
                "'CONNECT_MSG' TEXT);"; // 8: connectMsg
        // Add Indexes
        sql = sql + "CREATE INDEX " + constraint + "IDX_VISIT_EVT_ID ON VISIT (EVT_ID);";
        // execSQL runs one statement per call, so the combined text is split at ';' into the
        // CREATE TABLE and CREATE INDEX statements; Java's split drops the empty piece after the
        // final ';'.
        for (String statement : sql.split(";")) {
            db.execSQL(statement);
        }
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'VISIT'";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, Visit entity) {
        // Null fields are skipped rather than bound, so clearing first keeps a reused statement
        // from writing the previous entity's values into those columns.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            // An unbound id is NULL, and SQLite then assigns a new rowid to the INTEGER PRIMARY
            // KEY column.
            stmt.bindLong(1, id);
        }
 
        Long evt_id = entity.getEvt_id();
        if (evt_id != null) {
            stmt.bindLong(2, evt_id);
        }
 
        Boolean networking = entity.getNetworking();
        if (networking != null) {
            // true is stored as 1 and false as 0, matching the INTEGER column type.
            stmt.bindLong(3, networking ? 1L: 0L);
        }
 
        Boolean report = entity.getReport();
        if (report != null) {
            stmt.bindLong(4, report ? 1L: 0L);
        }
 
        String mailtxt = entity.getMailtxt();
        if (mailtxt != null) {
            stmt.bindString(5, mailtxt);
        }
 
        Boolean mailbtn = entity.getMailbtn();
        if (mailbtn != null) {
            stmt.bindLong(6, mailbtn ? 1L: 0L);
        }
 
        String cniltxt = entity.getCniltxt();
        if (cniltxt != null) {
            stmt.bindString(7, cniltxt);
        }
 
        String driver = entity.getDriver();
        if (driver != null) {
            stmt.bindString(8, driver);
        }
 
        String connectMsg = entity.getConnectMsg();
        if (connectMsg != null) {
            stmt.bindString(9, connectMsg);
        }
    }

    @Override
    protected void attachEntity(Visit entity) {
        super.attachEntity(entity);
        // Gives the entity its session after the base class attaches it.
        entity.__setDaoSession(daoSession);
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Reading from offset lets the entity's columns start after other columns in the same
        // cursor row; a NULL _id yields a null key.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public Visit readEntity(Cursor cursor, int offset) {
        // Any nonzero stored value reads back as true, and any NULL column becomes a null field
        // rather than false, 0 or an empty string.
        Visit entity = new Visit( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1), // evt_id
            cursor.isNull(offset + 2) ? null : cursor.getShort(offset + 2) != 0, // networking
            cursor.isNull(offset + 3) ? null : cursor.getShort(offset + 3) != 0, // report
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // mailtxt
            cursor.isNull(offset + 5) ? null : cursor.getShort(offset + 5) != 0, // mailbtn
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // cniltxt
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // driver
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8) // connectMsg
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, Visit entity, int offset) {
        // Same column mapping as the constructor-based readEntity, but overwrites the fields of an
        // existing entity.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setEvt_id(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setNetworking(cursor.isNull(offset + 2) ? null : cursor.getShort(offset + 2) != 0);
        entity.setReport(cursor.isNull(offset + 3) ? null : cursor.getShort(offset + 3) != 0);
        entity.setMailtxt(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setMailbtn(cursor.isNull(offset + 5) ? null : cursor.getShort(offset + 5) != 0);
        entity.setCniltxt(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setDriver(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setConnectMsg(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
     }
    
    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(Visit entity, long rowId) {
        // The rowid SQLite returns becomes the entity's id, so after inserting with no id and
        // getting rowId 5, getId() returns 5.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(Visit entity) {
        // A null entity yields a null key instead of throwing.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    protected boolean isEntityUpdateable() {
        // Returning true allows the base DAO to run updates on existing rows.
        return true;
    }
    
}
