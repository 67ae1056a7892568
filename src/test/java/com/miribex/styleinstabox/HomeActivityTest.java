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
import java.util.HashSet;
import java.util.Set;

import org.aurona.lib.sysutillib.PreferencesUtil;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class HomeActivityTest {

    private Context context = RuntimeEnvironment.getApplication();

    private Uri picture;

    private HomeActivity launch() throws Exception {
        picture = TestPictures.pictureUri(context, "pick", 40, 30);
        Intent launcher = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        assertEquals(HomeActivity.class.getName(), launcher.getComponent().getClassName());
        HomeActivity activity = Robolectric.buildActivity(HomeActivity.class, launcher).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    // Taps the tile, answers the picker it opens (or cancels it), returns the next start.
    private Intent pickAfter(HomeActivity activity, View tile, boolean picked) {
        tile.performClick();
        Intent pick = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, pick.getData());
        shadowOf(activity).receiveResult(pick, picked ? Activity.RESULT_OK
                : Activity.RESULT_CANCELED, new Intent().setData(picture));
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void launcherStartsAppAndShowsPageOne() throws Exception {
        HomeActivity activity = launch();
        assertTrue(context instanceof InstaBoxApplication);
        assertNotNull(InstaBoxApplication.uiTypeface);
        assertEquals(0, ((ViewPager) activity.findViewById(R.id.home_pager)).getCurrentItem());
        assertTrue(activity.findViewById(R.id.ly_size).isShown());
    }

    @Test
    public void sizeTileOpensSizeEditorWithPickedPicture() throws Exception {
        HomeActivity activity = launch();
        Intent size = pickAfter(activity, activity.findViewById(R.id.ly_size), true);
        assertEquals(SizeActivity.class.getName(), size.getComponent().getClassName());
        assertEquals(picture.toString(), size.getStringExtra("uri"));
        assertNull(size.getStringExtra("actionString"));
        assertNull(pickAfter(activity, activity.findViewById(R.id.ly_size), false));
    }

    @Test
    public void slidePhotoCarriesItsActionString() throws Exception {
        HomeActivity activity = launch();
        View slide = activity.getSupportFragmentManager()
                .findFragmentByTag("android:switcher:" + R.id.slide_pager + ":1").getView();
        Intent size = pickAfter(activity, slide.findViewById(R.id.img_pager_item), true);
        assertEquals(picture.toString(), size.getStringExtra("uri"));
        assertEquals("{\"actions\":[{\"action\":\"shadow\"}]}", size.getStringExtra("actionString"));
    }

    @Test
    public void mirrorTileOpensMirror() throws Exception {
        HomeActivity activity = launch();
        Intent mirror = pickAfter(activity, activity.findViewById(R.id.ly_mirror), true);
        assertEquals(MirrorActivity.class.getName(), mirror.getComponent().getClassName());
        assertEquals(picture.toString(), mirror.getStringExtra("uri"));
    }

    @Test
    public void nextAndPrevFlipPages() throws Exception {
        HomeActivity activity = launch();
        ViewPager pager = (ViewPager) activity.findViewById(R.id.home_pager);
        activity.findViewById(R.id.img_next).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, pager.getCurrentItem());
        activity.findViewById(R.id.img_frame).performClick();
        assertEquals(context.getString(R.string.home_not_in_program), ShadowToast.getTextOfLatestToast());
        activity.findViewById(R.id.img_RateUs).performClick();
        assertEquals("market://details?id=" + context.getPackageName(),
                shadowOf(activity).getNextStartedActivity().getDataString());
        activity.findViewById(R.id.img_prev).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, pager.getCurrentItem());
    }

    @Test
    public void homeCountStopsAt99() throws Exception {
        PreferencesUtil.save(context, "Native", "HomeCount", "98");
        launch();
        assertEquals("99", PreferencesUtil.get(context, "Native", "HomeCount"));
        launch();
        assertEquals("99", PreferencesUtil.get(context, "Native", "HomeCount"));
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp-xxhdpi")
    public void homeScreenshot() throws Exception {
        View decor = launch().getWindow().getDecorView();
        decor.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        decor.layout(0, 0, 1080, 1920);
        Bitmap shot = Bitmap.createBitmap(1080, 1920, Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(shot));
        File dir = new File(System.getProperty("user.dir") + "/target/screens");
        dir.mkdirs();
        try (FileOutputStream out = new FileOutputStream(new File(dir, "home.png"))) {
            shot.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        Set<Integer> colours = new HashSet<>();
        for (int y = 0; y < 1920; y += 40) {
            for (int x = 0; x < 1080; x += 40) {
                colours.add(shot.getPixel(x, y));
            }
        }
        assertTrue(colours.size() > 5);
    }
}
