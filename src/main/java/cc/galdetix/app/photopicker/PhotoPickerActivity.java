/*
 * Shows a grid of the device's images, optionally after a camera tile, and returns the chosen
 * paths to the caller. Options come from the starting intent. Reading images waits for the media
 * read permission and taking a photo waits for the camera permission; both resume from
 * onRequestPermissionsResult. In SINGLE mode a tap or a finished photo ends the screen at once. In
 * MULTI mode taps toggle entries in selectedImages, which the adapter, the done button and the
 * result all read. Every exit with a result goes through returnResult.
 */
package cc.galdetix.app.photopicker;

import android.Manifest;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.FileProvider;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import cc.galdetix.app.R;
import cc.galdetix.app.common.BaseActivity;

import com.bumptech.glide.Glide;

import java.io.File;
import java.util.ArrayList;

/**
 * Grid of the device's pictures (MediaStore, newest first), started by PhotoPickerIntent. Returns
 * RESULT_OK with the chosen files' absolute paths in the string-list extra "select_result".
 */
public class PhotoPickerActivity extends BaseActivity {

    /**
     * onRequestPermissionsResult and onActivityResult tell the flows apart by these request codes,
     * so they must stay distinct.
     */
    private static final int REQUEST_CAMERA = 1;
    private static final int REQUEST_READ_IMAGES = 2;
    private static final int REQUEST_CAMERA_PERMISSION = 3;

    private SelectModel selectModel;
    private boolean showCamera;
    private int maxTotal;

    private final ArrayList<String> images = new ArrayList<>();
    private final ArrayList<String> selectedImages = new ArrayList<>();
    /**
     * Target file of the photo in progress; it must survive until the camera returns, which is why
     * it is saved with the instance state.
     */
    private String cameraPhotoPath;

    private PhotoGridAdapter adapter;
    private TextView doneButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The activity can be recreated while the camera app is in front; without restoring the
        // path here, onActivityResult would find null and drop the photo.
        if (null != savedInstanceState) {
            cameraPhotoPath = savedInstanceState.getString("cameraPhotoPath");
        }
        setContentView(R.layout.activity_photo_picker);

        selectModel = (SelectModel) getIntent().getSerializableExtra("select_model");
        // A missing extra means SINGLE; max_total likewise defaults to 1.
        if (selectModel == null) {
            selectModel = SelectModel.SINGLE;
        }
        showCamera = getIntent().getBooleanExtra("show_camera", false);
        maxTotal = getIntent().getIntExtra("max_total", 1);

