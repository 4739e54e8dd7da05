package com.ironsource.sdk.nginx;

public interface INginxUrl {

	public static final String SCHEMA = "web";
	
	public static final String WEBHOST = "nginx";
	
	public static final String NGINX_DOMAIN = SCHEMA + "://" + WEBHOST;
	
}
