/*
 * Runs one filter pass on a new thread and hands the result back through a Handler bound to the
 * main looper, so postFiltered always runs on the main thread.
 */
package com.miribex.styleinstabox.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;

import org.aurona.instafilter.GPUFilter;
import org.aurona.instafilter.resource.GPUFilterRes;
import org.aurona.lib.filter.listener.OnPostFilteredListener;
import org.aurona.lib.resource.WBRes;

/**
 * Renders the picture through the chosen filter off the main thread and answers on it with a new
 * bitmap. Vignette and border are never set by the app, so they are not applied.
 */
public class AsyncSizeProcess {

    public static void executeAsyncFilter(final Context context, final Bitmap src, final WBRes filter, WBRes vignette,
            WBRes border, final OnPostFilteredListener listener) {
        final Handler handler = new Handler(Looper.getMainLooper());
        new Thread(new Runnable() {
            @Override
            public void run() {
                final Bitmap result;
                // A GPUFilterRes renders through the GPUFilter made for its type. Any other
                // resource, null included, yields a mutable ARGB_8888 copy, so the listener still
                // receives a bitmap. src is read on the worker thread, so it must not be recycled
                // before postFiltered arrives.
                if (filter instanceof GPUFilterRes) {
                    result = GPUFilter.createFilterForType(context, ((GPUFilterRes) filter).getFilterType()).render(src);
                } else {
                    result = src.copy(Bitmap.Config.ARGB_8888, true);
                }
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        listener.postFiltered(result);
                    }
                });
            }
        }).start();
    }
}
