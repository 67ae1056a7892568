/* Replacement of the outside library's WBImageRes: a resource with an image in the assets
 * (ASSERT) or in a file (CACHE). */
package org.aurona.lib.resource;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import org.aurona.lib.bitmap.BitmapUtil;

public class WBImageRes extends WBRes {

    public enum LocationType {
        ASSERT, CACHE
    }

    private String imageFileName;
    private LocationType imageType = LocationType.ASSERT;

    public interface OnResImageLoadListener {
        void onImageLoadFinish(Bitmap bitmap);

        void onImageLoadFaile();
    }

    public void setImageFileName(String imageFileName) {
        this.imageFileName = imageFileName;
    }

    public void setImageType(LocationType imageType) {
        this.imageType = imageType;
    }

    public Bitmap getLocalImageBitmap() {
        if (imageFileName == null) {
            return null;
        }
        if (imageType == LocationType.CACHE) {
            return BitmapFactory.decodeFile(imageFileName);
        }
        return BitmapUtil.getImageFromAssetsFile(context.getResources(), imageFileName);
    }

    public void getImageBitmap(Context context, OnResImageLoadListener listener) {
        if (this.context == null) {
            this.context = context;
        }
        Bitmap bitmap = getLocalImageBitmap();
        if (bitmap != null) {
            listener.onImageLoadFinish(bitmap);
        } else {
            listener.onImageLoadFaile();
        }
    }
}
