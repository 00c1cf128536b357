/*
 * Gives batch-editing fragments access to views that the host activity owns, and forwards
 * BatchView calls either to those views or to the fragment helpers. onViewCreated looks up the
 * middle, bottom, list, layout and tools-menu views by id on the activity, not on the fragment's
 * own view. It then tints the middle area, and onDestroyView switches it back to its other color.
 * The final view methods route fragment navigation through FragmentFactory and FragmentVisibility,
 * refresh the list adapter, and pass messages and clears to the layout view.
 */
package com.jalralin.collagemaker.activity.fragment.batchfragment;

import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;

import com.POTO.PhotoCollage.Editor.R;
import com.jalralin.baseutils.widget.SpeedRecyclerView;
import com.jalralin.collagemaker.activity.fragment.panel.BaseMvpFragment;
import com.jalralin.collagemaker.activity.fragment.utils.FragmentFactory;
import com.jalralin.collagemaker.activity.fragment.utils.FragmentVisibility;
import com.jalralin.collagemaker.activity.widget.BatchLayoutView;
import com.jalralin.collagemaker.activity.widget.BatchToolsMenuLayout;
import com.jalralin.collagemaker.utils.ViewUtils;

public abstract class BaseBatchFragment<V extends com.jalralin.collagemaker.mvp.baseview.FragmentView,
		P extends com.jalralin.collagemaker.mvp.base.BasePresenter<V>>
		extends BaseMvpFragment<V, P> implements com.jalralin.collagemaker.mvp.batch.BatchView<P> {
		
	protected View middleLayout;

	protected SpeedRecyclerView recyclerView;

	protected BatchLayoutView fitLayoutView;

	protected BatchToolsMenuLayout toolsMenuLayout;

	protected FrameLayout bottomLayout;

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);

		// Each lookup searches the activity's hierarchy, so a field is null if the activity layout
		// has no view with that id.
		middleLayout = activity.findViewById(R.id.middle_layout);
		bottomLayout = (FrameLayout) activity.findViewById(R.id.bottom_layout);

		recyclerView = (SpeedRecyclerView) activity.findViewById(R.id.recyclerview);
		fitLayoutView = (BatchLayoutView) activity.findViewById(R.id.showbgview);
		toolsMenuLayout = (BatchToolsMenuLayout) activity.findViewById(R.id.img_batchtoolsmenulayout);
		// This runs after the lookup, because setMiddleLayoutColor only acts when middleLayout was
		// found.
		setMiddleLayoutColor(true);
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// This is the counterpart to the call in onViewCreated, so the activity's middle area does
		// not keep this fragment's tint.
		setMiddleLayoutColor(false);
	}

	/**
	 * The flag picks the color: true gives color_3b3d40 while this fragment's view exists, and
	 * false restores color_25272a. Without a middle layout the method does nothing.
	 */
	private void setMiddleLayoutColor(boolean isTextColor) {
		if (middleLayout != null) {
			int color = isTextColor ? getResources().getColor(R.color.color_3b3d40) : getResources().getColor(R.color.color_25272a);
			middleLayout.setBackgroundColor(color);
		}
	}
	
	/**
	 * The menu is found on the activity, so subclasses can show it no matter which fragment
	 * created it.
	 */
	protected final void showToolsMenu() {
		ViewUtils.setVisible(toolsMenuLayout, true);
	}

	@Override
	public final void refreshRecyclerView() {
		// The refresh is skipped when the list was not found or has no adapter yet; otherwise
		// every item is redrawn.
		if (recyclerView != null && recyclerView.getAdapter() != null) {
			recyclerView.getAdapter().notifyDataSetChanged();
		}
	}

	@Override
	public final void startFragment(Class fragmentClass, Bundle args, boolean isAddToBackStack, boolean
			isAnim) {
		// Shows the given fragment class on the host activity, passing through the args,
		// back-stack and animation flags unchanged.
		FragmentFactory.showFragment(activity, fragmentClass, args, isAddToBackStack, isAnim);
	}

	@Override
	public final void removeFragment(Class fragmentClass) {
		FragmentFactory.removeFragment(activity, fragmentClass);
	}

	@Override
	public final boolean isFragmentActive(Class fragmentClass) {
		// Asks whether a fragment of that class is currently visible on the activity, rather than
		// inside this fragment.
		return FragmentVisibility.isFragmentVisible(activity, fragmentClass);
	}

	@Override
	public final void setLoading(boolean isLoading) {
	}

	@Override
	public final void setEmpty(boolean isEmpty) {
	}

	@Override
	public final void showMessage(String message) {
		// fitLayoutView is only assigned in onViewCreated, so this method and clearLayout must run
		// after it.
		fitLayoutView.showMessage(message);
	}

	@Override
	public final void clearLayout() {
		fitLayoutView.clear();
	}
}
