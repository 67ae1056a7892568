/*
 * Wraps one Bitmap as a sticker. Its size is the bitmap's size, or zero while none is set. draw
 * paints it at the canvas origin, so any placement has to come from the canvas transform.
 */
package com.miribex.styleinstabox.widget.sticker;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

import org.aurona.lib.sticker.core.WBSticker;

/**
 * A picture sticker (built-in or downloaded from the store).
 */
public class OnlineSticker extends WBSticker {

	private Bitmap bitmap;
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);

	public OnlineSticker(int screenWidth) {
		super(screenWidth);
	}

	public void setBitmap(Bitmap bitmap) {
		this.bitmap = bitmap;
	}

	@Override
	public Bitmap getBitmap() {
		return bitmap;
	}

	@Override
	public int getWidth() {
		return bitmap == null ? 0 : bitmap.getWidth();
	}

	@Override
	public int getHeight() {
		return bitmap == null ? 0 : bitmap.getHeight();
	}

	@Override
	public void draw(Canvas canvas) {
		// A null or recycled bitmap draws nothing rather than failing.
		if (bitmap != null && !bitmap.isRecycled()) {
			canvas.drawBitmap(bitmap, 0, 0, paint);
		}
	}
}
