/* Replacement of the ImageViewTouch library's ImageViewTouchBase (the published one lacks members
 * SizeViewRename calls): an ImageView drawn through a base matrix fitting the picture into the view,
 * then a matrix of the user's zoom, rotation, mirror and moves in view coordinates. */
package it.sephiroth.android.library.imagezoom;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

public class ImageViewTouchBase extends ImageView {

    /** NONE: the picture at its own size; FIT_TO_SCREEN: fitted whole into the view. */
    public enum DisplayType {
        NONE, FIT_TO_SCREEN
    }

    protected Matrix mBaseMatrix = new Matrix();
    protected Matrix mSuppMatrix = new Matrix();
    protected float mMaxZoom = 3;
    private DisplayType mDisplayType = DisplayType.FIT_TO_SCREEN;
    private boolean mFill;
    private Bitmap mBitmap;
    private float mRoundX, mRoundY;

    public ImageViewTouchBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ScaleType.MATRIX);
    }

    public void setDisplayType(DisplayType type) {
        mDisplayType = type;
        updateBaseMatrix();
    }

    public void setMaxZoom(float maxZoom) {
        mMaxZoom = maxZoom;
    }

    /** Drops the user's changes. */
    @Override
    public void setImageBitmap(Bitmap bitmap) {
        mSuppMatrix.reset();
        setImageBitmapWithStatKeep(bitmap);
    }

    /** Keeps the user's changes. */
    public void setImageBitmapWithStatKeep(Bitmap bitmap) {
        mBitmap = bitmap;
        super.setImageBitmap(bitmap);
        updateBaseMatrix();
    }

    public Bitmap getImageBitmap() {
        return mBitmap;
    }

    /** Maps bitmap coordinates to view coordinates. */
    public Matrix getImageViewMatrix() {
        Matrix m = new Matrix(mBaseMatrix);
        m.postConcat(mSuppMatrix);
        return m;
    }

    /** The user's zoom. */
    public float getScale() {
        return scaleOf(mSuppMatrix);
    }

    private static float scaleOf(Matrix m) {
        float[] v = new float[9];
        m.getValues(v);
        return (float) Math.hypot(v[Matrix.MSCALE_X], v[Matrix.MSKEW_Y]);
    }

    /** Zooms by the factor about the view centre. */
    public void changeScale(float scale) {
        postScale(scale, getWidth() / 2f, getHeight() / 2f);
    }

    /** Zooms to the scale about the view centre (at once), not centring the picture after. */
    public void zoomToWithoutCenter(float scale, float durationMs) {
        postScale(scale / getScale(), getWidth() / 2f, getHeight() / 2f);
    }

    protected void postScale(float factor, float px, float py) {
        float scale = getScale();
        // Only the upper bound is kept here, so zooming out has no floor, unlike the library,
        // which also holds the scale at or above its minimum.
        if (scale * factor > mMaxZoom) {
            factor = mMaxZoom / scale;
        }
        mSuppMatrix.postScale(factor, factor, px, py);
        applyMatrix();
    }

    /** Turns the picture by the degrees about the view centre. */
    public void changeRotation(float degrees) {
        mSuppMatrix.postRotate(degrees, getWidth() / 2f, getHeight() / 2f);
        applyMatrix();
    }

    /** Turns the picture by the degrees about its own centre. */
    public void postRotation(float degrees) {
        float[] c = pictureCenter();
        mSuppMatrix.postRotate(degrees, c[0], c[1]);
        applyMatrix();
    }

    /**
     * Mirrors the picture about the line through its centre at rotation / 2 degrees: 180 mirrors
     * left to right, 0 top to bottom.
     */
    public void reversal(float rotation) {
        float[] c = pictureCenter();
        Matrix m = new Matrix();
        m.setRotate(-rotation / 2, c[0], c[1]);
        m.postScale(1, -1, c[0], c[1]);
        m.postRotate(rotation / 2, c[0], c[1]);
        mSuppMatrix.postConcat(m);
        applyMatrix();
    }

    private float[] pictureCenter() {
        float[] c = {0, 0};
        if (mBitmap != null) {
            c[0] = mBitmap.getWidth() / 2f;
            c[1] = mBitmap.getHeight() / 2f;
            getImageViewMatrix().mapPoints(c);
        }
        return c;
    }

    public void postRoundRadius(float xRadius, float yRadius) {
        mRoundX = xRadius;
        mRoundY = yRadius;
        invalidate();
    }

    /** Back to the fitted picture. */
    public void resetMatrix() {
        mFill = false;
        setImageBitmap(mBitmap);
    }

    /** The whole picture centred inside the view. */
    public void setSquareMode() {
        resetMatrix();
    }

    /** The picture centred, filling the view. */
    public void setFillMode() {
        mFill = true;
        mSuppMatrix.reset();
        updateBaseMatrix();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        updateBaseMatrix();
    }

    private void updateBaseMatrix() {
        mBaseMatrix.reset();
        if (mBitmap != null && getWidth() > 0 && getHeight() > 0) {
            float bw = mBitmap.getWidth();
            float bh = mBitmap.getHeight();
            float scale = 1;
            if (mFill) {
                scale = Math.max(getWidth() / bw, getHeight() / bh);
            } else if (mDisplayType == DisplayType.FIT_TO_SCREEN) {
                scale = Math.min(getWidth() / bw, getHeight() / bh);
            }
            mBaseMatrix.setScale(scale, scale);
            mBaseMatrix.postTranslate((getWidth() - bw * scale) / 2, (getHeight() - bh * scale) / 2);
        }
        applyMatrix();
    }

    protected void applyMatrix() {
        setImageMatrix(getImageViewMatrix());
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if ((mRoundX > 0 || mRoundY > 0) && mBitmap != null) {
            // The corners are cut on the picture as it lies on screen; the radii are in view pixels.
            Matrix m = getImageViewMatrix();
            float s = scaleOf(m);
            Path path = new Path();
            path.addRoundRect(new RectF(0, 0, mBitmap.getWidth(), mBitmap.getHeight()),
                    mRoundX / s, mRoundY / s, Path.Direction.CW);
            path.transform(m);
            canvas.save();
            canvas.clipPath(path);
            super.onDraw(canvas);
            canvas.restore();
        } else {
            super.onDraw(canvas);
        }
    }
}
