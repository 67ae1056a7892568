/*
 * Multi-photo picker screen built on MultiPhotoSelectorActivity that restyles the title bar,
 * adjusts margins for tablet screens and for the no-ad case, and manages a banner ad. The ad
 * decision goes through SysConfig. When ads are off, or any step of setting them up throws,
 * SysConfig.forceNotShowAd is called and the banner container is hidden. The shared
 * InstaBoxApplication.adView is shown on resume and hidden on pause. Choosing photos starts
 * CollageActivity with their URIs as strings.
 */
package com.miribex.styleinstabox.activity;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.miribex.styleinstabox.Application.InstaBoxApplication;
import com.miribex.styleinstabox.R;
import com.miribex.styleinstabox.ad.AdWithClass;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import org.aurona.lib.sysphotoselector.MultiPhotoSelectorActivity;
import org.aurona.lib.sysutillib.ScreenInfoUtil;

public class CollagePhotoSelectorActivity extends MultiPhotoSelectorActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView tv = (TextView) findViewById(R.id.tx_title);
        tv.setTypeface(InstaBoxApplication.uiTypeface);

        // changeSize reads SysConfig.isShowAd before dealAD can switch ads off, so the margins
        // follow the setting as it stood at that point.
        changeSize();

        dealAD();

        findViewById(R.id.topbar).setBackgroundColor(0XFF000000);

        ((TextView) findViewById(R.id.tx_title)).setTextColor(0XFFFFFFFF);
    }

    protected void changeSize() {
        if (SysConfig.isPadScreenMode(this)) {
            // On tablets the top bar becomes 70dp tall and the container's top margin becomes 80dp
            // (70 plus 10), so the container starts below the bar with a 10dp gap.
            findViewById(R.id.topbar).getLayoutParams().height = ScreenInfoUtil.dip2px(this, 70);

            RelativeLayout.LayoutParams fLayoutParams = (RelativeLayout.LayoutParams) findViewById(R.id.container).getLayoutParams();
            fLayoutParams.topMargin = ScreenInfoUtil.dip2px(this, 70 + 10);
        }
        // Without ads, these bottom margins are set to fixed dp values converted to pixels for the
        // current screen density: container 115, middle layout 75, photo choose bar 0.
        if (!SysConfig.isShowAd(this)) {
            View container = findViewById(R.id.container);
            RelativeLayout.LayoutParams ct = (RelativeLayout.LayoutParams) container.getLayoutParams();
            ct.bottomMargin = ScreenInfoUtil.dip2px(this, 115);
            View middlelayout = findViewById(R.id.middlelayout);
            RelativeLayout.LayoutParams ml = (RelativeLayout.LayoutParams) middlelayout.getLayoutParams();
            ml.bottomMargin = ScreenInfoUtil.dip2px(this, 75);
            View photoChooseBarView1 = findViewById(R.id.photoChooseBarView1);
            RelativeLayout.LayoutParams pcbv = (RelativeLayout.LayoutParams) photoChooseBarView1.getLayoutParams();
            pcbv.bottomMargin = ScreenInfoUtil.dip2px(this, 0);
        }
    }

    protected void dealAD() {
        try {
            // If loading this class, or any later step, throws, the catch forces ads off and hides
            // the banner instead of letting onCreate fail.
            Class.forName("android.os.AsyncTask");
            if (SysConfig.isShowAd(this)) {
                // A banner is requested only when no shared AdView exists yet.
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

    private void withoutAd() {
        // INVISIBLE keeps the banner's layout space, unlike GONE.
        findViewById(R.id.ad_banner).setVisibility(View.INVISIBLE);
    }

    private void loadAdView() {
        try {
            // Exception is caught before Throwable, so ordinary failures also print a stack trace.
            // Both paths disable ads and hide the banner.
            LinearLayout layout = (LinearLayout) findViewById(R.id.ad_banner);
            AdWithClass.loadBannerAd(this, layout, "YOUR_ADMOB_BANNER_AD_UNIT_ID");
        } catch (Exception e) {
            e.printStackTrace();
            SysConfig.forceNotShowAd();
            withoutAd();
        } catch (Throwable e) {
            SysConfig.forceNotShowAd();
            withoutAd();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
        if (InstaBoxApplication.adView != null) {
            InstaBoxApplication.adView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
        if (InstaBoxApplication.adView != null) {
            InstaBoxApplication.adView.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public Context getMyContext() {
        return InstaBoxApplication.getContext();
    }

    @Override
    public void choosedClick(List<Uri> uris) {
        // Each Uri becomes its toString form, in the same order, and the list is passed under the
        // key "uris".
        ArrayList<String> uri_strings = new ArrayList<>();
        Intent intent = new Intent(this, CollageActivity.class);
        for (int i = 0; i < uris.size(); i++) {
            uri_strings.add(uris.get(i).toString());
        }
        intent.putStringArrayListExtra("uris", uri_strings);
        startActivity(intent);
    }

}
