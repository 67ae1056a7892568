/* Replacement of the outside library's SaveToSD: saves a bitmap into MediaStore's images. */
package org.aurona.lib.bitmap.output.save;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;

import java.io.IOException;
import java.io.OutputStream;

public class SaveToSD {

    /**
     * Saves the bitmap in the given format into MediaStore's images off the main thread
     * (PICTURESAPPDIR, the only place: Pictures/app name/IMG_time.jpeg where the SDK has relative
     * paths) and answers its content uri, with no file path, on the main thread.
     */
    public static void saveImage(final Context context, final Bitmap bitmap, SaveDIR dir,
                                 final Bitmap.CompressFormat format, final SaveDoneListener listener) {
        final Handler handler = new Handler(Looper.getMainLooper());
        final String appName = context.getApplicationInfo().loadLabel(context.getPackageManager()).toString();
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    String type = format.name().toLowerCase();
                    ContentValues values = new ContentValues();
                    values.put(MediaStore.Images.Media.DISPLAY_NAME, "IMG_" + System.currentTimeMillis() + "." + type);
                    values.put(MediaStore.Images.Media.MIME_TYPE, "image/" + type);
                    if (Build.VERSION.SDK_INT >= 29) {
                        values.put(MediaStore.Images.Media.RELATIVE_PATH, Environment.DIRECTORY_PICTURES + "/" + appName);
                    }
                    ContentResolver resolver = context.getContentResolver();
                    final Uri uri = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
                    if (uri == null) {
                        throw new IOException("cannot add to MediaStore");
                    }
                    try (OutputStream out = resolver.openOutputStream(uri)) {
                        if (!bitmap.compress(format, 100, out)) {
                            throw new IOException("cannot encode " + uri);
                        }
                    }
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            listener.onSaveDone(null, uri);
                        }
                    });
                } catch (final Exception e) {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            listener.onSavingException(e);
                        }
                    });
                }
            }
        }).start();
    }
}
