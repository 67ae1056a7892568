/*
 * Builds LibTemplateRes items from lists of RectF cells in unit coordinates, 0 to 1 on each axis.
 * addTemplates makes up to five candidate layouts for one count and drops any layout equal to one
 * already added, comparing cell by cell.
 */
package com.miribex.styleinstabox.resource.collage;

import android.content.Context;
import android.graphics.RectF;

import org.aurona.lib.collagelib.resource.LibTemplateRes;

import java.util.ArrayList;
import java.util.List;

/**
 * Collage templates for a photo count: a grid, rows, columns, and (from three photos) one big
 * cell beside or above the rest; layouts that come out the same are listed once. Without a count,
 * the templates of one to nine photos.
 */
public class TemplateManager {

    private final List<LibTemplateRes> resList = new ArrayList<>();

    public TemplateManager(Context context) {
        for (int n = 1; n <= 9; n++) {
            addTemplates(context, n);
        }
    }

    public TemplateManager(Context context, int count) {
        addTemplates(context, count);
    }

    public int getCount() {
        return resList.size();
    }

    public LibTemplateRes getRes(int i) {
        return resList.get(i);
    }

    private void addTemplates(Context context, int n) {
        List<List<RectF>> layouts = new ArrayList<>();
        // Grid: rows of cols cells, the last row shares its width among the rest.
        int cols = (int) Math.ceil(Math.sqrt(n));
        // For n = 5, cols is 3 and rows is 2: a top row of three cells and a bottom row of two,
        // each half the height. n must be at least 1; with 0, cols is 0 and this division throws
        // ArithmeticException.
        int rows = (n + cols - 1) / cols;
        List<RectF> grid = new ArrayList<>();
        for (int r = 0; r < rows; r++) {
            split(grid, Math.min(cols, n - r * cols), false, new RectF(0, r / (float) rows, 1, (r + 1) / (float) rows));
        }
        layouts.add(grid);
        layouts.add(split(new ArrayList<RectF>(), n, true, new RectF(0, 0, 1, 1)));
        layouts.add(split(new ArrayList<RectF>(), n, false, new RectF(0, 0, 1, 1)));
        if (n >= 3) {
            List<RectF> bigLeft = new ArrayList<>();
            bigLeft.add(new RectF(0, 0, 0.5f, 1));
            layouts.add(split(bigLeft, n - 1, true, new RectF(0.5f, 0, 1, 1)));
            List<RectF> bigTop = new ArrayList<>();
            bigTop.add(new RectF(0, 0, 1, 0.5f));
            layouts.add(split(bigTop, n - 1, false, new RectF(0, 0.5f, 1, 1)));
        }
        List<List<RectF>> added = new ArrayList<>();
        for (List<RectF> cells : layouts) {
            // List equality compares RectF values. For n = 1, all three layouts are one full cell
            // and only one template is kept; for n = 2, the grid matches the side-by-side split,
            // leaving two.
            if (added.contains(cells)) {
                continue;
            }
            added.add(cells);
            LibTemplateRes res = new LibTemplateRes(cells);
            res.setContext(context);
            // Names use the count of kept layouts, so they stay consecutive after a skip, such as
            // template_2_1 and template_2_2.
            res.setName("template_" + n + "_" + added.size());
            resList.add(res);
        }
    }

    /** Adds count equal parts of area to out, stacked when vertical, else side by side. */
    private static List<RectF> split(List<RectF> out, int count, boolean vertical, RectF area) {
        for (int i = 0; i < count; i++) {
            // For count 4, cell i spans the fractions i/4 to (i+1)/4 of the area's height or
            // width.
            float a = i / (float) count, b = (i + 1) / (float) count;
            if (vertical) {
                out.add(new RectF(area.left, area.top + a * area.height(), area.right, area.top + b * area.height()));
            } else {
                out.add(new RectF(area.left + a * area.width(), area.top, area.left + b * area.width(), area.bottom));
            }
        }
        return out;
    }
}
