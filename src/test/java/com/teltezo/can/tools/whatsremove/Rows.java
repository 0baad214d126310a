/*
 * Every helper opens a new DatabaseHelper on the application context, so it sees the same database
 * the app code writes. insert stores titles the way the service does. dump returns titles in that
 * stored, encoded form. answer and row drive the screens through Robolectric shadows.
 */
package com.teltezo.can.tools.whatsremove;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentValues;
import android.database.Cursor;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.net.URLEncoder;

/** Test helper: stores rows as the notification listener does, reads them back, and drives the list screens. */
class Rows {
    static void insert(String table, String title, String message, String createdAt) throws Exception {
        ContentValues values = new ContentValues();
        // Encoded here so callers pass readable titles; URLEncoder turns an ampersand into %26 and
        // a space into +.
        values.put(AppConstants.titleColumn, URLEncoder.encode(title, "utf-8"));
        values.put(AppConstants.messageColumn, message);
        values.put(AppConstants.createdAtColumn, createdAt);
        new DatabaseHelper(RuntimeEnvironment.getApplication()).getWritableDatabase().insert(table, null, values);
    }

    /** The stored titles and messages of a table, as "title|message" in id order. */
    static String dump(String table) {
        // Ordering by id gives insertion order. No arguments are bound, hence the null.
        Cursor cursor = new DatabaseHelper(RuntimeEnvironment.getApplication()).getReadableDatabase().rawQuery(
                "SELECT " + AppConstants.titleColumn + "," + AppConstants.messageColumn + " FROM " + table
                        + " ORDER BY " + AppConstants.idColumn, null);
        StringBuilder rows = new StringBuilder();
        while (cursor.moveToNext()) {
            // An empty table yields the empty string, which the service test compares against.
            rows.append(cursor.getString(0)).append('|').append(cursor.getString(1)).append(';');
        }
        cursor.close();
        return rows.toString();
    }

    /** Picks a menu item, answers its Yes/No dialog with the given button, and lets the task end. */
    static void answer(Activity activity, int menuItem, int button) {
        // Runs the activity's menu handler for that item. That handler must show an
        // android.app.AlertDialog, or the cast on the next line fails.
        shadowOf(activity).clickMenuItem(menuItem);
        ((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).getButton(button).performClick();
        // Runs queued main-thread work, so the delete task's result and any finish have happened
        // before the caller checks.
        shadowOf(Looper.getMainLooper()).idle();
    }

    static View row(RecyclerView list, int position) {
        // Measuring and laying out at a fixed exact size makes the RecyclerView create holders for
        // the rows that fit.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);
        // A position outside the laid-out area has no holder, so this throws.
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }
}
