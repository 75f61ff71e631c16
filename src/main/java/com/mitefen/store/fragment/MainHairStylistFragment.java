/*
 * Fills the stylist home page with the signed-in clerk's ranks and day and month figures.
 * onCreateView looks up the views and calls loadStylistData, which a pull-to-refresh repeats; that
 * sends a config request whose success path parses the same access record that HomePageFragment
 * reads for admins. Here only accounts whose admin flag is not 1 are shown, using the clerk
 * module. Each part of the module is written only when present.
 */
package com.mitefen.store.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.mitefen.store.R;
import com.mitefen.store.request.ConfigRequest;
import com.mitefen.store.data.AccessInfo;
import com.brivotec.http.ApiCallbacks;
import com.brivotec.bean.CommonJsonBean;
import com.unit.common.ui.ToastUtils;

public class MainHairStylistFragment extends StoreBaseFragment {

    private TextView stylistNameView;
    private TextView rankingText;
    private ImageView rankIcon;
    private TextView appointRankText;
    private TextView customerNumberText;
    private TextView achievementsText;
    private TextView customerNumberMonthlyText;
    private TextView achievementsMonthlyText;
    private SwipeRefreshLayout refreshLayout;

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_main_hairstylist, container, false);
        stylistNameView = (TextView) findView(view, R.id.tv_home_stylist_name);
        rankIcon = (ImageView) findView(view, R.id.iv_home_stylist_rank);
        rankingText = (TextView) findView(view, R.id.tv_home_stylist_ranking);
        appointRankText = (TextView) findView(view, R.id.tv_home_appoint_rank);
        customerNumberText = (TextView) findView(view, R.id.tv_home_customer_number);
        achievementsText = (TextView) findView(view, R.id.tv_home_achievements);
        customerNumberMonthlyText = (TextView) findView(view, R.id.tv_home_customer_number_monthly);
        achievementsMonthlyText = (TextView) findView(view, R.id.tv_home_achievements_monthly);
        refreshLayout = (SwipeRefreshLayout) findView(view, R.id.swipeRefreshLayout);
        // A pull runs the same load as the first display, so the two paths always show the same
        // data.
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadStylistData();
            }
        });
        loadStylistData();
        return view;
    }

    /**
     * Every callback clears both the refresh spinner and the loading indicator, so either one ends
     * regardless of outcome.
     */
    private void loadStylistData() {
        new ConfigRequest(new ApiCallbacks.ApiResponseListener(){

            @Override
            public void onResponse(CommonJsonBean response) {
                // the home page was left before the figures came
                if (!isAdded()) return;
                refreshLayout.setRefreshing(false);
                hideLoading();
                handleStylistResponse(response);
            }
        }, new ApiCallbacks.ErrorCallback() {

            @Override
            public void onError(String message) {
                refreshLayout.setRefreshing(false);
                hideLoading();
                ToastUtils.show(context, R.string.error_network);
            }
        }, new ApiCallbacks.ApiFinishListener() {

            @Override
            public void onFinish() {
                refreshLayout.setRefreshing(false);
                hideLoading();
                ToastUtils.show(context, R.string.not_login);
            }
        }).execute();
        // The loading indicator is shown only after the request has been started.
        showLoading();
    }

    /**
     * A failed response shows its message; a successful one with empty content returns silently,
     * and malformed JSON is logged and the views keep their old values.
     */
    private void handleStylistResponse(CommonJsonBean response) {
        if (response.isSuccess()) {
            String resp = response.getResponse();
            if (TextUtils.isEmpty(resp))
                return;
            Gson gson = new Gson();
            AccessInfo accessInfo;
            try {
                accessInfo = gson.fromJson(resp, AccessInfo.class);
                if(null != accessInfo) {
                    // Admin accounts get nothing here; only non-admin records reach
                    // showStylistInfo.
                    if (accessInfo.getAdmin() != 1) {
                        AccessInfo.ClerkModule module = accessInfo.getClerkModule();
                        showStylistInfo(module);
                    }
                }
            } catch (JsonSyntaxException e) {
                e.printStackTrace();
            }
        } else {
            ToastUtils.show(context, response.getMsg());
        }
    }

    /**
     * Each section is written only when present, so a missing part keeps whatever text its view
     * already had.
     */
    private void showStylistInfo(AccessInfo.ClerkModule module) {
        if (module != null) {

            if(module.getAppointsRank() != null) {
                appointRankText.setText(module.getAppointsRank().getRanking());
            }
            if(module.getPerformanceRank() != null) {
                stylistNameView.setText(module.getPerformanceRank().getName());
                String ranking = module.getPerformanceRank().getRanking();
                // First place swaps the number for the icon; any other value, including a missing
                // ranking, hides the icon and shows the number through the ranking_number string,
                // e.g. "3".
                if ("1".equals(ranking)) {
                    rankIcon.setVisibility(View.VISIBLE);
                    rankingText.setVisibility(View.GONE);
                } else {
                    rankIcon.setVisibility(View.GONE);
                    rankingText.setVisibility(View.VISIBLE);
                    rankingText.setText(getString(R.string.ranking_number, ranking));
                }
            }

            // Day figures come from dayCustomer and dayPerformance, month figures from the
            // matching monthly parts, each written as the text returned by its getter.
            if(module.getDayCustomer() != null) {
                customerNumberText.setText(module.getDayCustomer().getOrderTotal());
            }
            if(module.getDayPerformance() != null) {
                achievementsText.setText(module.getDayPerformance().getTotalAmount());
            }

            if(module.getMonthCustomer() != null) {
                customerNumberMonthlyText.setText(module.getMonthCustomer().getOrderTotal());
            }
            if(module.getMonthPerformance() != null) {
                achievementsMonthlyText.setText(module.getMonthPerformance().getTotalAmount());
            }
        }
    }
}
