/*
 * Stand-in for the Fragmentation library's EventBusActivityScope (me.yokeyword.eventbusactivityscope),
 * which is not served: one greenrobot EventBus per activity, dropped when that activity is
 * destroyed.
 */
package me.yokeyword.eventbusactivityscope;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import org.greenrobot.eventbus.EventBus;

import java.util.HashMap;
import java.util.Map;

public final class EventBusActivityScope {
    private static final Map<Activity, EventBus> BUSES = new HashMap<>();
    private static Application sWatched;

    private EventBusActivityScope() {
    }

    /**
     * The bus of the given activity; a null activity gets the default bus.
     */
    public static synchronized EventBus getDefault(Activity activity) {
        if (activity == null) {
            // A null activity gets the shared default bus in this stub, unlike the library, which
            // logs an error and returns a separate bus kept for calls it cannot place.
            return EventBus.getDefault();
        }
        watch(activity.getApplication());
        EventBus bus = BUSES.get(activity);
        if (bus == null) {
            bus = EventBus.builder().build();
            BUSES.put(activity, bus);
        }
        return bus;
    }

    private static void watch(Application application) {
        if (application == null || application == sWatched) {
            return;
        }
        sWatched = application;
        application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityDestroyed(Activity activity) {
                synchronized (EventBusActivityScope.class) {
                    BUSES.remove(activity);
                }
            }

            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            }

            @Override
            public void onActivityStarted(Activity activity) {
            }

            @Override
            public void onActivityResumed(Activity activity) {
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }
        });
    }
}
