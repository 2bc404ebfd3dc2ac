/*
 * Lists Department rows with a type icon and a property icon chosen from their DepartType and
 * DepartProperty strings. The name and the joined business names are shown highlighted wherever
 * they contain the search text. Both texts go through getStringToHtml, which replaces each
 * occurrence of search with the markup from StringToHtmlUtile, and are rendered with
 * Html.fromHtml. UpdatAdapter replaces the search text and the list together, so highlighting
 * always uses the text given with the current list. Clicks report only the position, and getData
 * exposes the list so that position can be mapped to its Department.
 */
package com.telbetia.android.holly.uc_test.test.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.facebook.drawee.view.SimpleDraweeView;
import com.telbetia.android.holly.uc_test.R;
import com.telbetia.android.holly.uc_test.resource.Department;
import com.telbetia.android.holly.uc_test.test.bean.basedate.DepartBusinessBean;
import com.telbetia.android.holly.uc_test.test.util.StringToHtmlUtile;

import java.util.List;

public class JobCommBookRecylerViewAdapter extends RecyclerView.Adapter<JobCommBookRecylerViewAdapter.MyHolder> {


    private final Context context;
    private View view;
    private List<Department> data;
    private OnItemClickListener mOnItemClickListener;
    /**
     * Must not be null: getStringToHtml calls contains with it for every non-empty name and job
     * text.
     */
    private String search;

    public JobCommBookRecylerViewAdapter(Context context, String search, List<Department> data) {
        this.context = context;
        this.search = search;
        this.data = data;
    }

    @Override
    public MyHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        view = LayoutInflater.from(parent.getContext()).inflate(R.layout.person_item_communicationbook, parent, false);
        MyHolder holder = new MyHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(final MyHolder holder, final int position) {
        // Reset on every bind. departtype and departproperty values outside the listed cases clear
        // the type image and hide the property image.
        holder.mImgUserLog.setVisibility(View.VISIBLE);
        // departtype must not be null, because a switch on a null String throws
        // NullPointerException.
        String departtype = data.get(position).getDepartType();
        switch (departtype){
            case "1":
                holder.mImgUser.setImageResource(R.drawable.job_departtype1_icon);
                break;
            case "2":
                holder.mImgUser.setImageResource(R.drawable.job_departtype2_icon);
                break;
            case "3":
                holder.mImgUser.setImageResource(R.drawable.job_departtype3_icon);
                break;
            default:
                holder.mImgUser.setImageDrawable(null);
                break;
        }
        // Same rule for departproperty. Values "1" and "2" pick an icon, and any other value hides
        // the view.
        String departproperty = data.get(position).getDepartProperty();
        switch (departproperty){
            case "1":
                holder.mImgUserLog.setImageResource(R.drawable.job_property1_icon);
                break;
            case "2":
                holder.mImgUserLog.setImageResource(R.drawable.job_property2_icon);
                break;
            default:
                holder.mImgUserLog.setVisibility(View.INVISIBLE);
                break;
        }
        String name = data.get(position).getName();
        name = getStringToHtml(name);
        holder.mTvName.setText(Html.fromHtml(name));
        // The address line is always hidden for department rows.
        holder.mTvAddress.setVisibility(View.GONE);
        // job starts empty, so an empty list, or one holding only nulls, shows empty job text.
        String job = "";
        // Each entry is a JSON string parsed into DepartBusinessBean, and null entries are
        // skipped. A "/" is added between non-null entries, so A, B and A, null, B both give
        // "A/B".
        List<String> departbusiness = data.get(position).getDepartBusiness();
        boolean hasPrevious = false;
        for (int i = 0; i < departbusiness.size(); i++) {
            if (departbusiness.get(i) != null){
                DepartBusinessBean d = JSON.parseObject(departbusiness.get(i), DepartBusinessBean.class);
                if (hasPrevious){
                    job += "/";
                }
                // If getDepartBusinessName returns null, string concatenation appends the text
                // "null".
                job += d.getDepartBusinessName();
                hasPrevious = true;
            }
        }
        // Highlighting runs on the joined text, so a search such as "A/B" matches across the
        // separator in "A/B/C".
        job = getStringToHtml(job);
        holder.mTvJob.setText(Html.fromHtml(job));
        if (mOnItemClickListener != null) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Passes the holder's current adapter position, which stays correct after
                    // addData or removeData.
                    int current = holder.getAdapterPosition();
                    if (current != RecyclerView.NO_POSITION) {
                        mOnItemClickListener.onClick(current);
                    }
                }
            });

        }
    }

    /**
    * @description 搜索的关键字高亮展示
    */
    private String getStringToHtml(String name) {
        // Null or empty text is returned unchanged. Otherwise String.replace swaps every
        // occurrence, so with search "Sales", "Sales Sales" gets two highlights.
        if (!TextUtils.isEmpty(name)){
            if (name.contains(search)){
                name = name.replace(search, StringToHtmlUtile.getinstenc().getHtmlString(search));
            }
        }
        return name;
    }

    @Override
    public int getItemCount() {
        return data.size();
    }


    /**
     * Caches the row's two images and three text views.
     */
    public class MyHolder extends RecyclerView.ViewHolder {
        private final SimpleDraweeView mImgUser;
        private final SimpleDraweeView mImgUserLog;
        private final TextView mTvName;
        private final TextView mTvAddress;
        private final TextView mTvJob;

        public MyHolder(View itemView) {
            super(itemView);
            mImgUser = (SimpleDraweeView) itemView.findViewById(R.id.img_fg_item_communicbook_user);
            mImgUserLog = (SimpleDraweeView) itemView.findViewById(R.id.img_fg_item_communicbook_user_log);
            mTvName = (TextView) itemView.findViewById(R.id.tv_fg_item_communicbook_name);
            mTvAddress = (TextView) itemView.findViewById(R.id.tv_fg_item_communicbook_address);
            mTvJob = (TextView) itemView.findViewById(R.id.tv_fg_item_communicbook_job);
        }
    }

    public interface OnItemClickListener {
        public void onClick(int position);
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.mOnItemClickListener = onItemClickListener;
    }

    /**
     * position must be from 0 to size inclusive. The item goes into the live list shared with
     * getData.
     */
    public void addData(int position, Department item) {
        data.add(position, item);
        notifyItemInserted(position);
    }

    /**
     * position must be from 0 to size - 1.
     */
    public void removeData(int position) {
        data.remove(position);
        notifyItemRemoved(position);
    }

    /**
     * Returns the live list itself. Changes made through it are not announced to the RecyclerView
     * until a notify call.
     */
    public List<Department> getData(){
        return data;
    }

    /**
     * Takes the given list as data and rebinds all rows with the new search text.
     */
    public void UpdatAdapter(String search, List<Department> list){
        this.search = search;
        this.data = list;
        notifyDataSetChanged();
    }
}
