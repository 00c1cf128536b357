package com.cc.promote;

import com.cc.promote.nativead.NativeAdLoader;

/**
 * Image-load callback for the app-install ad. Follow-up work is posted to the manager's handler.
 */
final class NativeLoadListener implements NativeAdLoader.ImageLoadListener{
    final AppInstallAdListener owner;

    NativeLoadListener(AppInstallAdListener appListener) 
    {
      owner = appListener;
    }
  
    @Override
    public final void loadFailed(NativeAdLoader holder)
    {
        // Ignored unless the manager is still at stage 1.
        if (owner.manager.stage == 1) 
        {
          owner.manager.handler.post(new FailedAdRunnable(this));
        }
    }
  
    @Override
    public final void loadSuccess(NativeAdLoader holder)
    {
        if (owner.manager.stage == 1) 
        {
          owner.manager.handler.post(new InstallAdRunnable(this));
        }
    }
}
