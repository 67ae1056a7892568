/*
 * Lays out one image cell per incoming photo inside a square FrameLayout. Each cell loads its
 * photo asynchronously at up to 960 px and places it once both the bitmap and its own size are
 * known. The chosen LibTemplateRes supplies fractional rects, which setTemplate turns into pixel
 * sizes and margins; the template bar calls it again on every change. The cell tapped last is the
 * edit bar's target, and its actions change that cell's ops, zoom or fit mode, then redraw it.
 * Sharing renders the frame into a 960 px square passed to saveAndShare.
 */
package com.miribex.styleinstabox.activity;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.miribex.styleinstabox.R;
import com.miribex.styleinstabox.activity.part.Bar_BMenu_CollageTemplate;
import com.miribex.styleinstabox.activity.part.Bar_BMenu_Edit;
import com.miribex.styleinstabox.resource.collage.TemplateManager;
import com.miribex.styleinstabox.widget.ToolsView;

import org.aurona.lib.bitmap.AsyncBitmapCropExecute;
import org.aurona.lib.bitmap.OnBitmapCropListener;
import org.aurona.lib.collagelib.resource.LibTemplateRes;
import org.aurona.lib.resource.WBRes;
import org.aurona.lib.sysutillib.ScreenInfoUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Collage of the photos in "uris": they fill the cells of a template for their count, in order.
 * The template bar switches the layout; a tapped cell is edited with the edit bar until it is
 * tapped again.
 */
public class CollageActivity extends ActivityFather implements Bar_BMenu_Edit.OnEditBarViewListener {

    private FrameLayout collageView;
    private Bar_BMenu_CollageTemplate templateBar;
    private Bar_BMenu_Edit editBar;
    private final List<Cell> cells = new ArrayList<>();
    private Cell selected;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ArrayList<String> uris = getIntent().getStringArrayListExtra("uris");
        // With nothing to place, the screen closes before any layout is set.
        if (uris == null || uris.isEmpty()) {
            Toast.makeText(this, R.string.collage_no_photos, Toast.LENGTH_SHORT).show();
            finish();
            return;
        }
        setContentView(R.layout.activity_collage);
        collageView = (FrameLayout) findViewById(R.id.collage_view);
        // changeSize must run after collageView is found and before setTemplate, which reads the
        // width it sets.
        changeSize();
        dealAD();

