package com.andview.refreshview;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

/**
 * A small stand-in for XRefreshView (com.andview.refreshview), written from the app's calls only
 * (the CRM, contract, log and project lists); it is not that library's code.
 *
 * A container around one content view (the list given in the layout). Pulling the content down
 * from its top, or startRefresh(), refreshes: a header shows and the listener's onRefresh runs
 * until stopRefresh. Load more, once setPullLoadEnable(true): reaching the end of a list that
 * holds rows (when auto load more is on, as it is unless turned off), or pulling up from the
 * content's end, runs the listener's onLoadMore with a footer showing until stopLoadMore.
 * setLoadComplete(true) says there is no more to load (no more onLoadMore until
 * setLoadComplete(false)); the footer then says so, unless enablePullUpWhenLoadCompleted(false).
 * The empty view set by setEmptyView takes the content's place while enableEmptyView(true) holds,
 * and can be pulled down to refresh too.
 */
public class XRefreshView extends LinearLayout {

    private final TextView headerView;
    private final TextView footerView;
    private final int touchSlop;
    private final int pullDistance;

    private View contentView;
    private View emptyView;
    private boolean emptyViewEnabled;
    private SimpleXRefreshListener listener;
    private AbsListView.OnScrollListener absListViewScrollListener;

    private boolean pullLoadEnable;
    private boolean autoLoadMore = true;
    private boolean pullUpWhenLoadCompleted = true;
    private int pinnedTime;
    private boolean refreshing;
    private boolean loadingMore;
    private boolean loadComplete;

    private float downX;
    private float downY;
    /**
     * 1 while the content is pulled down, -1 while pulled up, 0 otherwise.
     */
    private int dragDirection;

    public XRefreshView(Context context) {
        this(context, null);
    }

