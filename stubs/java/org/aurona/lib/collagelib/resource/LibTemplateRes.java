/* Replacement of the outside collage library's LibTemplateRes: a collage template, its cells as
 * rects in fractions of the square collage; the icon is drawn from the cells. */
package org.aurona.lib.collagelib.resource;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;

import org.aurona.lib.resource.WBRes;

import java.util.List;

public class LibTemplateRes extends WBRes {

    private final List<RectF> cells;

    public LibTemplateRes(List<RectF> cells) {
        this.cells = cells;
    }

    public List<RectF> getCells() {
        return cells;
    }

    @Override
    public Bitmap getIconBitmap() {
        int size = 100, gap = 3;
        Bitmap icon = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(icon);
        canvas.drawColor(Color.WHITE);
        Paint paint = new Paint();
        paint.setColor(Color.GRAY);
        for (RectF r : cells) {
            canvas.drawRect(r.left * size + gap, r.top * size + gap, r.right * size - gap, r.bottom * size - gap, paint);
        }
        return icon;
    }
}
