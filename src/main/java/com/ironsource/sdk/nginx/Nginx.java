/*
 * Keeps one process-wide table from URL keys to NginxEntry handlers and dispatches each URL to the
 * entry registered under its part before the query string. Callers register entries with
 * registerNginx, then call an nginx overload; every overload funnels into the four-argument
 * version, and an unmatched URL yields null.
 */
package com.ironsource.sdk.nginx;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import java.util.HashMap;

public class Nginx {

	private static Nginx sInstance = new Nginx();
	
	private HashMap<String, NginxEntry> mNginxMap = new HashMap<String, NginxEntry>(5);
	
	private Nginx() {
		
	}
	
	public static Nginx get() {
		return sInstance;
	}
	
	private NginxEntry getEntry(String nginxUrl) {
		int paramsStart = nginxUrl.contains("?") ? nginxUrl.indexOf("?") : -1;
		String key = nginxUrl;
		if(paramsStart != -1) {
			key = nginxUrl.substring(0, paramsStart);
		}
		return mNginxMap.get(key);
	}
	
	public Object nginx(Context context, String nginxUrl, Intent intent, Object nginxData) {
		NginxEntry nginxEntry = getEntry(nginxUrl);
		if(nginxEntry != null) {
			return nginxEntry.callNginx(context, nginxUrl, intent, nginxData);
		}
		
		return null;
	}
	
	/**
	 * Empty URLs and null entries are dropped; registering the same URL again replaces the earlier
	 * entry.
	 */
	public void registerNginx(String nginxUrl, NginxEntry nginxEntry) {
		if(!TextUtils.isEmpty(nginxUrl) && nginxEntry != null) {
			mNginxMap.put(nginxUrl, nginxEntry);
		}
	}
	
	public Object nginx(Context context, String nginxUrl, Intent intent) {
		return nginx(context, nginxUrl, intent, null);
	}
	
	public Object nginx(Context context, String nginxUrl) {
		return nginx(context, nginxUrl, null, null);
	}
	
}
