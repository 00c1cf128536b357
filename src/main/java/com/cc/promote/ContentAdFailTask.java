/*
 * Runs on the manager's handler after a content ad's images fail to load, and moves on to the next
 * ad source while the manager is still reachable.
 */
package com.cc.promote;

final class ContentAdFailTask implements Runnable {
    final ContentAdCallback listener;

    ContentAdFailTask(ContentAdCallback callback){
        listener = callback;
    }

    @Override
    public final void run() {
        if (listener.listener.manager.handler != null &&
                listener.listener.manager.handler.getManagerRef() != null)
            listener.listener.manager.showNext(listener.listener.context);
    }
}
