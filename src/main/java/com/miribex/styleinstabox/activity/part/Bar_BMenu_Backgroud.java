/*
 * Builds four fixed resource lists in the constructor (colours, gradients, patterns and veins),
 * shows one at a time in a shared horizontal list, and swaps the list's adapter when a tab is
 * tapped. curList records the shown tab, so a list tap reports lists[curList][position] with the
 * matching TYPES entry. For example, position 2 on the gradient tab reports the third gradient as
 * "GradientRes". The back button only calls the listener's backOnClick.
 */
package com.miribex.styleinstabox.activity.part;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;

import com.miribex.lib.resource.widget.WBHorizontalListView;
import com.miribex.lib.resource.widget.WBScrollBarArrayAdapter;
import com.miribex.styleinstabox.R;
import com.miribex.styleinstabox.widget.background.GradientRes;
import com.miribex.styleinstabox.widget.background.PattenRes;
import com.miribex.styleinstabox.widget.background.VeinsRes;

import org.aurona.lib.resource.WBColorRes;
import org.aurona.lib.resource.WBImageRes;
import org.aurona.lib.resource.WBRes;

/**
 * The background panel: tabs for colours, gradients, patterns and veins over one list. A tap on an
 * item reports it with its kind ("ColorRes", "GradientRes", "PattenRes" or "VeinsRes").
 */
public class Bar_BMenu_Backgroud extends LinearLayout implements View.OnClickListener {

    public interface OnBackgroundChangedListener {
        void resourceChanged(WBRes res, String type);

        void backOnClick();
    }

    /**
     * Each entry becomes a WBColorRes named "c" plus its index, "c0" to "c9".
     */
    private static final int[] COLORS = {0xFFFFFFFF, 0xFF000000, 0xFF9E9E9E, 0xFFF44336, 0xFFFF9800,
            0xFFFFEB3B, 0xFF4CAF50, 0xFF2196F3, 0xFF9C27B0, 0xFF795548};
    /**
     * Each pair is passed whole to GradientRes.setColors and named "g" plus its index.
     */
    private static final int[][] GRADIENTS = {{0xFFFF9A9E, 0xFFFECFEF}, {0xFFA1C4FD, 0xFFC2E9FB},
            {0xFFF6D365, 0xFFFDA085}, {0xFF434343, 0xFF000000}};
    // The first veins item, named "", stands for none; its icon is none.png.
    private static final String[][] IMAGES = {{"p1", "p2", "p3", "p4"}, {"", "v1", "v2", "v3"}};
    /**
     * Indexed like lists and TAB_IDS: tab i shows lists[i] and reports TYPES[i], so the three
     * arrays must stay in the same order.
     */
    private static final String[] TYPES = {"ColorRes", "GradientRes", "PattenRes", "VeinsRes"};
    private static final int[] TAB_IDS = {R.id.bg_color, R.id.bg_gradient, R.id.bg_pattern, R.id.bg_veins};

    /**
     * Filled once in the constructor: rows 0 and 1 from COLORS and GRADIENTS, rows 2 and 3 from
     * the two IMAGES rows.
     */
    private final WBRes[][] lists = new WBRes[4][];

    private WBHorizontalListView listView;
    private WBScrollBarArrayAdapter adapter;
    private int curList;
    private OnBackgroundChangedListener mListener;

    public Bar_BMenu_Backgroud(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        LayoutInflater.from(context).inflate(R.layout.bar_bmenu_background, this, true);

        lists[0] = new WBRes[COLORS.length];
        for (int i = 0; i < COLORS.length; i++) {
            WBColorRes res = new WBColorRes();
            res.setColorValue(COLORS[i]);
            lists[0][i] = named(res, "c" + i);
        }
        lists[1] = new WBRes[GRADIENTS.length];
        for (int i = 0; i < GRADIENTS.length; i++) {
            GradientRes res = new GradientRes();
            res.setColors(GRADIENTS[i]);
            lists[1][i] = named(res, "g" + i);
        }
        for (int k = 0; k < 2; k++) {
            lists[2 + k] = new WBRes[IMAGES[k].length];
            for (int i = 0; i < IMAGES[k].length; i++) {
                String name = IMAGES[k][i];
                WBImageRes res = k == 0 ? new PattenRes() : new VeinsRes();
                // The same asset serves as both icon and image. "p2" on the pattern tab becomes
                // bg/pattern/p2.png, and the empty veins name becomes bg/veins/none.png while the
                // resource keeps the empty name.
                String file = (k == 0 ? "bg/pattern/" : "bg/veins/") + (name.equals("") ? "none" : name) + ".png";
                res.setIconFileName(file);
                res.setImageFileName(file);
                lists[2 + k][i] = named(res, name);
            }
        }

        listView = (WBHorizontalListView) findViewById(R.id.bg_list);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The highlight moves before the report, even when no listener is attached.
                adapter.setSelectPosition(position);
                if (mListener != null) {
                    mListener.resourceChanged(lists[curList][position], TYPES[curList]);
                }
            }
        });
        for (int id : TAB_IDS) {
            findViewById(id).setOnClickListener(this);
        }
        findViewById(R.id.bg_back).setOnClickListener(this);
        // Running showList(0) here means adapter is never null afterwards, which dispose relies
        // on.
        showList(0);
    }

    @Override
    public void onClick(View v) {
        for (int i = 0; i < TAB_IDS.length; i++) {
            if (v.getId() == TAB_IDS[i]) {
                // Tab ids and the back id are checked separately; a tap on a tab only switches the
                // list and reports nothing.
                showList(i);
            }
        }
        if (v.getId() == R.id.bg_back && mListener != null) {
            mListener.backOnClick();
        }
    }

    private WBRes named(WBRes res, String name) {
        res.setContext(getContext());
        res.setName(name);
        return res;
    }

    private void showList(int index) {
        curList = index;
        for (int i = 0; i < TAB_IDS.length; i++) {
            findViewById(TAB_IDS[i]).setSelected(i == index);
        }
        if (adapter != null) {
            adapter.dispose();
        }
        adapter = new WBScrollBarArrayAdapter(getContext(), lists[index]);
        listView.setAdapter(adapter);
    }

    public void setOnBackgroundChangedListener(OnBackgroundChangedListener listener) {
        mListener = listener;
    }

    public void dispose() {
        adapter.dispose();
    }
}
