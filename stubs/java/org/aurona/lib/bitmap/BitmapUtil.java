/* Replacement of the outside library's BitmapUtil. */
package org.aurona.lib.bitmap;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.IOException;
import java.io.InputStream;

public class BitmapUtil {

    /**
     * The decoded asset, or null when it is missing or not a picture.
     */
    public static Bitmap getImageFromAssetsFile(Resources resources, String fileName) {
        try (InputStream is = resources.getAssets().open(fileName)) {
            return BitmapFactory.decodeStream(is);
        } catch (IOException e) {
            return null;
        }
    }
}
