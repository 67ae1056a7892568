/* Replacement of the outside library's sticker base type: something drawn on the sticker surface
 * at its own size, placed there by a matrix. */
package org.aurona.lib.sticker.core;

import android.graphics.Bitmap;
import android.graphics.Canvas;

public abstract class WBSticker {

    /** Width of the view the sticker is made for. */
    protected final int screenWidth;

    public WBSticker(int screenWidth) {
        this.screenWidth = screenWidth;
    }

    public abstract int getWidth();

    public abstract int getHeight();

    /** The sticker's picture, or null when it is drawn otherwise. */
    public abstract Bitmap getBitmap();

    /** Draws the sticker at (0, 0) in its own size. */
    public abstract void draw(Canvas canvas);
}
