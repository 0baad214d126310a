/*
 * Starts from the package's launch intent. It builds each intent's component class with
 * Robolectric and draws the screen into a bitmap if setup did not finish it. The next activity
 * that screen started becomes the next intent, and the loop ends when a screen starts nothing.
 */
package com.teltezo.can.tools;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

/**
 * The phone's part, run by `mvn test -Dtest=Start`: on a fresh install it starts the manifest's
 * launcher activity, follows each screen that one opens, and writes target/screen-N-Name.png of
 * every screen shown. It checks nothing.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {

    @Test
    public void start() throws Exception {
        Intent intent = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        // n numbers the screens from 1 for the file names; a screen that finishes at once still
        // uses up a number.
        for (int n = 1; intent != null; n++) {
            // Needs an explicit component; an intent carrying only an action has a null component
            // here.
            Class<? extends Activity> screen = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            Activity activity = Robolectric.buildActivity(screen, intent).setup().get();
            // A screen that finishes during setup, such as the first-run redirect, is not drawn
            // but is still followed.
            if (!activity.isFinishing()) {
                View root = activity.getWindow().getDecorView();
                Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
                root.draw(new Canvas(bitmap));
                // The path is relative to the working directory, so a target folder must already
                // exist there.
                try (FileOutputStream out = new FileOutputStream("target/screen-" + n + "-" + screen.getSimpleName() + ".png")) {
                    bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
                }
            }
            // Only the first activity this screen started is followed; any later ones are left
            // unread.
            intent = shadowOf(activity).getNextStartedActivity();
        }
    }
}
