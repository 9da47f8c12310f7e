/*
 * Maps MvScheduleItem objects to the MV_SCHEDULE_ITEM SQLite table through greenDAO's AbstractDao.
 * createTable and dropTable manage the table and its per-column indexes, bindValues writes an
 * entity's fields into insert and update statements, and readKey and the readEntity methods turn
 * cursor rows back into entities. The column order in Properties, the CREATE TABLE statement, the
 * bind indexes and the cursor offsets must all agree. Entities attached here receive the DAO's
 * DaoSession so their scheduler relation can resolve. The deep-load methods join each row with its
 * SCHEDULE_ITEM by ENT_ID in one query and fill the relation directly; they need a DAO built with
 * a DaoSession.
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
 * DAO for table MV_SCHEDULE_ITEM.
*/
public class MvScheduleItemDao extends AbstractDao<MvScheduleItem, Long> {

    public static final String TABLENAME = "MV_SCHEDULE_ITEM";

    /**
     * Properties of entity MvScheduleItem.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The first Property argument is the column position: bindValues binds position plus one,
         * e.g. Checked (6) binds index 7, and readEntity reads offset plus position.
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

    private DaoSession daoSession;

    /**
     * Built on first use by _queryScheduleItem_Visit and reused afterwards.
     */
    private Query<MvScheduleItem> scheduleItem_VisitQuery;

    public MvScheduleItemDao(DaoConfig config) {
        super(config);
    }
    
