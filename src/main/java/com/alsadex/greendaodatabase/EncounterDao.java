/*
 * Maps Encounter objects to rows of the ENCOUNTER table for greenDAO's AbstractDao, which supplies
 * the queries and calls the overrides here. Writes go through bindValues, which binds the fields
 * by column position. Reads go through readKey and the two readEntity forms, which pull the same
 * positions back from a cursor, and updateKeyAfterInsert copies a new row id into the entity.
 * Properties, createTable, bindValues and readEntity share one column order, so adding or moving a
 * column means changing all four together. attachEntity gives each tracked entity the session,
 * which enables its own delete, update and refresh.
 */
package com.alsadex.greendaodatabase;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/** 
 * DAO for table ENCOUNTER.
*/
public class EncounterDao extends AbstractDao<Encounter, Long> {

    public static final String TABLENAME = "ENCOUNTER";

    /**
     * Properties of entity Encounter.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * The first argument is the column position. It matches cursor offset + n in readEntity
         * and bind index n + 1 in bindValues. Only Id is the primary key, and it is kept in the
         * _id column.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Evt_id = new Property(1, Long.class, "evt_id", false, "EVT_ID");
        public final static Property Name = new Property(2, String.class, "name", false, "NAME");
        public final static Property Firstname = new Property(3, String.class, "firstname", false, "FIRSTNAME");
        public final static Property Lastname = new Property(4, String.class, "lastname", false, "LASTNAME");
        public final static Property Company = new Property(5, String.class, "company", false, "COMPANY");
        public final static Property Function = new Property(6, String.class, "function", false, "FUNCTION");
        public final static Property Address = new Property(7, String.class, "address", false, "ADDRESS");
        public final static Property Mail = new Property(8, String.class, "mail", false, "MAIL");
        public final static Property Phone = new Property(9, String.class, "phone", false, "PHONE");
        public final static Property Site = new Property(10, String.class, "site", false, "SITE");
        public final static Property Badge = new Property(11, String.class, "badge", false, "BADGE");
        /**
         * Boolean and Date have no SQLite type of their own. They live in INTEGER columns, as 0 or
         * 1 and as epoch milliseconds.
         */
        public final static Property MyCarte = new Property(12, Boolean.class, "myCarte", false, "MY_CARTE");
        public final static Property Date = new Property(13, java.util.Date.class, "date", false, "DATE");
    };

    /**
     * Null when the one-argument constructor is used. attachEntity then passes null on, which
     * leaves entities detached.
     */
    private DaoSession daoSession;

    public EncounterDao(DaoConfig config) {
        super(config);
    }
    
    public EncounterDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // When ifNotExists is true the statement becomes CREATE TABLE IF NOT EXISTS 'ENCOUNTER'
        // (...), so running it against an existing table does nothing instead of failing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Declaring _id as INTEGER PRIMARY KEY makes it SQLite's row id, so a row inserted without
        // an id is given one.
        db.execSQL("CREATE TABLE " + constraint + "'ENCOUNTER' (" + //
                "'_id' INTEGER PRIMARY KEY ," + // 0: id
                "'EVT_ID' INTEGER," + // 1: evt_id
                "'NAME' TEXT," + // 2: name
                "'FIRSTNAME' TEXT," + // 3: firstname
                "'LASTNAME' TEXT," + // 4: lastname
                "'COMPANY' TEXT," + // 5: company
                "'FUNCTION' TEXT," + // 6: function
                "'ADDRESS' TEXT," + // 7: address
                "'MAIL' TEXT," + // 8: mail
                "'PHONE' TEXT," + // 9: phone
                "'SITE' TEXT," + // 10: site
                "'BADGE' TEXT," + // 11: badge
                "'MY_CARTE' INTEGER," + // 12: myCarte
                "'DATE' INTEGER);"); // 13: date
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        // When ifExists is true this is DROP TABLE IF EXISTS 'ENCOUNTER'. Without it, dropping a
        // table that is absent fails.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'ENCOUNTER'";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, Encounter entity) {
        // The statement is reused from one entity to the next, so old bindings are cleared first.
        // Any parameter left unbound below is then NULL, which is how null fields are stored.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            // Bind positions start at 1, one above the Properties ordinal. A null id leaves _id
            // NULL, so SQLite assigns the row id.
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
 
        String firstname = entity.getFirstname();
        if (firstname != null) {
            stmt.bindString(4, firstname);
        }
 
        String lastname = entity.getLastname();
        if (lastname != null) {
            stmt.bindString(5, lastname);
        }
 
        String company = entity.getCompany();
        if (company != null) {
            stmt.bindString(6, company);
        }
 
        String function = entity.getFunction();
        if (function != null) {
            stmt.bindString(7, function);
        }
 
        String address = entity.getAddress();
        if (address != null) {
            stmt.bindString(8, address);
        }
 
        String mail = entity.getMail();
        if (mail != null) {
            stmt.bindString(9, mail);
        }
 
        String phone = entity.getPhone();
        if (phone != null) {
            stmt.bindString(10, phone);
        }
 
        String site = entity.getSite();
        if (site != null) {
            stmt.bindString(11, site);
        }
 
        String badge = entity.getBadge();
        if (badge != null) {
            stmt.bindString(12, badge);
        }
 
        Boolean myCarte = entity.getMyCarte();
        if (myCarte != null) {
            // true binds 1 and false binds 0. readEntity turns any non-zero value back into true.
            stmt.bindLong(13, myCarte ? 1l: 0l);
        }
 
        java.util.Date date = entity.getDate();
        if (date != null) {
            // getTime() stores epoch milliseconds, which readEntity passes back to new Date, so
            // the value survives to the millisecond.
            stmt.bindLong(14, date.getTime());
        }
    }

    @Override
    protected void attachEntity(Encounter entity) {
        // The base class registers the entity first. The session is then set so the entity's own
        // delete, update and refresh can reach this DAO.
        super.attachEntity(entity);
        entity.__setDaoSession(daoSession);
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is where this entity's columns start in the cursor, so offset + 0 is _id. A NULL
        // key reads as null rather than as a number.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public Encounter readEntity(Cursor cursor, int offset) {
        // Builds a new entity through the all-columns constructor. Each column is tested with
        // isNull first, so a NULL column yields a null field instead of a value such as 0 from
        // getLong.
        Encounter entity = new Encounter( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1), // evt_id
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // name
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // firstname
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // lastname
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // company
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // function
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // address
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // mail
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // phone
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // site
            cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11), // badge
            cursor.isNull(offset + 12) ? null : cursor.getShort(offset + 12) != 0, // myCarte
            cursor.isNull(offset + 13) ? null : new java.util.Date(cursor.getLong(offset + 13)) // date
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, Encounter entity, int offset) {
        // Overwrites every field of an existing entity in place. A NULL column sets the field back
        // to null rather than keeping the old value.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setEvt_id(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setName(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setFirstname(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setLastname(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setCompany(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setFunction(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setAddress(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setMail(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setPhone(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setSite(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setBadge(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setMyCarte(cursor.isNull(offset + 12) ? null : cursor.getShort(offset + 12) != 0);
        entity.setDate(cursor.isNull(offset + 13) ? null : new java.util.Date(cursor.getLong(offset + 13)));
     }
    
    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(Encounter entity, long rowId) {
        // rowId is the id SQLite gave the new row. Writing it into the entity lets later update,
        // delete and refresh find that row.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(Encounter entity) {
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
        // Returning true tells AbstractDao that an Encounter may be changed after it is created,
        // as the setter-based readEntity above does.
        return true;
    }
    
}
