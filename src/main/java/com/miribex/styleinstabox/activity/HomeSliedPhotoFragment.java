/*
 * Pager fragment that shows one bitmap and reports taps, with its action string, to a registered
 * listener. It may also swap the photo for a Facebook native ad. Each view creation updates a
 * persisted counter, and once the counter passes 5 a coin flip decides whether to request an ad.
 * The listener created in loadNativeAd hands the loaded ad to addNativeAd, which inflates the ad
 * layout. inflateAd then fills that layout, places it in the native_ad container and hides the
 * photo.
 */
package com.miribex.styleinstabox.activity;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.miribex.styleinstabox.R;
import com.facebook.ads.Ad;
import com.facebook.ads.AdChoicesView;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.NativeAd;

import java.util.Random;

import org.aurona.lib.sysutillib.PreferencesUtil;

public class HomeSliedPhotoFragment extends Fragment {

    private ImageView img_pager_item;
    private Context mContext;
    /**
     * Owned by the fragment once set, because onDestroy recycles it.
     */
    Bitmap bitmap;
    private String mActionString;

    OnHomeSliedPhotoFragmentListener mListener;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        ViewGroup rootView = (ViewGroup)inflater.inflate(
                R.layout.fragment_home_slide_photo, container, false);
        img_pager_item = (ImageView)rootView.findViewById(R.id.img_pager_item);
        img_pager_item.setImageBitmap(bitmap);
        img_pager_item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    mListener.onClick(mActionString);
                }
            }

        });

        native_ad = (FrameLayout) rootView.findViewById(R.id.native_ad);
        Random rand = new Random();
        // nextInt(2) returns 0 or 1, giving an even chance of trying an ad.
        int nextInt = rand.nextInt(2);

        int homeCount = 0;
        try {
            String stHomeCount = PreferencesUtil.get(getActivity(), "Native", "HomeCount");
            if (stHomeCount == null) {
                homeCount = 0;
            } else {
                // Counter trace: the first creation stores 0, then 1, 2 and so on. Saving stops
                // once the result reaches 100, so the stored value stays at 99 and every later
                // creation computes 100.
                homeCount = Integer.parseInt(stHomeCount);
                homeCount += 1;
            }
            if (homeCount < 100) {
                PreferencesUtil.save(getActivity(), "Native", "HomeCount", String.valueOf(homeCount));
            }
            // With the sequence above, an ad can first be requested on the seventh creation, when
            // the counter reaches 6. Any exception, such as a non-numeric stored value, skips the
            // ad without notice.
            if (nextInt == 0 && homeCount > 5) {
                loadNativeAd();
            }
        } catch (Exception e) {

        }
        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // The view is cleared before recycling so it never draws a recycled bitmap.
        img_pager_item.setImageBitmap(null);
        if (bitmap != null && !bitmap.isRecycled()) {
            bitmap.recycle();
        }
    }

    @Override
    public void onResume() {
        // Rebinds the current bitmap to the view on each resume.
        if (bitmap != null) {
            img_pager_item.setImageBitmap(bitmap);
        }
        super.onResume();
    }

    public void setContext(Context context) {
        mContext = context;
    }

    private FrameLayout native_ad;
    private NativeAd nativeAdFacebook;
    private LayoutInflater inflater;
    private ViewGroup facebookNativeView;
    private AdChoicesView adChoicesView;

    private void loadNativeAd() {
        // API level 10 and below are skipped, and no ad is requested there.
        if (Build.VERSION.SDK_INT <= 10) {
            return;
        }

        // Uses mContext from setContext, so setContext must be called before the view is created.
        nativeAdFacebook = new NativeAd(mContext, "YOUR_FACEBOOK_PLACEMENT_ID");
        nativeAdFacebook.setAdListener(new AdListener() {
            @Override
            public void onError(Ad ad, AdError error) {
                Log.v("facebook","load ad fail");
            }

            @Override
            public void onAdLoaded(Ad ad) {
                addNativeAd((NativeAd) ad);
            }

            @Override
            public void onAdClicked(Ad ad) {
                Log.v("facebook","on ad click");
            }
        });

        try {
            nativeAdFacebook.loadAd();
        } catch (Exception e) {

        }
    }

    /**
     * Proceeds only while the field set by loadNativeAd is non-null. The old reference is
     * unregistered and replaced with the loaded ad, then a fresh ad_unit_share layout is inflated
     * for it.
     */
    private synchronized void addNativeAd(NativeAd ad) {
        if (nativeAdFacebook != null) {
            if (nativeAdFacebook != null) {
                nativeAdFacebook.unregisterView();
                nativeAdFacebook = null;
            }
            nativeAdFacebook = ad;

            inflater = (LayoutInflater)mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            facebookNativeView = (ViewGroup) inflater.inflate(R.layout.ad_unit_share, null);
            inflateAd(ad, facebookNativeView);
        }
    }

    private void inflateAd(NativeAd nativeAd, ViewGroup adView) {

        // Create native UI using the ad metadata.
        nativeAd.getAdSocialContext();

        ImageView nativeAdIcon = (ImageView) adView.findViewById(R.id.icon_image);
        TextView nativeAdTitle = (TextView) adView.findViewById(R.id.native_title);
        TextView nativeAdBody = (TextView) adView.findViewById(R.id.native_text);
        ImageView nativeAdImage = (ImageView) adView.findViewById(R.id.native_main_image);
        Button nativeAdCallToAction = (Button) adView.findViewById(R.id.nativeAdCallToAction);

        // Setting the Text
        nativeAdCallToAction.setText(nativeAd.getAdCallToAction());
        nativeAdCallToAction.setVisibility(View.VISIBLE);
        nativeAdTitle.setText(nativeAd.getAdTitle());
        nativeAdBody.setText(nativeAd.getAdBody());

        // Downloading and setting the ad icon.
        NativeAd.Image adIcon = nativeAd.getAdIcon();
        NativeAd.downloadAndDisplayImage(adIcon, nativeAdIcon);

        // Download and setting the cover image.
        NativeAd.Image adCoverImage = nativeAd.getAdCoverImage();
        NativeAd.downloadAndDisplayImage(adCoverImage, nativeAdImage);

        nativeAd.registerViewForInteraction(adView);

        // adChoicesView is created once per fragment and inserted at index 0 of the first ad
        // layout, so later ads in this fragment do not get another.
        if (adChoicesView == null) {
            adChoicesView = new AdChoicesView(mContext, nativeAd);
            adView.addView(adChoicesView, 0);
        }

        // Clearing the container first keeps only one ad view in it. The photo goes INVISIBLE, so
        // the ad takes its place while the photo's layout space is kept.
        native_ad.removeAllViews();
        native_ad.addView(adView);
        img_pager_item.setVisibility(View.INVISIBLE);
        native_ad.setVisibility(View.VISIBLE);
    }

    public interface OnHomeSliedPhotoFragmentListener {
        void onClick(String mActionString);
    }

    public void setOnHomeSliedPhotoFragmentListener(OnHomeSliedPhotoFragmentListener listener) {
        mListener = listener;
    }

    /**
     * Can be called before onCreateView: the bitmap is stored and applied when the view is
     * created.
     */
    public void setImageBitmap(Bitmap bmp) {
        bitmap = bmp;
        if (img_pager_item != null) {
            img_pager_item.setImageBitmap(bitmap);
        }
    }

    public void setActionString(String actionString) {
        mActionString = actionString;
    }

}
