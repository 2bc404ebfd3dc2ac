/*
 * Shows each job bean's name in a list row, blue when the bean is chosen and deep grey otherwise.
 * The list library calls convert once for every row it binds.
 */
package com.telbetia.android.holly.uc_test.test.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.telbetia.android.holly.uc_test.R;
import com.telbetia.android.holly.uc_test.test.bean.basedate.C5UserJobBean;

import java.util.List;

public class DeapartPersonJobAdapter extends BaseQuickAdapter<C5UserJobBean,BaseViewHolder> {


    public DeapartPersonJobAdapter(int layoutResId, List<C5UserJobBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, C5UserJobBean c5UserJobBean) {
        baseViewHolder.setText(R.id.tv_name_job,c5UserJobBean.getJobName());
        // Both colors are set because rows are reused, so a row that showed a chosen job must be
        // reset when it is bound to an unchosen one.
        if (c5UserJobBean.isChose()){
            baseViewHolder.setTextColor(R.id.tv_name_job,mContext.getResources().getColor(R.color.blue));
        }else {
            baseViewHolder.setTextColor(R.id.tv_name_job,mContext.getResources().getColor(R.color.XXDeepGrey));
        }
    }
}
