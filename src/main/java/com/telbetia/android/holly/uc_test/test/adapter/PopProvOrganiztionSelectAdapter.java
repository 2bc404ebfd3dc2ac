/*
 * Shows provinces as single-choice rows, with the chosen row's text in the highlight colour. The
 * adapter keeps the list that ListUtile.deepCopy returns, and clicks change that list's flags
 * before handing it to the listener. Binding highlights a flagged bean and remembers its label. A
 * click clears every flag, returns a different remembered row to plain, highlights the clicked
 * row, and then records it as the remembered one. The adapter also keeps the item view of the
 * first row bound at position 0, which getFirstItem hands out.
 */
package com.telbetia.android.holly.uc_test.test.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.telbetia.android.holly.uc_test.R;
import com.telbetia.android.holly.uc_test.test.bean.basedate.BaseProvinceBean;
import com.telbetia.android.holly.uc_test.test.util.ListUtile;

import java.util.List;

public class PopProvOrganiztionSelectAdapter extends RecyclerView.Adapter<PopProvOrganiztionSelectAdapter.MyHolder> {
    private final Context context;
    private List<BaseProvinceBean> data;
    private int lastPosition = -1;
    private View view;
    /**
     * Label of the last chosen or clicked row. The next click uses it to tell whether some other
     * row must be turned back to plain.
     */
    private TextView textView;
    private boolean PostIsSelect;
    /**
     * Item view of position 0 at its first bind. It is set only once, so it keeps pointing at that
     * view even if the view is later recycled for another row.
     */
    private View isFirst;



    public PopProvOrganiztionSelectAdapter(Context context, List<BaseProvinceBean> data) {
        this.context = context;
        // Flags set by clicks change the beans of this returned list, which is also what the
        // listener gets.
        this.data = ListUtile.deepCopy(data);
    }

    @Override
    public MyHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        view = LayoutInflater.from(parent.getContext()).inflate(R.layout.pop_item_city_left, parent, false);
        MyHolder holder = new MyHolder(view);
        return holder;
    }

    /**
     * Returns null until position 0 has been bound at least once.
     */
    public View getFirstItem() {
        if (isFirst != null) {
            return isFirst;
        }
        return null;
    }

    @Override
    public void onBindViewHolder(final MyHolder holder, final int position) {
        // Only the first bind at position 0 is captured. Later binds of that position leave the
        // stored view alone.
        if (isFirst == null && position == 0) {
            isFirst = holder.itemView;
        }

        holder.tv.setText(data.get(position).getProvName());
        // A flagged bean gets the highlight colour and its label becomes the remembered one. Any
        // other row is set plain, since a recycled holder may still carry the highlight.
        if (data.get(position).isChose()) {
            holder.tv.setTextColor(context.getResources().getColor(R.color.T11));
            textView = holder.tv;
            PostIsSelect = holder.isSelect;
            lastPosition = position;
        } else {
            holder.tv.setTextColor(context.getResources().getColor(R.color.T08));
        }

        // Without a listener at bind time, the row gets no click handler at all.
        if (mOnItemClickListener != null) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The current adapter position is used rather than the bound one, as inserts
                    // or removals may have shifted the row since binding.
                    int pos = holder.getAdapterPosition();
                    if (pos == RecyclerView.NO_POSITION) {
                        return;
                    }
                    // When the clicked row is already the remembered one, or none is remembered
                    // yet, only the clicked row needs styling.
                    if (textView == holder.tv || textView == null) {

                        // Any earlier choice, bound or not, has its flag cleared.
                        for (BaseProvinceBean bean : data) {
                            bean.setChose(false);
                        }
                        holder.tv.setTextColor(context.getResources().getColor(R.color.T11));
                        holder.isSelect = true;
                        data.get(pos).setChose(true);
                    } else {

                        // The previously remembered row is turned plain before the clicked row is
                        // highlighted.
                        textView.setTextColor(context.getResources().getColor(R.color.T08));
                        for (BaseProvinceBean bean : data) {
                            bean.setChose(false);
                        }
                        PostIsSelect = false;
                        holder.tv.setTextColor(context.getResources().getColor(R.color.T11));
                        holder.isSelect = true;
                        data.get(pos).setChose(true);
                    }

                    // The listener sees a list where only the clicked bean carries the chosen
                    // flag.
                    mOnItemClickListener.onClick(pos, data);
                    // Remembering the clicked label lets the next click on another row turn this
                    // one plain without rebinding.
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
     * Row holder whose label is the layout's tv_item_city_left.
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
     * Gets the clicked position and the adapter's list with its updated flags.
     */
    public interface OnItemClickListener {
        void onClick(int position, List<BaseProvinceBean> data);
    }

    /**
     * List.add throws when position lies outside 0..size, and the row is animated in otherwise.
     */
    public void addData(int position, BaseProvinceBean e) {
        data.add(position, e);
        notifyItemInserted(position);
    }

    /**
     * Drops the bean at position and animates its removal. A position outside 0..size-1 throws.
     */
    public void removeData(int position) {
        data.remove(position);
        notifyItemRemoved(position);
    }

    /**
     * Replaces the list with a new copy and rebinds all rows, so a flagged bean becomes the
     * remembered row again.
     */
    public void UpdatAdapter(List<BaseProvinceBean> list) {
        this.data = ListUtile.deepCopy(list);
        lastPosition = -1;
        notifyDataSetChanged();
    }
}
