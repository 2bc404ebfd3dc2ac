package com.chad.library.adapter.base;

import android.animation.Animator;
import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.chad.library.adapter.base.animation.BaseAnimation;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * A small stand-in for BaseRecyclerViewAdapterHelper 2.x's BaseQuickAdapter, written from the
 * app's calls only (the test/adapter classes and the screens that use them); it is not that
 * library's code.
 *
 * A RecyclerView adapter over a list of items: each row is inflated from one layout and filled by
 * the subclass's convert(holder, item). The list handed in is the one the adapter shows (getData),
 * so callers may change it and notify. A click on a row goes to the OnItemClickListener with the
 * item's index in the data.
 *
 * Load more: once a RequestLoadMoreListener is set and the list is not empty, a footer row follows
 * the items; when it comes into view the listener is asked for the next page. The caller then ends
 * the request with loadMoreComplete (more may follow: asked again when the footer shows),
 * loadMoreFail (the footer offers a retry on a tap) or loadMoreEnd (no more: the footer goes).
 * setNewData starts over.
 */
public abstract class BaseQuickAdapter<T, K extends BaseViewHolder> extends RecyclerView.Adapter<K> {

    private static final int LOAD_MORE_VIEW = 0x00000222;

    private static final int STATUS_DEFAULT = 1;
    private static final int STATUS_LOADING = 2;
    private static final int STATUS_FAIL = 3;
    private static final int STATUS_END = 4;

    protected Context mContext;
    protected int mLayoutResId;
    protected LayoutInflater mLayoutInflater;
    protected List<T> mData;

    private OnItemClickListener mOnItemClickListener;
    private RequestLoadMoreListener mRequestLoadMoreListener;
    private RecyclerView mRecyclerView;
    private int mLoadMoreStatus = STATUS_DEFAULT;

    private BaseAnimation mLoadAnimation;
    private int mLastAnimatedPosition = -1;

    public BaseQuickAdapter(int layoutResId, List<T> data) {
        this.mLayoutResId = layoutResId;
        this.mData = data == null ? new ArrayList<T>() : data;
    }

    /**
     * Fills one row's views from its item.
     */
    protected abstract void convert(K helper, T item);

    public List<T> getData() {
        return mData;
    }

    /**
     * Shows data in place of the current items and makes load more ready again.
     */
    public void setNewData(List<T> data) {
        mData = data == null ? new ArrayList<T>() : data;
        mLoadMoreStatus = STATUS_DEFAULT;
        mLastAnimatedPosition = -1;
        notifyDataSetChanged();
    }

    /**
     * Appends items after the current ones.
     */
    public void addData(Collection<? extends T> newData) {
        boolean footerWasShown = isFooterShown();
        int oldSize = mData.size();
        mData.addAll(newData);
        int added = newData.size() + (isFooterShown() && !footerWasShown ? 1 : 0);
        if (added > 0) {
            notifyItemRangeInserted(oldSize, added);
        }
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        mOnItemClickListener = listener;
    }

    /**
     * Plays the animation's animators on each row the first time it shows.
     */
    public void openLoadAnimation(BaseAnimation animation) {
        mLoadAnimation = animation;
    }

    public void setOnLoadMoreListener(RequestLoadMoreListener listener) {
        mRequestLoadMoreListener = listener;
        mLoadMoreStatus = STATUS_DEFAULT;
        notifyDataSetChanged();
    }

    public void setOnLoadMoreListener(RequestLoadMoreListener listener, RecyclerView recyclerView) {
        mRecyclerView = recyclerView;
        setOnLoadMoreListener(listener);
    }

    /**
     * The page asked for has come; the next is asked for when the footer shows.
     */
    public void loadMoreComplete() {
        setLoadMoreStatus(STATUS_DEFAULT);
    }

    /**
     * The page asked for failed; a tap on the footer asks again.
     */
    public void loadMoreFail() {
        setLoadMoreStatus(STATUS_FAIL);
    }

    private void setLoadMoreStatus(int status) {
        if (mLoadMoreStatus == STATUS_END) {
            return;
        }
        mLoadMoreStatus = status;
        if (isFooterShown()) {
            notifyItemChanged(mData.size());
        }
    }

