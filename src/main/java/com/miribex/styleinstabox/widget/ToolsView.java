/*
 * Inflates the editing toolbar layout into this LinearLayout and forwards taps on its seven items
 * to one listener as an integer code plus an optional fit mode. The six transform items each send
 * an EDIT constant with a null mode. The square item sends FITMODE with a mode that alternates on
 * every tap, tracked in isSquare. A listener must be registered before any tap, since the handlers
 * call it unguarded.
 */
package com.miribex.styleinstabox.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.miribex.styleinstabox.R;

public class ToolsView extends LinearLayout {
	public final static int EDIT_ZOOM = 1;
	public final static int EDIT_NARROW = 2;
	public final static int EDIT_RIGHT90 = 3;
	public final static int EDIT_LEFT90 = 4;
	public final static int EDIT_MIRRORH = 5;
	public final static int EDIT_MIRRORV = 6;
	
	
	public enum EFITMODE
	{
		FIT,
		SQUARE
	}
	/**
	 * Code 16 lies outside the 1 to 6 range of the EDIT constants, so the listener can tell a
	 * fit-mode change from a transform. It is the only code sent with a non-null EFITMODE.
	 */
	public final static int FITMODE = 16;
	public interface OnToolsClickedListener {
		void ToolsClicked(int type ,EFITMODE mode);
	}

	private OnToolsClickedListener mlistener;
	
	View item_zoom;
	View item_narrow;
	View item_right90;
	View item_mirrorH;
	View item_left90;
	View item_mirrorV;
	private View item_square;
	/**
	 * Starts true, so the first tap on the square item reports SQUARE, the second reports FIT, and
	 * they alternate from then on. Only that handler changes it.
	 */
	boolean isSquare = true;
	

	public ToolsView(Context context) {
		super(context);
		init(context);
	}

	public ToolsView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	private void init(Context context) {
		LayoutInflater layoutInflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		layoutInflater.inflate(R.layout.bar_bmenu_edit_tools, this, true);

		
		item_square = findViewById(R.id.item_square);
		item_square.setVisibility(View.VISIBLE);

		item_square.setOnClickListener(new OnClickListener() {
			

			@Override
			public void onClick(View v)
			{
				if(isSquare)
				{
					mlistener.ToolsClicked(FITMODE, EFITMODE.SQUARE);
				}
				else {
					mlistener.ToolsClicked(FITMODE, EFITMODE.FIT);
				}
				// Flipped after the callback. The value read above is the mode requested now, and
				// the new value is the one the next tap will send.
				isSquare = !isSquare;
			}
		});
		
		
		// The zoom item is looked up by the item_fill id and reports EDIT_ZOOM.
		item_zoom = findViewById(R.id.item_fill);
		item_zoom.setVisibility(View.VISIBLE);

		item_zoom.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				mlistener.ToolsClicked(EDIT_ZOOM,null);
			}
		});

		item_narrow = findViewById(R.id.item_narrow);
		item_narrow.setVisibility(View.VISIBLE);

		item_narrow.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				mlistener.ToolsClicked(EDIT_NARROW,null);
			}
		});

		item_right90 = findViewById(R.id.item_right90);
		item_right90.setVisibility(View.VISIBLE);

		item_right90.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				mlistener.ToolsClicked(EDIT_RIGHT90,null);
			}
		});
		item_mirrorH = findViewById(R.id.item_mirrorH);
		item_mirrorH.setVisibility(View.VISIBLE);

		item_mirrorH.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				mlistener.ToolsClicked(EDIT_MIRRORH,null);
			}
		});

		item_left90 = findViewById(R.id.item_left90);
		item_left90.setVisibility(View.VISIBLE);

		item_left90.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				mlistener.ToolsClicked(EDIT_LEFT90,null);
			}
		});

		item_mirrorV = findViewById(R.id.item_mirrorV);
		item_mirrorV.setVisibility(View.VISIBLE);

		item_mirrorV.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				mlistener.ToolsClicked(EDIT_MIRRORV,null);
			}
		});
	}

	public void setOnToolsClickedListener(OnToolsClickedListener listener) {
		this.mlistener = listener;
	}
	public void setInPadScreenMode() {
	}

}
