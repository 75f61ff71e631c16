/*
 * Shows a stylist's commission breakdown from a StylistSalary passed in the launching Intent under
 * "salary". onCreate reads the extra before inflating the layout, binds the views through
 * ButterKnife, styles the toolbar and then fills the views. If the extra is missing, the views are
 * left unfilled. Goods, open-card and prepaid-card commissions go into plain text views, while
 * service commission is expanded into a collapsible tree added under treeViewRoot.
 */
package com.mitefen.store.activity;

import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.mitefen.store.R;
import com.mitefen.store.activity.base.AppStoreBaseActivity;
import com.mitefen.store.appointment.HeadImageDisplayer;
import com.mitefen.store.data.StylistSalary;
import com.mitefen.store.view.ArrowNodeHolder;
import com.mitefen.store.view.ChildNodeHolder;
import com.unit.common.util.ImageLoader;
import com.unit.common.model.KeyValue;
import com.unit.common.ui.ToolbarStyler;
import com.unnamed.b.atv.model.TreeNode;
import com.unnamed.b.atv.view.AndroidTreeView;

public class SalaryCommissionActivity extends AppStoreBaseActivity {

    @Bind(R.id.toolbar)
    Toolbar toolbar;
    @Bind(R.id.iv_stylist_avatar)
    ImageView ivAvatar;
    @Bind(R.id.tv_stylist_name)
    TextView tvName ;
    @Bind(R.id.tv_stylist_title)
    TextView tvTitle ;
    @Bind(R.id.tv_stylist_rank)
    TextView tvRanking ;
    @Bind(R.id.iv_stylist_rank)
    ImageView ivChampionRanking ;
    @Bind(R.id.tv_commission_total)
    TextView tvTotal ;
    @Bind(R.id.tv_commission_goods)
    TextView tvGoods ;
    @Bind(R.id.tv_commission_prepaid_card)
    TextView tvPrepaid ;
    @Bind(R.id.tv_commission_open_card)
    TextView tvOpen ;
    @Bind(R.id.fl_commission)
    FrameLayout treeViewRoot;

    /**
     * Set once by readIntent. It is null when the launching Intent carried no salary, and in that
     * case populateViews returns early.
     */
    private StylistSalary salary;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        readIntent();
        setContentView(R.layout.activity_salary_commission);
        ButterKnife.bind(this);


        setupToolbar();
        populateViews();
    }

    private void setupToolbar() {
        ToolbarStyler.apply(activity, toolbar, R.color.toolbar);
        toolbar.setTitle(R.string.commission);
        toolbar.setNavigationIcon(R.drawable.slt_back);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Finishes with the reverse shared-element transition where the platform supports
                // it, matching the scene transition SalaryDetailActivity uses to open this screen.
                ActivityCompat.finishAfterTransition(SalaryCommissionActivity.this.activity);
            }
        });
    }



    private void readIntent() {
        salary = (StylistSalary)getIntent().getSerializableExtra("salary");
    }

    private void populateViews(){

        if (salary==null) return;

        ImageLoader imageLoader = ImageLoader.getInstance(this);

        HeadImageDisplayer displayer = new HeadImageDisplayer();
        imageLoader.display(ivAvatar, salary.getAvatarPath() , displayer);

        tvName.setText(salary.getStylistName());

        tvTitle.setText(salary.getTitleName());

        // Commission is the total salary minus the base amount, rounded to one decimal: a total of
        // 5200 with a base of 3000 displays as 2200.0.
        tvTotal.setText(getString(R.string.total_commission , String.format("%.1f" , salary.getSalaryTotal() - salary.getBaseAmount() )));

        // Each commission category is optional; a null category leaves its text view with whatever
        // the layout already set.
        if(salary.getGoodsCommission() != null) {
            tvGoods.setText(getString(R.string.price_unit, salary.getGoodsCommission().getNoRaiseCash()));
        }

        if(salary.getOpenCardCommission() != null) {
            tvOpen.setText(getString(R.string.price_unit, salary.getOpenCardCommission().getNoRaiseCash()));
        }

        if(salary.getPrepaidCardCommission() != null) {
            tvPrepaid.setText(getString(R.string.price_unit, salary.getPrepaidCardCommission().getNoRaiseCash()));
        }
        if (salary.getServiceCommission()!=null) {
            buildCommissionTree();
        }

        // First place swaps the numeric rank for the champion image; any other rank shows the
        // number and hides the image.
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
     * Builds a root holding one expandable service-commission node, whose children are the
     * specified, round and develop amounts, and then adds the rendered tree to treeViewRoot. It is
     * only called when getServiceCommission is non-null.
     */
    private void buildCommissionTree(){
        TreeNode root = TreeNode.root();

        TreeNode serviceCommission = new TreeNode(new KeyValue<>
                (
                 getString(R.string.commission_service)
                ,getString(R.string.price_with_¥ , String.format("%.1f" , salary.getServiceCommission().getTotalAmount()))
                )).setViewHolder(new ArrowNodeHolder(this));

        // Labels come from a string array matched by position to the three amounts below, so the
        // array may hold at most three entries or the loop indexes past serviceCommissions.
        String [] serviceItem = getResources().getStringArray(R.array.service_commission_array);
        float [] serviceCommissions = {salary.getServiceCommission().getSpecifiedAmount() , salary.getServiceCommission().getRoundAmount() ,salary.getServiceCommission().getDevelopAmount()};
        for (int i = 0 ; i < serviceItem.length ; ++i) {
            TreeNode child = new TreeNode(new KeyValue<> (
                    serviceItem[i] ,
                    getString(R.string.price_with_¥, String.format("%.1f" , serviceCommissions[i]))));

            child.setViewHolder(new ChildNodeHolder(this));

            TreeNode[] sub = {child};
            // Each pass adds one child to the service node and sets a fresh ArrowNodeHolder on
            // that node, so the holder from the last pass is the one kept.
            serviceCommission.addChildren(sub).setViewHolder(new ArrowNodeHolder(this));
        }

        root.addChild(serviceCommission);

        AndroidTreeView tView = new AndroidTreeView(SalaryCommissionActivity.this, root);
        // Expand and collapse are animated, and tree_node_item is given as the default style for
        // node containers.
        tView.setDefaultAnimation(true);

        tView.setDefaultContainerStyle(R.style.tree_node_item, true);

        treeViewRoot.addView(tView.getView());
    }
}
