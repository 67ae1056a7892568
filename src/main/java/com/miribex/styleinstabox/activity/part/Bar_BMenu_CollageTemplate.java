/*
 * A horizontal strip of collage templates that lets the user pick one. The constructor inflates
 * the layout, reads the pad-screen flag and builds the strip's adapter from mManager. A tap looks
 * up the resource at the same position in mManager and passes its icon and the resource to
 * mListener. setManager swaps the source and rebuilds the strip. mListener must be assigned before
 * the first tap, because onItemClick calls it directly.
 */
package com.miribex.styleinstabox.activity.part;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;

import com.miribex.styleinstabox.R;
import com.miribex.styleinstabox.activity.SysConfig;
import com.miribex.styleinstabox.resource.collage.TemplateManager;

import org.aurona.lib.collagelib.resource.LibTemplateRes;
import org.aurona.lib.resource.WBRes;
import com.miribex.lib.resource.widget.WBHorizontalListView;
import com.miribex.lib.resource.widget.WBScrollBarArrayAdapter;
import org.aurona.lib.sysutillib.ScreenInfoUtil;

public class Bar_BMenu_CollageTemplate extends FrameLayout implements AdapterView.OnItemClickListener {


	WBScrollBarArrayAdapter scrollBarAdapter;
	/**
	 * Field initializers run before the constructor body, so the constructor's setBgAdapter call
	 * reads this default manager.
	 */
	TemplateManager mManager = new TemplateManager(getContext());
	boolean isInPadScreenMode = false;

	public Bar_BMenu_CollageTemplate(Context context, AttributeSet attrs) {
		super(context, attrs);
		LayoutInflater inflater = (LayoutInflater) getContext()
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		inflater.inflate(R.layout.bar_bmenu_collagetemplate, this, true);
		// Must be set before setBgAdapter, which picks the thumbnail size from it.
		isInPadScreenMode = SysConfig.isPadScreenMode(getContext());
		// Must be found before setBgAdapter, which attaches the adapter to this list.
		horizontalListView1 = (WBHorizontalListView) findViewById(R.id.horizontalListView22);
		setBgAdapter();
		layout_pager = this.findViewById(R.id.layout_pager);
		if (isInPadScreenMode) {

			View layout_pager = this.findViewById(R.id.layout_pager);
			LayoutParams lf_layout_pager = (LayoutParams) layout_pager
					.getLayoutParams();
			lf_layout_pager.height = ScreenInfoUtil.dip2px(getContext(), 100);

		}
	}

	public void setManager(TemplateManager manager) {
		mManager = manager;
		setBgAdapter();
	}

	/**
	 * Copies resources 0..count-1 from the manager in order, so adapter positions match manager
	 * indices; an empty manager gives an empty strip.
	 */
	private void setBgAdapter() {
		int count = mManager.getCount();
		WBRes[] resArray = new WBRes[count];
		for (int i = 0; i < count; i++) {
			resArray[i] = mManager.getRes(i);
		}
		// One size is used for all three border layout values: 55 on phones, 85 in pad mode.
		int borderSize = 55;

		if (isInPadScreenMode) {
			borderSize = 85;

		}
		scrollBarAdapter = new WBScrollBarArrayAdapter(getContext(), resArray);
		scrollBarAdapter.setImageBorderViewLayout(borderSize, borderSize, borderSize);
		scrollBarAdapter.setIsWithHalfShow(true);
		horizontalListView1.setAdapter(scrollBarAdapter);
		horizontalListView1.setOnItemClickListener(this);
	}

	@Override
	public void onItemClick(AdapterView<?> adapterView, View view, int pos,
			long id) {

		// Reads from mManager rather than the adapter, which works because both share the same
		// order; the cast requires the manager to return LibTemplateRes.
		LibTemplateRes res = (LibTemplateRes) mManager.getRes(pos);
		mListener.TemplateChanged(res.getIconBitmap(), res);
	}

	public interface OnTemplateChangedListener {
		public void TemplateChanged(Bitmap iconBitmap, WBRes template);
	};

	public OnTemplateChangedListener mListener;

	private WBHorizontalListView horizontalListView1;
	View layout_pager;

	/**
	 * Nulling the field keeps a second dispose call from disposing the adapter twice.
	 */
	public void dispose() {
		if (scrollBarAdapter != null) {
			scrollBarAdapter.dispose();
		}
		scrollBarAdapter = null;
	}
}
