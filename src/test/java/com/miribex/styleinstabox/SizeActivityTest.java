/*
 * Robolectric tests of SizeActivity on a 360 by 640 dp screen at xxhdpi, which is 1080 by 1920
 * pixels, so the square is 1080 pixels. They open a 1200 by 600 picture. They then check the
 * blurred background, effects, edit moves, background colours and textures, picking a colour by
 * touch, and the back key. open() keeps the activity, size view and picture view in fields. Every
 * tap helper runs the main looper so the change is applied before the asserts.
 */
package com.miribex.styleinstabox;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.miribex.styleinstabox.activity.SizeActivity;
import com.miribex.styleinstabox.view.SizeViewRename;

import it.sephiroth.android.library.imagezoom.ImageViewTouch;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public class SizeActivityTest {

    private SizeActivity activity;
    private SizeViewRename sizeView;
    private ImageViewTouch pic;

    // Opens the editor on a 1200x600 picture; it lands as 960x480, fitted 1080x540 in the square.
    private void open() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        Intent intent = new Intent(context, SizeActivity.class)
                .putExtra("uri", TestPictures.pictureUri(context, "size", 1200, 600).toString());
        activity = Robolectric.buildActivity(SizeActivity.class, intent).setup().get();
        sizeView = activity.findViewById(R.id.size);
        pic = activity.findViewById(R.id.img_pic);
        waitFor(() -> pic.getImageBitmap() != null);
    }

    /**
     * Polls up to 300 times, 10 ms apart, then asserts, so a wait that times out fails here and
     * not in a later check.
     */
    private void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 300 && !done.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(done.getAsBoolean());
    }

    // The n-th item of a list panel.
    private void clickItem(int listId, int n) {
        ViewGroup items = (ViewGroup) ((ViewGroup) activity.findViewById(listId)).getChildAt(0);
        items.getChildAt(n).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void click(int id) {
        activity.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void opensPictureOnBlurredBackground() throws Exception {
        open();
        assertEquals(960, pic.getImageBitmap().getWidth());
        assertEquals(480, pic.getImageBitmap().getHeight());
        // The red | blue edge of the 400x400 background is blurred into a mix.
        Bitmap bg = ((BitmapDrawable) sizeView.backgroundDrawable).getBitmap();
        // (200, 100) lies on the red and blue border of the blurred background, so both channels
        // show.
        int mix = bg.getPixel(200, 100);
        assertTrue(Color.red(mix) > 40 && Color.blue(mix) > 40);

        // At 360 the 2:1 picture fills the width and is 180 high, centred from y 90 to 270. So
        // (90, 135) falls in its red top left quarter, (270, 225) in its yellow bottom right, and
        // (180, 20) in the background band above.
        Bitmap out = sizeView.getSizeBitmap(360);
        assertEquals(Color.RED, out.getPixel(90, 135));
        assertEquals(Color.YELLOW, out.getPixel(270, 225));
        int band = out.getPixel(180, 20);
        assertTrue(Color.red(band) > 40 && Color.blue(band) > 40);
    }

    @Test
    public void noUriWarnsAndFinishes() {
        Context context = RuntimeEnvironment.getApplication();
        ActivityController<SizeActivity> controller =
                Robolectric.buildActivity(SizeActivity.class, new Intent(context, SizeActivity.class)).create();
        assertEquals(context.getString(R.string.warning_no_image), ShadowToast.getTextOfLatestToast());
        assertTrue(controller.get().isFinishing());
        controller.destroy();
    }

    @Test
    public void effectsChangeRender() throws Exception {
        open();
        clickItem(R.id.sizeeffect_list, 1); // Black
        waitFor(() -> sizeView.dst != null);
        Bitmap out = sizeView.getSizeBitmap(360);
        assertEquals(Color.BLACK, out.getPixel(180, 20));
        assertEquals(Color.RED, out.getPixel(90, 135));

        clickItem(R.id.sizeeffect_list, 3); // Shadow: white background, a shadow round the picture
        // Waiting for dst's height to change from 480 tells when the shadow rendering has replaced
        // the old one.
        waitFor(() -> sizeView.dst.getHeight() != 480);
        out = sizeView.getSizeBitmap(360);
        assertEquals(Color.WHITE, out.getPixel(180, 20));
        int shadow = out.getPixel(180, 91);
        // The shadow pixel is grey: darker than white, with equal red and blue.
        assertTrue(Color.red(shadow) < 240 && Color.red(shadow) == Color.blue(shadow));
    }

    @Test
    public void rotateMirrorAndZoomMoveThePicture() throws Exception {
        open();
        click(R.id.item_edit);
        click(R.id.item_right);
        float[] corner = {0, 0};
        pic.getImageViewMatrix().mapPoints(corner);
        // Fitted at 1080 by 540, the picture's corner starts at (0, 270); turning right about the
        // centre (540, 540) takes it to (810, 0).
        assertEquals(810, corner[0], 0.5f);
        assertEquals(0, corner[1], 0.5f);

        click(R.id.item_mirrorH);
        corner = new float[]{0, 0};
        pic.getImageViewMatrix().mapPoints(corner);
        // The horizontal mirror takes x 810 to 1080 - 810 = 270.
        assertEquals(270, corner[0], 0.5f);
        assertEquals(0, corner[1], 0.5f);

        click(R.id.item_mirrorV);
        corner = new float[]{0, 0};
        pic.getImageViewMatrix().mapPoints(corner);
        assertEquals(270, corner[0], 0.5f);
        // The vertical mirror takes y 0 to 1080.
        assertEquals(1080, corner[1], 0.5f);

        click(R.id.item_enlarge);
        // One enlarge scales by 1.1.
        assertEquals(1.1f, pic.getScale(), 0.001f);
    }

    @Test
    public void backgroundColourAndVeinsReachRender() throws Exception {
        open();
        click(R.id.item_background);
        clickItem(R.id.bg_list, 3);
        // Item 3 of the colour list fills the band with this colour.
        int colour = 0xFFF44336;
        assertEquals(colour, sizeView.getSizeBitmap(360).getPixel(180, 20));

        click(R.id.bg_veins);
        clickItem(R.id.bg_list, 1);
        Bitmap out = sizeView.getSizeBitmap(360);
        // The texture tiles 60 px: a tinted dot in the middle of each tile, the colour around it.
        assertNotEquals(out.getPixel(30, 30), out.getPixel(1, 1));
        assertTrue(Color.red(out.getPixel(30, 30)) > Color.green(out.getPixel(30, 30)));

        clickItem(R.id.bg_list, 0); // veins "" = none
        // Removing the texture brings back the plain colour chosen before.
        assertEquals(colour, sizeView.getSizeBitmap(360).getPixel(180, 20));
    }

    @Test
    public void strawPicksBackgroundColourFromPicture() throws Exception {
        open();
        sizeView.setStrawable(true);
        // In view pixels the picture spans y 270 to 810. So (270, 405) lies in its red top left
        // quarter, and red becomes the background colour.
        sizeView.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 270, 405, 0));
        assertEquals(Color.RED, sizeView.getSizeBitmap(360).getPixel(180, 20));
    }

    @Test
    public void backKeyClosesPanelThenFinishes() throws Exception {
        open();
        click(R.id.item_sticker);
        View root = activity.findViewById(R.id.root_layout);
        // The sticker panel is one extra child of root_layout. The first back press removes it,
        // and only a second one finishes the activity.
        int withPanel = ((ViewGroup) root).getChildCount();
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals(withPanel - 1, ((ViewGroup) root).getChildCount());
        assertFalse(activity.isFinishing());
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(activity.isFinishing());
    }
}
