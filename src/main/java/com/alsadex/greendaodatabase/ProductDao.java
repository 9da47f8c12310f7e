/*
 * Maps Product entities to the PRODUCT SQLite table through greenDAO's AbstractDao, which calls
 * the hooks overridden here. Writes go through bindValues, which copies the nineteen fields into a
 * reused statement. Reads go through the readEntity pair, which takes columns at a caller-supplied
 * offset, and readKey and getKey give the _id key. Three places must agree on column order: the
 * Properties ordinals, the CREATE TABLE list and the cursor offsets, with statement parameter
 * numbers one higher. After an insert, updateKeyAfterInsert stores the new row id in the entity,
 * and attachEntity hands the DAO's session to each entity.
 */
package com.alsadex.greendaodatabase;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.internal.DaoConfig;
import de.greenrobot.dao.Property;

/** 
 * DAO for table PRODUCT.
 *
 * The raw SELECTs of the providers read PRODUCT by position: keep this column order.
*/
public class ProductDao extends AbstractDao<Product, Long> {

    /**
     * Same table name as the one written into the CREATE and DROP statements below; changing one
     * without the others separates the DAO from its table.
     */
    public static final String TABLENAME = "PRODUCT";

    /**
     * Properties of entity Product.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * Each Property gives ordinal, Java type, field name, primary-key flag and column name.
         * The ordinal equals the cursor index used in readEntity and is one less than the
         * parameter index used in bindValues. Only Id is the key, and it maps to _id.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Evt_id = new Property(1, Long.class, "evt_id", false, "EVT_ID");
        public final static Property Name = new Property(2, String.class, "name", false, "NAME");
        /**
         * Stored as INTEGER and bound with bindLong, so the Integer widens to long on write and
         * comes back through getInt on read.
         */
        public final static Property Highlighted = new Property(3, Integer.class, "highlighted", false, "HIGHLIGHTED");
        public final static Property Desc = new Property(4, String.class, "desc", false, "DESC");
        public final static Property Icon = new Property(5, String.class, "icon", false, "ICON");
        public final static Property Price = new Property(6, String.class, "price", false, "PRICE");
        public final static Property Website = new Property(7, String.class, "website", false, "WEBSITE");
        public final static Property Cname = new Property(8, String.class, "cname", false, "CNAME");
        public final static Property Cfunction = new Property(9, String.class, "cfunction", false, "CFUNCTION");
        public final static Property Cemail = new Property(10, String.class, "cemail", false, "CEMAIL");
        public final static Property Cphone = new Property(11, String.class, "cphone", false, "CPHONE");
        public final static Property Docs = new Property(12, String.class, "docs", false, "DOCS");
        public final static Property Pics = new Property(13, String.class, "pics", false, "PICS");
        public final static Property Extra1 = new Property(14, String.class, "extra1", false, "EXTRA1");
        public final static Property Extra2 = new Property(15, String.class, "extra2", false, "EXTRA2");
        public final static Property Extra3 = new Property(16, String.class, "extra3", false, "EXTRA3");
        public final static Property Link_schedule = new Property(17, String.class, "link_schedule", false, "LINK_SCHEDULE");
        public final static Property Link_speaker = new Property(18, String.class, "link_speaker", false, "LINK_SPEAKER");
    };

    /**
     * Stays null when the one-argument constructor builds the DAO, in which case attachEntity
     * passes null to every entity it attaches.
     */
    private DaoSession daoSession;

    public ProductDao(DaoConfig config) {
        super(config);
    }
    
    /**
     * The session given here is the one attachEntity injects into each loaded Product.
     */
    public ProductDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // With false, creating a table that already exists makes execSQL throw; with true the
        // statement does nothing in that case.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Every name is single-quoted, which lets SQLite accept a keyword such as DESC as a column
        // name. Declaring _id as INTEGER PRIMARY KEY makes it the row id, so an insert without an
        // id lets SQLite choose one.
        db.execSQL("CREATE TABLE " + constraint + "'PRODUCT' (" + //
                "'_id' INTEGER PRIMARY KEY ," + // 0: id
                "'EVT_ID' INTEGER," + // 1: evt_id
                "'NAME' TEXT," + // 2: name
                "'HIGHLIGHTED' INTEGER," + // 3: highlighted
                "'DESC' TEXT," + // 4: desc
                "'ICON' TEXT," + // 5: icon
                "'PRICE' TEXT," + // 6: price
                "'WEBSITE' TEXT," + // 7: website
                "'CNAME' TEXT," + // 8: cname
                "'CFUNCTION' TEXT," + // 9: cfunction
                "'CEMAIL' TEXT," + // 10: cemail
                "'CPHONE' TEXT," + // 11: cphone
                "'DOCS' TEXT," + // 12: docs
                "'PICS' TEXT," + // 13: pics
                "'EXTRA1' TEXT," + // 14: extra1
                "'EXTRA2' TEXT," + // 15: extra2
                "'EXTRA3' TEXT," + // 16: extra3
                "'LINK_SCHEDULE' TEXT," + // 17: link_schedule
                "'LINK_SPEAKER' TEXT);"); // 18: link_speaker
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        // Without IF EXISTS, dropping a table that is not there makes execSQL throw.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'PRODUCT'";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, Product entity) {
        // The statement is reused across entities; clearing first turns every parameter back to
        // NULL, so a null field is stored as NULL instead of keeping the previous entity's value.
        stmt.clearBindings();
 
        // A null id leaves parameter 1 NULL, so SQLite assigns the next row id on insert, and
        // updateKeyAfterInsert then copies it into the entity.
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        Long evt_id = entity.getEvt_id();
        if (evt_id != null) {
            stmt.bindLong(2, evt_id);
        }
 
        // Parameter index is the property ordinal plus one: Name has ordinal 2 and binds at 3.
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(3, name);
        }
 
        Integer highlighted = entity.getHighlighted();
        if (highlighted != null) {
            stmt.bindLong(4, highlighted);
        }
 
        String desc = entity.getDesc();
        if (desc != null) {
            stmt.bindString(5, desc);
        }
 
        String icon = entity.getIcon();
        if (icon != null) {
            stmt.bindString(6, icon);
        }
 
        String price = entity.getPrice();
        if (price != null) {
            stmt.bindString(7, price);
        }
 
        String website = entity.getWebsite();
        if (website != null) {
            stmt.bindString(8, website);
        }
 
        String cname = entity.getCname();
        if (cname != null) {
            stmt.bindString(9, cname);
        }
 
        String cfunction = entity.getCfunction();
        if (cfunction != null) {
            stmt.bindString(10, cfunction);
        }
 
        String cemail = entity.getCemail();
        if (cemail != null) {
            stmt.bindString(11, cemail);
        }
 
        String cphone = entity.getCphone();
        if (cphone != null) {
            stmt.bindString(12, cphone);
        }
 
        String docs = entity.getDocs();
        if (docs != null) {
            stmt.bindString(13, docs);
        }
 
        String pics = entity.getPics();
        if (pics != null) {
            stmt.bindString(14, pics);
        }
 
        String extra1 = entity.getExtra1();
        if (extra1 != null) {
            stmt.bindString(15, extra1);
        }
 
        String extra2 = entity.getExtra2();
        if (extra2 != null) {
            stmt.bindString(16, extra2);
        }
 
        String extra3 = entity.getExtra3();
        if (extra3 != null) {
            stmt.bindString(17, extra3);
        }
 
        String link_schedule = entity.getLink_schedule();
        if (link_schedule != null) {
            stmt.bindString(18, link_schedule);
        }
 
        String link_speaker = entity.getLink_speaker();
        if (link_speaker != null) {
            // Parameter 19 is the last one and matches LINK_SPEAKER, ordinal 18; a new column
            // needs a new bind here with the next index.
            stmt.bindString(19, link_speaker);
        }
    }

    @Override
    protected void attachEntity(Product entity) {
        // The base hook runs first, then the entity receives this DAO's session, which is null if
        // the DAO was built without one.
        super.attachEntity(entity);
        entity.__setDaoSession(daoSession);
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Only the key column is read. isNull is checked first because getLong has no way to
        // report NULL, so a NULL _id becomes null rather than a number.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public Product readEntity(Cursor cursor, int offset) {
        // Builds a new Product from nineteen consecutive columns starting at offset, so the same
        // layout can be read out of a wider cursor: with offset 4, _id comes from column 4 and
        // NAME from column 6. Each column is tested with isNull so NULL numeric columns become
        // null fields instead of numbers.
        Product entity = new Product( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1), // evt_id
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // name
            cursor.isNull(offset + 3) ? null : cursor.getInt(offset + 3), // highlighted
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // desc
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // icon
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // price
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // website
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // cname
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // cfunction
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // cemail
            cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11), // cphone
            cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12), // docs
            cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13), // pics
            cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14), // extra1
            cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15), // extra2
            cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16), // extra3
            cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17), // link_schedule
            cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18) // link_speaker
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, Product entity, int offset) {
        // Refills an existing instance using the same offsets and order as the constructor call
        // above; both must change together when a column is added.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setEvt_id(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setName(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setHighlighted(cursor.isNull(offset + 3) ? null : cursor.getInt(offset + 3));
        entity.setDesc(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setIcon(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setPrice(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setWebsite(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setCname(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setCfunction(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setCemail(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setCphone(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setDocs(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
        entity.setPics(cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13));
        entity.setExtra1(cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14));
        entity.setExtra2(cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15));
        entity.setExtra3(cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16));
        entity.setLink_schedule(cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17));
        entity.setLink_speaker(cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18));
     }
    
    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(Product entity, long rowId) {
        // rowId is the row id SQLite gave the insert, equal to _id because _id is the INTEGER
        // PRIMARY KEY; writing it back lets later update and delete calls find the row.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(Product entity) {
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
        // Returning true tells AbstractDao that existing Product instances may be refilled through
        // the three-argument readEntity.
        return true;
    }

}
