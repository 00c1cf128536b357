/*
 * View contract whose one added call lets presenters ask for a redraw.
 */
package com.jalralin.collagemaker.view;

import com.jalralin.collagemaker.mvp.baseview.BaseView;

public interface DoodleView extends BaseView {
    void requestRender();
}
