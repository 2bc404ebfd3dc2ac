/*
 * Shows a list of DepartTypeBean rows where a click marks one row as chosen, giving it the
 * selected image, blue text and the selected background. onBindViewHolder styles each row from its
 * bean's isChose flag, and for a chosen row it stores that row's holder and views in the mPosition
 * fields and textView. The click handler uses those stored views to turn the previous row plain
 * without a rebind. It then updates the beans' flags and passes the position and the whole list to
 * the registered listener. The listener must be set before rows are bound, because click handlers
 * are attached only when it is non-null at bind time.
 */
package com.telbetia.android.holly.uc_test.test.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telbetia.android.holly.uc_test.R;
import com.telbetia.android.holly.uc_test.test.bean.basedate.DepartTypeBean;

import java.util.List;

public class DepartTypeViewAdapter extends RecyclerView.Adapter<DepartTypeViewAdapter.MyHolder> {


    private final Context context;
    /**
     * Holds the most recently inflated row view; each holder keeps its own views, so nothing
     * depends on this field.
     */
    private View view;
    private List<DepartTypeBean> data;
    /**
     * When null at bind time, rows get no click handler at all.
     */
    private OnItemClickListener mOnItemClickListener;

    public DepartTypeViewAdapter(Context context, List<DepartTypeBean> data) {
        this.context = context;
        this.data = data;
    }

