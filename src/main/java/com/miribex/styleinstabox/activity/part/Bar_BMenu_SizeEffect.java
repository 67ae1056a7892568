/*
 * Builds one SizeEffectImageRes per EffectType, in enum order, and feeds them to a horizontal
 * list. A tap highlights that position and hands the matching resource to the listener. Because
 * the array follows EffectType.values(), a list position equals the effect's ordinal.
 */
package com.miribex.styleinstabox.activity.part;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;

import com.miribex.lib.resource.widget.WBHorizontalListView;
import com.miribex.lib.resource.widget.WBScrollBarArrayAdapter;
import com.miribex.styleinstabox.R;
import com.miribex.styleinstabox.resource.size.SizeEffectImageRes;
import com.miribex.styleinstabox.resource.size.SizeEffectImageRes.EffectType;

/**
 * The size effects panel: one item for each effect, a tap reports its resource.
 */
public class Bar_BMenu_SizeEffect extends FrameLayout {

    public interface OnSizeEffectChangedListener {
        void onSizeEffectChanged(SizeEffectImageRes res);
    }

    private WBScrollBarArrayAdapter adapter;
    private OnSizeEffectChangedListener mListener;

    public Bar_BMenu_SizeEffect(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.bar_bmenu_sizeeffect, this, true);
        EffectType[] types = EffectType.values();
        // Final so that the click listener can read it; this array is the only place the created
        // resources are kept.
        final SizeEffectImageRes[] resArray = new SizeEffectImageRes[types.length];
        for (int i = 0; i < types.length; i++) {
            SizeEffectImageRes res = new SizeEffectImageRes();
            res.setContext(context);
            res.setName(types[i].name());
            // The icon path uses the lowercased enum name, so Degree10ShadowBlur loads
            // size/effect/degree10shadowblur.png.
            res.setIconFileName("size/effect/" + types[i].name().toLowerCase() + ".png");
            res.setEffectType(types[i]);
            resArray[i] = res;
        }
        adapter = new WBScrollBarArrayAdapter(context, resArray);
        WBHorizontalListView listView = (WBHorizontalListView) findViewById(R.id.sizeeffect_list);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                adapter.setSelectPosition(position);
                if (mListener != null) {
                    // With no listener, a tap only moves the highlight.
                    mListener.onSizeEffectChanged(resArray[position]);
                }
            }
        });
    }

    public void setOnSizeEffectChangedListener(OnSizeEffectChangedListener listener) {
        mListener = listener;
    }

    /**
     * Disposes the single adapter made in the constructor, which is never replaced.
     */
    public void dispose() {
        adapter.dispose();
    }
}
