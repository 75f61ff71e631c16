/*
 * Shows one revenue report as a list of label and amount rows. onCreate reads an integer type and
 * a serialized report from the launching intent, and casts the report to the class that type
 * selects. It then puts the report's amounts into a float array that pairs by index with a label
 * array, and formats each amount to one decimal inside the price_with_¥ string resource. The rows
 * collect in details, which a ReportDetailAdapter shows in a vertical RecyclerView with dividers.
 * The toolbar's Up arrow goes back through onBackPressed.
 */
package com.mitefen.store.activity;

import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.mitefen.store.R;
import com.mitefen.store.activity.base.AppStoreBaseActivity;
import com.mitefen.store.adapter.ReportDetailAdapter;
import com.mitefen.store.data.RevenueReport;
import com.unit.common.model.KeyValue;
import com.unit.common.ui.ToolbarStyler;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class MonthDetailReportActivity extends AppStoreBaseActivity {

    @Bind(R.id.toolbar) Toolbar mToolbar;
    @Bind(R.id.list_details) RecyclerView listDetails;

    /**
     * Rows for the list, filled once in onCreate before the adapter is given them; a type other
     * than 0, 1 or 2 (the default is -1) leaves it empty, so the list shows no rows.
     */
    List<KeyValue<String>> details = new ArrayList<>();

    /**
     * Row labels for type 0, paired by index with the five amounts in serviceData; the loop runs
     * over this array, so serviceData needs at least as many entries.
     */
    String[] allItemNames = new String[]{"预约业绩(线上支付)", "预约业绩(会员卡支付)", "卡金业绩", "银联业绩", "现金业绩"};
    /**
     * Labels for type 1, in the order of goodsData: member, cup, then cash totals.
     */
    String[] paymentNames = new String[]{"卡金业绩", "银联业绩", "现金业绩"};
    /**
     * Labels for type 2, paired with createTotal and chargeTotal in that order.
     */
    String[] cardSalesNames = new String[]{"开卡业绩", "充值业绩"};


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_labor_month);
        // Fills mToolbar and listDetails from the layout; it has to come after setContentView so
        // the ids exist, and before either field is used.
        ButterKnife.bind(this);
        ToolbarStyler.apply(this, mToolbar, R.color.toolbar);
        setSupportActionBar(mToolbar);

        ActionBar actionBar = getSupportActionBar();
        assert actionBar != null;
        actionBar.setDisplayHomeAsUpEnabled(true);

        // "type" selects which report the serialized "DATA" extra holds
        int type=getIntent().getIntExtra("type",-1);
        Serializable revenue;
        revenue=getIntent().getSerializableExtra("DATA");
        switch (type){
            case 0:
                setTitle(R.string.labor_sales);
                // The cast requires the DATA extra to be this class; any other class throws
                // ClassCastException.
                RevenueReport.ServiceRevenue serviceRevenue= (RevenueReport.ServiceRevenue) revenue;
                float[] serviceData = {serviceRevenue.appointReceiveTotal, serviceRevenue.appointMemberTotal, serviceRevenue.serviceMemberTotal, serviceRevenue.serviceCupTotal, serviceRevenue.serviceCashTotal};
                details.clear();
                for (int i = 0; i < allItemNames.length; i++) {
                    // %.1f keeps one decimal, so an amount of 1234.56 shows as 1234.6 inside the
                    // price string.
                    details.add(new KeyValue<>(allItemNames[i], getString(R.string.price_with_¥, String.format("%.1f", serviceData[i]))));
                }
                break;
            case 1:
                setTitle(R.string.goods_sales);
                RevenueReport.GoodsRevenue goodsRevenue= (RevenueReport.GoodsRevenue) revenue;
                float[] goodsData = {goodsRevenue.goodsMemberTotal, goodsRevenue.goodsCupTotal, goodsRevenue.goodsCashTotal};
                details.clear();
                for (int i = 0; i < paymentNames.length; i++) {
                    details.add(new KeyValue<>(paymentNames[i], getString(R.string.price_with_¥, String.format("%.1f", goodsData[i]))));
                }
                break;
            case 2:
                setTitle(R.string.card_sales);
                RevenueReport.CardRevenue cardRevenue= (RevenueReport.CardRevenue) revenue;
                float[] cardData = {cardRevenue.createTotal, cardRevenue.chargeTotal};
                details.clear();
                for (int i = 0; i < cardSalesNames.length; i++) {
                    details.add(new KeyValue<>(cardSalesNames[i], getString(R.string.price_with_¥, String.format("%.1f", cardData[i]))));
                }
                break;
        }


        // One row per details entry, stacked vertically with divider lines between them.
        listDetails.setLayoutManager(new LinearLayoutManager(this));
        listDetails.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL));
        listDetails.setAdapter(new ReportDetailAdapter(details));

    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
            	break;
        }
        // After going back, the item still reaches the base class, and that class's result is
        // returned.
        return super.onOptionsItemSelected(item);
        
    }
}
