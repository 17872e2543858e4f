/*
 * Holds the process-wide greenDAO master and session for the "classify_db" database. init must run
 * before the getters or getClassifyList, which otherwise see null. getClassifyList returns every
 * Classify row sorted by ascending index.
 */
package com.valtador.keepsafe.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.valtador.keepsafe.model.Classify;

import java.util.List;

/**
 * greenDAO 是个对象关系映射框架(ORM)，用于映射 Java 对象与 SQLite 数据表。
 */
public class DBHelper {

    private static final String DB_NAME = "classify_db";
    private static DaoMaster sDaoMaster;
    private static DaoSession sDaoSession;

    public static void init(Context context) {
        // Each call to init opens the database again and replaces both static fields.
        DaoMaster.DevOpenHelper helper = new DaoMaster.DevOpenHelper(context, DB_NAME, null);
        SQLiteDatabase db = helper.getWritableDatabase();
        sDaoMaster = new DaoMaster(db);
        sDaoSession = sDaoMaster.newSession();
    }

    public static DaoMaster getDaoMaster() {
        return sDaoMaster;
    }

    public static DaoSession getDaoSession() {
        return sDaoSession;
    }

    public static List<Classify> getClassifyList() {
        DaoSession daoSession = DBHelper.getDaoSession();
        // Rows with a NULL INDEX are still returned. Their position follows SQLite's ordering of
        // NULL in ascending sorts.
        return daoSession.queryBuilder(Classify.class).orderAsc(ClassifyDao.Properties.Index).list();
    }

}
