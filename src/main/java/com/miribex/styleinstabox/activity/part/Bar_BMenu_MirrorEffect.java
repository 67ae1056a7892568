/*
 * Shows a horizontal, scrollable strip of effect templates and reports the picked one to a
 * listener. Construction inflates the layout, finds the list and attaches a new
 * EffectTemplateAdapter with this view as its click listener. setManager hands the
 * FragmentPuzzleManager to both this view and the adapter. A tap turns the list position into a
 * PuzzleRes from that manager and passes it to mListener as the second argument of
 * TemplateChanged. dispose releases the adapter.
 */
package com.miribex.styleinstabox.activity.part;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;

import com.miribex.styleinstabox.R;
import com.miribex.styleinstabox.activity.SysConfig;
import com.miribex.styleinstabox.resource.mirror.FragmentPuzzleManager;
import com.miribex.styleinstabox.resource.mirror.PuzzleRes;
import com.miribex.styleinstabox.widget.EffectTemplateAdapter;

import com.miribex.lib.resource.widget.WBHorizontalListView;
import org.aurona.lib.sysutillib.ScreenInfoUtil;

public class Bar_BMenu_MirrorEffect extends FrameLayout implements AdapterView.OnItemClickListener {
    private WBHorizontalListView horizontalListView1;
    EffectTemplateAdapter scrollBarAdapter;
    FragmentPuzzleManager mManager;
    public Bar_BMenu_MirrorTemplate.OnTemplateChangedListener mListener;
    boolean isInPadScreenMode = false;

    public Bar_BMenu_MirrorEffect(Context context) {
        super(context);
        initView();
    }

    public Bar_BMenu_MirrorEffect(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    private void initView() {
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(
                Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.bar_bmenu_mirroreffect, this, true);
        isInPadScreenMode = SysConfig.isPadScreenMode(getContext());
        horizontalListView1 = (WBHorizontalListView) findViewById(R.id.horizontalListView22);
        // The list must be found first, because setBgAdapter attaches the adapter and click
        // listener to it.
        setBgAdapter();

        View layout_pager = findViewById(R.id.layout_pager);
    }

    /**
     * The constructors always create the adapter, so the manager reaches it as well unless dispose
     * has already cleared it.
     */
    public void setManager(FragmentPuzzleManager manager) {
        this.mManager = manager;
        if (scrollBarAdapter != null) {
            scrollBarAdapter.setmManager(manager);
        }
    }

    public void toEndSelection() {
        // The offset is 86 dp per item times the item count. For example, 10 items at a density of
        // 2.0 give about 172 × 10 = 1720 px. It needs the adapter, so it only works before
        // dispose.
        int len = ScreenInfoUtil.dip2px(this.getContext(), 86) * scrollBarAdapter.getCount();
        horizontalListView1.scrollTo(len);
    }

    public static final int BASEMAP = 1;
    public static final int COLOR = 2;
    public int mode = BASEMAP;

    private void setBgAdapter() {
        scrollBarAdapter = new EffectTemplateAdapter(getContext());
        horizontalListView1.setAdapter(scrollBarAdapter);
        horizontalListView1.setOnItemClickListener(this);
        mode = BASEMAP;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
        // The list position is used directly as the manager's index, so the adapter and the
        // manager must list their items in the same order. setManager must have run before the
        // first tap.
        PuzzleRes res = (PuzzleRes) mManager.getRes(pos);
        if (mListener != null) {
            mListener.TemplateChanged(null, res);
        }
    }

    /**
     * The field is cleared after the adapter is disposed, so a second call skips the adapter and
     * only nulls the field again.
     */
    public void dispose() {
        if (scrollBarAdapter != null) {
            scrollBarAdapter.dispose();
        }
        scrollBarAdapter = null;
    }
}
