/*
 * Stand-in for FolioReader's AppUtil (com.folioreader.util): holds the config that
 * FolioReader.setConfig saved, for this process. See FolioReader.java.
 */
package com.folioreader.util;

import android.content.Context;

import com.folioreader.Config;

public class AppUtil {
    private static Config sSavedConfig;

    /** The config saved last, or null before any. */
    public static Config getSavedConfig(Context context) {
        return sSavedConfig;
    }

    public static void saveConfig(Config config) {
        sSavedConfig = config;
    }
}
