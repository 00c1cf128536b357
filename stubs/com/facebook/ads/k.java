// Stand-in for Facebook Audience Network (an ad service, not rebuilt; the calls use the SDK's obfuscated names): every load is answered through the listener with no fill.
package com.facebook.ads;

/** The banner size (AdSize): c is 50 dp high, d 90 dp. */
public final class k {
    public static final k c = new k(-1, 50);
    public static final k d = new k(-1, 90);

    private final int width;
    private final int height;

    private k(int width, int height) {
        this.width = width;
        this.height = height;
    }

    /** Width in dp (-1: match the parent). */
    public int a() {
        return width;
    }

    /** Height in dp. */
    public int b() {
        return height;
    }
}
