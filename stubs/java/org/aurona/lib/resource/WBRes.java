/* Replacement of the outside library's WBRes: a named resource with an icon from the assets. */
package org.aurona.lib.resource;

import android.content.Context;
import android.graphics.Bitmap;

import org.aurona.lib.bitmap.BitmapUtil;

public class WBRes {

    protected Context context;
    private String name;
    private String iconFileName;

    public void setContext(Context context) {
        this.context = context;
    }

    public Context getContext() {
        return context;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setIconFileName(String iconFileName) {
        this.iconFileName = iconFileName;
    }

    /**
     * The icon read from the assets, or null without a file name.
     */
    public Bitmap getIconBitmap() {
        if (iconFileName == null) {
            return null;
        }
        return BitmapUtil.getImageFromAssetsFile(context.getResources(), iconFileName);
    }
}
