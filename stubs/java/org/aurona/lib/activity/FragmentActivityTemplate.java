/* Replacement of the outside library's FragmentActivityTemplate: a support-v4 FragmentActivity
 * with a back button listener that finishes it. */
package org.aurona.lib.activity;

import android.support.v4.app.FragmentActivity;
import android.view.View;

public class FragmentActivityTemplate extends FragmentActivity {

    public class BtnBackOnClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            finish();
        }
    }
}