    /**
     * There is nothing more to load: the footer goes until setNewData.
     */
    public void loadMoreEnd() {
        boolean footerWasShown = isFooterShown();
        mLoadMoreStatus = STATUS_END;
        if (footerWasShown) {
            notifyItemRemoved(mData.size());
        }
    }

    private boolean isFooterShown() {
        return mRequestLoadMoreListener != null && !mData.isEmpty() && mLoadMoreStatus != STATUS_END;
    }

    @Override
    public int getItemCount() {
        return mData.size() + (isFooterShown() ? 1 : 0);
    }

    @Override
    public int getItemViewType(int position) {
        return position < mData.size() ? 0 : LOAD_MORE_VIEW;
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        mRecyclerView = recyclerView;
        mContext = recyclerView.getContext();
        mLayoutInflater = LayoutInflater.from(mContext);
    }

    @Override
    public K onCreateViewHolder(ViewGroup parent, int viewType) {
        mContext = parent.getContext();
        mLayoutInflater = LayoutInflater.from(mContext);
        if (viewType == LOAD_MORE_VIEW) {
            final K holder = createBaseViewHolder(createFooterView(parent));
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mLoadMoreStatus == STATUS_FAIL) {
                        mLoadMoreStatus = STATUS_DEFAULT;
                        notifyItemChanged(mData.size());
                    }
                }
            });
            return holder;
        }
        final K holder = createBaseViewHolder(mLayoutInflater.inflate(mLayoutResId, parent, false));
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int position = holder.getAdapterPosition();
                if (mOnItemClickListener != null && position != RecyclerView.NO_POSITION
                        && position < mData.size()) {
                    mOnItemClickListener.onItemClick(BaseQuickAdapter.this, v, position);
                }
            }
        });
        return holder;
    }

    @SuppressWarnings("unchecked")
    private K createBaseViewHolder(View view) {
        return (K) new BaseViewHolder(view);
    }

    private View createFooterView(ViewGroup parent) {
        TextView footer = new TextView(parent.getContext());
        footer.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        footer.setGravity(Gravity.CENTER);
        footer.setTextColor(Color.parseColor("#666666"));
        footer.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12,
                parent.getResources().getDisplayMetrics());
        footer.setPadding(padding, padding, padding, padding);
        return footer;
    }

    @Override
    public void onBindViewHolder(K holder, int position) {
        if (holder.getItemViewType() != LOAD_MORE_VIEW) {
            convert(holder, mData.get(position));
            return;
        }
        ((TextView) holder.itemView).setText(mLoadMoreStatus == STATUS_FAIL ? "加载失败，点击重试" : "正在加载…");
        if (mLoadMoreStatus == STATUS_DEFAULT) {
            mLoadMoreStatus = STATUS_LOADING;
            // Asked after the layout pass that bound the footer, so the caller may change the data.
            Runnable request = new Runnable() {
                @Override
                public void run() {
                    if (mRequestLoadMoreListener != null) {
                        mRequestLoadMoreListener.onLoadMoreRequested();
                    }
                }
            };
            if (mRecyclerView != null) {
                mRecyclerView.post(request);
            } else {
                request.run();
            }
        }
    }

    @Override
    public void onViewAttachedToWindow(K holder) {
        super.onViewAttachedToWindow(holder);
        int position = holder.getLayoutPosition();
        if (mLoadAnimation == null || holder.getItemViewType() == LOAD_MORE_VIEW
                || position <= mLastAnimatedPosition) {
            return;
        }
        for (Animator animator : mLoadAnimation.getAnimators(holder.itemView)) {
            animator.setDuration(300);
            animator.start();
        }
        mLastAnimatedPosition = position;
    }

    /**
     * Told of a click on a row; position is the item's index in getData().
     */
    public interface OnItemClickListener {
        void onItemClick(BaseQuickAdapter adapter, View view, int position);
    }

    /**
     * Asked for the next page when the load-more footer shows.
     */
    public interface RequestLoadMoreListener {
        void onLoadMoreRequested();
    }
}
