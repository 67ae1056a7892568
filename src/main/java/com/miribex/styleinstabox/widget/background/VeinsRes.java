package com.miribex.styleinstabox.widget.background;

import org.aurona.lib.resource.WBImageRes;

/**
 * A background texture, tiled and tinted with the chosen colour; the item named "" stands for none.
 */
public class VeinsRes extends WBImageRes {
}
