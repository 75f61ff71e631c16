/*
 * Handles JPush broadcasts by comparing the intent action: a new registration id triggers
 * AppInitializer, an opened notification has its JSON extra parsed into a MessageBean and routed
 * to the push web page, and custom messages go to handleExtras. Routing depends on the app-wide
 * MMFApplication fields: isAppRunning picks between opening the page directly and starting
 * WelcomeActivity, and userId must match the message's clerk id. Other actions are only logged.
 */
package com.mitefen.store.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import cn.jpush.android.api.JPushInterface;

import com.google.gson.Gson;
import com.mitefen.store.MMFApplication;
import com.mitefen.store.activity.PushWebviewActivity;
import com.mitefen.store.activity.WelcomeActivity;
import com.mitefen.store.domain.AppInitializer;
import com.brivotec.bean.MessageBean;
import com.unit.common.util.Logger;

public class PushReceiver extends BroadcastReceiver {
	String tag = getClass().getSimpleName();

	@Override
	public void onReceive(Context context, Intent intent) {
		Bundle bundle = intent.getExtras();
		Logger.log(tag, "[MyReceiver] onReceive - " + intent.getAction() + ", extras: " + bundleToString(bundle));

		if (JPushInterface.ACTION_REGISTRATION_ID.equals(intent.getAction())) {
			String regId = bundle.getString(JPushInterface.EXTRA_REGISTRATION_ID);
			Logger.log(tag, "[MyReceiver] 接收Registration Id : " + regId);
			AppInitializer.onRegistrationReceived();
		} else if (JPushInterface.ACTION_MESSAGE_RECEIVED.equals(intent.getAction())) {
			Logger.log(tag, "[MyReceiver] 接收到推送下来的自定义消息: " + bundle.getString(JPushInterface.EXTRA_MESSAGE));
			handleExtras(context, bundle);
		} else if (JPushInterface.ACTION_NOTIFICATION_RECEIVED.equals(intent.getAction())) {
			Logger.log(tag, "[MyReceiver] 接收到推送下来的通知");
			// Bundle.getInt gives 0 when the notification id extra is absent.
			int notifactionId = bundle.getInt(JPushInterface.EXTRA_NOTIFICATION_ID);
			Logger.log(tag, "[MyReceiver] 接收到推送下来的通知的ID: " + notifactionId);
		} else if (JPushInterface.ACTION_NOTIFICATION_OPENED.equals(intent.getAction())) {
			Logger.log(tag, "[MyReceiver] 用户点击打开了通知");
			// parseExtra yields null when the notification carries no extra JSON; dispatchPush
			// passes it on unchanged, and openPushPage skips null.
			MessageBean messageBean = parseExtra(bundle);
			dispatchPush(context, messageBean);
			//打开自定义的Activity
		} else if (JPushInterface.ACTION_RICHPUSH_CALLBACK.equals(intent.getAction())) {
			Logger.log(tag, "[MyReceiver] 用户收到到RICH PUSH CALLBACK: " + bundle.getString(JPushInterface.EXTRA_EXTRA));

		} else if (JPushInterface.ACTION_CONNECTION_CHANGE.equals(intent.getAction())) {
			// Reads the connection flag from the intent itself, defaulting to false when absent.
			boolean connected = intent.getBooleanExtra(JPushInterface.EXTRA_CONNECTION_CHANGE, false);
			Log.w(tag, "[MyReceiver]" + intent.getAction() + " connected state change to " + connected);
		} else {
			Logger.log(tag, "[MyReceiver] Unhandled intent - " + intent.getAction());
		}
	}

	/**
	 * A running app opens the page at once; otherwise WelcomeActivity receives the message
	 * instead.
	 */
	void dispatchPush(Context context, MessageBean messageBean) {
		if (MMFApplication.isAppRunning) {
			Log.d("MyReceiver", "isAppRunning");
			openPushPage(context, messageBean);
		} else {
			WelcomeActivity.start(context, messageBean);
		}
	}

	public static void openPushPage(Context context, MessageBean messageBean) {
		// Opens only for a non-null message whose clerk id text equals userId as text, e.g. 42
		// matches "42" but not "042".
		if (messageBean != null && ("" + MMFApplication.userId).equals(messageBean.getClerkId())) {
			PushWebviewActivity.startWithPushMessage(context, messageBean);
		}
	}

	// 打印所有的 intent extra 数据
	private static String bundleToString(Bundle bundle) {
		StringBuilder sb = new StringBuilder();
		// Notification id and connection change are read with their typed getters; every other key
		// is read as a string, which gives null for a value of another type.
		for (String key : bundle.keySet()) {
			if (key.equals(JPushInterface.EXTRA_NOTIFICATION_ID)) {
				sb.append("\nkey:" + key + ", value:" + bundle.getInt(key));
			} else if(key.equals(JPushInterface.EXTRA_CONNECTION_CHANGE)) {
				sb.append("\nkey:" + key + ", value:" + bundle.getBoolean(key));
			} else {
				sb.append("\nkey:" + key + ", value:" + bundle.getString(key));
			}
		}
		return sb.toString();
	}

	public static MessageBean parseExtra(Bundle bundle) {
		MessageBean messageBean = null;
		// Without the extra key the result stays null; Gson throws JsonSyntaxException on
		// malformed JSON.
		if (bundle.containsKey(JPushInterface.EXTRA_EXTRA)) {
			String extra = bundle.getString(JPushInterface.EXTRA_EXTRA);
			messageBean = new Gson().fromJson(extra, MessageBean.class);
		}
		return messageBean;
	}

	private void handleExtras(Context context, Bundle bundle) {

	}
}
