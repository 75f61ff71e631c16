/*
 * Drives one pull-to-refresh appointment list, where pulls and searches call loadAppoints to send
 * a GET page request built from the shared requestParams and the current offset. The success
 * handler parses the page into the items list that the adapter also holds, and forwards the stat
 * list to AppointDataDispatcher; the error handler shows a toast. Pull-down and search reset
 * offset to 0 so the list is replaced, and an empty, failed or errored page steps offset back. A
 * successful action reported by the adapter reloads from the top.
 */
package com.mitefen.store.appointment;

import android.content.Intent;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;

import com.eklett.PullToRefresh.PullToRefreshBase;
import com.eklett.PullToRefresh.PullToRefreshBase.Mode;
import com.eklett.PullToRefresh.PullToRefreshBase.OnRefreshListener2;
import com.eklett.PullToRefresh.PullToRefreshListView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.mitefen.store.R;
import com.mitefen.store.activity.AppointDetailsActivityStore;
import com.mitefen.store.adapter.AppointItemAdapter;
import com.mitefen.store.data.AppointMenuTally;
import com.mitefen.store.data.AppointmentInfo;
import com.mitefen.store.event.AppointDataDispatcher;
import com.mitefen.store.request.AppointListRequest;
import com.mitefen.store.request.paging.PageParams;
import com.brivotec.bean.CommonJsonBean;
import com.brivotec.http.ApiCallbacks.ErrorCallback;
import com.brivotec.http.ApiCallbacks.ApiResponseListener;
import com.brivotec.listener.TaskResultListener;
import com.unit.common.activity.FrameworkBaseFragmentActivity;
import com.unit.common.ui.ToastUtils;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Loads appointments page by page into a pull-to-refresh list. offset moves in steps of pageSize.
 */
public class AppointListController implements OnRefreshListener2 {

	private Fragment fragment;

	/**
	 * handleResponse reads this when the response arrives, to decide whether to clear the list
	 * before adding the page.
	 */
	private int offset = 0;
	private PullToRefreshListView listView;
	private int pageSize = 20;
	/**
	 * A negative type leaves requestParams.sortOrder untouched.
	 */
	private int appointType = -1;
	private Handler handler;
	/**
	 * Reused for every request, so the keyword and sortField set by search stay in effect for
	 * later pulls until the next search.
	 */
	private PageParams requestParams = new PageParams();
	private AppointItemAdapter adapter;
	/**
	 * The same list instance the adapter displays. It is changed in place and followed by
	 * notifyDataSetChanged, so it must not be replaced by a new list.
	 */
	private List<AppointmentInfo> items;
	private final int delayMillis = 200;
	boolean searchByDate = false;

