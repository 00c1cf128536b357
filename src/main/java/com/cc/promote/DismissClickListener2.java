/*
 * Click handler that tells the overlay's callback about a dismissal, when a callback is set, and
 * then hides the overlay.
 */
package com.cc.promote;

import android.view.View;

final class DismissClickListener2 implements View.OnClickListener{

  final PromoOverlay overlay;
  
  DismissClickListener2(PromoOverlay promoOverlay)
  {
    overlay = promoOverlay;
  }
  

  @Override
  public final void onClick(View view)
  {
    if (overlay.listener != null)
      overlay.listener.onDismiss();
    overlay.hide();
  }
}
