/*
 * Debounced click handler: Butterknife's base class accepts a click only if no earlier accepted
 * click is still pending, then calls doClick, which forwards the view to onClickView.
 */
package com.jalralin.collagemaker.activity;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

final class BatchEditClickForwarderB extends DebouncingOnClickListener {

  final BindingOwner owner;

  final BatchEditActivity activity;

  BatchEditClickForwarderB(BindingOwner owner, BatchEditActivity activity) {
    this.owner = owner;
    this.activity = activity;
  }

  @Override
  public final void doClick(View view) {
    activity.onClickView(view);
  }
}
