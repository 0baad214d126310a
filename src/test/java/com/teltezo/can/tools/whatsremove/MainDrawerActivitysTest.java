/*
 * Tests both launcher paths. On a fresh install the launcher redirects to AppUseActivitys and
 * finishes. The intro shows two pages with a dot indicator, swaps Next for Finish on the last
 * page, and on Finish starts the launcher and stores the first-run flag as false. Once past the
 * intro, the main screen hosts the gallery, asks for notification access only while this package's
 * listener is not enabled, and its drawer opens the deleted-messages list.
 */
package com.teltezo.can.tools.whatsremove;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.support.design.widget.NavigationView;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.teltezo.can.tools.R;
import com.teltezo.can.tools.whatsgallery.ImageGalleryFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MainDrawerActivitysTest {

    private static int shownDot(LinearLayout dots, int index) {
        // Returns the drawable resource id that the dot ImageView at this index was created from,
        // read through Robolectric's shadow of its drawable.
        return shadowOf(((ImageView) dots.getChildAt(index)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void firstStartWalksTheIntroAndFinishOpensTheMainScreenOnce() {
        // No preference is stored, so the flag defaults to true and the redirect runs.
        MainDrawerActivitys launcher = Robolectric.buildActivity(MainDrawerActivitys.class).setup().get();
        Intent intro = shadowOf(launcher).getNextStartedActivity();
        assertEquals(AppUseActivitys.class.getName(), intro.getComponent().getClassName());
        assertTrue(launcher.isFinishing());

        AppUseActivitys activity = Robolectric.buildActivity(AppUseActivitys.class, intro).setup().get();
        LinearLayout dots = activity.findViewById(R.id.viewPagerCountDots);
        View next = activity.findViewById(R.id.btn_next);
        View finish = activity.findViewById(R.id.btn_finish);
        // Two dots mean two intro pages; the first dot starts as the selected one.
        assertEquals(2, dots.getChildCount());
        assertEquals(R.drawable.selecteditem_dot, shownDot(dots, 0));
        assertEquals(View.VISIBLE, next.getVisibility());
        // Finish is GONE, not merely hidden, until the last page.
        assertEquals(View.GONE, finish.getVisibility());

        // One Next press reaches the last page, index 1, which moves the selected dot and swaps
        // the buttons.
        next.performClick();
        assertEquals(1, ((ViewPager) activity.findViewById(R.id.pager_introduction)).getCurrentItem());
        assertEquals(R.drawable.nonselecteditem_dot, shownDot(dots, 0));
        assertEquals(R.drawable.selecteditem_dot, shownDot(dots, 1));
        assertEquals(View.GONE, next.getVisibility());
        assertEquals(View.VISIBLE, finish.getVisibility());

        finish.performClick();
        // Finish starts the launcher again and stores false, so the next launch skips the intro.
        assertEquals(MainDrawerActivitys.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertFalse(PreferenceManager.getDefaultSharedPreferences(activity).getBoolean(AppConstants.firstTimeKey, true));
    }

    @Test
    public void mainScreenShowsTheGalleryAsksForNotificationAccessAndOpensDeletedMessages() {
        // commit writes synchronously, before the launcher reads the flag.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit().putBoolean(AppConstants.firstTimeKey, false).commit();
        MainDrawerActivitys activity = Robolectric.buildActivity(MainDrawerActivitys.class).setup().get();
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.content_frame) instanceof ImageGalleryFragment);
        // The access request is the first activity started, and it carries only an action.
        assertEquals(Settings.ACTION_NOTIFICATION_LISTENER_SETTINGS, shadowOf(activity).getNextStartedActivity().getAction());

        ((NavigationView) activity.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(R.id.nav_deleted_messages, 0);
        assertEquals(TitleListActivitys.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void mainScreenDoesNotAskAgainOnceAccessIsGranted() {
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit().putBoolean(AppConstants.firstTimeKey, false).commit();
        // Lists this app's listener component in the secure setting that the enabled-listener
        // lookup reads.
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), "enabled_notification_listeners",
                new ComponentName(RuntimeEnvironment.getApplication(), NotificationService.class).flattenToString());
        MainDrawerActivitys activity = Robolectric.buildActivity(MainDrawerActivitys.class).setup().get();
        // With access already granted, the launcher starts nothing.
        assertNull(shadowOf(activity).getNextStartedActivity());
    }
}
