/*
 * Stand-in for the FolioReader EPUB reader (com.folioreader), which no registry here serves. The
 * reader is a renderer and is not rebuilt: openBook only checks that the path is an EPUB (a zip
 * whose mimetype entry is application/epub+zip), throws when it is missing or not one, and logs
 * "openBook <path>" under the tag FolioReader, so that a run can see which book was opened.
 */
package com.folioreader;

import android.util.Log;

import com.folioreader.util.AppUtil;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

public class FolioReader {
    public static final String LOG_TAG = "FolioReader";
    private static FolioReader sInstance;

    private Config mConfig;

    public static synchronized FolioReader get() {
        if (sInstance == null) {
            sInstance = new FolioReader();
        }
        return sInstance;
    }

    /** Keeps the config for the reader; with save, AppUtil.getSavedConfig returns it afterwards. */
    public FolioReader setConfig(Config config, boolean save) {
        mConfig = config;
        if (save) {
            AppUtil.saveConfig(config);
        }
        return this;
    }

    public FolioReader openBook(String path) {
        try (ZipFile zip = new ZipFile(path)) {
            ZipEntry mimetype = zip.getEntry("mimetype");
            String type = mimetype == null ? null
                    : new BufferedReader(new InputStreamReader(zip.getInputStream(mimetype), "US-ASCII")).readLine();
            if (!"application/epub+zip".equals(type)) {
                throw new IllegalArgumentException("Not an EPUB: " + path);
            }
        } catch (IOException ex) {
            throw new IllegalArgumentException("Cannot open " + path, ex);
        }
        Log.i(LOG_TAG, "openBook " + path);
        return this;
    }
}
