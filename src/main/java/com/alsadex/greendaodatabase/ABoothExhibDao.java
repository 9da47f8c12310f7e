/*
 * Maps ABoothExhib rows to the ABOOTH_EXHIB table for greenDAO's AbstractDao. Properties fixes the
 * column positions, and createTable builds the three columns in the same order. bindValues and
 * both readEntity methods convert between entity fields and statement or cursor positions by that
 * order. _queryBooth_Exhibitors lists the rows of one booth. attachEntity hands each loaded or
 * inserted entity the session, which its lazy getExhibitor and its delete, update and refresh
 * calls need.
 */
package com.alsadex.greendaodatabase;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;
import de.greenrobot.dao.query.Query;
import de.greenrobot.dao.query.QueryBuilder;

import java.util.List;

/** 
 * DAO for table ABOOTH_EXHIB.
*/
public class ABoothExhibDao extends AbstractDao<ABoothExhib, Long> {

    public static final String TABLENAME = "ABOOTH_EXHIB";

    /**
     * Properties of entity ABoothExhib.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * The first argument is the column position that readEntity reads at offset plus that
         * number, and that bindValues binds at that number plus one. Id is the primary key, stored
         * as '_id'.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property ExhId = new Property(1, Long.class, "exhId", false, "EXH_ID");
        public final static Property BoothId = new Property(2, Long.class, "boothId", false, "BOOTH_ID");
    };

    /**
     * Stays null when the one-argument constructor is used; attachEntity then passes null on, and
     * the entities stay detached.
     */
    private DaoSession daoSession;

    /**
     * Built on first use and then reused for every booth; creation is guarded by synchronizing on
     * this DAO.
     */
    private Query<ABoothExhib> booth_ExhibitorsQuery;

    public ABoothExhibDao(DaoConfig config) {
        super(config);
    }
    
    public ABoothExhibDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // The column order here must match the Properties ordinals and the bind indexes in
        // bindValues.
        db.execSQL("CREATE TABLE " + constraint + "'ABOOTH_EXHIB' (" + //
                "'_id' INTEGER PRIMARY KEY ," + // 0: id
                "'EXH_ID' INTEGER," + // 1: exhId
                "'BOOTH_ID' INTEGER);"); // 2: boothId
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'ABOOTH_EXHIB'";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, ABoothExhib entity) {
        // Clearing first drops the values bound for the previous entity. A null field is then left
        // unbound and stored as NULL. A null id lets SQLite pick the rowid for the INTEGER PRIMARY
        // KEY column.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        Long exhId = entity.getExhId();
        if (exhId != null) {
            stmt.bindLong(2, exhId);
        }
 
        Long boothId = entity.getBoothId();
        if (boothId != null) {
            stmt.bindLong(3, boothId);
        }
    }

    @Override
    protected void attachEntity(ABoothExhib entity) {
        super.attachEntity(entity);
        entity.__setDaoSession(daoSession);
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is where this entity's columns begin in the cursor row. It is non-zero when
        // columns of other tables come first.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public ABoothExhib readEntity(Cursor cursor, int offset) {
        ABoothExhib entity = new ABoothExhib( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1), // exhId
            cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2) // boothId
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, ABoothExhib entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setExhId(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setBoothId(cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2));
     }
    
    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(ABoothExhib entity, long rowId) {
        // The rowid SQLite gave the new row becomes the entity id, so a later update, delete or
        // refresh finds that row.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(ABoothExhib entity) {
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
    
    /** Internal query to resolve the "exhibitors" to-many relationship of Booth. */
    public List<ABoothExhib> _queryBooth_Exhibitors(Long boothId) {
        synchronized (this) {
            if (booth_ExhibitorsQuery == null) {
                QueryBuilder<ABoothExhib> queryBuilder = queryBuilder();
                // eq(null) only reserves parameter slot 0. setParameter below fills it on each
                // call, so the one built query serves every booth id.
                queryBuilder.where(Properties.BoothId.eq(null));
                booth_ExhibitorsQuery = queryBuilder.build();
            }
        }
        // A built Query belongs to the thread that built it; forCurrentThread gives this
        // thread its own copy, which then takes the parameter.
        Query<ABoothExhib> query = booth_ExhibitorsQuery.forCurrentThread();
        query.setParameter(0, boothId);
        return query.list();
    }

}
