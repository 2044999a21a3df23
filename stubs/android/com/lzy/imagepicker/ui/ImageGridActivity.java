/*
 * Stand-in for ImagePicker (com.lzy.imagepicker), which no registry serves: a grid of the pictures
 * (.jpg, .jpeg, .png) on the device's external storage, newest first. Tapping pictures chooses
 * them; with the select limit reached (1 for every caller) the picker returns them at once.
 */
package com.lzy.imagepicker.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;

import com.lzy.imagepicker.ImagePicker;
import com.lzy.imagepicker.bean.ImageItem;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class ImageGridActivity extends Activity {
    private final List<File> pictures = new ArrayList<>();
    private final ArrayList<ImageItem> chosen = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Pictures are found by walking the external storage folders one by one. The library
        // queries the media store instead.
        collect(Environment.getExternalStorageDirectory());
        Collections.sort(pictures, new Comparator<File>() {
            @Override
            public int compare(File a, File b) {
                return Long.compare(b.lastModified(), a.lastModified());
            }
        });
        final int size = (int) (160 * getResources().getDisplayMetrics().density);
        GridView grid = new GridView(this);
        grid.setNumColumns(GridView.AUTO_FIT);
        grid.setColumnWidth(size);
        grid.setAdapter(new BaseAdapter() {
            @Override
            public int getCount() {
                return pictures.size();
            }

            @Override
            public Object getItem(int position) {
                return pictures.get(position);
            }

            @Override
            public long getItemId(int position) {
                return position;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                ImageView thumb = convertView == null ? new ImageView(ImageGridActivity.this) : (ImageView) convertView;
                thumb.setLayoutParams(new GridView.LayoutParams(size, size));
                thumb.setScaleType(ImageView.ScaleType.CENTER_CROP);
                if (ImagePicker.getInstance().getImageLoader() != null) {
                    ImagePicker.getInstance().getImageLoader().displayImage(ImageGridActivity.this,
                            pictures.get(position).getPath(), thumb, size, size);
                }
                return thumb;
            }
        });
        grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                ImageItem item = new ImageItem();
                item.path = pictures.get(position).getPath();
                // Each tap adds a picture with no check mark and no undo, so tapping one picture
                // twice adds it twice. The library toggles a check box and, in multi-select mode,
                // returns on its done button.
                chosen.add(item);
                if (chosen.size() >= ImagePicker.getInstance().getSelectLimit()) {
                    setResult(ImagePicker.RESULT_CODE_ITEMS, new Intent().putExtra(ImagePicker.EXTRA_RESULT_ITEMS, chosen));
                    finish();
                }
            }
        });
        setContentView(grid);
    }

    private void collect(File dir) {
        File[] files = dir == null ? null : dir.listFiles();
        if (files == null) {
            return;
        }
        for (File file : files) {
            String name = file.getName().toLowerCase();
            if (file.isDirectory()) {
                collect(file);
            } else if (name.endsWith(".jpg") || name.endsWith(".jpeg") || name.endsWith(".png")) {
                pictures.add(file);
            }
        }
    }
}
