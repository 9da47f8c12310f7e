package com.alsadex.utils;

/**
 * Splits a file name or link at the dot of its extension, so that
 * getFileName(s) + getFileExt(s) gives s back, e.g. "http://host/img/splash.png" gives
 * "http://host/img/splash" and ".png". Only the part after the last '/' is searched for the dot.
 */
public class FileUtils {

    private static int extIndex(String s) {
        int dot = s.lastIndexOf('.');
        return (dot > s.lastIndexOf('/')) ? dot : -1;
    }

    /**
     * The text before the extension's dot; the whole text when there is no extension.
     */
    public static String getFileName(String s) {
        int i = extIndex(s);
        return (i < 0) ? s : s.substring(0, i);
    }

    /**
     * The extension with its dot, "" when there is none.
     */
    public static String getFileExt(String s) {
        int i = extIndex(s);
        return (i < 0) ? "" : s.substring(i);
    }
}
