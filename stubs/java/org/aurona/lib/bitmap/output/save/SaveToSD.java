/* Replacement of the outside library's SaveToSD: writes a bitmap into the pictures folder. */
package org.aurona.lib.bitmap.output.save;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public class SaveToSD {

    /**
     * Writes the bitmap in the given format off the main thread (PICTURESAPPDIR, the only place:
     * Pictures/app name/IMG_time.jpeg) and answers on the main thread.
     */
    public static void saveImage(final Context context, final Bitmap bitmap, SaveDIR dir,
                                 final Bitmap.CompressFormat format, final SaveDoneListener listener) {
        final Handler handler = new Handler(Looper.getMainLooper());
        final String appName = context.getApplicationInfo().loadLabel(context.getPackageManager()).toString();
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    File folder = new File(Environment.getExternalStoragePublicDirectory(
                            Environment.DIRECTORY_PICTURES), appName);
                    folder.mkdirs();
                    final File file = new File(folder, "IMG_" + System.currentTimeMillis() + "."
                            + format.name().toLowerCase());
                    try (OutputStream out = new FileOutputStream(file)) {
                        if (!bitmap.compress(format, 100, out)) {
                            throw new IOException("cannot encode " + file);
                        }
                    }
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            listener.onSaveDone(file.getPath(), Uri.fromFile(file));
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
