/*
 * A process-wide, lazily created store of key/value parameters held in one JSONObject, with every
 * method synchronized on the instance. putAll copies entries through put, so any entry that
 * org.json rejects is dropped one by one.
 */
package com.biz.adlibs;

import java.util.Map;

import org.json.JSONObject;

public class ParamStore {
    private static ParamStore instance;

    private JSONObject data = new JSONObject();

    private ParamStore() {
    }

    public static synchronized ParamStore getInstance() {
        if (instance == null) {
            instance = new ParamStore();
        }
        return instance;
    }

    public synchronized void putAll(Map<String, Object> extra) {
        if (extra != null) {
            for (String key : extra.keySet()) {
                put(key, extra.get(key));
            }
        }
    }

    public synchronized void put(String k, Object v) {
        try {
            // JSONObject.put throws for a null key or a non-finite number; such an entry is
            // skipped silently.
            data.put(k, v);
        } catch (Exception e) {
        }
    }

    public synchronized JSONObject getData() {
        // This returns the live object, so callers that change it bypass the lock.
        return data;
    }

    public synchronized String getString(String k) {
        // A missing key yields an empty string.
        return data.optString(k);
    }

}
