/*
 * Collects a security code for an appointment in a dialog and submits it with a POST verify
 * request. The server's success flag and message are passed on to a TaskResultListener. The
 * dialog's OK button reads the trimmed code and, if it is not empty, calls submitVerify, which can
 * also be called with ready-made params. Network errors show a toast and do not reach the
 * listener.
 */
package com.mitefen.store.appointment;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.EditText;
import android.widget.TextView;

import com.mitefen.store.R;
import com.mitefen.store.request.SeccodeVerifyRequest;
import com.mitefen.store.request.SeccodeVerifyRequest.SeccodeVerifyParams;
import com.brivotec.bean.CommonJsonBean;
import com.brivotec.http.ApiCallbacks.ErrorCallback;
import com.brivotec.http.ApiCallbacks.ApiResponseListener;
import com.brivotec.listener.TaskResultListener;
import com.unit.common.ui.ToastUtils;
import com.unit.common.util.ScreenUtils;

public class VerifyCodeHelper {
	/**
	 * Must be an Activity, because VerifyErrorHandler casts it to one.
	 */
	private Context context;
	/**
	 * Optional; while it is unset, verify responses are dropped.
	 */
	private TaskResultListener listener;

	public void setListener(TaskResultListener listener) {
		this.listener = listener;
	}

	public VerifyCodeHelper(Context context) {
		this.context = context;
	}

	public void showVerifyDialog(final String appointId) {
		final Dialog dialog = new Dialog(context, R.style.ChangeImage);
		dialog.setContentView(R.layout.dialog_verify_appoint);
		final int screenWidth = ScreenUtils.getScreenWidth(context);
		if (screenWidth > 0) {
			dialog.getWindow().setLayout((int) (screenWidth * 0.8), LayoutParams.WRAP_CONTENT);
		}
		final EditText codeEditText = (EditText) dialog.findViewById(R.id.tv_dialog_code);
		TextView ok = (TextView) dialog.findViewById(R.id.tv_dialog_ok);
		TextView cancel = (TextView) dialog.findViewById(R.id.tv_dialog_cancel);

		cancel.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});

		ok.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// The dialog is dismissed before the code is checked, so an empty entry closes it
				// with only a toast, and the user must open it again.
				dialog.dismiss();
				SeccodeVerifyParams params = new SeccodeVerifyParams();
				params.appointId = appointId;
				// The code is trimmed, so input made only of spaces counts as empty and sends no
				// request.
				params.secCode = codeEditText.getText().toString().trim();
				if (TextUtils.isEmpty(params.secCode)) {
					ToastUtils.show(context, R.string.validate_code_is_empty);
				} else {
					submitVerify(params);
				}
			}
		});
		dialog.show();
	}

	public void submitVerify(SeccodeVerifyParams params) {
		SeccodeVerifyRequest request = new SeccodeVerifyRequest(params, new ApiResponseListener() {

			@Override
			public void onResponse(CommonJsonBean result) {
				if (listener != null && result != null) {
					String message = result.getMsg();
					// An empty server message falls back to the network error text, so the
					// listener gets text to show.
					if(TextUtils.isEmpty(message)){
						message = context.getString(R.string.error_network);
					}
					listener.onResult(result.isSuccess(), message);
				}
			}
		}, new VerifyErrorHandler(), new EmptyRequestCallback(), com.lidroid.xutils.http.client.HttpRequest.HttpMethod.POST);
		request.execute();
	}

	class VerifyErrorHandler implements ErrorCallback {

		@Override
		public void onError(String error) {
			// The toast is skipped once the activity is finishing.
			if (!((Activity) context).isFinishing()) {
				ToastUtils.show(context, R.string.error_network);
			}
		}
	}
}
