/*
 * Wraps AsyncTask so that a finished run reports to one optional listener. The handler is kept for
 * subclasses, which supply the background work. Its result is cast to String after execution, so
 * subclasses must return a String or null.
 */
package com.biz.adlibs;

import android.os.AsyncTask;

import java.util.concurrent.ThreadPoolExecutor;

import org.json.JSONObject;

public abstract class JsonAsyncTask extends AsyncTask {

    protected final JsonHandler handler;

    private TaskListener listener;

    public JsonAsyncTask(JsonHandler handler) {
        this.handler = handler;
    }

    protected void notifyFinished(String token) {
        // Reading the field once into a local means a concurrent setListener cannot null it
        // between the check and the call.
        TaskListener current = listener;
        if (current != null) {
            current.onFinished(this);
        }
    }

    @Override
    protected void onPostExecute(Object token) {
        // A non-String background result throws ClassCastException here.
        notifyFinished((String) token);
    }

    public void setListener(TaskListener listener) {
        this.listener = listener;
    }

    public interface TaskListener {
        void onFinished(JsonAsyncTask task);
    }

    public void executeOn(ThreadPoolExecutor managerExecutor) {
        executeOnExecutor(managerExecutor);
    }


    public interface JsonHandler {
        JSONObject createJson();
        void handle(JSONObject json);
    }



}
