/*
 * Groups the listener interfaces of the request classes. BaseRequest calls ErrorCallback,
 * ProgressListener and, unless a subclass overrides onSuccess, StringResponseListener. ApiRequest
 * parses the answer and calls ApiResponseListener, or ApiFinishListener for CODE_NOT_LOGGED_IN.
 */
package com.brivotec.http;

import com.brivotec.bean.CommonJsonBean;

/**
 * The listeners of the request classes. All of them are called on the main thread.
 */
public interface ApiCallbacks {

    /** The server's answer, parsed. */
    interface ApiResponseListener {
        void onResponse(CommonJsonBean result);
    }

    /** The server said the session is no longer valid: the user has to sign in again. */
    interface ApiFinishListener {
        void onFinish();
    }

    /** The request did not reach the server or got no usable answer. */
    interface ErrorCallback {
        void onError(String error);
    }

    /** The server's answer as text. */
    interface StringResponseListener {
        void onResponse(String response);
    }

    /**
     * BaseRequest forwards the handler's progress reports here unchanged, when a listener is set.
     */
    interface ProgressListener {
        void onProgress(long total, long current, boolean isUploading);
    }
}
