package com.telbetia.android.holly.uc_test.view.recycleview.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.telbetia.android.holly.uc_test.view.recycleview.interf.OnItemClickListener;

import java.util.List;

/**
 * Base RecyclerView adapter for single-type lists of T, every row inflated from one layout.
 * Subclasses only fill a row through convert. The list passed in is kept, not copied: insert and
 * delete change it, and other changes to it show after notifyDataSetChanged.
 */
public abstract class CommonRecycleViewAdapter<T> extends RecyclerView.Adapter<CommonRecycleViewHolder> {
    protected Context context;
    protected int layoutId;
    protected List<T> mDatas;
    private OnItemClickListener onItemClickListener;

    /**
     * @param context  context the rows are inflated with
     * @param layoutId layout of one row
     * @param mDatas   the rows' data
     */
    public CommonRecycleViewAdapter(Context context, int layoutId, List<T> mDatas) {
        this.context = context;
        this.layoutId = layoutId;
        this.mDatas = mDatas;
    }

    @Override
    public CommonRecycleViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        final CommonRecycleViewHolder holder = CommonRecycleViewHolder.getRecyclerHolder(context, parent, layoutId);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The holder's current position, so a row moved by insert or delete reports its
                // index now.
                int position = holder.getAdapterPosition();
                if (onItemClickListener != null && position != RecyclerView.NO_POSITION) {
                    onItemClickListener.onItemClick(view, position);
                }
            }
        });
        return holder;
    }

    @Override
    public void onBindViewHolder(CommonRecycleViewHolder holder, int position) {
        convert(holder, mDatas.get(position), position);
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty.
        return mDatas == null ? 0 : mDatas.size();
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    /**
     * Inserts item into the list at position and shows it there.
     */
    public void insert(T item, int position) {
        mDatas.add(position, item);
        notifyItemInserted(position);
        notifyItemRangeChanged(position, mDatas.size() - position);
    }

    /**
     * Removes the item at position from the list and from the view; a position outside the list
     * (an item no longer in it) is ignored.
     */
    public void delete(int position) {
        if (position < 0 || position >= mDatas.size()) {
            return;
        }
        mDatas.remove(position);
        notifyItemRemoved(position);
        notifyItemRangeChanged(position, mDatas.size() - position);
    }

    /**
     * Fills the row held by holder, whose data is item at position.
     */
    public abstract void convert(CommonRecycleViewHolder holder, T item, int position);
}
