/* Replacement of the outside library's FontList: the typefaces built at startup, shared by the text tools. */
package org.aurona.lib.text.font;

import android.graphics.Typeface;

import java.util.List;

public class FontList {

    private static List<Typeface> tfList;

    public static void setTfList(List<Typeface> list) {
        tfList = list;
    }
}
