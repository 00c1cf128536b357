/*
 * Image-load callback for the Admob native ad. Only while the manager's stage is 1 does it post a
 * runnable to the manager's handler: FailedAdRunnable on failure, InstallAdRunnable on success.
 * Posting moves the follow-up work onto the handler's thread.
 */
package com.cc.promote;

import com.cc.promote.admob.AdmobNativeAd;

final class NativeLoadListener implements AdmobNativeAd.ImageLoadListener{
    final AppInstallAdListener owner;

    NativeLoadListener(AppInstallAdListener appListener) 
    {
      owner = appListener;
    }
  
    @Override
    public final void loadFailed(AdmobNativeAd holder)
    {
        if (owner.manager.stage == 1) 
        {
          owner.manager.handler.post(new FailedAdRunnable(this));
        }
    }
  
    @Override
    public final void loadSuccess(AdmobNativeAd holder)
    {
        if (owner.manager.stage == 1) 
        {
          owner.manager.handler.post(new InstallAdRunnable(this));
        }
    }
}
