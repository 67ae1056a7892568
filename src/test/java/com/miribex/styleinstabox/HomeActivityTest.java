/*
 * Robolectric tests of the home screen. They cover launching it as the package's launcher, picking
 * a picture from a tile and the editor that opens, keeping those actions across recreation, the
 * page buttons, the capped launch counter and a screenshot. launch() makes a fresh 40 by 30
 * picture and stores it and the controller in fields. pickAfter() plays the system picker by
 * feeding that picture back as the pick result.
 */
package com.miribex.styleinstabox;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.miribex.styleinstabox.Application.InstaBoxApplication;
import com.miribex.styleinstabox.activity.HomeActivity;
import com.miribex.styleinstabox.activity.MirrorActivity;
import com.miribex.styleinstabox.activity.SizeActivity;

import java.io.File;
import java.io.FileOutputStream;

import org.aurona.lib.sysutillib.PreferencesUtil;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class HomeActivityTest {

    private Context context = RuntimeEnvironment.getApplication();

    private Uri picture;
    private ActivityController<HomeActivity> controller;

    private HomeActivity launch() throws Exception {
        picture = TestPictures.pictureUri(context, "pick", 40, 30);
        Intent launcher = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        // The launcher intent is resolved from the package manager, so this also checks that the
        // manifest makes HomeActivity the launcher.
        assertEquals(HomeActivity.class.getName(), launcher.getComponent().getClassName());
        controller = Robolectric.buildActivity(HomeActivity.class, launcher).setup();
        shadowOf(Looper.getMainLooper()).idle();
        return controller.get();
    }

    // Taps the tile, answers (or cancels) its picker; gives the next started intent.
    private Intent pickAfter(HomeActivity home, View tile, boolean picked) {
        tile.performClick();
        Intent pick = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, pick.getData());
        // A cancelled result still carries the picture, so a null from pickAfter shows that the
        // cancel itself, not a missing picture, keeps the editor from opening.
        shadowOf(home).receiveResult(pick, picked ? Activity.RESULT_OK
                : Activity.RESULT_CANCELED, new Intent().setData(picture));
        // This is null when the result started nothing.
        return shadowOf(home).getNextStartedActivity();
    }

    @Test
    public void launcherStartsAppAndShowsPageOne() throws Exception {
        HomeActivity home = launch();
        // The application object is InstaBoxApplication, and the static uiTypeface is already set
        // once the home screen is up.
        assertTrue(context instanceof InstaBoxApplication);
        assertNotNull(InstaBoxApplication.uiTypeface);
        assertEquals(0, ((ViewPager) home.findViewById(R.id.home_pager)).getCurrentItem());
        assertTrue(home.findViewById(R.id.ly_size).isShown());
    }

    @Test
    public void pickedPictureOpensSizeEditorOrMirror() throws Exception {
        HomeActivity home = launch();
        Intent size = pickAfter(home, home.findViewById(R.id.ly_size), true);
        assertEquals(SizeActivity.class.getName(), size.getComponent().getClassName());
        assertEquals(picture.toString(), size.getStringExtra("uri"));
        // A plain tile passes no actionString; the slide checked in the recreate test does.
        assertNull(size.getStringExtra("actionString"));
        assertNull(pickAfter(home, home.findViewById(R.id.ly_size), false));
        Intent mirror = pickAfter(home, home.findViewById(R.id.ly_mirror), true);
        assertEquals(MirrorActivity.class.getName(), mirror.getComponent().getClassName());
        assertEquals(picture.toString(), mirror.getStringExtra("uri"));
    }

    @Test
    public void recreatedHomeKeepsTilesAndSlideActions() throws Exception {
        launch();
        // The recreated activity must still answer both the tile and the slide taps.
        HomeActivity home = controller.recreate().get();
        shadowOf(Looper.getMainLooper()).idle();
        Intent size = pickAfter(home, home.findViewById(R.id.ly_size), true);
        assertEquals(SizeActivity.class.getName(), size.getComponent().getClassName());
        View slide = home.getSupportFragmentManager()
                .findFragmentByTag("android:switcher:" + R.id.slide_pager + ":1").getView();
        size = pickAfter(home, slide.findViewById(R.id.img_pager_item), true);
        assertEquals(picture.toString(), size.getStringExtra("uri"));
        // That slide adds a JSON list holding one shadow action to the size editor's intent.
        assertEquals("{\"actions\":[{\"action\":\"shadow\"}]}", size.getStringExtra("actionString"));
    }

    @Test
    public void nextAndPrevFlipPages() throws Exception {
        HomeActivity home = launch();
        ViewPager pager = (ViewPager) home.findViewById(R.id.home_pager);
        home.findViewById(R.id.img_next).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, pager.getCurrentItem());
        home.findViewById(R.id.img_frame).performClick();
        // Tapping img_frame shows the home_not_in_program message, and Rate Us opens the market
        // page of this package.
        assertEquals(context.getString(R.string.home_not_in_program), ShadowToast.getTextOfLatestToast());
        home.findViewById(R.id.img_RateUs).performClick();
        assertEquals("market://details?id=" + context.getPackageName(),
                shadowOf(home).getNextStartedActivity().getDataString());
        home.findViewById(R.id.img_prev).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, pager.getCurrentItem());
    }

    @Test
    public void homeCountStopsAt99() throws Exception {
        // The count is stored as a string. From "98" one launch reaches "99", and a second launch
        // leaves it at 99.
        PreferencesUtil.save(context, "Native", "HomeCount", "98");
        launch();
        assertEquals("99", PreferencesUtil.get(context, "Native", "HomeCount"));
        launch();
        assertEquals("99", PreferencesUtil.get(context, "Native", "HomeCount"));
    }

    /**
     * 360 by 640 dp at xxhdpi's factor of 3 gives 1080 by 1920 pixels, the size of both the decor
     * view and the shot.
     */
    @Test
    @Config(qualifiers = "w360dp-h640dp-xxhdpi")
    public void homeScreenshot() throws Exception {
        View decor = launch().getWindow().getDecorView();
        assertEquals(1920, decor.getHeight());
        Bitmap shot = Bitmap.createBitmap(1080, 1920, Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(shot));
        // The shot is written as a PNG under target/screens in the working directory; the outcome
        // rests only on the pixel checks below.
        File dir = new File(System.getProperty("user.dir"), "target/screens");
        dir.mkdirs();
        try (FileOutputStream out = new FileOutputStream(new File(dir, "home.png"))) {
            shot.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // Not one flat colour: background, size and collage tiles differ.
        int size = shot.getPixel(100, 760);
        assertTrue(shot.getPixel(20, 100) != size && shot.getPixel(640, 760) != size);
    }
}
