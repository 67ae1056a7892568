/* Replacement of the outside library's text sticker: a typed line of text drawn on the sticker
 * surface. */
package org.aurona.lib.text;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import org.aurona.lib.sticker.core.WBSticker;

public class TextSticker extends WBSticker {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private String text;

    /** The text is a tenth of the given width high, white with a dark shadow. */
    public TextSticker(int screenWidth, String text) {
        super(screenWidth);
        this.text = text;
        paint.setColor(Color.WHITE);
        paint.setTextSize(Math.max(screenWidth / 10, 12));
        paint.setShadowLayer(2, 1, 1, Color.DKGRAY);
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    @Override
    public int getWidth() {
        return (int) Math.ceil(paint.measureText(text)) + 4;
    }

    @Override
    public int getHeight() {
        Paint.FontMetrics fm = paint.getFontMetrics();
        return (int) Math.ceil(fm.descent - fm.ascent) + 4;
    }

    @Override
    public Bitmap getBitmap() {
        return null;
    }

    @Override
    public void draw(Canvas canvas) {
        canvas.drawText(text, 2, 2 - paint.getFontMetrics().ascent, paint);
    }
}
