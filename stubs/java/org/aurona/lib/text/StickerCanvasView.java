/* Replacement of the outside library's sticker surface (TextStickerView.surfaceView): holds the
 * stickers with their matrices; a tap selects one, a drag moves it, a tap on the selected one
 * calls the owner's editButtonClicked(). */
package org.aurona.lib.text;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import org.aurona.lib.sticker.core.WBSticker;

import java.util.ArrayList;
import java.util.List;

public class StickerCanvasView extends View {

    private static class Item {
        WBSticker sticker;
        Matrix matrix;
    }

    private final TextStickerView owner;
    private final List<Item> items = new ArrayList<>();
    private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Item touched;
    private boolean tapOnSelected;
    private boolean moved;
    private float downX, downY, lastX, lastY;

    StickerCanvasView(Context context, TextStickerView owner) {
        super(context);
        this.owner = owner;
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setColor(Color.WHITE);
        borderPaint.setStrokeWidth(2);
    }

    /** Places the sticker by flip, then scale, then rotate (which also carries the position). */
    public void addSticker(WBSticker sticker, Matrix flipMatrix, Matrix rotateMatrix, Matrix scaleMatrix) {
        Item item = new Item();
        item.sticker = sticker;
        item.matrix = new Matrix(flipMatrix);
        item.matrix.postConcat(scaleMatrix);
        item.matrix.postConcat(rotateMatrix);
        items.add(item);
    }

    public void onShow() {
        setVisibility(View.VISIBLE);
        invalidate();
    }

    public void removeCurSelectedSticker() {
        for (int i = 0; i < items.size(); i++) {
            if (items.get(i).sticker == owner.selectedSticker) {
                items.remove(i);
                break;
            }
        }
        owner.selectedSticker = null;
        invalidate();
    }

    public void clearStickers() {
        items.clear();
        owner.selectedSticker = null;
        invalidate();
    }

    int getStickerCount() {
        return items.size();
    }

    /** Draws the stickers without the selection frame. */
    void drawStickers(Canvas canvas) {
        for (Item item : items) {
            canvas.save();
            canvas.concat(item.matrix);
            item.sticker.draw(canvas);
            canvas.restore();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        drawStickers(canvas);
        for (Item item : items) {
            if (item.sticker == owner.selectedSticker) {
                canvas.save();
                canvas.concat(item.matrix);
                canvas.drawRect(0, 0, item.sticker.getWidth(), item.sticker.getHeight(), borderPaint);
                canvas.restore();
            }
        }
    }

    /** The topmost sticker under the point, or null. */
    private Item find(float x, float y) {
        Matrix inverse = new Matrix();
        float[] p = new float[2];
        for (int i = items.size() - 1; i >= 0; i--) {
            Item item = items.get(i);
            p[0] = x;
            p[1] = y;
            if (item.matrix.invert(inverse)) {
                inverse.mapPoints(p);
                if (p[0] >= 0 && p[1] >= 0 && p[0] < item.sticker.getWidth() && p[1] < item.sticker.getHeight()) {
                    return item;
                }
            }
        }
        return null;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX(), y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                touched = find(x, y);
                if (touched == null) {
                    // Touches beside the stickers go on to the picture below.
                    owner.selectedSticker = null;
                    invalidate();
                    return false;
                }
                tapOnSelected = touched.sticker == owner.selectedSticker;
                owner.selectedSticker = touched.sticker;
                moved = false;
                downX = lastX = x;
                downY = lastY = y;
                invalidate();
                return true;
            case MotionEvent.ACTION_MOVE:
                if (touched != null) {
                    touched.matrix.postTranslate(x - lastX, y - lastY);
                    lastX = x;
                    lastY = y;
                    if (Math.hypot(x - downX, y - downY) > ViewConfiguration.get(getContext()).getScaledTouchSlop()) {
                        moved = true;
                    }
                    invalidate();
                }
                return true;
            case MotionEvent.ACTION_UP:
                if (touched != null && tapOnSelected && !moved) {
                    owner.editButtonClicked();
                    invalidate();
                }
                touched = null;
                return true;
            default:
                return true;
        }
    }
}
