/*
 * Feeds a list widget with one square icon per item of the FragmentPuzzleManager given to
 * setmManager, asking the manager for each item and its icon bitmap. An icon is made the first
 * time getView needs its position and is then kept in a SparseArray. dispose() recycles all of
 * them together.
 */
package com.miribex.styleinstabox.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.miribex.styleinstabox.resource.mirror.FragmentPuzzleManager;

import org.aurona.lib.sysutillib.ScreenInfoUtil;

/**
 * The mirror modes of a FragmentPuzzleManager as icons; icons are made once and kept until
 * dispose().
 */
public class EffectTemplateAdapter extends BaseAdapter {

    private final Context mContext;
    private FragmentPuzzleManager mManager;
    /**
     * The cache is keyed by position only: a manager swapped in by setmManager still gets the
     * icons already made for each position until dispose() empties it.
     */
    private final SparseArray<Bitmap> icons = new SparseArray<Bitmap>();

    public EffectTemplateAdapter(Context context) {
        mContext = context;
    }

    public void setmManager(FragmentPuzzleManager manager) {
        mManager = manager;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // Zero until a manager is set, so the list shows nothing before setmManager.
        return mManager == null ? 0 : mManager.getCount();
    }

    @Override
    public Object getItem(int position) {
        return mManager.getRes(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Bitmap icon = icons.get(position);
        if (icon == null) {
            icon = mManager.getRes(position).getIconBitmap();
            icons.put(position, icon);
        }
        // Each call builds a new ImageView, 60 dp square with 8 dp margins on every side.
        ImageView view = new ImageView(mContext);
        int size = ScreenInfoUtil.dip2px(mContext, 60);
        int margin = ScreenInfoUtil.dip2px(mContext, 8);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(size, size);
        lp.setMargins(margin, margin, margin, margin);
        view.setLayoutParams(lp);
        view.setImageBitmap(icon);
        return view;
    }

    public void dispose() {
        // Recycles every cached icon and then clears the cache, so a later getView makes new icons
        // instead of handing out recycled ones.
        for (int i = 0; i < icons.size(); i++) {
            icons.valueAt(i).recycle();
        }
        icons.clear();
    }
}
