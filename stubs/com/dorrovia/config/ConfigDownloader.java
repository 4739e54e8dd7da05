// Stand-in for the maker's remote-config client. Its server is not part of this project, so a
// check finds no update and does no network work; it only counts the checks asked for.
package com.dorrovia.config;

import android.content.Context;

public class ConfigDownloader {
    private static final ConfigDownloader INSTANCE = new ConfigDownloader();

    private int checkCount;

    public static ConfigDownloader getInstance() {
        return INSTANCE;
    }

    public void checkForUpdate(Context context) {
        checkCount++;
    }

    public int getCheckCount() {
        return checkCount;
    }
}
