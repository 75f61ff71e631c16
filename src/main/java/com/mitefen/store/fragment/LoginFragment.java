/*
 * Runs the sign-in screen: it fills the phone and password fields from a stored login record,
 * checks the input, and posts a login request. One LoginRequest is built in onCreate and reused
 * for every attempt; onClick copies the typed values into the shared loginParams before each
 * execute. A code 1 reply stores the account, token and permissions both in preferences and on the
 * application's static fields, runs AppInitializer and replaces this screen with
 * MainControlActivity. Code 1001 and other codes only show a message, and a network error shows a
 * generic one.
 */
package com.mitefen.store.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.Gson;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.mitefen.store.MMFApplication;
import com.mitefen.store.R;
import com.mitefen.store.request.LoginRequest;
import com.mitefen.store.activity.ForgotPswActivityStore;
import com.mitefen.store.activity.MainControlActivity;
import com.mitefen.store.activity.RegisterActivityStore;
import com.mitefen.store.data.AppPermissions;
import com.mitefen.store.domain.AppInitializer;
import com.mitefen.store.session.UserPrefs;
import com.brivotec.activity.BrivoTecAppBaseApplication;
import com.brivotec.http.ApiCallbacks;
import com.brivotec.bean.CommonJsonBean;
import com.brivotec.bean.ClerkBean;
import com.brivotec.bean.LoginBean;
import com.brivotec.util.JsonParser;
import com.unit.common.config.AppConfig;
import com.unit.common.util.PasswordHasher;
import com.unit.common.util.PrefsUtil;
import com.unit.common.ui.ToastUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginFragment extends StoreBaseFragment implements View.OnClickListener {

    @ViewInject(R.id.btn_login)
    Button loginButton;
    @ViewInject(R.id.btn_register)
    Button registerButton;
    @ViewInject(R.id.et_phone)
    EditText phoneEdit;
    @ViewInject(R.id.et_password)
    EditText passwordEdit;
    @ViewInject(R.id.btn_forgot_psw)
    Button forgotPswButton;
    @ViewInject(R.id.tv_appname)
    TextView appNameText;
    @ViewInject(R.id.login_app_version)
    TextView appVersionText;

    /**
     * Created once in onCreate, so it exists before any click can reach onClick.
     */
    LoginRequest loginRequest;

    /**
     * Shared by the click handler, which writes the typed values, and the success callback, which
     * saves these same values and hashes the password from them.
     */
    LoginRequest.LoginParams loginParams = new LoginRequest.LoginParams();

    Gson gson = new Gson();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        loginRequest = new LoginRequest(loginParams, new ApiCallbacks.StringResponseListener() {

            @Override
            public void onResponse(String successMessage) {
                // The loading indicator is hidden before the code is checked, so every outcome,
                // including a JSON parse failure below, leaves the screen usable.
                hideLoading();
                Log.d(">>>>", "登录");
                CommonJsonBean json = JsonParser.parse(successMessage);
                int code = json.getCode();
                if (code == 1) {
                    UserPrefs.saveUser(context, loginParams);
                    // The success toast is shown before the body is parsed, so a JSONException
                    // afterwards leaves the user on this screen after seeing it.
                    ToastUtils.show(getActivity(), R.string.login_success);
                    try {
                        JSONObject jsonObject = new JSONObject(json.getResponse());
                        // optString returns an empty string for a missing key, so token, user and
                        // rbac are never null here.
                        String token = jsonObject.optString("token");
                        String userJson = jsonObject.optString("user");
                        String accessJson = jsonObject.optString("rbac");

                        // The application token is only replaced when one arrived, but the value
                        // is written to preferences even when it is empty.
                        if (!TextUtils.isEmpty(token)) {
                            MMFApplication.token = token;
                        }

                        UserPrefs.saveToken(context, token);

                        Gson gson = new Gson();
                        // Gson returns null when given an empty string, which is why both results
                        // are null-checked before use.
                        ClerkBean userInfo = gson.fromJson(userJson, ClerkBean.class);
                        AppPermissions permissions = gson.fromJson(accessJson, AppPermissions.class);

                        // 保存权限
                        UserPrefs.saveAccessInfo(context, permissions);

                        if (null != userInfo) {
                            BrivoTecAppBaseApplication.clerkInfo = userInfo;
                            // 保存用户数据
                            UserPrefs.saveUserInfo(context, userInfo);

                            // 要保存到MMFApplication.login中
                            saveLoginUser(userInfo);
                            // Must run after saveLoginUser, which is what builds
                            // MMFApplication.login.
                            UserPrefs.saveUserInfoBean(context, MMFApplication.login);
                        }

                        if (null != permissions) {
                            MMFApplication.permission = permissions;
                        }

                        // Initialization runs after the token, user and permissions are stored,
                        // and this activity is finished so back does not return to the login
                        // screen.
                        AppInitializer.init();
                        startActivity(new Intent(getActivity(), MainControlActivity.class));
                        getActivity().finish();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else if (code == 1001) {
                    ToastUtils.show(getActivity(), "密码不正确~");
                } else {
                    ToastUtils.show(getActivity(), json.getMsg());
                }

            }
        }, new ApiCallbacks.ErrorCallback() {

            @Override
            public void onError(String errorMessage) {
                hideLoading();
                Log.d(">>>>", "登录失败  :  "+errorMessage);
                ToastUtils.show(getActivity(), R.string.error);
            }
        }, com.lidroid.xutils.http.client.HttpRequest.HttpMethod.POST);
    }

    /**
     * Turns the clerk id into a number, falling back to -1 when it is null or not numeric, e.g.
     * "42" gives 42 and "abc" gives -1, then builds the application's login record from the
     * handset and a hash of the entered password.
     */
    private void saveLoginUser(ClerkBean userInfo) {
        int userId = -1;
        try {
            userId = Integer.parseInt(userInfo.clerkId);
        } catch (NumberFormatException ignored) {}
        MMFApplication.userId = userId;
        MMFApplication.login = new LoginBean();
        MMFApplication.login.setHandset(userInfo.handset);
        MMFApplication.login.setPassword(PasswordHasher.hash(loginParams.password));

        UserPrefs.saveUserId(context, userId);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_login, container, false);
        // Injection fills the @ViewInject fields from this layout, so it has to happen before any
        // of them is used.
        ViewUtils.inject(this, view);

        // Shows the version with a leading V, e.g. "2.3" becomes "V2.3".
        appVersionText.setText("V"+ AppConfig.versionName);
        loginButton.setOnClickListener(this);
        registerButton.setOnClickListener(this);
        forgotPswButton.setOnClickListener(this);

        appNameText.setText(R.string.mmf_store_desc);
        // A stored login record is a JSON LoginParams; when present, its handset and password are
        // put back into the input fields.
        String userJson = PrefsUtil.getString(getActivity(), "user", "user", "");
        if (!TextUtils.isEmpty(userJson)) {
            LoginRequest.LoginParams localUser = gson.fromJson(userJson, LoginRequest.LoginParams.class);
            phoneEdit.setText(localUser.handset);
            passwordEdit.setText(localUser.password);
        }
        return view;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_forgot_psw:
                startActivity(new Intent(getActivity(), ForgotPswActivityStore.class));
                break;
            case R.id.btn_register:
                startActivity(new Intent(getActivity(), RegisterActivityStore.class));
                break;
            case R.id.btn_login:
                String phone= phoneEdit.getText().toString();
                String pwd= passwordEdit.getText().toString();
                // Each empty field stops the attempt with its own toast before any request is
                // made.
                if(TextUtils.isEmpty(phone)){
                    ToastUtils.show(getActivity(), "账号不能为空～");
                    return;
                }
                if(TextUtils.isEmpty(pwd)){
                    ToastUtils.show(getActivity(), "密码不能为空～");
                    return;
                }
                loginParams.handset=phone;
                loginParams.password=pwd;
                // The same params object is set on the request again before every execute.
                loginRequest.setParams(loginParams);
                showLoading();
                loginRequest.execute();
                break;

        }
    }
}
