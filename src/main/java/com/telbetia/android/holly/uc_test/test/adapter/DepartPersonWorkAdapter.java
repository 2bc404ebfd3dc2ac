/*
 * Shows each in-hospital job's name, and for chosen items switches both the text color to blue and
 * the background to the selected shape.
 */
package com.telbetia.android.holly.uc_test.test.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.telbetia.android.holly.uc_test.R;
import com.telbetia.android.holly.uc_test.test.bean.basedate.C5UserJobBean;

import java.util.List;

/**
 * 院内工作
 */
public class DepartPersonWorkAdapter extends BaseQuickAdapter<C5UserJobBean, BaseViewHolder> {

    public DepartPersonWorkAdapter(int layoutResId, List<C5UserJobBean> data) {
        super(layoutResId,data);
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, C5UserJobBean departJobPostBean) {
        baseViewHolder.setText(R.id.tv_name_work,departJobPostBean.getJobName());

        // Text color and background change together from the single isChose flag, and the else
        // branch restores both, so a recycled row never mixes states.
        if(departJobPostBean.isChose()){
            baseViewHolder.setTextColor(R.id.tv_name_work, mContext.getResources().getColor(R.color.blue));
            baseViewHolder.setBackgroundRes(R.id.tv_name_work, R.drawable.shape_item_person_job_background_select);
        }else{
            baseViewHolder.setTextColor(R.id.tv_name_work, mContext.getResources().getColor(R.color.XXDeepGrey));
            baseViewHolder.setBackgroundRes(R.id.tv_name_work, R.drawable.shape_item_person_job_background_normal);
        }
    }
}
