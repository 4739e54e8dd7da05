/*
 * Declares accessors for a parse's description, system id, position and ErrorListener, but every
 * body does throw null, so any call raises NullPointerException.
 */
package com.hp.hpl.sparta;

class ParseContext {
    final String getDescription () {
        throw null;
    }
    
    public String getSystemId () {
        throw null;
    }

    public int getColumnNumber () {
        throw null;
    }
    
    ErrorListener getErrorHandler () {
        throw null;
    }
    
    int getLineNumber () {
        throw null;
    }
}
