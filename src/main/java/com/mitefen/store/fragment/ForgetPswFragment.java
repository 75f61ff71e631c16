/*
 * Resets a password by phone: the user solves an image captcha, asks for an SMS code, then submits
 * the phone, code and new password. onCreate builds one PasswordResetRequest on the shared
 * resetParams. onCreateView injects the views, gets the CaptchaManager and draws the first
 * captcha, and onClick handles both buttons. Each button checks the captcha first and then the
 * required fields, stopping at the first failure. A reset reply with code 1 shows a toast and
 * closes the activity; other codes show the server's message.
 */
package com.mitefen.store.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.mitefen.store.R;
import com.mitefen.store.request.PasswordResetRequest;
import com.mitefen.store.request.SmsCodeRequest;
import com.mitefen.store.request.error.ToastErrorListener;
import com.brivotec.http.ApiCallbacks;
import com.brivotec.bean.CommonJsonBean;
import com.brivotec.util.JsonParser;
import com.unit.common.util.CaptchaManager;
import com.unit.common.ui.ToastUtils;

public class ForgetPswFragment extends Fragment implements View.OnClickListener {

    @ViewInject(R.id.btn_submit)
    Button submitButton;

    @ViewInject(R.id.btn_code)
    Button codeButton;

    @ViewInject(R.id.et_phone)
    EditText phoneEdit;

    @ViewInject(R.id.et_code)
    EditText codeEdit;

    @ViewInject(R.id.et_password)
    EditText passwordEdit;

    /**
     * Built once in onCreate and reused for every submit, with fresh values copied into
     * resetParams each time.
     */
    PasswordResetRequest resetRequest;
    PasswordResetRequest.PasswordResetParams resetParams = new PasswordResetRequest.PasswordResetParams();

    @ViewInject(R.id.et_image_code)
    EditText imageCodeEdit;
    @ViewInject(R.id.iv_image_code)
    ImageView imageCodeView;
    @ViewInject(R.id.error_tips)
    TextView errorTips;

    /**
     * Set in onCreateView, before any click can reach isImageCodeInvalid, which calls verify on
     * it.
     */
    CaptchaManager captchaManager;

    /**
     * Draws a new image and clears the typed answer, so the answer to the old image cannot be
     * submitted again.
     */
    private void refreshCaptcha() {
        imageCodeView.setImageBitmap(captchaManager.createBitmap());
        imageCodeEdit.setText("");
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        resetRequest = new PasswordResetRequest(resetParams, new ApiCallbacks.StringResponseListener() {
            @Override
            public void onResponse(String s) {
                CommonJsonBean jsonBean = JsonParser.parse(s);
                if (jsonBean.getCode() == 1) {
                    ToastUtils.show(getActivity(), R.string.success_reset_psw);
                    // null once the screen was left before the reply
                    if (getActivity() != null) getActivity().finish();
                } else {
                    ToastUtils.show(getActivity(), jsonBean.getMsg());
                }
            }
        }, new ApiCallbacks.ErrorCallback() {
            @Override
            public void onError(String s) {
                // Transport errors show only the generic error string.
                ToastUtils.show(getActivity(), R.string.error);
            }
        }, HttpMethod.POST);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_forgot_psw, container, false);
        ViewUtils.inject(this, view);
        submitButton.setOnClickListener(this);
        codeButton.setOnClickListener(this);
        captchaManager = CaptchaManager.getInstance();
        imageCodeView.setImageBitmap(captchaManager.createBitmap());
        imageCodeEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // the check shows or hides the error tip when focus leaves the field
                if (!v.isFocused() && isImageCodeInvalid()) {
                }
            }
        });
        return view;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_code:
                // && stops at the first failed check, so the phone field is checked only after the
                // captcha passes, and only one problem is reported.
                if (!isImageCodeInvalid() && validateNotEmpty(phoneEdit)) {
                    SmsCodeRequest.SmsCodeParams params = new SmsCodeRequest.SmsCodeParams();
                    params.type = 2;
                    params.handset = phoneEdit.getText().toString();
                    new SmsCodeRequest(params, new ApiCallbacks.StringResponseListener() {
                        @Override
                        public void onResponse(String s) {
                            Log.d(">>>>", s);
                            CommonJsonBean jsonBean = JsonParser.parse(s);
                            if (jsonBean.getCode() == 1) {
                                ToastUtils.show(getActivity(), R.string.code_send_success);
                            } else {
                                ToastUtils.show(getActivity(), R.string.code_send_fail);
                            }
                        }
                    }, new ToastErrorListener(getActivity()), HttpMethod.POST).execute();
                }
                break;
            case R.id.btn_submit:
                // The checks run in order: captcha, phone, code, password. The first failure stops
                // them, so only that field shakes.
                if (!isImageCodeInvalid() && validateNotEmpty(phoneEdit) && validateNotEmpty(codeEdit) && validateNotEmpty(passwordEdit)) {
                    resetParams.handset = phoneEdit.getText().toString();
                    resetParams.newPassword = passwordEdit.getText().toString();
                    resetParams.verifyCode = codeEdit.getText().toString();
                    resetRequest.setParams(resetParams);
                    // The captcha changes before the request runs, so the next submit needs a new
                    // answer even if this one fails.
                    refreshCaptcha();
                    resetRequest.execute();
                }
                break;
        }
    }

    /**
     * Returns true only for non-empty text, and text of only spaces counts as non-empty. On
     * failure, the toast names the field through its contentDescription, and the field shakes for
     * 1000 ms.
     */
    private boolean validateNotEmpty(EditText editText) {
        boolean valid = false;
        if (TextUtils.isEmpty(editText.getText().toString())) {
            String msg = getString(R.string.edittext_empty_msg, editText.getContentDescription());
            ToastUtils.show(getActivity(), msg);
            YoYo.with(Techniques.Shake).duration(1000).interpolate(new AccelerateDecelerateInterpolator()).playOn(editText);
        } else {
            valid = true;
        }
        return valid;
    }

    /**
     * Returns true when verify rejects the input. It also shows errorTips on a rejection and hides
     * them on a pass, so every call updates the tip.
     */
    private boolean isImageCodeInvalid() {
        boolean invalid = false;
        String input = imageCodeEdit.getText().toString();
        if (!captchaManager.verify(input)) {
            errorTips.setVisibility(View.VISIBLE);
            invalid = true;
        } else {
            errorTips.setVisibility(View.GONE);
        }
        return invalid;
    }
}
