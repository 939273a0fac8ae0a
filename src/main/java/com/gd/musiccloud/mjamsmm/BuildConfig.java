package com.gd.musiccloud.mjamsmm;

/** The build's constants, as the Android build would generate them. */
public final class BuildConfig {
    public static final String APPLICATION_ID = "com.gd.musiccloud.mjamsmm";
    public static final String ENVIRONMENT = "production";
}
