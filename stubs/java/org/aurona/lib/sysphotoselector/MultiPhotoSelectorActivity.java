/* Replacement of the outside library's MultiPhotoSelectorActivity: the device's images (MediaStore)
 * in a grid; a tap adds one to the choose bar, a tap there removes it, done hands the chosen uris
 * in order to choosedClick. */
package org.aurona.lib.sysphotoselector;

import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import org.aurona.lib.R;
import org.aurona.lib.activity.FragmentActivityTemplate;
import org.aurona.lib.bitmap.AsyncBitmapCropExecute;
import org.aurona.lib.bitmap.OnBitmapCropListener;

import java.util.ArrayList;
import java.util.List;

public abstract class MultiPhotoSelectorActivity extends FragmentActivityTemplate {

    private final List<Uri> images = new ArrayList<>();
    private final List<Uri> chosen = new ArrayList<>();
    private LinearLayout chooseList;

    public abstract Context getMyContext();

    public abstract void choosedClick(List<Uri> uris);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.multi_photo_selector);
        Uri base = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
        Cursor cursor = getMyContext().getContentResolver().query(base,
                new String[]{MediaStore.Images.Media._ID}, null, null, MediaStore.Images.Media.DATE_ADDED + " DESC");
        if (cursor != null) {
            while (cursor.moveToNext()) {
                images.add(ContentUris.withAppendedId(base, cursor.getLong(0)));
            }
            cursor.close();
        }
        chooseList = (LinearLayout) findViewById(R.id.choose_list);
        ((GridView) findViewById(R.id.container)).setAdapter(new ImageAdapter());
        findViewById(R.id.btn_done).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                choosedClick(new ArrayList<>(chosen));
            }
        });
    }

    private void choose(Uri uri) {
        chosen.add(uri);
        int size = chooseList.getHeight();
        ImageView thumb = new ImageView(this);
        thumb.setScaleType(ImageView.ScaleType.CENTER_CROP);
        showThumb(thumb, uri, size);
        // The bar holds the thumbs in the order of chosen, so a thumb's index is its place there.
        thumb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                chosen.remove(chooseList.indexOfChild(v));
                chooseList.removeView(v);
            }
        });
        chooseList.addView(thumb, new LinearLayout.LayoutParams(size, size));
    }

    /** Decodes off the main thread; a grid view reused for another image meanwhile keeps that one. */
    private void showThumb(final ImageView view, final Uri uri, int size) {
        view.setTag(uri);
        view.setImageBitmap(null);
        AsyncBitmapCropExecute.asyncBitmapCrop(this, uri, size, new OnBitmapCropListener() {
            @Override
            public void onBitmapCropFinish(Bitmap bmp) {
                if (uri.equals(view.getTag())) {
                    view.setImageBitmap(bmp);
                }
            }
        });
    }

    private class ImageAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return images.size();
        }

        @Override
        public Object getItem(int position) {
            return images.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ImageView view = (ImageView) convertView;
            int size = ((GridView) parent).getColumnWidth();
            if (view == null) {
                view = new ImageView(MultiPhotoSelectorActivity.this);
                view.setScaleType(ImageView.ScaleType.CENTER_CROP);
                view.setLayoutParams(new AbsListView.LayoutParams(size, size));
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        choose((Uri) v.getTag());
                    }
                });
            }
            showThumb(view, images.get(position), size);
            return view;
        }
    }
}
