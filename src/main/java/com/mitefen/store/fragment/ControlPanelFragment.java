/*
 * Shows a salon dashboard: name, images, counts of stylists, services, appointments and members,
 * and grids of stylists and services. One TokenRequest built in onCreate serves both the first
 * load, started from onResume while no overview is held, and pull-to-refresh from the scroll view.
 * Its response handler parses the JSON into a SalonOverview and fills the views and the shared
 * lists behind both grid adapters; success, error and finish each have their own listener. Each
 * response or error also calls the host's RefreshListener and ends the pull animation.
 */
package com.mitefen.store.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.eklett.PullToRefresh.PullToRefreshBase;
import com.eklett.PullToRefresh.PullToRefreshScrollView;
import com.google.gson.Gson;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.mitefen.store.MMFApplication;
import com.mitefen.store.R;
import com.mitefen.store.activity.LoginActivity;
import com.mitefen.store.activity.MainControlActivity;
import com.mitefen.store.activity.ServicesActivity;
import com.mitefen.store.adapter.ServiceAdapter;
import com.mitefen.store.adapter.StylistAdapter;
import com.mitefen.store.data.SalonOverview;
import com.mitefen.store.data.StylistProfile;
import com.mitefen.store.request.TokenRequest;
import com.brivotec.http.ApiCallbacks;
import com.brivotec.bean.CommonJsonBean;
import com.brivotec.bean.ServiceItemBean;
import com.brivotec.image.AvatarImageCallback;
import com.brivotec.image.BackgroundImageCallback;
import com.brivotec.view.WrapContentGridView;
import com.unit.common.util.ImageLoader;
import com.unit.common.ui.ToastUtils;

import java.util.ArrayList;
import java.util.List;

public class ControlPanelFragment extends StoreBaseFragment {

    @ViewInject(R.id.controlPanelRootSwipe)
    PullToRefreshScrollView refreshLayout;
    @ViewInject(R.id.iv_salon_name)
    TextView salonNameText;
    @ViewInject(R.id.tv_salon_stylist)
    TextView salonStylistText;
    @ViewInject(R.id.tv_hair_service)
    TextView hairServiceText;
    @ViewInject(R.id.tv_booking_customers)
    TextView bookingCustomersText;
    @ViewInject(R.id.tv_vip_customers)
    TextView vipCustomersText;
    @ViewInject(R.id.lv_hair_business)
    WrapContentGridView businessGrid;
    @ViewInject(R.id.lv_salon_stylist)
    WrapContentGridView stylistGrid;
    @ViewInject(R.id.empty_business)
    View emptyBusinessView;
    @ViewInject(R.id.empty_salon_stylist)
    View emptyStylistView;
    @ViewInject(R.id.iv_salon_avatar)
    ImageView salonAvatarView;
    @ViewInject(R.id.iv_top_bg)
    ImageView topBgView;
    @ViewInject(R.id.rl_more_service)
    View moreServiceView;

    /**
     * A single request object reused for every load; the listeners passed in onCreate hold the
     * result handling.
     */
    TokenRequest panelLoader;
    Gson gson;
    ImageLoader imageLoader;
    StylistAdapter stylistAdapter;
    ServiceAdapter businessAdapter;
    /**
     * Last parsed overview: null until the first successful response, and onResume decides whether
     * to load by checking it.
     */
    SalonOverview salonInfo;
    /**
     * Must be set by the host before any response or error arrives, since notifyCallback calls it
     * directly.
     */
    public MainControlActivity.RefreshListener callback;

    /**
     * Backing lists shared with the two adapters, changed in place on each response.
     */
    List<StylistProfile> stylists = new ArrayList<>();
    List<ServiceItemBean> businesses = new ArrayList<>();

