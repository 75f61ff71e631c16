/*
 * Sends one GET per start() and handles the answer in the handler's callback. handleResponse
 * parses it and compares versions. It then shows either the update dialog or, for a manual check,
 * a toast, and finish reports to the result listener. Network errors go straight to finish(false,
 * error). packageName defaults to the activity's package, and setup() builds a launcher whose
 * package name carries the channel suffix.
 */
package com.brivotec.net;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.text.TextUtils;

import com.brivotec.bean.CommonJsonBean;
import com.brivotec.bean.VersionBean;
import com.brivotec.listener.TaskResultListener;
import com.brivotec.util.JsonParser;
import com.e.a.device.AppInfo;
import com.mitefen.store.R;
import com.mitefen.store.appointment.ApiUrls;
import com.unit.common.http.HttpExecutor;
import com.unit.common.http.RequestParams;
import com.unit.common.http.ResponseHandler;
import com.unit.common.http.ResponseListener;
import com.unit.common.ui.ToastUtils;
import com.unit.common.util.ChannelUtils;
import com.unit.common.util.JsonUtils;

/**
 * The update check: asks ApiUrls.versionLatestUrl for the latest version of the package name
 * (GET, parameter "package_name") and, when its versionCode is above the installed one, offers
 * to open its fileUrl. A manual check also says when the app is up to date. The result listener
 * hears the outcome of every check.
 */
public class AppLauncher {
    private final Activity activity;
    private boolean manualCheck;
    private String packageName;
    private TaskResultListener resultListener;

    public AppLauncher(Activity activity) {
        this.activity = activity;
        this.packageName = activity.getPackageName();
    }

    /**
     * Runs a check for this app; the package name gets "_demo" or "_test" appended on such
     * channels, as the version server keeps them apart.
     */
    public static void setup(Activity activity, boolean manual) {
        AppLauncher launcher = new AppLauncher(activity);
        launcher.setManualCheck(manual);
        String channel = ChannelUtils.getChannel(activity);
        String packageName = activity.getPackageName();
        // "demo" is checked first, so a channel containing both words, such as "demo_test", gets
        // only "_demo".
        if (channel.contains("demo")) {
            packageName += "_demo";
        } else if (channel.contains("test")) {
            packageName += "_test";
        }
        launcher.setPackageName(packageName);
        // setup passes null and sets no listener, so the outcome of its check reaches nobody.
        launcher.start(null);
    }

    public void setResultListener(TaskResultListener resultListener) {
        this.resultListener = resultListener;
    }

    /** A manual check (the user asked for it) also reports "up to date". */
    public void setManualCheck(boolean manualCheck) {
        this.manualCheck = manualCheck;
    }

    /** The name the version server knows the app by; the app's package name by default. */
    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    /** Starts the check; a non-null listener replaces the one set before. */
    public void start(TaskResultListener listener) {
        if (listener != null) {
            resultListener = listener;
        }
        RequestParams params = new RequestParams();
        params.addGetParam("package_name", packageName);
        HttpExecutor.getInstance().get(ApiUrls.versionLatestUrl, params, new ResponseHandler(new ResponseListener() {
            @Override
            public void onSuccess(String response) {
                handleResponse(response);
            }

            @Override
            public void onError(String error) {
                finish(false, error);
            }
        }));
    }

    private void handleResponse(String response) {
        CommonJsonBean result = JsonParser.parse(response);
        // The body is parsed into a VersionBean only when the result is a success. A failed
        // result, or a body that parses to null, reports failure with the server's message.
        VersionBean version = result.isSuccess() ? JsonUtils.fromJson(result.getResponse(), VersionBean.class) : null;
        if (version == null) {
            finish(false, result.getMsg());
            return;
        }
        // With server versionCode 12 and installed 11, the dialog shows. At 11 or less, only the
        // toast shows, and only on a manual check.
        if (version.versionCode > installedVersionCode()) {
            showUpdateDialog(version);
        } else if (manualCheck) {
            ToastUtils.show(activity, R.string.version_up_to_date);
        }
        // Success is reported as soon as the answer is handled, before the user answers any
        // dialog.
        finish(true, result.getMsg());
    }

    @SuppressWarnings("deprecation")
    private int installedVersionCode() {
        PackageInfo info = AppInfo.getPackageInfo(activity);
        return info == null ? 0 : info.versionCode;
    }

    private void showUpdateDialog(final VersionBean version) {
        // Showing a dialog on a finishing activity can fail with a bad window token, so the offer
        // is dropped in that case.
        if (activity.isFinishing()) return;
        new AlertDialog.Builder(activity)
                .setTitle(activity.getString(R.string.version_new_found, version.versionName))
                .setMessage(version.versionSummary)
                .setPositiveButton(R.string.version_download, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        // With no fileUrl, the button only closes the dialog.
                        if (TextUtils.isEmpty(version.fileUrl)) return;
                        try {
                            // ACTION_VIEW opens the URL in whatever app handles it; with no such
                            // app, the tap does nothing.
                            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(version.fileUrl)));
                        } catch (ActivityNotFoundException e) {
                            // no browser or store app to open it
                        }
                    }
                })
                .setNegativeButton(android.R.string.cancel, null)
                .show();
    }

    private void finish(boolean success, String message) {
        if (resultListener != null) resultListener.onResult(success, message);
    }
}
