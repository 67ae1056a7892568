/*
 * Builds each strip item from a WBRes as a vertical LinearLayout sized by itemWidth and the
 * container height. It holds the resource's icon and, when the name is not null, the name below
 * it. Icons are fetched from the resource on first use and cached per position, so later rebuilds
 * reuse them until dispose clears the cache. Every setter except setSelectPosition only stores a
 * value, which takes effect on the next rebuild of the list.
 */
package com.miribex.lib.resource.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.aurona.lib.resource.WBRes;
import org.aurona.lib.sysutillib.ScreenInfoUtil;

/**
 * Adapter for WBHorizontalListView: each item is the resource's icon above its text, built in
 * code. Sizes are in dp; the selected item gets a coloured background.
 */
public class WBScrollBarArrayAdapter extends BaseAdapter {

	private static final int SELECTED_COLOR = 0xff3fb8af;

	private Context mContext;
	private WBRes[] resArray;
	private Bitmap[] icons;
	/**
	 * -1 matches no position, so no item starts highlighted.
	 */
	private int selectPosition = -1;
	private boolean isWithHalfShow = false;
	private ImageView.ScaleType scaleType = ImageView.ScaleType.FIT_CENTER;
	private int viewWidthDp = 0;
	private int containerHeightDp = 70;
	private int imageWidthDp = 50;
	private int imageHeightDp = 50;
	private int textWidthDp = 0;
	private int textHeightDp = 0;
	private int textSize = 12;

	public WBScrollBarArrayAdapter(Context context, WBRes[] resArray) {
		mContext = context;
		this.resArray = resArray;
		// One cache slot per resource; resArray must be non-null here.
		icons = new Bitmap[resArray.length];
	}

	/** Item height, icon width, and the height of the icon with its label (if any) under it. */
	public void setImageBorderViewLayout(int containerHeightDp, int imageWidthDp, int imageHeightDp) {
		this.containerHeightDp = containerHeightDp;
		this.imageWidthDp = imageWidthDp;
		this.imageHeightDp = imageHeightDp;
	}

	/** With half show the items are widened so that the last visible one is cut in half. */
	public void setIsWithHalfShow(boolean isWithHalfShow) {
		this.isWithHalfShow = isWithHalfShow;
	}

	public void setSelectPosition(int pos) {
		selectPosition = pos;
		// Notifies registered observers, such as WBHorizontalListView's, which rebuild every item
		// so the highlight moves at once.
		notifyDataSetChanged();
	}

	public void setImageBorderViewScaleType(ImageView.ScaleType scaleType) {
		this.scaleType = scaleType;
	}

	public void setTextViewWidthDp(int dp) {
		textWidthDp = dp;
	}

	public void setTextViewHeightDp(int dp) {
		textHeightDp = dp;
	}

	public void setTextViewTextSize(int size) {
		textSize = size;
	}

	public void setViewWidthDp(int dp) {
		viewWidthDp = dp;
	}

	@Override
	public int getCount() {
		return resArray == null ? 0 : resArray.length;
	}

	@Override
	public Object getItem(int position) {
		return resArray[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		WBRes res = resArray[position];
		LinearLayout item = new LinearLayout(mContext);
		item.setOrientation(LinearLayout.VERTICAL);
		item.setGravity(Gravity.CENTER);
		item.setLayoutParams(new ViewGroup.LayoutParams(itemWidth(),
				ScreenInfoUtil.dip2px(mContext, containerHeightDp)));
		if (position == selectPosition) {
			item.setBackgroundColor(SELECTED_COLOR);
		}

		ImageView image = new ImageView(mContext);
		image.setScaleType(scaleType);
		// Loaded once per position and kept in icons, so rebuilding the list does not ask the
		// resource again.
		if (icons[position] == null) {
			icons[position] = res.getIconBitmap();
		}
		image.setImageBitmap(icons[position]);
		String text = res.getName();
		// When there is a label, the icon loses textHeightDp so that icon and label together take
		// imageHeightDp; e.g. 50 and 15 give a 35 dp icon.
		item.addView(image, new LinearLayout.LayoutParams(ScreenInfoUtil.dip2px(mContext, imageWidthDp),
				ScreenInfoUtil.dip2px(mContext, imageHeightDp - (text != null ? textHeightDp : 0))));

		if (text != null) {
			TextView textView = new TextView(mContext);
			textView.setText(text);
			textView.setTextSize(textSize);
			textView.setGravity(Gravity.CENTER);
			textView.setSingleLine(true);
			item.addView(textView, new LinearLayout.LayoutParams(
					textWidthDp > 0 ? ScreenInfoUtil.dip2px(mContext, textWidthDp) : ViewGroup.LayoutParams.WRAP_CONTENT,
					textHeightDp > 0 ? ScreenInfoUtil.dip2px(mContext, textHeightDp) : ViewGroup.LayoutParams.WRAP_CONTENT));
		}
		return item;
	}

	/**
	 * Width in px is viewWidthDp when set, otherwise the icon width plus 10 dp. With half show, it
	 * counts the whole items that fit the screen and resizes them so that shown + 0.5 items fill
	 * it. For example, a 1080 px screen with 180 px items gives shown 6 and a width of 1080 / 6.5
	 * = 166 px. Math.max keeps shown at least 1 when an item is wider than the screen.
	 */
	private int itemWidth() {
		int width = ScreenInfoUtil.dip2px(mContext, viewWidthDp > 0 ? viewWidthDp : imageWidthDp + 10);
		if (isWithHalfShow) {
			int screen = ScreenInfoUtil.screenWidth(mContext);
			int shown = Math.max(1, screen / width);
			width = (int) (screen / (shown + 0.5f));
		}
		return width;
	}

	/** Drops the icons; the list shows nothing more until it is rebuilt. */
	public void dispose() {
		// Only the references are cleared; a later getView finds the slot empty and loads the icon
		// from the resource again.
		for (int i = 0; i < icons.length; i++) {
			icons[i] = null;
		}
	}
}
