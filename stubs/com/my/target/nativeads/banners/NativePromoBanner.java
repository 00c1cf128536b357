// Stand-in for the myTarget SDK (an ad service, not rebuilt): every load is answered through the listener with no ad.
package com.my.target.nativeads.banners;

import com.my.target.nativeads.models.ImageData;

/**
 * Holds one promo ad's texts, images and rating, all fixed once by the constructor.
 */
public class NativePromoBanner {
    private final String title;
    private final String description;
    private final String ctaText;
    private final ImageData image;
    private final ImageData icon;
    private final float rating;

    public NativePromoBanner(String title, String description, String ctaText, ImageData image,
                             ImageData icon, float rating) {
        this.title = title;
        this.description = description;
        this.ctaText = ctaText;
        this.image = image;
        this.icon = icon;
        this.rating = rating;
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public String getCtaText() {
        return ctaText;
    }

    public ImageData getImage() {
        return image;
    }

    public ImageData getIcon() {
        return icon;
    }

    public float getRating() {
        return rating;
    }
}
