/*
 * Maps ScheduleItem entities to the SCHEDULE_ITEM table through greenDAO's AbstractDao, with the
 * same flow as the other DAOs. bindValues copies ten fields into a reused insert statement, the
 * readEntity pair builds or refills entities from a cursor at an offset, and updateKeyAfterInsert
 * writes the new row id back. The two date fields are the only ones converted: java.util.Date
 * values become INTEGER columns on write and are rebuilt as Date objects on read. Property
 * ordinals, CREATE TABLE order, cursor offsets and bind indices minus one must all agree.
 */
package com.alsadex.greendaodatabase;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.internal.DaoConfig;
import de.greenrobot.dao.Property;

/** 
 * DAO for table SCHEDULE_ITEM.
 *
 * The raw SELECTs of the providers read SCHEDULE_ITEM by position: keep this column order.
 * Dates are stored as epoch milliseconds.
*/
public class ScheduleItemDao extends AbstractDao<ScheduleItem, Long> {

    public static final String TABLENAME = "SCHEDULE_ITEM";

    /**
     * Properties of entity ScheduleItem.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Evt_id = new Property(1, Long.class, "evt_id", false, "EVT_ID");
        public final static Property Name = new Property(2, String.class, "name", false, "NAME");
        public final static Property Desc = new Property(3, String.class, "desc", false, "DESC");
        /**
         * Declared with type Date although the column is INTEGER; the conversion to and from
         * milliseconds is done by hand in bindValues and readEntity.
         */
        public final static Property StartDate = new Property(4, java.util.Date.class, "startDate", false, "START_DATE");
        public final static Property EndDate = new Property(5, java.util.Date.class, "endDate", false, "END_DATE");
        public final static Property Files = new Property(6, String.class, "files", false, "FILES");
        public final static Property Location = new Property(7, String.class, "location", false, "LOCATION");
        public final static Property Link_exhibitor = new Property(8, String.class, "link_exhibitor", false, "LINK_EXHIBITOR");
        public final static Property Link_product = new Property(9, String.class, "link_product", false, "LINK_PRODUCT");
    };

    /**
     * Null when the one-argument constructor builds the DAO; attachEntity then hands null to each
     * entity.
     */
    private DaoSession daoSession;

    public ScheduleItemDao(DaoConfig config) {
        super(config);
    }
    
    public ScheduleItemDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // With false, creation fails if the table exists; with true it is a no-op.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // START_DATE and END_DATE are INTEGER because they hold the value of Date.getTime().
        db.execSQL("CREATE TABLE " + constraint + "'SCHEDULE_ITEM' (" + //
                "'_id' INTEGER PRIMARY KEY ," + // 0: id
                "'EVT_ID' INTEGER," + // 1: evt_id
                "'NAME' TEXT," + // 2: name
                "'DESC' TEXT," + // 3: desc
                "'START_DATE' INTEGER," + // 4: startDate
                "'END_DATE' INTEGER," + // 5: endDate
                "'FILES' TEXT," + // 6: files
                "'LOCATION' TEXT," + // 7: location
                "'LINK_EXHIBITOR' TEXT," + // 8: link_exhibitor
                "'LINK_PRODUCT' TEXT);"); // 9: link_product
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'SCHEDULE_ITEM'";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, ScheduleItem entity) {
        // Resets all ten parameters to NULL so that a null field on this entity does not reuse a
        // value bound for the previous one.
        stmt.clearBindings();
 
        // If id is null, parameter 1 stays NULL and SQLite picks the row id, which
        // updateKeyAfterInsert copies back.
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
 
        String desc = entity.getDesc();
        if (desc != null) {
            stmt.bindString(4, desc);
        }
 
        java.util.Date startDate = entity.getStartDate();
        if (startDate != null) {
            // getTime() keeps the exact millisecond count: a Date 1500 ms after the epoch is
            // stored as 1500 and read back as the same instant. No time zone is stored.
            stmt.bindLong(5, startDate.getTime());
        }
 
        java.util.Date endDate = entity.getEndDate();
        if (endDate != null) {
            stmt.bindLong(6, endDate.getTime());
        }
 
        String files = entity.getFiles();
        if (files != null) {
            stmt.bindString(7, files);
        }
 
        String location = entity.getLocation();
        if (location != null) {
            stmt.bindString(8, location);
        }
 
        String link_exhibitor = entity.getLink_exhibitor();
        if (link_exhibitor != null) {
            stmt.bindString(9, link_exhibitor);
        }
 
        String link_product = entity.getLink_product();
        if (link_product != null) {
            // Parameter 10 is ordinal 9 plus one, the last column.
            stmt.bindString(10, link_product);
        }
    }

    @Override
    protected void attachEntity(ScheduleItem entity) {
        // The base hook runs first, then the entity gets this DAO's session.
        super.attachEntity(entity);
        entity.__setDaoSession(daoSession);
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // isNull guards the key so a NULL _id is returned as null rather than as a number.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public ScheduleItem readEntity(Cursor cursor, int offset) {
        // With offset 3, START_DATE is read from column 7 and wrapped in a new Date. A NULL date
        // column yields a null field instead of a Date built from whatever getLong returns.
        ScheduleItem entity = new ScheduleItem( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1), // evt_id
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // name
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // desc
            cursor.isNull(offset + 4) ? null : new java.util.Date(cursor.getLong(offset + 4)), // startDate
            cursor.isNull(offset + 5) ? null : new java.util.Date(cursor.getLong(offset + 5)), // endDate
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // files
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // location
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // link_exhibitor
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9) // link_product
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, ScheduleItem entity, int offset) {
        // Mirrors the constructor call above column by column; keep both in step.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setEvt_id(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setName(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setDesc(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setStartDate(cursor.isNull(offset + 4) ? null : new java.util.Date(cursor.getLong(offset + 4)));
        entity.setEndDate(cursor.isNull(offset + 5) ? null : new java.util.Date(cursor.getLong(offset + 5)));
        entity.setFiles(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setLocation(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setLink_exhibitor(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setLink_product(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
     }
    
    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(ScheduleItem entity, long rowId) {
        // rowId equals _id because _id is the INTEGER PRIMARY KEY; storing it lets update and
        // delete address the new row.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(ScheduleItem entity) {
        // A null entity gives a null key instead of throwing.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    protected boolean isEntityUpdateable() {
        // Allows the three-argument readEntity to refill existing ScheduleItem instances.
        return true;
    }

}
