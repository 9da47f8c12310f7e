package com.alsadex.utils;

import java.text.Normalizer;

public class StringUtils {

    /**
     * True when every string is null or empty, so false as soon as one is filled.
     */
    public static boolean isNullOrEmpty(String... strings) {
        for (String s : strings) {
            if (s != null && s.length() > 0) {
                return false;
            }
        }
        return true;
    }

    /**
     * True when every string is neither null nor empty.
     */
    public static boolean isNotNullOrEmpty(String... strings) {
        for (String s : strings) {
            if (s == null || s.length() == 0) {
                return false;
            }
        }
        return true;
    }

    /**
     * Accents are dropped ("é" gives "e") and every character other than a letter, a digit or '_'
     * becomes '_'. A null string gives "".
     */
    public static String removeSpecialCharsAndUnaccent(String s) {
        if (s == null) {
            return "";
        }
        String unaccented = Normalizer.normalize(s, Normalizer.Form.NFD).replaceAll("\\p{InCombiningDiacriticalMarks}+", "");
        return unaccented.replaceAll("[^A-Za-z0-9_]", "_");
    }

    /**
     * null when one of the strings is not a number.
     */
    public static long[] convertStringArraytoLongArray(String[] strings) {
        long[] ret = new long[strings.length];
        try {
            for (int i = 0; i < strings.length; i++) {
                ret[i] = Long.parseLong(strings[i].trim());
            }
        } catch (NumberFormatException e) {
            return null;
        }
        return ret;
    }

    /**
     * null when one of the strings is not a number.
     */
    public static float[] convertStringArraytoFloatArray(String[] strings) {
        float[] ret = new float[strings.length];
        try {
            for (int i = 0; i < strings.length; i++) {
                ret[i] = Float.parseFloat(strings[i].trim());
            }
        } catch (NumberFormatException e) {
            return null;
        }
        return ret;
    }
}
