package com.jalralin.collagemaker.mvp.base;

/**
 * The presenter of a panel that has no logic of its own.
 */
public class EmptyPresenter<V> extends BasePresenter<V> {
}
