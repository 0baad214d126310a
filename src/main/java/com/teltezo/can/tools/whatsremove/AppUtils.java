/*
 * Static helpers used by the list screens: a modal spinner dialog, debug logging, short toasts,
 * and a capture of the window written as a PNG to the public Pictures folder. captureScreenshot
 * returns nothing and reports success or failure only through showMessage.
 */
package com.teltezo.can.tools.whatsremove;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Environment;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.ProgressBar;
import android.widget.Toast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class AppUtils {

    /**
     * A spinner the user cannot dismiss; the list screens show it while a task runs.
     */
    public static Dialog createProgressDialog(Context context) {
        Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(new ProgressBar(context));
        // Back presses and outside taps do nothing, so whoever shows the dialog must also dismiss
        // it.
        dialog.setCancelable(false);
        return dialog;
    }

    public static void log(String tag, String message) {
        Log.d(tag, message);
    }

    public static void showMessage(Context context, String message) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }

    /**
     * Saves the activity's window as a new PNG in the Pictures folder of external storage.
     */
    public static void captureScreenshot(Context context) {
        // The context must be an Activity or this cast throws. The decor view must already be laid
        // out, because a zero width or height makes createBitmap throw.
        View root = ((Activity) context).getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File folder = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        // The result of mkdirs is ignored. If the folder cannot be made, opening the stream fails
        // and the IOException branch reports it.
        folder.mkdirs();
        // The millisecond timestamp keeps successive captures from overwriting each other.
        File file = new File(folder, "screenshot_" + System.currentTimeMillis() + ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (IOException e) {
            // On failure the toast shows the exception text and the success toast is skipped.
            showMessage(context, e.getMessage());
            return;
        }
        showMessage(context, "Screenshot saved to " + file.getAbsolutePath());
    }
}
