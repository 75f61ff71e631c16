/*
 * Shows a paged ranking of achievements in a pull-to-refresh list, with its first entry shown
 * above the list as champion. The offset and pageSize fields hold the paging state: a pull down
 * resets offset to 0, a pull up advances it by one page, and each change is followed by loadPage.
 * loadPage reuses one request that it builds on first use. Its response callback hands results to
 * showResult, which replaces the rows on the first page and appends them otherwise. Empty pages
 * and errors call rollbackOffset, so the next pull asks for the same page again.
 */
package com.mitefen.store.activity;

import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.eklett.PullToRefresh.PullToRefreshBase;
import com.eklett.PullToRefresh.PullToRefreshListView;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.mitefen.store.R;
import com.mitefen.store.activity.base.AppStoreBaseActivity;
import com.mitefen.store.adapter.AchievementsAdapter;
import com.mitefen.store.data.Achievement;
import com.mitefen.store.request.BeginTimeListRequest;
import com.brivotec.bean.CommonJsonBean;
import com.brivotec.http.ApiCallbacks;
import com.brivotec.image.ImageOptions;
import com.unit.common.ui.ToastUtils;
import com.unit.common.util.ImageLoader;
import com.unit.common.ui.ToolbarStyler;

import java.util.ArrayList;
import java.util.List;

public class AchievementsRankActivity extends AppStoreBaseActivity {


    /**
     * These fields are package-visible because the generated AchievementsRankActivity$$ViewBinder
     * assigns them directly during ButterKnife.bind.
     */
    @Bind(R.id.iv_achievement_champion_avatar)
    ImageView ivChampionAvatar;
    @Bind(R.id.tv_achievement_champion_name)
    TextView tvChampionName;
    @Bind(R.id.tv_achievement_champion_title)
    TextView tvChampionTitle;
    @Bind(R.id.lv_achievements)
    PullToRefreshListView lvAchievements;
    @Bind(R.id.toolbar)
    Toolbar toolbar;


    /**
     * Holds the rows of all loaded pages; it is given to the adapter, changed only in showResult,
     * and each change is followed by notifyDataSetChanged.
     */
    List<Achievement> achievements = new ArrayList<>();
    AchievementsAdapter adapter;
    /**
     * Built on the first loadPage and reused afterwards, so its three callbacks are created once
     * and each page only updates its offset and limit.
     */
    BeginTimeListRequest request;

