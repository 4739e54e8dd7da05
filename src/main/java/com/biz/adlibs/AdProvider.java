/*
 * Contract for an ad source: set it up, show it, release it, and fetch its JSON configuration.
 */
package com.biz.adlibs;

import android.content.Context;

import org.json.JSONObject;

public interface AdProvider {
    public abstract void show(Context context) ;
    public abstract void init(Context context);
    public abstract void release() ;
    public abstract JSONObject requestConfig(Context context);
}
