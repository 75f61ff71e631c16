/*
 * AppLauncher reports each check's outcome through this single callback.
 */
package com.brivotec.listener;

/**
 * The outcome of a background task: whether it succeeded, and a message.
 */
public interface TaskResultListener {
    void onResult(boolean success, String message);
}
