// Stand-in for Facebook Audience Network (an ad service, not rebuilt; the calls use the SDK's obfuscated names): every load is answered through the listener with no fill.
package com.facebook.ads;

public interface Ad {
}
