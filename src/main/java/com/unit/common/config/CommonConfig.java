package com.unit.common.config;

/**
 * Names shared by the app's own settings.
 */
public class CommonConfig {
    /** The preferences file of the app's own flags. */
    public static final String PREF_NAME = "common_config";
}
