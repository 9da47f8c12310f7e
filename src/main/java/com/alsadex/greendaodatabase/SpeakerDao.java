/*
 * Maps Speaker entities to the SPEAKER table through greenDAO's AbstractDao. bindValues writes
 * sixteen fields into a reused statement, the readEntity pair builds or refills a Speaker from
 * cursor columns at an offset, and updateKeyAfterInsert stores the generated row id. attachEntity
 * passes the DAO's session into Speaker.__setDaoSession, which also takes the Speaker DAO from it.
 * This is what lets Speaker resolve its schedulers and visit lists and run delete, update and
 * refresh. Speakers attached by a DAO built without a session throw DaoException from those calls.
 */
package com.alsadex.greendaodatabase;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.internal.DaoConfig;
import de.greenrobot.dao.Property;

/** 
 * DAO for table SPEAKER.
 *
 * MyVisitModuleProvider reads SPEAKER by position, from _id to DOCS: keep this column order.
*/
public class SpeakerDao extends AbstractDao<Speaker, Long> {

    /**
     * Same table name as in the CREATE and DROP statements below; keep them identical.
     */
    public static final String TABLENAME = "SPEAKER";

    /**
     * Properties of entity Speaker.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * The ordinal equals the cursor index read in readEntity, and the bind parameter is the
         * ordinal plus one: Email has ordinal 12, cursor column 12 and parameter 13.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Evt_id = new Property(1, Long.class, "evt_id", false, "EVT_ID");
        public final static Property Name = new Property(2, String.class, "name", false, "NAME");
        /**
         * Bound with bindLong, so the Integer widens to long on write and is read back with
         * getInt.
         */
        public final static Property Highlighted = new Property(3, Integer.class, "highlighted", false, "HIGHLIGHTED");
        public final static Property Bio = new Property(4, String.class, "bio", false, "BIO");
        public final static Property Icon = new Property(5, String.class, "icon", false, "ICON");
        public final static Property Company = new Property(6, String.class, "company", false, "COMPANY");
        public final static Property Function = new Property(7, String.class, "function", false, "FUNCTION");
        public final static Property Address = new Property(8, String.class, "address", false, "ADDRESS");
        public final static Property Website = new Property(9, String.class, "website", false, "WEBSITE");
        public final static Property Phone = new Property(10, String.class, "phone", false, "PHONE");
        public final static Property Fax = new Property(11, String.class, "fax", false, "FAX");
        public final static Property Email = new Property(12, String.class, "email", false, "EMAIL");
        public final static Property Docs = new Property(13, String.class, "docs", false, "DOCS");
        public final static Property Link_exhibitor = new Property(14, String.class, "link_exhibitor", false, "LINK_EXHIBITOR");
        public final static Property Link_product = new Property(15, String.class, "link_product", false, "LINK_PRODUCT");
    };

    /**
     * Passed to every Speaker through attachEntity. It is null when the one-argument constructor
     * is used, which leaves attached speakers unable to query relations or run delete, update and
     * refresh.
     */
    private DaoSession daoSession;

    public SpeakerDao(DaoConfig config) {
        super(config);
    }
    
    /**
     * Speaker's relation getters and its delete, update and refresh calls need the session stored
     * here.
     */
    public SpeakerDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // With false, creation throws if the table exists; with true it does nothing then.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Declaring _id as INTEGER PRIMARY KEY makes it the SQLite row id. All names are
        // single-quoted so they are taken as identifiers.
        db.execSQL("CREATE TABLE " + constraint + "'SPEAKER' (" + //
                "'_id' INTEGER PRIMARY KEY ," + // 0: id
                "'EVT_ID' INTEGER," + // 1: evt_id
                "'NAME' TEXT," + // 2: name
                "'HIGHLIGHTED' INTEGER," + // 3: highlighted
                "'BIO' TEXT," + // 4: bio
                "'ICON' TEXT," + // 5: icon
                "'COMPANY' TEXT," + // 6: company
                "'FUNCTION' TEXT," + // 7: function
                "'ADDRESS' TEXT," + // 8: address
                "'WEBSITE' TEXT," + // 9: website
                "'PHONE' TEXT," + // 10: phone
                "'FAX' TEXT," + // 11: fax
                "'EMAIL' TEXT," + // 12: email
                "'DOCS' TEXT," + // 13: docs
                "'LINK_EXHIBITOR' TEXT," + // 14: link_exhibitor
                "'LINK_PRODUCT' TEXT);"); // 15: link_product
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        // Without IF EXISTS, dropping a missing table makes execSQL throw.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'SPEAKER'";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, Speaker entity) {
        // The reused statement may still hold the previous speaker's values; clearing sets all
        // sixteen parameters to NULL so skipped null fields are stored as NULL.
        stmt.clearBindings();
 
        // A null id leaves parameter 1 NULL, so SQLite assigns the row id, which
        // updateKeyAfterInsert then copies into the entity.
        Long id = entity.getId();
        if (id != null) {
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
 
        Integer highlighted = entity.getHighlighted();
        if (highlighted != null) {
            stmt.bindLong(4, highlighted);
        }
 
        String bio = entity.getBio();
        if (bio != null) {
            stmt.bindString(5, bio);
        }
 
        String icon = entity.getIcon();
        if (icon != null) {
            stmt.bindString(6, icon);
        }
 
        String company = entity.getCompany();
        if (company != null) {
            stmt.bindString(7, company);
        }
 
        String function = entity.getFunction();
        if (function != null) {
            stmt.bindString(8, function);
        }
 
        String address = entity.getAddress();
        if (address != null) {
            stmt.bindString(9, address);
        }
 
        String website = entity.getWebsite();
        if (website != null) {
            stmt.bindString(10, website);
        }
 
        String phone = entity.getPhone();
        if (phone != null) {
            stmt.bindString(11, phone);
        }
 
        String fax = entity.getFax();
        if (fax != null) {
            stmt.bindString(12, fax);
        }
 
        String email = entity.getEmail();
        if (email != null) {
            stmt.bindString(13, email);
        }
 
        String docs = entity.getDocs();
        if (docs != null) {
            stmt.bindString(14, docs);
        }
 
        String link_exhibitor = entity.getLink_exhibitor();
        if (link_exhibitor != null) {
            stmt.bindString(15, link_exhibitor);
        }
 
        String link_product = entity.getLink_product();
        if (link_product != null) {
            // Parameter 16 is LINK_PRODUCT, ordinal 15, the last column; a new column needs the
            // next index here.
            stmt.bindString(16, link_product);
        }
    }

    @Override
    protected void attachEntity(Speaker entity) {
        // The base hook runs first. Speaker.__setDaoSession then stores the session and takes
        // getSpeakerDao() from it, or sets both to null when the session is null.
        super.attachEntity(entity);
        entity.__setDaoSession(daoSession);
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // isNull is checked first because getLong cannot report NULL, so a NULL _id comes back as
        // null.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public Speaker readEntity(Cursor cursor, int offset) {
        // Reads sixteen consecutive columns from offset, so a wider cursor can carry the speaker
        // columns after others: with offset 2, _id is column 2 and COMPANY column 8. NULL numeric
        // columns become null fields rather than numbers.
        Speaker entity = new Speaker( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1), // evt_id
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // name
            cursor.isNull(offset + 3) ? null : cursor.getInt(offset + 3), // highlighted
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // bio
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // icon
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // company
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // function
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // address
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // website
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // phone
            cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11), // fax
            cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12), // email
            cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13), // docs
            cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14), // link_exhibitor
            cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15) // link_product
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, Speaker entity, int offset) {
        // Refills an existing Speaker with the same offsets as the constructor call above; the two
        // must change together.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setEvt_id(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setName(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setHighlighted(cursor.isNull(offset + 3) ? null : cursor.getInt(offset + 3));
        entity.setBio(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setIcon(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setCompany(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setFunction(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setAddress(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setWebsite(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setPhone(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setFax(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setEmail(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
        entity.setDocs(cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13));
        entity.setLink_exhibitor(cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14));
        entity.setLink_product(cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15));
     }
    
    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(Speaker entity, long rowId) {
        // rowId equals _id since _id is the INTEGER PRIMARY KEY; storing it lets later update and
        // delete calls reach the new row.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(Speaker entity) {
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
        // Returning true lets AbstractDao refill existing Speaker instances through the
        // three-argument readEntity.
        return true;
    }

}
