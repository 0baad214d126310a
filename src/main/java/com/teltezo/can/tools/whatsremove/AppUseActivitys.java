/*
 * Runs an intro pager over two images, with a row of dot indicators and Next and Finish buttons.
 * onCreate sets the layout and wires the adapter and this page listener, then addDots builds one
 * dot per page. onPageSelected moves the highlighted dot and swaps Next for Finish on the last
 * page. Finish opens MainDrawerActivitys, closes this screen and stores false under the first-time
 * preference key.
 */
package com.teltezo.can.tools.whatsremove;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.teltezo.can.tools.R;

public class AppUseActivitys extends AppCompatActivity implements ViewPager.OnPageChangeListener, View.OnClickListener {
    private int pageCount;
    private ViewPager pager;
    private IntroPagerAdapter adapter;
    private Button nextButton;
    private Button finishButton;
    private LinearLayout dotsLayout;
    private ImageView[] dots;
    /**
     * The page count, and with it the number of dots, comes from the adapter built on this array.
     */
    private int[] imageArray = {R.drawable.howitswork1, R.drawable.howitworks2};
    SharedPreferences preferences;
    SharedPreferences.Editor editor;
    Context context=this;

    /**
     * Reads pageCount from the adapter, so it must run after the adapter exists; with an empty
     * image array dots[0] would throw.
     */
    private void addDots() {
        pageCount = adapter.getCount();
        dots = new ImageView[pageCount];

        for (int i = 0; i < pageCount; i++) {
            dots[i] = new ImageView(this);
            dots[i].setImageDrawable(getResources().getDrawable(R.drawable.nonselecteditem_dot));
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            layoutParams.setMargins(4, 0, 4, 0);
            dotsLayout.addView(dots[i], layoutParams);
        }

        // The first page starts selected, matching setCurrentItem(0) in onCreate.
        dots[0].setImageDrawable(getResources().getDrawable(R.drawable.selecteditem_dot));
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        for (int i = 0; i < pageCount; i++) {
            dots[i].setImageDrawable(getResources().getDrawable(R.drawable.nonselecteditem_dot));
        }

        dots[position].setImageDrawable(getResources().getDrawable(R.drawable.selecteditem_dot));

        // With two pages, position 1 is last, so Next is hidden and Finish is shown; moving back
        // to position 0 restores Next.
        if (position + 1 == pageCount) {
            nextButton.setVisibility(View.GONE);
            finishButton.setVisibility(View.VISIBLE);
        } else {
            nextButton.setVisibility(View.VISIBLE);
            finishButton.setVisibility(View.GONE);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_next:
                // The current item is always below pageCount, so this advances one page, for
                // example from 0 to 1; Next is hidden on the last page.
                pager.setCurrentItem(pager.getCurrentItem() < pageCount ? pager.getCurrentItem() + 1 : 0);
                break;

            case R.id.btn_finish:
                startActivity(new Intent(this, MainDrawerActivitys.class));
                finish();
                // The first-time flag is written after finish is called; commit saves it
                // synchronously.
                editor.putBoolean(AppConstants.firstTimeKey, false);
                editor.commit();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_guidelines);
        preferences = PreferenceManager.getDefaultSharedPreferences(context);
        editor = preferences.edit();

        pager = (ViewPager) findViewById(R.id.pager_introduction);
        nextButton = (Button) findViewById(R.id.btn_next);
        finishButton = (Button) findViewById(R.id.btn_finish);
        dotsLayout = (LinearLayout) findViewById(R.id.viewPagerCountDots);

        nextButton.setOnClickListener(this);
        finishButton.setOnClickListener(this);
        adapter = new IntroPagerAdapter(AppUseActivitys.this, imageArray);
        pager.setAdapter(adapter);
        pager.setCurrentItem(0);
        pager.setOnPageChangeListener(this);
        // Dots are built last because addDots reads the adapter's count.
        addDots();
    }
}
