/* Stand-in for the Facebook ad service's AdChoicesView: an empty view, as no ad ever fills. */
package com.facebook.ads;

import android.content.Context;
import android.widget.LinearLayout;

public class AdChoicesView extends LinearLayout {

    /**
     * Ignores nativeAd, whereas the Audience Network view shows the AdChoices icon for it.
     */
    public AdChoicesView(Context context, NativeAd nativeAd) {
        super(context);
    }
}
