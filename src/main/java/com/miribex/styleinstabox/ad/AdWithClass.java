/*
 * Creates a banner on the application context with the given unit id and publishes it in
 * InstaBoxApplication.adView, replacing any earlier one. It then adds the banner to the slot and
 * starts loading.
 */
package com.miribex.styleinstabox.ad;

import android.app.Activity;
import android.widget.LinearLayout;

import com.google.android.gms.ads.AdView;
import com.miribex.styleinstabox.Application.InstaBoxApplication;

/**
 * Puts the shared banner into a screen's ad slot.
 */
public class AdWithClass {

    public static void loadBannerAd(Activity activity, LinearLayout layout, String adUnitId) {
        AdView adView = new AdView(activity.getApplicationContext());
        adView.setAdUnitId(adUnitId);
        InstaBoxApplication.adView = adView;
        layout.addView(adView);
        adView.loadAd();
    }
}
