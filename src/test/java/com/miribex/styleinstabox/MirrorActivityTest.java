/*
 * Robolectric tests of MirrorActivity on a 240 by 160 picture. They cover the default mode,
 * picking the third of five modes, rotating right then left, and starting without a uri. open()
 * polls until the mirror image has a drawable, and at() reads a pixel at a fraction of whatever
 * bitmap is shown.
 */
package com.miribex.styleinstabox;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.miribex.styleinstabox.activity.MirrorActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MirrorActivityTest {

    private MirrorActivity open() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MirrorActivity.class);
        intent.putExtra("uri", TestPictures.pictureUri(RuntimeEnvironment.getApplication(), "mirror", 240, 160).toString());
        MirrorActivity activity = Robolectric.buildActivity(MirrorActivity.class, intent).setup().get();
        // Up to 200 tries, 10 ms apart, running the main looper each time.
        for (int i = 0; i < 200 && shown(activity) == null; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return activity;
    }

    private Bitmap shown(MirrorActivity activity) {
        BitmapDrawable d = (BitmapDrawable) ((ImageView) activity.findViewById(R.id.mirror_image)).getDrawable();
        return d == null ? null : d.getBitmap();
    }

    // Pixel at a fraction of the rendered square.
    private int at(MirrorActivity activity, float fx, float fy) {
        Bitmap b = shown(activity);
        // Fractions scale by the shown bitmap's own size; for example, 0.75 of a 160 wide square
        // is x 120. The checks therefore hold whatever size the mode renders.
        return b.getPixel((int) (fx * b.getWidth()), (int) (fy * b.getHeight()));
    }

    @Test
    public void modePickMirrorsTopOverBottom() throws Exception {
        MirrorActivity activity = open();
        // First mode: left half kept and mirrored to the right.
        assertEquals(Color.RED, at(activity, 0.75f, 0.25f));
        ViewGroup items = (ViewGroup) ((ViewGroup) activity.findViewById(R.id.horizontalListView22)).getChildAt(0);
        assertEquals(5, items.getChildCount());
        items.getChildAt(2).performClick();
        Bitmap b = shown(activity);
        // This mode renders a square 160 wide, the picture's height.
        assertEquals(160, b.getWidth());
        for (float fy : new float[] {0.1f, 0.3f}) {
            for (float fx : new float[] {0.2f, 0.8f}) {
                // Each sampled pixel in the top half equals its reflection across the middle: rows
                // 0.1 and 0.3 against rows 0.9 and 0.7.
                assertEquals(at(activity, fx, fy), at(activity, fx, 1 - fy));
            }
        }
        // Bottom right shows blue, the same as its reflection at top right.
        assertEquals(Color.BLUE, at(activity, 0.75f, 0.75f));
    }

    @Test
    public void rotateThenRecover() throws Exception {
        MirrorActivity activity = open();
        Bitmap before = shown(activity);
        activity.findViewById(R.id.item_right90).performClick();
        // Rotated right: the green bottom-left quarter is now top left.
        assertEquals(Color.GREEN, at(activity, 0.25f, 0.25f));
        assertEquals(Color.YELLOW, at(activity, 0.75f, 0.75f));
        activity.findViewById(R.id.item_left90).performClick();
        // Turning right then left gives back the same pixels, compared with sameAs.
        assertTrue(before.sameAs(shown(activity)));
    }

    @Test
    public void noUriFinishes() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MirrorActivity.class);
        // Only create() runs, and the missing uri is already handled there, with the toast and the
        // finish.
        MirrorActivity activity = Robolectric.buildActivity(MirrorActivity.class, intent).create().get();
        assertEquals(activity.getString(R.string.warning_no_image), ShadowToast.getTextOfLatestToast());
        assertTrue(activity.isFinishing());
    }
}
