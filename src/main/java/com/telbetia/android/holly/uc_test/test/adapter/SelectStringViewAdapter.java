/*
 * Shows PopItemIsChoseBean strings as selectable rows, in radio or multi-select mode fixed by
 * isRadio. The caller's list is kept by reference, so chosen flags set by clicks change the
 * caller's beans. In multi-select mode each click toggles its row and adds or removes the row's
 * 1-based position, as a string, in selectData, which the listener receives. In radio mode the
 * adapter remembers the views of the last chosen or clicked row and restyles them to plain when
 * another row is picked, and selectData is left unchanged. addData and removeData shift the stored
 * numbers so they stay on their rows, and UpData swaps the list and empties selectData.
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
import com.telbetia.android.holly.uc_test.test.bean.PopItemIsChoseBean;

import java.util.ArrayList;
import java.util.List;

public class SelectStringViewAdapter extends RecyclerView.Adapter<SelectStringViewAdapter.MyHolder> {
    private final Context context;
    /**
     * The caller's list itself, not a copy, so setChose calls here are visible to the caller.
     */
    private List<PopItemIsChoseBean> data;
    private View view;
    /**
     * Views of the remembered row, set by binding a chosen bean and by every click. Radio mode
     * restyles them to plain when a different row is picked.
     */
    ImageView mPositionImg;
    RelativeLayout mPositionRl;
    TextView textView;
    boolean PostIsSelect;
    /**
     * Fixed at construction: true gives single choice, false gives toggling rows tracked in
     * selectData.
     */
    private final boolean isRadio;
    /**
     * 1-based positions of picked rows as strings, added in click order. The listener receives
     * this same list object.
     */
    private ArrayList<String> selectData;
    public SelectStringViewAdapter(Context context, boolean isRadio, List<PopItemIsChoseBean> data) {
        this.context = context;
        this.data = data;
        this.isRadio = isRadio;
        selectData = new ArrayList<>();
    }

    @Override
    public MyHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        view = LayoutInflater.from(parent.getContext()).inflate(R.layout.recycle_item_selects, parent, false);
        MyHolder holder = new MyHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(final MyHolder holder, final int position) {
        // A bean flagged chosen gets the selected look and becomes the remembered row used by
        // radio clicks. Any other row gets the unselected look, as a recycled holder may show a
        // chosen row's.
        if (data.get(position).getChose()) {
            mPositionImg = holder.imagview;
            mPositionRl = holder.rl_layout;
            textView = holder.tv;
            holder.isSelect = true;
            holder.imagview.setBackground(context.getResources().getDrawable(R.drawable.selects2));
            holder.tv.setTextColor(context.getResources().getColor(R.color.blue));
            holder.rl_layout.setBackgroundResource(R.drawable.shape_area_left_back_select);
        } else {
            holder.isSelect = false;
            holder.imagview.setBackground(context.getResources().getDrawable(R.drawable.selects1));
            holder.tv.setTextColor(Color.BLACK);
            holder.rl_layout.setBackgroundResource(R.drawable.shape_area_left_back);
        }
        holder.tv.setText(data.get(position).getDat());

        // In radio mode the background is reset to plain even for a chosen bean, so the selected
        // background shows only after a click. In multi-select mode the check image is made
        // visible.
        if (isRadio) {
            holder.rl_layout.setBackgroundResource(R.drawable.shape_area_left_back);
        }else{
            holder.imagview.setVisibility(View.VISIBLE);
        }

        if (mOnItemClickListener != null) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                // The row's place at the click, as rows added or removed since binding move it.
                private int position;

                @Override
                public void onClick(View view) {
                    position = holder.getAdapterPosition();
                    if (position == RecyclerView.NO_POSITION) {
                        return;
                    }
                    if (isRadio) {
                        setRadioBiz();
                    } else {
                        // Multi-select toggle. Clicking the row at position 2 adds "3" if it was
                        // off and removes "3" if it was on.
                        if (holder.isSelect) {
                            holder.imagview.setBackground(context.getResources().getDrawable(R.drawable.selects1));
                            holder.tv.setTextColor(Color.BLACK);
                            holder.isSelect = false;
                            selectData.remove("" + (position + 1));
                        } else {
                            holder.imagview.setBackground(context.getResources().getDrawable(R.drawable.selects2));
                            holder.tv.setTextColor(context.getResources().getColor(R.color.blue));
                            holder.isSelect = true;
                            selectData.add(""+(position +1));
                        }
                    }
                    // The bean keeps the holder's new state, so a later rebind shows the same
                    // look.
                    data.get(position).setChose(holder.isSelect);
                    // In radio mode selectData is passed unchanged, so the listener must use the
                    // position.
                    mOnItemClickListener.onClick(position, selectData);
                    // The clicked row becomes the remembered one in both modes, which is what
                    // setRadioBiz compares against on the next click.
                    mPositionImg = holder.imagview;
                    mPositionRl = holder.rl_layout;
                    textView = holder.tv;
                    PostIsSelect = holder.isSelect;
                }

                // Radio choice. Clicking the remembered row toggles it; clicking another row sets
                // the remembered one back to plain and selects the clicked one. Only the clicked
                // row's bean may stay chosen.
                private void setRadioBiz() {
                    // Every flag is cleared first, so a remembered row that is off screen also
                    // ends up unchosen.
                    for (PopItemIsChoseBean bean : data) {
                        bean.setChose(false);
                    }
                    // Matching the remembered image view means the clicked row is the remembered
                    // one, so the click toggles it instead of selecting it.
                    if (mPositionImg == holder.imagview) {
                        if (holder.isSelect) {
                            holder.rl_layout.setBackgroundResource(R.drawable.shape_area_left_back);
                            holder.imagview.setBackground(context.getResources().getDrawable(R.drawable.selects1));
                            holder.tv.setTextColor(Color.BLACK);
                            holder.isSelect = false;
                            data.get(position).setChose(false);
                        } else {
                            holder.rl_layout.setBackgroundResource(R.drawable.shape_area_left_back_select);
                            holder.imagview.setBackground(context.getResources().getDrawable(R.drawable.selects2));
                            holder.tv.setTextColor(context.getResources().getColor(R.color.blue));
                            holder.isSelect = true;
                            data.get(position).setChose(true);
                        }
                    } else if (mPositionImg == holder.imagview || mPositionImg == null) {
                        holder.rl_layout.setBackgroundResource(R.drawable.shape_area_left_back_select);
                        holder.imagview.setBackground(context.getResources().getDrawable(R.drawable.selects2));
                        holder.tv.setTextColor(context.getResources().getColor(R.color.blue));

                        holder.isSelect = true;
                        data.get(position).setChose(true);
                    } else {
                        // Restyle the previous row: return its image, background and text to
                        // plain.
                        mPositionImg.setBackground(context.getResources().getDrawable(R.drawable.selects1));
                        mPositionRl.setBackgroundResource(R.drawable.shape_area_left_back);
                        textView.setTextColor(Color.BLACK);
                        PostIsSelect = false;
                        holder.rl_layout.setBackgroundResource(R.drawable.shape_area_left_back_select);
                        holder.imagview.setBackground(context.getResources().getDrawable(R.drawable.selects2));
                        holder.tv.setTextColor(context.getResources().getColor(R.color.blue));
                        holder.isSelect = true;
                        data.get(position).setChose(true);
                    }
                }
            });
        }
    }
        /**
         * Empties the picked numbers only. Row looks and bean flags stay as they are.
         */
        public void clearSelectData(){
            if(null != selectData) {
                selectData.clear();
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
     * isSelect mirrors the look the row currently shows, and clicks read it to decide which way to
     * toggle.
     */
    public class MyHolder extends RecyclerView.ViewHolder {
        private final TextView tv;
        private final ImageView imagview;
        private boolean isSelect = false;
        private final RelativeLayout rl_layout;

        public MyHolder(View itemView) {
            super(itemView);
            rl_layout = (RelativeLayout) itemView.findViewById(R.id.rl_layout);
            imagview = (ImageView) itemView.findViewById(R.id.img_item_select);
            tv = (TextView) itemView.findViewById(R.id.tv_item_select);
        }
    }

    /**
     * Receives the clicked position and selectData's 1-based picks.
     */
    public interface OnItemClickListener {
        void onClick(int position, List<String> selectData);
    }

    /**
     * Rows from position onwards move down one, so stored numbers above position grow by one. With
     * "3" stored, adding at 1 makes it "4".
     */
    public void addData(int position, PopItemIsChoseBean e) {
        data.add(position, e);
        shiftSelectData(position, 1);
        notifyItemInserted(position);
    }

    /**
     * The removed row's own number goes first, then later numbers drop by one. With "2" and "4"
     * stored, removing position 1 drops "2" and turns "4" into "3".
     */
    public void removeData(int position) {
        selectData.remove("" + (position + 1));
        data.remove(position);
        shiftSelectData(position, -1);
        notifyItemRemoved(position);
    }

    /**
     * Keeps the collected 1-based picks on their rows when the rows from position on move by step.
     */
    private void shiftSelectData(int position, int step) {
        for (int i = 0; i < selectData.size(); i++) {
            int picked = Integer.parseInt(selectData.get(i));
            // picked is 1-based, so picked > position means its row sits at or after the 0-based
            // position.
            if (picked > position) {
                selectData.set(i, "" + (picked + step));
            }
        }
    }

    /**
     * The new list is taken by reference and the old picks are dropped. Bean flags in the new list
     * decide which rows show as chosen.
     */
    public void UpData(List<PopItemIsChoseBean> list) {
        clearSelectData();
        data = list;
        notifyDataSetChanged();
    }
}
