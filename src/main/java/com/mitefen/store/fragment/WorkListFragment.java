/*
 * Lists the stylist's works page by page in a pull-to-refresh list and lets the user add, edit or
 * delete them. One PageRequest, built in onCreate and fired there for the first page, serves every
 * load. pagingState supplies its params: pull down resets them, pull up advances them, and the
 * response handler replaces or extends the shared works list that the adapter shows. A confirmed
 * long-press sends the delete request, whose success reloads from the first page. A RESULT_OK
 * return from the add or edit screen also reloads from the first page.
 */
package com.mitefen.store.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.eklett.PullToRefresh.PullToRefreshBase;
import com.eklett.PullToRefresh.PullToRefreshListView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.mitefen.store.R;
import com.mitefen.store.appointment.EmptyRequestCallback;
import com.mitefen.store.activity.AddPortfolioActivity;
import com.mitefen.store.activity.UpdatePortfolioActivity;
import com.mitefen.store.adapter.PortfolioAdapter;
import com.mitefen.store.request.PageRequest;
import com.mitefen.store.request.StylistWorksRequest;
import com.mitefen.store.request.paging.PageState;
import com.brivotec.activity.AppBaseFragment;
import com.brivotec.http.ApiCallbacks;
import com.brivotec.bean.CommonJsonBean;
import com.brivotec.bean.WorkEntity;
import com.unit.common.ui.ToastUtils;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

/**
 * 上传作品
 */
public class WorkListFragment extends AppBaseFragment {
	PullToRefreshListView listView;
	View emptyView;
	TextView addPortfolioButton;
	PortfolioAdapter adapter;

	private PageRequest pageRequest;
	private StylistWorksRequest deleteRequest;
	/**
	 * Owned here and handed to the adapter, so changes made in the response handler appear after
	 * notifyDataSetChanged.
	 */
	List<WorkEntity> works = new ArrayList<WorkEntity>();
	/**
	 * Gson needs this TypeToken to keep the generic element type, so fromJson yields WorkEntity
	 * items rather than maps.
	 */
	Type workListType = new TypeToken<ArrayList<WorkEntity>>() {}.getType();
	PageState pagingState = new PageState();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		pageRequest = new PageRequest(pagingState, new ApiCallbacks.ApiResponseListener() {
			@Override
			public void onResponse(CommonJsonBean result) {
				// Drops the response when the fragment has no live activity or is hidden or
				// detached, so no view is touched then; the same guard heads the other callbacks.
				if (getActivity() == null || getActivity().isFinishing()
						|| isHidden() || isDetached()) {
					return;
				}
				hideLoading();
				// On the first page the old items are removed first, so a refresh replaces the
				// list instead of appending duplicates.
				if(pagingState.isFirstPage()){
					works.clear();
				}
				// Code 1 with a body appends the page, and an empty page marks the end. Code -1 or
				// an empty body also marks the end. Any other code keeps the list as it is.
				if (result.getCode() == 1
						&& !TextUtils.isEmpty(result.getResponse())) {
					List<WorkEntity> moreList = new Gson().fromJson(result.getResponse(), workListType);
					if(moreList == null || moreList.isEmpty()){
						listView.noMoreData();
					} else {
						works.addAll(moreList);
					}
				} else if(result.getCode() == -1 || TextUtils.isEmpty(result.getResponse())){
					listView.noMoreData();
				}
				listView.onRefreshComplete();
				adapter.notifyDataSetChanged();
			}
		}, new ApiCallbacks.ErrorCallback() {
			@Override
			public void onError(String reason) {
				if (getActivity() == null || getActivity().isFinishing()
						|| isHidden() || isDetached()) {
					return;
				}
				listView.loadMoreFailure();
				listView.onRefreshComplete();
			}
		}, new ApiCallbacks.ApiFinishListener() {
			@Override
			public void onFinish() {
				if (getActivity() == null || getActivity().isFinishing()
						|| isHidden() || isDetached()) {
					return;
				}
				listView.onRefreshComplete();
			}
		}, com.lidroid.xutils.http.client.HttpRequest.HttpMethod.GET);
		pageRequest.execute();
		// Created with an empty id; setWorkId fills in the real one just before each execute.
		deleteRequest = new StylistWorksRequest("", new ApiCallbacks.ApiResponseListener() {
			@Override
			public void onResponse(CommonJsonBean result) {
				if (getActivity() == null || getActivity().isFinishing()
						|| isHidden() || isDetached()) {
					return;
				}
				if(result.getCode() == 1){
					// After a delete the list reloads from the first page rather than removing the
					// item locally.
					pageRequest.setParams(pagingState.reset());
					pageRequest.execute();
				}else{
					ToastUtils.show(getActivity(), result.getMsg());
				}
			}
		}, new ApiCallbacks.ErrorCallback() {
			@Override
			public void onError(String reason) {
				ToastUtils.show(getActivity(), reason);
			}
		}, new EmptyRequestCallback(), com.lidroid.xutils.http.client.HttpRequest.HttpMethod.POST);

		adapter = new PortfolioAdapter(getActivity(), works);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_upload_work, container, false);
		listView = (PullToRefreshListView) view.findViewById(R.id.lv_works);
		emptyView = view.findViewById(R.id.empty_work_view);
		addPortfolioButton = (TextView) view.findViewById(R.id.tv_add_portfolio);
		// BOTH allows pull down to refresh and pull up to load the next page, matching the two
		// callbacks below.
		listView.setMode(PullToRefreshBase.Mode.BOTH);
		listView.setEmptyView(emptyView);
		listView.setAdapter(adapter);
		addPortfolioButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startAddPortfolio();
			}
		});

		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				final WorkEntity work = works.get(position);
				Intent intent = new Intent(getActivity(), UpdatePortfolioActivity.class);
				intent.putExtra("TAGS_DATA", work);
				startActivityForResult(intent, 100);
			}
		});
		// Registered on the inner ListView. Returning true consumes the long press, so the item
		// click does not also fire.
		listView.getRefreshableView().setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
				final WorkEntity work = works.get(position);
				new AlertDialog.Builder(getActivity())
						.setMessage(R.string.work_delete_confirm)
						.setPositiveButton(R.string.delete, new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								dialog.dismiss();
								deleteRequest.setWorkId(work.getId());
								deleteRequest.execute();
							}
						})
						.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
							}
						})
						.create()
						.show();
				return true;
			}
		});

		listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				WorkListFragment.this.pageRequest.setParams(pagingState.reset());
				WorkListFragment.this.pageRequest.execute();
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				WorkListFragment.this.pageRequest.setParams(pagingState.next());
				WorkListFragment.this.pageRequest.execute();
			}
		});
		return view;
	}

	/**
	 * 跳转至添加作品页
	 */
	public void startAddPortfolio(){
		// Request code 100 is shared with the edit screen, so onActivityResult treats both screens
		// alike.
		startActivityForResult(new Intent(getActivity(), AddPortfolioActivity.class), 100);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only RESULT_OK with code 100 reloads; a cancelled add or edit leaves the list as it is.
		if(Activity.RESULT_OK == resultCode && 100 == requestCode){
			pageRequest.setParams(pagingState.reset());
			pageRequest.execute();
		}
	}
}
