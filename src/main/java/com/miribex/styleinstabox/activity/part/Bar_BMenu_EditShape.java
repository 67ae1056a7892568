/*
 * A toolbar for shape edits that inflates a ToolsView and forwards its clicks to
 * OnShapeEditBarViewListener as a single index, with no fit mode. Most codes pass through
 * unchanged, but the LEFT90 button is reported as RECOVER. Pad mode sets the function row and the
 * tool view to 80dp, as in the plain edit bar.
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
import com.miribex.styleinstabox.widget.ToolsView;

import org.aurona.lib.sysutillib.ScreenInfoUtil;

/**
 * 外形编辑
 */
public class Bar_BMenu_EditShape extends RelativeLayout implements ToolsView.OnToolsClickedListener {

    /**
     * Codes received from ToolsView; RECOVER is never received here, it is only sent for LEFT90.
     */
    public static final int LEFT90 = 4;
    public static final int RIGHT90 = 3;
    public static final int NARROW = 2;
    public static final int ZOOM = 1;
    public static final int MIRRORH = 5;
    public static final int MIRRORV = 6;
    public static final int RECOVER = 0;

    /**
     * Read once in init and kept in a field.
     */
    private boolean isInPadScreenMode = false;

    public Bar_BMenu_EditShape(Context context) {
        super(context);
        init(context);
    }

    public Bar_BMenu_EditShape(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private OnShapeEditBarViewListener mListener;

    public interface OnShapeEditBarViewListener {

        public void onShapeEditBarDisappear();

        public void onShapeEditItemClick(int index);
    }

    public void setOnShapeEditBarViewListener(OnShapeEditBarViewListener listener) {
        mListener = listener;
    }

    private ToolsView editToolView;

    private void init(Context context) {
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        inflater.inflate(R.layout.bar_bmenu_editshape, this, true);
        isInPadScreenMode = SysConfig.isPadScreenMode(getContext());

        editToolView = (ToolsView) findViewById(R.id.editToolView);
        editToolView.setOnToolsClickedListener(this);

        if (isInPadScreenMode) {

            View edit_function_layout = this.findViewById(R.id.edit_function_layout);
            LayoutParams lf_edit_function_layout = (LayoutParams) edit_function_layout.getLayoutParams();
            lf_edit_function_layout.height = ScreenInfoUtil.dip2px(getContext(), 80);

            ViewGroup.LayoutParams lf_editToolView = editToolView.getLayoutParams();
            lf_editToolView.height = ScreenInfoUtil.dip2px(getContext(), 80);
            editToolView.setInPadScreenMode();
        }
    }

    @Override
    public void ToolsClicked(int mode, ToolsView.EFITMODE fitMode) {
        // Mapping: tool 4 sends 0, while tools 3, 2, 1, 5 and 6 send their own value. Code 16 has
        // no case and is ignored, and fitMode is always dropped.
        if (mListener != null)
            switch (mode) {
                case LEFT90:
                    mListener.onShapeEditItemClick(RECOVER);
                    break;
                case RIGHT90:
                    mListener.onShapeEditItemClick(RIGHT90);
                    break;
                case NARROW:
                    mListener.onShapeEditItemClick(NARROW);
                    break;
                case ZOOM:
                    mListener.onShapeEditItemClick(ZOOM);
                    break;
                case MIRRORH:
                    mListener.onShapeEditItemClick(MIRRORH);
                    break;
                case MIRRORV:
                    mListener.onShapeEditItemClick(MIRRORV);
                    break;
            }
    }
}
