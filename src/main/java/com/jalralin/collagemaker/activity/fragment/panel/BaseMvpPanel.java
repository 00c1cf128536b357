/*
 * Base for edit panels built on BaseEditFragment. It fixes several hooks: a generic tag, layout id
 * 0, no transparency, no caching and a null content rect.
 */
package com.jalralin.collagemaker.activity.fragment.panel;

import android.graphics.Rect;

import com.jalralin.collagemaker.activity.fragment.imagefragment.BaseEditFragment;
import com.jalralin.collagemaker.mvp.base.BasePresenter;
import com.jalralin.collagemaker.mvp.baseview.PanelView;

public abstract class BaseMvpPanel<V extends PanelView, P extends BasePresenter<V>> extends BaseEditFragment<V, P> implements PanelView<P> {
	@Override
	protected String getFragmentTag() {
		return "BaseMvpPanel";
	}

	@Override
	protected int getLayoutId() {
		return 0;
	}

	protected final boolean isTransparent() {
		return false;
	}

	protected final boolean isCacheable() {
		return false;
	}

	@Override
	protected final Rect getContentRect(int width, int height) {
		return null;
	}

}
