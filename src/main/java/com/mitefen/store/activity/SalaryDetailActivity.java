/*
 * Shows one stylist's monthly salary: base amount, commission, total and rank, with a month picker
 * in the toolbar and a tap-through to the commission breakdown. A StylistSalary and a start date
 * may arrive in the Intent. When the salary is present it is displayed at once; otherwise it is
 * fetched through StylistTimeRangeRequest. Picking a date updates requestParams.beginTime and
 * reruns the request, and a successful response replaces salary and redraws the views.
 * requestParams is shared by every request, and salaryRequest is built once and then reused.
 */
package com.mitefen.store.activity;

import android.app.DatePickerDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.ActivityOptionsCompat;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.mitefen.store.R;
import com.mitefen.store.activity.base.AppStoreBaseActivity;
import com.mitefen.store.appointment.DateUtils;
import com.mitefen.store.appointment.HeadImageDisplayer;
import com.mitefen.store.data.StylistSalary;
import com.mitefen.store.request.StylistTimeRangeRequest;
import com.brivotec.bean.CommonJsonBean;
import com.brivotec.http.ApiCallbacks;
import com.unit.common.util.DateFormatUtil;
import com.unit.common.util.ImageLoader;
import com.unit.common.util.Logger;
import com.unit.common.ui.ToastUtils;
import com.unit.common.ui.ToolbarStyler;

