/*
 * Opens the GenDB SQLite database once and exposes it along with a DAO session built over it.
 */
package top.sydedor.footbath.core;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import top.sydedor.footbath.model.pojo.DaoMaster;
import top.sydedor.footbath.model.pojo.DaoSession;

/**
 * 数据库的封装
 */
public class DbHelper {

    private static DbHelper sDbHelper;
    private DaoSession mDaoSession;
    private SQLiteDatabase mDb;
    private static final Object WATCH_DOG = new Object();
    private static final String DB_NAME = "GenDB";


    public static DbHelper getInstance(Context context) {
        // Locking on WATCH_DOG makes the null check and construction atomic, so concurrent first
        // callers share one instance; only the first caller's context is used.
        synchronized (WATCH_DOG) {
            if (sDbHelper == null) {
                sDbHelper = new DbHelper(context);
            }
            return sDbHelper;
        }
    }

    private DbHelper(Context context) {
        DaoMaster.DevOpenHelper helper = new DaoMaster.DevOpenHelper(context, DB_NAME, null);
        // Opening the writable database happens on the caller's thread, which for AppService is
        // its executor thread.
        mDb = helper.getWritableDatabase();
        DaoMaster daoMaster = new DaoMaster(mDb);
        mDaoSession = daoMaster.newSession();
    }

    public DaoSession getDaoSession() {
        return mDaoSession;
    }

    public SQLiteDatabase getDB() {
        return mDb;
    }

}
