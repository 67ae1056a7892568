/* Replacement of the outside library's SysInfoUtil. */
package org.aurona.lib.sysutillib;

import android.content.Context;
import android.content.pm.PackageManager;

public class SysInfoUtil {

    /**
     * True where the device reports no WebView, so a web-based banner may not open.
     */
    public static boolean isWebViewMayNotOpen(Context context) {
        return !context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_WEBVIEW);
    }
}
