/* Replacement of the outside library's FontManager: a small fixed list of fonts. */
package org.aurona.lib.text.font;

import android.graphics.Typeface;

import java.util.ArrayList;
import java.util.List;

public class FontManager {

    private List<FontRes> resList = new ArrayList<FontRes>();

    public FontManager() {
        resList.add(new FontRes(null, Typeface.DEFAULT));
        resList.add(new FontRes(null, Typeface.SERIF));
        resList.add(new FontRes(null, Typeface.MONOSPACE));
        resList.add(new FontRes("ui/home/MavenProLight-200.otf", null));
    }

    public int getCount() {
        return resList.size();
    }

    public FontRes getRes(int i) {
        return resList.get(i);
    }
}
