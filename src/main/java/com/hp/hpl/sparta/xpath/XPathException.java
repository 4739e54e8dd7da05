/*
 * Checked exception whose message is the token's string form, a space, then the text.
 */
package com.hp.hpl.sparta.xpath;

public class XPathException extends Exception 
{
    public XPathException(XPathToken t, String msg)
    {
        super(t + " " + msg);
    }

    private Throwable cause = null;

    /**
     * Returns the cause field, which nothing here sets, so it stays null.
     */
    @Override
    public Throwable getCause()
    {
        return this.cause;
    }
}
