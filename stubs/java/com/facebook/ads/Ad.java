/* Stand-in for the Facebook ad service's Ad: ad services are not rebuilt here. */
package com.facebook.ads;

/**
 * Declares none of the Audience Network Ad methods, such as destroy.
 */
public interface Ad {
}
