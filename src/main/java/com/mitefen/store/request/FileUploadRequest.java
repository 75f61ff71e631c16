/*
 * Uploads a list of files in one request and shows a SweetAlert progress dialog over an activity
 * while the upload runs. execute opens the dialog before starting the transfer. The progress
 * listener set in the constructor rewrites the dialog title with the percentage on the main
 * thread, and onSuccess or onError closes the dialog. setActivity must be called before execute,
 * because without an activity no dialog is created and progress updates change nothing.
 */
package com.mitefen.store.request;

import android.app.Activity;
import android.content.DialogInterface;
import android.graphics.Color;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.arasthel.asyncjob.AsyncJob;
import com.lidroid.xutils.http.client.HttpRequest;
import com.mitefen.store.R;
import com.mitefen.store.appointment.ApiUrls;
import com.brivotec.activity.BrivoTecAppBaseApplication;
import com.brivotec.http.BaseRequest;
import com.brivotec.http.ApiCallbacks;

import java.io.File;
import java.util.List;

public class FileUploadRequest extends BaseRequest<List<File>> {

    private Activity activity;
    private SweetAlertDialog progressDialog;

    private boolean showProgress = true;
    private boolean finished = false;

    public FileUploadRequest(List<File> fileList, ApiCallbacks.StringResponseListener listener, ApiCallbacks.ErrorCallback callback, HttpRequest.HttpMethod method) {
        super(fileList, listener, callback, method);

        setProgressListener(new ApiCallbacks.ProgressListener() {
            @Override
            public void onProgress(final long total, final long current, boolean isUploading) {
                // update the dialog title with the upload percentage
                AsyncJob.doOnMainThread(new AsyncJob.OnMainThreadJob() {
                    @Override
                    public void doInUIThread() {
                        // Progress can arrive after a cancel or dismiss has nulled the field; such
                        // updates then do nothing.
                        if (progressDialog != null && BrivoTecAppBaseApplication.getContext() != null) {
                            // The division is done in double so it is not truncated: 512 of 2048
                            // bytes gives 25.0, shown as "25.00%".
                            double percent = (double) current / (double) total * 100;
                            String progress = "%.2f%%";
                            // A finished transfer reads 99.00% rather than 100% until onSuccess or
                            // onError closes the dialog.
                            if (percent >= 100.0d) {
                                percent = 99.0d;
                            }
                            progress = String.format(progress, percent);
                            String msg = BrivoTecAppBaseApplication.getContext().getString(R.string.upload_msg,progress);
                            progressDialog.setTitleText(msg);
                        }
                    }
                });

            }
        });


    }

    public void setActivity(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void addParams(List<File> fileList) {
        for (int i = 0; i < fileList.size(); i++) {
            try {
                // Keys are numbered from 1, so three files become files[1], files[2] and files[3].
                // An exception for one file is logged, and the loop goes on with the next file.
                addParam("files["+(i+1)+"]", fileList.get(i));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void execute() {
        // The dialog is opened before the transfer starts, so progress callbacks find it.
        showProgressDialog();
        super.execute();
        finished = true;
    }

    @Override
    protected String getUrl() {
        return ApiUrls.uploadFilesUrl;
    }


    @Override
    public void onSuccess(String response) {
        super.onSuccess(response);
        dismissProgressDialog();

    }

    @Override
    public void onError(String error) {
        super.onError(error);
        dismissProgressDialog();
    }

    public boolean isShowProgress() {
        return showProgress;
    }

    public void setShowProgress(boolean showProgress) {
        this.showProgress = showProgress;
    }

    public void setFinished(boolean finished) {
        this.finished = finished;
    }

    /**
     * 显示
     */
    private void showProgressDialog() {
        if (activity != null && !activity.isFinishing()) {
            // A dialog that already exists is not shown again, so calling execute while one is
            // open does not stack a second dialog.
            if (progressDialog == null) {
                createProgressDialog();
                progressDialog.show();
            }
        }
    }

    private void createProgressDialog() {
        if (activity != null && progressDialog == null) {
            progressDialog = new SweetAlertDialog(activity, SweetAlertDialog.PROGRESS_TYPE);
            progressDialog.getProgressHelper().setBarColor(Color.parseColor("#A5DC86"));

            progressDialog.setTitleText("Loading");
            // Cancelling clears the field, so later progress updates skip the dialog and the next
            // execute builds a new one.
            progressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialogInterface) {
                    progressDialog = null;
                }
            });
        }
    }
    private void dismissProgressDialog() {
        // The dialog is dismissed only while the activity is alive and the dialog is showing, but
        // the field is cleared in every case, so the next execute starts fresh.
        if (activity != null && !activity.isFinishing() && progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        progressDialog = null;
    }
}
