/*
 * Wraps each MirrorMode in a PuzzleRes, in enum order, so getRes(i) holds the mode whose ordinal
 * is i and getCount() equals the number of modes.
 */
package com.miribex.styleinstabox.resource.mirror;

import java.util.ArrayList;
import java.util.List;

/**
 * The mirror modes, in the order the strip shows them.
 */
public class FragmentPuzzleManager {

    private final List<PuzzleRes> resList = new ArrayList<PuzzleRes>();

    public FragmentPuzzleManager() {
        for (PuzzleRes.MirrorMode mode : PuzzleRes.MirrorMode.values()) {
            resList.add(new PuzzleRes(mode));
        }
    }

    public int getCount() {
        return resList.size();
    }

    public PuzzleRes getRes(int i) {
        return resList.get(i);
    }
}
