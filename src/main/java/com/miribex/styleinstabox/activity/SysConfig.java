/*
 * Static switches: the pad test compares the current configuration's smallest width with 600dp,
 * and the ad flag starts on until forceNotShowAd turns it off for the rest of the process.
 */
package com.miribex.styleinstabox.activity;

import android.content.Context;

/**
 * Screen and ad switches shared by the screens.
 */
public class SysConfig {

    private static boolean showAd = true;

    /**
     * A pad is a screen whose smallest width is at least 600dp.
     */
    public static boolean isPadScreenMode(Context context) {
        return context.getResources().getConfiguration().smallestScreenWidthDp >= 600;
    }

    public static boolean isShowAd(Context context) {
        return showAd;
    }

    public static void forceNotShowAd() {
        showAd = false;
    }
}
