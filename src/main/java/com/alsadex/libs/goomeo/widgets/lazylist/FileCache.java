package com.alsadex.libs.goomeo.widgets.lazylist;

import android.content.Context;

import com.alsadex.utils.Encrypt;

import java.io.File;

/**
 * Image files cached on disk, one directory per event. A URL always maps to the same file, so
 * downloading, reading and deleting an image go through getFile.
 */
public class FileCache {

    private static final String DIR_NAME = "images";

    private File cacheDir;

    /**
     * Cache shared by all events.
     */
    public FileCache(Context context) {
        this(new File(context.getCacheDir(), DIR_NAME));
    }

    /**
     * Cache of one event.
     */
    public FileCache(Context context, long evtId) {
        this(new File(new File(context.getCacheDir(), DIR_NAME), String.valueOf(evtId)));
    }

    private FileCache(File dir) {
        cacheDir = dir;
        if (!cacheDir.exists()) {
            cacheDir.mkdirs();
        }
    }

    /**
     * The file of this URL; it may not exist yet.
     */
    public File getFile(String url) {
        return new File(cacheDir, Encrypt.MD5(url));
    }

    /**
     * Deletes the cached files of this cache.
     */
    public void clear() {
        File[] files = cacheDir.listFiles();
        if (files == null) {
            return;
        }
        for (File f : files) {
            if (f.isFile()) {
                f.delete();
            }
        }
    }
}
