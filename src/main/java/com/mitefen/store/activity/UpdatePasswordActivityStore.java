/*
 * Changes the logged-in clerk's password. onCreate injects the views and builds one
 * ChangePasswordRequest around the shared passwordParams. It then sets up the toolbar and a
 * confirm menu. On confirm, all three fields must be non-empty and the new password must equal the
 * confirmation; then the params are filled from the fields plus the app-wide handset and token,
 * and the request is sent. Code 1 toasts and closes the screen, other codes show the server
 * message, errors show a generic toast, and the finish callback opens LoginActivity.
 */
package com.mitefen.store.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.EditText;

import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.mitefen.store.MMFApplication;
import com.mitefen.store.R;
import com.mitefen.store.request.ChangePasswordRequest;
import com.mitefen.store.activity.base.AppStoreBaseActivity;
import com.brivotec.http.ApiCallbacks;
import com.brivotec.bean.CommonJsonBean;
import com.unit.common.ui.ToastUtils;
import com.unit.common.ui.ToolbarStyler;

public class UpdatePasswordActivityStore extends AppStoreBaseActivity {

    @ViewInject(R.id.toolbar)
    Toolbar toolbar;

    @ViewInject(R.id.tv_current_psw)
    EditText currentPassword;

    @ViewInject(R.id.tv_new_psw)
    EditText newPassword;

    @ViewInject(R.id.tv_confirm_psw)
    EditText confirmPassword;

    ChangePasswordRequest passwordRequest;
    /**
     * Reused on every submit; each field is overwritten just before execute.
     */
    ChangePasswordRequest.ChangePasswordParams passwordParams = new ChangePasswordRequest.ChangePasswordParams();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reset_password);
        // Fills the @ViewInject fields; it must run before the toolbar or fields are used.
        ViewUtils.inject(this);
        ToolbarStyler.apply(activity, toolbar, R.color.toolbar);

        passwordRequest = new ChangePasswordRequest(passwordParams,
                new ApiCallbacks.ApiResponseListener() {
                    @Override
                    public void onResponse(CommonJsonBean jsonBean) {
                        try {
                            if (jsonBean.getCode() == 1) {
                                ToastUtils.show(activity, R.string.success_update_psw);
                                finish();
                            } else {
                                ToastUtils.show(activity, jsonBean.getMsg());
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                },
                new ApiCallbacks.ErrorCallback() {
                    @Override
                    public void onError(String errorMsg) {
                        Log.d(">>>>", "onFailure = " + errorMsg);
                        ToastUtils.show(activity, R.string.error);
                    }
                },
                new ApiCallbacks.ApiFinishListener() {
                    @Override
                    public void onFinish() {
                        // Opens the login screen without closing this one.
                        activity.startActivity(new Intent(activity, LoginActivity.class));
                    }
                },
                com.lidroid.xutils.http.client.HttpRequest.HttpMethod.POST
        );

        toolbar.setTitle(R.string.reset_password);
        toolbar.setNavigationIcon(R.drawable.icon_back);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        toolbar.inflateMenu(R.menu.menu_reset_password);

        toolbar.setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem menuItem) {
                switch (menuItem.getItemId()) {
                    case R.id.action_sure:
                        // && stops at the first empty field, so only that field gets the toast and
                        // shake.
                        if (validateNotEmpty(currentPassword)
                                && validateNotEmpty(newPassword)
                                && validateNotEmpty(confirmPassword)) {

                            // Only the new and confirmation texts are compared, exactly and
                            // case-sensitively.
                            if (newPassword.getText().toString().equals(confirmPassword.getText().toString())) {
                                // Handset and token are read from MMFApplication's static fields
                                // at submit time, not when the screen opens.
                                passwordParams.handset = MMFApplication.clerkInfo.handset;
                                passwordParams.oldPassword = currentPassword.getText().toString();
                                passwordParams.newPassword = newPassword.getText().toString();
                                passwordParams.repeatPassword = confirmPassword.getText().toString();
                                passwordParams.token = MMFApplication.token;
                                passwordRequest.setParams(passwordParams);
                                passwordRequest.execute();
                            } else {
                                ToastUtils.show(activity, R.string.password_not_verify);
                            }
                        }
                        break;
                }
                return false;
            }
        });
    }

    private boolean validateNotEmpty(EditText editText) {
        boolean isEmpty = TextUtils.isEmpty(editText.getText().toString());
        if (isEmpty) {
            // The field's content description fills the placeholder in the empty-field message.
            ToastUtils.show(UpdatePasswordActivityStore.this, getString(R.string.edittext_empty_msg, editText.getContentDescription()));
            YoYo.with(Techniques.Shake).duration(1000).interpolate(new AccelerateDecelerateInterpolator()).playOn(editText);
        }
        return !isEmpty;
    }
}
