package com.brivotec.util;

/**
 * Holds the lock type used to guard loading shared state.
 */
public class LockHolder {

    /** A plain object to synchronize on. */
    public static class Lock {
    }
}
