/*
 * Raw AsyncTask base that carries a JsonSource. When background work finishes, it passes the
 * result string to onResult, which notifies an optional listener.
 */
package com.biz.adlibs;

import android.os.AsyncTask;

import java.util.concurrent.ThreadPoolExecutor;

import org.json.JSONObject;

@SuppressWarnings("unchecked")
public abstract class ResultTask extends AsyncTask {
    protected final JsonSource source;
    private TaskListener listener;

    public ResultTask(JsonSource source) {
        super();
        this.source = source;
    }

    protected void onResult(String result) {
        // Subclasses overriding onResult must call super, or the listener is never told the task
        // finished.
        if (listener != null) listener.onTaskDone(this);
    }

    public void runOnExecutor(ThreadPoolExecutor executor) {
        executeOnExecutor(executor);
    }

    public void setListener(TaskListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onPostExecute(Object o) {
        // doInBackground must return a String or null; any other type throws ClassCastException
        // here on the main thread.
        onResult((String) o);
    }

    public interface TaskListener {
        void onTaskDone(ResultTask task);
    }

    public interface JsonSource {
        JSONObject getJson();
        void fill(JSONObject json);
    }
}
