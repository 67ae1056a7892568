/*
 * A plain SeekBar that can only be built from layout XML, the one constructor it has.
 */
package com.miribex.styleinstabox.widget.seekbar;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.SeekBar;

/**
 * The seek bar of the filter mix.
 */
public class DotSeekBar extends SeekBar {

	public DotSeekBar(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
