/*
 * Opens the search-history database at Config.DB_Path and creates its table on the first open.
 */
package com.renrora.art.utils;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/** Search history database (table search: id, name). */
public class SQLiteOpenHelpUitl extends SQLiteOpenHelper {

    public SQLiteOpenHelpUitl(Context context) {
        super(context, Config.DB_Path, null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // onCreate runs only when the database file does not yet exist, so changing this statement
        // leaves existing databases as they are.
        db.execSQL("create table search(id integer primary key autoincrement, name text)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
