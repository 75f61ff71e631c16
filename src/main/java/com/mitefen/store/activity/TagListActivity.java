/*
 * Lets the user pick style tags, shown in groups under sticky headers, and returns them to the
 * caller. onCreate reads preselected tags from "TAGS_DATA", builds the views, and then shows tag
 * groups from the cache or from a POST request whose successful reply is cached. renderTags parses
 * the groups and copies the preselected tags' selected flags onto the matching entries. Tapping a
 * tag toggles it in selectedTags. The complete menu returns them as "DATA" with RESULT_OK, or
 * shakes the list when none are picked.
 */
package com.mitefen.store.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;

import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.mitefen.store.R;
import com.mitefen.store.request.NoParamRequest;
import com.mitefen.store.activity.base.AppStoreBaseActivity;
import com.brivotec.adapter.StyleGridAdapter;
import com.brivotec.http.ApiCallbacks;
import com.brivotec.bean.CommonJsonBean;
import com.brivotec.bean.StyleBean;
import com.brivotec.bean.TagGroupBean;
import com.brivotec.util.cache.CacheHelper;
import com.unit.common.util.Logger;
import com.unit.common.ui.ToastUtils;
import com.unit.common.ui.ToolbarStyler;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import se.emilsjolander.stickylistheaders.StickyListHeadersListView;

public class TagListActivity extends AppStoreBaseActivity {

    private Toolbar toolbar;

    private StyleGridAdapter tagAdapter;
    private List<TagGroupBean> tagGroups = new ArrayList<>();
    /**
     * Kept as an ArrayList because putParcelableArrayListExtra requires one.
     */
    private ArrayList<StyleBean> selectedTags = new ArrayList<>();

    /**
     * Null when the caller sent no "TAGS_DATA" extra; renderTags then marks nothing.
     */
    private List<StyleBean> initialTags;
    private NoParamRequest tagRequest;

    CacheHelper tagCache;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        tagCache = CacheHelper.getInstance(this);

        initialTags = getIntent().getParcelableArrayListExtra("TAGS_DATA");

        setContentView(R.layout.activity_tag_list);

        initViews();
        tagRequest = new NoParamRequest(
                new ApiCallbacks.ApiResponseListener() {

                    @Override
                    public void onResponse(CommonJsonBean jsonBean) {
                        int code = jsonBean.getCode();
                        String response = jsonBean.getResponse();

                        // Only code 1 renders and caches the raw reply; other codes show the
                        // server message and leave the list empty.
                        if (code == 1) {
                            renderTags(response);
                            tagCache.put(TAG_CHACHE_KEY, response, 864000);
                        } else {
                            ToastUtils.show(TagListActivity.this.activity, jsonBean.getMsg());
                        }
                    }
                },
                new ApiCallbacks.ErrorCallback() {
                    @Override
                    public void onError(String errorMsg) {
                        ToastUtils.show(getContext(), errorMsg);
                    }
                },
                new ApiCallbacks.ApiFinishListener() {
                    @Override
                    public void onFinish() {
                        ToastUtils.show(getContext(), "没有登录");
                    }
                },
                com.lidroid.xutils.http.client.HttpRequest.HttpMethod.POST);

        // A non-empty cached reply is rendered at once with no request; a missing or empty one
        // triggers the network load.
        String jsonCache = tagCache.get(TAG_CHACHE_KEY);
        if (TextUtils.isEmpty(jsonCache)) {
            tagRequest.execute();
        } else {
            renderTags(jsonCache);
        }
    }

    private void renderTags(String json) {
        Gson gson = new Gson();
        List<TagGroupBean> tagGroupBeans = gson.fromJson(json, tagListType);
        tagGroups.addAll(tagGroupBeans);

        if (initialTags != null) {

            // Each passed-in tag goes into selectedTags, and in every group the matching child
            // takes its selected flag; contains and indexOf match through StyleBean.equals.
            for (StyleBean tag : initialTags) {
                selectedTags.add(tag);

                for (int i = 0; i < tagGroups.size(); i++) {
                    List<StyleBean> styles = tagGroups.get(i).getChildren();

                    if (styles.contains(tag)) {
                        StyleBean style = styles.get(styles.indexOf(tag));
                        style.setSelected(tag.isSelected());
                    }
                }
            }
        }
        tagAdapter.notifyDataSetChanged();
    }

    /**
     * TypeToken keeps the generic list type so Gson can build TagGroupBean elements.
     */
    final Type tagListType = new TypeToken<ArrayList<TagGroupBean>>() {
    }.getType();

    @Override
    public void initViews() {

        toolbar = findView(R.id.toolbar);
        toolbar.setTitle(R.string.tag_setting);

        StickyListHeadersListView tagList = findView(R.id.lv_work_tags);

        tagAdapter = new StyleGridAdapter(activity, tagGroups, new StyleGridAdapter.OnStyleClickListener() {
            @Override
            public void onItemClick(View v, StyleBean bean) {
                // The list is updated from the old flag before the flag is flipped, so after the
                // tap the flag and background show the new state.
                if (bean.isSelected()) {
                    selectedTags.remove(bean);
                    v.setBackgroundColor(Color.WHITE);
                } else {
                    selectedTags.add(bean);
                    v.setBackgroundResource(R.color.text_selected);
                }
                bean.setSelected(!bean.isSelected());
            }

        });
        tagList.setAdapter(tagAdapter);

        ToolbarStyler.apply(activity, toolbar, R.color.toolbar);
        toolbar.setNavigationIcon(R.drawable.icon_back);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        MenuItem menuItem = toolbar.getMenu().add(R.string.complete)
                .setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
                    @Override
                    public boolean onMenuItemClick(MenuItem menuItem) {
                        // With nothing picked, the list shakes for 1000 ms and the screen stays
                        // open.
                        if (selectedTags.size() < 1) {
                            YoYo.with(Techniques.Shake).duration(1000).interpolate(new AccelerateDecelerateInterpolator()).playOn(tagList);
                        } else {
                            Intent intent = new Intent();
                            Logger.debug(">>>>", "selectTags.size() = " + selectedTags.size());
                            intent.putParcelableArrayListExtra("DATA", selectedTags);
                            setResult(Activity.RESULT_OK, intent);
                            finish();
                        }
                        return false;
                    }
                });
        // setShowAsAction only exists from Honeycomb on, so older API levels skip it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            menuItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);
        }


    }

    @SuppressWarnings("unchecked")
    private <T extends View> T findView(int id) {
        return (T) findViewById(id);
    }

    final static String TAG_CHACHE_KEY = "tags_cache";
}
