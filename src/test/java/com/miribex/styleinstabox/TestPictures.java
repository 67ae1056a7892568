/*
 * Draws a bitmap of the given size as four solid colour quarters and saves it at full PNG quality
 * in the app's cache directory, returning a file uri. The tests pass that uri as a string extra,
 * so the editor opens on a picture whose layout is known.
 */
package com.miribex.styleinstabox;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.net.Uri;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Test pictures: four coloured quarters, red top left, blue top right, green bottom left, yellow
 * bottom right, written as a PNG file.
 */
public class TestPictures {

    public static Bitmap quarters(int w, int h) {
        Bitmap bmp = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bmp);
        Paint paint = new Paint();
        int[] colors = {Color.RED, Color.BLUE, Color.GREEN, Color.YELLOW};
        for (int i = 0; i < 4; i++) {
            paint.setColor(colors[i]);
            // Index i gives column i % 2 and row i / 2, so for 400 by 300, i = 3 fills x 200 to
            // 400 and y 150 to 300; multiplying before dividing makes the halves meet, and with an
            // odd width of 401 the left half is 200 wide and the right 201.
            canvas.drawRect(i % 2 * w / 2, i / 2 * h / 2, (i % 2 + 1) * w / 2, (i / 2 + 1) * h / 2, paint);
        }
        return bmp;
    }

    public static Uri pictureUri(Context context, String name, int w, int h) throws IOException {
        // A name already used overwrites the earlier file.
        File file = new File(context.getCacheDir(), name + ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            quarters(w, h).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return Uri.fromFile(file);
    }
}
