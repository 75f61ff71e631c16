package com.unit.common.config;

/**
 * Build values of the running app. The application fills them in at start.
 */
public class AppConfig {
    /** The installed version name, e.g. "2.1.0"; "" until the application sets it. */
    public static String versionName = "";
}
