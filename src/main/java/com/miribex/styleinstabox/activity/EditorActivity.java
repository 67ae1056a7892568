/*
 * Keeps three bitmaps: the caller's source, the current filter's render of it, and a blend of the
 * two, which is what the user sees. Each filter or mix change rebuilds the blend from scratch. The
 * blend being replaced is recycled only after the view shows the new one. On ok the blend, or the
 * source when no filter is chosen, goes back through the swap bitmap, and the field is cleared so
 * onDestroy does not recycle it.
 */
package com.miribex.styleinstabox.activity;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.miribex.styleinstabox.Application.InstaBoxApplication;
import com.miribex.styleinstabox.R;
import com.miribex.styleinstabox.activity.part.Bar_BMenu_Editor_Filter;

import org.aurona.lib.activity.FragmentActivityTemplate;
import org.aurona.lib.filter.gpu.father.GPUImageFilter;

/**
 * FX editor: the picture comes in through the application's swap bitmap ("OnSrcBitmapEdit"), is
 * previewed through the chosen filter blended with the original by the mix, and "ok" hands the
 * result back through the swap bitmap. Back cancels and leaves the caller's picture alone.
 */
public class EditorActivity extends FragmentActivityTemplate {

	private ImageView imageView;
	private Bar_BMenu_Editor_Filter filterBar;
	// The caller's picture: it still owns it, so it is never recycled here.
	private Bitmap srcBitmap;
	private Bitmap filteredBitmap;
	private Bitmap resultBitmap;
	private float mix = 1.0f;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_editor);
		if (getIntent().getBooleanExtra("OnSrcBitmapEdit", false)) {
			srcBitmap = InstaBoxApplication.getSwapBitmap();
			// Clears the swap slot without recycling, since the picture now lives in srcBitmap.
			InstaBoxApplication.setSwapBitmapNullWithOutRecycle();
		}
		imageView = (ImageView) findViewById(R.id.editor_image);
		imageView.setImageBitmap(srcBitmap);
		filterBar = (Bar_BMenu_Editor_Filter) findViewById(R.id.editor_filter_bar);
		filterBar.setOnMenuClickListener(new Bar_BMenu_Editor_Filter.OnFilterBMenuItemClickListener() {
			@Override
			public void onFilterChanged(GPUImageFilter filter) {
				Bitmap old = filteredBitmap;
				// A null filter means no filter, so the blend is dropped and the source is shown.
				filteredBitmap = filter == null ? null : filter.render(srcBitmap);
				updateResult();
				// The old render is recycled only after updateResult has redrawn from the new one.
				if (old != null) {
					old.recycle();
				}
			}

			@Override
			public void onFilterMixChanged(float m) {
				mix = m;
				updateResult();
			}
		});
		findViewById(R.id.editor_back).setOnClickListener(new BtnBackOnClickListener());
		findViewById(R.id.editor_ok).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Clearing resultBitmap hands it to the receiver; filteredBitmap is still recycled
				// in onDestroy.
				InstaBoxApplication.setSwapBitmap(resultBitmap != null ? resultBitmap : srcBitmap);
				resultBitmap = null;
				setResult(RESULT_OK);
				finish();
			}
		});
	}

	/** Shows the original with the filtered picture drawn over it at the mix's opacity. */
	private void updateResult() {
		Bitmap old = resultBitmap;
		resultBitmap = null;
		if (filteredBitmap != null) {
			// Draws on a mutable copy, so srcBitmap itself is never drawn on.
			resultBitmap = srcBitmap.copy(Bitmap.Config.ARGB_8888, true);
			Paint paint = new Paint();
			// e.g. mix 0.5 gives alpha round(127.5) = 128, so the filtered picture covers the
			// original at about half strength.
			paint.setAlpha(Math.round(mix * 255));
			new Canvas(resultBitmap).drawBitmap(filteredBitmap, 0, 0, paint);
		}
		// The view switches to the new bitmap before the old blend is recycled, so it never draws
		// a recycled bitmap.
		imageView.setImageBitmap(resultBitmap != null ? resultBitmap : srcBitmap);
		if (old != null) {
			old.recycle();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		filterBar.dispose();
		if (filteredBitmap != null) {
			filteredBitmap.recycle();
			filteredBitmap = null;
		}
		if (resultBitmap != null) {
			resultBitmap.recycle();
			resultBitmap = null;
		}
	}
}
