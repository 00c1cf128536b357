/*
 * ButterKnife binder for BatchBackgroundFragment: bind casts the target and returns a
 * BatchBackgroundFragmentUnbinder built from the target, finder and source.
 */
package com.jalralin.collagemaker.activity.fragment.batchfragment;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

@SuppressWarnings("ALL")
public final class BatchBackgroundFragment_ViewBinder implements ViewBinder {
	@Override
	public final Unbinder bind(Finder finder, Object target, Object source) {
		return new BatchBackgroundFragmentUnbinder<>((BatchBackgroundFragment) target, finder, source);
	}
}
