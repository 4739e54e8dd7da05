package com.biz.adlibs;

/**
 * Event that carries the index of the chosen theme page.
 */
public class ThemeChangeEvent {
    private int themeIndex;

    public ThemeChangeEvent(int themeIndex) {
        this.themeIndex = themeIndex;
    }

    public int getThemeIndex() {
        return themeIndex;
    }
}
