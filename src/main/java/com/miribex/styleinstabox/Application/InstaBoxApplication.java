/*
 * Sets up process-wide state when the app starts and exposes it through static accessors. onCreate
 * stores the application Context and classifies the device by its heap memory class. It then
 * builds the typeface list that FontList serves from every FontManager entry and loads the UI
 * typeface from assets. A static bitmap slot lets screens hand a bitmap to one another, and a
 * static AdView field is shared between activities.
 */
package com.miribex.styleinstabox.Application;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.view.WindowManager;

import com.google.android.gms.ads.AdView;

import java.util.LinkedList;
import java.util.List;

import org.aurona.lib.text.font.FontList;
import org.aurona.lib.text.font.FontManager;
import org.aurona.lib.text.font.FontRes;

public class InstaBoxApplication extends Application {

    public static Typeface uiTypeface;
    private static Context context;
    private WindowManager.LayoutParams wmParams = new WindowManager.LayoutParams();
    static boolean isLowMemoryDevice = false;
    static boolean islargeMemoryDevice = false;
    static boolean isMiddleMemoryDevice = false;

    int memoryVolume;

    @Override
    public void onCreate() {
        super.onCreate();

        context = getApplicationContext();

        ActivityManager activityManager = (ActivityManager)getApplicationContext()
                .getSystemService(
                        Context.ACTIVITY_SERVICE);
        // Memory class is the per-app heap limit in megabytes. For example, 48 gives low false,
        // middle true and large false; 64 gives only large true; 32 gives only low true.
        memoryVolume = activityManager.getMemoryClass();
        isLowMemoryDevice = activityManager.getMemoryClass() <= 32;
        if (activityManager.getMemoryClass() > 32 && activityManager.getMemoryClass() < 64) {
            isMiddleMemoryDevice = true;
        }
        islargeMemoryDevice = activityManager.getMemoryClass() < 64 ? false : true;


        List<Typeface> tfList = new LinkedList<Typeface>();
        FontManager fManager = new FontManager();
        int count = fManager.getCount();
        for (int i = 0; i < count; i++) {
            FontRes res = fManager.getRes(i);
            tfList.add(res.getFontTypeface(getApplicationContext()));
        }
        FontList.setTfList(tfList);


        uiTypeface = Typeface.createFromAsset(getAssets(), "ui/home/MavenProLight-200.otf");
    }

    public static Context getContext() {
        return context;
    }

    public static int getResolution() {
        return 612;
    }

    public static boolean isLowMemoryDevice() {
        return isLowMemoryDevice;
    }

    public static boolean isLargeMemoryDevice() {
        return islargeMemoryDevice;
    }

    public static boolean isMiddleMemoryDevice() {
        return isMiddleMemoryDevice;
    }

    private static Bitmap swapBitmap;

    public static Bitmap getSwapBitmap() {
        return swapBitmap;
    }

    /**
     * Passing null recycles the held bitmap unless it is already recycled. A non-null argument
     * replaces the held bitmap without recycling the previous one, so the caller stays responsible
     * for that bitmap.
     */
    public static void setSwapBitmap(Bitmap bitmap) {
        if (bitmap == null && swapBitmap != null) {
            if (!swapBitmap.isRecycled()) {
                swapBitmap.recycle();
            }
            swapBitmap = null;
        }
        swapBitmap = bitmap;
    }

    /**
     * Clears the slot without recycling, so the bitmap stays valid for anything else that still
     * holds it.
     */
    public static void setSwapBitmapNullWithOutRecycle() {
        swapBitmap = null;
    }

    public static AdView adView;


    public WindowManager.LayoutParams getMywmParams() {
        return wmParams;
    }

}
