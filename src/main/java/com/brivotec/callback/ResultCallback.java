package com.brivotec.callback;

import com.brivotec.bean.CommonJsonBean;

/**
 * What RequestSender reports; override the cases you need, the others do nothing.
 */
public class ResultCallback {

    /** The server's parsed answer. */
    public void onResult(CommonJsonBean result) {
    }

    /** The request did not reach the server or got no usable answer. */
    public void onFailure(String error) {
    }

    /** Nobody is signed in, or signing in again failed. */
    public void onLoginRequired() {
    }
}
