/*
 * Tests the gallery as the main screen hosts it. setUp mounts storage, marks the intro as done and
 * empties the fragment's static item list. Each test then fills the scanned folder or leaves it
 * absent before opening MainDrawerActivitys. One test follows a grid tap into GalleryGifViewers;
 * the other checks the empty state and its message.
 */
package com.teltezo.can.tools.whatsgallery;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.teltezo.can.tools.R;
import com.teltezo.can.tools.whatsremove.AppConstants;
import com.teltezo.can.tools.whatsremove.MainDrawerActivitys;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.FileOutputStream;

@RunWith(RobolectricTestRunner.class)
public class ImageGalleryFragmentTest {
    File folder;

    @Before
    public void setUp() {
        // A fresh app process: storage mounted, past the intro, no scan yet.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // commit writes synchronously, so the flag is false before the launcher reads it;
        // otherwise the launcher would redirect to the intro.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit().putBoolean(AppConstants.firstTimeKey, false).commit();
        // The list is static and outlives a single test, so without this an earlier test's items
        // would inflate the counts.
        ImageGalleryFragment.mediaItems.clear();
        // The folder the gallery scans, as the first test shows by filling it and counting the
        // grid.
        folder = new File(Environment.getExternalStorageDirectory(), "Whatsapp/Media/Whatsapp Images");
    }

    private void save(String name, Bitmap.CompressFormat format) throws Exception {
        try (FileOutputStream out = new FileOutputStream(new File(folder, name))) {
            // An 8 by 8 bitmap is enough to write a real file in the requested format.
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(format, 100, out);
        }
    }

    private static MainDrawerActivitys openMainScreen() {
        return Robolectric.buildActivity(MainDrawerActivitys.class).setup().get();
    }

    @Test
    public void gridListsTheImagesAndATapOpensTheViewerAtIt() throws Exception {
        // Made here rather than in setUp, so the empty-state test finds no folder at all.
        folder.mkdirs();
        save("a.jpg", Bitmap.CompressFormat.JPEG);
        save("b.png", Bitmap.CompressFormat.PNG);
        // A non-image file in the same folder: three files, but the grid must show two.
        new FileOutputStream(new File(folder, "notes.txt")).close();

        MainDrawerActivitys activity = openMainScreen();
        RecyclerView grid = activity.findViewById(R.id.imgGridRecyclerView);
        assertEquals(2, grid.getAdapter().getItemCount());
        // The no-data view is made INVISIBLE, not GONE, when images exist.
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.nodata).getVisibility());

        String second = ImageGalleryFragment.mediaItems.get(1).getPath();
        // Drains the notification-access intent that the main screen starts first, so the next
        // read returns the viewer intent.
        shadowOf(activity).getNextStartedActivity(); // the notification access settings
        grid.findViewHolderForAdapterPosition(1).itemView.performClick();
        Intent viewer = shadowOf(activity).getNextStartedActivity();
        assertEquals(GalleryGifViewers.class.getName(), viewer.getComponent().getClassName());
        assertEquals(1, viewer.getIntExtra("Position", -1));
        // Besides the index, the viewer receives the tapped item's path under "Vplay".
        assertEquals(second, viewer.getStringExtra("Vplay"));

        // Built from the captured intent, so its Position extra decides the opening page.
        ViewPager pager = Robolectric.buildActivity(GalleryGifViewers.class, viewer).setup().get().findViewById(R.id.viewpager);
        assertEquals(2, pager.getAdapter().getCount());
        assertEquals(1, pager.getCurrentItem());
    }

    @Test
    public void noImagesFolderShowsTheNoDataText() {
        MainDrawerActivitys activity = openMainScreen();
        assertEquals(0, ((RecyclerView) activity.findViewById(R.id.imgGridRecyclerView)).getAdapter().getItemCount());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.nodata).getVisibility());
        assertEquals("First you seen WhatsApp Status images.You have no seen Images yet.",
                ((TextView) activity.findViewById(R.id.text)).getText().toString());
    }
}
