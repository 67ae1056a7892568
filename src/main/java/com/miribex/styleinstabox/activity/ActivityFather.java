package com.miribex.styleinstabox.activity;

import android.app.ProgressDialog;
import android.view.View;
import android.widget.LinearLayout;

import com.miribex.styleinstabox.Application.InstaBoxApplication;
import com.miribex.styleinstabox.R;
import com.miribex.styleinstabox.ad.AdWithClass;

import org.aurona.lib.activity.FragmentActivityTemplate;

/**
 * Base of the editing screens: screen-size adjustment, the banner slot (R.id.ad_banner) and a
 * progress dialog.
 */
public class ActivityFather extends FragmentActivityTemplate {

    private ProgressDialog processDialog;

    protected void changeSize() {
    }

    protected void dealAD() {
        try {
            Class.forName("android.os.AsyncTask");
            if (SysConfig.isShowAd(this)) {
                if (InstaBoxApplication.adView == null) {
                    loadAdView();
                }
            } else {
                withoutAd();
            }
        } catch (Throwable e) {
            SysConfig.forceNotShowAd();
            withoutAd();
        }
    }

    protected void loadAdView() {
        try {
            AdWithClass.loadBannerAd(this, (LinearLayout) findViewById(R.id.ad_banner), "YOUR_ADMOB_BANNER_AD_UNIT_ID");
        } catch (Throwable e) {
        }
    }

    protected void withoutAd() {
        findViewById(R.id.ad_banner).setVisibility(View.INVISIBLE);
    }

    protected void showAD() {
        if (SysConfig.isShowAd(this)) {
            findViewById(R.id.ad_banner).setVisibility(View.VISIBLE);
        }
    }

    protected void hideAD() {
        findViewById(R.id.ad_banner).setVisibility(View.INVISIBLE);
    }

    public void showProcessDialog() {
        if (processDialog == null) {
            processDialog = new ProgressDialog(this);
            processDialog.setCancelable(false);
        }
        if (!isFinishing()) {
            processDialog.show();
        }
    }

    public void dismissProcessDialog() {
        if (processDialog != null) {
            processDialog.dismiss();
        }
    }
}
