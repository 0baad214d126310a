/*
 * Pages through the gallery fragment's static image list, inflating one view per page and loading
 * that page's file into it with Glide, center-cropped. Each page view is added to the container
 * and also returned as the page key, which isViewFromObject matches by identity and destroyItem
 * removes.
 */
package com.teltezo.can.tools.whatsgallery;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.teltezo.can.tools.MediaItem;
import com.teltezo.can.tools.R;

import java.io.File;
import java.util.ArrayList;

public class ImagePagerAdapter extends PagerAdapter {

    Context context;
    LayoutInflater inflater;
    /**
     * Holds the list object that exists when the adapter is created. A later scan assigns a new
     * list to the static field, so this adapter keeps the old one.
     */
    private ArrayList<MediaItem> items = ImageGalleryFragment.mediaItems;


    ImagePagerAdapter(Context context) {
        this.context = context;
        inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }


    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View itemView = inflater.inflate(R.layout.pager_item, container, false);
        ImageView imageView = (ImageView) itemView.findViewById(R.id.getimageview);

        MediaItem mediaItem = items.get(position);
        String path = mediaItem.getPath();
        File file = new File(path);
        Glide.with(context).load(file).centerCrop().into(imageView);
        container.addView(itemView);

        return itemView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // The object is the view that instantiateItem returned, so it can be cast and removed
        // directly.
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }
}
