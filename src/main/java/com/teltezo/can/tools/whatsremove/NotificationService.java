/*
 * Listens to every posted notification but keeps only those from the com.whatsapp package that
 * have both a title and a text extra. The title is URL-encoded once, and that encoded form is both
 * the stored value and the match key, so both tables hold encoded titles. Each call does exactly
 * one write: a history insert for an ordinary message, or a copy into the delete history for the
 * placeholder text.
 */
package com.teltezo.can.tools.whatsremove;

import android.app.Notification;
import android.content.ContentValues;
import android.os.Bundle;
import android.service.notification.NotificationListenerService;
import android.service.notification.StatusBarNotification;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Date;

/**
 * Keeps every WhatsApp message notification in the history table. When WhatsApp replaces a
 * message with its deleted-message placeholder, that chat's latest kept message is copied into
 * the delete history that the list screens show.
 */
public class NotificationService extends NotificationListenerService {
    static final String WHATSAPP_PACKAGE = "com.whatsapp";
    static final String DELETED_MESSAGE_TEXT = "This message was deleted";
    /**
     * Created once per service instance and shared by every callback.
     */
    DatabaseHelper dbHelper = new DatabaseHelper(this);

    @Override
    public void onNotificationPosted(StatusBarNotification notification) {
        Bundle extras = notification.getNotification().extras;
        CharSequence title = extras.getCharSequence(Notification.EXTRA_TITLE);
        CharSequence text = extras.getCharSequence(Notification.EXTRA_TEXT);
        // Returns before any database work. The service test checks this with another package and
        // with a null text.
        if (!WHATSAPP_PACKAGE.equals(notification.getPackageName()) || title == null || text == null) {
            return;
        }
        try {
            // Both list screens decode titles, and the chat screen matches the encoded form.
            String encodedTitle = URLEncoder.encode(title.toString(), "utf-8");
            // Exact, case-sensitive match on the whole text. Any other text, including an empty
            // one, becomes a new history row.
            if (DELETED_MESSAGE_TEXT.equals(text.toString())) {
                // Copies rather than moves, so the history row stays. The highest id with this
                // title is the chat's latest message; for example, after two messages in one chat,
                // the placeholder copies the second. If the chat has no history, the SELECT yields
                // no rows and nothing is inserted. The title is bound as a parameter, not spliced
                // into the SQL.
                dbHelper.getWritableDatabase().execSQL("INSERT INTO " + AppConstants.deleteHistoryTable +
                        " (" + AppConstants.titleColumn + "," + AppConstants.messageColumn + "," + AppConstants.createdAtColumn + ")" +
                        " SELECT " + AppConstants.titleColumn + "," + AppConstants.messageColumn + "," + AppConstants.createdAtColumn +
                        " FROM " + AppConstants.historyTable + " WHERE " + AppConstants.titleColumn + " = ?" +
                        " ORDER BY " + AppConstants.idColumn + " DESC LIMIT 1", new Object[]{encodedTitle});
            } else {
                ContentValues values = new ContentValues();
                values.put(AppConstants.titleColumn, encodedTitle);
                values.put(AppConstants.messageColumn, text.toString());
                // The stamp is the time this callback runs, formatted with
                // AppConstants.dateFormat; the chat screen later shows only its hours and minutes.
                values.put(AppConstants.createdAtColumn, AppConstants.dateFormat.format(new Date()));
                dbHelper.getWritableDatabase().insert(AppConstants.historyTable, null, values);
            }
        } catch (UnsupportedEncodingException e) {
            // Reached only if the utf-8 charset is unavailable, which Java always provides; the
            // notification is then dropped.
            AppUtils.log("notification not kept", e.getMessage());
        }
    }
}
