/*
 * Posted by NativeLoadListener when the native ad's images fail to load. It calls showNext with
 * the owner's context, but only if the manager's handler still holds its manager.
 */
package com.cc.promote;

final class FailedAdRunnable implements Runnable {

  final NativeLoadListener listener;

  FailedAdRunnable(NativeLoadListener nativeLoadListener) {
    listener = nativeLoadListener;
  }

  @Override
  public final void run() {
    if (listener.owner.manager.handler != null && listener.owner.manager.handler.getManagerRef() != null) {
    
      listener.owner.manager.showNext(listener.owner.context);
    }
  }
}
