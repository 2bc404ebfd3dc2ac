/*
 * Displays DepartPropertyBean items with single-choice selection handled in the click listener
 * rather than by rebinding. The adapter remembers the image, layout, text view and bean of the
 * last chosen or clicked row; clicking another row restyles that remembered row directly, clears
 * its chose flag, and marks the clicked one. Clicking the remembered row again toggles it.
 * onBindViewHolder styles rows from isChose and records chosen rows as remembered, and the
 * listener receives the position and the list after the flags are updated.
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
import com.telbetia.android.holly.uc_test.test.bean.basedate.DepartPropertyBean;

import java.util.List;

/**
 * 岗位协同类别
 */
public class DepartPropertyViewAdapter extends RecyclerView.Adapter<DepartPropertyViewAdapter.MyHolder>{
    /**
     * Used to resolve the drawables and colors for every style change.
     */
    private final Context context;
    private List<DepartPropertyBean> data;
    /**
     * Holds the row most recently inflated by onCreateViewHolder.
     */
    private View view;
    /**
     * Click handlers are attached during onBindViewHolder only while this is non-null, so it must
     * be set before rows are bound.
     */
    private  OnItemClickListener mOnItemClickListener;
    /**
     * Identifies the remembered row by its image view; the click handler compares it with the
     * clicked holder's image to decide between toggle and switch.
     */
    ImageView mPositionImg;
    /**
     * Background of the remembered row, reset to the unselected shape when another row is clicked.
     */
    RelativeLayout mPositionRl;
    /**
     * Text of the remembered row, reset to black when another row is clicked.
     */
    TextView textView;
    /**
     * Data item of the remembered row.
     */
    DepartPropertyBean mPositionBean;
    /**
     * Mirrors the remembered row's isSelect after each bind of a chosen row and after each click.
     */
    boolean LastIsSelect;

    public DepartPropertyViewAdapter(Context context, List<DepartPropertyBean> data) {
        this.context = context;
        this.data = data;
    }

    @Override
    public MyHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        view = LayoutInflater.from(parent.getContext()).inflate(R.layout.recycle_item_selects, parent, false);
        MyHolder holder = new MyHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(final MyHolder holder, final int position) {
        // A chosen item becomes the remembered row; if several items are chosen, the last one
        // bound wins. Both branches set the image, text color and background, so recycled holders
        // are fully restyled.
        if (data.get(position).isChose()) {
            mPositionImg = holder.imagview;
            mPositionRl = holder.rl_layout;
            textView = holder.tv;
            mPositionBean = data.get(position);
            holder.isSelect = true;
            LastIsSelect = holder.isSelect;
            holder.imagview.setBackground(context.getResources().getDrawable(R.drawable.selects2));
            holder.tv.setTextColor(context.getResources().getColor(R.color.blue));
            holder.rl_layout.setBackgroundResource(R.drawable.shape_area_left_back_select);
        } else {
            holder.isSelect = false;
            holder.imagview.setBackground(context.getResources().getDrawable(R.drawable.selects1));
            holder.tv.setTextColor(Color.BLACK);
            holder.rl_layout.setBackgroundResource(R.drawable.shape_area_left_back);
        }

        holder.tv.setText(data.get(position).getPropertyName());
        if (mOnItemClickListener != null) {

            // A new listener is set on every bind, so the closure always refers to the holder
            // currently showing this row.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    int pos = holder.getAdapterPosition();
                    // Returns when the row is no longer backed by an adapter position, for example
                    // during removal.
                    if (pos == RecyclerView.NO_POSITION) {
                        return;
                    }
                    // Same row as the remembered one: the click toggles it. When mPositionBean is
                    // this same item, clearing it before setting data.get(pos) leaves the item
                    // chosen.
                    if (mPositionImg == holder.imagview) {
                        if (holder.isSelect) {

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
                            mPositionBean.setChose(false);
                            data.get(pos).setChose(true);
                        }
                    } else if (mPositionImg != holder.imagview && mPositionImg != null) {

                        // The previous row's check image, background and text color are reset,
                        // and its item is no longer chosen.
                        mPositionImg.setBackground(context.getResources().getDrawable(R.drawable.selects1));
                        mPositionRl.setBackgroundResource(R.drawable.shape_area_left_back);
                        textView.setTextColor(Color.BLACK);
                        LastIsSelect = false;
                        mPositionBean.setChose(false);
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
                        data.get(pos).setChose(true);
                    }
                    // Called after the chose flags change, so the listener sees the new state. The
                    // clicked row then becomes the remembered one even when it was just toggled
                    // off.
                    mOnItemClickListener.onClick(pos, data);
                    mPositionImg = holder.imagview;
                    mPositionRl = holder.rl_layout;
                    textView = holder.tv;
                    mPositionBean = data.get(pos);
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
     * Holds the three child views of recycle_item_selects and a flag for the style currently
     * shown.
     */
    public class MyHolder extends RecyclerView.ViewHolder{
        private final RelativeLayout rl_layout;
        private final ImageView imagview;
        private final TextView tv ;
        /**
         * Tracks the displayed state of this holder, not the data; the toggle branch reads it to
         * decide which way to switch.
         */
        private boolean isSelect = false;

        public MyHolder(View itemView) {
            super(itemView);
            rl_layout = (RelativeLayout)itemView.findViewById(R.id.rl_layout);
            imagview = (ImageView) itemView.findViewById(R.id.img_item_select);
            tv = (TextView) itemView.findViewById(R.id.tv_item_select);
        }
    }
    /**
     * 设置回调监听
     */
    public void setOnItemClickListener(OnItemClickListener listener){
        // Only rows bound after this call get click handlers.
        this.mOnItemClickListener = listener;
    }

    /**
     * 条目点击回调接口
     */
    public interface OnItemClickListener{
        /**
         * Receives the adapter position and the backing list with the chose flags already updated.
         */
        void onClick(int position, List<DepartPropertyBean> data);
    }
    /**
     * 在指定位置新增数据
     */
    public void addData(int position, DepartPropertyBean e){
        // The list is the one passed to the constructor, so the caller's list changes too. The
        // position must lie between 0 and size, or List.add throws.
        data.add(position, e);
        notifyItemInserted(position);
    }
    /**
     * 移除指定位置数据
     */
    public void removeData(int position){
        // The row is removed from the backing list, and only that row is notified.
        data.remove(position);
        notifyItemRemoved(position);
    }
    public void UpData(List<DepartPropertyBean> list){
        // The reference is replaced rather than copied. The full rebind that follows re-records
        // chosen items as the remembered row.
        this.data= list;
        notifyDataSetChanged();
    }
}
