/*
 * Shows an editable picture over two stacked background layers, runs effects on it in the
 * background, and exports the composed result as a square bitmap. The unprocessed picture is kept
 * in src, and the displayed result of filter, vignette, border and shadow is kept in dst; the two
 * fields may point to the same bitmap. A new background goes onto the top layer and fades in; when
 * the fade ends, the bottom layer takes the same drawable so the next fade starts from it. Call
 * setPictureImageBitmap before any effect setter, because updateImagePic only works from src. A
 * color picker samples a snapshot made by createViewCanvas, and onColorChanged writes the picked
 * color back as the background.
 */
package com.miribex.styleinstabox.view;

import android.animation.ArgbEvaluator;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.miribex.styleinstabox.R;

import it.sephiroth.android.library.imagezoom.ImageViewTouch;
import it.sephiroth.android.library.imagezoom.ImageViewTouchBase;

import org.aurona.lib.filter.listener.OnFilterFinishedListener;
import org.aurona.lib.filter.listener.OnPostFilteredListener;
import org.aurona.lib.resource.WBRes;
import org.aurona.lib.widget.colorstraw.ColorStraw;
import org.aurona.lib.widget.listener.OnViewColorChangedListener;
import org.aurona.lib.widget.pointer.TouchPointView;

public class SizeViewRename extends RelativeLayout implements ColorStraw.OnStrawingListener, OnViewColorChangedListener {
    /**
     * Starting color for animatorColor and the color both layers get when a new picture is set;
     * only onColorChanged changes it.
     */
    public int backgroundColor = Color.WHITE;
    public Drawable backgroundDrawable;
    private ImageViewTouch img_pic;
    private ImageView bg_bottom;
    private ImageView bg_top;
    private TouchPointView img_pointer;

    /**
     * Unprocessed picture and the input for every effect run; this view owns it and recycles it
     * when it is replaced.
     */
    private Bitmap src;

    /**
     * Displayed result of the last effect run, possibly with a shadow frame; getSizeBitmap and
     * createViewCanvas prefer it over src while it is not recycled.
     */
    public Bitmap dst;
    private Context mContext;

    /**
     * The current effect resources, kept so that each change is reapplied together with the
     * others; recyclePic clears them.
     */
    private WBRes curVigRes;
    private WBRes curFilterRes;
    private WBRes curBorderRes;

    private OnSizeChanged sizeChanged;


    /**
     * Passed to postRoundRadius after every image update.
     */
    private float roundXRadius = 0;
    private float roundYRadius = 0;

    /**
     * When above zero, each image update wraps the result in a shadow frame of this many pixels.
     */
    private int shadowRadius = 0;

    public SizeViewRename(Context context) {
        super(context);
        mContext = context;
        initView();
    }

    public SizeViewRename(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        initView();
    }

    public SizeViewRename(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mContext = context;
        initView();
    }

    /**
     * Inflates the child views into this layout and finds the two background layers, the zoomable
     * picture (fit to screen, at most 3x zoom) and the pointer used by the color picker.
     */
    private void initView() {
        LayoutInflater inflater = (LayoutInflater) getContext()
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.view_sizerename,
                this, true);

        bg_bottom = (ImageView) findViewById(R.id.img_bgTemp);
        bg_top = (ImageView) findViewById(R.id.img_bg);

        img_pic = (ImageViewTouch) findViewById(R.id.img_pic);
        img_pointer = (TouchPointView) findViewById(R.id.img_pointer);
        img_pic.setDisplayType(ImageViewTouchBase.DisplayType.FIT_TO_SCREEN);
        img_pic.setMaxZoom(3);

        // Default background, so that updateSquareBackground and getSizeBitmap have something to
        // draw before any background is set.
        backgroundDrawable = new ColorDrawable(Color.WHITE);

        // fadeIn is a field initializer, so it already exists here even though it is declared
        // further down. Field initializers run before the constructor body.
        fadeIn.setDuration(800);
        fadeIn.setFillAfter(true);

