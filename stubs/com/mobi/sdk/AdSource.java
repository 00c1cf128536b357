// Stand-in for the Altamob SDK (an ad service, not rebuilt): every load is answered through the listener with no fill.
package com.mobi.sdk;

public enum AdSource {
    ALTAMOB, FACEBOOK
}
