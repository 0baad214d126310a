/*
 * Scans the WhatsApp images folder on external storage for picture files, stores them as MediaItem
 * entries in a static list, and shows them in a two-column grid, or shows a no-data message when
 * the list is empty. setupGrid drives the flow: it calls loadImages to rebuild the list, builds a
 * new ImageGridAdapter over that list, and then sets the no-data layout's visibility from the
 * adapter's count. It runs from onCreateView and again from onResume, so the folder is scanned
 * again each time the fragment comes back. The pager adapter also reads the static list.
 */
package com.teltezo.can.tools.whatsgallery;

import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.teltezo.can.tools.MediaItem;
import com.teltezo.can.tools.R;

import java.io.File;
import java.util.ArrayList;

public class ImageGalleryFragment extends Fragment {
    View rootView;
    RecyclerView recyclerView;
    /**
     * Static, so it outlives fragment instances. loadImages assigns a new list here instead of
     * clearing the old one, so any code that kept the old reference keeps seeing the old entries.
     */
    public static ArrayList<MediaItem> mediaItems = new ArrayList<MediaItem>();
    ImageGridAdapter adapter;
    String absolutePath;
    File mediaDir;
    File[] files;
    String fileName;
    TextView noDataText;
    RelativeLayout noDataLayout;
    File whatsAppImagesDir = new File(Environment.getExternalStorageDirectory()+"/Whatsapp/Media/Whatsapp Images/");
    File statusImagesDir = new File(Environment.getExternalStorageDirectory()+"/statussaver/StatusImages/");
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.activity_image_display, container, false);
        noDataLayout = (RelativeLayout) rootView.findViewById(R.id.nodata);
        noDataText = (TextView) rootView.findViewById(R.id.text);
        setupViews();
        setupGrid();
        return rootView;
    }

    private void setupViews() {


    }

    public void loadImages() {

        // When storage is not mounted, mediaDir keeps whatever an earlier call set, which is null
        // on the first call. The scan below then either runs on that earlier folder or is skipped.
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            mediaDir = new File(whatsAppImagesDir+ File.separator);
        } else {
            Toast.makeText(getActivity(), "Error! No SDCARD Found!", Toast.LENGTH_LONG).show();
        }

        // Get the list of files from the media directory
        if (mediaDir != null && mediaDir.isDirectory()) {
            files = mediaDir.listFiles();
            // If listing fails, mediaItems is left as it was and is not cleared, so it is still
            // empty if no scan has succeeded.
            if (files != null) {
                mediaItems = new ArrayList<MediaItem>();
                for (int i = 0; i < files.length; i++) {
                    absolutePath = files[i].getAbsolutePath();
                    fileName = files[i].getName();
                    // Matching is case-sensitive, so a name such as "IMG.JPG" is skipped. Any file
                    // without one of these four endings is ignored.
                    if (fileName.endsWith(".jpg") || fileName.endsWith(".jpeg")
                            || fileName.endsWith(".png") || fileName.endsWith(".gif")) {
                        MediaItem item = new MediaItem();
                        item.setPath(absolutePath);
                        item.setName(fileName);
                        item.setVisible(false);
                        mediaItems.add(item);
                    }
                }
            }
        }

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    public void setupGrid() {
        loadImages();


        recyclerView = (RecyclerView) rootView.findViewById(R.id.imgGridRecyclerView);
        GridLayoutManager layoutManager = new GridLayoutManager(getActivity(), 2);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setHasFixedSize(true);
        // A new adapter is built on each call so that it takes the list object loadImages has just
        // assigned.
        adapter = new ImageGridAdapter(getActivity(), mediaItems, 72);
        recyclerView.setAdapter(adapter);
        int itemCount = adapter.getItemCount();
        // INVISIBLE still takes up layout space. When there are no items, the no-data layout is
        // shown again with its text.
        if (itemCount > 0) {
            noDataLayout.setVisibility(View.INVISIBLE);
        } else {
            noDataLayout.setVisibility(View.VISIBLE);
            noDataText.setText("First you seen WhatsApp Status images.You have no seen Images yet.");
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        setupGrid();
    }

}
