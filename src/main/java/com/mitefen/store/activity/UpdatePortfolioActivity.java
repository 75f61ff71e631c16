/*
 * Reuses the AddPortfolioActivity form to edit an existing work. onCreate reads a WorkEntity from
 * "TAGS_DATA" and closes at once if there is none. Otherwise it fills the form from that entity,
 * fetches the full work with GET, and refills the form on code 1. It also swaps portfolioUploader
 * for an update request. onCompleteClick builds picUrls from the kept original images plus newly
 * uploaded URLs, minus deleted ones, and then either uploads new local files first or posts the
 * update directly.
 */
package com.mitefen.store.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.animation.AccelerateDecelerateInterpolator;

import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
import com.google.gson.Gson;
import com.mitefen.store.R;
import com.mitefen.store.request.StylistWorksDetailRequest;
import com.mitefen.store.request.StylistWorksUpdateRequest;
import com.brivotec.http.ApiCallbacks;
import com.brivotec.bean.CommonJsonBean;
import com.brivotec.bean.StyleBean;
import com.brivotec.bean.WorkEntity;
import com.unit.common.util.Logger;
import com.unit.common.ui.ToastUtils;

import java.util.ArrayList;
import java.util.List;

public class UpdatePortfolioActivity extends AddPortfolioActivity {

	StylistWorksDetailRequest portfolioRequest;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Set after super.onCreate, where the parent sets up the toolbar.
		toolbar.setTitle(R.string.edit_work);

		WorkEntity entity = getIntent().getParcelableExtra("TAGS_DATA");
		if (entity == null) {
			finish();
		} else {
			populate(entity);

			portfolioRequest = new StylistWorksDetailRequest(
					entity.getId(),
					new ApiCallbacks.ApiResponseListener() {

						@Override
						public void onResponse(CommonJsonBean jsonBean) {
							int code = jsonBean.getCode();
							String response = jsonBean.getResponse();

							if (code == 1) {

								selectedTags.clear();

								WorkEntity workItem = new Gson().fromJson(response, WorkEntity.class);
								populate(workItem);
							}
						}
					},
					new ApiCallbacks.ErrorCallback() {
						@Override
						public void onError(String errorMsg) {

						}
					},
					new ApiCallbacks.ApiFinishListener() {
						@Override
						public void onFinish() {

						}
					},
					com.lidroid.xutils.http.client.HttpRequest.HttpMethod.GET);
			portfolioRequest.execute();

			// Replaces the parent's uploader, so saving posts an update for
			// portfolioParams.worksId instead of a new work.
			portfolioUploader = new StylistWorksUpdateRequest(
					portfolioParams,
					new ApiCallbacks.ApiResponseListener() {
						@Override
						public void onResponse(CommonJsonBean jsonBean) {
							// Closing and hiding the loading overlay happen only while the
							// activity is still open.
							if (!isFinishing()) {
								hideLoading();
								int code = jsonBean.getCode();
								jsonBean.getResponse();

								if (code == 1) {
									ToastUtils.show(activity, R.string.add_work_success);
									setResult(Activity.RESULT_OK);
									finish();
								} else {
									ToastUtils.show(activity, jsonBean.getMsg());
								}
							}

						}
					},
					new ApiCallbacks.ErrorCallback() {
						@Override
						public void onError(String errorMsg) {
							if (!isFinishing()) {
								hideLoading();
								ToastUtils.show(activity, errorMsg);
							}
						}
					},
					new ApiCallbacks.ApiFinishListener() {
						@Override
						public void onFinish() {
							hideLoading();
						}
					},
					com.lidroid.xutils.http.client.HttpRequest.HttpMethod.POST);
		}
	}

	/**
	 * Sets worksId so that saving updates this work, and replaces the selected tags and the
	 * photo URLs in selectedPhotos and originalImages with the work's.
	 */
	private void populate(WorkEntity entity) {

		portfolioParams.worksId = entity.getId();
		portfolioNameEdit.setText(entity.getTitle());
		portfolioDescEdit.setText(entity.getDescription());

		// add tags
		selectedTags.clear();
		List<WorkEntity.TagsEntity> tagsEntities = entity.getTags();
		for (WorkEntity.TagsEntity tagsEntity : tagsEntities) {
			selectedTags.add(new StyleBean(tagsEntity));
		}
		showTags(selectedTags);

		// add work item
		selectedPhotos.clear();
		originalImages.clear();
		List<WorkEntity.ItemsEntity> items = entity.getItems();
		// A null or empty item list leaves both photo lists empty.
		if (items != null && items.size() > 0) {
			for (WorkEntity.ItemsEntity itemsEntity : items) {
				Logger.debug(">>>>http", itemsEntity.getUrl());
				selectedPhotos.add(itemsEntity.getUrl());
				originalImages.add(itemsEntity.getUrl());
			}
		}

		workAdapter.notifyDataSetInvalidated();
	}

	@Override
	protected boolean onCompleteClick() {
		if (validateField(portfolioTagsEdit)) {
			// With no photos in the grid, the grid's empty view shakes and nothing is sent.
			if (workAdapter.getCount() < 1) {
				YoYo.with(Techniques.Shake).duration(1000).interpolate(new AccelerateDecelerateInterpolator()).playOn(workGrid.getEmptyView());
			} else {

				String name = portfolioNameEdit.getText().toString();
				String desc = portfolioDescEdit.getText().toString();

				List<String> tagIds = new ArrayList<>();
				for (StyleBean tag : selectedTags) {
					tagIds.add(tag.getTagId());
				}

				// Originals are merged in without duplicates, then deleted ones are dropped;
				// uploaded [c], originals [a,b], deleted [b] gives [c,a].
				for (String originalImage : originalImages) {
					if (!uploadedUrls.contains(originalImage)) {
						uploadedUrls.add(originalImage);
					}
				}
				uploadedUrls.removeAll(toDeleteImages);

				// When new local files exist, only imageUploader runs here and the update request
				// is not sent from this method.
				boolean shouldUploadImages = !imageFiles.isEmpty();

				portfolioParams.worksName = name;
				portfolioParams.worksDesc = desc;
				portfolioParams.picUrls = uploadedUrls;
				portfolioParams.tagIds = tagIds;

				if (shouldUploadImages) {
					imageUploader.setShowProgress(true);
					imageUploader.setParams(imageFiles);
					imageUploader.execute();
				} else {
					portfolioUploader.setParams(portfolioParams);
					portfolioUploader.execute();
					// The overlay is hidden again by any of the update request's callbacks.
					showLoading();
				}
			}
		}
		return false;
	}

}
