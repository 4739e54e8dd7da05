/*
 * Builds the request line as three parts joined by spaces and ending in HTTP/1.1. usesHttpProxy
 * decides whether the middle part is the request's whole URL value or only the path and query that
 * getRequestPath joins with "?".
 */
package com.biz.adlibs;

import java.net.Proxy;

import okhttp3.llllllii0OlllllliioOoOo;
import okhttp3.lllllliiOllllllii0OO;

/**
 * An HTTP request line.
 */
public final class RequestLine {

  /**
   * Returns the request line, like "GET / HTTP/1.1".
   */
  public static String buildRequestLine(lllllliiOllllllii0OO request,
      Proxy.Type proxyType) {
    StringBuilder result = new StringBuilder();
    result.append(request.llllllii0Olllllllllllliiii0oo());
    result.append(' ');
    if (usesHttpProxy(request, proxyType)) {
      result.append(request.llllllii0OlllllllllllliiiiOOo());
    } else {
      result.append(
          getRequestPath(request.llllllii0OlllllllllllliiiiOOo()));
    }
    result.append(" HTTP/1.1");
    return result.toString();
  }

  /**
   * Returns true if the request should be sent directly to the proxy server, as in a {@code
   * GET http://android.com/ HTTP/1.1} request.
   */
  private static boolean usesHttpProxy(lllllliiOllllllii0OO request,
      Proxy.Type proxyType) {
    // The absolute form is used only with an HTTP proxy and when this boolean accessor is false;
    // SOCKS and direct connections always get the path form.
    return !request.llllllii0Olllllllllllliiii0oO()
        && proxyType == Proxy.Type.HTTP;
  }

  /**
   * Returns the request path, like /foo/bar?baz=quux. This is the part of the URL after the HTTP
   * endpoint.
   */
  public static String getRequestPath(llllllii0OlllllliioOoOo url) {
    String path = url.llllllii0OlllllllllllliiiiO0o();
    String query = url.llllllii0OlllllllllllliiiiOo0();
    return query != null ? path + "?" + query
        : path;
  }
}
