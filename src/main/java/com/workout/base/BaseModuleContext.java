/*
 * Delivery follows EventBus rules: subscribers registered for the event's class receive it.
 */
package com.workout.base;

import org.greenrobot.eventbus.EventBus;

public class BaseModuleContext {
    /**
     * Posts the event on the default EventBus.
     */
    public static void postEvent(Object event) {
        EventBus.getDefault().post(event);
    }
}
