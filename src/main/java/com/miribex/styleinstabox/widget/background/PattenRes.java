package com.miribex.styleinstabox.widget.background;

import org.aurona.lib.resource.WBImageRes;

/**
 * A background pattern: an image from the assets, tiled over the square.
 */
public class PattenRes extends WBImageRes {
}
