/*
 * Shows a grid of management shortcuts and opens the matching screen when one is tapped. onCreate
 * builds classifyItems from the dashboard rights, and ClassifyAdapter draws them. The click
 * listener picks the target screen by comparing the item's title with the same string resources
 * used to build it. The toolbar's back icon finishes the activity.
 */
package com.mitefen.store.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.mitefen.store.MMFApplication;
import com.mitefen.store.R;
import com.mitefen.store.activity.base.AppStoreBaseActivity;
import com.unit.common.ui.ToolbarStyler;
import com.unit.common.util.ViewFinder;

import java.util.ArrayList;
import java.util.List;

/**
 * Grid of management entries, one per granted manage permission, in a fixed order: wage,
 * performance, reconciliation, appointments, upload. If permission or dashboard is null, no
 * adapter is set and the grid stays empty.
 */
public class ManagerClassifyActivity extends AppStoreBaseActivity {

	@Bind(R.id.manager_classify_layout)
	GridView gridView;
	@Bind(R.id.toolbar)
	Toolbar toolbar;

	/**
	 * Filled once in onCreate; the adapter and the click listener both read it by grid position.
	 */
	public List<ClassifyItem> classifyItems = new ArrayList<>();// 详细信息队列
	ClassifyAdapter adapter;// 适配器

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_manager_classify);
		ButterKnife.bind(this);
		if (MMFApplication.permission != null && MMFApplication.permission.dashboard != null) {
			//工资查询
			if (MMFApplication.permission.dashboard.wageInquiry) {
				ClassifyItem item = new ClassifyItem();
				item.title = getString(R.string.manager_classify_wage_query);
				item.iconRes = R.drawable.wage_query;
				classifyItems.add(item);
			}
			//	绩效
			if (MMFApplication.permission.dashboard.reconciliationResults) {
				ClassifyItem item = new ClassifyItem();
				item.title = getString(R.string.manager_classify_performance);
				item.iconRes = R.drawable.performance_of_reconciliation;
				classifyItems.add(item);
			}
			//	财务管理
			if (MMFApplication.permission.dashboard.reconciliationReport) {
				ClassifyItem item = new ClassifyItem();
				item.title = getString(R.string.manager_classify_reconciliation);
				item.iconRes = R.drawable.reconciliation_report;
				classifyItems.add(item);
			}

			if (MMFApplication.permission.dashboard.bookingManagement) {
				ClassifyItem item = new ClassifyItem();
				item.title = getString(R.string.appoint_remind);
				item.iconRes = R.drawable.reservation_management;
				classifyItems.add(item);
			}
			//	上传作品
			if (MMFApplication.permission.dashboard.workManagement) {
				ClassifyItem item = new ClassifyItem();
				item.title = getString(R.string.manager_classify_upload_work);
				item.iconRes = R.drawable.upload_works;
				classifyItems.add(item);
			}

			// The adapter is set only inside this branch, after every permitted item has been
			// added.
			adapter = new ClassifyAdapter();
			gridView.setAdapter(adapter);
		}
		setupToolbar();
		// Registered even when no adapter is set; an empty grid simply produces no clicks.
		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				ClassifyItem c = classifyItems.get(position);
				// The target is chosen by title text, checked in this order, so each entry reaches
				// its own screen only while the five title strings differ.
				if (c != null && c.title.equals(getString(R.string.manager_classify_upload_work))) {
					Intent intent = new Intent(context, WorkUploadActivity.class);
					startActivity(intent);
				} else if (c != null && c.title.equals(getString(R.string.appoint_remind))) {
					Intent intent = new Intent(context, AppointListActivity.class);
					startActivity(intent);
				} else if (c != null && c.title.equals(getString(R.string.manager_classify_reconciliation))) {
					Intent intent = new Intent(context, FinancialManagementActivity.class);
					startActivity(intent);
				} else if (c != null && c.title.equals(getString(R.string.manager_classify_performance))) {
					Intent intent = new Intent(context, PerformanceStatementActivity.class);
					startActivity(intent);
				} else if (c != null && c.title.equals(getString(R.string.manager_classify_wage_query))) {
					// Wage query opens the stylist salary list when the sidebar grants
					// managerIndex. Otherwise, including when the sidebar is null, it opens the
					// salary detail.
					if(MMFApplication.permission.getSidebar() != null && MMFApplication.permission.getSidebar().managerIndex){
						Intent intent = new Intent(context, StylistSalaryListActivity.class);
						startActivity(intent);
					}else {
						Intent intent = new Intent(context, SalaryDetailActivity.class);
						startActivity(intent);
					}
				}
			}
		});

	}

	private void setupToolbar() {
		// Styling is applied on every API level here, unlike the main screen.
		ToolbarStyler.apply(context, toolbar, R.color.toolbar);
		toolbar.setTitle(R.string.manager_classify);
		toolbar.setNavigationIcon(R.drawable.slt_back);
		toolbar.setNavigationOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	/**
	 * 管理页面事件详细信息实体
	 */
	public static class ClassifyItem {
		public String title;
		public int iconRes;
	}

	/**
	 * 管理分类适配器
	 */
	public class ClassifyAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return classifyItems.size();
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ItemViewHolder holder = null;
			// A cell is inflated only once. Its holder is kept in the view tag, so a recycled view
			// skips the id lookups.
			if (convertView == null) {
				convertView = getLayoutInflater().inflate(R.layout.item_manager_classfity_activity, parent, false);
				holder = new ItemViewHolder(convertView);
				convertView.setTag(holder);
			} else {
				holder = (ItemViewHolder) convertView.getTag();
			}
			ClassifyItem item = classifyItems.get(position);
			if (item != null) {
				holder.title.setText(item.title);
				holder.icon.setImageResource(item.iconRes);
			}
			return convertView;
		}

		/**
		 * Holds the title and icon views of one cell, found once when the cell is inflated.
		 */
		public class ItemViewHolder {
			public TextView title;
			public ImageView icon;

			public ItemViewHolder(View view) {
				title = (TextView) ViewFinder.findView(view, R.id.item_manager_classify_title);
				icon = (ImageView) ViewFinder.findView(view, R.id.item_manager_classify_icon);
			}
		}
	}
}
