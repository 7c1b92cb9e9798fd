// Stand-in for AndroidEventBus (org.simple.eventbus): register() collects the @Subscriber methods
// of an object (its class and superclasses), unregister() drops them, post() calls each one whose parameter type accepts
// the event, on the main thread (directly when already there, else through the main Looper).
package org.simple.eventbus;

import android.os.Handler;
import android.os.Looper;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

public class EventBus {

    private static final EventBus DEFAULT = new EventBus();

    private final List<Object[]> subscriptions = new ArrayList<>(); // {subscriber, method}

    public static EventBus getDefault() {
        return DEFAULT;
    }

    public void register(Object subscriber) {
        if (subscriber == null) return;
        synchronized (subscriptions) {
            for (Object[] s : subscriptions) {
                if (s[0] == subscriber) return;
            }
            for (Class<?> c = subscriber.getClass(); c != null && c != Object.class; c = c.getSuperclass()) {
                for (Method m : c.getDeclaredMethods()) {
                    if (m.isAnnotationPresent(Subscriber.class) && m.getParameterTypes().length == 1) {
                        m.setAccessible(true);
                        subscriptions.add(new Object[]{subscriber, m});
                    }
                }
            }
        }
    }

    public void unregister(Object subscriber) {
        synchronized (subscriptions) {
            subscriptions.removeIf(s -> s[0] == subscriber);
        }
    }

    public void post(final Object event) {
        if (event == null) return;
        final List<Object[]> targets = new ArrayList<>();
        synchronized (subscriptions) {
            for (Object[] s : subscriptions) {
                if (((Method) s[1]).getParameterTypes()[0].isInstance(event)) targets.add(s);
            }
        }
        if (targets.isEmpty()) return;
        Runnable dispatch = new Runnable() {
            @Override
            public void run() {
                for (Object[] s : targets) {
                    try {
                        ((Method) s[1]).invoke(s[0], event);
                    } catch (InvocationTargetException e) {
                        // a failing subscriber is reported and the others still get the event
                        e.getCause().printStackTrace();
                    } catch (IllegalAccessException e) {
                        e.printStackTrace();
                    }
                }
            }
        };
        if (Looper.myLooper() == Looper.getMainLooper()) {
            dispatch.run();
        } else {
            new Handler(Looper.getMainLooper()).post(dispatch);
        }
    }
}
