package com.alsadex.ecommercema;

public final class BuildConfig {

    public static final boolean DEBUG = false;
}
