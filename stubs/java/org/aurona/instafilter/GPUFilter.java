/* Replacement of the outside instafilter library's GPUFilter factory. Its OpenGL filters are not
 * rebuilt: each type is a colour matrix that GPUImageFilter applies on the CPU. */
package org.aurona.instafilter;

import android.content.Context;
import android.graphics.ColorMatrix;

import org.aurona.lib.filter.gpu.father.GPUImageFilter;

public class GPUFilter {

    public static GPUImageFilter createFilterForType(Context context, GPUFilterType type) {
        ColorMatrix m = new ColorMatrix();
        switch (type) {
            case SEPIA:
                m.set(new float[]{
                        0.393f, 0.769f, 0.189f, 0, 0,
                        0.349f, 0.686f, 0.168f, 0, 0,
                        0.272f, 0.534f, 0.131f, 0, 0,
                        0, 0, 0, 1, 0});
                break;
            case GRAY:
                m.setSaturation(0);
                break;
            case WARM:
                m.setScale(1.15f, 1.0f, 0.8f, 1);
                break;
            case COOL:
                m.setScale(0.8f, 1.0f, 1.2f, 1);
                break;
            case VIVID:
                m.setSaturation(1.8f);
                break;
            case FADE:
                m.set(new float[]{
                        0.7f, 0, 0, 0, 50,
                        0, 0.7f, 0, 0, 50,
                        0, 0, 0.7f, 0, 50,
                        0, 0, 0, 1, 0});
                break;
            default:
                break;
        }
        return new GPUImageFilter(m);
    }
}
