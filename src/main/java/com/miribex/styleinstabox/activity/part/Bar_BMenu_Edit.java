/*
 * A toolbar that inflates a ToolsView, registers itself as its click listener and forwards
 * recognised tool codes, together with the current fit mode, to
 * OnEditBarViewListener.onEditItemClick. In pad mode the function row and the tool view are both
 * set to 80dp and the ToolsView is switched into its pad layout. Of the three listener methods,
 * only onEditItemClick is called from this class.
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

public class Bar_BMenu_Edit extends RelativeLayout implements ToolsView.OnToolsClickedListener {

    /**
     * Codes that ToolsView passes as mode and that are forwarded unchanged; FITMODE stands apart
     * at 16, outside the 1-6 run.
     */
    public static final int ZOOM = 1;
    public static final int NARROW = 2;
    public static final int RIGHT90 = 3;
    public static final int LEFT90 = 4;
    public static final int MIRRORH = 5;
    public static final int MIRRORV = 6;
    public static final int FITMODE = 16;

    public Bar_BMenu_Edit(Context context) {
        super(context);
        init(context);
    }

    public Bar_BMenu_Edit(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    /**
     * May stay null, in which case tool clicks are dropped.
     */
    private OnEditBarViewListener mListener;

    public interface OnEditBarViewListener {

        public void progressChanged(int progress, int max);

        public void onEditBarDisappear();

        public void onEditItemClick(int index, ToolsView.EFITMODE mode);
    }

    public void setOnEditBarViewListener(OnEditBarViewListener listener) {
        mListener = listener;
    }

    private ToolsView editToolView;

    /**
     * Shared by both constructors, so XML-inflated and code-created bars are set up the same way.
     */
    private void init(Context context) {
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        inflater.inflate(R.layout.bar_bmenu_edit, this, true);

        editToolView = (ToolsView) findViewById(R.id.toolsView1);
        editToolView.setOnToolsClickedListener(this);

        // Both heights are changed because the tool view sits inside the function row; raising
        // only one would clip or leave a gap.
        if (SysConfig.isPadScreenMode(context)) {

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
        // Each known code is sent on with the same value, so tool 3 gives onEditItemClick(3,
        // fitMode); any other code, such as 7, matches no case and nothing happens.
        if (mListener != null)
            switch (mode) {
                case LEFT90:
                    mListener.onEditItemClick(LEFT90, fitMode);
                    break;
                case RIGHT90:
                    mListener.onEditItemClick(RIGHT90, fitMode);
                    break;
                case NARROW:
                    mListener.onEditItemClick(NARROW, fitMode);
                    break;
                case ZOOM:
                    mListener.onEditItemClick(ZOOM, fitMode);
                    break;
                case MIRRORH:
                    mListener.onEditItemClick(MIRRORH, fitMode);
                    break;
                case MIRRORV:
                    mListener.onEditItemClick(MIRRORV, fitMode);
                    break;
                case FITMODE:
                    mListener.onEditItemClick(FITMODE, fitMode);
                    break;
            }
    }
}
