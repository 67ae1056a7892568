/*
 * Routes the home screen's taps. The tile and slide fragments report back through listener
 * interfaces, which this activity sets on each fragment as it attaches. Size, slide and mirror
 * taps open the system image picker with a request code. onActivityResult then starts
 * MirrorActivity or SizeActivity with the picked uri, adding the tapped slide's action string for
 * slides. Collage and rate-us start their screens at once, while the remaining tiles only show a
 * not-available toast. Analytics sessions follow onResume and onPause.
 */
package com.miribex.styleinstabox.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.widget.TextView;
import android.widget.Toast;

import com.miribex.styleinstabox.Application.InstaBoxApplication;
import com.miribex.styleinstabox.R;
import com.miribex.styleinstabox.activity.part.HomePageOneFragment;
import com.miribex.styleinstabox.activity.part.HomePageTwoFragment;
import com.umeng.analytics.MobclickAgent;

import org.aurona.lib.bitmap.BitmapUtil;

/**
 * Launcher: two pages of tiles and a pager of slide photos. Size, slide and mirror first let the
 * user pick a photo with the system picker.
 */
public class HomeActivity extends FragmentActivity implements
        HomePageOneFragment.OnPageOneFragmentListener, HomePageTwoFragment.OnPageTwoFragmentListener,
        HomeSliedPhotoFragment.OnHomeSliedPhotoFragmentListener {

    /**
     * Request codes that tell onActivityResult which tile opened the picker.
     */
    private static final int PICK_SIZE = 1;
    private static final int PICK_SLIDE = 2;
    private static final int PICK_MIRROR = 3;

    // Slide placeholders in the assets, each with the action the size editor applies.
    private static final String[] SLIDE_IMAGES = {"home/slide1.png", "home/slide2.png"};
    /**
     * Paired with SLIDE_IMAGES by index, so both arrays must keep the same length and order.
     */
    private static final String[] SLIDE_ACTIONS = {"{\"actions\":[{\"action\":\"blur\"}]}",
            "{\"actions\":[{\"action\":\"shadow\"}]}"};

    private ViewPager homePager;
    // Action string of the tapped slide, used when the picker answers.
    private String slideAction;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);
        ((TextView) findViewById(R.id.tx_title)).setTypeface(InstaBoxApplication.uiTypeface);

        homePager = (ViewPager) findViewById(R.id.home_pager);
        // FragmentPagerAdapter keeps the pages it creates, so getItem runs once per position;
        // listeners are attached in onAttachFragment, not here.
        homePager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return position == 0 ? new HomePageOneFragment() : new HomePageTwoFragment();
            }

            @Override
            public int getCount() {
                return 2;
            }
        });

        ViewPager slidePager = (ViewPager) findViewById(R.id.slide_pager);
        // Each slide page is created blank; its picture and action are set in onAttachFragment
        // from the position in its tag.
        slidePager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return new HomeSliedPhotoFragment();
            }

            @Override
            public int getCount() {
                return SLIDE_IMAGES.length;
            }
        });
    }

    // Called for new pages and for the ones a recreated activity restores without getItem.
    @Override
    public void onAttachFragment(Fragment fragment) {
        super.onAttachFragment(fragment);
        if (fragment instanceof HomePageOneFragment) {
            ((HomePageOneFragment) fragment).setOnPageOneFragmentListener(this);
        } else if (fragment instanceof HomePageTwoFragment) {
            ((HomePageTwoFragment) fragment).setOnPageTwoFragmentListener(this);
        } else if (fragment instanceof HomeSliedPhotoFragment) {
            // The pager adapter's tag ends with the page's position.
            String tag = fragment.getTag();
            // e.g. a tag ending in ":1" gives position 1, which picks the second image and the
            // second action.
            int position = Integer.parseInt(tag.substring(tag.lastIndexOf(':') + 1));
            HomeSliedPhotoFragment slide = (HomeSliedPhotoFragment) fragment;
            slide.setContext(this);
            // The slide bitmap is read from the assets each time the fragment attaches, including
            // after a restore.
            slide.setImageBitmap(BitmapUtil.getImageFromAssetsFile(getResources(), SLIDE_IMAGES[position]));
            slide.setActionString(SLIDE_ACTIONS[position]);
            slide.setOnHomeSliedPhotoFragmentListener(this);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Paired with MobclickAgent.onPause below, so the analytics session covers only the time
        // this screen is shown.
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    private void pickPhoto(int requestCode) {
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick or a result without a uri leaves the user on the home screen.
        if (resultCode != RESULT_OK || data == null || data.getData() == null) {
            return;
        }
        // Size and slide picks both open SizeActivity; only a mirror pick opens MirrorActivity.
        Intent intent = new Intent(this,
                requestCode == PICK_MIRROR ? MirrorActivity.class : SizeActivity.class);
        intent.putExtra("uri", data.getData().toString());
        if (requestCode == PICK_SLIDE) {
            // slideAction was set by onClick just before the picker opened.
            intent.putExtra("actionString", slideAction);
        }
        startActivity(intent);
    }

    private void notInProgram() {
        Toast.makeText(this, R.string.home_not_in_program, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onClick(String mActionString) {
        // Kept in a field because the picker's answer arrives later, in onActivityResult.
        slideAction = mActionString;
        pickPhoto(PICK_SLIDE);
    }

    @Override
    public void onNext() {
        // Page one's next button moves the pager to page two; onPrev moves it back.
        homePager.setCurrentItem(1);
    }

    @Override
    public void onPrev() {
        homePager.setCurrentItem(0);
    }

    @Override
    public void onSizeClick() {
        pickPhoto(PICK_SIZE);
    }

    @Override
    public void onCollage() {
        // The collage screen picks its own photos, so no picker runs here.
        startActivity(new Intent(this, CollagePhotoSelectorActivity.class));
    }

    @Override
    public void onMirror() {
        pickPhoto(PICK_MIRROR);
    }

    @Override
    public void onRateUs() {
        // Opens the store page for this app's package through the market: scheme.
        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + getPackageName())));
    }

    @Override
    public void onArtClick() {
        // This tile and the ones below have no screen and only show a toast.
        notInProgram();
    }

    @Override
    public void onVideo() {
        notInProgram();
    }

    @Override
    public void onSquareMaker() {
        notInProgram();
    }

    @Override
    public void onShapeClick() {
        notInProgram();
    }

    @Override
    public void onSplashClick() {
        notInProgram();
    }

    @Override
    public void onFrameClick() {
        notInProgram();
    }
}
