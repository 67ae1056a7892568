/* Replacement of the outside library's TouchPointView: the view on which ColorStraw picks. */
package org.aurona.lib.widget.pointer;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class TouchPointView extends View {

    public TouchPointView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
