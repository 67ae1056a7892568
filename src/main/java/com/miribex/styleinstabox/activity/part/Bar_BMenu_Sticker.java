/*
 * Builds the sticker row once, in the constructor: bundled assets first, then every downloaded
 * file. Each sticker is a 70dp square ImageView with 8dp padding, and a tap passes its resource to
 * the listener. The decoded icons are kept in icons so that dispose can empty the row and recycle
 * them. The back and more buttons only forward to the listener.
 */
package com.miribex.styleinstabox.activity.part;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.miribex.styleinstabox.R;

import org.aurona.lib.resource.WBImageRes;
import org.aurona.lib.resource.WBRes;
import org.aurona.lib.sysutillib.ScreenInfoUtil;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Sticker bar: the built-in stickers (assets/sticker) followed by the packs downloaded from the
 * store (files/sticker/pack/), a back and a "more" (store) button.
 */
public class Bar_BMenu_Sticker extends LinearLayout {

	public interface OnStickerChangedListener {
		void resourceChanged(WBRes res);

		void moreOnClick();

		void backOnClick();
	}

	private OnStickerChangedListener listener;
	private LinearLayout stickerList;
	/**
	 * Holds every icon set on an item, nulls included; dispose skips null and already recycled
	 * entries.
	 */
	private final List<Bitmap> icons = new ArrayList<Bitmap>();

	public Bar_BMenu_Sticker(Context context) {
		super(context);
		setOrientation(HORIZONTAL);
		setBackgroundColor(Color.WHITE);
		LayoutInflater.from(context).inflate(R.layout.bar_bmenu_sticker, this, true);
		findViewById(R.id.sticker_back).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (listener != null) {
					listener.backOnClick();
				}
			}
		});
		findViewById(R.id.sticker_more).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (listener != null) {
					listener.moreOnClick();
				}
			}
		});
		stickerList = (LinearLayout) findViewById(R.id.sticker_list);
		for (WBImageRes res : loadStickers(context)) {
			addItem(res);
		}
	}

	public void setStickerOnClickListener(OnStickerChangedListener listener) {
		this.listener = listener;
	}

	private List<WBImageRes> loadStickers(Context context) {
		List<WBImageRes> list = new ArrayList<WBImageRes>();
		try {
			// If the asset folder cannot be listed, the error is logged and the downloaded
			// stickers are still loaded; sorting keeps the asset order alphabetical.
			String[] names = context.getAssets().list("sticker");
			Arrays.sort(names);
			for (String name : names) {
				list.add(stickerRes(context, name, "sticker/" + name, WBImageRes.LocationType.ASSERT));
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		// listFiles returns null when the folder does not exist yet, as before any download, and
		// then only bundled stickers are shown.
		File[] packs = new File(context.getFilesDir(), "sticker").listFiles();
		if (packs != null) {
			Arrays.sort(packs);
			for (File pack : packs) {
				// A plain file lying directly under sticker lists as null and is skipped; only
				// subfolders count as packs.
				File[] files = pack.listFiles();
				if (files == null) {
					continue;
				}
				Arrays.sort(files);
				// Pack folders and their files are both sorted, so stickers appear grouped by pack
				// in name order. Downloaded files are given by full path with CACHE, and assets by
				// relative path with ASSERT.
				for (File file : files) {
					list.add(stickerRes(context, file.getName(), file.getPath(), WBImageRes.LocationType.CACHE));
				}
			}
		}
		return list;
	}

	private WBImageRes stickerRes(Context context, String name, String fileName, WBImageRes.LocationType type) {
		WBImageRes res = new WBImageRes();
		res.setContext(context);
		res.setName(name);
		res.setImageFileName(fileName);
		res.setImageType(type);
		return res;
	}

	private void addItem(final WBImageRes res) {
		ImageView item = new ImageView(getContext());
		Bitmap icon = res.getLocalImageBitmap();
		icons.add(icon);
		item.setImageBitmap(icon);
		item.setScaleType(ImageView.ScaleType.FIT_CENTER);
		int pad = ScreenInfoUtil.dip2px(getContext(), 8);
		item.setPadding(pad, pad, pad, pad);
		item.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (listener != null) {
					listener.resourceChanged(res);
				}
			}
		});
		int size = ScreenInfoUtil.dip2px(getContext(), 70);
		stickerList.addView(item, new LinearLayout.LayoutParams(size, size));
	}

	public void dispose() {
		stickerList.removeAllViews();
		for (Bitmap icon : icons) {
			if (icon != null && !icon.isRecycled()) {
				icon.recycle();
			}
		}
		icons.clear();
	}
}
