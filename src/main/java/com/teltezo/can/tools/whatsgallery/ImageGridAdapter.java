/*
 * Binds a list of MediaItem paths to grid cells, loads each file into its cell as a thumbnail with
 * Glide, and opens GalleryGifViewers with the item's position and path when a cell is tapped.
 * onCreateViewHolder inflates a cell that holds one ImageView, and onBindViewHolder casts the
 * holder and passes it to bindImageHolder. The list sits in a static field that each new adapter
 * instance overwrites.
 */
package com.teltezo.can.tools.whatsgallery;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.teltezo.can.tools.MediaItem;
import com.teltezo.can.tools.R;

import java.io.File;
import java.util.ArrayList;

public class ImageGridAdapter extends RecyclerView.Adapter {
    /**
     * Static, so all instances share it and the most recent constructor call decides its contents.
     * getItemCount and the click handler both read it.
     */
    public static ArrayList<MediaItem> items;
    private Context context;
    int spanCount = 8;
    int viewType;


    public ImageGridAdapter(Context context, ArrayList<MediaItem> data, int viewType) {
        this.context = context;
        // Passed on unchanged as the "type" extra of the launch intent.
        this.viewType = viewType;
        items = data;
    }


    @Override
    public int getItemCount() {
        return items.size();
    }

    public ImageViewHolder createHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.custom_row_for_gif, parent, false);
        ImageViewHolder imageViewHolder = new ImageViewHolder(v);
        return imageViewHolder;
    }


    @Override
    @SuppressLint("LongLogTag")
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {


        ImageViewHolder imageViewHolder = (ImageViewHolder) holder;
        bindImageHolder(imageViewHolder, position);


    }

    @SuppressLint("LongLogTag")
    public void bindImageHolder(final ImageViewHolder imageViewHolder, final int position) {
        DisplayMetrics displaymetrics = new DisplayMetrics();
        ((Activity) context).getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
        int height = displaymetrics.heightPixels;
        int width = displaymetrics.widthPixels;


        MediaItem mediaItem = items.get(position);
        String path = mediaItem.getPath();
        String fileName = mediaItem.getName();


        Log.e("file path in adapter " + position + "  ", path);
        Log.e("file image is visiblity or not",mediaItem.isVisible()+"");

        // With a null path, nothing is loaded and no listener is set. Otherwise, on a screen 1080
        // pixels wide, for example, Glide requests the image at (1080 - 10) / 3 = 356 by 180
        // pixels and then center-crops it.
        if (path != null) {
            // Thumbnail sized to a third of the screen width
            Glide.with(context).load(new File(path)).override((width - 10) / 3, 180).centerCrop().crossFade().into(imageViewHolder.imageView);

            imageViewHolder.imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, GalleryGifViewers.class);
                    intent.putExtra("type", viewType);
                    // The position is the one captured when the cell was bound, while the path
                    // below is read from the list at the moment of the tap.
                    intent.putExtra("Position", position);
                    intent.putExtra("Vplay", items.get(position).getPath());
                    context.startActivity(intent);

                    Log.e("position of recycler view", items.get(position).getPath() + "");
                }
            });
        }

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    public class ImageViewHolder extends RecyclerView.ViewHolder {

        ImageView imageView;


        public ImageViewHolder(View itemView) {
            super(itemView);
            imageView = (ImageView) itemView.findViewById(R.id.img);

        }
    }


}
