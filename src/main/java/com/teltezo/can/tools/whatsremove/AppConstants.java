/*
 * Holds shared constants: the database name and version, the two table names and four column names
 * that DatabaseHelper and the list screens build SQL from, the stored and shown date patterns with
 * ready formatters, and preference keys.
 */
package com.teltezo.can.tools.whatsremove;

import java.text.SimpleDateFormat;

public class AppConstants {
    public static String databaseName = "messageappdb";
    public static int databaseVersion = 1;


    public static String historyTable = "notification_history";
    public static String deleteHistoryTable = "notification_delete_history";

    public static String idColumn = "notification_id";
    public static String titleColumn = "notification_title";
    public static String messageColumn = "notification_message";
    public static String createdAtColumn = "created_at";

    public static String dateFormatPattern = "dd/MM/yyyy HH:mm:ss";
    /**
     * ChatListActivitys parses stored created_at text with this formatter and reformats it through
     * timeFormat, so a stored time part 14:07:33 shows as 14:07.
     */
    public static SimpleDateFormat dateFormat = new SimpleDateFormat(dateFormatPattern);

    public static String timeFormatPattern = "HH:mm";
    public static SimpleDateFormat timeFormat = new SimpleDateFormat(timeFormatPattern);

    public static String firstTimeKey="isfirsttime";
    public static String keepMessagesKey="isskeep";
    public static String removeAdsCheckKey="checkdltmessage_remove_ads";

    public static String encodedKey="YOUR_BASE64_ENCODED_PUBLIC_KEY";

    public static boolean removeAdsChecked=false;
}
