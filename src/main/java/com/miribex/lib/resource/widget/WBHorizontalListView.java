/*
 * Shows every adapter item at once in a horizontally scrolling row, with no view recycling.
 * setAdapter moves the data-set observer to the new adapter and rebuilds the row, and every later
 * change or invalidation the adapter reports rebuilds the whole row again. Each item's click
 * handler reads the listener field when clicked, so a listener set after the row was built still
 * receives clicks.
 */
package com.miribex.lib.resource.widget;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;

/**
 * Horizontal strip of adapter items: its single child is a horizontal LinearLayout holding one
 * item view per position, rebuilt whenever the adapter's data changes.
 */
public class WBHorizontalListView extends HorizontalScrollView {

	private LinearLayout itemLayout;
	private ListAdapter mAdapter;
	private AdapterView.OnItemClickListener mOnItemClickListener;

	/**
	 * Both callbacks rebuild the row, so any notifyDataSetChanged from the adapter, such as a
	 * selection change, replaces every item view.
	 */
	private DataSetObserver mObserver = new DataSetObserver() {
		@Override
		public void onChanged() {
			buildItems();
		}

		@Override
		public void onInvalidated() {
			buildItems();
		}
	};

	public WBHorizontalListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setHorizontalScrollBarEnabled(false);
		itemLayout = new LinearLayout(context);
		itemLayout.setOrientation(LinearLayout.HORIZONTAL);
		addView(itemLayout, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
	}

	public void setAdapter(ListAdapter adapter) {
		if (mAdapter != null) {
			mAdapter.unregisterDataSetObserver(mObserver);
		}
		mAdapter = adapter;
		if (mAdapter != null) {
			mAdapter.registerDataSetObserver(mObserver);
		}
		buildItems();
	}

	public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
		mOnItemClickListener = listener;
	}

	public void scrollTo(int x) {
		scrollTo(x, 0);
	}

	private void buildItems() {
		itemLayout.removeAllViews();
		if (mAdapter == null) {
			return;
		}
		// getView always gets a null convertView, so every item view is made fresh; the old ones
		// were removed just before.
		for (int i = 0; i < mAdapter.getCount(); i++) {
			final int pos = i;
			View item = mAdapter.getView(i, null, itemLayout);
			item.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					if (mOnItemClickListener != null) {
						// No AdapterView exists here, so the parent passed is null and the
						// position also serves as the id.
						mOnItemClickListener.onItemClick(null, v, pos, pos);
					}
				}
			});
			itemLayout.addView(item);
		}
	}
}
