/* Replacement of the outside library's SaveDIR: where SaveToSD puts a picture. */
package org.aurona.lib.bitmap.output.save;

public enum SaveDIR {
    /** A folder named after the app in the device's pictures folder. */
    PICTURESAPPDIR
}
