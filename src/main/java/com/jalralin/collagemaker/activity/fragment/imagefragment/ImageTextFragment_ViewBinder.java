/*
 * Binds an ImageTextFragment's views by casting the target and returning a ViewBindingUnbinder
 * built from it, the finder and the source object.
 */
package com.jalralin.collagemaker.activity.fragment.imagefragment;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class ImageTextFragment_ViewBinder implements ViewBinder {

    @Override
    public final Unbinder bind(Finder butterKnifeFinder, Object obj, Object object) {
        ImageTextFragment imageTextFragment = (ImageTextFragment) obj;
        return new ViewBindingUnbinder<>(imageTextFragment, butterKnifeFinder, object);
    }
}