        findViewById(R.id.photo_picker_back_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        doneButton = (TextView) findViewById(R.id.photo_picker_done_button);
        doneButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                returnResult(selectedImages);
            }
        });
        // SINGLE returns on the first tap, so it needs no done button.
        doneButton.setVisibility(selectModel == SelectModel.MULTI ? View.VISIBLE : View.GONE);
        updateDoneButton();

        GridView gridView = (GridView) findViewById(R.id.photo_picker_gridview);
        adapter = new PhotoGridAdapter();
        gridView.setAdapter(adapter);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // With the camera tile shown, grid positions are shifted by one; getItem undoes
                // the shift for the other tiles.
                if (showCamera && position == 0) {
                    takePhoto();
                } else {
                    selectImage((String) adapter.getItem(position));
                }
            }
        });

        // API 33 and later split media access, so images need READ_MEDIA_IMAGES there and the
        // broad storage permission before.
        String permission = Build.VERSION.SDK_INT >= 33
                ? Manifest.permission.READ_MEDIA_IMAGES : Manifest.permission.READ_EXTERNAL_STORAGE;
        if (ContextCompat.checkSelfPermission(this, permission) == PackageManager.PERMISSION_GRANTED) {
            loadImages();
        } else {
            ActivityCompat.requestPermissions(this, new String[]{permission}, REQUEST_READ_IMAGES);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // An empty result array, as when the request is interrupted, counts as a refusal.
        boolean granted = grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED;
        if (requestCode == REQUEST_READ_IMAGES) {
            if (granted) {
                loadImages();
            } else {
                showToast("没有读取相册的权限");
            }
        } else if (requestCode == REQUEST_CAMERA_PERMISSION) {
            if (granted) {
                // Calling takePhoto again now passes its permission check and launches the camera.
                takePhoto();
            } else {
                showToast("没有使用相机的权限");
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The camera wrote to cameraPhotoPath through EXTRA_OUTPUT; the photo is returned at once.
        if (requestCode == REQUEST_CAMERA && resultCode == RESULT_OK && cameraPhotoPath != null) {
            ArrayList<String> photos = new ArrayList<>();
            photos.add(cameraPhotoPath);
            returnResult(photos);
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("cameraPhotoPath", cameraPhotoPath);
    }

    /**
     * Appends to images without clearing, so it is meant to run once; onCreate either calls it
     * directly or leaves it to the permission answer.
     */
    private void loadImages() {
        // Only the file path column is read, newest additions first.
        Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Images.Media.DATA}, null, null,
                MediaStore.Images.Media.DATE_ADDED + " DESC");
        if (cursor == null) {
            return;
        }
        try {
            while (cursor.moveToNext()) {
                String path = cursor.getString(0);
                // Rows whose file is gone or is not a plain file are skipped, so the grid never
                // shows a missing path.
                if (path != null && new File(path).isFile()) {
                    images.add(path);
                }
            }
        } finally {
            cursor.close();
        }
        adapter.notifyDataSetChanged();
    }

    private void selectImage(String path) {
        if (selectModel == SelectModel.SINGLE) {
            ArrayList<String> photos = new ArrayList<>();
            photos.add(path);
            returnResult(photos);
            return;
        }
        // Example with maxTotal 3 and three ticked: tapping a ticked picture unticks it, while
        // tapping a fourth shows the limit toast and changes nothing.
        if (selectedImages.contains(path)) {
            selectedImages.remove(path);
        } else if (selectedImages.size() < maxTotal) {
            selectedImages.add(path);
        } else {
            showToast("最多只能选择" + maxTotal + "张图片");
            return;
        }
        // The counter and the grid's check marks both read selectedImages, so both are refreshed
        // after each change.
        updateDoneButton();
        adapter.notifyDataSetChanged();
    }

    private void updateDoneButton() {
        // Shows the count against the limit after the label, e.g. 2 of 9 as "(2/9)".
        doneButton.setText("完成(" + selectedImages.size() + "/" + maxTotal + ")");
        // Dimmed and inactive while nothing is ticked.
        doneButton.setEnabled(!selectedImages.isEmpty());
        doneButton.setTextColor(selectedImages.isEmpty() ? 0x80FFFFFF : 0xFFFFFFFF);
    }

    /**
     * Saves the photo in the app's own pictures folder, which the camera app may write to through
     * the FileProvider grant. The app declares CAMERA, so the camera intent needs it granted.
     */
    private void takePhoto() {
        // Without the permission the request is made and this call ends; the answer re-enters
        // takePhoto.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA}, REQUEST_CAMERA_PERMISSION);
            return;
        }
        // Named by the current time in milliseconds, so each shot gets a new file in the
        // app-specific pictures folder.
        File photo = new File(getExternalFilesDir(Environment.DIRECTORY_PICTURES),
                System.currentTimeMillis() + ".jpg");
        // Set before launching so onSaveInstanceState can keep it if the activity is destroyed
        // meanwhile.
        cameraPhotoPath = photo.getAbsolutePath();
        // The authority must match a FileProvider the app registers; the camera app receives a
        // content URI instead of a file path.
        Uri photoUri = FileProvider.getUriForFile(this, getPackageName() + ".photopicker.fileprovider", photo);
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);
        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        try {
            startActivityForResult(intent, REQUEST_CAMERA);
        } catch (ActivityNotFoundException e) {
            showToast("没有可用的相机");
        }
    }

    /**
     * The only exit that carries data; the back button finishes without setting a result, so the
     * caller then sees RESULT_CANCELED.
     */
    private void returnResult(ArrayList<String> photos) {
        Intent data = new Intent();
        data.putStringArrayListExtra("select_result", photos);
        setResult(RESULT_OK, data);
        finish();
    }

    /**
     * The pictures, after a camera tile at position 0 when showCamera is set.
     */
    private class PhotoGridAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            // One extra slot for the camera tile; for example, 10 images with the camera shown
            // give 11 tiles.
            return images.size() + (showCamera ? 1 : 0);
        }

        @Override
        public Object getItem(int position) {
            // Null marks the camera tile; with the camera shown, position 3 maps to images.get(2).
            return showCamera ? (position == 0 ? null : images.get(position - 1)) : images.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // Views are recycled, so every field set below is set again for each position.
            if (convertView == null) {
                convertView = LayoutInflater.from(PhotoPickerActivity.this)
                        .inflate(R.layout.gridview_item_photo_picker, parent, false);
                holder = new ViewHolder();
                holder.imageView = (ImageView) convertView.findViewById(R.id.photo_picker_item_imageview);
                holder.cameraView = (TextView) convertView.findViewById(R.id.photo_picker_item_camera_textview);
                holder.checkView = (TextView) convertView.findViewById(R.id.photo_picker_item_check_textview);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            String path = (String) getItem(position);
            if (path == null) {
                // A recycled view may still have an image load pending; clearing it stops that
                // picture from landing on the camera tile.
                Glide.clear(holder.imageView);
                holder.imageView.setImageDrawable(null);
                holder.cameraView.setVisibility(View.VISIBLE);
                holder.checkView.setVisibility(View.GONE);
                return convertView;
            }
            holder.cameraView.setVisibility(View.GONE);
            Glide.with(PhotoPickerActivity.this).load(new File(path)).centerCrop().into(holder.imageView);
            if (selectModel == SelectModel.MULTI) {
                // The check mark and its background are set on every bind, ticked or not, because
                // a recycled view keeps its last state.
                boolean checked = selectedImages.contains(path);
                holder.checkView.setVisibility(View.VISIBLE);
                holder.checkView.setText(checked ? "✓" : "");
                holder.checkView.setBackgroundColor(checked ? 0xFF387AC9 : 0x66000000);
            } else {
                holder.checkView.setVisibility(View.GONE);
            }
            return convertView;
        }
    }

    /**
     * Caches the three child views in the cell's tag, so findViewById runs only when a cell is
     * inflated.
     */
    private static class ViewHolder {
        ImageView imageView;
        TextView cameraView;
        TextView checkView;
    }
}
