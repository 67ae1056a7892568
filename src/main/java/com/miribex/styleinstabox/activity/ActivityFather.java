/*
 * Gives the editing screens shared behaviour. dealAD decides once whether the banner slot gets an
 * ad or is hidden, and showAD and hideAD toggle the slot later. A lazily created, non-cancelable
 * progress dialog covers slow work. saveAndShare ties these together: it raises the sharing flag
 * and shows the dialog, then hands the bitmap to SaveToSD. On either outcome shareDone recycles
 * the bitmap, clears the flag and dismisses the dialog. Subclasses override changeSize to fit
 * their own layout.
 */
package com.miribex.styleinstabox.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.widget.LinearLayout;

import com.miribex.styleinstabox.Application.InstaBoxApplication;
import com.miribex.styleinstabox.R;
import com.miribex.styleinstabox.ad.AdWithClass;

import org.aurona.lib.activity.FragmentActivityTemplate;
import org.aurona.lib.bitmap.output.save.SaveDIR;
import org.aurona.lib.bitmap.output.save.SaveDoneListener;
import org.aurona.lib.bitmap.output.save.SaveToSD;

/**
 * Base of the editing screens: screen-size adjustment, the banner slot (R.id.ad_banner), a
 * progress dialog and sharing.
 */
public class ActivityFather extends FragmentActivityTemplate {

    private ProgressDialog processDialog;
    private boolean sharing = false;

    /**
     * Empty by default; CollageActivity overrides it to size its square frame right after
     * setContentView.
     */
    protected void changeSize() {
    }

    protected void dealAD() {
        try {
            // If this lookup or anything after it throws, the catch calls SysConfig.forceNotShowAd
            // and hides the slot.
            Class.forName("android.os.AsyncTask");
            if (SysConfig.isShowAd(this)) {
                // Loads only while the application-wide adView is still null.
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

    // Called only from dealAD, whose catch switches ads off and hides the slot if loading fails.
    protected void loadAdView() {
        AdWithClass.loadBannerAd(this, (LinearLayout) findViewById(R.id.ad_banner), "YOUR_ADMOB_BANNER_AD_UNIT_ID");
    }

    protected void withoutAd() {
        // INVISIBLE keeps the slot's space in the layout, so the rest of the screen does not
        // shift.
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
        // Created on first use and reused; it is not cancelable, so the user cannot dismiss it
        // while work runs.
        if (processDialog == null) {
            processDialog = new ProgressDialog(this);
            processDialog.setCancelable(false);
        }
        // Skips showing the dialog for an activity that is finishing, since its window is going
        // away.
        if (!isFinishing()) {
            processDialog.show();
        }
    }

    public void dismissProcessDialog() {
        if (processDialog != null) {
            processDialog.dismiss();
        }
    }

    protected boolean isSharing() {
        return sharing;
    }

    /**
     * The editors' share: saves bmp as a JPEG in the pictures folder, then opens ShareActivity with
     * it. isSharing() stays true until the save ends; bmp is recycled then.
     */
    protected void saveAndShare(final Bitmap bmp) {
        // Callers check isSharing first, so a second tap during the save does not start another
        // save.
        sharing = true;
        showProcessDialog();
        SaveToSD.saveImage(this, bmp, SaveDIR.PICTURESAPPDIR, Bitmap.CompressFormat.JPEG, new SaveDoneListener() {
            @Override
            public void onSavingException(Exception exception) {
                shareDone(bmp);
            }

            @Override
            public void onSaveDone(String filePath, Uri fileUri) {
                // With a null uri no share screen opens, but the cleanup below still runs.
                if (fileUri != null) {
                    Intent intent = new Intent(ActivityFather.this, ShareActivity.class);
                    intent.putExtra("uri", fileUri.toString());
                    startActivity(intent);
                }
                shareDone(bmp);
            }
        });
    }

    private void shareDone(Bitmap bmp) {
        // The bitmap is recycled here, so callers must pass one they no longer need; Collage and
        // Mirror both pass freshly made bitmaps.
        bmp.recycle();
        sharing = false;
        dismissProcessDialog();
    }
}
