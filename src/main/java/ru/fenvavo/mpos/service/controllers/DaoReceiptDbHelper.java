/*
 * Opens the receipt database through the generated greenDAO helper and keeps one session for it;
 * writes are handed to new background threads while reads run on the caller's thread.
 */
package ru.fenvavo.mpos.service.controllers;

import android.content.Context;

import java.util.List;

import org.greenrobot.greendao.database.Database;

import ru.fenvavo.mpos.service.model.operdb.DaoMaster;
import ru.fenvavo.mpos.service.model.operdb.DaoSession;

public class DaoReceiptDbHelper extends DaoMaster.OpenHelper {

    private DaoSession daoSession;

    public DaoReceiptDbHelper(Context context, String name) {
        super(context, name);
        daoSession = new DaoMaster(getWritableDb()).newSession();
    }

    @Override
    public void onUpgrade(Database db, int oldVersion, int newVersion) {
        super.onUpgrade(db, oldVersion, newVersion);
    }

    /**
     * Each call starts its own thread, so the lock covers only the thread start and the method
     * returns before the insert runs, with no completion signal to the caller.
     */
    public synchronized <T> void writeToDatabase(T entity) {
        new Thread(() -> daoSession.insert(entity)).start();
    }

    public synchronized <T> void writeToDatabase(List<T> list) {
        new Thread(() -> {
            for (T item : list) {
                daoSession.insert(item);
            }
        }).start();
    }

    public synchronized <T> List<T> readFromDatabase(Class<T> tClass) {
        return daoSession.loadAll(tClass);
    }
}