    public XRefreshView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        pullDistance = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 50,
                getResources().getDisplayMetrics());
        headerView = stateView(context);
        footerView = stateView(context);
    }

    private static TextView stateView(Context context) {
        TextView view = new TextView(context);
        view.setGravity(Gravity.CENTER);
        view.setTextColor(Color.parseColor("#666666"));
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12,
                context.getResources().getDisplayMetrics());
        view.setPadding(padding, padding, padding, padding);
        view.setVisibility(GONE);
        return view;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        if (getChildCount() > 0) {
            setContentView(getChildAt(0));
        }
        addView(headerView, 0, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        addView(footerView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    private void setContentView(View view) {
        contentView = view;
        view.setLayoutParams(new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        if (view instanceof AbsListView) {
            ((AbsListView) view).setOnScrollListener(new AbsListView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(AbsListView view, int scrollState) {
                    if (absListViewScrollListener != null) {
                        absListViewScrollListener.onScrollStateChanged(view, scrollState);
                    }
                }

                @Override
                public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                    if (absListViewScrollListener != null) {
                        absListViewScrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
                    }
                    if (autoLoadMore && totalItemCount > 0 && firstVisibleItem + visibleItemCount >= totalItemCount
                            && hasRows(view, totalItemCount)) {
                        startLoadMore();
                    }
                }
            });
        }
    }

    /**
     * Whether the list holds rows besides its header and footer views.
     */
    private static boolean hasRows(AbsListView view, int totalItemCount) {
        if (view instanceof ListView) {
            ListView listView = (ListView) view;
            return totalItemCount > listView.getHeaderViewsCount() + listView.getFooterViewsCount();
        }
        return true;
    }

    public void setXRefreshViewListener(SimpleXRefreshListener listener) {
        this.listener = listener;
    }

    public void setOnAbsListViewScrollListener(AbsListView.OnScrollListener listener) {
        this.absListViewScrollListener = listener;
    }

    public void setPullLoadEnable(boolean enable) {
        this.pullLoadEnable = enable;
        updateFooter();
    }

    public void setAutoLoadMore(boolean autoLoadMore) {
        this.autoLoadMore = autoLoadMore;
    }

    public void enablePullUpWhenLoadCompleted(boolean enable) {
        this.pullUpWhenLoadCompleted = enable;
        updateFooter();
    }

    /**
     * How long, in milliseconds, the header stays after a refresh ends.
     */
    public void setPinnedTime(int pinnedTime) {
        this.pinnedTime = pinnedTime;
    }

    /**
     * Horizontal drags always go to the content: only vertical ones pull this view.
     */
    public void setMoveForHorizontal(boolean moveForHorizontal) {
    }

    public void setEmptyView(View view) {
        if (emptyView != null) {
            removeView(emptyView);
        }
        emptyView = view;
        addView(view, indexOfChild(footerView), new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        enableEmptyView(emptyViewEnabled);
    }

    /**
     * Shows the empty view in the content's place, or the content again.
     */
    public void enableEmptyView(boolean enable) {
        emptyViewEnabled = enable;
        boolean showEmpty = enable && emptyView != null;
        if (emptyView != null) {
            emptyView.setVisibility(showEmpty ? VISIBLE : GONE);
        }
        if (contentView != null) {
            contentView.setVisibility(showEmpty ? GONE : VISIBLE);
        }
        updateFooter();
    }

    public void startRefresh() {
        refresh(false);
    }

    private void refresh(boolean isPullDown) {
        if (refreshing || listener == null) {
            return;
        }
        refreshing = true;
        showHeader("正在刷新...");
        listener.onRefresh(isPullDown);
    }

    public void stopRefresh() {
        if (!refreshing) {
            return;
        }
        refreshing = false;
        if (pinnedTime > 0) {
            showHeader("刷新完成");
            postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (!refreshing) {
                        headerView.setVisibility(GONE);
                    }
                }
            }, pinnedTime);
        } else {
            headerView.setVisibility(GONE);
        }
    }

    private void startLoadMore() {
        if (!pullLoadEnable || loadingMore || refreshing || loadComplete || listener == null || isEmptyViewShown()) {
            return;
        }
        loadingMore = true;
        updateFooter();
        listener.onLoadMore(false);
    }

    public void stopLoadMore() {
        loadingMore = false;
        updateFooter();
    }

    /**
     * Whether all there is has been loaded; ends a load in progress.
     */
    public void setLoadComplete(boolean complete) {
        loadComplete = complete;
        loadingMore = false;
        updateFooter();
    }

    private boolean isEmptyViewShown() {
        return emptyView != null && emptyViewEnabled;
    }

    private void updateFooter() {
        if (pullLoadEnable && loadingMore) {
            footerView.setText("正在加载...");
            footerView.setVisibility(VISIBLE);
        } else if (pullLoadEnable && loadComplete && pullUpWhenLoadCompleted && !isEmptyViewShown()) {
            footerView.setText("没有更多数据了");
            footerView.setVisibility(VISIBLE);
        } else {
            footerView.setVisibility(GONE);
        }
    }

    private void showHeader(String text) {
        headerView.setText(text);
        headerView.setVisibility(VISIBLE);
    }

    private View pulledView() {
        return isEmptyViewShown() ? emptyView : contentView;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        View target = pulledView();
        if (target == null || listener == null) {
            return false;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                dragDirection = 0;
                break;
            case MotionEvent.ACTION_MOVE:
                float dy = ev.getY() - downY;
                if (Math.abs(dy) > touchSlop && Math.abs(dy) > Math.abs(ev.getX() - downX)) {
                    if (dy > 0 && !refreshing && !target.canScrollVertically(-1)) {
                        dragDirection = 1;
                    } else if (dy < 0 && pullLoadEnable && !loadingMore && !refreshing && !loadComplete
                            && !isEmptyViewShown() && !target.canScrollVertically(1)) {
                        dragDirection = -1;
                    }
                }
                break;
            default:
                break;
        }
        return dragDirection != 0;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        View target = pulledView();
        if (target == null || listener == null) {
            return super.onTouchEvent(ev);
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Reached only when no child takes the touch, e.g. a plain empty view.
                downX = ev.getX();
                downY = ev.getY();
                dragDirection = 0;
                return true;
            case MotionEvent.ACTION_MOVE:
                if (dragDirection == 0) {
                    onInterceptTouchEvent(ev);
                }
                if (dragDirection != 0) {
                    float pulled = Math.max(0, (ev.getY() - downY) * dragDirection) / 2;
                    target.setTranslationY(pulled * dragDirection);
                    if (dragDirection == 1) {
                        showHeader(pulled > pullDistance ? "松开刷新" : "下拉刷新");
                    }
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (dragDirection != 0) {
                    float pulled = Math.max(0, (ev.getY() - downY) * dragDirection) / 2;
                    target.setTranslationY(0);
                    boolean far = ev.getActionMasked() == MotionEvent.ACTION_UP && pulled > pullDistance;
                    if (dragDirection == 1) {
                        if (far) {
                            refresh(true);
                        } else {
                            headerView.setVisibility(GONE);
                        }
                    } else if (far) {
                        startLoadMore();
                    }
                    dragDirection = 0;
                }
                return true;
            default:
                return super.onTouchEvent(ev);
        }
    }

    /**
     * Told when a refresh or a load of more starts; the app overrides what it needs.
     */
    public static class SimpleXRefreshListener {

        /**
         * isPullDown: true when the user pulled, false when startRefresh was called.
         */
        public void onRefresh(boolean isPullDown) {
        }

        /**
         * isSilence: true when more is loaded without the footer showing; always false here.
         */
        public void onLoadMore(boolean isSilence) {
        }
    }
}
