/*
 * Adapts a StringBuilder to the Writer API so text written through it can be read back with
 * toString or getBuilder. close and flush do nothing, so writes after close still append.
 */
package com.ironsource.sdk.utils;

import java.io.Serializable;
import java.io.Writer;

public class StringBuilderWriter extends Writer  implements Serializable {
	   private final StringBuilder builder;

	    public StringBuilderWriter() {
	        builder = new StringBuilder();
	    }

	    public StringBuilderWriter(final int capacity) {
	        builder = new StringBuilder(capacity);
	    }

	    public StringBuilderWriter(final StringBuilder builder) {
	        // A null builder is replaced with a fresh one rather than rejected.
	        this.builder = builder != null ? builder : new StringBuilder();
	    }

	    @Override
	    public void close() {
	    }

	    @Override
	    public void flush() {
	    }

	    @Override
	    public String toString() {
	        return builder.toString();
	    }

	    /**
	     * Returns the live builder, so edits to it change what this writer holds.
	     */
	    public StringBuilder getBuilder() {
	        return builder;
	    }

	    @Override
	    public void write(final String value) {
	        // A null string is ignored here, whereas append with a null CharSequence adds the text
	        // null, as StringBuilder does.
	        if (value != null) {
	            builder.append(value);
	        }
	    }

	    @Override
	    public void write(final char[] value, final int offset, final int length) {
	        if (value != null) {
	            builder.append(value, offset, length);
	        }
	    }

	    @Override
	    public Writer append(final CharSequence value) {
	        builder.append(value);
	        return this;
	    }

	    @Override
	    public Writer append(final CharSequence value, final int start, final int end) {
	        builder.append(value, start, end);
	        return this;
	    }

	    @Override
	    public Writer append(final char value) {
	        builder.append(value);
	        return this;
	    }
}
