/*
 * Shows one appointment fetched by the id in the "appoint_id" extra and lets staff act on it.
 * onCreate reads the id, inflates and injects the views, then loadAppointDetail sends a GET
 * request. AppointDetailListener parses the JSON into the shared appoint field and calls
 * bindAppointDetail. Binding fills the texts and images and copies the status code, from which
 * updateStatusView picks which of the status text, ok button and cancel button are shown and what
 * they say. Button clicks branch on the same status, and a successful verify or cancel dialog
 * changes appoint's status locally and rebinds instead of reloading.
 */
package com.mitefen.store.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.mitefen.store.R;
import com.mitefen.store.activity.base.AppStoreBaseActivity;
import com.mitefen.store.appointment.AppointCancelHelper;
import com.mitefen.store.appointment.EmptyRequestCallback;
import com.mitefen.store.appointment.VerifyCodeHelper;
import com.mitefen.store.data.StaffDetail;
import com.mitefen.store.data.StylistProfile;
import com.mitefen.store.request.AppointStatusRequest;
import com.brivotec.http.ApiCallbacks;
import com.brivotec.bean.CommonJsonBean;
import com.brivotec.bean.ServiceItemBean;
import com.brivotec.listener.TaskResultListener;
import com.unit.common.util.DateFormatUtil;
import com.unit.common.util.ImageLoader;
import com.unit.common.ui.ToastUtils;
import com.unit.common.ui.ToolbarStyler;

public class AppointDetailsActivityStore extends AppStoreBaseActivity {
    @ViewInject(R.id.toolbar)
    private Toolbar toolbar;
    @ViewInject(R.id.tv_appoint_details_status)
    private TextView statusText;
    @ViewInject(R.id.tv_appoint_details_cancel)
    private TextView cancelButton;
    @ViewInject(R.id.tv_appoint_details_ok)
    private TextView okButton;
    @ViewInject(R.id.tv_appoint_details_id)
    private TextView idText;
    @ViewInject(R.id.tv_appoint_details_time)
    private TextView timeText;
    @ViewInject(R.id.tv_appoint_details_user_name)
    private TextView userNameText;
    @ViewInject(R.id.tv_appoint_details_user_phone)
    private TextView userPhoneText;
    @ViewInject(R.id.tv_appoint_details_server)
    private TextView serverText;
    @ViewInject(R.id.tv_appoint_details_salon_server)
    private TextView salonServerText;
    @ViewInject(R.id.tv_appoint_details_price)
    private TextView priceText;
    @ViewInject(R.id.tv_appoint_details_hairstylist_name)
    private TextView hairstylistNameText;
    @ViewInject(R.id.tv_appoint_details_hairstylist_rank)
    private TextView hairstylistRankText;
    @ViewInject(R.id.tv_appoint_details_comments)
    private TextView commentsText;
    @ViewInject(R.id.rl_appoint_details_status)
    private View statusLayout;
    @ViewInject(R.id.iv_appoint_details_gender)
    private ImageView genderImage;
    @ViewInject(R.id.iv_appoint_details_server)
    private ImageView serverImage;
    @ViewInject(R.id.iv_appoint_details_hairstylist)
    private ImageView hairstylistImage;

