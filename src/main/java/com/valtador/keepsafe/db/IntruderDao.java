/*
 * Maps Intruder objects to rows of the INTRUDER table for greenDAO. Properties lists the four
 * columns in the order that createTable declares them. bindValues writes an entity into an insert
 * or update statement, and the readEntity methods read a cursor row back, both by those column
 * positions. Dates are stored as milliseconds since the epoch, and null fields as SQL NULL.
 * DaoMaster calls the static create and drop methods.
 */
package com.valtador.keepsafe.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.valtador.keepsafe.model.Intruder;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

import java.util.Date;

/**
 * DAO for the INTRUDER table. The key is the autoincrement _id, set on the entity after insert.
 */
public class IntruderDao extends AbstractDao<Intruder, Long> {

    public static final String TABLENAME = "INTRUDER";

    /**
     * Property ordinals 0 to 3 are the column positions used by the cursor reads below; Id is the
     * primary key on the _id column.
     */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property PortraitPath = new Property(1, String.class, "portraitPath", false, "PORTRAIT_PATH");
        public final static Property Date = new Property(2, java.util.Date.class, "date", false, "DATE");
        public final static Property ErrorCode = new Property(3, String.class, "errorCode", false, "ERROR_CODE");
    }


    public IntruderDao(DaoConfig config) {
        super(config);
    }

    public IntruderDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // With ifNotExists true, the statement does nothing when the table is already there.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"INTRUDER\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"PORTRAIT_PATH\" TEXT," + // 1: portraitPath
                "\"DATE\" INTEGER," + // 2: date
                "\"ERROR_CODE\" TEXT);"); // 3: errorCode
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"INTRUDER\"";
        db.execSQL(sql);
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, Intruder entity) {
        // The statement is reused, and a null field skips its bind, so only a cleared slot goes in
        // as NULL rather than as the previous entity's value.
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            // Bind indexes are 1-based, so column 0 (_id) is bind 1, and so on up to ERROR_CODE at
            // 4.
            stmt.bindLong(1, id);
        }

        String portraitPath = entity.getPortraitPath();
        if (portraitPath != null) {
            stmt.bindString(2, portraitPath);
        }

        Date date = entity.getDate();
        if (date != null) {
            // A date is stored as getTime(); for example, new Date(1000) goes in as 1000 and is
            // read back as new Date(1000).
            stmt.bindLong(3, date.getTime());
        }

        String errorCode = entity.getErrorCode();
        if (errorCode != null) {
            stmt.bindString(4, errorCode);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is the index of this entity's first column in the cursor, so its columns run from
        // offset+0 to offset+3.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    /** @inheritdoc */
    @Override
    public Intruder readEntity(Cursor cursor, int offset) {
        Intruder entity = new Intruder( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // portraitPath
            cursor.isNull(offset + 2) ? null : new Date(cursor.getLong(offset + 2)), // date
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3) // errorCode
        );
        return entity;
    }

    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, Intruder entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setPortraitPath(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setDate(cursor.isNull(offset + 2) ? null : new Date(cursor.getLong(offset + 2)));
        entity.setErrorCode(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
     }

    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(Intruder entity, long rowId) {
        // Copies the new row id into the entity, so later updates and deletes can find it by key.
        entity.setId(rowId);
        return rowId;
    }

    /** @inheritdoc */
    @Override
    public Long getKey(Intruder entity) {
        // A null entity has no key.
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
