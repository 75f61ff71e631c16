/*
 * Collects salon name, contact, phone, SMS code and password to sign up a new store account.
 * onCreate builds two POST requests, one for the SMS verification code and one for the sign-up,
 * and each uses a params object held in a field. onCreateView injects the views and routes both
 * buttons to onClick. onClick copies the current field values into the matching params and
 * executes the request only when the required fields are non-empty. The response listeners toast
 * the result.
 */
package com.mitefen.store.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.Button;
import android.widget.EditText;

import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.mitefen.store.R;
import com.mitefen.store.request.ClerkLoginRequest;
import com.mitefen.store.request.SmsCodeRequest;
import com.brivotec.bean.CommonJsonBean;
import com.brivotec.http.ApiCallbacks;
import com.brivotec.util.JsonParser;
import com.unit.common.ui.ToastUtils;
import com.unit.common.util.PasswordHasher;

public class RegisterFragment extends StoreBaseFragment implements View.OnClickListener {

    @ViewInject(R.id.et_salon_name)
    EditText salonNameEdit;

    @ViewInject(R.id.et_contact)
    EditText contactEdit;

    @ViewInject(R.id.et_phone)
    EditText phoneEdit;

    @ViewInject(R.id.et_code)
    EditText codeEdit;

    @ViewInject(R.id.et_password)
    EditText passwordEdit;

    @ViewInject(R.id.btn_code)
    Button codeButton;

    @ViewInject(R.id.btn_submit)
    Button submitButton;

    SmsCodeRequest codeRequest;

    ClerkLoginRequest registerRequest;

    /**
     * Reused for every code request; only handset changes per click, while type keeps the value
     * set in onCreate.
     */
    SmsCodeRequest.SmsCodeParams codeParams = new SmsCodeRequest.SmsCodeParams();

    ClerkLoginRequest.LoginParams registerParams = new ClerkLoginRequest.LoginParams();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        codeParams.type = 1;
        codeRequest = new SmsCodeRequest(codeParams, new ApiCallbacks.StringResponseListener() {
            @Override
            public void onResponse(String s) {
                // A code of 1 counts as success; any other code shows the server's message text.
                CommonJsonBean json = JsonParser.parse(s);
                if (json.getCode() == 1) {
                    ToastUtils.show(getActivity(), R.string.code_send_success);
                } else {
                    ToastUtils.show(getActivity(), json.getMsg());
                }
            }
        }, new ApiCallbacks.ErrorCallback() {
            @Override
            public void onError(String s) {
                // Network failures show a generic error string here, while the sign-up error
                // listener below shows the raw message instead.
                ToastUtils.show(getActivity(), R.string.error);
            }
        }, com.lidroid.xutils.http.client.HttpRequest.HttpMethod.POST);

        registerRequest = new ClerkLoginRequest(registerParams, new ApiCallbacks.StringResponseListener() {
            @Override
            public void onResponse(String s) {
                Log.d(">>>>", s);
                CommonJsonBean json = JsonParser.parse(s);
                if (json.getCode() == 1) {
                    ToastUtils.show(getActivity(), R.string.sign_up_success);
                    // Closes the hosting activity once sign-up succeeds, unless it was left already.
                    if (getActivity() != null) getActivity().finish();
                } else {
                    ToastUtils.show(getActivity(), json.getMsg());
                }
            }
        }, new ApiCallbacks.ErrorCallback() {
            @Override
            public void onError(String s) {
                Log.d(">>>>", "onFailure : " + s);
                ToastUtils.show(getActivity(), s);
            }
        }, com.lidroid.xutils.http.client.HttpRequest.HttpMethod.POST);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View content = inflater.inflate(R.layout.fragment_register, container, false);
        // xUtils fills the @ViewInject fields here, so the buttons cannot be used before this
        // call.
        ViewUtils.inject(this, content);
        submitButton.setOnClickListener(this);
        codeButton.setOnClickListener(this);
        return content;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_code:
                if (validateNotEmpty(phoneEdit)) {
                    codeParams.handset = phoneEdit.getText().toString();
                    codeRequest.setParams(codeParams);
                    codeRequest.execute();
                }
                break;
            case R.id.btn_submit:
                // && stops at the first empty field, so only that field shows a toast and shakes,
                // checked in the order salon name, contact, phone, code, password.
                if (validateNotEmpty(salonNameEdit) && validateNotEmpty(contactEdit) && validateNotEmpty(phoneEdit) && validateNotEmpty(codeEdit) && validateNotEmpty(passwordEdit)) {
                    registerParams.salonName = salonNameEdit.getText().toString();
                    registerParams.clerkName = contactEdit.getText().toString();
                    registerParams.handset = phoneEdit.getText().toString();
                    // The password goes through PasswordHasher before it is placed in the params,
                    // while the other fields are sent as typed.
                    registerParams.password = PasswordHasher.hash(passwordEdit.getText().toString());
                    registerParams.verifyCode = codeEdit.getText().toString();
                    registerRequest.setParams(registerParams);
                    registerRequest.execute();
                }
                break;
            default:
                break;
        }
    }

    /**
     * Returns true for any non-empty text, including whitespace only, because TextUtils.isEmpty
     * checks only for null or zero length. On empty input it toasts a message built from the
     * field's content description and shakes the field for 1000 ms.
     */
    private boolean validateNotEmpty(EditText editText) {
        boolean passed = false;
        String inputData = editText.getText().toString();
        if (TextUtils.isEmpty(inputData)) {
            String hint = getString(R.string.edittext_empty_msg, editText.getContentDescription());
            ToastUtils.show(getActivity(), hint);
            YoYo.with(Techniques.Shake).duration(1000).interpolate(new AccelerateDecelerateInterpolator()).playOn(editText);
        } else {
            passed = true;
        }
        return passed;
    }
}
