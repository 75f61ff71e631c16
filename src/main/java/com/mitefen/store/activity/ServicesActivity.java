/*
 * Lists the services of a salon passed in the Intent under "salon", loading them with a
 * token-bearing POST SalonPageRequest. The activity is its own string response listener:
 * onResponse parses the body, replaces the adapter's backing list and refreshes the list view,
 * while the error callback reports failure. Pulling from the start resets the offset to 0 and
 * re-runs the same request. Without a salon, the activity finishes before any request is made.
 */
package com.mitefen.store.activity;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.eklett.PullToRefresh.PullToRefreshBase;
import com.eklett.PullToRefresh.PullToRefreshListView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.mitefen.store.MMFApplication;
import com.mitefen.store.R;
import com.mitefen.store.activity.base.AppStoreBaseActivity;
import com.mitefen.store.adapter.ServiceAdapter;
import com.mitefen.store.data.SalonInfo;
import com.mitefen.store.request.SalonPageRequest;
import com.brivotec.http.ApiCallbacks;
import com.brivotec.bean.CommonJsonBean;
import com.brivotec.bean.ServiceItemBean;
import com.brivotec.util.JsonParser;
import com.unit.common.util.Logger;
import com.unit.common.ui.ToastUtils;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public final class ServicesActivity extends AppStoreBaseActivity implements ApiCallbacks.StringResponseListener{

    @ViewInject(R.id.lv_services)
    PullToRefreshListView listView;
    @ViewInject(R.id.tv_bar_title)
    TextView titleView;
    ProgressDialog progressDialog;
    @ViewInject(R.id.rl_no_data)
    private RelativeLayout emptyView;
    ServiceAdapter adapter;
    /**
     * This is the adapter's backing list. Responses clear and refill it in place rather than
     * replacing the reference, so the adapter keeps seeing the same list.
     */
    List<ServiceItemBean> services = new ArrayList<ServiceItemBean>();

    SalonPageRequest request;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_services);
        progressDialog = new ProgressDialog(this , R.style.Theme_AppCompat_Dialog);
        ViewUtils.inject(this);
        SalonInfo salon = (SalonInfo)getIntent().getSerializableExtra("salon");
        // The return is needed after finish, because finish does not stop the rest of onCreate
        // from running.
        if (salon ==null) {finish(); return;}

        titleView.setText(R.string.services_proj);

        adapter = new ServiceAdapter(this , services);

        final SalonPageRequest.SalonPageParams params = new SalonPageRequest.SalonPageParams();
        params.salonId = salon.salonId;

        listView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);

        listView.setAdapter(adapter);

        // The list shows the empty view while the adapter has no items.
        listView.setEmptyView(emptyView);

        request = new SalonPageRequest(params
                ,this
                , new ApiCallbacks.ErrorCallback() {
            @Override
            public void onError(String errorMessage) {
                // On failure, the list's loading states are reset and the dialog is dismissed, but
                // the current items stay.
                if (!isFinishing()) {
                    listView.loadMoreFailure();
                    listView.onRefreshComplete();
                    progressDialog.dismiss();
                    ToastUtils.show(activity, R.string.error);
                }
            }
        } , com.lidroid.xutils.http.client.HttpRequest.HttpMethod.POST);

        request.addParam("token" , MMFApplication.token);

        listView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);

        listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                // The same params object and request are reused, so every refresh asks again from
                // offset 0.
                params.offset = 0;
                request.addParam("offset" , params.offset);
                request.execute();
            }
        });
        // The dialog is shown before the first request and dismissed by both onResponse and the
        // error callback.
        progressDialog.show();
        request.execute();

    }


    @Override
    public void onResponse(String response) {
        if (!isFinishing()) {

            Type type = new TypeToken<List<ServiceItemBean>>() {
            }.getType();
            Gson gson = new Gson();
            CommonJsonBean json = JsonParser.parse(response);
            int errorCode = json.getCode();
            // A code of 1 is treated as success; anything else marks the list as having no more
            // data and toasts no_more. On success, the "services" array replaces the whole list.
            // An empty or missing array also shows no_more, and a parse exception reports a
            // load-more failure instead.
            if (errorCode == 1) {
                Logger.info(">>>>", "服务项目" + json.getResponse());
                try {
                    JSONObject object = new JSONObject(json.getResponse());
                    String servicesJson = object.optString("services");
                    List<ServiceItemBean> serviceList = gson.fromJson(servicesJson, type);
                    // The list is cleared before the result is checked, so an empty response
                    // leaves the list empty and the empty view appears.
                    services.clear();
                    if (serviceList != null && serviceList.size() > 0) {
                        services.addAll(serviceList);
                    } else {
                        listView.noMoreData();
                        ToastUtils.showLong(activity ,R.string.no_more);
                    }
                    adapter.notifyDataSetChanged();

                } catch (Exception exception) {
                    exception.printStackTrace();
                    listView.loadMoreFailure();
                }

            } else {
                listView.noMoreData();
                ToastUtils.showLong(activity ,R.string.no_more);
                Logger.info(">>>>", errorCode + "  服务项目" + json.getMsg());
            }
            // Runs after either branch, so the pull indicator and the dialog close once a response
            // has been handled.
            listView.onRefreshComplete();
            progressDialog.dismiss();
        }
    }
}
