/*
 * Maps InfoEvent objects to rows of the INFO_EVENT SQLite table through the greenDAO base class,
 * converting 23 fields of several Java types. createTable fixes the SQL type of each column.
 * bindValues turns the entity's values into statement parameters, and the two readEntity methods
 * turn cursor columns back into field values. Booleans and dates are stored as integers, and
 * floats as REAL. The column order in Properties links all of these, and after an insert
 * updateKeyAfterInsert writes the new row id back while attachEntity hands the entity this DAO's
 * session.
 */
package com.alsadex.greendaodatabase;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/** 
 * DAO for table INFO_EVENT.
*/
public class InfoEventDao extends AbstractDao<InfoEvent, Long> {

    /**
     * Table name used by this DAO, matching the name quoted in createTable and dropTable.
     */
    public static final String TABLENAME = "INFO_EVENT";

    /**
     * Properties of entity InfoEvent.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * Each ordinal is the cursor offset used by readEntity and the statement position minus
         * one used by bindValues. Adding or moving a property means updating all three places
         * together.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Lang = new Property(1, String.class, "lang", false, "LANG");
        public final static Property Type = new Property(2, String.class, "type", false, "TYPE");
        public final static Property Icon = new Property(3, String.class, "icon", false, "ICON");
        public final static Property Splash = new Property(4, String.class, "splash", false, "SPLASH");
        public final static Property Spimg = new Property(5, String.class, "spimg", false, "SPIMG");
        /**
         * Sptime is an Integer in Java but is kept in an INTEGER column, bound with bindLong and
         * read with getInt.
         */
        public final static Property Sptime = new Property(6, Integer.class, "sptime", false, "SPTIME");
        public final static Property Splink = new Property(7, String.class, "splink", false, "SPLINK");
        /**
         * Spreload is a Boolean held as INTEGER 0 or 1, since SQLite has no boolean type.
         */
        public final static Property Spreload = new Property(8, Boolean.class, "spreload", false, "SPRELOAD");
        public final static Property Timezone = new Property(9, String.class, "timezone", false, "TIMEZONE");
        public final static Property Name = new Property(10, String.class, "name", false, "NAME");
        /**
         * Start and End are Dates held as INTEGER milliseconds since the epoch.
         */
        public final static Property Start = new Property(11, java.util.Date.class, "start", false, "START");
        public final static Property End = new Property(12, java.util.Date.class, "end", false, "END");
        public final static Property Password = new Property(13, String.class, "password", false, "PASSWORD");
        public final static Property Distitle = new Property(14, String.class, "distitle", false, "DISTITLE");
        public final static Property Discontent = new Property(15, String.class, "discontent", false, "DISCONTENT");
        public final static Property Venue = new Property(16, String.class, "venue", false, "VENUE");
        public final static Property Address = new Property(17, String.class, "address", false, "ADDRESS");
        public final static Property Country = new Property(18, String.class, "country", false, "COUNTRY");
        public final static Property City = new Property(19, String.class, "city", false, "CITY");
        /**
         * Lat and Lgt are Floats held in REAL columns. They are widened to double when bound and
         * narrowed back to float when read.
         */
        public final static Property Lat = new Property(20, Float.class, "lat", false, "LAT");
        public final static Property Lgt = new Property(21, Float.class, "lgt", false, "LGT");
        public final static Property Flags = new Property(22, Integer.class, "flags", false, "FLAGS");
    };

    private DaoSession daoSession;

    public InfoEventDao(DaoConfig config) {
        super(config);
    }
    
    /**
     * The stored session is what attachEntity passes on. With the one-argument constructor it is
     * null.
     */
    public InfoEventDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // _id is INTEGER PRIMARY KEY, so SQLite assigns it when an insert leaves it NULL. The SQL
        // types here must match the bind and get calls below, for example SPRELOAD INTEGER with
        // bindLong and getShort.
        db.execSQL("CREATE TABLE " + constraint + "'INFO_EVENT' (" + //
                "'_id' INTEGER PRIMARY KEY ," + // 0: id
                "'LANG' TEXT," + // 1: lang
                "'TYPE' TEXT," + // 2: type
                "'ICON' TEXT," + // 3: icon
                "'SPLASH' TEXT," + // 4: splash
                "'SPIMG' TEXT," + // 5: spimg
                "'SPTIME' INTEGER," + // 6: sptime
                "'SPLINK' TEXT," + // 7: splink
                "'SPRELOAD' INTEGER," + // 8: spreload
                "'TIMEZONE' TEXT," + // 9: timezone
                "'NAME' TEXT," + // 10: name
                "'START' INTEGER," + // 11: start
                "'END' INTEGER," + // 12: end
                "'PASSWORD' TEXT," + // 13: password
                "'DISTITLE' TEXT," + // 14: distitle
                "'DISCONTENT' TEXT," + // 15: discontent
                "'VENUE' TEXT," + // 16: venue
                "'ADDRESS' TEXT," + // 17: address
                "'COUNTRY' TEXT," + // 18: country
                "'CITY' TEXT," + // 19: city
                "'LAT' REAL," + // 20: lat
                "'LGT' REAL," + // 21: lgt
                "'FLAGS' INTEGER);"); // 22: flags
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        // With ifExists false, dropping a table that is not there makes execSQL throw.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'INFO_EVENT'";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, InfoEvent entity) {
        // Clearing first means any null field leaves its parameter unbound, which stores NULL
        // instead of the previous entity's value.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String lang = entity.getLang();
        if (lang != null) {
            stmt.bindString(2, lang);
        }
 
        String type = entity.getType();
        if (type != null) {
            stmt.bindString(3, type);
        }
 
        String icon = entity.getIcon();
        if (icon != null) {
            stmt.bindString(4, icon);
        }
 
        String splash = entity.getSplash();
        if (splash != null) {
            stmt.bindString(5, splash);
        }
 
        String spimg = entity.getSpimg();
        if (spimg != null) {
            stmt.bindString(6, spimg);
        }
 
        Integer sptime = entity.getSptime();
        if (sptime != null) {
            // The Integer is unboxed and widened to long for binding.
            stmt.bindLong(7, sptime);
        }
 
        String splink = entity.getSplink();
        if (splink != null) {
            stmt.bindString(8, splink);
        }
 
        Boolean spreload = entity.getSpreload();
        if (spreload != null) {
            // true is stored as 1 and false as 0. A null Boolean leaves the column NULL, which
            // readEntity maps back to null rather than false.
            stmt.bindLong(9, spreload ? 1l: 0l);
        }
 
        String timezone = entity.getTimezone();
        if (timezone != null) {
            stmt.bindString(10, timezone);
        }
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(11, name);
        }
 
        java.util.Date start = entity.getStart();
        if (start != null) {
            // Stores the instant as epoch milliseconds, so the time zone is not saved with it. The
            // separate timezone column is not applied here.
            stmt.bindLong(12, start.getTime());
        }
 
        java.util.Date end = entity.getEnd();
        if (end != null) {
            stmt.bindLong(13, end.getTime());
        }
 
        String password = entity.getPassword();
        if (password != null) {
            stmt.bindString(14, password);
        }
 
        String distitle = entity.getDistitle();
        if (distitle != null) {
            stmt.bindString(15, distitle);
        }
 
        String discontent = entity.getDiscontent();
        if (discontent != null) {
            stmt.bindString(16, discontent);
        }
 
        String venue = entity.getVenue();
        if (venue != null) {
            stmt.bindString(17, venue);
        }
 
        String address = entity.getAddress();
        if (address != null) {
            stmt.bindString(18, address);
        }
 
        String country = entity.getCountry();
        if (country != null) {
            stmt.bindString(19, country);
        }
 
        String city = entity.getCity();
        if (city != null) {
            stmt.bindString(20, city);
        }
 
        Float lat = entity.getLat();
        if (lat != null) {
            // The float is widened to double, and a REAL column holds that double. Reading it with
            // getFloat gives back the same float value.
            stmt.bindDouble(21, lat);
        }
 
        Float lgt = entity.getLgt();
        if (lgt != null) {
            stmt.bindDouble(22, lgt);
        }
 
        Integer flags = entity.getFlags();
        if (flags != null) {
            // Position 23 is ordinal 22 plus one, the last column.
            stmt.bindLong(23, flags);
        }
    }

    @Override
    protected void attachEntity(InfoEvent entity) {
        super.attachEntity(entity);
        // Hands the session to the entity on each attach, whether or not the session is null.
        entity.__setDaoSession(daoSession);
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Reads the key from the first column of the entity's block, giving null for SQL NULL.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public InfoEvent readEntity(Cursor cursor, int offset) {
        // Each argument reads column offset plus ordinal and maps SQL NULL to null before
        // converting the value. Example: with offset 0, a SPRELOAD value of 1 becomes true, 0
        // becomes false, and a START value of 0 becomes the Date for epoch millisecond 0.
        InfoEvent entity = new InfoEvent( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // lang
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // type
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // icon
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // splash
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // spimg
            cursor.isNull(offset + 6) ? null : cursor.getInt(offset + 6), // sptime
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // splink
            cursor.isNull(offset + 8) ? null : cursor.getShort(offset + 8) != 0, // spreload
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // timezone
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // name
            cursor.isNull(offset + 11) ? null : new java.util.Date(cursor.getLong(offset + 11)), // start
            cursor.isNull(offset + 12) ? null : new java.util.Date(cursor.getLong(offset + 12)), // end
            cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13), // password
            cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14), // distitle
            cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15), // discontent
            cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16), // venue
            cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17), // address
            cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18), // country
            cursor.isNull(offset + 19) ? null : cursor.getString(offset + 19), // city
            cursor.isNull(offset + 20) ? null : cursor.getFloat(offset + 20), // lat
            cursor.isNull(offset + 21) ? null : cursor.getFloat(offset + 21), // lgt
            cursor.isNull(offset + 22) ? null : cursor.getInt(offset + 22) // flags
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, InfoEvent entity, int offset) {
        // Refreshes an existing object with the same conversions as the constructor path,
        // overwriting every field, nulls included.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setLang(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setType(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setIcon(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setSplash(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setSpimg(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setSptime(cursor.isNull(offset + 6) ? null : cursor.getInt(offset + 6));
        entity.setSplink(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setSpreload(cursor.isNull(offset + 8) ? null : cursor.getShort(offset + 8) != 0);
        entity.setTimezone(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setName(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        // A new Date is made from the stored milliseconds, so the entity does not share an
        // instance with any earlier value.
        entity.setStart(cursor.isNull(offset + 11) ? null : new java.util.Date(cursor.getLong(offset + 11)));
        entity.setEnd(cursor.isNull(offset + 12) ? null : new java.util.Date(cursor.getLong(offset + 12)));
        entity.setPassword(cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13));
        entity.setDistitle(cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14));
        entity.setDiscontent(cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15));
        entity.setVenue(cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16));
        entity.setAddress(cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17));
        entity.setCountry(cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18));
        entity.setCity(cursor.isNull(offset + 19) ? null : cursor.getString(offset + 19));
        entity.setLat(cursor.isNull(offset + 20) ? null : cursor.getFloat(offset + 20));
        entity.setLgt(cursor.isNull(offset + 21) ? null : cursor.getFloat(offset + 21));
        entity.setFlags(cursor.isNull(offset + 22) ? null : cursor.getInt(offset + 22));
     }
    
    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(InfoEvent entity, long rowId) {
        // Example: inserting a new InfoEvent whose insert returns row id 5 sets its id to 5, and 5
        // becomes its key.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(InfoEvent entity) {
        // A null entity, or one never inserted, gives a null key.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    protected boolean isEntityUpdateable() {
        // Returning true lets the base class write state back into these entities, such as the key
        // from updateKeyAfterInsert.
        return true;
    }
    
}
