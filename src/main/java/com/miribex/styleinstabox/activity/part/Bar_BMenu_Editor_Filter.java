/*
 * A filter bar with preview thumbnails, a mix seek bar and add and delete buttons that stack
 * filters. filterList holds the chosen filters in order. A tap replaces the last filter, or
 * appends after "+", and delete removes the last one. Each change is reported to mListener as a
 * single filter, a GPUImageFilterGroup or null, and seek-bar progress is reported as a mix value.
 * mListener must be set before any interaction, since every handler calls it directly.
 */
package com.miribex.styleinstabox.activity.part;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.miribex.lib.resource.widget.WBHorizontalListView;
import com.miribex.lib.resource.widget.WBScrollBarArrayAdapter;
import com.miribex.styleinstabox.R;
import com.miribex.styleinstabox.activity.SysConfig;
import com.miribex.styleinstabox.resource.editor.FilterManager;
import com.miribex.styleinstabox.widget.seekbar.DotSeekBar;

import java.util.LinkedList;
import java.util.List;

import org.aurona.instafilter.GPUFilter;
import org.aurona.instafilter.resource.GPUFilterRes;
import org.aurona.lib.bitmap.BitmapUtil;
import org.aurona.lib.filter.gpu.father.GPUImageFilter;
import org.aurona.lib.filter.gpu.father.GPUImageFilterGroup;
import org.aurona.lib.sysutillib.ScreenInfoUtil;

public class Bar_BMenu_Editor_Filter extends FrameLayout {
	private OnFilterBMenuItemClickListener mListener;

	private View addView;
	private View deleteView;
	private View filterToolView;
	private DotSeekBar filterSeekBar;
	private TextView countTextView;
	private FilterManager filterManager;
	/**
	 * Armed by "+", cleared by the next tap or by delete; it decides whether a tap appends or
	 * replaces.
	 */
	private boolean addOne = false;

	protected WBScrollBarArrayAdapter filterAdapter;

	/**
	 * The last element is the one a plain tap replaces and the one delete removes.
	 */
	private List<GPUImageFilter> filterList = new LinkedList<GPUImageFilter>();

	public Bar_BMenu_Editor_Filter(Context context) {
		super(context);
		initView();
		changeSize();
	}

	public Bar_BMenu_Editor_Filter(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView();
		changeSize();
	}

	protected WBHorizontalListView filterListView;
	private GPUImageFilter curFilter = null;

