/*
 * Supplies a ViewPager with one ImageView per drawable id. Pages are built on demand in
 * instantiateItem and removed in destroyItem. isViewFromObject matches by identity because the key
 * returned for each page is the view itself.
 */
package com.teltezo.can.tools.whatsremove;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

/**
 * One intro page per drawable id, each an ImageView showing it.
 */
public class IntroPagerAdapter extends PagerAdapter {
    Context context;
    /**
     * Kept by reference, not copied, so later changes to the caller's array show on pages built
     * afterwards.
     */
    int[] images;

    public IntroPagerAdapter(Context context, int[] images) {
        this.context = context;
        this.images = images;
    }

    @Override
    public int getCount() {
        return images.length;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        ImageView imageView = new ImageView(context);
        imageView.setImageResource(images[position]);
        // The pager expects instantiateItem to add the page to the container itself.
        container.addView(imageView);
        return imageView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }
}
