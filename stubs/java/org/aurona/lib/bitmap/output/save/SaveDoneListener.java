/* Replacement of the outside library's SaveDoneListener: the outcome of SaveToSD.saveImage. */
package org.aurona.lib.bitmap.output.save;

import android.net.Uri;

public interface SaveDoneListener {
    void onSaveDone(String filePath, Uri fileUri);

    void onSavingException(Exception exception);
}
