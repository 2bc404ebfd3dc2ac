/*
 * Binds a list of devices to rows showing each entry's name and MAC, and reports row clicks to a
 * single listener. The list is the caller's own instance, held by reference, so changes made
 * outside must be followed by a notify call. addData and removeData change the list themselves and
 * notify only the affected row.
 */
package com.telbetia.android.holly.uc_test.test.BlueTooth.activity;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.telbetia.android.holly.uc_test.R;

import java.util.List;

public class BlueToothRecyclerViewAdapter extends RecyclerView.Adapter<BlueToothRecyclerViewAdapter.ViewHolder> {
    private LayoutInflater mInflater;
    /**
     * Same list object the caller passed in; getData hands it back directly.
     */
    private List<BlueEn> mTextDatas;
    private final Context context;

    private OnItemClickLitener mOnItemClickLitener;
    public void setOnItemClickLitener(OnItemClickLitener mOnItemClickLitener) {
        this.mOnItemClickLitener = mOnItemClickLitener;
    }

    public BlueToothRecyclerViewAdapter(Context context, List<BlueEn> mTextdatas) {
        this.context = context;
        mInflater = LayoutInflater.from(context);
        mTextDatas = mTextdatas;
    }

    //获取数据
    public List<BlueEn> getData() {
        return mTextDatas;
    }

    @Override
    public int getItemCount() {
        return mTextDatas.size();
    }

    /**
     * Row views are looked up once in onCreateViewHolder and kept here, so binding only sets text.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        TextView mName;
        TextView mMAC;

        public ViewHolder(View itemView) {
            super(itemView);
        }
    }

    @Override
    public BlueToothRecyclerViewAdapter.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View view = mInflater.inflate(
                R.layout._bluetooth_item, viewGroup, false);//加载布局
        final ViewHolder viewHolder = new ViewHolder(view);
        viewHolder.mName = (TextView) view.findViewById(R.id.bluetooth_name);
        viewHolder.mMAC = (TextView) view.findViewById(R.id.bluetooth_mac);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(final ViewHolder viewHolder, final int position) {
        viewHolder.mName.setText(mTextDatas.get(position).getName());
        viewHolder.mMAC.setText(mTextDatas.get(position).getMac());

        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Uses the holder's current adapter position. A listener must be set before any row
                // is clicked.
                int currentPosition = viewHolder.getAdapterPosition();
                // NO_POSITION occurs when the row was removed or the data changed and layout has
                // not caught up yet. Such clicks are ignored.
                if (currentPosition == RecyclerView.NO_POSITION) {
                    return;
                }
                mOnItemClickLitener.onItemClick(viewHolder.itemView, currentPosition);
            }
        });
    }

    /**
     * 添加一个item
     */
    public void addData(int position, BlueEn blueEn) {
        // position must lie between 0 and the current size inclusive, or List.add throws
        // IndexOutOfBoundsException.
        mTextDatas.add(position, blueEn);
        //通知更新,这时调用adapter的更新
        notifyItemInserted(position);
    }

    //获取数据数量
    public int getDataSize(){
        return mTextDatas.size();
    }

    /**
     * 删除一个item
     */
    public void removeData(int position) {
        // Removal is by index, through the int overload, and RecyclerView is then told which row
        // left so the rows below shift up.
        mTextDatas.remove(position);
        notifyItemRemoved(position);
    }

    /**
     * 点击事件
     */
    public interface OnItemClickLitener {
        void onItemClick(View view, int position);
    }
}
