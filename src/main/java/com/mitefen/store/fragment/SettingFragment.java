/*
 * Settings screen that shows the version on the update entry, runs a manual update check, opens
 * password change and logs out. Tapping the app icon starts a counter, and once its listener
 * reports a count above 5 it opens HostListActivity, stops the counter, bursts particles from the
 * icon and triggers feedback a second later. All clicks go through one onClick switch wired in
 * onCreateView.
 */
package com.mitefen.store.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.mitefen.store.MMFApplication;
import com.mitefen.store.R;
import com.mitefen.store.activity.HostListActivity;
import com.mitefen.store.activity.LoginActivity;
import com.mitefen.store.activity.UpdatePasswordActivityStore;
import com.mitefen.store.domain.AppInitializer;
import com.brivotec.activity.BrivoTecAppBaseApplication;
import com.brivotec.listener.CountDetector;
import com.brivotec.listener.TaskResultListener;
import com.brivotec.net.AppLauncher;
import com.brivotec.util.FeedbackUtils;
import com.plattysoft.leonids.ParticleSystem;
import com.unit.common.config.AppConfig;
import com.unit.common.util.ChannelUtils;

public class SettingFragment extends StoreBaseFragment implements View.OnClickListener {
	@ViewInject(R.id.tv_reset_password)
	TextView tvResetPassword;
	@ViewInject(R.id.update_app)
	TextView tvUpdateApp;
	@ViewInject(R.id.btn_logout)
	Button btnLogout;
	private ImageView ivAppIcon;

	/**
	 * Created once in onCreate and shared between the icon click, which starts it, and its own
	 * listener, which stops it after the threshold.
	 */
	CountDetector shakeDetector;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Log.e("check update", "setting fragment onCreate");


		// 设置监听器
		shakeDetector = new CountDetector();
		shakeDetector.setListener(new CountDetector.OnCountListener() {

			@Override
			public void onCount(int count) {
				// The threshold is strict: a count of 5 does nothing, and 6 or more opens the host
				// list.
				if(count > 5){

					getActivity().startActivity(new Intent(getActivity(), HostListActivity.class));

					// Stopped so that later counts do not open the host list again until the icon
					// is tapped once more.
					shakeDetector.stop();
					// 同时启动一组粒子
					ParticleSystem paopao = new ParticleSystem(activity, 100,
							R.drawable.star_pink, 800);
					paopao.setScaleRange(0.7f, 1.3f);// 缩放系数
					paopao.setSpeedRange(0.1f, 0.25f);// 初速度
					paopao.setInitialRotationRange(90, 180);// 角度
					paopao.setFadeOut(200, new AccelerateInterpolator());// 淡出
					paopao.oneShot(ivAppIcon, 70);// 爆炸点(View为中心)

					// Posted on a Handler of the current thread, so the feedback call with 1500
					// runs 1000 ms after the burst starts.
					new Handler().postDelayed(new Runnable() {

						public void run() {
							FeedbackUtils.trigger(activity, 1500);

						}
					}, 1000);


				}
			}
		});
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_setting, container, false);
		ViewUtils.inject(this, view);

		tvUpdateApp.setText(getString(R.string.update_app) + "  ("
			+ AppConfig.versionName + ")  ");

		tvResetPassword.setOnClickListener(this);
		btnLogout.setOnClickListener(this);
		tvUpdateApp.setOnClickListener(this);
		ivAppIcon = (ImageView) view.findViewById(R.id.iv_app_icon) ;
		ivAppIcon.setOnClickListener(this);
		return view;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.update_app:
				// When the flag is off the tap does nothing; otherwise the loading indicator stays
				// until the launcher reports a result, ok or not.
				if (BrivoTecAppBaseApplication.updateCheckEnabled) {
					showLoading();
					AppLauncher appLauncher = new AppLauncher(getActivity());
					appLauncher.setManualCheck(true);
					String channelid = ChannelUtils.getChannel(getActivity());

					String packageName = getActivity().getPackageName();

					// The channel picks the package name sent for the check: a channel containing
					// "demo" turns package P into "P_demo", and one containing "test" turns it
					// into "P_test". Because "demo" is tested first, a channel with both gets
					// "_demo".
					if(channelid.contains("demo")){
						packageName += "_demo";
					}else if(channelid.contains("test")){
						packageName += "_test";
					}

					appLauncher.setPackageName(packageName);
					appLauncher.start(new TaskResultListener() {
						@Override
						public void onResult(boolean isOk, String info) {
							hideLoading();
						}
					});
				}
				break;
			case R.id.iv_app_icon :

				shakeDetector.start();
			break;
			case R.id.tv_reset_password:
				startActivity(new Intent(getActivity(), UpdatePasswordActivityStore.class));
				break;
			case R.id.btn_logout:
				// Stored state is cleared first, then the login screen is started, this activity
				// finished, and last the application's logout runs.
				new AppInitializer().clear();// 退出登录
				startActivity(new Intent(getActivity(), LoginActivity.class));
				// finish当前activity
				getActivity().finish();
				((MMFApplication) getActivity().getApplication()).logout();
				break;
			default:
				break;
		}

	}

}
