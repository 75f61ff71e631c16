/*
 * Callbacks with empty default bodies, so a caller overrides only the outcomes it cares about.
 */
package com.unit.common.http;

/**
 * What a ResponseHandler hands on: the body of a successful answer, or the error text.
 */
public class ResponseListener {

    public void onSuccess(String response) {
    }

    public void onError(String error) {
    }

    public void onProgress(long total, long current, boolean isUploading) {
    }
}
