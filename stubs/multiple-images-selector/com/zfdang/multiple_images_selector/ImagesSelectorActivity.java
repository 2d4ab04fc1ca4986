/*
 * Stand-in for multiple-images-selector (com.zfdang.multiple_images_selector), because no registry
 * serves that library. Written from the app's callers: a grid of the device's images from
 * MediaStore (those of at least "selector_min_image_size" bytes, newest first), optionally led by a
 * camera tile ("selector_show_camera"); taps select up to "selector_max_image_number" of them,
 * starting from "selector_initial_selected_list". Done (or a photo taken) returns RESULT_OK with
 * the file paths in "selector_results".
 */
package com.zfdang.multiple_images_selector;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.FileProvider;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.bumptech.glide.Glide;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class ImagesSelectorActivity extends Activity {

    private static final int REQUEST_PERMISSION = 1;
    private static final int REQUEST_CAMERA = 2;

    private int maxNumber;
    private int minSize;
    private boolean showCamera;
    private final List<String> images = new ArrayList<>();
    private ArrayList<String> selected = new ArrayList<>();
    private File photoFile;
    private BaseAdapter adapter;
    private Button doneButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        maxNumber = intent.getIntExtra("selector_max_image_number", 9);
        minSize = intent.getIntExtra("selector_min_image_size", 0);
        showCamera = intent.getBooleanExtra("selector_show_camera", false);
        ArrayList<String> initial = intent.getStringArrayListExtra("selector_initial_selected_list");
        if (initial != null) selected = new ArrayList<>(initial);

        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        // This stub puts every image in one three-column grid and has no folder list. The
        // library's selector lets the user choose a folder of images to browse.
        GridView grid = new GridView(this);
        grid.setNumColumns(3);
        adapter = new GridAdapter();
        grid.setAdapter(adapter);
        grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (showCamera && position == 0) takePhoto();
                else toggle(images.get(showCamera ? position - 1 : position));
            }
        });
        root.addView(grid, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
        doneButton = new Button(this);
        doneButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finishWith(selected);
            }
        });
        root.addView(doneButton);
        setContentView(root);
        updateDone();

        String permission = Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU ? "android.permission.READ_MEDIA_IMAGES"
                : Manifest.permission.READ_EXTERNAL_STORAGE;
        if (ContextCompat.checkSelfPermission(this, permission) == PackageManager.PERMISSION_GRANTED) {
            loadImages();
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            requestPermissions(new String[]{permission}, REQUEST_PERMISSION);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode == REQUEST_PERMISSION && grantResults.length > 0
                && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            loadImages();
        }
    }

    private void loadImages() {
        images.clear();
        Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Images.Media.DATA}, MediaStore.Images.Media.SIZE + ">=?",
                new String[]{String.valueOf(minSize)}, MediaStore.Images.Media.DATE_ADDED + " DESC");
        if (cursor != null) {
            while (cursor.moveToNext()) {
                String path = cursor.getString(0);
                if (path != null && new File(path).exists()) images.add(path);
            }
            cursor.close();
        }
        adapter.notifyDataSetChanged();
    }

    private void toggle(String path) {
        if (!selected.remove(path)) {
            if (selected.size() >= maxNumber) {
                Toast.makeText(this, "最多选择" + maxNumber + "张图片", Toast.LENGTH_SHORT).show();
                return;
            }
            selected.add(path);
        }
        adapter.notifyDataSetChanged();
        updateDone();
    }

    private void updateDone() {
        doneButton.setText("完成(" + selected.size() + "/" + maxNumber + ")");
    }

    private void takePhoto() {
        if (selected.size() >= maxNumber) {
            Toast.makeText(this, "最多选择" + maxNumber + "张图片", Toast.LENGTH_SHORT).show();
            return;
        }
        File dir = getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        if (dir == null) return;
        dir.mkdirs();
        photoFile = new File(dir, "IMG_" + System.currentTimeMillis() + ".jpg");
        Uri uri = FileProvider.getUriForFile(this, getPackageName() + ".fileProvider", photoFile);
        Intent capture = new Intent(MediaStore.ACTION_IMAGE_CAPTURE).putExtra(MediaStore.EXTRA_OUTPUT, uri)
                .addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        if (capture.resolveActivity(getPackageManager()) != null) startActivityForResult(capture, REQUEST_CAMERA);
        else Toast.makeText(this, "没有可用的相机", Toast.LENGTH_SHORT).show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CAMERA && resultCode == RESULT_OK && photoFile != null && photoFile.exists()) {
            ArrayList<String> result = new ArrayList<>(selected);
            result.add(photoFile.getAbsolutePath());
            finishWith(result);
        }
    }

    private void finishWith(ArrayList<String> paths) {
        setResult(RESULT_OK, new Intent().putStringArrayListExtra("selector_results", paths));
        finish();
    }

    private class GridAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return images.size() + (showCamera ? 1 : 0);
        }

        @Override
        public Object getItem(int position) {
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ImageView cell = convertView == null ? new ImageView(ImagesSelectorActivity.this) : (ImageView) convertView;
            int side = parent.getWidth() / 3;
            cell.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, side > 0 ? side : 300));
            cell.setScaleType(ImageView.ScaleType.CENTER_CROP);
            cell.setPadding(6, 6, 6, 6);
            if (showCamera && position == 0) {
                Glide.clear(cell);
                cell.setBackgroundColor(Color.DKGRAY);
                cell.setScaleType(ImageView.ScaleType.CENTER);
                cell.setImageResource(android.R.drawable.ic_menu_camera);
                return cell;
            }
            String path = images.get(showCamera ? position - 1 : position);
            cell.setBackgroundColor(selected.contains(path) ? Color.rgb(0x21, 0x96, 0xF3) : Color.TRANSPARENT);
            Glide.with(ImagesSelectorActivity.this).load(new File(path)).centerCrop().into(cell);
            return cell;
        }
    }
}
