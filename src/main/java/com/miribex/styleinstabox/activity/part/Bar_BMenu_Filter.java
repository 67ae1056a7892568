/*
 * Declares only a callback: owners learn when the filter list goes away and which resource, type,
 * count and position were chosen.
 */
package com.miribex.styleinstabox.activity.part;

import org.aurona.lib.resource.WBRes;

/**
 * Holds the listener through which the filter list (Bar_BMenu_FilterEffect) reports to its owner.
 */
public class Bar_BMenu_Filter {

    public interface OnFilterBarViewListener {
        void onFilterBarDisappear();

        void resourceFilterChanged(WBRes res, String type, int count, int pos);
    }
}
