// Stand-in for the PullToRefresh fork com.eklett.PullToRefresh (not served by any registry): a
// vertical layout holding a refreshable view between a header and a footer line of status text.
package com.eklett.PullToRefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A refresh starts from a pull-down gesture at the top (mode START or BOTH), a pull-up gesture at
 * the end (mode END or BOTH), or from code: setRefreshing() for a pull-down refresh and loadMore()
 * for a pull-up one. The listener is called at once; the refresh lasts until onRefreshComplete().
 * noMoreData() stops pull-ups (and says so in the footer) until the next pull-down refresh;
 * loadMoreFailure() shows a footer that repeats the last refresh when tapped. Views added to this
 * layout after construction (its XML children) go into the refreshable view.
 */
public abstract class PullToRefreshBase<T extends View> extends LinearLayout {

    public enum Mode {
        PULL_FROM_START, PULL_FROM_END, BOTH;

        boolean allowsStart() {
            return this != PULL_FROM_END;
        }

        boolean allowsEnd() {
            return this != PULL_FROM_START;
        }
    }

    public interface OnRefreshListener<V extends View> {
        void onRefresh(PullToRefreshBase<V> refreshView);
    }

    public interface OnRefreshListener2<V extends View> {
        void onPullDownToRefresh(PullToRefreshBase<V> refreshView);

        void onPullUpToRefresh(PullToRefreshBase<V> refreshView);
    }

    private static final float PULL_DISTANCE_DP = 64f;

    private final T refreshableView;
    private final TextView headerView;
    private final TextView footerView;
    private boolean constructed;
    private Mode mode = Mode.PULL_FROM_START;
    private OnRefreshListener<T> onRefreshListener;
    private OnRefreshListener2<T> onRefreshListener2;
    private boolean refreshing;
    private boolean lastFromStart = true;
    private boolean noMoreData;
    private boolean loadFailed;
    /** 1 while pulling down, -1 while pulling up, 0 otherwise. */
    private int dragDirection;
    private boolean dragArmed;
    private float touchStartY;

    public PullToRefreshBase(Context context) {
        this(context, null);
    }

