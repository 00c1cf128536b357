/*
 * Drives a presenter through the fragment lifecycle. onViewCreated replaces any earlier presenter
 * with a new one and attaches this fragment as its view. onActivityCreated passes it the activity
 * intent, the arguments and the saved state, and save and restore hand bundles to it. The init,
 * restore and save calls assume onViewCreated has already set presenter.
 */
package com.jalralin.collagemaker.activity.fragment.panel;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import org.greenrobot.eventbus.Subscribe;

import com.jalralin.baseutils.log.Logger;
import com.jalralin.collagemaker.mvp.base.BasePresenter;
import com.jalralin.collagemaker.mvp.baseview.FragmentView;
import com.jalralin.collagemaker.utils.EventBus;

/**
 * Fragment that owns a presenter. The bus registration lasts from onCreate to onDestroy and the
 * presenter is created in onViewCreated.
 */
public abstract class BaseMvpFragment<V extends FragmentView, P extends BasePresenter<V>>
extends BaseFragment
implements FragmentView<P> {
	
	/**
	 * Null until the first onViewCreated, and replaced on each later one.
	 */
	public P presenter;
	
	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		EventBus.getInstance()
				.register(this);
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return super.onCreateView(inflater, container, savedInstanceState);
	}

	@SuppressWarnings("unchecked")
	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// A recreated view destroys the previous presenter before a new one is made, so only one
		// is attached at a time.
		if (presenter != null) {
			presenter.destroy();
		}
		presenter = createPresenter();
		// Unchecked cast: the subclass must itself implement V.
		presenter.attachView((V) this);
	}

	protected abstract P createPresenter();

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// When activity is null, the presenter receives a null intent.
		presenter.init(activity != null ? activity.getIntent() : null, getArguments(), savedInstanceState);
	}

	@Override
	public void onViewStateRestored(Bundle savedInstanceState) {
		super.onViewStateRestored(savedInstanceState);
		Logger.log(getFragmentTag(), "onViewStateRestored");
		// State is restored only on recreation, since a fresh start has no bundle.
		if (savedInstanceState != null) {
			presenter.restoreState(savedInstanceState);
		}
	}

	@Override
	public void onStart() {
		super.onStart();
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		Logger.log(getFragmentTag(), "onSaveInstanceState");
		// Assumes onViewCreated has run, so presenter is set.
		presenter.saveState(outState);
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onStop() {
		super.onStop();
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
	}

	/**
	 * Empty catch-all handler for any posted object; subclasses may override it.
	 */
	@Subscribe
	public void onEvent(Object obj) {

	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		EventBus.getInstance()
				.unregister(this);
		// The null check covers a fragment destroyed before any view was created.
		if (presenter != null) {
			presenter.destroy();
		}
	}

	@Override
	public void onDetach() {
		super.onDetach();
	}
	
}