        for (int i = 0; i < uris.size(); i++) {
            final Cell cell = new Cell(this);
            cell.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Tapping the selected cell deselects it and hides the edit bar; tapping
                    // another cell moves the selection to it.
                    selected = selected == cell ? null : cell;
                    editBar.setVisibility(selected == null ? View.GONE : View.VISIBLE);
                }
            });
            cells.add(cell);
            collageView.addView(cell);
            // Photos may finish loading in any order, but each callback writes only to its own
            // cell, so the cell order still follows uris.
            AsyncBitmapCropExecute.asyncBitmapCrop(this, Uri.parse(uris.get(i)), 960, new OnBitmapCropListener() {
                @Override
                public void onBitmapCropFinish(Bitmap bmp) {
                    cell.setBitmap(bmp);
                }
            });
        }

        // Templates are chosen for the photo count, and the first one is applied at once so the
        // cells have a size before any photo arrives.
        TemplateManager manager = new TemplateManager(this, uris.size());
        setTemplate(manager.getRes(0));
        templateBar = (Bar_BMenu_CollageTemplate) findViewById(R.id.collage_template_bar);
        templateBar.setManager(manager);
        templateBar.mListener = new Bar_BMenu_CollageTemplate.OnTemplateChangedListener() {
            @Override
            public void TemplateChanged(Bitmap iconBitmap, WBRes template) {
                // The bar hands back a WBRes; the cast relies on the manager holding only
                // LibTemplateRes.
                setTemplate((LibTemplateRes) template);
            }
        };
        editBar = (Bar_BMenu_Edit) findViewById(R.id.collage_edit_bar);
        editBar.setOnEditBarViewListener(this);
        // The shared tools bar says Reset (the mirror's use); here the tool turns the photo left.
        ((TextView) editBar.findViewById(R.id.item_left90)).setText(R.string.tool_left90);
        findViewById(R.id.btn_collage_share).setOnClickListener(new shareClickListener());
    }

    @Override
    protected void changeSize() {
        // The square collage takes the screen width, or the height left by the bars if that is less.
        int bars = SysConfig.isPadScreenMode(this) ? 290 : 240;
        // e.g. a 1080 px wide, 640 dp tall phone at 3x allows (640 - 240) × 3 = 1200 px of height,
        // so the side is 1080.
        int side = Math.min(ScreenInfoUtil.screenWidth(this),
                ScreenInfoUtil.dip2px(this, ScreenInfoUtil.screenHeightDp(this) - bars));
        collageView.getLayoutParams().width = side;
        collageView.getLayoutParams().height = side;
    }

    /** Places cell i on the template's rect i, inset by a 1% border. */
    private void setTemplate(LibTemplateRes template) {
        // The side in px set by changeSize; the template's rects are fractions of it.
        int side = collageView.getLayoutParams().width;
        // e.g. side 1080 gives a 10 px gap: a rect from 0 to 0.5 becomes left margin 10 and width
        // 540 - 20 = 520, which leaves 20 px between neighbouring cells.
        int gap = side / 100;
        for (int i = 0; i < cells.size(); i++) {
            // The template must hold at least cells.size() rects.
            RectF r = template.getCells().get(i);
            int left = Math.round(r.left * side), top = Math.round(r.top * side);
            FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
                    Math.round(r.right * side) - left - 2 * gap, Math.round(r.bottom * side) - top - 2 * gap);
            lp.leftMargin = left + gap;
            lp.topMargin = top + gap;
            cells.get(i).setLayoutParams(lp);
        }
    }

    @Override
    public void onEditItemClick(int index, ToolsView.EFITMODE mode) {
        switch (index) {
            case Bar_BMenu_Edit.ZOOM:
                // Zoom steps multiply, so a ZOOM followed by a NARROW gives back the previous
                // zoom.
                selected.zoom *= 1.1f;
                break;
            case Bar_BMenu_Edit.NARROW:
                selected.zoom /= 1.1f;
                break;
            case Bar_BMenu_Edit.RIGHT90:
                // Turns and flips go into ops, which update applies about the bitmap's centre, so
                // they never move the photo off the cell.
                selected.ops.postRotate(90);
                break;
            case Bar_BMenu_Edit.LEFT90:
                selected.ops.postRotate(-90);
                break;
            case Bar_BMenu_Edit.MIRRORH:
                selected.ops.postScale(-1, 1);
                break;
            case Bar_BMenu_Edit.MIRRORV:
                selected.ops.postScale(1, -1);
                break;
            case Bar_BMenu_Edit.FITMODE:
                // Square mode fits the whole photo inside the cell; otherwise the photo fills the
                // cell and is cropped.
                selected.square = mode == ToolsView.EFITMODE.SQUARE;
                break;
        }
        // update rebuilds the whole image matrix from ops, zoom and square.
        selected.update();
    }

    @Override
    public void progressChanged(int progress, int max) {
    }

    @Override
    public void onEditBarDisappear() {
    }

    protected class shareClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            if (!isSharing()) {
                // The shared image is always 960 × 960 px whatever the screen size; the canvas
                // scale draws the frame's views at that size.
                Bitmap bmp = Bitmap.createBitmap(960, 960, Bitmap.Config.ARGB_8888);
                Canvas canvas = new Canvas(bmp);
                // e.g. a 1080 px frame gives a scale of about 0.89 on each axis.
                canvas.scale(960f / collageView.getWidth(), 960f / collageView.getHeight());
                collageView.draw(canvas);
                saveAndShare(bmp);
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Null when onCreate finished early for lack of photos.
        if (templateBar != null) {
            templateBar.dispose();
        }
    }

    /**
     * A cell's photo: scaled to fill the cell (or, in square mode, to show all of it), turned and
     * mirrored by ops about its centre, then zoomed.
     */
    static class Cell extends ImageView {
        Bitmap bitmap;
        /**
         * Holds rotations and flips only; placement and scale are recomputed in update.
         */
        final Matrix ops = new Matrix();
        float zoom = 1;
        boolean square = false;

        Cell(Context context) {
            super(context);
            setScaleType(ScaleType.MATRIX);
        }

        void setBitmap(Bitmap bmp) {
            bitmap = bmp;
            setImageBitmap(bmp);
            update();
        }

        void update() {
            // Nothing can be placed until the bitmap has arrived and the cell has been laid out;
            // onSizeChanged calls back in once it is.
            if (bitmap == null || getWidth() == 0) {
                return;
            }
            float w = bitmap.getWidth(), h = bitmap.getHeight();
            Matrix m = new Matrix();
            // Centres the bitmap on the origin so that ops turns and flips it about its middle.
            m.setTranslate(-w / 2, -h / 2);
            m.postConcat(ops);
            RectF r = new RectF(0, 0, w, h);
            // The bounds after ops: a 90 degree turn swaps width and height, and the scale below
            // must use the swapped values.
            m.mapRect(r);
            float sx = getWidth() / r.width(), sy = getHeight() / r.height();
            // e.g. a 960×640 bitmap in a 520×520 cell gives sx 0.54 and sy 0.81. Fill takes 0.81
            // and crops the sides; square mode takes 0.54 and shows the whole photo.
            float s = (square ? Math.min(sx, sy) : Math.max(sx, sy)) * zoom;
            m.postScale(s, s);
            // Moves the scaled centre to the cell's centre.
            m.postTranslate(getWidth() / 2f, getHeight() / 2f);
            setImageMatrix(m);
        }

        @Override
        protected void onSizeChanged(int w, int h, int oldw, int oldh) {
            super.onSizeChanged(w, h, oldw, oldh);
            // The first layout gives the cell its size, so a bitmap that arrived earlier is placed
            // now.
            update();
        }
    }
}
