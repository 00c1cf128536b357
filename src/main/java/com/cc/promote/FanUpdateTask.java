/*
 * Runs on the manager's handler after a FAN ad loads. It binds the stored result and moves to the
 * next source only when bindFanAd returns false. If the manager, result or ad is missing, nothing
 * happens.
 */
package com.cc.promote;

final class FanUpdateTask implements Runnable {
    final FanAdListener listener;

    FanUpdateTask(FanAdListener adListener){
        listener = adListener;
    }

    @Override
    public final void run() {
        if (listener.manager.handler != null && listener.manager.handler.getManagerRef() != null &&
                listener.manager.handler.getManagerRef().fanAd != null && listener.manager.handler.getManagerRef().fanAd.ad != null &&
                (!listener.manager.bindFanAd(listener.context, listener.manager.fanAd)))
            listener.manager.showNext(listener.context);
    }
}
