/*
 * Inflates the size-editing toolbar layout into this LinearLayout and turns taps on its eight
 * items into integer codes sent to one listener. Both constructors run init, which finds each item
 * by id, makes it visible and attaches a click handler that passes the matching SIZE_EDIT
 * constant. The view keeps no editing state of its own. The registered listener decides what each
 * code does.
 */
package com.miribex.styleinstabox.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.miribex.styleinstabox.R;

public class SizeEditorToolsView extends LinearLayout {
    /**
     * Codes 1 to 8 are passed to ToolsClicked. Each value is distinct so the receiver can switch
     * on it, and a new tool needs an unused value.
     */
    public final static int SIZE_EDIT_SQUARE = 1;
    public final static int SIZE_EDIT_FILL = 2;
    public final static int SIZE_EDIT_RIGHT90 = 3;
    public final static int SIZE_EDIT_LEFT90 = 4;
    public final static int SIZE_EDIT_MIRRORH = 5;
    public final static int SIZE_EDIT_MIRRORV = 6;
    
    public final static int SIZE_EDIT_ENLARGE = 7;
    public final static int SIZE_EDIT_NARROW = 8;
    private View item_square;
    private View item_fill;
    private View item_left;
    private View item_right;
    private View item_mirrorH;
    private View item_mirrorV;
    
    private View item_enlarge;
    private View item_narrow;

    /**
     * Single-method callback that receives one SIZE_EDIT constant per tap on a tool item.
     */
    public interface OnSizeToolsClickedListener {
        void ToolsClicked(int type );
    }

    /**
     * Set through setOnSizeToolsClickedListener. Every click handler in init calls it without a
     * null check, so it must be set before the user can tap any item.
     */
    private OnSizeToolsClickedListener mlistener;

    public SizeEditorToolsView(Context context) {
        super(context);
        init(context);
    }

    public SizeEditorToolsView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    /**
     * Inflating with attachToRoot true adds the layout's views as children of this view. That is
     * why findViewById on this view can locate the items right afterwards.
     */
    private void init(Context context) {
        LayoutInflater layoutInflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        layoutInflater.inflate(R.layout.bar_bmenu_size_edit_tools, this, true);

        item_square = findViewById(R.id.item_square);
        item_square.setVisibility(View.VISIBLE);
        item_square.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {

                mlistener.ToolsClicked(SIZE_EDIT_SQUARE);
            }
        });

        item_fill = findViewById(R.id.item_fill);
        item_fill.setVisibility(View.VISIBLE);
        item_fill.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                mlistener.ToolsClicked(SIZE_EDIT_FILL);
            }
        });

        // The left item sends SIZE_EDIT_LEFT90 (4) and the right item sends SIZE_EDIT_RIGHT90 (3),
        // so the codes do not follow the order in which the items are set up.
        item_left = findViewById(R.id.item_left);
        item_left.setVisibility(View.VISIBLE);

        item_left.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                mlistener.ToolsClicked(SIZE_EDIT_LEFT90);
            }
        });

        item_right = findViewById(R.id.item_right);
        item_right.setVisibility(View.VISIBLE);

        item_right.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                mlistener.ToolsClicked(SIZE_EDIT_RIGHT90);
            }
        });
        item_mirrorH = findViewById(R.id.item_mirrorH);
        item_mirrorH.setVisibility(View.VISIBLE);

        item_mirrorH.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                mlistener.ToolsClicked(SIZE_EDIT_MIRRORH);
            }
        });
        
        
        item_mirrorV = findViewById(R.id.item_mirrorV);
        item_mirrorV.setVisibility(View.VISIBLE);

        item_mirrorV.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                mlistener.ToolsClicked(SIZE_EDIT_MIRRORV);
            }
        });
        
        
        item_narrow = findViewById(R.id.item_narrow);
        item_narrow.setVisibility(View.VISIBLE);

        item_narrow.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                mlistener.ToolsClicked(SIZE_EDIT_NARROW);
            }
        });
        item_enlarge = findViewById(R.id.item_enlarge);
        item_enlarge.setVisibility(View.VISIBLE);

        item_enlarge.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                mlistener.ToolsClicked(SIZE_EDIT_ENLARGE);
            }
        });
        
        
    }

    public void setOnSizeToolsClickedListener(OnSizeToolsClickedListener listener) {
        this.mlistener = listener;
    }

    public void setInPadScreenMode() {
       
    }
}
