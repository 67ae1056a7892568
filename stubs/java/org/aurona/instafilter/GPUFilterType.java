/* Stands in for the outside instafilter library's filter-type enum (the filters it can build). */
package org.aurona.instafilter;

public enum GPUFilterType {
    NOFILTER, SEPIA, GRAY, WARM, COOL, VIVID, FADE
}