    private ImageLoader imageLoader;
    private String appointId;
    /**
     * Null until the detail response arrives; onClickCallSalon and bindAppointDetail check for
     * that.
     */
    private StaffDetail appoint;
    private String maleText;
    private String femaleText;
    /**
     * Copied from appoint on each bind and read by updateStatusView and both click handlers.
     */
    private int status;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getStringExtra returns null when the extra is absent, and that null id is then used in
        // the request.
        readAppointId();
        setContentView(R.layout.activity_appoint_details);
        // Injection must follow setContentView so the annotated views can be found in the inflated
        // layout.
        ViewUtils.inject(this);
        ToolbarStyler.apply(context, toolbar, R.color.toolbar);
        imageLoader = ImageLoader.getInstance(this);
        // Loaded once so bindUserInfo can compare the appointment's gender text against the
        // localized words.
        maleText = getString(R.string.male);
        femaleText = getString(R.string.female);
        toolbar.setTitle(R.string.appoint_details);
        toolbar.setNavigationIcon(R.drawable.slt_back);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        loadAppointDetail();
    }

    private void readAppointId() {
        appointId = getIntent().getStringExtra("appoint_id");
    }

    private void loadAppointDetail() {
        new AppointStatusRequest(appointId, new AppointDetailListener(), new NetworkErrorListener(), new EmptyRequestCallback(), HttpMethod.GET).execute();

    }

    @OnClick(R.id.tv_appoint_details_call_salon)
    public void onClickCallSalon(View v) {
        if (appoint != null) {
            String salonPhone = appoint.getHandset();
            if (!TextUtils.isEmpty(salonPhone)) {
                dialPhone(salonPhone);
            }
        }
    }

    private void dialPhone(String phone) {
        if (!TextUtils.isEmpty(phone)) {
            // ACTION_DIAL opens the dialer with the number filled in and does not place the call
            // itself.
            Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone));
            startActivity(intent);
        }
    }


    private void bindAppointDetail() {
        // Skips when nothing is loaded or the screen is closing, so a late response does not
        // update a finishing activity.
        if (appoint != null && !isFinishing()) {
            idText.setText(appoint.getOrderCode());
            // The appointment time is treated as seconds and scaled to milliseconds, for example
            // 1500000000 becomes 1500000000000, then formatted as yyyy-MM-dd HH:mm.
            timeText.setText(DateFormatUtil.format(appoint.getAppointTime() * 1000l, "yyyy-MM-dd HH:mm"));
            String comments = appoint.getComments();
            if (TextUtils.isEmpty(comments)) {
                commentsText.setText(R.string.no_note);
            } else {
                commentsText.setText(comments);
            }

            bindUserInfo(appoint);
            bindServiceInfo(appoint.getService());
            bindHairstylistInfo(appoint.getBarber());
            status = appoint.getStatusCode();
            updateActions();
        }
    }

    private void bindUserInfo(StaffDetail appoint) {
        userPhoneText.setText(appoint.getHandset());
        userNameText.setText(appoint.getName());
        String gender = appoint.getGender();
        // Matching is exact against the localized male and female strings; any other value,
        // including null, hides the icon.
        if (maleText.equals(gender)) {
            genderImage.setBackgroundResource(R.color.bg_boy);
            genderImage.setImageResource(R.drawable.icon_boy);
        } else if (femaleText.equals(gender)) {
            genderImage.setBackgroundResource(R.color.bg_girl);
            genderImage.setImageResource(R.drawable.icon_girl);
        } else {
            genderImage.setVisibility(View.GONE);
        }
    }


    private void bindServiceInfo(ServiceItemBean serviceItemBean) {
        if (serviceItemBean != null) {
            // The minimum price is formatted through the price_unit string resource.
            priceText.setText(getString(R.string.price_unit, serviceItemBean.getMinPrice()));
            serverText.setText(serviceItemBean.getServiceName());
            salonServerText.setText(serviceItemBean.getSalonServiceName());
            imageLoader.display(serverImage, serviceItemBean.getAvatarPath());
        }
    }

    private void bindHairstylistInfo(StylistProfile stylistProfile) {
        if (stylistProfile != null) {
            hairstylistNameText.setText(stylistProfile.getStylistName());
            hairstylistRankText.setText(stylistProfile.getTitleName());
            imageLoader.display(hairstylistImage, stylistProfile.getAvatarPath());
        }

    }

    private void updateActions() {
        // A negative status hides all three controls but leaves statusLayout's visibility as it
        // was.
        if (status < 0) {
            okButton.setVisibility(View.GONE);
            cancelButton.setVisibility(View.GONE);
            statusText.setVisibility(View.GONE);
        } else {
            updateStatusView();
        }
    }

    private void updateStatusView() {
        statusLayout.setVisibility(View.VISIBLE);
        // Status codes map as: 3 canceled, 4 done (evaluated or not), 5 awaiting payment, 6
        // active, 7 expired, 8 refund in progress, 9 refunded. Any other code hides the whole
        // status layout.
        switch (status) {
            case 3:
                okButton.setVisibility(View.GONE);
                cancelButton.setVisibility(View.GONE);
                statusText.setVisibility(View.VISIBLE);
                statusText.setText(R.string.status_canceled);
                break;
            case 4:
                // The break inside the if ends the evaluated case. An unevaluated appointment
                // continues below and shows the unevaluated text instead of the button.
                if (appoint.isEvaluated()) {
                    okButton.setVisibility(View.VISIBLE);
                    cancelButton.setVisibility(View.GONE);
                    statusText.setVisibility(View.GONE);
                    okButton.setText(R.string.status_evaluated);
                    break;
                }
                okButton.setVisibility(View.GONE);
                cancelButton.setVisibility(View.GONE);
                statusText.setVisibility(View.VISIBLE);
                statusText.setText(R.string.status_unevaluated);
                break;
            case 5:
                okButton.setVisibility(View.GONE);
                cancelButton.setVisibility(View.GONE);
                statusText.setVisibility(View.VISIBLE);
                statusText.setText(R.string.status_await_pay);
                break;
            case 6:
                // In status 6 the cancel button is relabelled as validate. The ok button appears
                // as call customer only when isUntilStore is true.
                cancelButton.setVisibility(View.VISIBLE);
                statusText.setVisibility(View.GONE);
                if (appoint.isUntilStore()) {
                    okButton.setVisibility(View.VISIBLE);
                    okButton.setText(R.string.call_customer);
                } else {
                    okButton.setVisibility(View.GONE);
                }
                cancelButton.setText(R.string.validate);
                break;
            case 7:
                okButton.setVisibility(View.GONE);
                cancelButton.setVisibility(View.GONE);
                statusText.setVisibility(View.VISIBLE);
                statusText.setText(R.string.status_expired);
                break;
            case 8:
                okButton.setVisibility(View.GONE);
                cancelButton.setVisibility(View.GONE);
                statusText.setVisibility(View.VISIBLE);
                statusText.setText(R.string.status_refund_progressing);
                break;
            case 9:
                okButton.setVisibility(View.GONE);
                cancelButton.setVisibility(View.GONE);
                statusText.setVisibility(View.VISIBLE);
                statusText.setText(R.string.status_refunded);
                break;
            default:
                statusLayout.setVisibility(View.GONE);
        }
    }

    @OnClick(R.id.tv_appoint_details_ok)
    public void onClickOk(View v) {
        // Status 6 with isUntilStore dials the customer, status 4 opens the evaluation screen with
        // the appointment id, and other statuses do nothing.
        if (6 == status) {
            if (appoint.isUntilStore()) {
                dialPhone(appoint.getHandset());
            }
        } else if (4 == status) {
            openEvaluation();
        }
    }

    private void openEvaluation() {
        Intent intent = new Intent(this, EvaluationActivity.class);
        intent.putExtra("appoint", appointId);
        startActivity(intent);
    }

    /**
     * On a successful code check the appointment moves to status 4 locally and is rebound. On
     * failure an empty error message falls back to the generic network error text.
     */
    private void validateAppoint(String appointId) {
        VerifyCodeHelper verifyHelper = new VerifyCodeHelper(this);
        verifyHelper.setListener(new TaskResultListener() {
            @Override
            public void onResult(boolean succeed, String errorMsg) {
                if (succeed) {
                    appoint.setStatus(4);
                    bindAppointDetail();
                } else {
                    String msg = TextUtils.isEmpty(errorMsg)
                            ? getString(R.string.error_network) : errorMsg;
                    ToastUtils.show(context, msg);
                }
            }
        });
        verifyHelper.showVerifyDialog(appointId);
    }

    @OnClick(R.id.tv_appoint_details_cancel)
    public void onClickCancel(View v) {
        // Because status 6 relabels this button as validate, it opens the verify-code dialog; any
        // other status opens the cancel dialog.
        if (6 == status) {
            validateAppoint(appointId);
        } else {
            cancelAppoint();
        }
    }

    /**
     * A successful cancel sets status 3 locally and rebinds, which shows the canceled text and
     * hides both buttons.
     */
    private void cancelAppoint() {
        AppointCancelHelper cancelHelper = new AppointCancelHelper(this);
        cancelHelper.setListener(new TaskResultListener() {
            @Override
            public void onResult(boolean succeed, String errorMsg) {
                if (succeed) {
                    appoint.setStatus(3);
                    bindAppointDetail();
                } else {
                    String msg = TextUtils.isEmpty(errorMsg)
                            ? getString(R.string.error_network) : errorMsg;
                    ToastUtils.show(context, msg);
                }
            }
        });
        cancelHelper.showCancelDialog(appointId);
    }


    /**
     * Binds only on success with a non-empty body; an empty body leaves the screen unfilled, and a
     * failure shows the server message.
     */
    class AppointDetailListener implements ApiCallbacks.ApiResponseListener {
        @Override
        public void onResponse(CommonJsonBean response) {
            if (response.isSuccess()) {
                String data = response.getResponse();
                if (!TextUtils.isEmpty(data)) {
                    Gson gson = new Gson();
                    appoint = gson.fromJson(data, StaffDetail.class);
                    bindAppointDetail();
                }
            } else {
                ToastUtils.show(context, response.getMsg());
            }
        }
    }

    /**
     * Ignores the given message and shows the generic network error, unless the screen is closing.
     */
    class NetworkErrorListener implements ApiCallbacks.ErrorCallback {
        @Override
        public void onError(String message) {
            if (!isFinishing()) {
                ToastUtils.show(AppointDetailsActivityStore.this, R.string.error_network);
            }
        }
    }
}
