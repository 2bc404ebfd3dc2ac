/*
 * Shows each county's name and colors it T11 when the item is chosen and T08 otherwise.
 */
package com.telbetia.android.holly.uc_test.test.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.telbetia.android.holly.uc_test.R;
import com.telbetia.android.holly.uc_test.test.bean.basedate.BaseCountyBean;

import java.util.List;

/**
 * 片区选择
 */
public class DepartCountyPersonAdapter extends BaseQuickAdapter<BaseCountyBean, BaseViewHolder>{

    public DepartCountyPersonAdapter(int layoutResId, List<BaseCountyBean> data) {
        super(layoutResId,data);
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, BaseCountyBean baseCountyBean) {
        baseViewHolder.setText(R.id.tv_name_person,baseCountyBean.getCountyName());
        // Both branches set a color so that a recycled row never keeps the color of the item it
        // showed before.
        if(baseCountyBean.isChose()){
            baseViewHolder.setTextColor(R.id.tv_name_person, mContext.getResources().getColor(R.color.T11));
        }else{
            baseViewHolder.setTextColor(R.id.tv_name_person, mContext.getResources().getColor(R.color.T08));
        }
    }
}
