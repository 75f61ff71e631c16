/*
 * Loads one appointment's comments and shows them in a list. onCreate sends a GET through
 * CommentsRequest. A successful reply's response text goes to showComments, which parses it with
 * org.json and Gson into the comments list. That same list backs CommentAdapter, so the list is
 * refilled in place and the adapter notified instead of being replaced.
 */
package com.mitefen.store.activity;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.annotations.SerializedName;
import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.http.client.HttpRequest;
import com.mitefen.store.R;
import com.mitefen.store.activity.base.AppStoreBaseActivity;
import com.mitefen.store.appointment.ApiUrls;
import com.brivotec.bean.CommonJsonBean;
import com.brivotec.http.ApiCallbacks;
import com.brivotec.http.ApiRequest;
import com.unit.common.ui.ToastUtils;
import com.unit.common.ui.ToolbarStyler;
import com.unit.common.util.DateFormatUtil;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * The customer's evaluation of one appointment (extra "appoint" = the appointment id), read-only.
 * The server answers with {"comments": [{comment_id, content, star, user_name, created_at}]},
 * star from 1 to 5 and created_at in seconds.
 */
public class EvaluationActivity extends AppStoreBaseActivity {

    /**
     * The only data the adapter reads. It is final and changed only by clear and addAll, so the
     * adapter always sees the same instance.
     */
    private final List<Comment> comments = new ArrayList<>();
    private CommentAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_evaluation);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        ToolbarStyler.apply(this, toolbar, R.color.toolbar);
        toolbar.setTitle(R.string.title_evaluation);
        toolbar.setNavigationIcon(R.drawable.slt_back);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        ListView listView = (ListView) findViewById(R.id.lv_evaluation);
        // The empty view shows while the list has no rows, including after a failed parse.
        listView.setEmptyView(findViewById(R.id.tv_evaluation_empty));
        adapter = new CommentAdapter();
        listView.setAdapter(adapter);

        showLoading();
        // A missing "appoint" extra sends a null id.
        new CommentsRequest(getIntent().getStringExtra("appoint"),
                new ApiCallbacks.ApiResponseListener() {
                    @Override
                    public void onResponse(CommonJsonBean result) {
                        hideLoading();
                        // A reply that arrives after the screen has begun finishing is dropped,
                        // after the loading state is hidden.
                        if (isFinishing()) return;
                        if (result.isSuccess()) {
                            showComments(result.getResponse());
                        } else if (!TextUtils.isEmpty(result.getMsg())) {
                            ToastUtils.show(activity, result.getMsg());
                        }
                    }
                },
                new ApiCallbacks.ErrorCallback() {
                    @Override
                    public void onError(String error) {
                        hideLoading();
                        if (!isFinishing()) {
                            // Network errors show a fixed message rather than the error text.
                            ToastUtils.show(activity, R.string.error_network);
                        }
                    }
                },
                new ApiCallbacks.ApiFinishListener() {
                    @Override
                    public void onFinish() {
                        // This path hides the loading state and shows the not-signed-in message.
                        hideLoading();
                        ToastUtils.show(activity, R.string.not_login);
                    }
                }).execute();
    }

    private void showComments(String response) {
        List<Comment> list = null;
        try {
            // optString gives "" when "comments" is missing; Gson then yields null, so the list
            // ends up empty.
            String json = new JSONObject(response).optString("comments");
            list = new Gson().fromJson(json, new TypeToken<List<Comment>>() {
            }.getType());
        } catch (JSONException | JsonSyntaxException e) {
            e.printStackTrace();
        }
        // The list is cleared even when parsing failed, so a bad reply leaves an empty list with
        // the empty view.
        comments.clear();
        if (list != null) {
            comments.addAll(list);
        }
        adapter.notifyDataSetChanged();
    }

    /** GET appointCommentsUrl with appoint_id. */
    static class CommentsRequest extends ApiRequest<String> {

        CommentsRequest(String appointId, ApiCallbacks.ApiResponseListener responseListener,
                        ApiCallbacks.ErrorCallback errorCallback, ApiCallbacks.ApiFinishListener finishListener) {
            // The appointment id is passed to the base request as its parameter value, together
            // with the GET method.
            super(appointId, responseListener, errorCallback, finishListener, HttpRequest.HttpMethod.GET);
        }

        @Override
        public void addParams(String appointId) {
            // Sent under the server's parameter name "appoint_id".
            addParam("appoint_id", appointId);
        }

        @Override
        protected String getUrl() {
            return ApiUrls.appointCommentsUrl;
        }
    }

    /**
     * Filled by Gson by field name. Absent keys leave the strings null and star or createdAt at 0.
     */
    static class Comment {
        @SerializedName("comment_id")
        String commentId;
        @SerializedName("content")
        String content;
        @SerializedName("star")
        int star;
        @SerializedName("user_name")
        String userName;
        @SerializedName("created_at")
        long createdAt;
    }

    class CommentAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return comments.size();
        }

        @Override
        public Object getItem(int position) {
            return comments.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Rows have no stable id, so the position serves as one.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Reuses a recycled row and inflates only when none is given.
            if (convertView == null) {
                convertView = getLayoutInflater().inflate(R.layout.item_evaluation, parent, false);
            }
            // Fills the row from this comment. star goes to the rating bar as-is, so 0 stars shows
            // for a missing value. createdAt is in seconds and is multiplied by 1000 to get
            // milliseconds, so 60 becomes 60000.
            Comment comment = comments.get(position);
            ((TextView) convertView.findViewById(R.id.tv_evaluation_user)).setText(comment.userName);
            ((RatingBar) convertView.findViewById(R.id.rb_evaluation_star)).setRating(comment.star);
            ((TextView) convertView.findViewById(R.id.tv_evaluation_content)).setText(comment.content);
            ((TextView) convertView.findViewById(R.id.tv_evaluation_time))
                    .setText(DateFormatUtil.format(comment.createdAt * 1000L, "yyyy-MM-dd HH:mm"));
            return convertView;
        }
    }
}
