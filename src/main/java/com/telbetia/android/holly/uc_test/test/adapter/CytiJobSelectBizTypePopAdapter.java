package com.telbetia.android.holly.uc_test.test.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.telbetia.android.holly.uc_test.R;
import com.telbetia.android.holly.uc_test.test.bean.basedate.DepartBusinessBean;
import com.telbetia.android.holly.uc_test.test.util.ListUtile;
import com.telbetia.android.holly.uc_test.test.util.ToastUtil;

import java.util.List;

/**
 * Multi-select popup grid of department businesses: each click toggles its row; the listener gets
 * the adapter's whole list, the chosen ones flagged (the request joins their ids).
 */
public class CytiJobSelectBizTypePopAdapter extends RecyclerView.Adapter<CytiJobSelectBizTypePopAdapter.MyHolder> {

    private final Activity context;

    private List<DepartBusinessBean> data;
    private OnItemClickListener mOnItemClickListener;

    public interface OnItemClickListener {
        void onClick(int position, List<DepartBusinessBean> items);
    }

    /**
     * Works on a deep copy, so toggling chosen flags never touches the caller's list.
     */
    public CytiJobSelectBizTypePopAdapter(Activity context, List<DepartBusinessBean> data) {
        this.context = context;
        this.data = ListUtile.deepCopy(data);
    }

    @Override
    public MyHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.popitem_cytijob, parent, false);
        return new MyHolder(view);
    }

    @Override
    public void onBindViewHolder(final MyHolder holder, final int position) {
        holder.tv.setText(data.get(position).getDepartBusinessName());
        if (data.get(position).isChose()) {
            showClick(holder.tv);
        } else {
            cancleClick(holder.tv);
        }
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DepartBusinessBean bean = data.get(holder.getAdapterPosition());
                bean.setChose(!bean.isChose());
                if (bean.isChose()) {
                    showClick(holder.tv);
                } else {
                    cancleClick(holder.tv);
                }
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.onClick(holder.getAdapterPosition(), data);
                }
            }
        });
        holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                ToastUtil.getInstance().showToast(context, data.get(holder.getAdapterPosition()).getDepartBusinessName());
                return true;
            }
        });
    }

    private void showClick(TextView holder) {
        holder.setBackgroundResource(R.drawable.shape_item_person_job_background_select);
        holder.setTextColor(context.getResources().getColor(R.color.T03));
    }

    private void cancleClick(TextView holder) {
        holder.setBackgroundResource(R.drawable.shape_item_person_job_background_normal);
        holder.setTextColor(context.getResources().getColor(R.color.T08));
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    public class MyHolder extends RecyclerView.ViewHolder {

        private final TextView tv;

        public MyHolder(View itemView) {
            super(itemView);
            tv = (TextView) itemView.findViewById(R.id.tv_pop_cytijob);
        }
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.mOnItemClickListener = onItemClickListener;
    }

    /**
     * Copies the new list as well, so later toggles stay out of the caller's data.
     */
    public void UpData(List<DepartBusinessBean> list) {
        this.data = ListUtile.deepCopy(list);
        notifyDataSetChanged();
    }
}
