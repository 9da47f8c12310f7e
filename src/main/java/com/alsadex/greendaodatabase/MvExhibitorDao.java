/*
 * Maps MvExhibitor objects to the MV_EXHIBITOR SQLite table for greenDAO's AbstractDao. It creates
 * and drops the table, binds entity fields into statements and reads them back from cursor rows.
 * Column positions follow the Properties ordinals, so createTable, bindValues (ordinal + 1) and
 * both readEntity methods (offset + ordinal) must agree. attachEntity gives loaded entities the
 * DaoSession, which their lazy exhibitor lookup needs. The deep methods left-join EXHIBITOR so one
 * cursor row fills both an MvExhibitor and its Exhibitor.
 */
package com.alsadex.greendaodatabase;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.internal.DaoConfig;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.query.Query;
import de.greenrobot.dao.query.QueryBuilder;
import de.greenrobot.dao.internal.SqlUtils;

import java.util.ArrayList;
import java.util.List;

/** 
 * DAO for table MV_EXHIBITOR.
*/
public class MvExhibitorDao extends AbstractDao<MvExhibitor, Long> {

    public static final String TABLENAME = "MV_EXHIBITOR";

    /**
     * Properties of entity MvExhibitor.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * Ordinal 0 is the key column _id; each ordinal n is bound at statement index n + 1 and
         * read at cursor column offset + n.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Evt_id = new Property(1, Long.class, "evt_id", false, "EVT_ID");
        public final static Property Note5 = new Property(2, Integer.class, "note5", false, "NOTE5");
        public final static Property NoteA = new Property(3, String.class, "noteA", false, "NOTE_A");
        public final static Property NoteM = new Property(4, String.class, "noteM", false, "NOTE_M");
        public final static Property Favorite = new Property(5, Boolean.class, "favorite", false, "FAVORITE");
        public final static Property Checked = new Property(6, Boolean.class, "checked", false, "CHECKED");
        public final static Property EntId = new Property(7, Long.class, "entId", false, "ENT_ID");
    };

    /**
     * Set only by the two-argument constructor. The deep queries call
     * daoSession.getExhibitorDao(), so they need it, and attachEntity hands it to each entity.
     */
    private DaoSession daoSession;

    /**
     * Built on first use by _queryExhibitor_Visit and reused for every later call.
     */
    private Query<MvExhibitor> exhibitor_VisitQuery;

    public MvExhibitorDao(DaoConfig config) {
        super(config);
    }
    
