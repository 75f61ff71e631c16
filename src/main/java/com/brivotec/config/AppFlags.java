/*
 * Holds one global, mutable int shared by the whole app.
 */
package com.brivotec.config;

public class AppFlags {
    public static int mode;
}