    /**
     * The mode always starts as PULL_FROM_START because no ptrMode or other ptr attribute is read
     * from the XML here, unlike the library, which takes the mode from its XML attributes.
     */
    public PullToRefreshBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        refreshableView = createRefreshableView(context, attrs);
        // The refreshable view was built from the same attributes: it keeps the padding, this
        // layout keeps the background, id and visibility.
        setPadding(0, 0, 0, 0);
        refreshableView.setBackgroundDrawable(null);
        refreshableView.setVisibility(VISIBLE);
        headerView = createStatusView(context);
        footerView = createStatusView(context);
        footerView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (loadFailed) {
                    startRefresh(lastFromStart);
                }
            }
        });
        super.addView(headerView, -1, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        super.addView(refreshableView, -1, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1f));
        super.addView(footerView, -1, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        constructed = true;
    }

    /** Builds the inner view; called once from the constructor. */
    protected abstract T createRefreshableView(Context context, AttributeSet attrs);

    /** Whether the inner view shows its very start, so a pull-down may begin. */
    protected abstract boolean isReadyForPullStart();

    /** Whether the inner view shows its very end, so a pull-up may begin. */
    protected abstract boolean isReadyForPullEnd();

    private static TextView createStatusView(Context context) {
        TextView view = new TextView(context);
        int padding = (int) (12 * context.getResources().getDisplayMetrics().density);
        view.setPadding(padding, padding, padding, padding);
        view.setGravity(Gravity.CENTER);
        view.setVisibility(GONE);
        return view;
    }

    /**
     * When the refreshable view is not a ViewGroup, the child is added to this layout beside the
     * header and footer, whereas the library throws UnsupportedOperationException in that case.
     */
    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        if (constructed && refreshableView instanceof ViewGroup) {
            ((ViewGroup) refreshableView).addView(child, index, params);
        } else {
            super.addView(child, index, params);
        }
    }

    public final T getRefreshableView() {
        return refreshableView;
    }

    public void setMode(Mode mode) {
        this.mode = mode;
    }

    /** Replaces any OnRefreshListener2; it is called for pulls in both directions. */
    public void setOnRefreshListener(OnRefreshListener<T> listener) {
        onRefreshListener = listener;
        onRefreshListener2 = null;
    }

    /** Replaces any OnRefreshListener. */
    public void setOnRefreshListener(OnRefreshListener2<T> listener) {
        onRefreshListener2 = listener;
        onRefreshListener = null;
    }

    public boolean isRefreshing() {
        return refreshing;
    }

    /** Starts a pull-down refresh from code, whatever the mode; nothing happens while refreshing. */
    public void setRefreshing() {
        startRefresh(true);
    }

    /**
     * Starts a pull-up refresh as the gesture would: only in mode END or BOTH, not while
     * refreshing and not after noMoreData().
     */
    public void loadMore() {
        if (mode.allowsEnd() && !noMoreData) {
            startRefresh(false);
        }
    }

    public void onRefreshComplete() {
        refreshing = false;
        updateStatusViews();
    }

    /** No further pages: pull-ups stop until the next pull-down refresh. */
    public void noMoreData() {
        noMoreData = true;
        loadFailed = false;
        updateStatusViews();
    }

    /** The last refresh failed: the footer offers to repeat it. */
    public void loadMoreFailure() {
        loadFailed = true;
        updateStatusViews();
    }

    private void startRefresh(boolean fromStart) {
        if (refreshing) {
            return;
        }
        refreshing = true;
        lastFromStart = fromStart;
        loadFailed = false;
        if (fromStart) {
            noMoreData = false;
        }
        updateStatusViews();
        if (onRefreshListener != null) {
            onRefreshListener.onRefresh(this);
        } else if (onRefreshListener2 != null) {
            if (fromStart) {
                onRefreshListener2.onPullDownToRefresh(this);
            } else {
                onRefreshListener2.onPullUpToRefresh(this);
            }
        }
    }

    /**
     * The content never moves with the finger here: a pull only shows, changes or hides a line of
     * header or footer text. The library instead scrolls a loading layout into view as the user
     * pulls.
     */
    private void updateStatusViews() {
        String header = null;
        String footer = null;
        if (refreshing) {
            if (lastFromStart) {
                header = "正在刷新…";
            } else {
                footer = "正在加载…";
            }
        } else if (dragDirection > 0) {
            header = dragArmed ? "松开刷新" : "下拉刷新";
        } else if (dragDirection < 0) {
            footer = dragArmed ? "松开加载更多" : "上拉加载更多";
        }
        if (footer == null && !refreshing) {
            if (loadFailed) {
                footer = "加载失败，点击重试";
            } else if (noMoreData) {
                footer = "没有更多数据了";
            }
        }
        show(headerView, header);
        show(footerView, footer);
    }

    private static void show(TextView view, String text) {
        view.setText(text);
        view.setVisibility(text == null ? GONE : VISIBLE);
    }

    /**
     * Called by subclasses when the user has scrolled their view to its end; after a failure the
     * footer's retry is left to the user.
     */
    protected void onScrolledToEnd() {
        if (!loadFailed) {
            loadMore();
        }
    }

    /** The direction a move of dy may start a pull in, or 0. */
    private int pullDirection(float dy) {
        if (refreshing || Math.abs(dy) <= ViewConfiguration.get(getContext()).getScaledTouchSlop()) {
            return 0;
        }
        if (dy > 0 && mode.allowsStart() && isReadyForPullStart()) {
            return 1;
        }
        if (dy < 0 && mode.allowsEnd() && !noMoreData && isReadyForPullEnd()) {
            return -1;
        }
        return 0;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                touchStartY = event.getY();
                dragDirection = 0;
                break;
            case MotionEvent.ACTION_MOVE:
                if (dragDirection == 0) {
                    dragDirection = pullDirection(event.getY() - touchStartY);
                }
                break;
            default:
                break;
        }
        return dragDirection != 0;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                touchStartY = event.getY();
                dragDirection = 0;
                return true;
            case MotionEvent.ACTION_MOVE:
                float dy = event.getY() - touchStartY;
                if (dragDirection == 0) {
                    dragDirection = pullDirection(dy);
                }
                if (dragDirection != 0) {
                    float needed = PULL_DISTANCE_DP * getResources().getDisplayMetrics().density;
                    dragArmed = dy * dragDirection >= needed;
                    updateStatusViews();
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                int direction = dragDirection;
                boolean armed = dragArmed && event.getActionMasked() == MotionEvent.ACTION_UP;
                dragDirection = 0;
                dragArmed = false;
                updateStatusViews();
                if (armed) {
                    startRefresh(direction > 0);
                }
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }
}
