/*
 * Empty token class; XPathException messages show its inherited Object.toString form.
 */
package com.hp.hpl.sparta.xpath;

public class XPathToken
{
}
