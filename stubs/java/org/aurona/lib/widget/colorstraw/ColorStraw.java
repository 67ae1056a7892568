/* Replacement of the outside library's ColorStraw: while strawable, a touch on the pointer view
 * picks the colour under the finger from the straw bitmap. */
package org.aurona.lib.widget.colorstraw;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.MotionEvent;
import android.view.View;

import org.aurona.lib.widget.listener.OnViewColorChangedListener;
import org.aurona.lib.widget.pointer.TouchPointView;

public class ColorStraw implements View.OnTouchListener {

    public interface OnStrawingListener {
        void Stawing(Boolean strawing);
    }

    private OnStrawingListener strawingListener;
    private OnViewColorChangedListener colorListener;
    private Bitmap strawBitmap;
    private boolean strawable;

    public ColorStraw(Context context, TouchPointView pointView) {
        if (pointView != null) {
            pointView.setOnTouchListener(this);
        }
    }

    public void setListener(OnStrawingListener strawingListener, OnViewColorChangedListener colorListener) {
        this.strawingListener = strawingListener;
        this.colorListener = colorListener;
    }

    public void setStrawBitmap(Bitmap bitmap) {
        strawBitmap = bitmap;
    }

    public void setStrawable(boolean strawable) {
        this.strawable = strawable;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (!strawable || strawBitmap == null) {
            return false;
        }
        int x = Math.min(Math.max((int) event.getX(), 0), strawBitmap.getWidth() - 1);
        int y = Math.min(Math.max((int) event.getY(), 0), strawBitmap.getHeight() - 1);
        int action = event.getActionMasked();
        colorListener.onColorChanged(strawBitmap.getPixel(x, y), action == MotionEvent.ACTION_DOWN);
        strawingListener.Stawing(action != MotionEvent.ACTION_UP && action != MotionEvent.ACTION_CANCEL);
        return true;
    }
}
