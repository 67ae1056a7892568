/*
 * Produces mirrored copies of a bitmap. mirror picks, for each mode, the axis flip uses and the
 * half it keeps, and FOUR chains two flips. getIconBitmap runs the same mirror on a small drawn
 * sample so that the strip's icon shows the mode's effect. Every call returns a new bitmap, and
 * src stays with the caller.
 */
package com.miribex.styleinstabox.resource.mirror;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;

import org.aurona.lib.resource.WBRes;

/**
 * A mirror mode: which half (or quarter) of the photo is kept and copied mirrored over the rest.
 */
public class PuzzleRes extends WBRes {

    public enum MirrorMode {
        LEFT_RIGHT, RIGHT_LEFT, TOP_BOTTOM, BOTTOM_TOP, FOUR
    }

    private final MirrorMode mode;

    public PuzzleRes(MirrorMode mode) {
        this.mode = mode;
        setName(mode.name());
    }

    public MirrorMode getMode() {
        return mode;
    }

    /**
     * A new bitmap of src's size: the kept part of src and its mirror image.
     */
    public Bitmap mirror(Bitmap src) {
        switch (mode) {
            case LEFT_RIGHT:
                return flip(src, true, false);
            case RIGHT_LEFT:
                return flip(src, true, true);
            case TOP_BOTTOM:
                return flip(src, false, false);
            case BOTTOM_TOP:
                return flip(src, false, true);
            default:
                // The top-left quarter: left mirrored to the right, then the top to the bottom.
                Bitmap half = flip(src, true, false);
                Bitmap out = flip(half, false, false);
                // The intermediate bitmap is recycled once the second flip has drawn from it; only
                // out reaches the caller.
                half.recycle();
                return out;
        }
    }

    /**
     * Copies src and draws it flipped across its middle line over one half: the second half
     * (right or bottom), or the first one when keepSecond.
     */
    private static Bitmap flip(Bitmap src, boolean horizontal, boolean keepSecond) {
        int w = src.getWidth();
        int h = src.getHeight();
        Bitmap out = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(out);
        // The full source is drawn first, and the clip then limits the mirrored draw to one half,
        // so the other half keeps the original pixels.
        canvas.drawBitmap(src, 0, 0, null);
        Matrix m = new Matrix();
        if (horizontal) {
            // Scaling by -1 about x = w/2 sends x to w - x. With w = 100, a pixel at x = 10 lands
            // at 90, inside the clipped right half when the left half is kept.
            m.setScale(-1, 1, w / 2f, 0);
            canvas.clipRect(keepSecond ? 0 : w / 2, 0, keepSecond ? w / 2 : w, h);
        } else {
            m.setScale(1, -1, 0, h / 2f);
            canvas.clipRect(0, keepSecond ? 0 : h / 2, w, keepSecond ? h / 2 : h);
        }
        canvas.drawBitmap(src, m, null);
        return out;
    }

    /**
     * The mode applied to a small picture of a triangle in the top-left corner.
     */
    @Override
    public Bitmap getIconBitmap() {
        Bitmap sample = Bitmap.createBitmap(60, 60, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(sample);
        canvas.drawColor(Color.LTGRAY);
        Path path = new Path();
        path.moveTo(0, 0);
        path.lineTo(60, 0);
        path.lineTo(0, 60);
        path.close();
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(0xff3f7fbf);
        canvas.drawPath(path, paint);
        // mirror returns a new bitmap, so the sample can be recycled right after.
        Bitmap icon = mirror(sample);
        sample.recycle();
        return icon;
    }
}