	private void initView() {
		LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		inflater.inflate(R.layout.bar_bmenu_editor_filter, this, true);
		filterToolView = findViewById(R.id.editorbmenu_filter_tool);
		filterSeekBar = (DotSeekBar) findViewById(R.id.editorbmenu_filter_seekbar_mix);
		// Set before the listener is attached, so the initial value cannot call mListener while it
		// is still null.
		filterSeekBar.setProgress(0);
		filterSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {

			}

			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {

			}

			@Override
			public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
				// Progress is scaled by 1/100, so 40 becomes a mix of 0.4.
				mListener.onFilterMixChanged(progress / 100.0f);
			}
		});
		addView = findViewById(R.id.editorbmenu_filter_imageview_add);
		deleteView = findViewById(R.id.editorbmenu_filter_imageview_delete);
		countTextView = (TextView) findViewById(R.id.editorbmenu_filter_textview_count);
		addView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Highlights "+" and shows how many filters are currently kept; with two stacked,
				// the count reads 2.
				addOne = true;
				addView.setBackgroundColor(0xff000000);
				deleteView.setBackgroundColor(0xffffffff);
				countTextView.setText(String.valueOf(filterList.size()));
			}
		});

		deleteView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// On an empty list nothing is removed and null is reported.
				if (filterList.size() > 0) {
					filterList.remove(filterList.size() - 1);
				}
				if (filterList.size() > 0) {
					// The remaining filters are reported as a group even when only one is left.
					GPUImageFilterGroup filterGroup = new GPUImageFilterGroup(filterList);
					mListener.onFilterChanged(filterGroup);
					filterSeekBar.setProgress(100);

				} else {
					mListener.onFilterChanged(null);
					filterSeekBar.setProgress(100);
					// With no filters left, null is reported and the tool view is shown again.
					filterToolView.setVisibility(View.VISIBLE);
				}
				// Delete cancels a pending "+", so the next tap replaces instead of appending.
				addOne = false;
			}
		});
		filterManager = new FilterManager(getContext());

		filterListView = (WBHorizontalListView) findViewById(R.id.editorbmenu_filter_listview);

		filterListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> adapterView, View view, int pos, long id) {
				// filterAdapter is null after dispose, so taps then do nothing.
				if (filterAdapter != null) {
					filterAdapter.setSelectPosition(pos);
					filterSeekBar.setProgress(100);
					GPUFilterRes filterRes = (GPUFilterRes) filterAdapter.getItem(pos);
					// A new filter instance is created on every tap, so the same thumbnail tapped
					// twice after "+" stacks two separate filters.
					GPUImageFilter filter = GPUFilter.createFilterForType(getContext(), filterRes.getFilterType());
					// Without "+" the tap replaces the last filter; after "+" it is stacked on the
					// kept ones, and more than one is reported as a group.
					if (!addOne && filterList.size() > 0) {
						filterList.remove(filterList.size() - 1);
					}
					filterList.add(filter);
					curFilter = filter;
					addOne = false;
					// Trace: list [A], tap B, giving [B] and reporting B alone; then "+" and tap
					// C, giving [B, C] and reporting a group.
					mListener.onFilterChanged(filterList.size() > 1 ? new GPUImageFilterGroup(filterList) : filter);
				}
			}
		});

		int count = filterManager.getCount();
		GPUFilterRes[] resArray = new GPUFilterRes[count];
		// Every thumbnail is rendered from this one asset bitmap.
		Bitmap src = BitmapUtil.getImageFromAssetsFile(getResources(), "filter/mm.jpg");
		for (int i = 0; i < count; i++) {
			resArray[i] = ((GPUFilterRes) filterManager.getRes(i));
			resArray[i].setSRC(src);
		}
		if (filterAdapter == null) {
			filterAdapter = new WBScrollBarArrayAdapter(getContext(), resArray);
			filterAdapter.setImageBorderViewScaleType(ImageView.ScaleType.CENTER_CROP);
			// Phone sizes are set first, and pad mode then overrides them.
			filterAdapter.setImageBorderViewLayout(83, 60, 80);
			filterAdapter.setTextViewWidthDp(60);
			filterAdapter.setTextViewHeightDp(17);

			if (SysConfig.isPadScreenMode(getContext())) {
				filterAdapter.setImageBorderViewLayout(113, 82, 110);
				filterAdapter.setTextViewWidthDp(82);
				filterAdapter.setTextViewHeightDp(20);
				filterAdapter.setTextViewTextSize(15);
			}
		}
		filterListView.setAdapter(filterAdapter);
	}

	/**
	 * Runs after initView because it needs filterListView. The content width follows the screen
	 * width.
	 */
	private void changeSize() {

		this.findViewById(R.id.editorbmenu_filter_content).getLayoutParams().width = ScreenInfoUtil.screenWidth(getContext());
		if (SysConfig.isPadScreenMode(getContext())) {
			this.findViewById(R.id.editorbmenu_filter_content).getLayoutParams().height = ScreenInfoUtil.dip2px(getContext(), 190);
			this.findViewById(R.id.editorbmenu_filter_icon).getLayoutParams().height = ScreenInfoUtil.dip2px(getContext(), 120);
			this.filterListView.getLayoutParams().height = ScreenInfoUtil.dip2px(getContext(), 110);
		}
	}

	public interface OnFilterBMenuItemClickListener {
		public void onFilterChanged(GPUImageFilter filter);

		public void onFilterMixChanged(float mix);
	}

	public void setOnMenuClickListener(OnFilterBMenuItemClickListener listener) {
		mListener = listener;
	}

	/**
	 * Nulling the field also makes list taps no-ops afterwards.
	 */
	public void dispose() {
		if (filterAdapter != null) {
			filterAdapter.dispose();
		}
		filterAdapter = null;
	}
}
