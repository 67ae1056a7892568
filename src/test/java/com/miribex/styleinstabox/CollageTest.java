/*
 * Robolectric tests of the collage flow. The first test stores two pictures in the media store and
 * picks them in CollagePhotoSelectorActivity. It then checks the order of the "uris" handed to
 * CollageActivity and how the cells lie before and after another template is tapped. The second
 * test starts CollageActivity directly and checks that an edit tool changes only the tapped cell.
 * The third checks that an empty list shows a message and finishes. start() and render() both run
 * queued main-looper work first.
 */
package com.miribex.styleinstabox;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ContentValues;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.miribex.styleinstabox.activity.CollageActivity;
import com.miribex.styleinstabox.activity.CollagePhotoSelectorActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class CollageTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void pickedPhotosMakeACollageWhoseTemplateCanChange() throws Exception {
        // Two 60 by 60 PNG pictures are written through the content resolver so the selector's
        // grid has them to show.
        for (String name : new String[]{"a", "b"}) {
            ContentValues values = new ContentValues();
            values.put(MediaStore.Images.Media.DISPLAY_NAME, name + ".png");
            values.put(MediaStore.Images.Media.MIME_TYPE, "image/png");
            Uri uri = app.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
            OutputStream out = app.getContentResolver().openOutputStream(uri);
            TestPictures.quarters(60, 60).compress(Bitmap.CompressFormat.PNG, 100, out);
            out.close();
        }
        CollagePhotoSelectorActivity selector = Robolectric.buildActivity(CollagePhotoSelectorActivity.class,
                new Intent(app, CollagePhotoSelectorActivity.class)).setup().get();
        idle();
        ViewGroup grid = selector.findViewById(R.id.container);
        ViewGroup bar = selector.findViewById(R.id.choose_list);
        // The assert below expects item 1 then item 0: the second tap on grid item 1 adds a
        // repeat, and tapping the chosen bar's third entry takes it away again.
        grid.getChildAt(1).performClick();
        grid.getChildAt(0).performClick();
        grid.getChildAt(1).performClick();
        bar.getChildAt(2).performClick();
        selector.findViewById(R.id.btn_done).performClick();
        // Done must have started the next screen; its intent is read back here rather than
        // launched.
        Intent next = shadowOf(selector).getNextStartedActivity();
        assertEquals(CollageActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(Arrays.asList(((AdapterView<?>) grid).getItemAtPosition(1).toString(),
                ((AdapterView<?>) grid).getItemAtPosition(0).toString()), next.getStringArrayListExtra("uris"));

        CollageActivity collage = start(next);
        FrameLayout view = collage.findViewById(R.id.collage_view);
        assertEquals(2, view.getChildCount());
        View first = view.getChildAt(0), second = view.getChildAt(1);
        // In the default template the cells are portrait and side by side.
        assertTrue(first.getWidth() < first.getHeight() && second.getLeft() > first.getRight());
        ViewGroup items = (ViewGroup) ((ViewGroup) collage.findViewById(R.id.horizontalListView22)).getChildAt(0);
        // The list's first child holds the template items. Item 1 stacks the cells, so after the
        // layout pass run by idle() the first cell is landscape and the second lies below it.
        items.getChildAt(1).performClick();
        idle();
        assertTrue(first.getWidth() > first.getHeight() && second.getTop() > first.getBottom());
    }

    @Test
    public void editToolChangesOnlyTheTappedCell() throws Exception {
        Intent intent = new Intent(app, CollageActivity.class);
        // Two 100 by 100 pictures are passed straight in the intent, skipping the selector.
        intent.putStringArrayListExtra("uris", new ArrayList<>(Arrays.asList(
                TestPictures.pictureUri(app, "p1", 100, 100).toString(),
                TestPictures.pictureUri(app, "p2", 100, 100).toString())));
        CollageActivity collage = start(intent);
        FrameLayout view = collage.findViewById(R.id.collage_view);
        View first = view.getChildAt(0), second = view.getChildAt(1);
        Bitmap before = render(view);
        first.performClick();
        assertEquals(View.VISIBLE, collage.findViewById(R.id.collage_edit_bar).getVisibility());
        collage.findViewById(R.id.item_mirrorH).performClick();
        Bitmap after = render(view);
        // A point a quarter of the way into a cell falls in that picture's top left quarter; the
        // same y is used for the second cell.
        int x1 = first.getLeft() + first.getWidth() / 4, y = first.getTop() + first.getHeight() / 4;
        int x2 = second.getLeft() + second.getWidth() / 4;
        // Both points are red before; after the horizontal mirror only the first turns blue, so
        // the second cell is left as it was.
        assertEquals(0xFFFF0000, before.getPixel(x1, y));
        assertEquals(0xFF0000FF, after.getPixel(x1, y));
        assertEquals(0xFFFF0000, after.getPixel(x2, y));
        // Turned left, the mirrored picture's top right (red) comes to the top left.
        collage.findViewById(R.id.item_left90).performClick();
        assertEquals(0xFFFF0000, render(view).getPixel(x1, y));
        // Square mode shows the whole picture, so the cell's top is left to the white background.
        collage.findViewById(R.id.item_square).performClick();
        assertEquals(0xFFFFFFFF, render(view).getPixel(x1, first.getTop() + 2));
    }

    @Test
    public void noPhotosShowsAMessageAndFinishes() {
        Intent intent = new Intent(app, CollageActivity.class);
        intent.putStringArrayListExtra("uris", new ArrayList<String>());
        CollageActivity collage = Robolectric.buildActivity(CollageActivity.class, intent).setup().get();
        assertTrue(collage.isFinishing());
        assertEquals(app.getString(R.string.collage_no_photos), ShadowToast.getTextOfLatestToast());
    }

    /**
     * Polls up to 200 times, 10 ms apart and idling the looper each time, until every cell's
     * ImageView has a drawable. With no cells the check passes at once. On timeout it returns
     * anyway, and the asserts after it then fail.
     */
    private CollageActivity start(Intent intent) throws InterruptedException {
        CollageActivity collage = Robolectric.buildActivity(CollageActivity.class, intent).setup().get();
        ViewGroup view = collage.findViewById(R.id.collage_view);
        for (int i = 0; i < 200; i++) {
            idle();
            boolean loaded = true;
            for (int c = 0; c < view.getChildCount(); c++) {
                loaded &= ((ImageView) view.getChildAt(c)).getDrawable() != null;
            }
            if (loaded) {
                break;
            }
            Thread.sleep(10);
        }
        return collage;
    }

    /**
     * Runs pending layout first, then draws the whole view tree into a bitmap of the view's own
     * size. Pixels are therefore in the view's coordinates, the ones getLeft and getTop give.
     */
    private static Bitmap render(View view) {
        idle();
        Bitmap bmp = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bmp));
        return bmp;
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }
}
