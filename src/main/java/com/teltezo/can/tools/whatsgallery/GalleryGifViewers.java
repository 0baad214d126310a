/*
 * Shows every gallery image as a full-screen page through ImagePagerAdapter, starting at the index
 * the grid passes in the "Position" extra.
 */
package com.teltezo.can.tools.whatsgallery;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;

import com.teltezo.can.tools.R;

/**
 * Full-screen pager over the gallery's images, opened at the one tapped in the grid.
 */
public class GalleryGifViewers extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gallery_viewer);
        ViewPager pager = findViewById(R.id.viewpager);
        pager.setAdapter(new ImagePagerAdapter(this));
        // Set after the adapter so the pager has pages to move to. A missing extra opens the first
        // page.
        pager.setCurrentItem(getIntent().getIntExtra("Position", 0));
    }
}
