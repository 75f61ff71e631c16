/*
 * Runs the store app's main screen: a navigation drawer, a toolbar whose menu follows the visible
 * page, and a container that shows one fragment page at a time. onCreate restores the session,
 * binds the views, and builds a token-check request whose reply is parsed into push counts. It
 * then opens the appointment page for a push message, and the permission-based home page
 * otherwise. Pages are switched through showFragment, which adds a fragment once under its class
 * name and then hides every tagged fragment while showing the chosen one. The status from the
 * intent or the push reply is matched against the loaded status list to pick the tab the
 * appointment page opens on, and the search box and date picker send filters to that page.
 */
package com.mitefen.store.activity;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.design.widget.NavigationView;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.MenuItemCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.text.InputType;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.MenuItem;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.mitefen.store.MMFApplication;
import com.mitefen.store.R;
import com.mitefen.store.activity.base.AppBaseWithExitActivity;
import com.mitefen.store.data.AppointMenuCount;
import com.mitefen.store.data.AppointMenuTab;
import com.mitefen.store.fragment.AppointFragment;
import com.mitefen.store.fragment.ControlPanelFragment;
import com.mitefen.store.fragment.FeedBackFragment;
import com.mitefen.store.fragment.HomePageFragment;
import com.mitefen.store.fragment.MainHairStylistFragment;
import com.mitefen.store.fragment.SettingFragment;
import com.mitefen.store.fragment.StoreManageFragment;
import com.mitefen.store.fragment.WorkListFragment;
import com.mitefen.store.request.AppointMenuLoader;
import com.mitefen.store.request.TokenCheckRequest;
import com.brivotec.activity.BrivoTecAppBaseApplication;
import com.brivotec.bean.CommonJsonBean;
import com.brivotec.listener.TaskResultListener;
import com.brivotec.http.ApiCallbacks;
import com.brivotec.net.AppLauncher;
import com.brivotec.view.DateRangeDialog;
import com.unit.common.ui.ToastUtils;
import com.unit.common.ui.ToolbarStyler;
import com.unit.common.util.ChannelUtils;
import com.unit.common.util.DateFormatUtil;
import com.unit.common.util.Logger;

import java.util.Calendar;
import java.util.Date;
import java.util.HashSet;
import java.util.List;

