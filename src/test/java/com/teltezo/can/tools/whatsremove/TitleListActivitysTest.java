/*
 * Robolectric tests for the chat-history list screen. They cover which rows appear and in what
 * order, the timing of the background load, the empty layout, the clear-all dialog and what
 * happens with a bad stored date. Each test seeds the history table through the Rows helper before
 * or while the activity starts, then checks views, started intents, toasts or the table dump.
 */
package com.teltezo.can.tools.whatsremove;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.teltezo.can.tools.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class TitleListActivitysTest {

    @Before
    public void setUp() {
        // Runs every AsyncTask body inline on the calling thread, so the load started by setup()
        // has already finished when open() returns.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
    }

    /**
     * setup() drives create, start and resume, so the list has loaded before the caller reads any
     * views.
     */
    private static TitleListActivitys open() {
        return Robolectric.buildActivity(TitleListActivitys.class).setup().get();
    }

    @Test
    public void listsEachChatOnceWithItsLatestMessageAndOpensIt() throws Exception {
        // Two messages share one title. The later one, inserted last, must be the only row shown
        // for that chat.
        Rows.insert(AppConstants.deleteHistoryTable, "Mom & Dad", "On my way", "01/08/2026 14:07:55");
        Rows.insert(AppConstants.deleteHistoryTable, "Bob", "Hi", "01/08/2026 13:00:00");
        Rows.insert(AppConstants.deleteHistoryTable, "Mom & Dad", "See you at 6", "01/08/2026 14:09:10");

        TitleListActivitys activity = open();
        RecyclerView list = activity.findViewById(R.id.rv_titlelist);
        // Three inserts collapse to two rows, one per distinct title.
        assertEquals(2, list.getAdapter().getItemCount());
        View row = Rows.row(list, 0);
        assertEquals("Mom & Dad", Rows.text(row, R.id.tv_title));
        assertEquals("See you at 6", Rows.text(row, R.id.tv_message));
        assertEquals("01/08/2026 14:09:10", Rows.text(row, R.id.tv_datetime));
        assertEquals("Bob", Rows.text(Rows.row(list, 1), R.id.tv_title));

        // Tapping a row must open the chat screen with the row's title passed as the extra.
        row.performClick();
        Intent chat = shadowOf(activity).getNextStartedActivity();
        assertEquals(ChatListActivitys.class.getName(), chat.getComponent().getClassName());
        assertEquals("Mom & Dad", chat.getStringExtra(AppConstants.titleColumn));
    }

    @Test
    public void rowsReachTheListOnlyWhenTheLoadIsPostedToTheMainThread() throws Exception {
        Rows.insert(AppConstants.deleteHistoryTable, "Bob", "Hi", "01/08/2026 13:00:00");
        List<Runnable> background = new ArrayList<>();
        // Queues background work instead of running it, so the test controls where and when the
        // load runs.
        ShadowPausedAsyncTask.overrideExecutor(background::add);
        RecyclerView list = open().findViewById(R.id.rv_titlelist);
        // Runs the queued load on a real separate thread and joins it, so the query has fully
        // finished before the assertion.
        Thread worker = new Thread(background.get(0));
        worker.start();
        worker.join();
        // The adapter is still empty because the result is posted to the main looper, which is
        // paused until idle() drains it.
        assertEquals(0, list.getAdapter().getItemCount());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, list.getAdapter().getItemCount());
    }

    @Test
    public void emptyHistoryShowsTheEmptyLayoutUntilAChatArrivesAndBackCloses() throws Exception {
        // Keeps the controller so the test can later drive pause and resume on the same activity.
        ActivityController<TitleListActivitys> controller = Robolectric.buildActivity(TitleListActivitys.class).setup();
        TitleListActivitys activity = controller.get();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.constraint_errormessage).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.rv_titlelist).getVisibility());

        Rows.insert(AppConstants.deleteHistoryTable, "Bob", "Hi", "01/08/2026 13:00:00");
        // Resuming reloads the history, which picks up the row inserted after the first load.
        controller.pause().resume();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.GONE, activity.findViewById(R.id.constraint_errormessage).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.rv_titlelist).getVisibility());

        // The toolbar home item is treated as back and finishes the activity.
        shadowOf(activity).clickMenuItem(android.R.id.home);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void clearAllChatEmptiesTheHistoryOnlyOnYes() throws Exception {
        Rows.insert(AppConstants.deleteHistoryTable, "Mom & Dad", "See you at 6", "01/08/2026 14:09:10");
        Rows.insert(AppConstants.deleteHistoryTable, "Bob", "Hi", "01/08/2026 13:00:00");
        TitleListActivitys activity = open();

        // Answering no leaves both rows in place, in insertion order, and the screen stays open.
        Rows.answer(activity, R.id.menu_clear_all_chat, DialogInterface.BUTTON_NEGATIVE);
        assertEquals("Mom+%26+Dad|See you at 6;Bob|Hi;", Rows.dump(AppConstants.deleteHistoryTable));
        assertFalse(activity.isFinishing());

        // Answering yes empties the table and also closes the screen.
        Rows.answer(activity, R.id.menu_clear_all_chat, DialogInterface.BUTTON_POSITIVE);
        assertEquals("", Rows.dump(AppConstants.deleteHistoryTable));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void storedDateInAnotherFormatShowsTheParseError() throws Exception {
        Rows.insert(AppConstants.deleteHistoryTable, "Bob", "Hi", "2026-08-01 13:00");
        open();
        // A stored timestamp that the list's date parsing cannot read shows the parse exception's
        // message as a toast, instead of crashing the load.
        assertEquals("Unparseable date: \"2026-08-01 13:00\"", ShadowToast.getTextOfLatestToast());
    }
}
