/*
 * Sends API GET and POST requests through the shared HttpExecutor and logs in again automatically
 * when the token is missing or the server rejects it. get and post check the login state, attach
 * the current token and the configured timeout, and pass the raw reply to handleResponse.
 * handleResponse parses the reply and either delivers it or starts retryWithLogin. retryWithLogin
 * posts the stored handset and password to the login path, saves the new token in the application
 * state and in preferences, and replays the original request through applyTokenAndSend. Results
 * reach the caller only through ResultCallback's onLoginRequired, onFailure and onResult.
 */
package com.brivotec.config;

import android.text.TextUtils;

import com.brivotec.activity.BrivoTecAppBaseApplication;
import com.brivotec.bean.CommonJsonBean;
import com.brivotec.bean.LoginBean;
import com.brivotec.callback.ResultCallback;
import com.brivotec.util.JsonParser;
import com.unit.common.http.HttpExecutor;
import com.unit.common.http.ResponseHandler;
import com.unit.common.http.ResponseListener;
import com.unit.common.util.Logger;
import com.unit.common.util.PrefsUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Purpose:所有接口请求发送及失败重试
 *
 */
public class RequestSender {
    /**
     * Created on the first getInstance call and shared afterwards.
     */
    private static RequestSender instance;

    /**
     * 获取实例
     */
    public static RequestSender getInstance() {
        // The outer check skips locking once the instance exists; the inner check stops two
        // threads that both saw null from each creating one.
        if (instance == null) {
            synchronized (RequestSender.class) {
                if (instance == null) {
                    instance = new RequestSender();
                }
            }
        }
        return instance;
    }

    /**
     * Protected, so a subclass can be created and can override onSessionRefreshed.
     */
    protected RequestSender() {
    }

    /**
     * Pushed to the shared executor before every get and post, so a change affects only requests
     * sent after it.
     */
    private long timeout = 3000;

    public void setTimeout(long timeout) {
        this.timeout = timeout;
    }

    /**
     * 直接调用postRequest发送请求
     */
    public void post(final String url, final ApiRequest request, final ResultCallback callback) {

        // "Logged in" means a positive user id; without one the request is never sent.
        if (!UserSession.isLoggedIn()) {
            if (callback != null) callback.onLoginRequired();
            return;
        }
        // A user id without a token triggers a login first; the fresh CommonJsonBean (code 0) is
        // the result reported if that login can't go ahead.
        if (UserSession.isLoggedIn() && TextUtils.isEmpty(BrivoTecAppBaseApplication.token)) {
            retryWithLogin(url, request, new CommonJsonBean(), callback, modePost);
            return;
        }
        // After a re-login, the replayed request reaches this line again and gets the new token.
        request.addPostParam("token", BrivoTecAppBaseApplication.token);
        HttpExecutor.getInstance().setTimeout(timeout);
        HttpExecutor.getInstance().post(url, request, new ResponseHandler(new ResponseListener() {
            @Override
            public void onSuccess(String response) {
                super.onSuccess(response);
                // The shared executor is reset on both success and error before any further
                // handling.
                HttpExecutor.getInstance().reset();
                // The reply is passed on for parsing together with the mode, so a re-login can
                // replay it as a POST.
                handleResponse(url, response, request, callback, modePost);
            }

            @Override
            public void onError(String error) {
                super.onError(error);
                HttpExecutor.getInstance().reset();
                // Transport errors go straight to onFailure without any retry.
                if (callback != null) callback.onFailure(error);
            }
        }));
    }

    /**
     * Mode flags tell applyTokenAndSend how to resend: 0 for GET and 1 for POST.
     */
    private final int modePost = 1;

    /**
     * 直接调用getRequest发送请求
     */
    public void get(final String url, final ApiRequest request, final ResultCallback callback) {
        // Same login and token checks as post, but the token goes into the GET parameters.
        if (!UserSession.isLoggedIn()) {
            if (callback != null) callback.onLoginRequired();
            return;
        }
        if (UserSession.isLoggedIn() && TextUtils.isEmpty(BrivoTecAppBaseApplication.token)) {
            retryWithLogin(url, request, new CommonJsonBean(), callback, modeGet);
            return;
        }
        request.addGetParam("token", BrivoTecAppBaseApplication.token);
        HttpExecutor.getInstance().setTimeout(timeout);
        HttpExecutor.getInstance().get(url, request, new ResponseHandler(new ResponseListener() {
            @Override
            public void onSuccess(String response) {
                super.onSuccess(response);
                HttpExecutor.getInstance().reset();
                // On GET only, the URL and the raw reply or error are logged.
                Logger.info("url ->" + url);
                Logger.debug(response);
                handleResponse(url, response, request, callback, modeGet);
            }

            @Override
            public void onError(String error) {
                super.onError(error);
                HttpExecutor.getInstance().reset();
                Logger.info("url ->" + url);
                Logger.debug(error);
                if (callback != null) callback.onFailure(error);
            }
        }));
    }

    private final int modeGet = 0;

