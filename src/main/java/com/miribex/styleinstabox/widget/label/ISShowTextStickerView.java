/*
 * Adds bitmap stickers to the library text sticker view and clears them from its inherited
 * surface. When the edit button is pressed on a selected OnlineSticker, it is removed and its
 * bitmap freed.
 */
package com.miribex.styleinstabox.widget.label;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.util.AttributeSet;
import android.view.View;

import com.miribex.styleinstabox.widget.sticker.OnlineSticker;

import org.aurona.lib.text.TextStickerView;

public class ISShowTextStickerView extends TextStickerView {

	public ISShowTextStickerView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void addSticker(Bitmap stickerBmp) {
		OnlineSticker curSticker = new OnlineSticker(getWidth());
		curSticker.setBitmap(stickerBmp);
		
		Matrix flipHorizontalMatrix = new Matrix();
		// Sizes the sticker to a third of the view width. For example, a 900-pixel view and a
		// 150-pixel sticker give 900/3/150 = 2.0.
		float scale = (float)getWidth()/3/ curSticker.getWidth();
		Matrix scaleMatrix = new Matrix();
		Matrix rotateMatrix = new Matrix();
        scaleMatrix.postScale(scale, scale);
        // Offsets the sticker by a sixth of the surface size, for example (150, 100) on a 900 by
        // 600 surface. The flip matrix stays identity, so no mirroring is applied.
        rotateMatrix.postTranslate(surfaceView.getWidth()/6.0F, surfaceView.getHeight()/6.0F);
		surfaceView.addSticker(curSticker, flipHorizontalMatrix, rotateMatrix, scaleMatrix);
		if (surfaceView.getVisibility() != View.VISIBLE) {
			surfaceView.setVisibility(View.VISIBLE);
		}
		surfaceView.invalidate();
		surfaceView.onShow();
	}
	
	public void clearStickers()
	{
		surfaceView.removeCurSelectedSticker();
		surfaceView.clearStickers();
		surfaceView.invalidate();
		
	}
	@Override
	public void editButtonClicked() {
		super.editButtonClicked();
		if (selectedSticker != null&&selectedSticker instanceof OnlineSticker) {
			Bitmap bmp = selectedSticker.getBitmap();
			if(bmp != null && !bmp.isRecycled())
			{
				// After its pixels are freed here, the sticker is taken off the surface and
				// deselected below.
				bmp.recycle();
			}
			surfaceView.removeCurSelectedSticker();
			selectedSticker = null;
		}
		System.gc();
	}
}
