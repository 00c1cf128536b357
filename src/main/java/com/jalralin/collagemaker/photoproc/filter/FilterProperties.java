/*
 * Holds the sixteen values ISGPUFilter reads after a filter type's colour matrix: thirteen float
 * adjustments, two tint colours and the mix alpha. A new instance is neutral. isNeutral checks
 * only the thirteen floats, so setting a tint colour alone never makes the properties count as
 * set. clone is a field-by-field copy, which is complete here because every field is a primitive;
 * FilterPresenter clones the shared properties before handing them to its view.
 */
package com.jalralin.collagemaker.photoproc.filter;

/**
 * Adjustments applied on top of a filter type: each value is 0 when neutral (alpha 1 = the
 * filter at full strength). Tint colours are ARGB ints; a tint amount of 0 leaves them unused.
 */
public class FilterProperties implements Cloneable {

    /**
     * The mix with the original. ISGPUFilter clamps it to 0..1 and returns the source untouched at
     * 0 or below. At 0.5 each channel moves halfway: a red of 100 filtered to 200 becomes 150.
     */
    private float alpha = 1.0f;
    /**
     * Multiplied by 255 and added to every channel, so 0.1 adds 25.5.
     */
    private float brightness;
    /**
     * Channels are scaled around 127.5 by 1 + contrast, so 0.5 takes 200 to 236.25.
     */
    private float contrast;
    private float fade;
    private float grain;
    private float highlights;
    /**
     * Each tint strength is weighted by luma squared for highlights, or by (1 - luma) squared for
     * shadows, before channels move toward the colour; only the colour's RGB is used.
     */
    private float highlightsTint;
    private int highlightsTintColor;
    /**
     * Degrees of rotation of the YIQ chroma plane.
     */
    private float hue;
    /**
     * Strength of a warm light whose weight is 1 at the top-left pixel and falls with distance
     * over the bitmap's diagonal.
     */
    private float lightAlpha;
    private float shadows;
    private float shadowsTint;
    private int shadowsTintColor;
    private float sharpen;
    private float vignette;
    /**
     * Times 40, added to red and taken from blue.
     */
    private float warmth;

    /**
     * True when nothing differs from a new instance, so filtering with only these properties
     * leaves the picture as it is.
     */
    public boolean isDefault() {
        // Floats are compared exactly, so a value merely close to neutral still counts as set.
        return alpha == 1.0f && isNeutral();
    }

    /**
     * True when no adjustment (alpha aside) is set.
     */
    public boolean isNeutral() {
        return brightness == 0f && contrast == 0f && fade == 0f && grain == 0f
                && highlights == 0f && highlightsTint == 0f && hue == 0f && lightAlpha == 0f
                && shadows == 0f && shadowsTint == 0f && sharpen == 0f && vignette == 0f
                && warmth == 0f;
    }

    @Override
    public Object clone() throws CloneNotSupportedException {
        return super.clone();
    }

    public float getAlpha() {
        return alpha;
    }

    public void setAlpha(float alpha) {
        this.alpha = alpha;
    }

    public float getBrightness() {
        return brightness;
    }

    public void setBrightness(float brightness) {
        this.brightness = brightness;
    }

    public float getContrast() {
        return contrast;
    }

    public void setContrast(float contrast) {
        this.contrast = contrast;
    }

    public float getFade() {
        return fade;
    }

    public void setFade(float fade) {
        this.fade = fade;
    }

    public float getGrain() {
        return grain;
    }

    public void setGrain(float grain) {
        this.grain = grain;
    }

    public float getHighlights() {
        return highlights;
    }

    public void setHighlights(float highlights) {
        this.highlights = highlights;
    }

    public float getHighlightsTint() {
        return highlightsTint;
    }

    public void setHighlightsTint(float highlightsTint) {
        this.highlightsTint = highlightsTint;
    }

    public int getHighlightsTintColor() {
        return highlightsTintColor;
    }

    public void setHighlightsTintColor(int highlightsTintColor) {
        this.highlightsTintColor = highlightsTintColor;
    }

    public float getHue() {
        return hue;
    }

    public void setHue(float hue) {
        this.hue = hue;
    }

    public float getLightAlpha() {
        return lightAlpha;
    }

    public void setLightAlpha(float lightAlpha) {
        this.lightAlpha = lightAlpha;
    }

    public float getShadows() {
        return shadows;
    }

    public void setShadows(float shadows) {
        this.shadows = shadows;
    }

    public float getShadowsTint() {
        return shadowsTint;
    }

    public void setShadowsTint(float shadowsTint) {
        this.shadowsTint = shadowsTint;
    }

    public int getShadowsTintColor() {
        return shadowsTintColor;
    }

    public void setShadowsTintColor(int shadowsTintColor) {
        this.shadowsTintColor = shadowsTintColor;
    }

    public float getSharpen() {
        return sharpen;
    }

    public void setSharpen(float sharpen) {
        this.sharpen = sharpen;
    }

    public float getVignette() {
        return vignette;
    }

    public void setVignette(float vignette) {
        this.vignette = vignette;
    }

    public float getWarmth() {
        return warmth;
    }

    public void setWarmth(float warmth) {
        this.warmth = warmth;
    }
}
