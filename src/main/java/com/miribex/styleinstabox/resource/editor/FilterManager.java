/*
 * Builds a fixed list of seven GPUFilterRes, each pairing a display name with a GPUFilterType, and
 * serves them by index; getRes returns them typed as WBRes.
 */
package com.miribex.styleinstabox.resource.editor;

import android.content.Context;

import org.aurona.instafilter.GPUFilterType;
import org.aurona.instafilter.resource.GPUFilterRes;
import org.aurona.lib.resource.WBRes;

import java.util.ArrayList;
import java.util.List;

/**
 * The filters offered in the filter bars, "Original" first.
 */
public class FilterManager {

	private List<GPUFilterRes> resList = new ArrayList<GPUFilterRes>();

	public FilterManager(Context context) {
		// Index 0 pairs "Original" with NOFILTER; the rest follow in the order they are added.
		resList.add(initItem(context, "Original", GPUFilterType.NOFILTER));
		resList.add(initItem(context, "Sepia", GPUFilterType.SEPIA));
		resList.add(initItem(context, "B&W", GPUFilterType.GRAY));
		resList.add(initItem(context, "Warm", GPUFilterType.WARM));
		resList.add(initItem(context, "Cool", GPUFilterType.COOL));
		resList.add(initItem(context, "Vivid", GPUFilterType.VIVID));
		resList.add(initItem(context, "Fade", GPUFilterType.FADE));
	}

	private GPUFilterRes initItem(Context context, String name, GPUFilterType type) {
		GPUFilterRes res = new GPUFilterRes();
		res.setContext(context);
		res.setName(name);
		res.setFilterType(type);
		return res;
	}

	public int getCount() {
		return resList.size();
	}

	/**
	 * i must run from 0 to getCount() - 1; anything else throws IndexOutOfBoundsException from
	 * List.get.
	 */
	public WBRes getRes(int i) {
		return resList.get(i);
	}
}
