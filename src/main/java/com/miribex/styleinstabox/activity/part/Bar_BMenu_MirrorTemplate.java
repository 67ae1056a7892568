/*
 * Declares only a callback, which hands the owner the template's bitmap together with its
 * resource.
 */
package com.miribex.styleinstabox.activity.part;

import android.graphics.Bitmap;

import org.aurona.lib.resource.WBRes;

/**
 * Holds the listener through which the mirror strip reports a chosen template.
 */
public class Bar_BMenu_MirrorTemplate {

    public interface OnTemplateChangedListener {
        void TemplateChanged(Bitmap bmp, WBRes res);
    }
}
