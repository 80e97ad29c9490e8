/*
 * Scans all of external storage for folders that hold pictures and shows one folder at a time in a
 * three-column grid, chosen from a spinner. Taps are counted until AppConfig.maxSelectionCount
 * photos are picked. MultiPhotoAdapter keeps the folder list, the current folder index and the
 * selection entries, while this activity reacts to its tap and zoom callbacks. When the count is
 * reached, the chosen paths go into AppConfig statics and the matching editor starts. A ViewPager
 * over the grid gives a large view on zoom.
 */
package com.norsalix.media.lovepostercollagemaker;

import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Spinner;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import unnamed.AppConfig;
import android.support.v7.app.AppCompatActivity;
import unnamed.MultiPhotoAdapter;
import unnamed.OnPhotoClickListener;
import unnamed.OnZoomClickListener;
import unnamed.Photo;
import unnamed.PhotoFolder;
import unnamed.PhotoPagerAdapter;

/**
 * Shows the pictures on external storage folder by folder; once maxSelectionCount are picked,
 * hands their paths to the editor.
 */
public class PhotoPickerActivity extends AppCompatActivity implements OnPhotoClickListener, OnZoomClickListener {
    /**
     * Holds the folders, the folder now shown and the picked entries; each callback here reads or
     * changes it.
     */
    private MultiPhotoAdapter photoAdapter;
    private ViewPager viewPager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_photo_picker);
        // The scan runs once, inside onCreate, so pictures added later show up only in a new
        // picker.
        List<PhotoFolder> folders = new ArrayList<>();
        findFolders(Environment.getExternalStorageDirectory(), folders);
        photoAdapter = new MultiPhotoAdapter(this, folders);
        photoAdapter.setPhotoClickListener(this);
        photoAdapter.setSelectionListener(this);
        RecyclerView recyclerView = findViewById(R.id.rv_photos);
        recyclerView.setLayoutManager(new GridLayoutManager(this, 3));
        recyclerView.setAdapter(photoAdapter);
        Spinner folderSpinner = findViewById(R.id.sp_folders);
        // The spinner shows the same folders list, each folder by its toString name, so a spinner
        // position is also a valid folder index for the adapter.
        folderSpinner.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_spinner_dropdown_item, folders));
        folderSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                photoAdapter.setCurrentIndex(position);
                photoAdapter.notifyDataSetChanged();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
        viewPager = findViewById(R.id.vp_photos);
    }

    /**
     * Adds a folder for each directory under dir that holds PNG or JPEG files, in name order.
     */
    private void findFolders(File dir, List<PhotoFolder> folders) {
        File[] files = dir.listFiles();
        // An unreadable directory yields null and is skipped together with everything below it.
        if (files == null) {
            return;
        }
        Arrays.sort(files);
        List<Photo> photos = new ArrayList<>();
        for (File file : files) {
            String name = file.getName().toLowerCase();
            if (file.isDirectory()) {
                // Subfolders are searched before this folder is added, so nested folders come
                // first. A DCIM folder holding a.jpg and Camera/b.jpg yields Camera, then DCIM.
                findFolders(file, folders);
            } else if (name.endsWith(".png") || name.endsWith(".jpg") || name.endsWith(".jpeg")) {
                photos.add(new Photo(file.getPath()));
            }
        }
        if (!photos.isEmpty()) {
            folders.add(new PhotoFolder(dir.getName(), photos));
        }
    }

    @Override
    public void onPhotoClick(int position, Photo photo, int entryCount, int selectedCount) {
        // A photo that no entry holds yet is added, and a photo already picked is removed, so a
        // tap toggles the choice.
        if (selectedCount == 0) {
            photoAdapter.addEntry(photo);
        } else {
            photoAdapter.removeEntry(photo);
        }
        photoAdapter.notifyDataSetChanged();
        // With maxSelectionCount 2, the first pick leaves one entry and returns; the second pick
        // reaches 2 and opens the editor.
        if (photoAdapter.getEntryCount() < AppConfig.maxSelectionCount) {
            return;
        }
        ArrayList<String> paths = photoAdapter.getSelectedPaths();
        // GridActivity sets the count only to 1 or 2, and any value other than 1 takes the
        // two-photo path and reads two paths.
        if (AppConfig.maxSelectionCount == 1) {
            AppConfig.selectedImagePath = paths.get(0);
            startActivity(new Intent(this, EditorActivity_1Grid.class));
        } else {
            AppConfig.defaultImagePath1 = paths.get(0);
            AppConfig.defaultImagePath2 = paths.get(1);
            startActivity(new Intent(this, EditorActivity_2Grid.class));
        }
        // The editors' back opens a new picker.
        finish();
    }

    @Override
    public void onZoomClick(View view, int position) {
        // A fresh pager adapter is built on each zoom from the current folder's paths, so its
        // positions match the grid's.
        viewPager.setAdapter(new PhotoPagerAdapter(this, photoAdapter.getCurrentPaths()));
        viewPager.setCurrentItem(position);
        viewPager.setVisibility(View.VISIBLE);
    }

    @Override
    public void onBackPressed() {
        // Back first closes an open zoom view, and only a later back leaves the picker.
        if (viewPager.getVisibility() == View.VISIBLE) {
            viewPager.setVisibility(View.GONE);
        } else {
            super.onBackPressed();
        }
    }
}
