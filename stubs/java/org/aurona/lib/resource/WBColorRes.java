/* Replacement of the outside library's WBColorRes: a colour resource whose icon is that colour. */
package org.aurona.lib.resource;

import android.graphics.Bitmap;

public class WBColorRes extends WBRes {

    private int colorValue;

    public int getColorValue() {
        return colorValue;
    }

    public void setColorValue(int colorValue) {
        this.colorValue = colorValue;
    }

    @Override
    public Bitmap getIconBitmap() {
        Bitmap bitmap = Bitmap.createBitmap(60, 60, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(colorValue);
        return bitmap;
    }
}
