/*
 * Robolectric tests of the filters, both in SizeActivity's filter panel and in EditorActivity.
 * They cover a single filter, stacking with "+", popping with delete, the mix seek bar, and the fx
 * round trip from the size editor through the editor and back. Colours are read at (10, 10), in
 * the red top left quarter of the test pictures, and compared with a small tolerance.
 */
package com.miribex.styleinstabox;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.SeekBar;

import com.miribex.styleinstabox.Application.InstaBoxApplication;
import com.miribex.styleinstabox.activity.EditorActivity;
import com.miribex.styleinstabox.activity.SizeActivity;
import com.miribex.styleinstabox.view.SizeViewRename;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class FilterTest {

    // Filter list positions (FilterManager): 1 Sepia, 2 B&W.
    private static void tapItem(Activity activity, int listId, int pos) {
        ((ViewGroup) ((ViewGroup) activity.findViewById(listId)).getChildAt(0)).getChildAt(pos).performClick();
    }

    /**
     * Passes when each channel is within 3 of the expected value. For example, (98, 90, 70) meets
     * (100, 89, 69), but a red of 96 would not. The message shows the actual colour in hex.
     */
    private static void assertRgb(int r, int g, int b, int color) {
        assertTrue(Integer.toHexString(color), Math.abs(Color.red(color) - r) <= 3
                && Math.abs(Color.green(color) - g) <= 3 && Math.abs(Color.blue(color) - b) <= 3);
    }

    // Opens the size editor on a 200x200 picture and waits for its decoding (the progress dialog).
    private SizeActivity openSize() throws Exception {
        Intent it = new Intent(RuntimeEnvironment.getApplication(), SizeActivity.class);
        it.putExtra("uri", TestPictures.pictureUri(RuntimeEnvironment.getApplication(), "filter", 200, 200).toString());
        SizeActivity size = Robolectric.buildActivity(SizeActivity.class, it).setup().get();
        // Polling ends when the progress dialog hides, or after 300 tries 10 ms apart.
        for (int i = 0; i < 300 && ShadowDialog.getLatestDialog().isShowing(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return size;
    }

    // The picture shown by the size view, once a rendering has answered.
    private static Bitmap rendered(SizeActivity size) throws Exception {
        SizeViewRename view = (SizeViewRename) size.findViewById(R.id.size);
        // dst stays null until the size view has a rendered picture; after 300 tries it is
        // returned as it is, null included.
        for (int i = 0; i < 300 && view.dst == null; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return view.dst;
    }

    @Test
    public void filterPanelRendersPicture() throws Exception {
        SizeActivity size = openSize();
        size.findViewById(R.id.item_filter).performClick();
        tapItem(size, R.id.filter_listview, 1);
        Bitmap dst = rendered(size);
        // The rendering keeps the 200 pixel width of the picture.
        assertEquals(200, dst.getWidth());
        assertRgb(100, 89, 69, dst.getPixel(10, 10));
    }

    @Test
    public void fxRoundTripReturnsEditedPicture() throws Exception {
        SizeActivity size = openSize();
        size.findViewById(R.id.item_fx).performClick();
        // item_fx only starts EditorActivity; the test builds it from that intent and later hands
        // its result back by hand.
        Intent fx = shadowOf(size).getNextStartedActivity();
        EditorActivity editor = Robolectric.buildActivity(EditorActivity.class, fx).setup().get();
        tapItem(editor, R.id.editorbmenu_filter_listview, 2);
        editor.findViewById(R.id.editor_ok).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(editor).getResultCode());
        // The result is delivered with no data intent, yet the check below still expects the grey
        // of red, 54.
        shadowOf(size).receiveResult(fx, Activity.RESULT_OK, null);
        shadowOf(Looper.getMainLooper()).idle();
        assertRgb(54, 54, 54, rendered(size).getPixel(10, 10));
    }

    private EditorActivity openEditor(Bitmap picture) {
        // The source picture goes in through the static swap bitmap, which is set before the
        // activity is built.
        InstaBoxApplication.setSwapBitmap(picture);
        Intent it = new Intent(RuntimeEnvironment.getApplication(), EditorActivity.class);
        it.putExtra("OnSrcBitmapEdit", true);
        return Robolectric.buildActivity(EditorActivity.class, it).setup().get();
    }

    private static int shownRed(EditorActivity editor) {
        ImageView image = (ImageView) editor.findViewById(R.id.editor_image);
        return ((BitmapDrawable) image.getDrawable()).getBitmap().getPixel(10, 10);
    }

    @Test
    public void editorStacksAndPopsFilters() {
        EditorActivity editor = openEditor(TestPictures.quarters(100, 100));
        tapItem(editor, R.id.editorbmenu_filter_listview, 1);
        assertRgb(100, 89, 69, shownRed(editor)); // sepia of red
        // "+" adds a new layer, so the next tap stacks on sepia instead of replacing it.
        editor.findViewById(R.id.editorbmenu_filter_imageview_add).performClick();
        tapItem(editor, R.id.editorbmenu_filter_listview, 2);
        assertRgb(90, 90, 90, shownRed(editor)); // grey of sepia (grey of red alone is 54)
        // Delete drops the top layer, leaving sepia.
        editor.findViewById(R.id.editorbmenu_filter_imageview_delete).performClick();
        assertRgb(100, 89, 69, shownRed(editor));
        // Without "+" a tap replaces the current filter.
        tapItem(editor, R.id.editorbmenu_filter_listview, 2);
        assertRgb(54, 54, 54, shownRed(editor));
    }

    @Test
    public void mixBlendsOriginalAndFiltered() {
        Bitmap picture = TestPictures.quarters(100, 100);
        EditorActivity editor = openEditor(picture);
        tapItem(editor, R.id.editorbmenu_filter_listview, 1);
        ((SeekBar) editor.findViewById(R.id.editorbmenu_filter_seekbar_mix)).setProgress(50);
        // Progress 50 mixes halfway: red (255, 0, 0) and sepia (100, 89, 69) average to (177.5,
        // 44.5, 34.5), which is within 3 of (178, 45, 35).
        assertRgb(178, 45, 35, shownRed(editor));
        editor.findViewById(R.id.editor_back).performClick();
        assertEquals(Activity.RESULT_CANCELED, shadowOf(editor).getResultCode());
        // Back cancels, and the caller's picture is neither recycled nor changed.
        assertTrue(!picture.isRecycled() && picture.getPixel(10, 10) == Color.RED);
    }
}
