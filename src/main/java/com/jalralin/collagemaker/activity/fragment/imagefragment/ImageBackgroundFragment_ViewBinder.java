/*
 * Butter Knife view binder that casts the target to ImageBackgroundFragment and returns an
 * ImageBackgroundFragmentUnbinder built from it, the finder and the source object.
 */
package com.jalralin.collagemaker.activity.fragment.imagefragment;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class ImageBackgroundFragment_ViewBinder
    implements ViewBinder
{

    public ImageBackgroundFragment_ViewBinder()
    {
    }

    @Override
    public final Unbinder bind(Finder finder, Object obj, Object obj1)
    {
        ImageBackgroundFragment fragment = (ImageBackgroundFragment) obj;
        return new ImageBackgroundFragmentUnbinder<>(fragment, finder, obj1);
    }
}
