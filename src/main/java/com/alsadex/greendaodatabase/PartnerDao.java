/*
 * Stores Partner entities in an eight-column SQLite table through greenDAO's AbstractDao, using a
 * nullable Long _id as the key. The static createTable and dropTable methods manage the schema,
 * with an option to skip work when the table already exists or is already gone. Writing goes
 * through bindValues, where each field is bound at its column index. Reading goes through readKey
 * and the two readEntity overloads, using cursor offsets. After an insert, updateKeyAfterInsert
 * stores the assigned row id in the entity. Column positions are shared by createTable,
 * Properties, bindValues and both readers, so any column change must be made in all of them.
 */
package com.alsadex.greendaodatabase;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/** 
 * DAO for table PARTNER.
*/
public class PartnerDao extends AbstractDao<Partner, Long> {

    public static final String TABLENAME = "PARTNER";

    /**
     * Properties of entity Partner.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        /**
         * EVT_ID is the only non-key INTEGER column, so it is read with getLong. Every later
         * column is TEXT and is read with getString.
         */
        public final static Property Evt_id = new Property(1, Long.class, "evt_id", false, "EVT_ID");
        public final static Property Name = new Property(2, String.class, "name", false, "NAME");
        public final static Property Icon = new Property(3, String.class, "icon", false, "ICON");
        public final static Property Desc = new Property(4, String.class, "desc", false, "DESC");
        public final static Property Tel = new Property(5, String.class, "tel", false, "TEL");
        public final static Property Mail = new Property(6, String.class, "mail", false, "MAIL");
        public final static Property Web = new Property(7, String.class, "web", false, "WEB");
    };

    private DaoSession daoSession;

    public PartnerDao(DaoConfig config) {
        super(config);
    }
    
    /**
     * Keeps the session for attachEntity. Entities handled by a DAO built with the one-argument
     * constructor never get a session.
     */
    public PartnerDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // With ifNotExists true, the statement becomes CREATE TABLE IF NOT EXISTS, so calling it
        // on a database that already has the table does nothing instead of failing.
        db.execSQL("CREATE TABLE " + constraint + "'PARTNER' (" + //
                "'_id' INTEGER PRIMARY KEY ," + // 0: id
                "'EVT_ID' INTEGER," + // 1: evt_id
                "'NAME' TEXT," + // 2: name
                "'ICON' TEXT," + // 3: icon
                "'DESC' TEXT," + // 4: desc
                "'TEL' TEXT," + // 5: tel
                "'MAIL' TEXT," + // 6: mail
                "'WEB' TEXT);"); // 7: web
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'PARTNER'";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, Partner entity) {
        // The insert or update statement is reused, so bindings from the previous entity are
        // cleared first. Any null field below is skipped and stays NULL. A null id lets SQLite
        // assign the row id.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        // Bind indexes are 1-based and equal the Properties ordinal plus one. For example, evt_id
        // has ordinal 1 and bind index 2, and web has ordinal 7 and bind index 8.
        Long evt_id = entity.getEvt_id();
        if (evt_id != null) {
            stmt.bindLong(2, evt_id);
        }
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(3, name);
        }
 
        String icon = entity.getIcon();
        if (icon != null) {
            stmt.bindString(4, icon);
        }
 
        String desc = entity.getDesc();
        if (desc != null) {
            stmt.bindString(5, desc);
        }
 
        String tel = entity.getTel();
        if (tel != null) {
            stmt.bindString(6, tel);
        }
 
        String mail = entity.getMail();
        if (mail != null) {
            stmt.bindString(7, mail);
        }
 
        String web = entity.getWeb();
        if (web != null) {
            stmt.bindString(8, web);
        }
    }

    @Override
    protected void attachEntity(Partner entity) {
        // The base class registers the entity first. Then the session is set so that
        // Partner.delete, update and refresh can reach this DAO.
        super.attachEntity(entity);
        entity.__setDaoSession(daoSession);
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is the first cursor column of this entity, so the key sits at offset + 0. A NULL
        // value yields a null key.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public Partner readEntity(Cursor cursor, int offset) {
        // Cursor values are passed in column order to match the constructor's parameter order. For
        // example, with offset 0, column 4 becomes desc.
        Partner entity = new Partner( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1), // evt_id
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // name
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // icon
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // desc
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // tel
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // mail
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7) // web
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, Partner entity, int offset) {
        // Refills an existing entity in place with the same offsets as the constructor-based
        // reader, so both methods must change together.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setEvt_id(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setName(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setIcon(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setDesc(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setTel(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setMail(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setWeb(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
     }
    
    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(Partner entity, long rowId) {
        // For example, inserting a Partner with a null id that SQLite stores as row 12 leaves
        // getId() returning 12.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(Partner entity) {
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
        return true;
    }
    
}