    /**
     * Marks where the next page to request starts, moving in steps of pageSize, e.g. 0, 20, 40 as
     * the user pulls up.
     */
    int offset = 0;
    int pageSize = 20;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_achievements_rank);
        ButterKnife.bind(this);

        initToolbar();

        adapter = new AchievementsAdapter(achievements);
        lvAchievements.setMode(PullToRefreshBase.Mode.BOTH);
        lvAchievements.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                offset = 0;
                loadPage();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // The offset moves forward before loading; if that page comes back empty or fails,
                // rollbackOffset undoes this step. For example, 20 becomes 40, and an empty reply
                // brings it back to 20.
                offset += pageSize;
                loadPage();
            }
        });
        lvAchievements.setAdapter(adapter);

        loadPage();

    }

    /**
     *	设置toolbar
     */
    private void initToolbar() {
        ToolbarStyler.apply(activity, toolbar, R.color.toolbar);
        toolbar.setTitle(R.string.achievement_rank);
        toolbar.setNavigationIcon(R.drawable.slt_back);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActivityCompat.finishAfterTransition(activity);
            }
        });
    }


    /**
     * 加载分页
     */
    private void loadPage() {
        if (request == null) {
            request = new BeginTimeListRequest(0,
                    new ApiCallbacks.ApiResponseListener() {
                        @Override
                        public void onResponse(CommonJsonBean result) {
                            hideLoading();
                            showResult(result);
                        }
                    },
                    new ApiCallbacks.ErrorCallback() {
                        @Override
                        public void onError(String error) {
                            // A failed request stops the pull indicator, marks load-more as failed
                            // and steps the offset back, so a retried pull up asks for the same
                            // page.
                            hideLoading();
                            if (lvAchievements.isRefreshing()) {
                                lvAchievements.loadMoreFailure();
                                lvAchievements.onRefreshComplete();
                            }
                            rollbackOffset();
                        }
                    },
                    new ApiCallbacks.ApiFinishListener() {
                        @Override
                        public void onFinish() {
                            hideLoading();
                            if (lvAchievements.isRefreshing()) {
                                lvAchievements.loadMoreFailure();
                                lvAchievements.onRefreshComplete();
                            }
                            rollbackOffset();
                        }
                    });
        }

        request.setBeginTime(0);
        request.setOffset(offset);
        request.setLimit(pageSize);
        request.execute();
        //如果不是下拉刷新,显示loading
        if (!lvAchievements.isRefreshing()) {
            showLoading();
        }
    }

    /**
     * Steps the offset back one page with a floor of zero: 40 becomes 20, and 0 would become -20,
     * which is raised to 0, so a failed first load stays on page one.
     */
    private void rollbackOffset() {
        offset -= pageSize;
        if (offset < 0){
            offset = 0;
        }
    }

    /**
     * 显示数据
     * @param result
     */
    private void showResult(CommonJsonBean result) {
        // Results that arrive after the screen has started finishing are dropped without touching
        // the list or the views.
        if (isFinishing()) {
            return;
        }

        // The pull indicator is closed before the outcome is examined, so it ends on success, on
        // an empty page and on a parse error alike.
        if (lvAchievements.isRefreshing()){
            lvAchievements.onRefreshComplete();
        }

        if (result.isSuccess()) {
            String responseStr = result.getResponse();
            // An empty body counts as the end of the data: the footer shows no more data and the
            // offset returns to the last loaded page.
            if (TextUtils.isEmpty(responseStr)) {
                lvAchievements.noMoreData();
                rollbackOffset();
            } else {
                try {
                    List<Achievement> pagedList = new Gson().fromJson(responseStr, new TypeToken<List<Achievement>>(){}.getType());
                    if (pagedList == null || pagedList.isEmpty()) {
                        lvAchievements.noMoreData();
                        rollbackOffset();
                    } else {
                        // On the first page the old rows are dropped, so a pull down replaces the
                        // list instead of appending to it.
                        if (offset == 0){// 第一页
                            achievements.clear();
                        }
                        achievements.addAll(pagedList);
                        adapter.notifyDataSetChanged();
                        // This runs after every appended page, but it reads element 0, so only a
                        // first-page load can change the champion shown.
                        showChampion();
                    }
                } catch (JsonSyntaxException e) {
                    // Malformed JSON is logged and the list kept; the offset steps back, so the next
                    // pull asks for this page again.
                    e.printStackTrace();
                    rollbackOffset();
                }
            }
        } else {
            // When the server reports failure, the footer shows a load failure and the server's
            // message is toasted.
            lvAchievements.loadMoreFailure();
            ToastUtils.show(this, result.getMsg());
        }
    }

    /**
     * 显示冠军
     */
    private void showChampion() {
        // The top entry of the ranking is the champion; with no rows, the header keeps its
        // previous content.
        if (achievements != null && !achievements.isEmpty()) {
            Achievement champion = achievements.get(0);

            tvChampionName.setText(champion.getName());
            tvChampionTitle.setText(champion.getTitle());

            ImageLoader imageLoader = ImageLoader.getInstance(AchievementsRankActivity.this);
            imageLoader.configDefaultLoadingImage(R.drawable.icon_head_default);
            imageLoader.configDefaultLoadFailedImage(R.drawable.icon_head_default);
            imageLoader.display(ivChampionAvatar, champion.getAvatarUrl(), new ImageOptions());

        }

    }
}
