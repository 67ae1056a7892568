/*
 * Provides a size-editing toolbar that relays tool taps to one listener. Construction inflates the
 * layout, finds the SizeEditorToolsView and registers this bar as its click listener. On pad
 * screens it also raises the function row and the tools view to 80 dp and switches the tools view
 * into pad mode. Each tap arrives as ToolsClicked with a numeric code. Codes 1 to 8 are forwarded
 * unchanged to OnSizeEditBarViewListener.onEditItemClick, and onEditItemClick is the only listener
 * method this class invokes.
 */
package com.miribex.styleinstabox.activity.part;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.miribex.styleinstabox.R;
import com.miribex.styleinstabox.activity.SysConfig;
import com.miribex.styleinstabox.widget.SizeEditorToolsView;

import org.aurona.lib.sysutillib.ScreenInfoUtil;

public class Bar_BMenu_Size_Edit extends RelativeLayout implements SizeEditorToolsView.OnSizeToolsClickedListener {

    /**
     * ToolsClicked compares against these codes, so the tools view must report the same numbers
     * for a tap to be forwarded.
     */
    public static final int SIZE_EDIT_SQUARE = 1;
    public static final int SIZE_EDIT_FILL = 2;
    public static final int SIZE_EDIT_RIGHT90 = 3;
    public static final int SIZE_EDIT_LEFT90 = 4;
    public static final int SIZE_EDIT_MIRRORH = 5;
    public static final int SIZE_EDIT_MIRRORV = 6;

    public static final int SIZE_EDIT_ENLARGE = 7;
    public static final int SIZE_EDIT_NARROW = 8;

    private SizeEditorToolsView editToolView;

    public Bar_BMenu_Size_Edit(Context context) {
        super(context);
        init(context);
    }

    public Bar_BMenu_Size_Edit(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public interface OnSizeEditBarViewListener {
        public void onEditBarDisappear();

        public void onEditItemClick(int editSize);

        public void progressChanged(int progress, int type);
    }

    /**
     * Stays null until the setter runs, and taps that arrive before then are ignored.
     */
    private OnSizeEditBarViewListener mListener;

    public void setOnSizeEditBarViewListener(OnSizeEditBarViewListener mListener) {
        this.mListener = mListener;
    }

    private void init(Context context) {
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(
                Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.bar_bmenu_size_edit, this, true);
        editToolView = (SizeEditorToolsView) findViewById(R.id.toolsView1);

        editToolView.setOnSizeToolsClickedListener(this);

        // This runs in the constructor before the first layout pass, so changing the height on the
        // existing params objects is enough to take effect. For example, 80 dp at a density of 2.0
        // gives 160 px.
        if (SysConfig.isPadScreenMode(context)) {
            View edit_function_layout = findViewById(R.id.edit_function_layout);
            // Inside a RelativeLayout subclass, LayoutParams means RelativeLayout.LayoutParams, so
            // this cast requires the view's parent to be a RelativeLayout.
            LayoutParams lf_edit_function_layout = (LayoutParams) edit_function_layout.getLayoutParams();
            lf_edit_function_layout.height = ScreenInfoUtil.dip2px(getContext(), 80);
            ViewGroup.LayoutParams lf_editToolView = editToolView.getLayoutParams();
            lf_editToolView.height = ScreenInfoUtil.dip2px(getContext(), 80);
            editToolView.setInPadScreenMode();
        }
    }

    @Override
    public void ToolsClicked(int mode) {
        // The listener is read at tap time, so setting it later still routes any tap made after
        // that.
        if (mListener != null) {
            // Every tool code above is passed through as is; other codes reach default and are
            // dropped.
            switch (mode) {
                // Each case passes on its own constant. For example, a tap reported as 4 reaches
                // the listener as onEditItemClick(4), which is SIZE_EDIT_LEFT90.
                case SIZE_EDIT_SQUARE:
                    mListener.onEditItemClick(SIZE_EDIT_SQUARE);
                    break;
                case SIZE_EDIT_LEFT90:
                    mListener.onEditItemClick(SIZE_EDIT_LEFT90);
                    break;
                case SIZE_EDIT_RIGHT90:
                    mListener.onEditItemClick(SIZE_EDIT_RIGHT90);
                    break;
                case SIZE_EDIT_ENLARGE:
                    mListener.onEditItemClick(SIZE_EDIT_ENLARGE);
                    break;
                case SIZE_EDIT_NARROW:
                    mListener.onEditItemClick(SIZE_EDIT_NARROW);
                    break;
                case SIZE_EDIT_MIRRORH:
                    mListener.onEditItemClick(SIZE_EDIT_MIRRORH);
                    break;
                case SIZE_EDIT_MIRRORV:
                    mListener.onEditItemClick(SIZE_EDIT_MIRRORV);
                    break;
                case SIZE_EDIT_FILL:
                    mListener.onEditItemClick(SIZE_EDIT_FILL);
                    break;
                default:
                    break;
            }
        }
    }

}
