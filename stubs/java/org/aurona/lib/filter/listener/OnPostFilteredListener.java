/* Replacement of the outside library's OnPostFilteredListener. */
package org.aurona.lib.filter.listener;

import android.graphics.Bitmap;

public interface OnPostFilteredListener {
    void postFiltered(Bitmap result);
}
