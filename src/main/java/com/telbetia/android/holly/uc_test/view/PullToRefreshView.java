package com.telbetia.android.holly.uc_test.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.telbetia.android.holly.uc_test.R;

/**
 * Pull down to refresh (in the chat, file, task and notice lists: pulling loads the older page).
 * Pulling the content down from its top shows 下拉刷新, far enough 松开刷新; letting go there shows
 * 正在刷新... and calls the OnHeaderRefreshListener, and the header stays until the screen calls
 * onHeaderRefreshComplete. Once the screen calls onHeaderRefreshCompleteNoPull (nothing older is
 * left), a pull only shows the prompt (setPrompty) and refreshes nothing.
 */
public class PullToRefreshView extends SimplePullToRefreshView {

    public interface OnHeaderRefreshListener {
        void onHeaderRefresh(PullToRefreshView view);
    }

    private final ProgressBar pb_refreshing;
    private final TextView tv_state;
    private final TextView tv_lastUpdated;
    private OnHeaderRefreshListener onHeaderRefreshListener;
    private boolean refreshing;
    private boolean canRefresh = true;
    private String prompty = "没有更多了";

    public PullToRefreshView(Context context) {
        this(context, null);
    }

    public PullToRefreshView(Context context, AttributeSet attrs) {
        super(context, attrs);
        View header = LayoutInflater.from(context).inflate(R.layout.view_pull_to_refresh_header, this, false);
        pb_refreshing = (ProgressBar) header.findViewById(R.id.pb_pullToRefreshHeader);
        tv_state = (TextView) header.findViewById(R.id.tv_state_pullToRefreshHeader);
        tv_lastUpdated = (TextView) header.findViewById(R.id.tv_lastUpdated_pullToRefreshHeader);
        setHeaderView(header);
    }

    public void setOnHeaderRefreshListener(OnHeaderRefreshListener onHeaderRefreshListener) {
        this.onHeaderRefreshListener = onHeaderRefreshListener;
    }

    /**
     * The line under the state: when the list was last updated.
     */
    public void setLastUpdated(CharSequence lastUpdated) {
        tv_lastUpdated.setText(lastUpdated);
        tv_lastUpdated.setVisibility(TextUtils.isEmpty(lastUpdated) ? View.GONE : View.VISIBLE);
    }

    /**
     * What a pull shows once there is nothing more to load.
     */
    public void setPrompty(String prompty) {
        this.prompty = prompty;
    }

    /**
     * The refresh is over: the header goes out of sight and the next pull refreshes again.
     */
    public void onHeaderRefreshComplete() {
        refreshing = false;
        canRefresh = true;
        pb_refreshing.setVisibility(View.GONE);
        setHeaderTopMargin(-getHeaderHeight());
    }

    /**
     * As onHeaderRefreshComplete(), with the time of this update.
     */
    public void onHeaderRefreshComplete(CharSequence lastUpdated) {
        setLastUpdated(lastUpdated);
        onHeaderRefreshComplete();
    }

    /**
     * The refresh is over and there is nothing more to load: later pulls only show the prompt.
     */
    public void onHeaderRefreshCompleteNoPull() {
        onHeaderRefreshComplete();
        canRefresh = false;
    }

    @Override
    protected boolean canPull() {
        return !refreshing && super.canPull();
    }

    @Override
    protected void onPull(int topMargin) {
        if (!canRefresh) {
            tv_state.setText(prompty);
        } else {
            tv_state.setText(topMargin >= 0 ? "松开刷新" : "下拉刷新");
        }
    }

    @Override
    protected void onRelease(int topMargin) {
        if (!canRefresh || topMargin < 0) {
            super.onRelease(topMargin);
            return;
        }
        refreshing = true;
        setHeaderTopMargin(0);
        tv_state.setText("正在刷新...");
        pb_refreshing.setVisibility(View.VISIBLE);
        if (onHeaderRefreshListener != null) {
            onHeaderRefreshListener.onHeaderRefresh(this);
        }
    }
}
