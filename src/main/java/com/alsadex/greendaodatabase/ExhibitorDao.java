/*
 * Maps Exhibitor objects to rows of the EXHIBITOR SQLite table for greenDAO's AbstractDao. The
 * static createTable and dropTable manage the table, bindValues turns an entity into statement
 * parameters for writes, and readKey and the two readEntity methods turn cursor rows back into
 * entities. All of them depend on one column order, 25 columns from _id to LINK_SPEAKER, which is
 * shared by Properties, the CREATE statement, the 1-based bind indexes and the 0-based cursor
 * positions. After an insert the base class gets the new row id stored through
 * updateKeyAfterInsert, and attachEntity hands the DaoSession to each entity it manages.
 */
package com.alsadex.greendaodatabase;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.internal.DaoConfig;
import de.greenrobot.dao.Property;

/** 
 * DAO for table EXHIBITOR.
 *
 * The raw SELECTs of the providers read EXHIBITOR by position, from _id to EXTRA3:
 * keep this column order.
*/
public class ExhibitorDao extends AbstractDao<Exhibitor, Long> {

    /**
     * Must stay equal to the table name written literally into the SQL of createTable and
     * dropTable.
     */
    public static final String TABLENAME = "EXHIBITOR";

    /**
     * Properties of entity Exhibitor.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * The first argument is the column's position. bindValues binds that column at position +
         * 1 and readEntity reads it at offset + position, so a position can't change without
         * changing both methods and createTable. Only Id is marked as the primary key, and it maps
         * to the _id column.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Evt_id = new Property(1, Long.class, "evt_id", false, "EVT_ID");
        /**
         * Integer rather than Long: bindValues widens it to a long with bindLong, and readEntity
         * reads it back with getInt.
         */
        public final static Property Highlighted = new Property(2, Integer.class, "highlighted", false, "HIGHLIGHTED");
        public final static Property Name = new Property(3, String.class, "name", false, "NAME");
        public final static Property Icon = new Property(4, String.class, "icon", false, "ICON");
        public final static Property Hall = new Property(5, String.class, "hall", false, "HALL");
        public final static Property Stand = new Property(6, String.class, "stand", false, "STAND");
        public final static Property Company = new Property(7, String.class, "company", false, "COMPANY");
        public final static Property Address = new Property(8, String.class, "address", false, "ADDRESS");
        public final static Property Country = new Property(9, String.class, "country", false, "COUNTRY");
        public final static Property Web = new Property(10, String.class, "web", false, "WEB");
        public final static Property Email = new Property(11, String.class, "email", false, "EMAIL");
        public final static Property Tel = new Property(12, String.class, "tel", false, "TEL");
        public final static Property Fax = new Property(13, String.class, "fax", false, "FAX");
        public final static Property Desc = new Property(14, String.class, "desc", false, "DESC");
        public final static Property Docs = new Property(15, String.class, "docs", false, "DOCS");
        public final static Property Cname = new Property(16, String.class, "cname", false, "CNAME");
        public final static Property Cfunction = new Property(17, String.class, "cfunction", false, "CFUNCTION");
        public final static Property Cemail = new Property(18, String.class, "cemail", false, "CEMAIL");
        public final static Property Cphone = new Property(19, String.class, "cphone", false, "CPHONE");
        public final static Property Extra1 = new Property(20, String.class, "extra1", false, "EXTRA1");
        public final static Property Extra2 = new Property(21, String.class, "extra2", false, "EXTRA2");
        public final static Property Extra3 = new Property(22, String.class, "extra3", false, "EXTRA3");
        /**
         * The two link columns come after EXTRA3, so positions 0 to 22 stay fixed. Another column
         * would likewise go at the end, with position 25.
         */
        public final static Property Link_schedule = new Property(23, String.class, "link_schedule", false, "LINK_SCHEDULE");
        public final static Property Link_speaker = new Property(24, String.class, "link_speaker", false, "LINK_SPEAKER");
    };

    /**
     * Kept only to pass to each entity in attachEntity; it stays null when the one-argument
     * constructor is used.
     */
    private DaoSession daoSession;

    /**
     * Without a session, attachEntity hands null to every entity it attaches.
     */
    public ExhibitorDao(DaoConfig config) {
        super(config);
    }
    
    public ExhibitorDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // With IF NOT EXISTS, calling this when the table is already there does nothing; without
        // it, execSQL throws an SQLException.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // The column order written here fixes the positions that every other method uses. Names
        // are quoted, which lets the keyword DESC serve as a column name. Declaring _id as INTEGER
        // PRIMARY KEY makes it the SQLite rowid, so a row inserted with a NULL id gets a fresh
        // number, which updateKeyAfterInsert then stores back.
        db.execSQL("CREATE TABLE " + constraint + "'EXHIBITOR' (" + //
                "'_id' INTEGER PRIMARY KEY ," + // 0: id
                "'EVT_ID' INTEGER," + // 1: evt_id
                "'HIGHLIGHTED' INTEGER," + // 2: highlighted
                "'NAME' TEXT," + // 3: name
                "'ICON' TEXT," + // 4: icon
                "'HALL' TEXT," + // 5: hall
                "'STAND' TEXT," + // 6: stand
                "'COMPANY' TEXT," + // 7: company
                "'ADDRESS' TEXT," + // 8: address
                "'COUNTRY' TEXT," + // 9: country
                "'WEB' TEXT," + // 10: web
                "'EMAIL' TEXT," + // 11: email
                "'TEL' TEXT," + // 12: tel
                "'FAX' TEXT," + // 13: fax
                "'DESC' TEXT," + // 14: desc
                "'DOCS' TEXT," + // 15: docs
                "'CNAME' TEXT," + // 16: cname
                "'CFUNCTION' TEXT," + // 17: cfunction
                "'CEMAIL' TEXT," + // 18: cemail
                "'CPHONE' TEXT," + // 19: cphone
                "'EXTRA1' TEXT," + // 20: extra1
                "'EXTRA2' TEXT," + // 21: extra2
                "'EXTRA3' TEXT," + // 22: extra3
                "'LINK_SCHEDULE' TEXT," + // 23: link_schedule
                "'LINK_SPEAKER' TEXT);"); // 24: link_speaker
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        // Dropping removes every stored exhibitor. IF EXISTS keeps this call from failing when the
        // table is missing.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'EXHIBITOR'";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, Exhibitor entity) {
        // The statement is reused from one entity to the next, so old values are cleared first. A
        // null field is then left unbound and is written as NULL instead of the previous entity's
        // value.
        stmt.clearBindings();
 
        Long id = entity.getId();
        // A null id leaves parameter 1 as NULL, which lets SQLite choose the rowid on insert.
        if (id != null) {
            // Bind indexes are 1-based, one above the Properties position: Id has position 0 and
            // binds at index 1.
            stmt.bindLong(1, id);
        }
 
        Long evt_id = entity.getEvt_id();
        if (evt_id != null) {
            stmt.bindLong(2, evt_id);
        }
 
        Integer highlighted = entity.getHighlighted();
        if (highlighted != null) {
            // The Integer is widened to a long here; SQLite stores it as an INTEGER either way.
            stmt.bindLong(3, highlighted);
        }
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(4, name);
        }
 
        String icon = entity.getIcon();
        if (icon != null) {
            stmt.bindString(5, icon);
        }
 
        String hall = entity.getHall();
        if (hall != null) {
            stmt.bindString(6, hall);
        }
 
        String stand = entity.getStand();
        if (stand != null) {
            stmt.bindString(7, stand);
        }
 
        String company = entity.getCompany();
        if (company != null) {
            stmt.bindString(8, company);
        }
 
        String address = entity.getAddress();
        if (address != null) {
            stmt.bindString(9, address);
        }
 
        String country = entity.getCountry();
        if (country != null) {
            stmt.bindString(10, country);
        }
 
        String web = entity.getWeb();
        if (web != null) {
            stmt.bindString(11, web);
        }
 
        String email = entity.getEmail();
        if (email != null) {
            stmt.bindString(12, email);
        }
 
        String tel = entity.getTel();
        if (tel != null) {
            stmt.bindString(13, tel);
        }
 
        String fax = entity.getFax();
        if (fax != null) {
            stmt.bindString(14, fax);
        }
 
        String desc = entity.getDesc();
        if (desc != null) {
            stmt.bindString(15, desc);
        }
 
        String docs = entity.getDocs();
        if (docs != null) {
            stmt.bindString(16, docs);
        }
 
        String cname = entity.getCname();
        if (cname != null) {
            stmt.bindString(17, cname);
        }
 
        String cfunction = entity.getCfunction();
        if (cfunction != null) {
            stmt.bindString(18, cfunction);
        }
 
        String cemail = entity.getCemail();
        if (cemail != null) {
            stmt.bindString(19, cemail);
        }
 
        String cphone = entity.getCphone();
        if (cphone != null) {
            stmt.bindString(20, cphone);
        }
 
        String extra1 = entity.getExtra1();
        if (extra1 != null) {
            stmt.bindString(21, extra1);
        }
 
        String extra2 = entity.getExtra2();
        if (extra2 != null) {
            stmt.bindString(22, extra2);
        }
 
        String extra3 = entity.getExtra3();
        if (extra3 != null) {
            stmt.bindString(23, extra3);
        }
 
        String link_schedule = entity.getLink_schedule();
        if (link_schedule != null) {
            // Shows the offset by one: Link_schedule has position 23, binds at index 24, and is
            // read back by the cursor at offset + 23.
            stmt.bindString(24, link_schedule);
        }
 
        String link_speaker = entity.getLink_speaker();
        if (link_speaker != null) {
            stmt.bindString(25, link_speaker);
        }
    }

    @Override
    protected void attachEntity(Exhibitor entity) {
        // The base class registers the entity first; only then does the entity receive the session
        // for its own calls.
        super.attachEntity(entity);
        entity.__setDaoSession(daoSession);
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key is the first of the entity's columns. A NULL _id gives a null key rather than
        // the value getLong would return for NULL.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public Exhibitor readEntity(Cursor cursor, int offset) {
        // offset is where this entity's 25 columns start in the row, so the same code reads rows
        // whose columns are preceded by others: with offset 3, _id is column 3 and LINK_SPEAKER is
        // column 27. Each numeric column is null-checked so that NULL stays null instead of
        // becoming 0. The arguments follow the constructor's parameter order, which matches the
        // column order.
        Exhibitor entity = new Exhibitor( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1), // evt_id
            cursor.isNull(offset + 2) ? null : cursor.getInt(offset + 2), // highlighted
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // name
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // icon
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // hall
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // stand
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // company
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // address
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // country
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // web
            cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11), // email
            cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12), // tel
            cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13), // fax
            cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14), // desc
            cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15), // docs
            cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16), // cname
            cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17), // cfunction
            cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18), // cemail
            cursor.isNull(offset + 19) ? null : cursor.getString(offset + 19), // cphone
            cursor.isNull(offset + 20) ? null : cursor.getString(offset + 20), // extra1
            cursor.isNull(offset + 21) ? null : cursor.getString(offset + 21), // extra2
            cursor.isNull(offset + 22) ? null : cursor.getString(offset + 22), // extra3
            cursor.isNull(offset + 23) ? null : cursor.getString(offset + 23), // link_schedule
            cursor.isNull(offset + 24) ? null : cursor.getString(offset + 24) // link_speaker
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, Exhibitor entity, int offset) {
        // Refills an existing instance in place with the same mapping as the other readEntity.
        // Every field is overwritten, and NULL columns set their fields to null.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setEvt_id(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setHighlighted(cursor.isNull(offset + 2) ? null : cursor.getInt(offset + 2));
        entity.setName(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setIcon(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setHall(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setStand(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setCompany(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setAddress(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setCountry(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setWeb(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setEmail(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setTel(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
        entity.setFax(cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13));
        entity.setDesc(cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14));
        entity.setDocs(cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15));
        entity.setCname(cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16));
        entity.setCfunction(cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17));
        entity.setCemail(cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18));
        entity.setCphone(cursor.isNull(offset + 19) ? null : cursor.getString(offset + 19));
        entity.setExtra1(cursor.isNull(offset + 20) ? null : cursor.getString(offset + 20));
        entity.setExtra2(cursor.isNull(offset + 21) ? null : cursor.getString(offset + 21));
        entity.setExtra3(cursor.isNull(offset + 22) ? null : cursor.getString(offset + 22));
        entity.setLink_schedule(cursor.isNull(offset + 23) ? null : cursor.getString(offset + 23));
        entity.setLink_speaker(cursor.isNull(offset + 24) ? null : cursor.getString(offset + 24));
     }
    
    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(Exhibitor entity, long rowId) {
        // rowId is the id SQLite gave the inserted row. Storing it in the entity lets later
        // update, refresh or delete calls find that row.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(Exhibitor entity) {
        // Gives null both for a null entity and for one that was never inserted and still has a
        // null id.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    protected boolean isEntityUpdateable() {
        // True here; this fits updateKeyAfterInsert and the three-argument readEntity, which both
        // change an existing instance.
        return true;
    }

}