	public AppointListController(final Fragment fragment, View rootView, int appointType) {
		this.fragment = fragment;
		listView = (PullToRefreshListView) rootView.findViewById(R.id.ptr_appoint);
		listView.setEmptyView(rootView.findViewById(R.id.rl_no_data));
		listView.setMode(Mode.BOTH);
		this.appointType = appointType;
		handler = new Handler();
		items = new ArrayList<AppointmentInfo>();
		adapter = new AppointItemAdapter(fragment.getActivity(), items);
		// On success the whole list reloads from offset 0; on failure the message is only shown as
		// a toast.
		adapter.setActionListener(new TaskResultListener() {

			@Override
			public void onResult(boolean success, String message) {
				if (success) {
					onPullDownToRefresh(listView);
				} else {
					ToastUtils.show(fragment.getActivity(), message);
				}

			}
		});
		listView.setAdapter(adapter);
		listView.setOnRefreshListener(this);
		listView.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				openDetail(position);
			}
		});

	}

	/**
	 * Requests pageSize items starting at offset; for example, the third page asks for limit 20 at
	 * offset 40.
	 */
	public void loadAppoints() {
		if (appointType >= 0) {
			requestParams.sortOrder = String.valueOf(appointType);
		}
		requestParams.limit = pageSize;
		requestParams.offset = offset;
		AppointListRequest request = new AppointListRequest(requestParams, new ListSuccessHandler(), new ListErrorHandler(),
		        new ListCompleteCallback(), com.lidroid.xutils.http.client.HttpRequest.HttpMethod.GET);
		request.execute();
	}

	/**
	 * byDate must not be null, because it is unboxed. Both filters are cleared first, then key
	 * goes into sortField for a date search or into keyword otherwise, so only one is ever set.
	 * The load runs 200 ms later on the handler and restarts at offset 0.
	 */
	public void search(String key, Boolean byDate) {
		requestParams.keyword = "";
		requestParams.sortField = "";
		searchByDate = byDate;
		if (byDate) {
			requestParams.sortField = key;
		} else {
			requestParams.keyword = key;
		}
		handler.postDelayed(new Runnable() {

			@Override
			public void run() {
				offset = 0;
				loadAppoints();
			}
		}, delayMillis);
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase refreshView) {
		offset = 0;
		loadAppoints();
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase refreshView) {
		// The offset advances before loading; if the page comes back empty, fails or errors,
		// revertPage undoes this step.
		offset += pageSize;
		loadAppoints();
	}

	private void openDetail(int position) {
		if (items != null && items.size() > position) {
			AppointmentInfo item = items.get(position);
			if (item != null) {
				Intent intent = new Intent(fragment.getActivity(), AppointDetailsActivityStore.class);
				intent.putExtra("appoint_id", item.getAppointId());
				intent.putExtra("status", item.getStatus());
				fragment.startActivity(intent);
			}
		}
	}

	/**
	 * Only completes a refresh that is actually in progress, so it can be called after any
	 * outcome.
	 */
	void finishRefresh() {
		if (listView != null && listView.isRefreshing()) {
			listView.onRefreshComplete();
		}
	}

	/**
	 * The stat list is parsed and sent to AppointDataDispatcher on every successful response, even
	 * when the page is empty. A malformed body marks load-more as failed and leaves offset
	 * unchanged.
	 */
	private void handleResponse(CommonJsonBean result) {
		if (result.isSuccess()) {
			String itemResult = result.getResponse();
			try {
				JSONObject responseJson = new JSONObject(itemResult);
				// A missing appoint_items key gives an empty string, which Gson turns into null,
				// so the page takes the empty-page path.
				String appointItemsJson = responseJson.optString("appoint_items");
				Type typeAppoint = new TypeToken<List<AppointmentInfo>>() {
				}.getType();
				Gson gsonAppoint = new Gson();
				List<AppointmentInfo> currentItems = gsonAppoint.fromJson(appointItemsJson, typeAppoint);

				// A response for offset 0 replaces the list instead of appending to it.
				if (offset == 0) {
					items.clear();
				}
				// An empty page stops load-more and steps offset back, so the next pull-up asks for
				// the same offset again. At offset 0 no toast is shown, because the list is simply
				// empty.
				if (currentItems == null || currentItems.isEmpty()) {
					if (offset != 0) {
						ToastUtils.show(fragment.getActivity(), R.string.no_more);
					}
					listView.noMoreData();
					revertPage();
				}
				// Items are appended after the empty-page check, so a refresh that returns no
				// items leaves the list cleared.
				if (currentItems != null) {
					items.addAll(currentItems);
				}
				String statStr = responseJson.optString("stat");
				Type statType = new TypeToken<List<AppointMenuTally>>() {
				}.getType();
				Gson gsonStat = new Gson();
				List<AppointMenuTally> menuTallys = gsonStat.fromJson(statStr, statType);
				AppointDataDispatcher.notifyListeners(menuTallys);
				adapter.notifyDataSetChanged();
				pageSize = 20;

			} catch (JSONException e) {
				listView.loadMoreFailure();
				e.printStackTrace();
			}

		} else {
			// On a failed result the "no more" toast appears only when items are already shown.
			// The offset always steps back.
			if (items.size() != 0) {
				listView.noMoreData();
				ToastUtils.show(fragment.getActivity(), R.string.no_more);
			}
			revertPage();
		}
	}

	/**
	 * Steps offset back one page and never below 0; for example, 40 becomes 20, and 0 stays 0.
	 */
	private void revertPage() {
		offset -= pageSize;
		if (offset < 0) {
			offset = 0;
		}
	}

	/**
	 * Runs when a request finishes. It stops the refresh indicator and hides the loading view,
	 * which requires the host activity to be a FrameworkBaseFragmentActivity.
	 */
	class ListCompleteCallback extends EmptyRequestCallback {

		@Override
		public void onFinish() {
			finishRefresh();
			if (fragment.getActivity() != null) {
				((FrameworkBaseFragmentActivity) fragment.getActivity()).hideLoading();
			}
		}

	}

	class ListErrorHandler implements ErrorCallback {

		@Override
		public void onError(String error) {
			// The refresh indicator and loading view are cleared before the attachment check, so
			// they stop even when the fragment is gone. The toast and the offset rollback happen
			// only while the fragment is attached.
			finishRefresh();
			if (fragment.getActivity() != null) {
				((FrameworkBaseFragmentActivity) fragment.getActivity()).hideLoading();
			}
			if (fragment == null || fragment.isDetached() || fragment.getActivity() == null || fragment.getActivity().isFinishing()) {
				return;
			}
			ToastUtils.show(fragment.getActivity(), R.string.error_network);
			// A failed load steps offset back so that the same offset is requested again.
			revertPage();
			if (listView != null && listView.isRefreshing()) {
				listView.loadMoreFailure();
				listView.onRefreshComplete();
			}
		}
	}

	class ListSuccessHandler implements ApiResponseListener {

		@Override
		public void onResponse(CommonJsonBean result) {
			finishRefresh();
			if (fragment.getActivity() != null) {
				((FrameworkBaseFragmentActivity) fragment.getActivity()).hideLoading();
			}
			// A response arriving after the fragment has left its activity is dropped without
			// being parsed, so items and the dispatcher are left untouched.
			if (fragment == null || fragment.isDetached() || fragment.getActivity() == null || fragment.getActivity().isFinishing()) {
				return;
			}
			handleResponse(result);
			if (listView != null && listView.isRefreshing()) {
				listView.onRefreshComplete();
			}
		}
	}

}
