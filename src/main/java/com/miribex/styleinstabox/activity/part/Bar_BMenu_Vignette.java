package com.miribex.styleinstabox.activity.part;

import org.aurona.lib.resource.WBRes;

/**
 * Holds the listener through which a vignette list reports to its owner.
 */
public class Bar_BMenu_Vignette {

    public interface OnShotBarViewListener {
        void onShotBarDisappear();

        void resourceShotChanged(WBRes res, String type, int count, int pos);
    }
}
