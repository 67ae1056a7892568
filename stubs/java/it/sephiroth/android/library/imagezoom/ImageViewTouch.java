/* Replacement of the ImageViewTouch library's ImageViewTouch: the matrix image view of
 * ImageViewTouchBase moved by touch: one finger drags, two fingers pinch zoom and rotate. */
package it.sephiroth.android.library.imagezoom;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class ImageViewTouch extends ImageViewTouchBase {

    private boolean mScaleEnabled = true;
    private boolean mRotationEnabled = false;
    // The centre of the fingers at the last move, and the distance and angle of the first two.
    private float[] mLast;

    public ImageViewTouch(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setScaleEnabled(boolean value) {
        mScaleEnabled = value;
    }

    public void SetRotationEnable(boolean value) {
        mRotationEnabled = value;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getActionMasked() != MotionEvent.ACTION_MOVE) {
            // A finger came or went: the next move starts afresh.
            mLast = null;
            return true;
        }
        float[] g = gesture(event);
        if (mLast != null) {
            mSuppMatrix.postTranslate(g[0] - mLast[0], g[1] - mLast[1]);
            if (event.getPointerCount() > 1) {
                if (mRotationEnabled) {
                    mSuppMatrix.postRotate(g[3] - mLast[3], g[0], g[1]);
                }
                if (mScaleEnabled && mLast[2] > 0) {
                    postScale(g[2] / mLast[2], g[0], g[1]);
                }
            }
            applyMatrix();
        }
        mLast = g;
        return true;
    }

    private static float[] gesture(MotionEvent e) {
        int n = e.getPointerCount();
        float[] g = new float[4];
        for (int i = 0; i < n; i++) {
            g[0] += e.getX(i) / n;
            g[1] += e.getY(i) / n;
        }
        if (n > 1) {
            float dx = e.getX(1) - e.getX(0), dy = e.getY(1) - e.getY(0);
            g[2] = (float) Math.hypot(dx, dy);
            g[3] = (float) Math.toDegrees(Math.atan2(dy, dx));
        }
        return g;
    }
}
