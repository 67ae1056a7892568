/* Replacement of the outside library's OnFilterFinishedListener. */
package org.aurona.lib.filter.listener;

public interface OnFilterFinishedListener {
    void postFinished();
}
