package com.ixnevel.corelib.core;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.HashMap;
import java.util.Map;

/**
 * The app's event bus (over greenrobot's EventBus): a registered {@link SubscriberListener} hears
 * every posted {@link MessageEvent} on the main thread and picks out its own by event type.
 */
public class EventBusManager {

    private static final EventBusManager INSTANCE = new EventBusManager();

    /**
     * Keeps each listener's wrapper so unRegister can hand the bus the very object that was
     * registered.
     */
    private final Map<SubscriberListener, Subscriber> mSubscribers = new HashMap<>();

    public static EventBusManager getInstance() {
        return INSTANCE;
    }

    public synchronized void register(SubscriberListener listener) {
        // A null or already registered listener is ignored, so registering twice never delivers an
        // event twice.
        if (listener != null && !mSubscribers.containsKey(listener)) {
            Subscriber subscriber = new Subscriber(listener);
            mSubscribers.put(listener, subscriber);
            EventBus.getDefault().register(subscriber);
        }
    }

    public synchronized void unRegister(SubscriberListener listener) {
        // A listener that is not registered is passed over silently.
        Subscriber subscriber = mSubscribers.remove(listener);
        if (subscriber != null) {
            EventBus.getDefault().unregister(subscriber);
        }
    }

    /**
     * Not synchronized, since posting does not touch the map.
     */
    public void post(MessageEvent event) {
        EventBus.getDefault().post(event);
    }

    /**
     * Hands the bus's events on to one listener.
     */
    public static class Subscriber {

        private final SubscriberListener mListener;

        Subscriber(SubscriberListener listener) {
            mListener = listener;
        }

        /**
         * MAIN delivers on the main thread whatever thread posted; every subscriber gets every
         * MessageEvent and must filter by eventType itself.
         */
        @Subscribe(threadMode = ThreadMode.MAIN)
        public void onEvent(MessageEvent event) {
            mListener.onEventHandler(event);
        }
    }

    public interface SubscriberListener {

        void onEventHandler(MessageEvent event);
    }

    /**
     * One event: its type and up to two values that go with it.
     */
    public static class MessageEvent {

        public int eventType;
        public Object data;
        public Object data2;

        public MessageEvent(int eventType) {
            this.eventType = eventType;
        }

        public MessageEvent(int eventType, Object data) {
            this.eventType = eventType;
            this.data = data;
        }

        public MessageEvent(int eventType, Object data, Object data2) {
            this.eventType = eventType;
            this.data = data;
            this.data2 = data2;
        }
    }
}
