/*
 * Maps Receipt entities to the RECEIPT table for greenDAO. createTable and dropTable manage the
 * schema, and the Properties indexes fix the column order that bindValues, readKey and readEntity
 * rely on. Column 0 is the _id primary key, and after an insert the row id SQLite assigns is
 * written back into the entity. Dates are stored as epoch milliseconds in an INTEGER column.
 */
package ru.fenvavo.mpos.service.model.operdb;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.internal.DaoConfig;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;

/**
 * DAO for table "RECEIPT", in the form greenDAO's generator gives.
 */
public class ReceiptDao extends AbstractDao<Receipt, Long> {

    public static final String TABLENAME = "RECEIPT";

    /**
     * Properties of entity Receipt.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The first number of each Property is its column index in query results and the amount
         * readEntity adds to offset; binding positions are this index plus one.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property CheckNumber = new Property(1, String.class, "checkNumber", false, "CHECK_NUMBER");
        public final static Property DocNumber = new Property(2, String.class, "docNumber", false, "DOC_NUMBER");
        public final static Property Pd = new Property(3, String.class, "pd", false, "PD");
        public final static Property DateAndTime = new Property(4, java.util.Date.class, "dateAndTime", false, "DATE_AND_TIME");
        public final static Property Inn = new Property(5, String.class, "inn", false, "INN");
    }


    public ReceiptDao(DaoConfig config) {
        super(config);
    }

    public ReceiptDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the statement reads CREATE TABLE IF NOT EXISTS, so running it on
        // an existing database does nothing instead of failing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"RECEIPT\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"CHECK_NUMBER\" TEXT," + // 1: checkNumber
                "\"DOC_NUMBER\" TEXT," + // 2: docNumber
                "\"PD\" TEXT," + // 3: pd
                "\"DATE_AND_TIME\" INTEGER," + // 4: dateAndTime
                "\"INN\" TEXT);"); // 5: inn
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false, dropping a missing table raises an SQL error; DevOpenHelper passes
        // true.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"RECEIPT\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, Receipt entity) {
        // The statement is reused, and null fields are skipped below, so clearing first makes a
        // skipped parameter read as SQL NULL rather than the previous entity's value.
        stmt.clearBindings();

        // A null id leaves parameter 1 unbound, that is NULL, so the AUTOINCREMENT column assigns
        // the next row id.
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String checkNumber = entity.getCheckNumber();
        if (checkNumber != null) {
            stmt.bindString(2, checkNumber);
        }

        String docNumber = entity.getDocNumber();
        if (docNumber != null) {
            stmt.bindString(3, docNumber);
        }

        String pd = entity.getPd();
        if (pd != null) {
            stmt.bindString(4, pd);
        }

        // Stored as milliseconds since the epoch; readEntity rebuilds the date with new
        // Date(long).
        java.util.Date dateAndTime = entity.getDateAndTime();
        if (dateAndTime != null) {
            stmt.bindLong(5, dateAndTime.getTime());
        }

        String inn = entity.getInn();
        if (inn != null) {
            stmt.bindString(6, inn);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, Receipt entity) {
        // Same binding as the DatabaseStatement variant, for Android's SQLiteStatement; both must
        // change together when a column is added.
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String checkNumber = entity.getCheckNumber();
        if (checkNumber != null) {
            stmt.bindString(2, checkNumber);
        }

        String docNumber = entity.getDocNumber();
        if (docNumber != null) {
            stmt.bindString(3, docNumber);
        }

        String pd = entity.getPd();
        if (pd != null) {
            stmt.bindString(4, pd);
        }

        java.util.Date dateAndTime = entity.getDateAndTime();
        if (dateAndTime != null) {
            stmt.bindLong(5, dateAndTime.getTime());
        }

        String inn = entity.getInn();
        if (inn != null) {
            stmt.bindString(6, inn);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is the cursor column where this entity's columns start: with offset 0 the id is
        // column 0 and the check number column 1.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public Receipt readEntity(Cursor cursor, int offset) {
        // Each column is tested with isNull first so that SQL NULL becomes a Java null rather than
        // whatever getLong or getString yields for a NULL cell.
        Receipt entity = new Receipt( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // checkNumber
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // docNumber
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // pd
            cursor.isNull(offset + 4) ? null : new java.util.Date(cursor.getLong(offset + 4)), // dateAndTime
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5) // inn
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, Receipt entity, int offset) {
        // Refills an existing entity in place from the same column layout, keeping the object that
        // the identity scope already holds.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setCheckNumber(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setDocNumber(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setPd(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setDateAndTime(cursor.isNull(offset + 4) ? null : new java.util.Date(cursor.getLong(offset + 4)));
        entity.setInn(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
     }

    @Override
    protected final Long updateKeyAfterInsert(Receipt entity, long rowId) {
        // Writes SQLite's new row id into the entity so that it can be updated or deleted by key
        // afterwards.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(Receipt entity) {
        // A null entity gives a null key rather than an exception.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(Receipt entity) {
        // True once an id is set, for example by updateKeyAfterInsert; a new Receipt() has none.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

}