import java.util.Calendar;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class SalaryDetailActivity extends AppStoreBaseActivity implements DatePickerDialog.OnDateSetListener{

    @Bind(R.id.toolbar)
    Toolbar toolbar;
    @Bind(R.id.iv_stylist_avatar)
    ImageView ivAvatar;
    @Bind(R.id.tv_stylist_name)
    TextView tvName;
    @Bind(R.id.tv_stylist_title)
    TextView tvTitle;
    @Bind(R.id.tv_stylist_rank)
    TextView tvRanking;
    @Bind(R.id.iv_stylist_rank)
    ImageView ivChampionRanking;
    @Bind(R.id.tv_salary_detail_base_amount)
    TextView tvBaseAmount;
    @Bind(R.id.tv_salary_detail_total)
    TextView tvTotal;
    @Bind(R.id.tv_salary_detail_commission)
    TextView tvCommission;
    @Bind(R.id.tv_menu_salary_calendar)
    TextView tvCalendar ;

    ImageLoader imageLoader ;
    HeadImageDisplayer avatarOptions;

    /**
     * Only set from a salary that came with the Intent.
     */
    private String salaryId;

    private StylistSalary salary;
    private StylistTimeRangeRequest salaryRequest;
    /**
     * The month being viewed. It defaults to now and is overwritten by readIntent and by each date
     * picked.
     */
    private Calendar selectedDate = Calendar.getInstance();
    private StylistTimeRangeRequest.StylistTimeRangeParams requestParams;
    {
        // The instance initializer runs before the constructor body, so the params object exists
        // before onCreate and before any date is picked.
        requestParams = new StylistTimeRangeRequest.StylistTimeRangeParams();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        readIntent();
        setContentView(R.layout.activity_salary_detail);
        ButterKnife.bind(this);


        setupToolbar();
        imageLoader = ImageLoader.getInstance(this);
        imageLoader.configDefaultLoadingImage(R.drawable.icon_head_default);
        imageLoader.configDefaultLoadFailedImage(R.drawable.icon_head_default);
        avatarOptions =  new HeadImageDisplayer();

        // showMonth and bindSalary need the ButterKnife views, so they run after bind; bindSalary
        // does nothing when no salary was passed.
        showMonth();
        bindSalary();

        if (salary==null) {
            loadSalary();
        } else {
            salaryId = salary.getStylistId();
        }
    }

    private void setupToolbar() {
        ToolbarStyler.apply(activity, toolbar, R.color.toolbar);
        toolbar.setTitle(R.string.salary_detail);
        toolbar.setNavigationIcon(R.drawable.slt_back);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ActivityCompat.finishAfterTransition(SalaryDetailActivity.this.activity);
            }
        });
    }



    private void readIntent() {
        salary = (StylistSalary)getIntent().getSerializableExtra("salary");
        // If SELECT_DATE is missing, the current time is used, so the screen opens on the present
        // month.
        long timeInMills = getIntent().getLongExtra("SELECT_DATE" , System.currentTimeMillis());
        selectedDate.setTimeInMillis(timeInMills);
    }

    private void showMonth(){
        // Calendar.MONTH is zero-based: January is 0 and is shown as 1.
        int month = selectedDate.get(Calendar.MONTH) + 1;
        tvCalendar.setText(String.valueOf(month));
    }

    private void bindSalary(){
        if (salary==null) return;

        imageLoader.display(ivAvatar, salary.getAvatarPath() , avatarOptions);

        tvName.setText(salary.getStylistName());

        tvTitle.setText(salary.getTitleName());

        // The total is passed to the format string as-is, unlike the commission below, which is
        // rounded to one decimal.
        tvTotal.setText(getString(R.string.total_salary , salary.getSalaryTotal()));

        tvBaseAmount.setText(getString(R.string.price_unit, salary.getBaseAmount()));

        // Commission is derived rather than read: a total of 5200 and a base of 3000 give 2200.0.
        float commission = salary.getSalaryTotal() - salary.getBaseAmount();
        tvCommission.setText(getString(R.string.price_unit, String.format("%.1f" , commission)));

        if (salary.getRanking() == 1) {
            ivChampionRanking.setVisibility(View.VISIBLE);
            tvRanking.setVisibility(View.GONE);
        } else {
            tvRanking.setVisibility(View.VISIBLE);
            tvRanking.setText(getString(R.string.ranking_number, salary.getRanking()));
            ivChampionRanking.setVisibility(View.GONE);
        }
    }

    /**
     * The request object is created on the first call only and captures requestParams; later calls
     * re-execute it with whatever those params hold at that moment.
     */
    private void loadSalary(){
        if (salaryRequest==null) {
            requestParams.stylistId = salaryId ;
            salaryRequest = new StylistTimeRangeRequest(requestParams
                    , new ApiCallbacks.ApiResponseListener() {
                @Override
                public void onResponse(CommonJsonBean json) {
                    // Hides the spinner before handing the response over; handleResponse itself
                    // ignores the response if the activity is finishing.
                    hideLoading();
                    handleResponse(json);
                }
            }, new ApiCallbacks.ErrorCallback() {
                @Override
                public void onError(String errorMessage) {
                    // UI work is skipped once the activity is finishing, so no toast appears after
                    // the screen is left.
                    if (!isFinishing()) {
                        hideLoading();
                        ToastUtils.show(SalaryDetailActivity.this.activity, R.string.error_network);
                    }
                }
            }, new ApiCallbacks.ApiFinishListener() {
                @Override
                public void onFinish() {
                    hideLoading();
                    ToastUtils.show(SalaryDetailActivity.this.activity, R.string.not_login);
                }
            });

        }
        salaryRequest.execute();
        showLoading();
    }

    /**
     * Reads the "stylist" field of a successful response as a JSON array of StylistSalary and
     * shows the first entry. optString yields an empty string when the field is absent, and a
     * malformed body leaves stylistsJson null; in either case nothing is shown or toasted. An
     * empty or unparsable list toasts no_more, and a failed response toasts the server message.
     */
    private void handleResponse(CommonJsonBean json) {
        if (!isFinishing()) {
            if (json.isSuccess()) {
                String response = json.getResponse();

                String stylistsJson = null;

                try {
                    JSONObject jsonObject = new JSONObject(response) ;
                    stylistsJson = jsonObject.optString("stylist");
                } catch (JSONException e) {    e.printStackTrace(); }

                List<StylistSalary> salaries = null ;

                if (!TextUtils.isEmpty(stylistsJson)) {
                    try {
                        Gson gson = new Gson();
                        salaries = gson.fromJson(stylistsJson, new TypeToken<List<StylistSalary>>() {
                        }.getType());
                    } catch (JsonSyntaxException e) {
                        e.printStackTrace();
                    }

                    if (salaries != null && !salaries.isEmpty()) {
                        salary = salaries.get(0);
                        bindSalary();
                    } else {
                        ToastUtils.show(activity, R.string.no_more);
                    }
                }

            } else {
                ToastUtils.showLong(activity, json.getMsg());
            }
        }
    }

    @OnClick(R.id.ll_salary_detail_commission)
    void intent2Commission(View view){
        // Nothing happens until a salary is available. The salary is passed as a Serializable
        // extra, and the tapped row becomes the shared element of the transition.
        if (salary != null) {
            Intent intent = new Intent(this , SalaryCommissionActivity.class);
            intent.putExtra("salary", salary);

            ActivityCompat.startActivity(this,
                    intent,
                    ActivityOptionsCompat.makeSceneTransitionAnimation(
                            this, view, getString(R.string.shared_element_name)
                    ).toBundle());
        }
    }

    @OnClick(R.id.tv_menu_salary_calendar)
    void onClickCalendar(View view) {
        // Any exception while building or showing the picker is only printed, so a failure leaves
        // the screen unchanged.
        try {
            showDatePicker();
        }catch(Exception e) {
            e.printStackTrace();
        }

    }

    private void showDatePicker() {
        DatePickerDialog dialog = new DatePickerDialog(this, this, selectedDate.get(Calendar.YEAR), selectedDate.get(Calendar.MONTH),
                selectedDate.get(Calendar.DAY_OF_MONTH)){
            @Override
            public void onCreate(Bundle savedInstanceState) {
                super.onCreate(savedInstanceState);
                // Looks up the platform's day spinner by name. getIdentifier returns 0 when that
                // id does not exist; when the spinner is found and hidden, only year and month are
                // left to choose.
                int dayId = getResources().getIdentifier("android:id/day", null, null);
                if(dayId != 0){
                    View dayPicker = findViewById(dayId); //年月选择器
                    if(dayPicker != null){
                        dayPicker.setVisibility(View.GONE);
                    }
                }
            }
        };
        dialog.getDatePicker().setSpinnersShown(true);
        // Dates after the current moment cannot be selected.
        dialog.getDatePicker().setMaxDate(System.currentTimeMillis());
        dialog.show();
    }

    @Override
    public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
        String date = "You picked the following date: " + dayOfMonth + "/" + (monthOfYear + 1) + "/" + year;
        // Acts only while the picker view is still shown on screen.
        if (view.isShown()) {
            Logger.debug(date);

            selectedDate.set(year, monthOfYear, dayOfMonth);
            showMonth();

            // The month-start value in seconds is multiplied by 1000 to get milliseconds before it
            // is formatted as yyyy-MM-dd for beginTime.
            long seconds = DateUtils.getMonthStartSeconds(selectedDate);

            requestParams.beginTime = DateFormatUtil.format(seconds*1000l , "yyyy-MM-dd");

            // On the first pick no request exists yet; loadSalary then builds one from this same
            // requestParams object.
            if (salaryRequest!=null)
                salaryRequest.setParams(requestParams);

            loadSalary();

        }

    }
}
