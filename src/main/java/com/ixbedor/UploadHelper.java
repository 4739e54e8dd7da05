/*
 * Subclasses StatUploader only to expose two static wrappers, both of which pass their Context and
 * data on unchanged.
 */
package com.ixbedor;

import android.content.Context;

import com.ixbedor.collect.StatUploader;

/**
 * Public entry to StatUploader's upload methods.
 */
public class UploadHelper extends StatUploader {

    /** Posts a report as pending data (type 45); it stays queued if the post fails. */
    public static void uploadReport(Context context, String data) {
        addPendingData(context, data);
    }

    /**
     * Posts an event as log data (type 41) and queues it. addLogData does both whatever the flag says; the
     * flag is kept for the callers.
     */
    public static void uploadEvent(Context context, String event, boolean flag) {
        addLogData(context, event);
    }
}
