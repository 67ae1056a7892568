/* Replacement of the outside instafilter library's GPUFilterRes: a filter resource whose icon is
 * the preview source run through its filter. */
package org.aurona.instafilter.resource;

import android.graphics.Bitmap;

import org.aurona.instafilter.GPUFilter;
import org.aurona.instafilter.GPUFilterType;
import org.aurona.lib.resource.WBRes;

public class GPUFilterRes extends WBRes {

    private GPUFilterType filterType = GPUFilterType.NOFILTER;
    private Bitmap src;

    public GPUFilterType getFilterType() {
        return filterType;
    }

    public void setFilterType(GPUFilterType filterType) {
        this.filterType = filterType;
    }

    public void setSRC(Bitmap src) {
        this.src = src;
    }

    @Override
    public Bitmap getIconBitmap() {
        if (src == null || src.isRecycled()) {
            return null;
        }
        return GPUFilter.createFilterForType(context, filterType).render(src);
    }
}
