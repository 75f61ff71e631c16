/*
 * Asks the user to confirm cancelling an appointment and, on confirmation, sends a POST request
 * carrying the appointment id. The server's success flag and message are passed on to a
 * TaskResultListener. showCancelDialog builds and shows the dialog, and its yes button dismisses
 * it and calls cancelAppoint, which can also be called directly without the dialog. Network errors
 * show a toast instead of reaching the listener.
 */
package com.mitefen.store.appointment;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.TextView;

import com.mitefen.store.R;
import com.mitefen.store.request.AppointDetailRequest;
import com.brivotec.bean.CommonJsonBean;
import com.brivotec.http.ApiCallbacks.ErrorCallback;
import com.brivotec.http.ApiCallbacks.ApiResponseListener;
import com.brivotec.listener.TaskResultListener;
import com.unit.common.ui.ToastUtils;
import com.unit.common.util.ScreenUtils;

public class AppointCancelHelper {
	/**
	 * Must be an Activity, because CancelErrorHandler casts it to one; any other Context type
	 * fails with a ClassCastException when an error arrives.
	 */
	private Context context;
	/**
	 * Optional; while it is unset, responses are dropped, so set it before the request completes.
	 */
	private TaskResultListener listener;

	public void setListener(TaskResultListener listener) {
		this.listener = listener;
	}

	public AppointCancelHelper(Context context) {
		this.context = context;
	}

	public void showCancelDialog(final String appointId) {
		final Dialog dialog = new Dialog(context, R.style.ChangeImage);
		dialog.setContentView(R.layout.dialog_ios_style);
		int screenWidth = ScreenUtils.getScreenWidth(context);
		// When the width is unknown (zero or less), the dialog keeps its layout's own size.
		// Otherwise it takes 80% of the screen, for example 900 px on a 1125 px screen.
		if (screenWidth > 0) {
			dialog.getWindow().setLayout((int) (screenWidth * 0.8), LayoutParams.WRAP_CONTENT);
		}
		TextView titleView = (TextView) dialog.findViewById(R.id.tv_dialog_title);
		TextView messageView = (TextView) dialog.findViewById(R.id.tv_dialog_message);
		TextView ok = (TextView) dialog.findViewById(R.id.tv_dialog_ok);
		TextView cancel = (TextView) dialog.findViewById(R.id.tv_dialog_cancel);
		ok.setText(R.string.yes);
		cancel.setText(R.string.no);
		titleView.setText(R.string.appoint_cancle);
		messageView.setVisibility(View.GONE);

		cancel.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});

		ok.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				cancelAppoint(appointId);
			}
		});
		dialog.show();
	}

	public void cancelAppoint(String appointId) {
		AppointDetailRequest request = new AppointDetailRequest(appointId, new ApiResponseListener() {
			@Override
			public void onResponse(CommonJsonBean result) {

				if (listener != null && result != null) {
					String message = result.getMsg();
					// An empty server message is replaced by the generic network error text, so
					// the listener still gets text to show. A null result reaches nobody.
					if(TextUtils.isEmpty(message)){
						message = context.getString(R.string.error_network);
					}
					listener.onResult(result.isSuccess(), message);
				}
			}
		}, new CancelErrorHandler(), new EmptyRequestCallback(), com.lidroid.xutils.http.client.HttpRequest.HttpMethod.POST);
		request.execute();
	}

	class CancelErrorHandler implements ErrorCallback {

		@Override
		public void onError(String error) {
			// The toast is skipped once the activity is finishing.
			if (!((Activity) context).isFinishing()) {
				ToastUtils.show(context, R.string.error_network);
			}
		}
	}
}
