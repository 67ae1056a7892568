/*
 * Robolectric tests of sharing from the size editor. A tap saves the 960 pixel square as a JPEG in
 * the media store under Pictures/InstaBox, then starts ShareActivity with its uri, and
 * ShareActivity sends it through a chooser. The second test blocks the save by putting a file
 * where the folder goes. It then checks that, once the file is gone, the next tap works.
 */
package com.miribex.styleinstabox;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.*;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.database.Cursor;
import android.provider.MediaStore;
import android.widget.ImageView;

import com.miribex.styleinstabox.activity.*;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.*;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

@RunWith(RobolectricTestRunner.class)
public class ShareTest {

    // Where Robolectric's media store keeps the app's pictures.
    private final File appPictures = new File(RuntimeEnvironment.getApplication().getExternalCacheDir()
            .getParentFile(), "Pictures/InstaBox");

    /**
     * Decodes what the content resolver reads from uri; the stream is closed on return.
     */
    static Bitmap saved(Uri uri) throws IOException {
        try (InputStream in = RuntimeEnvironment.getApplication().getContentResolver().openInputStream(uri)) {
            return BitmapFactory.decodeStream(in);
        }
    }

    /**
     * Compares blue, green and red (shifts 0, 8 and 16), each within 30 of the expected byte, and
     * ignores alpha. For example, 0xFFF01008 passes as red, since 240 is 15 from 255 and both 16
     * and 8 are under 30.
     */
    private static void assertNear(int expected, int actual) {
        for (int shift = 0; shift < 24; shift += 8)
            assertEquals(Integer.toHexString(actual), expected >> shift & 255, actual >> shift & 255, 30);
    }

    @Test
    public void shareSavesTheSquareAndSendsIt() throws Exception {
        SizeActivity a = TextStickerTest.open(RuntimeEnvironment.getApplication()).get();
        a.findViewById(R.id.vShare).performClick();
        Intent next = TextStickerTest.started(a);
        assertEquals(ShareActivity.class.getName(), next.getComponent().getClassName());
        Uri uri = Uri.parse(next.getStringExtra("uri"));
        String[] columns = {MediaStore.Images.Media.RELATIVE_PATH, MediaStore.Images.Media.MIME_TYPE};
        try (Cursor row = a.getContentResolver().query(uri, columns, null, null, null)) {
            assertTrue(row.moveToFirst());
            assertEquals("Pictures/InstaBox", row.getString(0));
            assertEquals("image/jpeg", row.getString(1));
        }
        Bitmap out = saved(uri);
        assertEquals(960, out.getWidth());
        assertEquals(960, out.getHeight());
        // Sample points inside the picture's top left and bottom right quarters; JPEG loss is why
        // assertNear allows 30.
        assertNear(Color.RED, out.getPixel(240, 300));
        assertNear(Color.YELLOW, out.getPixel(720, 660));
        int bg = out.getPixel(480, 30); // blurred red and blue
        assertTrue(Integer.toHexString(bg), Color.red(bg) > 60 && Color.blue(bg) > 60 && Color.green(bg) < 100);

        ShareActivity share = Robolectric.buildActivity(ShareActivity.class, next).setup().get();
        ImageView shown = share.findViewById(R.id.share_image);
        // ShareActivity shows the saved picture at its full 960 pixel width.
        assertEquals(960, ((BitmapDrawable) shown.getDrawable()).getBitmap().getWidth());
        share.findViewById(R.id.share_send).performClick();
        Intent chooser = shadowOf(share).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser wraps an ACTION_SEND of the JPEG, with the saved uri as its stream.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("image/jpeg", send.getType());
        assertEquals(uri, send.getParcelableExtra(Intent.EXTRA_STREAM));
    }

    @Test
    public void failedSaveLetsTheNextTapWork() throws Exception {
        appPictures.getParentFile().mkdirs();
        assertTrue(appPictures.createNewFile()); // a file in the folder's place: the save fails
        SizeActivity a = TextStickerTest.open(RuntimeEnvironment.getApplication()).get();
        a.findViewById(R.id.vShare).performClick();
        TextStickerTest.idleUntil(() -> !ShadowDialog.getLatestDialog().isShowing());
        // Once its progress dialog is gone, the failed save has started nothing.
        assertNull(shadowOf(a).getNextStartedActivity());

        assertTrue(appPictures.delete());
        // With the blocking file removed, the same tap now reaches ShareActivity, so the failure
        // left nothing that stops a retry.
        a.findViewById(R.id.vShare).performClick();
        assertEquals(ShareActivity.class.getName(), TextStickerTest.started(a).getComponent().getClassName());
    }
}
