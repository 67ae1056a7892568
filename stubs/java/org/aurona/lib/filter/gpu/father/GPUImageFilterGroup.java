/* Replacement of the outside library's GPUImageFilterGroup: applies its filters in order, each on
 * the previous one's output. */
package org.aurona.lib.filter.gpu.father;

import android.graphics.Bitmap;

import java.util.ArrayList;
import java.util.List;

public class GPUImageFilterGroup extends GPUImageFilter {

    private final List<GPUImageFilter> filters;

    public GPUImageFilterGroup(List<GPUImageFilter> filters) {
        // A copy: the caller keeps changing its list after handing it over.
        this.filters = new ArrayList<GPUImageFilter>(filters);
    }

    @Override
    public Bitmap render(Bitmap src) {
        Bitmap cur = src;
        for (GPUImageFilter filter : filters) {
            Bitmap next = filter.render(cur);
            if (cur != src) {
                cur.recycle();
            }
            cur = next;
        }
        return cur == src ? super.render(src) : cur;
    }
}
