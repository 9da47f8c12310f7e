/*
 * Maps HomeTopButton objects to rows of the HOME_TOP_BUTTON SQLite table through the greenDAO base
 * class. createTable and dropTable manage the schema, while bindValues writes an entity's five
 * fields into a prepared statement and readEntity reads them back from a cursor, both in the
 * column order fixed by Properties. After an insert, updateKeyAfterInsert stores the new row id in
 * the entity. attachEntity hands this DAO's session to the entity so that its own delete, update
 * and refresh can reach the DAO.
 */
package com.alsadex.greendaodatabase;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/** 
 * DAO for table HOME_TOP_BUTTON.
*/
public class HomeTopButtonDao extends AbstractDao<HomeTopButton, Long> {

    public static final String TABLENAME = "HOME_TOP_BUTTON";

    /**
     * Properties of entity HomeTopButton.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * The first argument is the column position. bindValues binds at position plus one and
         * readEntity reads at offset plus position, so changing one order without the others
         * shifts every value. Id maps to _id and is the only property flagged as primary key.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Evt_id = new Property(1, Long.class, "evt_id", false, "EVT_ID");
        public final static Property Module = new Property(2, String.class, "module", false, "MODULE");
        public final static Property Title = new Property(3, String.class, "title", false, "TITLE");
        public final static Property Icon = new Property(4, String.class, "icon", false, "ICON");
    };

    private DaoSession daoSession;

    /**
     * With this constructor daoSession stays null, so attachEntity passes null and attached
     * entities stay detached; their delete, update and refresh then throw DaoException.
     */
    public HomeTopButtonDao(DaoConfig config) {
        super(config);
    }
    
    public HomeTopButtonDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // In SQLite, _id declared INTEGER PRIMARY KEY is the row id, so a row inserted with no id
        // gets one picked by SQLite. With ifNotExists true, a repeated call does nothing instead
        // of failing.
        db.execSQL("CREATE TABLE " + constraint + "'HOME_TOP_BUTTON' (" + //
                "'_id' INTEGER PRIMARY KEY ," + // 0: id
                "'EVT_ID' INTEGER," + // 1: evt_id
                "'MODULE' TEXT," + // 2: module
                "'TITLE' TEXT," + // 3: title
                "'ICON' TEXT);"); // 4: icon
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'HOME_TOP_BUTTON'";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, HomeTopButton entity) {
        // The statement is reused between entities, so clearing comes first. A field that is null
        // now stays unbound and is written as NULL instead of keeping the last entity's value.
        // Example: with id null and evt_id 7, position 1 stays NULL and SQLite assigns the row id.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        Long evt_id = entity.getEvt_id();
        if (evt_id != null) {
            stmt.bindLong(2, evt_id);
        }
 
        String module = entity.getModule();
        if (module != null) {
            stmt.bindString(3, module);
        }
 
        String title = entity.getTitle();
        if (title != null) {
            stmt.bindString(4, title);
        }
 
        String icon = entity.getIcon();
        if (icon != null) {
            stmt.bindString(5, icon);
        }
    }

    @Override
    protected void attachEntity(HomeTopButton entity) {
        super.attachEntity(entity);
        // Runs when the base class attaches an entity, giving it the session this DAO was built
        // with.
        entity.__setDaoSession(daoSession);
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public HomeTopButton readEntity(Cursor cursor, int offset) {
        // Positions count from offset, so the five columns may sit anywhere in a wider cursor. A
        // NULL column becomes a null field, not 0 or an empty string.
        HomeTopButton entity = new HomeTopButton( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1), // evt_id
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // module
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // title
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4) // icon
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, HomeTopButton entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setEvt_id(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setModule(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setTitle(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setIcon(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
     }
    
    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(HomeTopButton entity, long rowId) {
        // Example: an insert that returns row id 12 sets the entity's id to 12 and hands back 12
        // as its key.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(HomeTopButton entity) {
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
