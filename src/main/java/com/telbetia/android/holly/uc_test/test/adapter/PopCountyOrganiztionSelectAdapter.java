/*
 * Shows counties as single-choice rows in a RecyclerView, with the chosen row's text in the
 * highlight colour. The adapter keeps the list that ListUtile.deepCopy returns, and all flag
 * changes act on that list's beans. Binding marks a bean's row as chosen and remembers its label.
 * A click clears every flag, returns the remembered label to the plain colour when it belongs to
 * another row, highlights the clicked row, and then passes the position and the list to the
 * listener. UpdatAdapter swaps in a new copied list and rebinds every row.
 */
package com.telbetia.android.holly.uc_test.test.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.telbetia.android.holly.uc_test.R;
import com.telbetia.android.holly.uc_test.test.bean.basedate.BaseCountyBean;
import com.telbetia.android.holly.uc_test.test.util.ListUtile;

import java.util.List;

public class PopCountyOrganiztionSelectAdapter extends RecyclerView.Adapter<PopCountyOrganiztionSelectAdapter.MyHolder> {
    private final Context context;
    private List<BaseCountyBean> data;
    private int lastPosition = -1;
    private View view;
    /**
     * Label of the row last chosen by bind or click. A click compares it with the clicked row's
     * label to decide whether an old row needs restyling.
     */
    private TextView textView;
    private boolean PostIsSelect;

    public PopCountyOrganiztionSelectAdapter(Context context, List<BaseCountyBean> data) {
        this.context = context;
        // Clicks set flags on this returned list, and this list is what the listener receives.
        this.data = ListUtile.deepCopy(data);
    }

    @Override
    public MyHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        view = LayoutInflater.from(parent.getContext()).inflate(R.layout.pop_item_city_left, parent, false);
        MyHolder holder = new MyHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(final MyHolder holder, final int position) {
        holder.tv.setText(data.get(position).getCountyName());
        // A chosen bean's row becomes the remembered row, so a later click on another row can turn
        // it back to the plain colour.
        if (data.get(position).isChose()) {
            holder.isSelect = true;
            textView = holder.tv;
            PostIsSelect = holder.isSelect;
            lastPosition = position;
            holder.tv.setTextColor(context.getResources().getColor(R.color.T11));
        } else {
            holder.tv.setTextColor(context.getResources().getColor(R.color.T08));
        }
        // Click handlers are attached only here, so rows bound while no listener is set stay
        // unclickable until they are rebound.
        if (mOnItemClickListener != null) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The position is read at click time because inserts and removals since
                    // binding move the row. NO_POSITION means the row is no longer in the
                    // adapter's layout.
                    int pos = holder.getAdapterPosition();
                    if (pos == RecyclerView.NO_POSITION) {
                        return;
                    }
                    // No restyling of an old row is needed when the clicked row is the remembered
                    // one, or when nothing is remembered yet.
                    if (textView == holder.tv || textView == null) {
                        // Every earlier flag is cleared, bound or not.
                        for (BaseCountyBean bean : data) {
                            bean.setChose(false);
                        }
                        holder.tv.setTextColor(context.getResources().getColor(R.color.T11));
                        holder.isSelect = true;
                        data.get(pos).setChose(true);
                    } else {
                        textView.setTextColor(context.getResources().getColor(R.color.T08));
                        for (BaseCountyBean bean : data) {
                            bean.setChose(false);
                        }
                        PostIsSelect = false;
                        holder.tv.setTextColor(context.getResources().getColor(R.color.T11));
                        holder.isSelect = true;
                        data.get(pos).setChose(true);
                    }

                    // By this point exactly one bean in the list, the clicked one, is flagged
                    // chosen.
                    mOnItemClickListener.onClick(pos, data);
                    // The clicked row is remembered only after the listener runs, so the next
                    // click restyles it without a rebind.
                    textView = holder.tv;
                    PostIsSelect = holder.isSelect;
                    lastPosition = pos;

                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    private OnItemClickListener mOnItemClickListener;

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        mOnItemClickListener = onItemClickListener;
    }

    /**
     * Holds the row's label. isSelect becomes true when a chosen bean is bound or the row is
     * clicked.
     */
    public class MyHolder extends RecyclerView.ViewHolder {
        private final TextView tv;
        private boolean isSelect = false;

        public MyHolder(View itemView) {
            super(itemView);
            tv = (TextView) itemView.findViewById(R.id.tv_item_city_left);
        }
    }

    /**
     * Receives the clicked position and the adapter's own list after its flags were updated.
     */
    public interface OnItemClickListener {
        void onClick(int position, List<BaseCountyBean> data);
    }

    /**
     * Inserts into the adapter's list and animates that single row. List.add throws if position is
     * outside 0..size.
     */
    public void addData(int position, BaseCountyBean e) {
        data.add(position, e);
        notifyItemInserted(position);
    }

    /**
     * Removes the bean and animates that row away. List.remove throws for a position outside
     * 0..size-1.
     */
    public void removeData(int position) {
        data.remove(position);
        notifyItemRemoved(position);
    }

    /**
     * Rebinding every row lets a chosen bean in the new list become the remembered row again.
     */
    public void UpdatAdapter(List<BaseCountyBean> list) {
        this.data = ListUtile.deepCopy(list);
        lastPosition = -1;
        notifyDataSetChanged();
    }
}
