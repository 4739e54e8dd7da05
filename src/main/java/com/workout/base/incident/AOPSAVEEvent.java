/*
 * The context field is public and final, so whoever keeps the event keeps that context alive.
 */
package com.workout.base.incident;

import android.content.Context;

/**
 * Event asking the modules to save their state; carries the context it was raised from.
 */
public class AOPSAVEEvent {
    public final Context context;

    public AOPSAVEEvent(Context context) {
        this.context = context;
    }
}
