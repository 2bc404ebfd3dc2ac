/*
 * Shows city names from the list returned by ListUtile.deepCopy. The chosen city's text is
 * coloured T11 and the others T08, and a click moves the single choice to the clicked row. Binding
 * a chosen bean records its text view and position. A click greys that recorded text view
 * directly, clears every bean's flag, chooses the clicked bean and passes the position and the
 * adapter's list to the listener. Click handlers are attached only if the listener was set before
 * the rows are bound.
 */
package com.telbetia.android.holly.uc_test.test.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.telbetia.android.holly.uc_test.R;
import com.telbetia.android.holly.uc_test.test.bean.basedate.BaseCityBean;
import com.telbetia.android.holly.uc_test.test.util.ListUtile;

import java.util.List;

public class PopCityOrganiztionSelectAdapter extends RecyclerView.Adapter<PopCityOrganiztionSelectAdapter.MyHolder> {

    private final Context context;
    private View view;
    private List<BaseCityBean> data;
    private OnItemClickListener mOnItemClickListener;
    /**
     * Text view of the row last recorded as chosen. A click compares it with the clicked row's own
     * text view to tell whether the choice moves.
     */
    private TextView textView;
    private boolean PostIsSelect;
    /**
     * Index of the recorded chosen row, or -1 when there is none; addData and removeData keep it
     * pointing at the same bean.
     */
    private int lastPosition = -1;

    public PopCityOrganiztionSelectAdapter(Context context, List<BaseCityBean> data) {
        this.context = context;
        // data is the list that deepCopy returns, and every flag change in this class goes to that
        // list.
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
        holder.tv.setText(data.get(position).getCityName());
        if (data.get(position).isChose()) {
            holder.isSelect = true;
            textView = holder.tv;
            PostIsSelect = holder.isSelect;
            lastPosition = position;
            holder.tv.setTextColor(context.getResources().getColor(R.color.T11));
        } else {
            // Unchosen rows are always reset to T08, because a recycled holder may still carry T11
            // from a chosen row.
            holder.tv.setTextColor(context.getResources().getColor(R.color.T08));
        }

        if (mOnItemClickListener != null) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // This local shadows the bound position with the holder's current one, which
                    // stays correct after inserts and removals.
                    int position = holder.getAdapterPosition();
                    if (position == RecyclerView.NO_POSITION) {
                        return;
                    }
                    // A click on another row greys the previous text and clears every earlier
                    // flag, bound or not, before marking this one.
                    if (textView != holder.tv && textView != null) {
                        textView.setTextColor(context.getResources().getColor(R.color.T08));
                        for (BaseCityBean bean : data) {
                            bean.setChose(false);
                        }
                        PostIsSelect = false;
                        holder.tv.setTextColor(context.getResources().getColor(R.color.T11));
                        holder.isSelect = true;
                        data.get(position).setChose(true);
                    } else {
                        // Every flag, this row's own included, is cleared and this row's set
                        // again, so exactly one bean stays chosen.
                        for (BaseCityBean bean : data) {
                            bean.setChose(false);
                        }
                        holder.tv.setTextColor(context.getResources().getColor(R.color.T11));
                        holder.isSelect = true;
                        data.get(position).setChose(true);
                    }
                    // The listener gets the adapter's list after the flags are updated, with only
                    // the clicked bean chosen.
                    mOnItemClickListener.onClick(position, data);
                    // The clicked row becomes the recorded row for the next click.
                    textView = holder.tv;
                    PostIsSelect = holder.isSelect;
                    lastPosition = position;
                }


            });

        }
    }

    @Override
    public int getItemCount() {
        return data.size();
    }


    public class MyHolder extends RecyclerView.ViewHolder {
        private final TextView tv;
        private boolean isSelect = false;

        public MyHolder(View itemView) {
            super(itemView);
            tv = (TextView) itemView.findViewById(R.id.tv_item_city_left);
        }
    }

    public interface OnItemClickListener {
        public void onClick(int position, List<BaseCityBean> data);
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.mOnItemClickListener = onItemClickListener;
    }

    /**
     * lastPosition is shifted so that it keeps indexing the same bean after an insert or removal.
     */
    public void addData(int position, BaseCityBean item) {
        data.add(position, item);
        // An insert at or before the recorded row shifts it down. With lastPosition 3, addData(1,
        // x) makes it 4, while addData(5, x) leaves it at 3.
        if (lastPosition != -1 && position <= lastPosition) {
            lastPosition++;
        }
        notifyItemInserted(position);
    }

    public void removeData(int position) {
        data.remove(position);
        // Removing the recorded row clears the record, and removing an earlier row shifts it up.
        // With lastPosition 3, removeData(3) gives -1 and removeData(0) gives 2.
        if (position == lastPosition) {
            lastPosition = -1;
        } else if (position < lastPosition) {
            lastPosition--;
        }
        notifyItemRemoved(position);
    }

    public void UpdatAdapter(List<BaseCityBean> list) {
        // The old index may not fit the new list, so it is reset. Binding a chosen bean records it
        // again.
        this.data = ListUtile.deepCopy(list);
        lastPosition = -1;
        notifyDataSetChanged();
    }

}
