/*
 * Inflates seven bottom-bar items and ties each one, by index, to a SizeBottomItem. A tap asks the
 * listener for the inverse of the item's selected state, and the owner then calls setSelectorState
 * or resetSelectorState to show the outcome. getSelected tells whether any item is currently
 * highlighted.
 */
package com.miribex.styleinstabox.activity.part;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.miribex.styleinstabox.R;

/**
 * Bottom bar of the size editor. A tap reports the item and the state it asks for (the opposite of
 * its current one); the bar changes no state itself, the owner sets it.
 */
public class Bar_AMenu_Size extends LinearLayout {

    public enum SizeBottomItem {
        EFECT, Edit, Background, Filter, Text, Sticker, FX
    }

    public interface OnSizeBottomBarItemClickListener {
        void OnSizeBottomBarItemClick(SizeBottomItem item, boolean isselect);
    }

    // In the order of SizeBottomItem.
    private static final int[] ITEM_IDS = {R.id.item_effect, R.id.item_edit, R.id.item_background,
            R.id.item_filter, R.id.item_text, R.id.item_sticker, R.id.item_fx};
    /**
     * Indexed like ITEM_IDS and SizeBottomItem, so the id array and the enum must keep the same
     * length and order: the constructor pairs them by position, and setSelectorState looks items
     * up by ordinal.
     */
    private final View[] items = new View[ITEM_IDS.length];
    private OnSizeBottomBarItemClickListener mListener;

    public Bar_AMenu_Size(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.bar_amenu_size, this, true);
        for (int i = 0; i < ITEM_IDS.length; i++) {
            final SizeBottomItem item = SizeBottomItem.values()[i];
            items[i] = findViewById(ITEM_IDS[i]);
            items[i].setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mListener != null) {
                        // An unselected item reports true and a selected one reports false; with
                        // no listener set, taps do nothing.
                        mListener.OnSizeBottomBarItemClick(item, !v.isSelected());
                    }
                }
            });
        }
    }

    public void setOnSizeBottomBarItemClickListener(OnSizeBottomBarItemClickListener listener) {
        mListener = listener;
    }

    public void setSelectorState(SizeBottomItem item, boolean selected) {
        items[item.ordinal()].setSelected(selected);
    }

    public void resetSelectorState() {
        for (View item : items) {
            item.setSelected(false);
        }
    }

    /** Whether any item is selected. */
    public boolean getSelected() {
        for (View item : items) {
            if (item.isSelected()) {
                return true;
            }
        }
        return false;
    }
}
