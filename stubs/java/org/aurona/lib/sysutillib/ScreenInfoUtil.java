/* Replacement of the outside library's ScreenInfoUtil: screen sizes and dp conversion. */
package org.aurona.lib.sysutillib;

import android.content.Context;

public class ScreenInfoUtil {

    public static int dip2px(Context context, float dpValue) {
        return (int) (dpValue * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int screenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int screenWidthDp(Context context) {
        return context.getResources().getConfiguration().screenWidthDp;
    }

    public static int screenHeightDp(Context context) {
        return context.getResources().getConfiguration().screenHeightDp;
    }
}
