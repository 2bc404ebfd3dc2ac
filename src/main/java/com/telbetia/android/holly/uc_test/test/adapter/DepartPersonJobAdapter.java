/*
 * Shows each job's name and colors it blue when the item is chosen, deep grey otherwise.
 */
package com.telbetia.android.holly.uc_test.test.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.telbetia.android.holly.uc_test.R;
import com.telbetia.android.holly.uc_test.test.bean.basedate.DepartBusinessBean;

import java.util.List;

/**
 * 岗位
 */
public class DepartPersonJobAdapter extends BaseQuickAdapter<DepartBusinessBean, BaseViewHolder> {


    public DepartPersonJobAdapter(int layoutResId, List<DepartBusinessBean> data) {
        super(layoutResId,data);
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, DepartBusinessBean departBusinessBean) {
        baseViewHolder.setText(R.id.tv_name_job,departBusinessBean.getDepartBusinessName());

        // The chosen state is read from the item on every bind, so changing isChose and rebinding
        // the row updates its color; both branches set a color to reset recycled views.
        if(departBusinessBean.isChose()){
            baseViewHolder.setTextColor(R.id.tv_name_job, mContext.getResources().getColor(R.color.blue));
        }else{
            baseViewHolder.setTextColor(R.id.tv_name_job, mContext.getResources().getColor(R.color.XXDeepGrey));
        }
    }
}