    @Override
    public MyHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        view = LayoutInflater.from(parent.getContext()).inflate(R.layout.recycle_item_selects, parent, false);
        MyHolder holder = new MyHolder(view);
        return holder;
    }

    /**
     * These fields point at the views of the row last recorded as chosen, by a bind or by a click.
     * The click handler compares mPositionImg with a holder's image to tell whether the clicked
     * row is that row.
     */
    ImageView mPositionImg;
    MyHolder mPositionHolder;
    RelativeLayout mPositionRl;
    TextView textView;
    boolean LastIsSelect;

    @Override
    public void onBindViewHolder(final MyHolder holder, final int position) {
        // Only a chosen bean gets the selected look and is recorded here. An unchosen row is
        // reset to the plain image and text colour.
        if (data.get(position).isChose()) {
            mPositionHolder = holder;
            mPositionImg = holder.imagview;
            mPositionRl = holder.rl_layout;
            textView = holder.tv;
            holder.isSelect = true;
            LastIsSelect = holder.isSelect;
            holder.imagview.setBackground(context.getResources().getDrawable(R.drawable.selects2));
            holder.tv.setTextColor(context.getResources().getColor(R.color.blue));
            holder.rl_layout.setBackgroundResource(R.drawable.shape_area_left_back_select);
        } else {
            // A recycled holder that was the recorded row and is now bound to an unchosen bean
            // stops being the record. A later click on it then takes the no-record branch instead
            // of the toggle branch.
            if (mPositionImg == holder.imagview) {
                mPositionImg = null;
            }
            holder.isSelect = false;
            holder.imagview.setBackground(context.getResources().getDrawable(R.drawable.selects1));
            holder.tv.setTextColor(Color.BLACK);
        }
        holder.tv.setText(data.get(position).getTypeName());
        // Unchosen rows get the plain background.
        if (!data.get(position).isChose()) {
            holder.rl_layout.setBackgroundResource(R.drawable.shape_area_left_back);
        }
        if (mOnItemClickListener != null) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The holder's current position is used rather than the bound one, so clicks
                    // stay correct after addData or removeData shift rows. NO_POSITION means the
                    // row is being removed or not yet laid out.
                    int pos = holder.getAdapterPosition();
                    if (pos == RecyclerView.NO_POSITION) {
                        return;
                    }
                    // A second click on the recorded row toggles it. Selected turns plain and its
                    // bean unchosen, plain turns selected and chosen again, and the other beans
                    // are left as they are.
                    if (mPositionImg == holder.imagview) {
                        if (holder.isSelect == true) {
                            holder.rl_layout.setBackgroundResource(R.drawable.shape_area_left_back);
                            holder.imagview.setBackground(context.getResources().getDrawable(R.drawable.selects1));
                            holder.tv.setTextColor(Color.BLACK);
                            holder.isSelect = false;
                            data.get(pos).setChose(false);
                        } else {
                            holder.rl_layout.setBackgroundResource(R.drawable.shape_area_left_back_select);
                            holder.imagview.setBackground(context.getResources().getDrawable(R.drawable.selects2));
                            holder.tv.setTextColor(context.getResources().getColor(R.color.blue));
                            holder.isSelect = true;
                            data.get(pos).setChose(true);
                        }
                    } else if (mPositionImg != holder.imagview && mPositionImg != null) {
                        mPositionImg.setBackground(context.getResources().getDrawable(R.drawable.selects1));
                        mPositionRl.setBackgroundResource(R.drawable.shape_area_left_back);
                        textView.setTextColor(Color.BLACK);
                        mPositionHolder.isSelect = false;
                        LastIsSelect = false;
                        clearChosen();
                        data.get(pos).setChose(true);
                        holder.rl_layout.setBackgroundResource(R.drawable.shape_area_left_back_select);
                        holder.imagview.setBackground(context.getResources().getDrawable(R.drawable.selects2));
                        holder.tv.setTextColor(context.getResources().getColor(R.color.blue));
                        holder.isSelect = true;
                    } else {
                        holder.rl_layout.setBackgroundResource(R.drawable.shape_area_left_back_select);
                        holder.imagview.setBackground(context.getResources().getDrawable(R.drawable.selects2));
                        holder.tv.setTextColor(context.getResources().getColor(R.color.blue));
                        holder.isSelect = true;
                        clearChosen();
                        data.get(pos).setChose(true);
                    }
                    // The listener runs after the flags are updated, so the list it receives
                    // already shows the new choice.
                    mOnItemClickListener.onClick(pos, data);
                    // In every branch the clicked row becomes the recorded row, even when the
                    // toggle has just made it plain. A third click on it therefore selects it
                    // again.
                    mPositionHolder = holder;
                    mPositionImg = holder.imagview;
                    mPositionRl = holder.rl_layout;
                    textView = holder.tv;
                    LastIsSelect = holder.isSelect;

                }
            });

        }
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    /**
     * Sets every bean unchosen; callers then choose the clicked bean, so afterwards exactly that
     * one is chosen.
     */
    private void clearChosen() {
        for (DepartTypeBean bean : data) {
            bean.setChose(false);
        }
    }


    /**
     * Caches the row's text, image and layout views. isSelect says whether this holder is
     * currently styled as selected, and both binding and clicks keep it up to date.
     */
    public class MyHolder extends RecyclerView.ViewHolder {
        private final TextView tv;
        private final ImageView imagview;
        private final RelativeLayout rl_layout;
        private boolean isSelect = false;

        public MyHolder(View itemView) {
            super(itemView);
            rl_layout = (RelativeLayout) itemView.findViewById(R.id.rl_layout);
            imagview = (ImageView) itemView.findViewById(R.id.img_item_select);
            tv = (TextView) itemView.findViewById(R.id.tv_item_select);
        }
    }

    public interface OnItemClickListener {
        public void onClick(int position, List<DepartTypeBean> data);
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.mOnItemClickListener = onItemClickListener;
    }

    /**
     * position must be from 0 to size inclusive, or List.add throws IndexOutOfBoundsException.
     * notifyItemInserted shifts the bound rows without rebinding all of them.
     */
    public void addData(int position, DepartTypeBean item) {
        data.add(position, item);
        notifyItemInserted(position);
    }

    /**
     * position must be from 0 to size - 1; only the removed row is animated out.
     */
    public void removeData(int position) {
        data.remove(position);
        notifyItemRemoved(position);
    }

    /**
     * Takes the given list as data, so later clicks change that list's beans, and rebinds every
     * row. Binding a chosen bean records it again.
     */
    public void UpData(List<DepartTypeBean> list) {
        this.data = list;
        notifyDataSetChanged();
    }
}