    /**
     * Needs salonInfo from a successful load; it passes the salon object to the services screen
     * under the key "salon".
     */
    @OnClick(R.id.rl_more_service)
    public void moreServiceClick(View view) {
        Intent intent = new Intent(context, ServicesActivity.class);
        intent.putExtra("salon", salonInfo.salon);
        startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        gson = new Gson();
        imageLoader = ImageLoader.getInstance(getActivity());
        stylistAdapter = new StylistAdapter(getActivity(), stylists);
        businessAdapter = new ServiceAdapter(getActivity(), businesses);
        panelLoader = new TokenRequest(MMFApplication.instance, new ApiCallbacks.ApiResponseListener() {
            @Override
            public void onResponse(CommonJsonBean commonJsonBean) {
                // Runs before parsing, so the host and the pull indicator are released even when
                // the response is unusable.
                notifyCallback();
                stopRefreshing();
                try {
                    int code = commonJsonBean.getCode();
                    String response = commonJsonBean.getResponse();
                    // Only code 1 with a non-empty body is handled; any other result leaves the
                    // data views unchanged and shows no message.
                    if (code == 1 && !TextUtils.isEmpty(response)) {
                        salonInfo = gson.fromJson(response, SalonOverview.class);
                        if (salonInfo != null) {
                            if (salonInfo.salon != null) {
                                salonNameText.setText(salonInfo.salon.salonName);
                            }
                            // serviceAmount is a string: "5" shows the more-services row, while
                            // "2" or an empty value hides it. A non-numeric value throws into the
                            // catch below, which skips the rest of the update.
                            if (!TextUtils.isEmpty(salonInfo.serviceAmount) && Integer.valueOf(salonInfo.serviceAmount) > 2) {
                                moreServiceView.setVisibility(View.VISIBLE);
                            } else {
                                moreServiceView.setVisibility(View.GONE);
                            }
                            salonStylistText.setText(salonInfo.stylistAmount);
                            hairServiceText.setText(salonInfo.serviceAmount);
                            bookingCustomersText.setText(salonInfo.appointAmount);
                            vipCustomersText.setText(salonInfo.memberAmount);
                            // Defaults to an empty string when the salon or its path is missing;
                            // both images are requested either way.
                            String bgUrl = "";
                            String avatarUrl = "";
                            if (salonInfo.salon != null) {
                                if (!TextUtils.isEmpty(salonInfo.salon.imagePath)) {
                                    bgUrl = salonInfo.salon.imagePath;
                                }
                                if (!TextUtils.isEmpty(salonInfo.salon.avatarPath)) {
                                    avatarUrl = salonInfo.salon.avatarPath;
                                }
                            }
                            imageLoader.display(topBgView, bgUrl, new BackgroundImageCallback());
                            imageLoader.display(salonAvatarView, avatarUrl, new AvatarImageCallback());

                            // The lists are cleared before refilling, so a refresh replaces
                            // entries instead of appending them; the grids hear of it even when
                            // a list stays empty.
                            stylists.clear();
                            if (salonInfo.stylists != null && !salonInfo.stylists.isEmpty()) {
                                Log.d(">>>>", "  " + salonInfo.stylists.size());
                                stylists.addAll(salonInfo.stylists);
                            }
                            stylistAdapter.notifyDataSetChanged();
                            businesses.clear();
                            if (salonInfo.services != null && !salonInfo.services.isEmpty()) {
                                Log.d(">>>>", "  " + salonInfo.services.size());
                                businesses.addAll(salonInfo.services);
                            }
                            businessAdapter.notifyDataSetChanged();

                        }
                    }

                } catch (Exception e) {
                    // Any exception in parsing or binding is only printed, and views set before it
                    // keep their new values.
                    e.printStackTrace();
                }

            }
        }, new ApiCallbacks.ErrorCallback() {
            @Override
            public void onError(String s) {
                notifyCallback();
                stopRefreshing();
                // An error reported here shows a long toast, unlike a non-success code.
                ToastUtils.showLong(getActivity(), R.string.error);

            }
        }, new ApiCallbacks.ApiFinishListener() {
            @Override
            public void onFinish() {
                // When the request calls this finish listener, the login screen opens.
                startActivity(new Intent(getActivity(), LoginActivity.class));

            }
        }, com.lidroid.xutils.http.client.HttpRequest.HttpMethod.POST);
    }

    void notifyCallback() {
        callback.onRefresh();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_control_panel, container, false);
        ViewUtils.inject(this, view);
        // Each empty view takes the place of its grid while that list has no entries, as on first
        // display.
        businessGrid.setEmptyView(emptyBusinessView);
        stylistGrid.setEmptyView(emptyStylistView);
        stylistGrid.setAdapter(stylistAdapter);
        businessGrid.setAdapter(businessAdapter);
        // A pull re-executes the same request, and the handlers end the animation through
        // stopRefreshing.
        refreshLayout.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ScrollView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ScrollView> refreshView) {
                panelLoader.execute();
            }
        });
        return view;
    }

    /**
     * Tolerates a null layout before onCreateView exists and ends the animation only when one is
     * running.
     */
    void stopRefreshing() {
        if (refreshLayout != null) {
            if (refreshLayout.isRefreshing()) {
                refreshLayout.onRefreshComplete();
            }
        }

    }

    @Override
    public void onResume() {
        super.onResume();
        // Loads only until an overview exists; later updates come from pull-to-refresh.
        if (salonInfo == null) {
            panelLoader.execute();
        }
    }
}
