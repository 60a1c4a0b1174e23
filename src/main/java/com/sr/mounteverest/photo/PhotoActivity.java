/*
 * Lets the user pick images from the device's MediaStore in a grid and hands the chosen file paths
 * to a callback. start stores the listener in a static field and then launches the activity.
 * initData loads the images at once if read permission is already granted; otherwise it asks, and
 * onRequestPermissionsResult loads them. Each tap toggles a path in selected, and the adapter
 * reads that list to show check marks. Confirm passes selected to onSelected; closing without
 * confirming leads onDestroy to call onCancel. Because the listener lives in one static field,
 * only one pick can be pending, and a second start replaces the first listener.
 */
package com.sr.mounteverest.photo;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.hjq.toast.ToastUtils;
import com.sr.mounteverest.R;
import com.sr.mounteverest.baseActivity.BaseActivity;
import com.sr.mounteverest.baseActivity.CommonActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 从手机相册（MediaStore）选图片：点图片选中或取消，点确定把选中的图片路径回调给 OnPhotoSelectListener；
 * 没选就返回时回调 onCancel
 */
public class PhotoActivity extends CommonActivity {

    /**
     * Request code checked in onRequestPermissionsResult, so this request is told apart from any
     * other the activity receives.
     */
    private static final int REQUEST_READ_STORAGE = 1;

    /** 当前选图的回调，选完或取消后清空 */
    private static OnPhotoSelectListener sListener;

    private GridView gridView;
    private Button confirm;
    /**
     * Absolute file paths from the DATA column, newest first; grid positions index straight into
     * this list.
     */
    private List<String> images = new ArrayList<>();
    /** 选中的图片路径，按点选的顺序 */
    private ArrayList<String> selected = new ArrayList<>();
    private PhotoAdapter adapter;

    /**
     * The listener must be stored before startActivity, because the new instance reads it only
     * later, on confirm or in onDestroy.
     */
    public static void start(BaseActivity activity, OnPhotoSelectListener listener) {
        sListener = listener;
        activity.startActivity(new Intent(activity, PhotoActivity.class));
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_photo;
    }

    @Override
    protected int getTitleBarId() {
        return R.id.photo_title;
    }

    @Override
    public boolean statusBarDarkFont() {
        return true;
    }

    @Override
    protected void initView() {
        gridView = (GridView) findViewById(R.id.photo_grid);
        adapter = new PhotoAdapter();
        gridView.setAdapter(adapter);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // A second tap on the same image removes it again, so a path never appears twice
                // in selected.
                String path = images.get(position);
                if (selected.contains(path)) {
                    selected.remove(path);
                } else {
                    selected.add(path);
                }
                // Every cell is redrawn so its check mark matches selected, and the button label
                // gets the count appended, e.g. three picks add (3) and none shows the plain
                // label. confirm is assigned further down, which works because this code runs only
                // on a later tap.
                adapter.notifyDataSetChanged();
                confirm.setText(selected.isEmpty() ? "确定" : "确定(" + selected.size() + ")");
            }
        });
        confirm = (Button) findViewById(R.id.photo_confirm);
        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty selection keeps the screen open with a toast instead of reporting an
                // empty list.
                if (selected.isEmpty()) {
                    ToastUtils.show("请选择图片");
                    return;
                }
                // The static listener is cleared before finish, so onDestroy finds null and does
                // not also call onCancel. The callback receives the activity's own selected list.
                OnPhotoSelectListener listener = sListener;
                sListener = null;
                finish();
                if (listener != null) {
                    listener.onSelected(selected);
                }
            }
        });
    }

    @Override
    protected void initData() {
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
            loadImages();
        } else {
            // Nothing is loaded here without permission; the grid stays empty until the permission
            // result arrives.
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, REQUEST_READ_STORAGE);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == REQUEST_READ_STORAGE) {
            // A denial, or an empty results array from a cancelled dialog, leaves the grid empty
            // and only shows a toast.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                loadImages();
            } else {
                ToastUtils.show("没有读取相册的权限");
            }
        }
    }

    /**
     * 查询手机里的图片，最新的在前
     */
    private void loadImages() {
        // Cleared first so that a repeated call does not duplicate entries.
        images.clear();
        // Only the DATA column is requested, so column index 0 below is the file path; rows are
        // sorted by DATE_MODIFIED, descending.
        Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Images.Media.DATA}, null, null,
                MediaStore.Images.Media.DATE_MODIFIED + " DESC");
        // 没有媒体库时返回 null
        if (cursor != null) {
            while (cursor.moveToNext()) {
                String path = cursor.getString(0);
                // Rows without a path are skipped, so the grid never gets a null entry.
                if (path != null) {
                    images.add(path);
                }
            }
            cursor.close();
        }
        // The adapter reads images directly, so it must be told that the list changed.
        adapter.notifyDataSetChanged();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // 没有选图就关闭了
        if (isFinishing() && sListener != null) {
            // isFinishing is false when the activity is only being recreated, so the listener
            // stays for the new instance. Reading and clearing the field before the call makes
            // onCancel run at most once, and a listener stored by start inside onCancel is not
            // wiped.
            OnPhotoSelectListener listener = sListener;
            sListener = null;
            listener.onCancel();
        }
    }

    public interface OnPhotoSelectListener {
        /**
         * 选中的图片路径
         */
        void onSelected(List<String> data);

        /**
         * 没有选图就返回了
         */
        void onCancel();
    }

    /**
     * Cells read images and selected from the enclosing activity, so any change to either list
     * needs notifyDataSetChanged.
     */
    private class PhotoAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return images.size();
        }

        @Override
        public String getItem(int position) {
            return images.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A cell is inflated only when no recycled one is offered. Both the image and the
            // check mark are set below on every call, so a recycled cell never shows its earlier
            // item.
            if (convertView == null) {
                convertView = LayoutInflater.from(PhotoActivity.this).inflate(R.layout.item_photo, parent, false);
            }
            ImageView img = (ImageView) convertView.findViewById(R.id.photo_img);
            // Glide loads from the file path; a new load into the same ImageView replaces the
            // request that cell made before.
            Glide.with(PhotoActivity.this).load(images.get(position)).into(img);
            View check = convertView.findViewById(R.id.photo_check);
            check.setVisibility(selected.contains(images.get(position)) ? View.VISIBLE : View.GONE);
            return convertView;
        }
    }
}
