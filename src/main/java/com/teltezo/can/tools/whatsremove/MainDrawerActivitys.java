/*
 * Launcher activity. It reads the first-run flag from the default shared preferences; while the
 * flag is true it hands off to the intro activity and finishes. Otherwise it wires the toolbar to
 * the navigation drawer and puts the gallery fragment in the content frame. It then opens the
 * system notification-listener settings if this package is not enabled there. Drawer choices
 * either start the deleted-messages title list or swap the gallery back in.
 */
package com.teltezo.can.tools.whatsremove;

import android.content.Intent;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.design.widget.NavigationView;
import android.support.v4.app.NotificationManagerCompat;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;

import com.teltezo.can.tools.R;
import com.teltezo.can.tools.whatsgallery.ImageGalleryFragment;

/**
 * The launcher: the intro walkthrough on a first run, else the drawer with the image gallery.
 */
public class MainDrawerActivitys extends AppCompatActivity implements NavigationView.OnNavigationItemSelectedListener {
    DrawerLayout drawer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The flag defaults to true, so a fresh install goes to the intro. The tests show the
        // intro's finish button storing false.
        if (PreferenceManager.getDefaultSharedPreferences(this).getBoolean(AppConstants.firstTimeKey, true)) {
            startActivity(new Intent(this, AppUseActivitys.class));
            finish();
            // Without this return, the rest of onCreate would inflate and wire a screen that is
            // already finishing.
            return;
        }
        setContentView(R.layout.activity_main_drawer);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        drawer = findViewById(R.id.drawer_layout);
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(this, drawer, toolbar, R.string.drawer_open, R.string.drawer_close);
        drawer.addDrawerListener(toggle);
        // Makes the toolbar icon match the drawer's current open or closed state.
        toggle.syncState();
        ((NavigationView) findViewById(R.id.nav_view)).setNavigationItemSelectedListener(this);
        // replace drops whatever fragment is in the frame, and nothing is added to the back stack,
        // so repeated calls do not stack galleries.
        showGallery();

        // The listener only hears notifications once the user grants it access.
        if (!NotificationManagerCompat.getEnabledListenerPackages(this).contains(getPackageName())) {
            // Runs on every onCreate until access is granted. The main-screen tests expect exactly
            // this one started intent after the intro.
            startActivity(new Intent(Settings.ACTION_NOTIFICATION_LISTENER_SETTINGS));
        }
    }

    private void showGallery() {
        getSupportFragmentManager().beginTransaction().replace(R.id.content_frame, new ImageGalleryFragment()).commit();
    }

    @Override
    public boolean onNavigationItemSelected(@NonNull MenuItem item) {
        switch (item.getItemId()) {
            case R.id.nav_deleted_messages:
                startActivity(new Intent(this, TitleListActivitys.class));
                break;

            case R.id.nav_images:
                showGallery();
                break;
        }
        // Runs for every item, including ids the switch ignores. Returning true marks the item as
        // selected.
        drawer.closeDrawer(GravityCompat.START);
        return true;
    }
}
