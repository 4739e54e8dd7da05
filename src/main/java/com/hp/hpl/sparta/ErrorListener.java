/*
 * Callback that receives a parse error's description, system id and line number.
 */
package com.hp.hpl.sparta;

public interface ErrorListener {
    public void onParseError(String description, String systemId, int lineNumber);
}