    public MvExhibitorDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table and its indexes in a single SQL string. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // The CREATE TABLE and CREATE INDEX statements all get IF NOT EXISTS when asked for.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        String sql = "CREATE TABLE " + constraint + "'MV_EXHIBITOR' (" + //
                "'_id' INTEGER PRIMARY KEY ," + // 0: id
                "'EVT_ID' INTEGER," + // 1: evt_id
                "'NOTE5' INTEGER," + // 2: note5
                "'NOTE_A' TEXT," + // 3: noteA
                "'NOTE_M' TEXT," + // 4: noteM
                "'FAVORITE' INTEGER," + // 5: favorite
                "'CHECKED' INTEGER," + // 6: checked
                "'ENT_ID' INTEGER);"; // 7: entId
        sql += "CREATE INDEX " + constraint + "IDX_MV_EXHIBITOR_EVT_ID ON MV_EXHIBITOR" +
                " (EVT_ID);";
        sql += "CREATE INDEX " + constraint + "IDX_MV_EXHIBITOR_NOTE5 ON MV_EXHIBITOR" +
                " (NOTE5);";
        sql += "CREATE INDEX " + constraint + "IDX_MV_EXHIBITOR_NOTE_A ON MV_EXHIBITOR" +
                " (NOTE_A);";
        sql += "CREATE INDEX " + constraint + "IDX_MV_EXHIBITOR_NOTE_M ON MV_EXHIBITOR" +
                " (NOTE_M);";
        sql += "CREATE INDEX " + constraint + "IDX_MV_EXHIBITOR_FAVORITE ON MV_EXHIBITOR" +
                " (FAVORITE);";
        sql += "CREATE INDEX " + constraint + "IDX_MV_EXHIBITOR_CHECKED ON MV_EXHIBITOR" +
                " (CHECKED);";
        sql += "CREATE INDEX " + constraint + "IDX_MV_EXHIBITOR_ENT_ID ON MV_EXHIBITOR" +
                " (ENT_ID);";
        // execSQL runs one statement per call, so the combined string is split on ';'. The final
        // ';' leaves no empty piece because String.split drops trailing empty strings, which gives
        // eight statements: the table and seven indexes.
        for (String statement : sql.split(";")) {
            db.execSQL(statement);
        }
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        // SQLite removes a table's indexes along with it, so none are dropped separately.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'MV_EXHIBITOR'";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, MvExhibitor entity) {
        // The statement is reused between entities, so bindings are cleared first; a null field
        // left unbound is then written as NULL instead of the previous entity's value.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            // A null id stays unbound, so on insert the INTEGER PRIMARY KEY receives a row id
            // chosen by SQLite, which updateKeyAfterInsert copies back.
            stmt.bindLong(1, id);
        }
 
        Long evt_id = entity.getEvt_id();
        if (evt_id != null) {
            stmt.bindLong(2, evt_id);
        }
 
        Integer note5 = entity.getNote5();
        if (note5 != null) {
            stmt.bindLong(3, note5);
        }
 
        String noteA = entity.getNoteA();
        if (noteA != null) {
            stmt.bindString(4, noteA);
        }
 
        String noteM = entity.getNoteM();
        if (noteM != null) {
            stmt.bindString(5, noteM);
        }
 
        Boolean favorite = entity.getFavorite();
        if (favorite != null) {
            // Booleans are stored as 1 or 0 and read back with getShort(...) != 0, so any non-zero
            // stored value reads as true.
            stmt.bindLong(6, favorite ? 1l: 0l);
        }
 
        Boolean checked = entity.getChecked();
        if (checked != null) {
            stmt.bindLong(7, checked ? 1l: 0l);
        }
 
        Long entId = entity.getEntId();
        if (entId != null) {
            stmt.bindLong(8, entId);
        }
    }

    @Override
    protected void attachEntity(MvExhibitor entity) {
        super.attachEntity(entity);
        // Gives each attached entity the session, so its getExhibitor and its delete, update and
        // refresh can work.
        entity.__setDaoSession(daoSession);
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public MvExhibitor readEntity(Cursor cursor, int offset) {
        // offset is where this entity's columns start in the row. It is 0 for plain queries; in
        // the deep join this entity starts at 0 and the Exhibitor's columns follow at offset 8.
        MvExhibitor entity = new MvExhibitor( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1), // evt_id
            cursor.isNull(offset + 2) ? null : cursor.getInt(offset + 2), // note5
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // noteA
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // noteM
            cursor.isNull(offset + 5) ? null : cursor.getShort(offset + 5) != 0, // favorite
            cursor.isNull(offset + 6) ? null : cursor.getShort(offset + 6) != 0, // checked
            cursor.isNull(offset + 7) ? null : cursor.getLong(offset + 7) // entId
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, MvExhibitor entity, int offset) {
        // Overwrites every field of an existing instance, setting null where a column is NULL; a
        // different entId makes the entity's next getExhibitor reload.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setEvt_id(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setNote5(cursor.isNull(offset + 2) ? null : cursor.getInt(offset + 2));
        entity.setNoteA(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setNoteM(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setFavorite(cursor.isNull(offset + 5) ? null : cursor.getShort(offset + 5) != 0);
        entity.setChecked(cursor.isNull(offset + 6) ? null : cursor.getShort(offset + 6) != 0);
        entity.setEntId(cursor.isNull(offset + 7) ? null : cursor.getLong(offset + 7));
     }
    
    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(MvExhibitor entity, long rowId) {
        // The id is set from SQLite's row id, which for an INTEGER PRIMARY KEY column is the _id
        // value itself.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(MvExhibitor entity) {
        // A null entity gives a null key rather than throwing.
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
    
    /** Internal query listing the entries linked to the given exhibitor id. */
    public synchronized List<MvExhibitor> _queryExhibitor_Visit(Long entId) {
        // The query is built once and shared; each thread gets its own copy through
        // forCurrentThread(), and every call binds parameter 0 on that copy.
        if (exhibitor_VisitQuery == null) {
            QueryBuilder<MvExhibitor> queryBuilder = queryBuilder();
            // The first caller's entId only seeds parameter 0; every later call overwrites it
            // before listing.
            queryBuilder.where(Properties.EntId.eq(entId));
            exhibitor_VisitQuery = queryBuilder.build();
        }
        Query<MvExhibitor> query = exhibitor_VisitQuery.forCurrentThread();
        query.setParameter(0, entId);
        return query.list();
    }

    private String selectDeep;

    protected String getSelectDeep() {
        if (selectDeep == null) {
            // Built once and cached. All MV_EXHIBITOR columns come first under alias T, then the
            // EXHIBITOR columns under T0, an order that loadCurrentDeep relies on when it computes
            // its offset.
            StringBuilder builder = new StringBuilder("SELECT ");
            SqlUtils.appendColumns(builder, "T", getAllColumns());
            builder.append(',');
            SqlUtils.appendColumns(builder, "T0", daoSession.getExhibitorDao().getAllColumns());
            builder.append(" FROM MV_EXHIBITOR T");
            // LEFT JOIN keeps rows whose ENT_ID is null or matches no exhibitor, and their T0
            // columns come back NULL. The trailing space lets callers append a clause directly.
            builder.append(" LEFT JOIN EXHIBITOR T0 ON T.'ENT_ID'=T0.'_id'");
            builder.append(' ');
            selectDeep = builder.toString();
        }
        return selectDeep;
    }
    
    protected MvExhibitor loadCurrentDeep(Cursor cursor, boolean lock) {
        MvExhibitor entity = loadCurrent(cursor, 0, lock);
        // The Exhibitor columns start right after this DAO's own columns; with eight columns here,
        // that is offset 8.
        int offset = getAllColumns().length;

        Exhibitor exhibitor = loadCurrentOther(daoSession.getExhibitorDao(), cursor, offset);
        // setExhibitor replaces entId with the joined exhibitor's id, or null, and marks it
        // resolved, so getExhibitor will not query again.
        entity.setExhibitor(exhibitor);

        return entity;    
    }

    public MvExhibitor loadDeep(Long key) {
        assertSinglePk();
        if (key == null) {
            return null;
        }

        StringBuilder builder = new StringBuilder(getSelectDeep());
        builder.append("WHERE ");
        // Adds the primary key comparison on alias T with a ? placeholder, which is bound below to
        // the key as a string.
        SqlUtils.appendColumnsEqValue(builder, "T", getPkColumns());
        String sql = builder.toString();
        
        String[] keyArray = new String[] { key.toString() };
        Cursor cursor = db.rawQuery(sql, keyArray);
        
        try {
            // No row returns null and more than one row throws IllegalStateException; the finally
            // block closes the cursor in every case.
            boolean available = cursor.moveToFirst();
            if (!available) {
                return null;
            } else if (!cursor.isLast()) {
                throw new IllegalStateException("Expected unique result, but count was " + cursor.getCount());
            }
            // lock is true because this single load takes the identity scope lock itself, unlike
            // the batch loop.
            return loadCurrentDeep(cursor, true);
        } finally {
            cursor.close();
        }
    }
    
    /** Reads all available rows from the given cursor and returns a list of new MvExhibitor objects. */
    public List<MvExhibitor> loadAllDeepFromCursor(Cursor cursor) {
        int count = cursor.getCount();
        List<MvExhibitor> list = new ArrayList<MvExhibitor>(count);
        
        if (cursor.moveToFirst()) {
            // The identity scope is locked once for the whole batch and sized for count entries,
            // so each row is loaded with lock false; an empty cursor skips locking and returns an
            // empty list.
            if (identityScope != null) {
                identityScope.lock();
                identityScope.reserveRoom(count);
            }
            try {
                do {
                    list.add(loadCurrentDeep(cursor, false));
                } while (cursor.moveToNext());
            } finally {
                if (identityScope != null) {
                    identityScope.unlock();
                }
            }
        }
        // The cursor is left open here; loadDeepAllAndCloseCursor is the variant that closes it.
        return list;
    }
    
    protected List<MvExhibitor> loadDeepAllAndCloseCursor(Cursor cursor) {
        try {
            return loadAllDeepFromCursor(cursor);
        } finally {
            cursor.close();
        }
    }
    

    /** A raw-style query where you can pass any WHERE clause and arguments. */
    public List<MvExhibitor> queryDeep(String where, String... selectionArg) {
        // where is appended after the select's trailing space, so it must start with its own
        // keyword and name columns through the T and T0 aliases. For example, queryDeep("WHERE
        // T.'EVT_ID'=?", "5") lists rows whose EVT_ID is 5, each with its exhibitor, and then
        // closes the cursor.
        Cursor cursor = db.rawQuery(getSelectDeep() + where, selectionArg);
        return loadDeepAllAndCloseCursor(cursor);
    }
 
}