        fadeIn.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // When the top layer is fully faded in, the bottom layer's old bitmap is freed
                // unless it is the same bitmap the top now shows. The bottom layer is detached
                // first so it never draws a recycled bitmap.
                Drawable bgBottomDrawable = bg_bottom.getBackground();
                setBackgroudBottom(null);
                if (bgBottomDrawable instanceof BitmapDrawable) {
                    Bitmap bottomBitmap = ((BitmapDrawable) bgBottomDrawable).getBitmap();
                    if (backgroundDrawable instanceof BitmapDrawable) {
                        Bitmap topBitmap = ((BitmapDrawable) backgroundDrawable).getBitmap();
                        if (bottomBitmap != topBitmap) {
                            recycleDrawable(bgBottomDrawable);
                        }
                    } else {
                        recycleDrawable(bgBottomDrawable);
                    }
                }
                // The bottom layer now matches the top, so the next fade on the top layer starts
                // from this background.
                setBackgroudBottom(backgroundDrawable);
            }
        });
    }

    public void resetClear() {
        recyclePic();
        recycleBackgroud();
    }

    /**
     * Clears the effect resources so the next picture starts without effects, and detaches the
     * picture from the view before recycling it.
     */
    public void recyclePic() {
        curFilterRes = null;
        curBorderRes = null;
        curVigRes = null;

        img_pic.setImageBitmap(null);
        if (src != null && !src.isRecycled()) {
            src.recycle();
            src = null;
        }
        // If dst and src were the same bitmap, the isRecycled check skips a second recycle, but
        // dst keeps its reference in that case.
        if (dst != null && !dst.isRecycled()) {
            dst.recycle();
            dst = null;
        }
    }

    /**
     * Detaches both layers before freeing the background bitmap, so neither layer draws it after
     * it is recycled.
     */
    public void recycleBackgroud() {
        setBackgroudBottom(null);
        setBackgroudTop(null);
        recycleDrawable(backgroundDrawable);
        backgroundDrawable = null;
    }

    /**
     * Only bitmap-backed drawables hold memory to free; color drawables and null fall through the
     * instanceof check untouched.
     */
    public void recycleDrawable(Drawable drawable) {
        if (drawable instanceof BitmapDrawable) {
            Bitmap bmp = ((BitmapDrawable) drawable).getBitmap();
            if (bmp != null && !bmp.isRecycled()) {
                bmp.recycle();
            }
        }
    }

    /**
     * Null or recycled bitmaps are ignored. Otherwise the old picture and background are freed
     * first, which leaves backgroundDrawable null until a new one is set, and this view takes
     * ownership of bmp.
     */
    public void setPictureImageBitmap(Bitmap bmp) {
        if (bmp != null && !bmp.isRecycled()) {
            resetClear();
            src = bmp;
            img_pic.setImageBitmap(src);

            bg_bottom.setBackgroundColor(backgroundColor);
            bg_top.setBackgroundColor(backgroundColor);
        }
    }

    /**
     * Shared 800 ms fade from transparent to opaque, reused by every background change on the top
     * layer.
     */
    AlphaAnimation fadeIn = new AlphaAnimation(0, 1);

    /**
     * Does not recycle the old drawable; the bottom layer keeps showing it until the fade ends,
     * and the fade listener frees it then.
     */
    public void setSquareBackground(Drawable drawable) {
        backgroundDrawable = drawable;

        setBackgroudTop(backgroundDrawable);

        bg_top.startAnimation(fadeIn);
    }

    /**
     * A different drawable first frees the old background and clears both layers, so the fade runs
     * over an empty bottom layer. The bounds are set to the current size of this view.
     */
    public void setSquareBackgroundWithBound(Drawable drawable) {
        if (drawable != backgroundDrawable) {
            recycleBackgroud();
        }
        backgroundDrawable = drawable;
        backgroundDrawable.setBounds(0, 0, getWidth(), getHeight());

        setBackgroudTop(backgroundDrawable);

        bg_top.startAnimation(fadeIn);
    }

    /**
     * Restarts the fade with the current background sized to this view, or with white when none is
     * set.
     */
    public void updateSquareBackground() {
        if (backgroundDrawable == null) {
            backgroundDrawable = new ColorDrawable(Color.WHITE);
        }
        backgroundDrawable.setBounds(0, 0, getWidth(), getHeight());
        setSquareBackground(backgroundDrawable);
    }

    /**
     * Versions below API 16 lack setBackground, so the deprecated call is used there.
     */
    @SuppressWarnings("deprecation")
    private void setBackgroudTop(Drawable drawable) {
        if (android.os.Build.VERSION.SDK_INT < 16) {
            bg_top.setBackgroundDrawable(drawable);
        } else {
            setBackground16(bg_top, drawable);
        }
    }

    @SuppressWarnings("deprecation")
    private void setBackgroudBottom(Drawable drawable) {
        if (android.os.Build.VERSION.SDK_INT < 16) {
            bg_bottom.setBackgroundDrawable(drawable);
        } else {
            setBackground16(bg_bottom, drawable);
        }
    }

    @TargetApi(16)
    private void setBackground16(ImageView v, Drawable drawable) {
        v.setBackground(drawable);
    }

    /**
     * Below API 11 there is no ObjectAnimator, so the color is applied at once.
     */
    public void setBackgroundTopColor(int clr) {
        if (android.os.Build.VERSION.SDK_INT < 11) {
            bg_top.setBackgroundColor(clr);
        } else {
            animatorColor(clr);
        }
    }

    @TargetApi(11)
    private void animatorColor(int clr) {
        // Animates the view's backgroundColor property from backgroundColor to clr. ArgbEvaluator
        // blends each channel separately instead of treating the color as one integer. This method
        // does not update backgroundColor, so repeated calls all start from the same color.
        final ValueAnimator colorAnim = ObjectAnimator.ofInt(bg_top, "backgroundColor", backgroundColor, clr);
        colorAnim.setDuration(800L);
        colorAnim.setEvaluator(new ArgbEvaluator());
        colorAnim.start();
    }

    /**
     * Draws white, then the background stretched to the square, then the picture with its
     * on-screen matrix scaled by squareside over the view width. Example: for a view 540 wide and
     * squareside 1080, the scale is 2, so a point shown at (100, 50) lands at (200, 100). Only the
     * width is used for the scale.
     */
    public Bitmap getSizeBitmap(int squareside) {
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        Bitmap resultBitmap = Bitmap.createBitmap(squareside, squareside, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(resultBitmap);
        canvas.drawColor(Color.WHITE);
        if (backgroundDrawable != null) {
            // This sets the bounds of the shared background drawable, so they stay at squareside
            // after the method returns.
            backgroundDrawable.setBounds(0, 0, squareside, squareside);
            backgroundDrawable.draw(canvas);
        }
        // The processed picture is used when available; the original is the fallback.
        if (dst != null && !dst.isRecycled()) {
            Matrix touchMatrix = new Matrix();
            touchMatrix.set(img_pic.getImageViewMatrix());
            int viewwidth = img_pic.getWidth();
            float scale = (float) squareside / (float) viewwidth;
            touchMatrix.postScale(scale, scale);
            canvas.drawBitmap(dst, touchMatrix, paint);
            touchMatrix.postScale(1 / scale, 1 / scale);

        } else if (src != null && !src.isRecycled()) {
            Matrix touchMatrix = new Matrix();
            touchMatrix.set(img_pic.getImageViewMatrix());
            int viewwidth = img_pic.getWidth();
            float scale = (float) squareside / (float) viewwidth;
            touchMatrix.postScale(scale, scale);
            canvas.drawBitmap(src, touchMatrix, paint);
            touchMatrix.postScale(1 / scale, 1 / scale);
        }
        return resultBitmap;
    }

    public void setScale(float scale) {
        if (img_pic != null) {
            img_pic.changeScale(scale);
        }
    }

    public void setRotateDegree(float degree) {
        if (img_pic != null) {
            img_pic.changeRotation(degree);
        }
    }

    public float getSizeScale() {
        return img_pic.getScale();
    }

    public void setSizeRotationEnable(boolean Enable) {
        img_pic.SetRotationEnable(Enable);
    }

    public void setSizeScaleEnable(boolean Enable) {
        img_pic.setScaleEnabled(Enable);
    }

    public void picRotation(float rotation) {
        img_pic.postRotation(rotation);
    }

    public void reversal(float rotation) {
        img_pic.reversal(rotation);
    }

    public void Zoom(float scale) {
    }

    public void setOriginal() {
        Bitmap bt = img_pic.getImageBitmap();
        img_pic.setImageBitmap(bt);

    }


    private ColorStraw mColorStraw = null;
    private Boolean isStrawable = false;

    /**
     * Does nothing when the state is unchanged. The picker is created on first use, with this view
     * as both its strawing and color listener.
     */
    public void setStrawable(Boolean strawable) {
        if (isStrawable != strawable) {
            isStrawable = strawable;
            if (mColorStraw == null) {
                mColorStraw = new ColorStraw(mContext, img_pointer);
                mColorStraw.setListener(this, this);
            }
            // The picker samples a snapshot taken at enable time, so edits made later are not seen
            // until it is enabled again.
            if (strawable) {
                Bitmap strawBitmap = createViewCanvas();
                if (strawBitmap != null) {
                    mColorStraw.setStrawBitmap(strawBitmap);
                } else {
                    strawable = false;
                }
            }
            mColorStraw.setStrawable(strawable);
        }
    }

    @Override
    public void Stawing(Boolean strawing) {

    }

    /**
     * Renders only the picture into a bitmap the size of this view, using the same matrix as on
     * screen, so touch coordinates match pixel coordinates. Backgrounds are not included, and the
     * rest stays transparent. The draw filter adds anti-alias and bitmap filtering to every draw.
     */
    public Bitmap createViewCanvas() {
        Bitmap bitmap = null;
        bitmap = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.setDrawFilter(new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG));
        Matrix touchMatrix = new Matrix();
        touchMatrix.set(img_pic.getImageViewMatrix());
        if (dst != null && !dst.isRecycled()) {
            canvas.drawBitmap(dst, touchMatrix, null);
        } else if (src != null && !src.isRecycled()) {
            canvas.drawBitmap(src, touchMatrix, null);
        }
        return bitmap;
    }

    // background color change
    @SuppressWarnings("deprecation")
    @Override
    public void onColorChanged(int color, boolean init) {
        // With init set, the new color fades in on the top layer. Otherwise both layers switch at
        // once, and a bitmap background is detached from both layers before it is recycled.
        backgroundColor = color;
        if (init) {
            ColorDrawable colorDrawable = new ColorDrawable(color);
            setSquareBackground(colorDrawable);
        } else {
            if (backgroundDrawable instanceof BitmapDrawable) {
                setBackgroudBottom(null);
                setBackgroudTop(null);
                recycleDrawable(backgroundDrawable);
            }
            backgroundDrawable = new ColorDrawable(color);
            setBackgroudBottom(backgroundDrawable);
            setBackgroudTop(backgroundDrawable);
        }
    }

    /**
     * A null resource is ignored; otherwise the whole chain is rerun from src with the other two
     * current resources.
     */
    public void setVignette(WBRes res, OnFilterFinishedListener listener) {
        if (res != null) {
            curVigRes = res;
            updateImagePic(listener);
        }
    }

    public void setFilter(WBRes res, OnFilterFinishedListener listener) {
        if (res != null) {
            curFilterRes = res;
            updateImagePic(listener);
        }
    }

    public void setBorder(WBRes res, OnFilterFinishedListener listener) {
        if (res != null) {
            curBorderRes = res;
            updateImagePic(listener);
        }
    }

    public void setRoundCorner(float xRadius, float yRadius) {
    }

    public float getRoundCorner() {
        return roundXRadius;
    }

    /**
     * Rebuilds the image without a listener so the shadow is added or removed; zero or less
     * disables it.
     */
    public void setShadow(int radius) {
        shadowRadius = radius;
        updateImagePic(null);
    }

    public boolean getShadowed() {
        return shadowRadius > 0;
    }

    /**
     * Returns a new bitmap of the same aspect ratio as the padded image: the longer side is kept,
     * and the picture is shrunk inside an xRadius margin filled by a shadowed rectangle. Example:
     * 100x200 with radius 10 gives rate 220/120 ≈ 1.833 and width 200/1.833 + 0.5 → 109, so the
     * output is 109x200 with the picture in (10,10)-(99,190). Null, recycled or non-positive
     * radius returns src itself; the caller owns the input and the output.
     */
    public static Bitmap Shadowfilter(Bitmap src, int color, int xRadius) {
        if (src != null && !src.isRecycled()) {
            if (xRadius > 0) {

                int srcWidth = src.getWidth();
                int srcHeight = src.getHeight();
                Bitmap dst = null;
                if (srcHeight > srcWidth) {
                    float rate = (float) (xRadius * 2 + srcHeight) / (float) ((xRadius * 2 + srcWidth));
                    int width = (int) ((float) srcHeight / rate + 0.5f);
                    dst = Bitmap.createBitmap(width, srcHeight, Bitmap.Config.ARGB_8888);
                    Canvas dstCanvas = new Canvas(dst);
                    Paint paint = new Paint();
                    paint.setColor(color);
                    // A shadow of the same color as the rectangle, centred with no offset, so it
                    // spreads evenly round the picture area.
                    paint.setShadowLayer(xRadius, 0, 0, color);
                    Rect dstRect = new Rect(xRadius, xRadius, width - xRadius, srcHeight - xRadius);
                    Rect shadowRect = new Rect(dstRect);
                    dstCanvas.drawRect(shadowRect, paint);

                    // 指定图形绘制
                    paint.setShadowLayer(0, 0, 0, 0);
                    // The shadow layer was cleared just above, so the picture is drawn without a
                    // shadow, scaled into dstRect over the shadowed rectangle.
                    dstCanvas.drawBitmap(src, null, dstRect, paint);
                } else {
                    float rate = (float) (xRadius * 2 + srcHeight) / (float) (xRadius * 2 + srcWidth);
                    // Same as the other branch for wide or square input: 200x100 with radius 10
                    // gives rate 120/220 and height 200 × 0.545 + 0.5 → 109.
                    int height = (int) ((float) srcWidth * rate + 0.5f);
                    dst = Bitmap.createBitmap(srcWidth, height, Bitmap.Config.ARGB_8888);
                    Canvas dstCanvas = new Canvas(dst);
                    Paint paint = new Paint();
                    paint.setColor(color);
                    paint.setShadowLayer(xRadius, 0, 0, color);
                    Rect dstRect = new Rect(xRadius, xRadius, srcWidth - xRadius, height - xRadius);
                    Rect shadowRect = new Rect(dstRect);
                    dstCanvas.drawRect(shadowRect, paint);

                    // 指定图形绘制
                    paint.setShadowLayer(0, 0, 0, 0);
                    dstCanvas.drawBitmap(src, null, dstRect, paint);
                }
                src = dst;
            }
        }
        return src;
    }

    public void setImageBitmapWithEverythingKept(Bitmap result, final OnFilterFinishedListener listener, boolean isUpdateSrc) {
        // Detaches the current image before any bitmap is recycled. The old dst is freed unless it
        // is src, which must survive as the base for later effect runs.
        img_pic.setImageBitmapWithStatKeep(null);
        if (dst != null && !dst.isRecycled()) {
            if (dst != src) {
                dst.recycle();
            }
        }
        dst = result;
        // When set, the result also becomes the new original, and the old src is freed unless it
        // is the result itself.
        if (isUpdateSrc) {
            if (src != null && !src.isRecycled()) {
                if (src != result) {
                    src.recycle();
                }
            }
            src = result;
        }
        img_pic.setImageBitmapWithStatKeep(dst);
        // The shadow frame is built from the result; the unshadowed result is freed unless it is
        // src. A dst that is null or recycled falls back to building the frame from src.
        if (shadowRadius > 0) {
            if (dst != null && !dst.isRecycled()) {
                Bitmap sDst = Shadowfilter(dst, Color.BLACK, shadowRadius);
                img_pic.setImageBitmapWithStatKeep(null);
                if (dst != src) {
                    dst.recycle();
                }
                dst = sDst;
                img_pic.setImageBitmapWithStatKeep(dst);
            } else if (src != null && !src.isRecycled()) {
                img_pic.setImageBitmapWithStatKeep(null);
                dst = Shadowfilter(src, Color.BLACK, shadowRadius);
                img_pic.setImageBitmapWithStatKeep(dst);
            }
        }
        // Corner radii are reapplied because the image was just replaced, and the listener is
        // called only once the final bitmap is shown.
        img_pic.postRoundRadius(roundXRadius, roundYRadius);
        if (listener != null) {
            listener.postFinished();
        }
    }

    /**
     * Applies the three current resources to src asynchronously and passes the result on with
     * isUpdateSrc false, so src stays the unprocessed picture. Without a usable src, the listener
     * is called at once so that chained callers still go on.
     */
    private void updateImagePic(final OnFilterFinishedListener listener) {
        if (src != null && !src.isRecycled()) {
            AsyncSizeProcess.executeAsyncFilter(mContext, src, curFilterRes, curVigRes, curBorderRes, new OnPostFilteredListener() {
                @Override
                public void postFiltered(Bitmap result) {
                    setImageBitmapWithEverythingKept(result, listener, false);
                }
            });
        } else if (listener != null) {
            listener.postFinished();
        }
    }

    /**
     * Multiplies the current scale. Example: a current scale of 2 and a scale of 1.5 ask for 3.
     */
    public void zoom(float scale) {
        float oldScale = img_pic.getScale();
        float newScale = scale * oldScale;
        img_pic.zoomToWithoutCenter(newScale, 0);
    }

    public OnSizeChanged getSizeChanged() {
        return sizeChanged;
    }

    /**
     * Clears only the shadow and reruns the current resources. Once the result is shown, it resets
     * the picture matrix, fades in a white background and then notifies the caller.
     */
    public void resetToOriEffect(final OnFilterFinishedListener listener) {
        shadowRadius = 0;

        updateImagePic(new OnFilterFinishedListener() {
            @Override
            public void postFinished() {
                img_pic.resetMatrix();
                ColorDrawable drawable = new ColorDrawable(Color.WHITE);
                setSquareBackground(drawable);
                if (listener != null) {
                    listener.postFinished();
                }
            }
        });
    }

    /**
     * Shows the processed picture if it is still usable, otherwise the original.
     */
    public void resetImage() {
        if (dst != null && !dst.isRecycled()) {
            img_pic.setImageBitmap(dst);
        } else {
            img_pic.setImageBitmap(src);
        }
    }

    public void picToCenter() {
        img_pic.setSquareMode();
    }

    public void picFill() {
        img_pic.setFillMode();
    }

    public interface OnSizeChanged {
        public void onSizeChanged(int x, int y, int maxX, int maxY);
    }
}
