/*
 * Feeds hand-built StatusBarNotifications straight into onNotificationPosted of a
 * Robolectric-built service, then checks both tables with Rows.dump. The first test also opens the
 * title list to see the copied row. Titles are stored URL-encoded, so the ampersand title appears
 * encoded in the dumps and decoded in the list.
 */
package com.teltezo.can.tools.whatsremove;

import static org.junit.Assert.assertEquals;

import android.app.Notification;
import android.os.Process;
import android.service.notification.StatusBarNotification;
import android.support.v7.widget.RecyclerView;

import com.teltezo.can.tools.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;

@RunWith(RobolectricTestRunner.class)
public class NotificationServiceTest {
    NotificationService service;

    @Before
    public void setUp() {
        // The title list loads through AsyncTask, and running that work inline lets its rows be
        // checked right after setup.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        service = Robolectric.setupService(NotificationService.class);
    }

    private void post(String packageName, String title, String text) {
        // The service reads only the title and text extras, so the channel id is arbitrary here.
        Notification notification = new Notification.Builder(RuntimeEnvironment.getApplication(), "messages")
                .setContentTitle(title).setContentText(text).build();
        // The package name given here is what the service filters on.
        service.onNotificationPosted(new StatusBarNotification(packageName, packageName, 1, null, 0, 0,
                notification, Process.myUserHandle(), null, System.currentTimeMillis()));
    }

    @Test
    public void deletedPlaceholderKeepsTheChatsLatestMessageForTheTitleList() {
        post("com.whatsapp", "Bob", "Hi");
        post("com.whatsapp", "Mom & Dad", "On my way");
        post("com.whatsapp", "Mom & Dad", "See you at 6");
        // The placeholder is not added to history. It copies only the chat's newest row, leaving
        // out the older one and the other chat's row.
        post("com.whatsapp", "Mom & Dad", "This message was deleted");

        assertEquals("Bob|Hi;Mom+%26+Dad|On my way;Mom+%26+Dad|See you at 6;", Rows.dump(AppConstants.historyTable));
        assertEquals("Mom+%26+Dad|See you at 6;", Rows.dump(AppConstants.deleteHistoryTable));

        TitleListActivitys activity = Robolectric.buildActivity(TitleListActivitys.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.rv_titlelist);
        // The single delete-history row yields a single title.
        assertEquals(1, list.getAdapter().getItemCount());
        assertEquals("Mom & Dad", Rows.text(Rows.row(list, 0), R.id.tv_title));
    }

    @Test
    public void otherPackagesAndNotificationsWithoutTextAreNotKept() {
        post("com.example.chat", "Mom & Dad", "See you at 6");
        // A null text is dropped even from the listened-for package.
        post("com.whatsapp", "Mom & Dad", null);

        assertEquals("", Rows.dump(AppConstants.historyTable));
        assertEquals("", Rows.dump(AppConstants.deleteHistoryTable));
    }
}
