/*
 * Holds the gradient colours given by setColors and builds from them both the background drawable
 * and a 60 by 60 pixel icon of the same gradient.
 */
package com.miribex.styleinstabox.widget.background;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.GradientDrawable;

import org.aurona.lib.resource.WBRes;

/**
 * A background gradient from one colour to another; its icon shows the gradient.
 */
public class GradientRes extends WBRes {

    private int[] colors;

    public void setColors(int[] colors) {
        this.colors = colors;
    }

    /** The colours from the top left corner to the bottom right one. */
    public GradientDrawable getGradientDrawable() {
        return new GradientDrawable(GradientDrawable.Orientation.TL_BR, colors);
    }

    @Override
    public Bitmap getIconBitmap() {
        Bitmap bitmap = Bitmap.createBitmap(60, 60, Bitmap.Config.ARGB_8888);
        GradientDrawable drawable = getGradientDrawable();
        // A new drawable's bounds are empty, so without this it would paint nothing into the icon.
        drawable.setBounds(0, 0, 60, 60);
        drawable.draw(new Canvas(bitmap));
        return bitmap;
    }
}
