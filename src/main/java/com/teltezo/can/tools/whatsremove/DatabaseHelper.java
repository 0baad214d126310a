/*
 * Creates the app's SQLite database with two tables of identical shape, notification_history and
 * notification_delete_history, each holding an integer id key, a title, a message and a creation
 * time.
 */
package com.teltezo.can.tools.whatsremove;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

public class DatabaseHelper extends SQLiteOpenHelper {

    public DatabaseHelper(Context context) {
        super(context, AppConstants.databaseName, null, AppConstants.databaseVersion);
        Log.e("in constructor","in constructor");
    }

    /**
     * Runs only when the database file does not exist yet; both tables are created in this one
     * call.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {

        String CREATE_TABLE = " CREATE TABLE "+ AppConstants.historyTable + "( " + AppConstants.idColumn + " INTEGER PRIMARY KEY," +
                AppConstants.titleColumn + " VARCHAR," +
                AppConstants.messageColumn + " VARCHAR," +
                AppConstants.createdAtColumn + " DATETIME )";
        db.execSQL(CREATE_TABLE);

        String CREATE_TABLE_DELETE=    " CREATE TABLE "+ AppConstants.deleteHistoryTable + "( " + AppConstants.idColumn + " INTEGER PRIMARY KEY," +
                    AppConstants.titleColumn + " VARCHAR," +
                    AppConstants.messageColumn + " VARCHAR," +
                    AppConstants.createdAtColumn + " DATETIME )";
        db.execSQL(CREATE_TABLE_DELETE);
    }

    /**
     * Called only when databaseVersion exceeds the version stored in an existing file; it makes no
     * schema changes.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
