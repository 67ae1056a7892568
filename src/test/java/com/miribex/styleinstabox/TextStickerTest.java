/*
 * Robolectric tests that open SizeActivity on a generated picture, then add text and stickers,
 * share the result and fetch a sticker pack from a local HTTP store. Work posted from other
 * threads reaches the main looper only when it is run, so the tests pump it through idleUntil
 * until a condition holds. open must come first in each editor test, because it waits for the
 * picture to load. started consumes the recorded activity start that it returns.
 */
package com.miribex.styleinstabox;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.*;
import android.graphics.*;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.view.*;
import android.widget.*;

import com.miribex.styleinstabox.activity.*;
import com.miribex.styleinstabox.widget.label.ISShowTextStickerView;
import com.sun.net.httpserver.HttpServer;

import org.aurona.lib.store.StickerStoreServer;
import org.aurona.lib.sysutillib.PreferencesUtil;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.*;

import java.io.File;
import java.net.ServerSocket;
import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
public class TextStickerTest {

    private final Context ctx = RuntimeEnvironment.getApplication();

    static void idleUntil(BooleanSupplier done) throws InterruptedException {
        // Runs the main looper up to 300 times with 20 ms pauses, about six seconds, so that other
        // threads can post. On timeout it returns quietly and leaves the next assertion to fail.
        for (int i = 0; i < 300 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        // One last pass runs anything that was posted after the condition became true.
        shadowOf(Looper.getMainLooper()).idle();
    }

    static Intent started(Activity a) throws InterruptedException {
        // peek waits without removing the start; get then removes it, so a later call sees the
        // next start.
        idleUntil(() -> shadowOf(a).peekNextStartedActivity() != null);
        return shadowOf(a).getNextStartedActivity();
    }

    /** Opens the size editor as the home screen does and waits for the picture. */
    static ActivityController<SizeActivity> open(Context ctx) throws Exception {
        // The 400 by 300 quarters picture is saved to the cache and passed as the uri string
        // extra.
        Intent it = new Intent(ctx, SizeActivity.class)
                .putExtra("uri", TestPictures.pictureUri(ctx, "pic", 400, 300).toString());
        ActivityController<SizeActivity> c = Robolectric.buildActivity(SizeActivity.class, it).setup();
        // setup runs create through resume. The wait relies on the latest dialog being the one
        // shown while the picture loads, and it ends once that dialog is hidden.
        idleUntil(() -> !ShadowDialog.getLatestDialog().isShowing());
        return c;
    }

    // First and last rows of the side x side square at top that hold white (text) pixels.
    private static int[] whiteRows(Bitmap b, int top, int side) {
        // Both slots stay -1 when no white pixel is found.
        int[] rows = {-1, -1};
        for (int y = 0; y < side; y++) {
            // Only even columns are sampled, so a white line one pixel wide in an odd column is
            // missed.
            for (int x = 0; x < side; x += 2) {
                int c = b.getPixel(x, top + y);
                // A pixel counts as white when all three channels exceed 220. Light anti-aliased
                // edges still count, while the red, blue, green and yellow quarters never do,
                // since each has a channel at 0.
                if (Math.min(Color.red(c), Math.min(Color.green(c), Color.blue(c))) > 220) {
                    if (rows[0] < 0) rows[0] = y;
                    rows[1] = y;
                    // The row is known to hold white, so the scan moves to the next row.
                    break;
                }
            }
        }
        return rows;
    }

    /**
     * An xxhdpi screen of 360 by 640 dp is 1080 by 1920 pixels, the size of the bitmap the window
     * is drawn into below.
     */
    @Test
    @Config(qualifiers = "w360dp-h640dp-xxhdpi")
    public void typedTextIsWhereItWasInTheSharedPicture() throws Exception {
        SizeActivity a = open(ctx).get();
        a.findViewById(R.id.item_text).performClick();
        ViewGroup root = a.findViewById(R.id.text_root);
        // The input row is taken to be the last child of text_root; its first child is the edit
        // field and its second the button that confirms.
        ViewGroup input = (ViewGroup) root.getChildAt(root.getChildCount() - 1);
        ((EditText) input.getChildAt(0)).setText("HELLO");
        input.getChildAt(1).performClick();
        // Confirming must remove the input row from the root.
        assertEquals(-1, root.indexOfChild(input));

        // The text is white; picture and background have none. On screen, rows from the square's top.
        Bitmap screen = Bitmap.createBitmap(1080, 1920, Bitmap.Config.ARGB_8888);
        a.getWindow().getDecorView().draw(new Canvas(screen));
        int[] square = new int[2];
        // The square's top within the window is where row 0 is counted from on the drawn screen,
        // and the scan covers a 1080-pixel square, the full screen width.
        a.findViewById(R.id.size).getLocationInWindow(square);
        int[] shown = whiteRows(screen, square[1], 1080);

        a.findViewById(R.id.vShare).performClick();
        // Sharing starts an activity whose uri extra names the saved picture. ShareTest.saved
        // reads it back, and a 960-pixel square from its top is scanned.
        int[] saved = whiteRows(ShareTest.saved(Uri.parse(started(a).getStringExtra("uri"))), 0, 960);
        // The text must span more than 20 rows, so that a stray white pixel cannot pass.
        assertTrue(saved[1] > saved[0] + 20);
        // Screen rows scale by 960 / 1080, so a text top at screen row 540 must lie at 480 in the
        // saved picture, give or take 2 rows.
        assertEquals(shown[0] * 960 / 1080f, saved[0], 2);
        assertEquals(shown[1] * 960 / 1080f, saved[1], 2);
    }

    @Test
    public void ninthStickerIsRefused() throws Exception {
        SizeActivity a = open(ctx).get();
        a.findViewById(R.id.item_sticker).performClick();
        ISShowTextStickerView layer = a.findViewById(R.id.show_text_view);
        ViewGroup list = a.findViewById(R.id.sticker_list);
        // The same first sticker is added eight times, and each addition counts.
        for (int i = 0; i < 8; i++) list.getChildAt(0).performClick();
        assertEquals(8, layer.getStickerCount());
        // No toast has been shown yet, so eight stickers are still allowed.
        assertNull(ShadowToast.getLatestToast());
        // A ninth sticker, a different one, must leave the count at 8 and show the max sticker
        // toast.
        list.getChildAt(1).performClick();
        assertEquals(8, layer.getStickerCount());
        assertEquals(a.getString(R.string.max_sticker_toast), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void storePackIsDownloadedAndListed() throws Exception {
        // Port 0 lets the server take a free port. The store address is saved in the StickerStore
        // preference before the editor opens.
        HttpServer server = StickerStoreServer.start(new File("stubs/store"), 0);
        try {
            PreferencesUtil.save(ctx, "StickerStore", "url", "http://127.0.0.1:" + server.getAddress().getPort() + "/");
            ActivityController<SizeActivity> controller = open(ctx);
            SizeActivity a = controller.get();
            a.findViewById(R.id.item_sticker).performClick();
            int builtIn = ((ViewGroup) a.findViewById(R.id.sticker_list)).getChildCount();
            a.findViewById(R.id.sticker_more).performClick();
            // Robolectric records the start for a result without launching it, so the test builds
            // the store from that same intent.
            Intent request = shadowOf(a).getNextStartedActivityForResult().intent;

            StickerOnlineStoreActivity store = Robolectric.buildActivity(StickerOnlineStoreActivity.class, request).setup().get();
            ViewGroup packs = store.findViewById(R.id.store_packs);
            // Packs are clicked only after the store has listed at least one.
            idleUntil(() -> packs.getChildCount() > 0);
            packs.getChildAt(0).performClick();
            idleUntil(store::isFinishing);
            // 256 is the result code the store sets after fetching a pack; the tests compare it as
            // a bare number.
            assertEquals(256, shadowOf(store).getResultCode());

            // The store's result is fed back to the editor by hand. Pausing and resuming then run
            // the editor's lifecycle again before the list is read.
            shadowOf(a).receiveResult(request, 256, null);
            controller.pause().resume();
            ViewGroup list = a.findViewById(R.id.sticker_list);
            // The pack must add two entries, and the one at builtIn + 1 must show the expected
            // colour at (40, 40).
            assertEquals(builtIn + 2, list.getChildCount());
            Bitmap icon = ((BitmapDrawable) ((ImageView) list.getChildAt(builtIn + 1)).getDrawable()).getBitmap();
            assertEquals(0xFF8BC34A, icon.getPixel(40, 40));
        } finally {
            // Stopping with no delay frees the port even when an assertion fails.
            server.stop(0);
        }
    }

    @Test
    public void unreachableStoreShowsMessage() throws Exception {
        // A port that was just bound and released is very likely unused, so connecting to it is
        // refused.
        ServerSocket closed = new ServerSocket(0);
        closed.close();
        PreferencesUtil.save(ctx, "StickerStore", "url", "http://127.0.0.1:" + closed.getLocalPort() + "/");
        StickerOnlineStoreActivity store = Robolectric.buildActivity(StickerOnlineStoreActivity.class,
                new Intent(ctx, StickerOnlineStoreActivity.class)).setup().get();
        idleUntil(() -> ShadowToast.getLatestToast() != null);
        assertEquals(store.getString(R.string.sticker_store_error), ShadowToast.getTextOfLatestToast());
        // After the error the store stays open and does not report the pack result code.
        assertFalse(store.isFinishing());
        assertNotEquals(256, shadowOf(store).getResultCode());
    }
}