public class MainControlActivity extends AppBaseWithExitActivity implements
		DatePickerDialog.OnDateSetListener, NavigationView.OnNavigationItemSelectedListener {
	
	
	/**
	 * Lets a page ask the activity to reload; the instance made in onCreate calls refreshData.
	 */
	public static interface RefreshListener{
		public void onRefresh();
	}
	
	
	@Bind(R.id.drawer_layout)
	DrawerLayout drawerLayout;
	@Bind(R.id.navigationView)
	NavigationView navigationView;
	ActionBarDrawerToggle drawerToggle;
	@Bind(R.id.toolbar)
	Toolbar toolbar;
	@Bind(R.id.iv_user_avatar)
	ImageView userAvatar;
	@Bind(R.id.tv_clerk_name)
	TextView userName;
	
	TokenCheckRequest requestor;// 刷新请求，刷新推送信息
	
	AppointMenuCount pushInfo; // 推送信息
	
	private List<AppointMenuTab> statusList;// 预约状态列表
	
	/**
	 * Holds the class names of every fragment passed to showFragment, so each switch can hide all
	 * of them. It is static but replaced by a new set in each onCreate.
	 */
	static HashSet<String> fragmentTags = null;
	/*
	 * Fragment集合
	 */
	AppointFragment appointFragment;
	WorkListFragment workListFragment;
	/**
	 * Handed to ControlPanelFragment as its callback when that page is first created.
	 */
	RefreshListener refreshListener;
	SettingFragment settingFragment;
	ControlPanelFragment controlPanelFragment;
	FeedBackFragment feedbackFragment;
	StoreManageFragment storeManageFragment;
	/*
	 * Picker日期(用于筛选预约单)
	 */
	Calendar calendar = Calendar.getInstance();
	/**
	 * -1 means not yet set. initPickerDate fills year, month and day once from today, and onDateSet
	 * keeps the last picked date, so the dialog reopens on it.
	 */
	private int pickerYear = -1;
	private int pickerMonth;
	private int pickerDay;
	/**
	 * Position in statusList whose menu id equals status. It is the tab the appointment page opens
	 * on, and a failed push request sets it back to 0.
	 */
	private int selectedIndex = 0;// 当前选中的预约状态
	/**
	 * Menu id to look for. It is -1 until the intent is read, then the intent's "status" extra (0
	 * if absent), and later the menuId from a push reply.
	 */
	private int status = -1;// 选择的status

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// Reset here because the set is static and would otherwise keep the tags of an earlier
		// instance.
		fragmentTags = new HashSet<String>();
		MMFApplication app = (MMFApplication) getApplication();
		// The session is restored before clerkInfo is read for the drawer header.
		app.restoreSession();
		setContentView(R.layout.activity_main_control);
		ButterKnife.bind(this);
		if(Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP){
			ToolbarStyler.apply(context, toolbar, R.color.toolbar);
		}
		userName.setText(BrivoTecAppBaseApplication.clerkInfo.clerkName);
		Glide.with(this).load(MMFApplication.clerkInfo.avatarPath)
		.placeholder(R.drawable.icon_head_90).into(userAvatar);// 显示用户头像
		setSupportActionBar(toolbar);
		// Runs the update check without the manual flag; the drawer's version entry runs it with
		// true.
		checkVersionUpdate(false);
		
		// 判断是否是从消息推送点击进入, status
		readIntentStatus();
		// Must be set before any reply reaches onResponse, which parses the push counts with it.
		gson = new Gson();
		// May fill statusList at once from the cache, or later through a callback.
		loadStatusList(); // 首次加载的预约状态列表
		requestor = new TokenCheckRequest(MMFApplication.instance,
				new ApiCallbacks.ApiResponseListener() {
					@Override
					public void onResponse(CommonJsonBean response) {
						int code = response.getCode();
						String json = response.getResponse();
						// Only code 1 with a non-empty body replaces pushInfo. Any other reply
						// leaves the old counts and the toolbar as they were.
						if (code == 1 && !TextUtils.isEmpty(json)) {
							pushInfo = gson.fromJson(json,
									AppointMenuCount.class);
							// Posted to the toolbar, so the toolbar and tab update runs on the UI
							// thread 300 ms later.
							toolbar.postDelayed(new Runnable() {
								@Override
								public void run() {
									refreshToolbarMenu();
									if(pushInfo!=null){
										// The push's menuId becomes the status. The next
										// showAppointPage passes the matched index to
										// setDefaultTab.
										status = pushInfo.menuId;
										selectStatusIndex();
									}
								}
							}, 300);
						}
					}
				}, new ApiCallbacks.ErrorCallback() {
					@Override
					public void onError(String errorMessage) {
						// A failed request makes the appointment page open on its first tab again.
						selectedIndex = 0;
						ToastUtils.show(context, R.string.error);
					}
				}, new ApiCallbacks.ApiFinishListener() {
					@Override
					public void onFinish() {
						
					}
				}, com.lidroid.xutils.http.client.HttpRequest.HttpMethod.POST);
		// Ties the toolbar's navigation button to the drawer; onPostCreate later syncs its icon.
		drawerToggle = new ActionBarDrawerToggle(this, drawerLayout, toolbar,
				R.string.drawer_open, R.string.drawer_close);
		drawerLayout.setDrawerListener(drawerToggle);
		drawerToggle.setDrawerIndicatorEnabled(true);
		navigationView.setNavigationItemSelectedListener(this);
		toolbar.setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {
			@Override
			public boolean onMenuItemClick(MenuItem item) {
				// Each page inflates its own menu, so this one listener handles the actions of all
				// of them.
				switch (item.getItemId()) {
					case R.id.action_news:
						navigationView.getMenu().findItem(R.id.nav_appoint_remind).setChecked(true);
						showAppointPage();
						break;
					case R.id.action_control_panel:
						Intent intent = new Intent(context, ManagerClassifyActivity.class);
						context.startActivity(intent);
						break;
					case R.id.action_filter:
						// 预约筛选
						showFilterDialog();
						break;
					case R.id.action_add:
						if (workListFragment != null) {
							workListFragment.startAddPortfolio();
						}
						break;
					case R.id.action_feedback_submit:
						if (feedbackFragment != null) {
							feedbackFragment.sendFeedback();
						}
						break;
					// 编辑成功点击
					case R.id.action_manage_edit_complete:
						toolbar.getMenu().clear();
						toolbar.inflateMenu(R.menu.menu_manage);
						if(storeManageFragment!=null){
							storeManageFragment.setEditable(false);
						}
						break;
					// 编辑点击
					case R.id.action_manage_edit:
						//编辑门店管理
						toolbar.getMenu().clear();
						toolbar.inflateMenu(R.menu.menu_manage_complete);
						storeManageFragment.setEditable(true);
						break;
				}
				// Returns true for every item, including ids not listed, so the click is treated
				// as handled.
				return true;
			}
		});
		// Made before the first page, so the overview opened from the drawer gets it even when a
		// push message skipped the home page.
		refreshListener = new RefreshListener() {
			@Override
			public void onRefresh() {
				refreshData();
			}
		};
		// Opening from a push skips showHomePage, so refreshToolbarMenu and refreshData are not
		// run here; the toolbar is the one set by setupAppointToolbar.
		if(hasIntentExtra("PushMesageBean")){
			showAppointPage();
		}else{
			//有权限的显示有权限的
			showHomePage();
		}
	}

	/**
	 * Rebuilds the home toolbar: news_toolbar when the push count is above 0, homepage_toolbar
	 * otherwise. When the user has no home page, the toolbar is then replaced to match the page
	 * showHomePage opens. For example, a clerk without managerIndex or staffIndex but with
	 * appointmentReminders ends up with menu_appoint.
	 */
	private void refreshToolbarMenu() {
		if(toolbar!=null){
			toolbar.setTitle(R.string.home_pagep);
			toolbar.getMenu().clear();
			if(pushInfo!=null && pushInfo.count > 0){
				toolbar.inflateMenu(R.menu.news_toolbar);
			}else{
				toolbar.inflateMenu(R.menu.homepage_toolbar);
			}
			// && binds tighter than ||, so the control panel action is hidden when the dashboard
			// is null or when all five dashboard rights are false.
			if(MMFApplication.permission.getDashboard() == null ||
					!MMFApplication.permission.getDashboard().wageInquiry &&
					!MMFApplication.permission.getDashboard().reconciliationResults &&
					!MMFApplication.permission.getDashboard().bookingManagement &&
					!MMFApplication.permission.getDashboard().workManagement &&
					!MMFApplication.permission.getDashboard().reconciliationReport ){
				toolbar.getMenu().findItem(R.id.action_control_panel).setVisible(false);
			}else{
				toolbar.getMenu().findItem(R.id.action_control_panel).setVisible(true);
			}
			
			// Without sidebar rights showHomePage shows no page, and the home toolbar stays.
			if (MMFApplication.permission.getSidebar() == null) {
				return;
			}
			// hide is true when a home page exists; in that case the home toolbar built above
			// stays.
			boolean hide = false;
			if(MMFApplication.permission.getSidebar().managerIndex || MMFApplication.permission.getSidebar().staffIndex ){
				hide =true;
			}
			if(MMFApplication.permission.getSidebar().appointmentReminders){
				if(!hide){
					setupAppointToolbar();
				}
			}else{
				if(!hide){
					setupFeedbackToolbar();
				}
			}
		}
	}
	/**
	 * 读取Intent信息，确定是否是根据Status而转跳
	 */
	private void readIntentStatus() {
		// A missing "status" extra gives 0.
		if (getIntent() != null) {
			status = getIntent().getIntExtra("status", 0);
		}
		// On first creation this runs before loadStatusList, so statusList is still null and the
		// match happens later, when loadStatusList calls selectStatusIndex.
		selectStatusIndex();
	}
	
	/**
	 * Shows the appointment list on the tab given by selectedIndex, reusing a single
	 * AppointFragment, and installs the search toolbar. It does nothing if the layout has no
	 * fragment container.
	 */
	public void showAppointPage() {
		Logger.debug("MyRe"," show appoint fragment");
		if (findViewById(R.id.fragment_container) == null) {
			return;
		}
		if (appointFragment == null) {
			// newInstance receives the index only on creation; setDefaultTab below applies the
			// current index to a reused fragment too.
			appointFragment = AppointFragment.newInstance(selectedIndex);
		}
		appointFragment.setDefaultTab(selectedIndex);
		Logger.debug("MyRe"," show appoint fragment -- "+selectedIndex);
		showFragment(appointFragment);
		setupAppointToolbar();
	}

	/**
	 * Inflates menu_appoint and wires its SearchView to the appointment list. Submitting sends the
	 * trimmed query; emptying the text, or closing the view while text remains, sends an empty
	 * filter. The second setFilter argument is false here, while the date filters pass true.
	 */
	private void setupAppointToolbar() {
		if (toolbar != null) {
			toolbar.setTitle(R.string.appoint_manage);
			toolbar.getMenu().clear();
			toolbar.inflateMenu(R.menu.menu_appoint);
			SearchView searchView = (SearchView) MenuItemCompat
					.getActionView(toolbar.getMenu().findItem(R.id.action_search));
			// Looks up the platform's inner search text field by resource name, so onClose can
			// tell whether a query is still typed.
			final EditText searchText = (EditText) searchView.findViewById(searchView.getContext()
					.getResources()
					.getIdentifier("android:id/search_src_text", null,null));
			// Limits the search box to a number keyboard.
			searchView.setInputType(InputType.TYPE_CLASS_NUMBER);
			searchView.setQueryHint(getString(R.string.search_hint));
			searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
				@Override
				public boolean onQueryTextSubmit(String query) { // 搜索
					showLoading();
					appointFragment.setFilter(query.trim(), false);
					// Returning false lets SearchView also carry out its default submit handling.
					return false;
				}
				
				@Override
				public boolean onQueryTextChange(String newText) {
					if (TextUtils.isEmpty(newText)){ // 无文字时刷新列表
						appointFragment.setFilter("", false);//清空查询条件
					}
					return true;
				}
			});
			searchView.setOnCloseListener(new SearchView.OnCloseListener() {
				@Override
				public boolean onClose() {
					if (searchText != null
							&& !TextUtils.isEmpty(searchText.getText()
									.toString())) {
						showLoading();
						appointFragment.setFilter("", false);//清空查询条件
					}
					return false;
				}
			});
		}
	}

	/**
	 * Does nothing for a null fragment. Otherwise it adds f once under its simple class name. A
	 * second transaction then hides every tagged fragment and shows f. Because f's own tag is in
	 * the set, f is hidden and shown in the same transaction and ends up visible.
	 */
	public void showFragment(Fragment f) {
		if (f != null) {
			String name = f.getClass().getSimpleName();
			fragmentTags.add(name);
			// A fragment that is already added is only shown, not added again.
			if(!f.isAdded()) {
				getSupportFragmentManager().beginTransaction()
				.add(R.id.fragment_container, f,name).commit();
			}
			FragmentTransaction t = getSupportFragmentManager().beginTransaction();
			for(String tag : fragmentTags){
				Fragment fg = getSupportFragmentManager().findFragmentByTag(tag);
				if(fg!=null){
					Logger.debug(">>>>","f = "+fg.getClass().getSimpleName());
					t.hide(fg);
				}
			}
			t.show(f).commit();
		}
	}

	/**
	 * Refreshes the toolbar and push counts. A manager gets HomePageFragment and a stylist gets
	 * MainHairStylistFragment. Others lose the home entry and land on appointments or feedback,
	 * depending on appointmentReminders. If getSidebar() is null, no page is shown.
	 */
	public void showHomePage() {
		refreshToolbarMenu();
		refreshData();

		// hide records that a home page was shown, so the appointment or feedback page is not
		// opened over it.
		boolean hide = false;
		if(MMFApplication.permission.getSidebar() !=null){
			if(MMFApplication.permission.getSidebar().managerIndex){
				showFragment(new HomePageFragment());
				hide =true;
			}else if(MMFApplication.permission.getSidebar().staffIndex){
				showFragment(new MainHairStylistFragment());
				hide =true;
			}else{
				navigationView.getMenu().findItem(R.id.nav_home_page)
						.setVisible(false);
			}
			if(MMFApplication.permission.getSidebar().appointmentReminders){
				if(!hide){
					navigationView.getMenu().findItem(R.id.nav_appoint_remind).setChecked(true);
					showAppointPage();
				}
			}else{
				// Without appointment rights the drawer entry is hidden, even when a home page
				// exists.
				navigationView.getMenu().findItem(R.id.nav_appoint_remind)
				.setVisible(false);
				if(!hide){
					navigationView.getMenu().findItem(R.id.nav_feedback).setChecked(true);
					showFeedbackPage();
				}
			}
		}
	}
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		drawerToggle.syncState();
		super.onSaveInstanceState(outState);
	}
	@Override
	protected void onPostCreate(Bundle savedInstanceState) {
		super.onPostCreate(savedInstanceState);
		// Syncs the drawer icon with the restored open or closed state; drawerToggle must already
		// exist from onCreate.
		drawerToggle.syncState();
	}

	/**
	 * Opens the date dialog on the last picked date, or on today the first time. A picked date
	 * reaches onDateSet because this activity is the listener. The neutral button clears the date
	 * filter through setFilter("", true), and cancel only dismisses the dialog.
	 */
	private void showFilterDialog() {
		initPickerDate();
		DateRangeDialog dialog = new DateRangeDialog(this, this, pickerYear,
				pickerMonth, pickerDay);
		dialog.setButton(DatePickerDialog.BUTTON_NEUTRAL,
				getString(R.string.all_time), new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						if (which == DatePickerDialog.BUTTON_NEUTRAL) {// 所有时间
							if (appointFragment != null) {
								showLoading();
								appointFragment.setFilter("", true);//清空查询条件
							}
						}
					}
				});
		dialog.setButton(DatePickerDialog.BUTTON_NEGATIVE,
				getString(android.R.string.cancel), new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						if (which == DatePickerDialog.BUTTON_NEGATIVE) {
							dialog.dismiss();
						}
					}
				});
		dialog.setCurrentDate(pickerYear, pickerMonth, pickerDay);// 设置当前显示年月日
		dialog.show();
	}

	@Override
	public void onDateSet(DatePicker p, int year, int month, int day) {
		// Only a picker that is on screen applies its date.
		if (p.isShown()) {// 判断picker是否显示
			// Calendar months count from 0, so a picked month of 4 appears as 05 in the yyyy-MM-dd
			// condition.
			calendar.set(year, month, day);
			pickerYear = year;
			pickerMonth = month;
			pickerDay = day;
			String condition = DateFormatUtil.format(
					calendar.getTimeInMillis(), "yyyy-MM-dd");
			if (appointFragment != null) {
				showLoading();
				appointFragment.setFilter(condition, true);
			}
		}
	}

	private void initPickerDate() {
		if (pickerYear < 0) {
			// Reads today's year, month and day; this runs only while pickerYear is still -1.
			calendar.clear();
			calendar.setTime(new Date());
			pickerYear = calendar.get(Calendar.YEAR);
			pickerMonth = calendar.get(Calendar.MONTH);
			pickerDay = calendar.get(Calendar.DAY_OF_MONTH);
		}
	}
	
	public void showSettingPage() {
		toolbar.getMenu().clear();
		toolbar.setTitle(R.string.setting);
		if(settingFragment==null){
			settingFragment = new SettingFragment();
		}
		showFragment(settingFragment);
	}

	/**
	 * Reuses one ControlPanelFragment and gives it refreshListener on first creation, so the panel
	 * can trigger refreshData.
	 */
	public void showControlPanelPage() {
		toolbar.getMenu().clear();
		toolbar.setTitle(R.string.control_panel);
		if (controlPanelFragment == null) {
			controlPanelFragment = new ControlPanelFragment();
			controlPanelFragment.callback = refreshListener;
		}
		showFragment(controlPanelFragment);
	}

	/** The form's 编辑 / 完成 actions swap menu_manage and menu_manage_complete. */
	public void showStoreManagePage() {
		toolbar.getMenu().clear();
		toolbar.setTitle(R.string.store_manage);
		toolbar.inflateMenu(R.menu.menu_manage);
		if (storeManageFragment == null) {
			storeManageFragment = new StoreManageFragment();
		}
		showFragment(storeManageFragment);
	}

	/**
	 * Puts menu_feedback on the toolbar; its submit action reaches feedbackFragment.sendFeedback
	 * through the toolbar listener.
	 */
	public void showFeedbackPage() {
		setupFeedbackToolbar();
		if (feedbackFragment == null) {
			feedbackFragment = new FeedBackFragment();
		}
		showFragment(feedbackFragment);
	}

	private void setupFeedbackToolbar() {
		toolbar.getMenu().clear();
		toolbar.setTitle(R.string.feedback);
		toolbar.inflateMenu(R.menu.menu_feedback);
	}

	Gson gson;


	/**
	 * Re-runs the token check. Its reply updates pushInfo, the toolbar and the status tab as set
	 * up in onCreate.
	 */
	public void refreshData() {
		requestor.execute();
	}
	/**
	 * Starts an AppLauncher version check and ignores its result; promptNews is passed on as the
	 * manual-check flag. The package name gets _demo or _test added when the channel contains that
	 * word, and demo is tested first, so a channel containing both yields the _demo name.
	 */
	public void checkVersionUpdate(boolean promptNews) {
		AppLauncher checkVersion = new AppLauncher(
				this);
		checkVersion.setResultListener(new TaskResultListener() {
			@Override
			public void onResult(boolean isDonewell, String errorMsg) {

			}
		});
		checkVersion.setManualCheck(promptNews);
		String env = ChannelUtils.getChannel(this);
		String packageName = getPackageName();
		if (env.contains("demo")) {
			packageName = packageName + "_demo";
		} else if (env.contains("test")) {
			packageName = packageName + "_test";
		}
		checkVersion.setPackageName(packageName);
		checkVersion.start(null);
	}
	
	/**
	 * 读取预约状态列表
	 */
	private void loadStatusList() {
		// Uses the cached menus when present and matches the status at once. Otherwise it fetches
		// them and matches in the callback. The callback does nothing if the activity is finishing
		// or the fetch failed, which leaves statusList null.
		final AppointMenuLoader menuLoader = new AppointMenuLoader();
		statusList = menuLoader.getCachedMenus();
		if (statusList == null) {
			menuLoader.setCallback(new TaskResultListener() {
				@Override
				public void onResult(boolean isDoneWell, String msg) {
					if (!isFinishing() && isDoneWell) {
						statusList = menuLoader.getMenus();
						selectStatusIndex();
					}
				}
			});
			menuLoader.fetchMenus();
		} else {
			selectStatusIndex();
		}
	}

	/**
	 * 根据status返回的状态获取对应的按钮position
	 */
	private void selectStatusIndex() {
		// Picks the first index whose menu id equals status: status 3 with ids [1, 3, 5] gives 1.
		// With no match, or a null or empty list, selectedIndex keeps its value.
		if (statusList != null && !statusList.isEmpty()) {
			for (int i = 0; i < statusList.size(); i++) {
				if (status ==statusList.get(i).getMenuId()) {
					selectedIndex = i;
					break;
				}
			}
		}
	}
	
	/**
	 * Opens the page for the chosen drawer entry, then closes the drawer and checks the entry. The
	 * version entry instead starts a manual update check and returns at once, so the drawer stays
	 * open and the checked entry is unchanged.
	 */
	@Override
	public boolean onNavigationItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case R.id.nav_home_page:
			showHomePage();
			break;
		case R.id.nav_appoint_remind:
			showAppointPage();
			break;
		case R.id.nav_control_panel:
			showControlPanelPage();
			break;
		case R.id.nav_store_manage:
			showStoreManagePage();
			break;
		case R.id.nav_feedback:
			showFeedbackPage();
			break;
		case R.id.nav_setting:
			showSettingPage();
			break;
		case R.id.nav_version_update:
			checkVersionUpdate(true);
			return true;
		default:
			break;
		}
		drawerLayout.closeDrawer(Gravity.START);
		item.setChecked(true);
		return true;
	}

}