    /**
     * 返回请求处理
     *
     * @param url      请求路径
     * @param response 请求数据
     * @param request  请求体参数
     * @param callback 回调接口
     * @param mode     0:get 1:post
     */
    private void handleResponse(String url, String response, ApiRequest request, ResultCallback callback, int mode) {
        // A reply is checked only by its code; the payload string is left for the callback to
        // read.
        CommonJsonBean jsonBean = JsonParser.parse(response);
        // For example, a reply with code 2 starts a re-login and replay. Every other code,
        // failures included, is handed to onResult unchanged.
        if (jsonBean.getCode() == 2) {//token失效
            retryWithLogin(url, request, jsonBean, callback, mode);
        } else {
            if (callback != null) callback.onResult(jsonBean);
        }
    }

    /**
     * token 过期后 登陆获取新的token
     */
    private synchronized void retryWithLogin(final String url, final ApiRequest request, final
    CommonJsonBean jsonBean, final ResultCallback callback, final int mode) {
        // Synchronized on the instance, so only the setup below is serialised; the login reply
        // itself arrives asynchronously.
        if (!UserSession.isLoggedIn()) {
            if (callback != null) callback.onLoginRequired();
            return;
        }
        // These are the credentials UserSession restored from preferences.
        LoginBean login = BrivoTecAppBaseApplication.login;
        if (login == null) {
            // The callback gets onLoginRequired first and then the original result, which is an
            // empty bean when the call came from get or post.
            if (callback != null) {
                callback.onLoginRequired();
                if (jsonBean != null) callback.onResult(jsonBean);
            }
            return;
        }


        String handset = login.getHandset();
        String password = login.getPassword();
        String areaCode = login.getAreaCode();

        // createDefault adds the app key, the signature and the host before the login fields.
        ApiRequest apiRequest = ApiRequest.createDefault();
        apiRequest.addPostParam("handset", handset);
        apiRequest.addPostParam("password", password);
        // The current token, even an empty or rejected one, goes along with the credentials.
        apiRequest.addPostParam("token", BrivoTecAppBaseApplication.token);

        // area_code is sent only when it is stored and non-empty.
        if (!TextUtils.isEmpty(areaCode)) {
            apiRequest.addPostParam("area_code", areaCode);
        }

        // This call doesn't set the timeout itself, so it uses whatever the shared executor
        // currently holds.
        HttpExecutor.getInstance().post(ApiConstants.LOGIN_PATH, apiRequest, new ResponseHandler(new ResponseListener() {
            @Override
            public void onSuccess(String response) {
                super.onSuccess(response);
                try {
                    CommonJsonBean commonJsonBean = JsonParser.parse(response);
                    // Code 1 means login succeeded; the payload is a JSON string whose "token"
                    // field, or "" if it is absent, becomes the new token.
                    if (1 == commonJsonBean.getCode()) {
                        JSONObject jsonObject = new JSONObject(commonJsonBean.getResponse());
                        String token = jsonObject.optString("token", "");
                        if (!BrivoTecAppBaseApplication.token.equals(token)) {
                            BrivoTecAppBaseApplication.token = token;

                        }
                        // The replay is sent before the token is saved to preferences; both read
                        // the same static token, so the order doesn't change what is sent.
                        applyTokenAndSend(url, request, callback, mode);

                        // Saved under "user"/"token", where UserSession.loadUser reads it on the
                        // next start.
                        PrefsUtil.putString(BrivoTecAppBaseApplication.getContext(), "user", "token", BrivoTecAppBaseApplication.token);
                        onSessionRefreshed();
                    } else if (1001 == commonJsonBean.getCode()) {
                        if (callback != null) callback.onLoginRequired();
                    } else {
                        // 失败了就回调，不管了
                        if (callback != null) callback.onResult(jsonBean);
                    }
                } catch (JSONException e) {
                    // A login payload that isn't valid JSON falls back to reporting the original
                    // result.
                    e.printStackTrace();
                    if (callback != null) callback.onResult(jsonBean);
                }
            }

            @Override
            public void onError(String error) {
                super.onError(error);
                // If the login request itself fails, the original request is not replayed.
                if (callback != null) callback.onFailure(error);
            }
        }));
    }

    /**
     * A subclass hook, empty here, that runs after each successful re-login.
     */
    protected void onSessionRefreshed() {

    }

    /**
     * Resets the token and, through addCommonParams, adds fresh signature and timestamp values. It
     * then goes through post or get, which repeat the login and token checks, so an empty new
     * token leads to another login attempt.
     */
    private void applyTokenAndSend(String url, ApiRequest request, ResultCallback callback, int mode) {
        /* 回归 token */
        if (mode == modeGet) {
            request.addGetParam("token", BrivoTecAppBaseApplication.token);
        } else {
            request.addPostParam("token", BrivoTecAppBaseApplication.token);
        }
        ApiRequest.addCommonParams(request);
        /* 发请求 */
        if (mode == modePost) {
            post(url, request, callback);
        } else {
            get(url, request, callback);
        }
    }
}
