/* Replacement of the outside library's FontRes: one font, read from the assets or a system typeface. */
package org.aurona.lib.text.font;

import android.content.Context;
import android.graphics.Typeface;

public class FontRes {

    private String fontFileName;
    private Typeface systemTypeface;

    public FontRes(String fontFileName, Typeface systemTypeface) {
        this.fontFileName = fontFileName;
        this.systemTypeface = systemTypeface;
    }

    /**
     * The asset font when a file name is set, else the system typeface.
     */
    public Typeface getFontTypeface(Context context) {
        if (fontFileName != null) {
            return Typeface.createFromAsset(context.getAssets(), fontFileName);
        }
        return systemTypeface;
    }
}
