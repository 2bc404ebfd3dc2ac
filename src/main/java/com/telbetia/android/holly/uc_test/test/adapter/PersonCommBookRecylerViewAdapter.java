/*
 * Lists Member rows with the display name, mobile number and department name, each highlighted
 * where it contains the search text, and opens MemberDetailActivity for a clicked row. The
 * department is looked up by name through DepartmentDao on every bind. A click first notifies the
 * listener with the adapter position, then starts the detail screen with the member's id under
 * "memberId". Both happen only if a listener was set before the row was bound.
 */
package com.telbetia.android.holly.uc_test.test.adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.telbetia.android.holly.uc_test.R;
import com.telbetia.android.holly.uc_test.dao.DepartmentDao;
import com.telbetia.android.holly.uc_test.resource.Department;
import com.telbetia.android.holly.uc_test.resource.Member;
import com.telbetia.android.holly.uc_test.test.util.StringToHtmlUtile;
import com.telbetia.android.holly.uc_test.ui.MemberDetailActivity;

import java.util.List;

public class PersonCommBookRecylerViewAdapter extends RecyclerView.Adapter<PersonCommBookRecylerViewAdapter.MyHolder> {


    private final Context context;
    private View view;
    /**
     * The caller's own list instance. UpdatAdapter clears and refills it, so the caller sees those
     * changes too.
     */
    private final List<Member> data;
    private OnItemClickListener mOnItemClickListener;
    /**
     * Must not be null: getStringToHtml calls contains with it for every non-empty text.
     */
    private String search;
    private final DepartmentDao dao;

    public PersonCommBookRecylerViewAdapter(Context context, String search, List<Member> data) {
        this.context = context;
        this.search = search;
        this.data = data;
        // One DAO per adapter, queried once per bind.
        dao = new DepartmentDao(context);
    }

    @Override
    public MyHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        view = LayoutInflater.from(parent.getContext()).inflate(R.layout.person_item_communicationbook, parent, false);
        MyHolder holder = new MyHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(final MyHolder holder, final int position) {
        // Every row gets this same fixed image URI.
        Uri img = Uri.parse("res:///2131231334");
        String name = data.get(position).getDisplayname();
        name = getStringToHtml(name);
        // The mobile number goes into the job text view.
        String job = data.get(position).getMobile();
        job = getStringToHtml(job);
        // When no Department matches the name, the address text is cleared.
        Department d = dao.findDepartment(data.get(position).getDepartmentName());
        if ( d!= null){
            // The found Department's own name is shown, highlighted, in the address line.
            String addres = d.getName();
            addres = getStringToHtml(addres);
            holder.mTvAddress.setText(Html.fromHtml(addres));
        } else {
            holder.mTvAddress.setText("");
        }
        holder.mTvJob.setText(Html.fromHtml(job));
        holder.mImgUser.setImageURI(img);
        holder.mTvName.setText(Html.fromHtml(name));
        if (mOnItemClickListener != null) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    int pos = holder.getAdapterPosition();
                    if (pos == RecyclerView.NO_POSITION) {
                        return;
                    }
                    // The listener runs before the detail screen is started.
                    mOnItemClickListener.onClick(pos);
                    Member member = data.get(pos);
                    Intent mIntent = new Intent(context, MemberDetailActivity.class);

                    // The detail screen gets the id of the member at the clicked row's current
                    // position.
                    mIntent.putExtra("memberId",member.get_id());
                    context.startActivity(mIntent);
                }
            });

        }
    }

    /**
     * @description 搜索的关键字高亮展示
     */
    private String getStringToHtml(String name) {
        // Null or empty text is returned unchanged. Otherwise each occurrence of search is
        // replaced with its highlighted markup.
        if (!TextUtils.isEmpty(name)) {
            if (name.contains(search)) {
                name = name.replace(search, StringToHtmlUtile.getinstenc().getHtmlString(search));
            }
        }
        return name;
    }

    @Override
    public int getItemCount() {
        return data.size();
    }


    public class MyHolder extends RecyclerView.ViewHolder {
        private final SimpleDraweeView mImgUser;
        private final TextView mTvName;
        private final TextView mTvAddress;
        private final TextView mTvJob;

        public MyHolder(View itemView) {
            super(itemView);
            mImgUser = (SimpleDraweeView) itemView.findViewById(R.id.img_fg_item_communicbook_user);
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

    public void addData(int position, Member item) {
        data.add(position, item);
        notifyItemInserted(position);
    }

    /**
     * Returns the live list itself. Changes made through it are not announced to the RecyclerView.
     */
    public List<Member> getData(){
        return data;
    }

    public void removeData(int position) {
        data.remove(position);
        notifyItemRemoved(position);
    }

    /**
     * list must be a different instance from data, because data.clear() would empty both and the
     * adapter would show no rows.
     */
    public void UpdatAdapter(String search, List<Member> list) {
        this.search = search;
        data.clear();
        data.addAll(list);
        notifyDataSetChanged();
    }
}
