/*
 * Loads the photo asynchronously at up to 960 px behind the progress dialog, then renders it.
 * render takes the centre square, applies editMatrix and passes the square to the current
 * PuzzleRes, which makes the mirrored picture. The effect bar swaps the PuzzleRes and the shape
 * bar changes editMatrix; both redraw through showMirror and do nothing visible until the photo
 * has arrived. Sharing renders a fresh bitmap and hands it to saveAndShare, which recycles it.
 */
package com.miribex.styleinstabox.activity;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.miribex.styleinstabox.R;
import com.miribex.styleinstabox.activity.part.Bar_BMenu_EditShape;
import com.miribex.styleinstabox.activity.part.Bar_BMenu_MirrorEffect;
import com.miribex.styleinstabox.activity.part.Bar_BMenu_MirrorTemplate;
import com.miribex.styleinstabox.resource.mirror.FragmentPuzzleManager;
import com.miribex.styleinstabox.resource.mirror.PuzzleRes;

import org.aurona.lib.bitmap.AsyncBitmapCropExecute;
import org.aurona.lib.bitmap.OnBitmapCropListener;
import org.aurona.lib.resource.WBRes;

/**
 * Mirror maker: the photo ("uri") is cut to a square, edited by a matrix (rotate, zoom, flip) and
 * shown mirrored by the chosen PuzzleRes.
 */
public class MirrorActivity extends ActivityFather implements
        Bar_BMenu_MirrorTemplate.OnTemplateChangedListener,
        Bar_BMenu_EditShape.OnShapeEditBarViewListener {

    private ImageView mirrorView;
    private Bar_BMenu_MirrorEffect bar_bmenu_mirroreffect;
    private Bitmap srcBitmap;
    private PuzzleRes puzzleRes;
    // The user's edits, applied to the square photo about its centre before mirroring.
    private final Matrix editMatrix = new Matrix();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mirror);

        String uri = getIntent().getStringExtra("uri");
        // A missing or empty uri closes the screen before any view or bar is set up, so onDestroy
        // must allow for null fields.
        if (uri == null || uri.equals("")) {
            noImage();
            return;
        }
        mirrorView = (ImageView) findViewById(R.id.mirror_image);
        findViewById(R.id.vTopBack).setOnClickListener(new BtnBackOnClickListener());
        findViewById(R.id.vShare).setOnClickListener(new ShareClickListener());

        FragmentPuzzleManager manager = new FragmentPuzzleManager();
        // The first effect is already in place, so the photo shows mirrored as soon as it loads.
        puzzleRes = manager.getRes(0);
        bar_bmenu_mirroreffect = (Bar_BMenu_MirrorEffect) findViewById(R.id.bar_bmenu_mirroreffect);
        bar_bmenu_mirroreffect.setManager(manager);
        bar_bmenu_mirroreffect.mListener = this;
        ((Bar_BMenu_EditShape) findViewById(R.id.bar_bmenu_editshape)).setOnShapeEditBarViewListener(this);
        dealAD();

        // The dialog stays up until the crop callback, which dismisses it whether or not a bitmap
        // came back.
        showProcessDialog();
        AsyncBitmapCropExecute.asyncBitmapCrop(this, Uri.parse(uri), 960, new OnBitmapCropListener() {
            @Override
            public void onBitmapCropFinish(Bitmap bmp) {
                dismissProcessDialog();
                // A null bitmap means the photo could not be read, so the screen shows a toast and
                // closes.
                if (bmp == null) {
                    noImage();
                    return;
                }
                srcBitmap = bmp;
                showMirror();
            }
        });
    }

    private void noImage() {
        Toast.makeText(this, R.string.warning_no_image, Toast.LENGTH_LONG).show();
        finish();
    }

    /**
     * The centre square of the photo moved by editMatrix, mirrored by puzzleRes.
     */
    private Bitmap render() {
        int w = srcBitmap.getWidth();
        int h = srcBitmap.getHeight();
        int size = Math.min(w, h);
        Bitmap photo = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        Matrix m = new Matrix();
        // Centres the photo on the square; e.g. 960×640 gives size 640 and an x shift of -160,
        // cutting 160 px from each side.
        m.setTranslate((size - w) / 2f, (size - h) / 2f);
        // Edits come after the centring, so they pivot on the square's centre c, which
        // onShapeEditItemClick computes from the same shorter side.
        m.postConcat(editMatrix);
        new Canvas(photo).drawBitmap(srcBitmap, m, new Paint(Paint.FILTER_BITMAP_FLAG));
        // photo is recycled right after mirror returns, so out must be a separate bitmap.
        Bitmap out = puzzleRes.mirror(photo);
        photo.recycle();
        return out;
    }

    private void showMirror() {
        // Renders again from srcBitmap on every edit or effect change.
        mirrorView.setImageBitmap(render());
    }

    @Override
    public void TemplateChanged(Bitmap bmp, WBRes res) {
        puzzleRes = (PuzzleRes) res;
        // Before the photo loads, only the choice is stored; the load callback renders with it.
        if (srcBitmap != null) {
            showMirror();
        }
    }

    @Override
    public void onShapeEditBarDisappear() {
    }

    @Override
    public void onShapeEditItemClick(int index) {
        if (srcBitmap == null) {
            return;
        }
        // c is the centre of the square that render draws into and the pivot for every edit; e.g.
        // a 960×640 photo gives c = 320.
        float c = Math.min(srcBitmap.getWidth(), srcBitmap.getHeight()) / 2f;
        switch (index) {
            case Bar_BMenu_EditShape.RECOVER:
                // RECOVER discards every edit made so far.
                editMatrix.reset();
                break;
            case Bar_BMenu_EditShape.RIGHT90:
                editMatrix.postRotate(90, c, c);
                break;
            case Bar_BMenu_EditShape.ZOOM:
                // 1.25 and 0.8 are inverses, so one ZOOM and one NARROW cancel out.
                editMatrix.postScale(1.25f, 1.25f, c, c);
                break;
            case Bar_BMenu_EditShape.NARROW:
                editMatrix.postScale(0.8f, 0.8f, c, c);
                break;
            case Bar_BMenu_EditShape.MIRRORH:
                editMatrix.postScale(-1, 1, c, c);
                break;
            case Bar_BMenu_EditShape.MIRRORV:
                editMatrix.postScale(1, -1, c, c);
                break;
        }
        showMirror();
    }

    private class ShareClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            // Needs the photo; render makes a new bitmap for saveAndShare to recycle, so srcBitmap
            // stays in use.
            if (!isSharing() && srcBitmap != null) {
                saveAndShare(render());
            }
        }
    }

    @Override
    protected void onDestroy() {
        // Null when onCreate stopped early for a missing uri.
        if (bar_bmenu_mirroreffect != null) {
            bar_bmenu_mirroreffect.dispose();
        }
        if (srcBitmap != null) {
            // Recycled here because this screen made it through the crop.
            srcBitmap.recycle();
            srcBitmap = null;
        }
        super.onDestroy();
    }
}
