/*
 * Tests the per-chat screen against rows inserted straight into the delete-history table. They
 * cover filtering by title, time-only stamps, bottom-up order, the background load reaching the
 * list on the main thread, the empty layout, the clear-chat confirmation and the permission-gated
 * screenshot. setUp runs AsyncTask work inline, so most tests see loaded rows right after setup.
 */
package com.teltezo.can.tools.whatsremove;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.teltezo.can.tools.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ChatListActivitysTest {

    @Before
    public void setUp() throws Exception {
        // Runs each task's background work on the calling thread; the load-threading test replaces
        // this with a collecting executor.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        // Rows.insert URL-encodes titles as the service does. The ampersand title checks that the
        // screen encodes its lookup the same way.
        Rows.insert(AppConstants.deleteHistoryTable, "Mom & Dad", "On my way", "01/08/2026 14:07:55");
        Rows.insert(AppConstants.deleteHistoryTable, "Bob", "Hi", "01/08/2026 13:00:00");
        Rows.insert(AppConstants.deleteHistoryTable, "Mom & Dad", "See you at 6", "01/08/2026 14:09:10");
    }

    private static ChatListActivitys open(String title) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ChatListActivitys.class).putExtra(AppConstants.titleColumn, title);
        return Robolectric.buildActivity(ChatListActivitys.class, intent).setup().get();
    }

    @Test
    public void showsOnlyThisChatWithTimesNewestAtTheBottom() {
        ChatListActivitys activity = open("Mom & Dad");
        RecyclerView list = activity.findViewById(R.id.rv_messagelist);
        // Two of the three setUp rows share this title; the third belongs to another chat.
        assertEquals(2, list.getAdapter().getItemCount());
        View newest = Rows.row(list, 0);
        View older = Rows.row(list, 1);
        assertEquals("See you at 6", Rows.text(newest, R.id.tv_message_messagerow));
        // Only hours and minutes of the stored stamp are shown; the seconds are dropped.
        assertEquals("14:09", Rows.text(newest, R.id.tv_time_messagerow));
        assertEquals("On my way", Rows.text(older, R.id.tv_message_messagerow));
        assertEquals("14:07", Rows.text(older, R.id.tv_time_messagerow));
        // Position 0 holds the newest row yet is laid out below position 1, so the list fills from
        // the bottom.
        assertTrue(newest.getTop() > older.getTop());
    }

    @Test
    public void rowsReachTheListOnlyWhenTheLoadIsPostedToTheMainThread() throws Exception {
        List<Runnable> background = new ArrayList<>();
        // Collects background work instead of running it, so the test chooses when and on which
        // thread it runs.
        ShadowPausedAsyncTask.overrideExecutor(background::add);
        RecyclerView list = open("Bob").findViewById(R.id.rv_messagelist);
        // Runs the load on a real separate thread; join waits for it to end.
        Thread worker = new Thread(background.get(0));
        worker.start();
        worker.join();
        // The work is done but the adapter is still empty, so rows reach it only through the main
        // looper.
        assertEquals(0, list.getAdapter().getItemCount());
        // Running the pending main-thread messages delivers the result: the one row of that chat.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, list.getAdapter().getItemCount());
    }

    @Test
    public void chatWithoutRowsShowsTheEmptyLayout() {
        ChatListActivitys activity = open("Alice");
        // A title with no rows shows the error layout and removes the list from layout with GONE.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.constraint_errormessage).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.rv_messagelist).getVisibility());
    }

    @Test
    public void clearChatDeletesOnlyThisChatOnYes() {
        ChatListActivitys activity = open("Mom & Dad");
        // Snapshot of every row, to prove the No answer changes nothing.
        String all = Rows.dump(AppConstants.deleteHistoryTable);

        Rows.answer(activity, R.id.menu_clear_chat, DialogInterface.BUTTON_NEGATIVE);
        assertEquals(all, Rows.dump(AppConstants.deleteHistoryTable));
        // No leaves both the table and the screen open.
        assertFalse(activity.isFinishing());

        Rows.answer(activity, R.id.menu_clear_chat, DialogInterface.BUTTON_POSITIVE);
        // Yes deletes only this chat's rows, leaving the other chat's single row, and then closes
        // the screen.
        assertEquals("Bob|Hi;", Rows.dump(AppConstants.deleteHistoryTable));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void screenshotIsSavedOnlyWhenStorageIsGranted() {
        ChatListActivitys activity = open("Mom & Dad");
        activity.findViewById(R.id.floating_btn_screenshort).performClick();
        String[] permissions = {Manifest.permission.WRITE_EXTERNAL_STORAGE};
        // Tapping the floating button asks for write-storage permission with request code 1 before
        // anything is saved.
        assertEquals(1, shadowOf(activity).getLastRequestedPermission().requestCode);
        assertEquals(permissions[0], shadowOf(activity).getLastRequestedPermission().requestedPermissions[0]);
        File pictures = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);

        activity.onRequestPermissionsResult(1, permissions, new int[]{PackageManager.PERMISSION_DENIED});
        assertEquals("Permission denied ", ShadowToast.getTextOfLatestToast());
        // Denied: a toast whose text ends in a space, and no file in Pictures.
        assertFalse(pictures.exists() && pictures.list().length > 0);

        // Granted: exactly one non-empty PNG, and the same toast text that
        // AppUtils.captureScreenshot shows.
        activity.onRequestPermissionsResult(1, permissions, new int[]{PackageManager.PERMISSION_GRANTED});
        File[] saved = pictures.listFiles();
        assertEquals(1, saved.length);
        assertTrue(saved[0].getName().endsWith(".png") && saved[0].length() > 0);
        assertEquals("Screenshot saved to " + saved[0].getAbsolutePath(), ShadowToast.getTextOfLatestToast());
    }
}
