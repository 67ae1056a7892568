/*
 * A LinearLayout subclass that keeps the Context it was built with and holds a
 * NatvieLoadedSuccessListener, a callback interface whose one method receives a View. The
 * one-argument constructor delegates to the two-argument one with null attributes.
 */
package com.miribex.lib.mopub;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

public class MopubCustomView extends LinearLayout {

	public interface NatvieLoadedSuccessListener {
		void onNativeLoaded(View view);
	}
	
	private NatvieLoadedSuccessListener mListener;
	private Context mContext;
	
	public MopubCustomView(Context context) {
		this(context, null);
	}
	
	public MopubCustomView(Context context, AttributeSet atts) {
		super(context, atts);
		mContext = context;
	}
	
	public void setNatvieLoadedSuccessListener(NatvieLoadedSuccessListener listener) {
		mListener = listener;
	}
	
	public void load() {
		
	}
	
	public void dispose() {
		
	}

}
