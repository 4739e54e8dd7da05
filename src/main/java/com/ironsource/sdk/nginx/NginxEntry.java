/*
 * Handles one routed URL either by launching an activity class or by handing it to an
 * INginxAction. Both paths first copy the URL's query pairs into an intent as string extras,
 * reusing the caller's intent when one is given.
 */
package com.ironsource.sdk.nginx;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

public class NginxEntry {

	/**
	 * 要解析的交给这个处理
	 */
	private Class mTargetClz = null;
	
	/**
	 * 要完全自己操作的
	 */
	private INginxAction mAction = null;

	public NginxEntry(String nginxUrl, Class clz) {
		mTargetClz = clz;
	}
	
	public NginxEntry(INginxAction action) {
		mAction = action;
	}
	
	/**
	 * Mutates and returns the caller's intent when one is passed, otherwise a new one.
	 */
	private Intent getNginxIntent(String nginxUrl, Intent nginxIntent) {
		
		 if(nginxIntent == null){
			 nginxIntent = new Intent();
		 }
		 
		 parseUrlToIntent(nginxIntent, nginxUrl);
		 
		 return nginxIntent;
	}
	
	private void parseUrlToIntent(Intent nginxIntent, String nginxUrl) {
		try {
			Uri uri = Uri.parse(nginxUrl);
			if(uri == null) {
				return;
			}
			
			
			// Values stay percent-encoded; with no query the split throws, the catch absorbs it,
			// and the intent gets no extras.
			String query = uri.getEncodedQuery();
			String[] params = query.split("&");
			
			if(params == null || params.length <= 0) {
				return;
			}
			
			for(String param : params) {
				String[] keyValue = param.split("=");
				// Parts like flag, a= or a=b=c are skipped; only key=value with exactly one
				// separator is kept.
				if(keyValue == null || keyValue.length != 2) {
					continue;
				}
				
				nginxIntent.putExtra(keyValue[0], keyValue[1]);
			}
			
		} catch(Exception e) {
			
		}
		
	}
	
	/**
	 * An entry built with a target class and no action starts that class and returns null.
	 */
	public Object callNginx(Context context, String nginxUrl, Intent nginxIntent, Object nginxData) {
		
		 if(mAction == null) {
			 startActivity(context, nginxUrl, nginxIntent);
			 return null;
		 }
		 
		 nginxIntent = getNginxIntent(nginxUrl, nginxIntent);
		 
		 return mAction.callNginx(context, nginxUrl, nginxIntent, nginxData);
	}
	
	public void startActivity(Context context, String nginxUrl, Intent nginxIntent) {
		
		nginxIntent = getNginxIntent(nginxUrl, nginxIntent);
		
		if(mTargetClz != null) {
			nginxIntent.setClass(context, mTargetClz);
		}
		
		// An Application context needs FLAG_ACTIVITY_NEW_TASK to start an activity; setFlags also
		// clears any flags the caller set.
		if(context instanceof Application){
			nginxIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		
		context.startActivity(nginxIntent);

	}
	
	
}
