/* Replacement of the outside library's OnBitmapCropListener: the answer of AsyncBitmapCropExecute. */
package org.aurona.lib.bitmap;

import android.graphics.Bitmap;

public interface OnBitmapCropListener {
    /** The decoded picture, or null when it could not be read. */
    void onBitmapCropFinish(Bitmap bitmap);
}