    /**
     * Only this constructor stores the session, which attachEntity and the deep-load methods use.
     */
    public MvScheduleItemDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // The same flag also guards each CREATE INDEX, so a second call with true leaves the table
        // and its indexes as they are.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        String sql = "CREATE TABLE " + constraint + "'MV_SCHEDULE_ITEM' (" + //
                "'_id' INTEGER PRIMARY KEY ," + // 0: id
                "'EVT_ID' INTEGER," + // 1: evt_id
                "'NOTE5' INTEGER," + // 2: note5
                "'NOTE_A' TEXT," + // 3: noteA
                "'NOTE_M' TEXT," + // 4: noteM
                "'FAVORITE' INTEGER," + // 5: favorite
                "'CHECKED' INTEGER," + // 6: checked
                "'ENT_ID' INTEGER);"; // 7: entId
        // One index per non-key column, each appended as its own semicolon-terminated statement.
        sql+="CREATE INDEX " + constraint + "IDX_MV_SCHEDULE_ITEM_EVT_ID ON MV_SCHEDULE_ITEM (EVT_ID);";
        sql+="CREATE INDEX " + constraint + "IDX_MV_SCHEDULE_ITEM_NOTE5 ON MV_SCHEDULE_ITEM (NOTE5);";
        sql+="CREATE INDEX " + constraint + "IDX_MV_SCHEDULE_ITEM_NOTE_A ON MV_SCHEDULE_ITEM (NOTE_A);";
        sql+="CREATE INDEX " + constraint + "IDX_MV_SCHEDULE_ITEM_NOTE_M ON MV_SCHEDULE_ITEM (NOTE_M);";
        sql+="CREATE INDEX " + constraint + "IDX_MV_SCHEDULE_ITEM_FAVORITE ON MV_SCHEDULE_ITEM (FAVORITE);";
        sql+="CREATE INDEX " + constraint + "IDX_MV_SCHEDULE_ITEM_CHECKED ON MV_SCHEDULE_ITEM (CHECKED);";
        sql+="CREATE INDEX " + constraint + "IDX_MV_SCHEDULE_ITEM_ENT_ID ON MV_SCHEDULE_ITEM (ENT_ID);";
        // execSQL runs a single statement, so the combined string is split on semicolons;
        // String.split drops the empty piece after the final semicolon.
        for (String statement : sql.split(";")) {
            db.execSQL(statement);
        }
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'MV_SCHEDULE_ITEM'";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, MvScheduleItem entity) {
        // Values left over from a previous entity are cleared, so a null field stays unbound and
        // is stored as SQL NULL.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            // A null id leaves the key column NULL, so SQLite assigns a new rowid on insert.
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
            // Booleans are stored as 1 or 0; the read side turns any nonzero value back into true.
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
    protected void attachEntity(MvScheduleItem entity) {
        super.attachEntity(entity);
        // Gives each entity the session it needs for getScheduler, delete, update and refresh.
        entity.__setDaoSession(daoSession);
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key is the first of this entity's columns, counted from offset.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public MvScheduleItem readEntity(Cursor cursor, int offset) {
        // offset lets the entity's columns start anywhere in the row; loadCurrentDeep reads them
        // at 0 and the joined ScheduleItem columns after them.
        MvScheduleItem entity = new MvScheduleItem( //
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
    public void readEntity(Cursor cursor, MvScheduleItem entity, int offset) {
        // Overwrites every field of an existing instance in place, including fields whose column
        // is NULL.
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
    protected Long updateKeyAfterInsert(MvScheduleItem entity, long rowId) {
        // _id is declared INTEGER PRIMARY KEY, which SQLite treats as the rowid, so the insert's
        // rowid is the new key.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(MvScheduleItem entity) {
        // A null entity gives a null key instead of an exception.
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
    
    /** Internal query to resolve the "scheduleItem_Visit" to-many relationship of ScheduleItem. */
    public synchronized List<MvScheduleItem> _queryScheduleItem_Visit(Long entId) {
        // The query is built once with the first caller's entId; later calls only change its
        // parameter.
        if (scheduleItem_VisitQuery == null) {
            QueryBuilder<MvScheduleItem> queryBuilder = queryBuilder();
            queryBuilder.where(Properties.EntId.eq(entId));
            scheduleItem_VisitQuery = queryBuilder.build();
        }
        // forCurrentThread gives this thread its own copy, so setting the parameter does not
        // affect other threads' queries; synchronized serializes the lazy build.
        Query<MvScheduleItem> query = scheduleItem_VisitQuery.forCurrentThread();
        // Parameter 0 is the ENT_ID placeholder from the where clause, so each call returns the
        // rows pointing at the given schedule item.
        query.setParameter(0, entId);
        return query.list();
    }

    /**
     * Cached SELECT ... FROM ... LEFT JOIN prefix shared by loadDeep and queryDeep.
     */
    private String selectDeep;

    protected String getSelectDeep() {
        if (selectDeep == null) {
            StringBuilder builder = new StringBuilder("SELECT ");
            SqlUtils.appendColumns(builder, "T", getAllColumns());
            builder.append(',');
            // The ScheduleItem columns follow all of this table's columns, so their positions
            // start at this DAO's column count.
            SqlUtils.appendColumns(builder, "T0", daoSession.getScheduleItemDao().getAllColumns());
            builder.append(" FROM MV_SCHEDULE_ITEM T");
            // LEFT JOIN keeps rows whose ENT_ID matches no schedule item; those rows bring NULL
            // schedule item columns.
            builder.append(" LEFT JOIN SCHEDULE_ITEM T0 ON T.'ENT_ID'=T0.'_id'");
            // The trailing space lets callers append WHERE or other clauses directly.
            builder.append(' ');
            selectDeep = builder.toString();
        }
        return selectDeep;
    }
    
    protected MvScheduleItem loadCurrentDeep(Cursor cursor, boolean lock) {
        // lock tells greenDAO whether to lock the identity scope for this single row;
        // loadAllDeepFromCursor already holds it and passes false.
        MvScheduleItem entity = loadCurrent(cursor, 0, lock);
        // With eight MvScheduleItem columns, the ScheduleItem columns start at cursor position 8.
        int offset = getAllColumns().length;

        ScheduleItem scheduler = loadCurrentOther(daoSession.getScheduleItemDao(), cursor, offset);
        // setScheduler also sets entId and the resolved key from the loaded item, so a later
        // getScheduler makes no further query.
        entity.setScheduler(scheduler);

        return entity;    
    }
    
    public MvScheduleItem loadDeep(Long key) {
        // The where clause built below compares a single key column, so a composite key is
        // rejected here.
        assertSinglePk();
        // A null key returns null without touching the database.
        if (key == null) {
            return null;
        }
        
        StringBuilder builder = new StringBuilder(getSelectDeep());
        builder.append("WHERE ");
        SqlUtils.appendColumnsEqValue(builder, "T", getPkColumns());
        String sql = builder.toString();
        
        // The key is passed as a string argument bound to the placeholder appended by
        // appendColumnsEqValue.
        String[] keyArray = new String[] { key.toString() };
        Cursor cursor = db.rawQuery(sql, keyArray);
        
        try {
            // An empty result returns null; more than one row throws IllegalStateException with
            // the row count.
            boolean available = cursor.moveToFirst();
            if (!available) {
                return null;
            } else if (!cursor.isLast()) {
                throw new IllegalStateException("Expected unique result, but count was " + cursor.getCount());
            }
            // A single row is read with lock true, since no caller holds the identity scope here.
            return loadCurrentDeep(cursor, true);
        } finally {
            // The cursor is closed on every path, including the early null return and the
            // exception.
            cursor.close();
        }
    }
    
    
    /** Reads all available rows from the given cursor and returns a list of new MvScheduleItem objects. */
    public List<MvScheduleItem> loadAllDeepFromCursor(Cursor cursor) {
        // An empty cursor returns an empty list without locking the identity scope.
        int count = cursor.getCount();
        List<MvScheduleItem> list = new ArrayList<MvScheduleItem>(count);
        
        if (cursor.moveToFirst()) {
            // The scope is locked once for the whole loop and room is reserved for count entries,
            // so each row is loaded with lock false.
            if (identityScope != null) {
                identityScope.lock();
                identityScope.reserveRoom(count);
            }
            try {
                do {
                    list.add(loadCurrentDeep(cursor, false));
                } while (cursor.moveToNext());
            } finally {
                // The finally block releases the lock even if loading a row throws.
                if (identityScope != null) {
                    identityScope.unlock();
                }
            }
        }
        return list;
    }
    
    protected List<MvScheduleItem> loadDeepAllAndCloseCursor(Cursor cursor) {
        try {
            return loadAllDeepFromCursor(cursor);
        } finally {
            // The cursor is closed on every path, so callers of queryDeep never handle it.
            cursor.close();
        }
    }
    

    /** A raw-style query where you can pass any WHERE clause and arguments. */
    public List<MvScheduleItem> queryDeep(String where, String... selectionArg) {
        // where is appended as is after the join, so it must include its own keyword such as
        // WHERE, and selectionArg fills its placeholders in order.
        Cursor cursor = db.rawQuery(getSelectDeep() + where, selectionArg);
        return loadDeepAllAndCloseCursor(cursor);
    }
 
}
