/* Replacement of the outside library's OnViewColorChangedListener: told of a picked colour. */
package org.aurona.lib.widget.listener;

public interface OnViewColorChangedListener {
    /** init is true for the first colour of a pick. */
    void onColorChanged(int color, boolean init);
}
