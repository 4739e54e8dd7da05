/*
 * The value is set only in the constructor and has no setter.
 */
package com.biz.adlibs;

/**
 * Event that carries one int, here a drawable resource id for the colour background.
 */
public class IntHolder {
    private int value;

    public IntHolder(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
