/*
 * Multi-select list of business entries, each row a name and a check image. Each bean's chose flag
 * holds the selection, and the parallel selectd list of Booleans mirrors it by position and is
 * what the click listener receives. Binding copies the flag into selectd and the holder, and a
 * click flips all three and then reports the position and selectd. addData and removeData keep the
 * two lists aligned, and clearSelectData resets every flag. Set the click listener before rows are
 * bound, because binding only attaches the click handler when a listener is present.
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
import com.telbetia.android.holly.uc_test.test.bean.basedate.C5UserBusinessBean;

import java.util.ArrayList;
import java.util.List;

public class Comcationbook_postViewAdapter extends RecyclerView.Adapter<Comcationbook_postViewAdapter.MyHolder> {

    private final Context context;

    private List<C5UserBusinessBean> data;
    private OnItemClickListener mOnItemClickListener;
    ImageView mPositionImg;
    RelativeLayout mPositionRl;
    TextView textView;
    private View view;
    boolean PostIsSelect;
    /**
     * selectd must stay the same length as data, since every index is read and written by position
     * and a missing entry throws on set. With three beans it starts as [false, false, false].
     */
    ArrayList<Boolean> selectd = new ArrayList<>();

    public interface OnItemClickListener{
        void onClick(int position, List<Boolean> items);
    }
     public Comcationbook_postViewAdapter(Context context,List<C5UserBusinessBean> data){
        this.context=context;
        this.data=data;
         // Adds one false per bean at construction; each entry is overwritten from its bean when
         // that row binds.
         for (int i = 0; i < data.size(); i++) {
             selectd.add(false);
         }
     }

    @Override
    public MyHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        view = LayoutInflater.from(parent.getContext()).inflate(R.layout.recycle_item_selects, parent, false);
        MyHolder holder= new MyHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(final MyHolder holder, final int position) {
        // Binding rewrites selectd and the holder flag from the bean. Clicks change the bean too,
        // so a rebind restores whatever the bean says.
        if (data.get(position).isChose()){
            selectd.set(position,true);
            holder.isSelect=true;
            holder.tv.setTextColor(context.getResources().getColor(R.color.blue));
            holder.imagview.setBackground(context.getResources().getDrawable(R.drawable.selects2));
        }else {
            selectd.set(position,false);
            holder.isSelect=false;
            holder.tv.setTextColor(Color.BLACK);
            holder.imagview.setBackground(context.getResources().getDrawable(R.drawable.selects1));
        }
        holder.tv.setText(data.get(position).getBusinessName());
        holder.rl_layout.setBackgroundResource(R.drawable.shape_area_left_back);
        // Rows bound while no listener is set get no click handler and stay unclickable until they
        // are bound again.
        if (mOnItemClickListener!=null){
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Reads the live position rather than the captured one, so inserts and
                    // removals made since binding don't toggle the wrong bean; NO_POSITION means
                    // the row is being removed.
                    final int position = holder.getAdapterPosition();
                    if (position == RecyclerView.NO_POSITION) {
                        return;
                    }
                    if (holder.isSelect){
                        holder.imagview.setBackground(context.getResources().getDrawable(R.drawable.selects1));
                        holder.tv.setTextColor(Color.BLACK);
                        holder.isSelect = false;
                        selectd.set(position,false);
                        data.get(position).setChose(false);
                    }else {
                        holder.imagview.setBackground(context.getResources().getDrawable(R.drawable.selects2));
                        holder.tv.setTextColor(context.getResources().getColor(R.color.blue));
                        holder.isSelect = true;
                        selectd.set(position,true);
                        data.get(position).setChose(true);
                    }

                    // The listener gets the selectd list itself, so later clicks change the
                    // contents it holds.
                    mOnItemClickListener.onClick(position,selectd);
                    // Records the views and state of the row clicked last.
                    mPositionImg=holder.imagview;
                    mPositionRl=holder.rl_layout;
                    textView=holder.tv;
                    PostIsSelect=holder.isSelect;
                }
            });
        }


    }

    public void clearSelectData(){
        for (int i = 0; i < data.size(); i++) {
            data.get(i).setChose(false);
        }
        // Rebinding the shown rows also rewrites their selectd entries to false through
        // onBindViewHolder.
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return data.size();
    }
    public class MyHolder extends RecyclerView.ViewHolder{

        private final RelativeLayout rl_layout;
        private final ImageView imagview;
        private final TextView tv;
        private boolean isSelect=false;


        public MyHolder(View itemView) {
            super(itemView);
            rl_layout = (RelativeLayout) itemView.findViewById(R.id.rl_layout);
            imagview = (ImageView)itemView.findViewById(R.id.img_item_select);
            tv = (TextView)itemView.findViewById(R.id.tv_item_select);
        }
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener){
        this.mOnItemClickListener=onItemClickListener;
    }
    public  void addData(int position,C5UserBusinessBean e){
         data.add(position,e);
         // Inserts at the same index as the bean so the Boolean list stays aligned;
         // notifyItemInserted then shifts the later rows without rebinding the whole list.
         selectd.add(position,false);
         notifyItemInserted(position);
     }
    public  void removeData(int position){
         data.remove(position);
         selectd.remove(position);
         notifyItemRemoved(position);
     }

}
