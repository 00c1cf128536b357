// Stand-in for Facebook Audience Network (an ad service, not rebuilt): every load is answered through the listener with no fill.
package com.facebook.ads;

public interface Ad {
}
