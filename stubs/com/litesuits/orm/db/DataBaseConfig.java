package com.litesuits.orm.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

/** Stand-in for LiteOrm's DataBaseConfig: the database file name, its version and logging. */
public class DataBaseConfig {
    public Context context;
    public String dbName;
    public int dbVersion = 1;
    public boolean debugged;
    public OnUpdateListener onUpdateListener;

    public DataBaseConfig(Context context, String dbName) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        this.dbName = dbName;
    }

    /** Called when the stored database version differs from dbVersion. */
    public interface OnUpdateListener {
        void onUpdate(SQLiteDatabase db, int oldVersion, int newVersion);
    }
}
