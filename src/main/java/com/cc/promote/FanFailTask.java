/*
 * Runs on the manager's handler after a FAN load fails, and tries the next ad source while the
 * manager is still reachable.
 */
package com.cc.promote;

final class FanFailTask implements Runnable {
    final FanAdListener listener;

    FanFailTask(FanAdListener fanAdListener){
        listener = fanAdListener;
    }

    @Override
    public final void run() {
        if (listener.manager.handler != null && listener.manager.handler.getManagerRef() != null)
            listener.manager.showNext(listener.context);
    }
}
