/*
 * Popup list of department types in which one entry at a time can be chosen by a click, and a long
 * click toasts the entry's name. The adapter keeps the list returned by ListUtile.deepCopy, both
 * at construction and in UpData, instead of the list it is given, and its click listener receives
 * that kept list. The chosen entry is tracked by the bean's chose flag together with lastPosition
 * and textView, which are set when a chosen bean is bound and after every click. UpData clears
 * this tracking for the new list.
 */
package com.telbetia.android.holly.uc_test.test.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.telbetia.android.holly.uc_test.R;
import com.telbetia.android.holly.uc_test.test.bean.basedate.DepartTypeBean;
import com.telbetia.android.holly.uc_test.test.util.ListUtile;
import com.telbetia.android.holly.uc_test.test.util.ToastUtil;

import java.util.List;

public class CytiJobSelectJobTypePopAdapter extends RecyclerView.Adapter<CytiJobSelectJobTypePopAdapter.MyHolder> {

    private final Activity context;

    private List<DepartTypeBean> data;
    private OnItemClickListener mOnItemClickListener;
    private TextView textView;
    private View view;
    private boolean PostIsSelect;
    /**
     * -1 until a chosen bean is bound or a row is clicked; UpData sets it back to -1.
     */
    private int  lastPosition=-1;


    public interface OnItemClickListener {
        void onClick(int position, List<DepartTypeBean> items);
    }

    public CytiJobSelectJobTypePopAdapter(Activity context, List<DepartTypeBean> data) {
        this.context = context;
        // Later chose changes are made on this returned list, and the callback reports this list.
        this.data = ListUtile.deepCopy(data);
    }

    @Override
    public MyHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        view = LayoutInflater.from(parent.getContext()).inflate(R.layout.popitem_cytijob, parent, false);
        MyHolder holder = new MyHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(final MyHolder holder, final int position) {
        holder.tv.setText(data.get(position).getTypeName());
        if (data.get(position).isChose()) {
            holder.isSelect = true;
            textView = holder.tv;
            PostIsSelect = holder.isSelect;
            lastPosition=position;
            showClick(holder.tv);
        } else {
            holder.isSelect = false;
            cancleClick(holder.tv);
        }
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The live position is read so that rows moved since binding act on the right
                // bean; NO_POSITION means the row is leaving.
                final int position = holder.getAdapterPosition();
                if (position == RecyclerView.NO_POSITION) {
                    return;
                }
                // Toggle case: either this row is the tracked one or nothing is tracked. Example:
                // nothing tracked, click row 3; lastPosition is -1, so only bean 3 is chosen.
                if (textView == holder.tv || textView == null) {
                    if (holder.isSelect) {
                        cancleClick(holder.tv);
                        holder.isSelect = false;
                        data.get(position).setChose(false);
                    } else {
                        if (lastPosition!=-1){
                            cancleClick(textView);
                            data.get(lastPosition).setChose(false);
                        }
                        holder.isSelect = true;
                        showClick(holder.tv);
                        data.get(position).setChose(true);
                    }
                } else {
                    // A different row is tracked. Example: row 1 is chosen and row 4 is clicked;
                    // bean 1 is cleared and its text restyled, then bean 4 is chosen and becomes
                    // the tracked row.
                    if (lastPosition!=-1){
                        cancleClick(textView);
                        data.get(lastPosition).setChose(false);
                    }
                    PostIsSelect = false;
                    holder.isSelect = true;
                    showClick(holder.tv);
                    data.get(position).setChose(true);
                }

                // A listener must be set through setOnItemClickListener before any click reaches
                // here.
                mOnItemClickListener.onClick(position, data);
                textView = holder.tv;
                PostIsSelect = holder.isSelect;
                // Tracking moves to this row even when the click cleared it, so a later click on
                // another row clears this already-cleared bean again.
                lastPosition=position;
            }
        });
        holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                final int position = holder.getAdapterPosition();
                if (position == RecyclerView.NO_POSITION) {
                    // Returning true consumes the long press even for a row being removed, so no
                    // click follows it.
                    return true;
                }
                ToastUtil.getInstance().showToast(context, data.get(position).getTypeName());
                return true;
            }
        });

    }

    /**
     * Applies the chosen style; cancleClick below restores the normal one.
     */
    private void showClick(TextView holder){
        holder.setBackgroundResource(R.drawable.shape_item_person_job_background_select);
        holder.setTextColor(context.getResources().getColor(R.color.T03));
    }
    private void cancleClick(TextView holder){
        holder.setBackgroundResource(R.drawable.shape_item_person_job_background_normal);
        holder.setTextColor(context.getResources().getColor(R.color.T08));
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
            tv = (TextView) itemView.findViewById(R.id.tv_pop_cytijob);
            isSelect = false;
        }
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.mOnItemClickListener = onItemClickListener;
    }

    public void addData(int position, DepartTypeBean e) {
        data.add(position, e);
        notifyItemInserted(position);
    }

    public void removeData(int position) {
        data.remove(position);
        notifyItemRemoved(position);
    }

    public void UpData(List<DepartTypeBean> list) {
        // Resets lastPosition and textView because they point into the previous list and its rows.
        this.data = ListUtile.deepCopy(list);
        lastPosition = -1;
        textView = null;
        notifyDataSetChanged();
    }


}
