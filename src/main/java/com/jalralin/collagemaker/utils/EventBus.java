package com.jalralin.collagemaker.utils;

/**
 * The app's one event bus (greenrobot's default bus): screens and panels register here and
 * post their events through it.
 */
public final class EventBus {
    private static final EventBus INSTANCE = new EventBus();
    private final org.greenrobot.eventbus.EventBus bus = org.greenrobot.eventbus.EventBus.getDefault();

    private EventBus() {
    }

    public static EventBus getInstance() {
        return INSTANCE;
    }

    public void register(Object subscriber) {
        if (!bus.isRegistered(subscriber)) {
            bus.register(subscriber);
        }
    }

    public void unregister(Object subscriber) {
        if (bus.isRegistered(subscriber)) {
            bus.unregister(subscriber);
        }
    }

    public boolean isRegistered(Object subscriber) {
        return bus.isRegistered(subscriber);
    }

    /** Posts the event to the subscribers; the context is the sender's. */
    public void post(android.content.Context context, Object event) {
        bus.post(event);
    }
}
