/*
 * Keeps login records in a local SQLite table with one row per account, where login_status 1 marks
 * the current user. saveLoginUser clears every mark and then writes the given user marked 1.
 * getCurrentLoginUser reads back a marked row. The single instance is made lazily from the context
 * YZXContents returns, which must be available before the first getInstance call.
 */
package com.norrano.elevator.yzx.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.norrano.elevator.yzx.db.domain.UserInfo;
import com.norrano.elevator.yzx.tools.YZXContents;

/**
 * The intercom demo's user table: which user is logged in.
 */
public class UserInfoDBManager {

    private static final String DB_NAME = "yzx_userinfo.db";
    private static final int DB_VERSION = 1;
    private static final String TABLE = "userinfo";

    private static UserInfoDBManager mInstance;

    private final SQLiteOpenHelper mHelper;

    private UserInfoDBManager(Context context) {
        // The helper opens or creates the database file on the first get...Database call, not
        // here; onCreate runs at that point for a new file.
        mHelper = new SQLiteOpenHelper(context, DB_NAME, null, DB_VERSION) {
            @Override
            public void onCreate(SQLiteDatabase db) {
                db.execSQL("CREATE TABLE IF NOT EXISTS " + TABLE + " ("
                        + "account TEXT PRIMARY KEY, name TEXT, token TEXT, login_status INTEGER DEFAULT 0)");
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            }
        };
    }

    /**
     * Uses the context App gives YZXContents.
     */
    public static synchronized UserInfoDBManager getInstance() {
        if (mInstance == null) {
            mInstance = new UserInfoDBManager(YZXContents.getContext());
        }
        return mInstance;
    }

    /**
     * @return the user marked as logged in, or null when there is none
     */
    public UserInfo getCurrentLoginUser() {
        SQLiteDatabase db = mHelper.getReadableDatabase();
        // The "1" limit returns at most one row. Because saveLoginUser leaves only one row marked,
        // that row is the current user.
        Cursor cursor = db.query(TABLE, new String[]{"account", "name", "token"},
                "login_status = ?", new String[]{"1"}, null, null, null, "1");
        try {
            if (!cursor.moveToFirst()) {
                return null;
            }
            UserInfo user = new UserInfo();
            user.setAccount(cursor.getString(0));
            user.setName(cursor.getString(1));
            user.setToken(cursor.getString(2));
            return user;
        } finally {
            // Closing in finally covers the early null return too.
            cursor.close();
        }
    }

    /**
     * Stores the user as the one logged in; any other stored user is no longer marked.
     */
    public void saveLoginUser(UserInfo user) {
        SQLiteDatabase db = mHelper.getWritableDatabase();
        // Clearing first leaves one marked row. For example, saving A and then B leaves A's row at
        // 0 and B's at 1, while saving A again replaces A's row with a fresh one marked 1.
        db.execSQL("UPDATE " + TABLE + " SET login_status = 0");
        // On a clash of the account key, OR REPLACE deletes the old row before inserting. The
        // values are bound as arguments rather than joined into the SQL text.
        db.execSQL("INSERT OR REPLACE INTO " + TABLE + " (account, name, token, login_status) VALUES (?, ?, ?, 1)",
                new Object[]{user.getAccount(), user.getName(), user.getToken()});
    }
}
