/*
 * A strip of filter thumbnails whose layout is built only when setListener runs, not in the
 * constructor. A tap marks the item selected and reports the filter resource and its position to
 * filterBarListener. Thumbnails all use one preview asset and are enlarged in pad mode.
 */
package com.miribex.styleinstabox.activity.part;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.miribex.lib.resource.widget.WBHorizontalListView;
import com.miribex.lib.resource.widget.WBScrollBarArrayAdapter;
import com.miribex.styleinstabox.R;
import com.miribex.styleinstabox.activity.SysConfig;
import com.miribex.styleinstabox.resource.editor.FilterManager;

import org.aurona.instafilter.resource.GPUFilterRes;
import org.aurona.lib.bitmap.BitmapUtil;
import org.aurona.lib.sysutillib.ScreenInfoUtil;

public class Bar_BMenu_FilterEffect extends RelativeLayout {

	protected WBScrollBarArrayAdapter filterAdapter;

	private Bar_BMenu_Filter.OnFilterBarViewListener filterBarListener;
	private Bar_BMenu_Vignette.OnShotBarViewListener shotBarListener;
	private Uri mSrcUri;
	private Bitmap mSrc;
	private Context mContext;

	public Bar_BMenu_FilterEffect(Context context) {
		super(context);
		mContext = context;
	}

	public void setSrcBitmap(Bitmap srcBitmap) {
		mSrc = srcBitmap;
	}

	public void setSrcUri(Uri srcUri) {
		mSrcUri = srcUri;

	}

	/**
	 * Calls init, so this must run before the bar shows anything, and filterBarListener must be
	 * non-null before the first tap.
	 */
	public void setListener(Bar_BMenu_Filter.OnFilterBarViewListener filterBarViewListener,
			Bar_BMenu_Vignette.OnShotBarViewListener shotBarViewListener) {
		filterBarListener = filterBarViewListener;
		shotBarListener = shotBarViewListener;
		init();
	}

	private void init() {

		LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		inflater.inflate(R.layout.bar_bmenu_filtereffect, this, true);
		filterManager = new FilterManager(getContext());
		filterListView = (WBHorizontalListView) findViewById(R.id.filter_listview);
		filterListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> adapterView, View view, int pos, long id) {

				// filterAdapter is null after dispose, so taps then do nothing.
				if (filterAdapter != null) {
					filterAdapter.setSelectPosition(pos);
					GPUFilterRes filterRes = (GPUFilterRes) filterAdapter.getItem(pos);
					// The resource comes from the adapter at the tapped position and is passed
					// together with that position, an empty string and -1.
					filterBarListener.resourceFilterChanged(filterRes, "", -1, pos);

				}
			}
		});

		int count = filterManager.getCount();
		GPUFilterRes resArray[] = new GPUFilterRes[count];
		// Every thumbnail is rendered from this one asset bitmap.
		Bitmap src = BitmapUtil.getImageFromAssetsFile(getResources(), "filter/mm.jpg");
		for (int i = 0; i < count; i++) {
			resArray[i] = ((GPUFilterRes) filterManager.getRes(i));
			resArray[i].setSRC(src);
		}
		if (filterAdapter == null) {
			filterAdapter = new WBScrollBarArrayAdapter(getContext(), resArray);
			// Phone sizes are set first; pad mode overrides them with 100/75/100 and a larger
			// caption.
			filterAdapter.setViewWidthDp(65);
			filterAdapter.setImageBorderViewScaleType(ImageView.ScaleType.CENTER_CROP);
			filterAdapter.setImageBorderViewLayout(80, 60, 80);
			filterAdapter.setTextViewWidthDp(60);
			filterAdapter.setTextViewHeightDp(17);

			if (SysConfig.isPadScreenMode(getContext())) {
				filterAdapter.setImageBorderViewLayout(100, 75, 100);
				filterAdapter.setTextViewWidthDp(75);
				filterAdapter.setTextViewHeightDp(18);
				filterAdapter.setTextViewTextSize(14);
			}

		}
		filterListView.setAdapter(filterAdapter);

		// Only pad mode changes the list height, to 100dp.
		if (SysConfig.isPadScreenMode(getContext())) {
			this.filterListView.getLayoutParams().height = ScreenInfoUtil.dip2px(getContext(), 100);
		}

	}

	private FilterManager filterManager;
	protected WBHorizontalListView filterListView;

	/**
	 * Nulling the field keeps a second call from disposing the adapter twice.
	 */
	public void dispose() {
		if (filterAdapter != null) {
			filterAdapter.dispose();
		}
		filterAdapter = null;
	}
}
