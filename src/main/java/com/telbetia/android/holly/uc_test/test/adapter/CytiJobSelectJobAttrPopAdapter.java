/*
 * Single-select popup list of department properties: a click chooses one entry and clears the
 * previous one, and a long click toasts the entry's full name. The chosen entry is tracked in
 * three places that must agree: the bean's chose flag, lastPosition, and textView, which is the
 * TextView of the last clicked row or the last bound chosen row. Binding a chosen bean points
 * lastPosition and textView at it, and a click updates both and then reports the position and the
 * whole list. UpData swaps the list and clears the tracking so a position from the old list is
 * never used.
 */
package com.telbetia.android.holly.uc_test.test.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.telbetia.android.holly.uc_test.R;
import com.telbetia.android.holly.uc_test.test.bean.basedate.DepartPropertyBean;
import com.telbetia.android.holly.uc_test.test.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;

public class CytiJobSelectJobAttrPopAdapter extends RecyclerView.Adapter<CytiJobSelectJobAttrPopAdapter.MyHolder> {

    private final Activity context;

    private List<DepartPropertyBean> data;
    private OnItemClickListener mOnItemClickListener;
    private TextView textView;
    private View view;
    private boolean PostIsSelect;
    /**
     * -1 means no entry has been chosen or clicked since construction or since the last UpData.
     */
    private int lastPosition = -1;


    public interface OnItemClickListener {
        void onClick(int position, List<DepartPropertyBean> items);
    }

    public CytiJobSelectJobAttrPopAdapter(Activity context, ArrayList<DepartPropertyBean> data) {
        this.context = context;
        this.data = data;
    }

    @Override
    public MyHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        view = LayoutInflater.from(parent.getContext()).inflate(R.layout.popitem_cytijob, parent, false);
        MyHolder holder = new MyHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(final MyHolder holder, final int position) {
        holder.tv.setText(data.get(position).getPropertyName());
        if (data.get(position).isChose()){
            holder.isSelect = true;
            textView = holder.tv;
            PostIsSelect = holder.isSelect;
            lastPosition = position;
            showClick(holder.tv);
        }  else {
            holder.isSelect = false;
            cancleClick(holder.tv);
        }
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                 final int position = holder.getAdapterPosition();
                 if (position == RecyclerView.NO_POSITION) {
                     return;
                 }
                 // The same row is tracked, or nothing is, so the click toggles. Example: row 2 is
                 // chosen and row 2 is clicked again, so it is cleared. Click row 2 once more and
                 // lastPosition is still 2, so it is cleared and then selected, ending chosen.
                 if (textView==holder.tv||textView==null){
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
                 }else {
                     // Another row is tracked. Example: row 2 is chosen and row 5 is clicked; bean
                     // 2 is cleared and its text restyled, bean 5 is chosen, and lastPosition then
                     // becomes 5.
                     if (lastPosition!=-1){
                         cancleClick(textView);
                         data.get(lastPosition).setChose(false);
                     }
                     PostIsSelect = false;
                     holder.isSelect = true;
                     showClick(holder.tv);
                     data.get(position).setChose(true);
                 }

                // Requires a listener set with setOnItemClickListener before the first click; it
                // receives the adapter's whole list with the updated flags.
                mOnItemClickListener.onClick(position, data);
                textView = holder.tv;
                PostIsSelect = holder.isSelect;
                // Tracking moves to this row even when the click cleared it.
                lastPosition = position;
            }
        });


        holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                final int position = holder.getAdapterPosition();
                if (position == RecyclerView.NO_POSITION) {
                    // Returning true consumes the long press, so Android does not also deliver a
                    // click for it.
                    return true;
                }
                ToastUtil.getInstance().showToast(context,data.get(position).getPropertyName());
                return true;
            }
        });


    }

    /**
     * Applies the chosen style; cancleClick below restores the normal style.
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

    public void addData(int position, DepartPropertyBean e) {
        data.add(position, e);
        notifyItemInserted(position);
    }

    public void removeData(int position) {
        data.remove(position);
        notifyItemRemoved(position);
    }

    public void UpData(List<DepartPropertyBean> list) {
        this.data = list;
        // Clears tracking because lastPosition and textView refer to the old list and its rows.
        lastPosition = -1;
        textView = null;
        notifyDataSetChanged();
    }

}
