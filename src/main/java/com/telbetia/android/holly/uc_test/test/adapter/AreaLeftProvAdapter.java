/*
 * Shows each province bean's name in a list row and colors the name by the bean's chosen flag. The
 * list library calls convert once for every row it binds.
 */
package com.telbetia.android.holly.uc_test.test.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.telbetia.android.holly.uc_test.R;
import com.telbetia.android.holly.uc_test.test.bean.basedate.BaseProvinceBean;

import java.util.List;

public class AreaLeftProvAdapter extends BaseQuickAdapter<BaseProvinceBean,BaseViewHolder> {


    public AreaLeftProvAdapter(int layoutResId, List<BaseProvinceBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, BaseProvinceBean cytiUserJobBean) {
        baseViewHolder.setText(R.id.tv_name_work,cytiUserJobBean.getProvName());
        // Both branches set a color because rows are reused, so a row that showed a chosen
        // province must be reset when it is bound to an unchosen one.
        if (cytiUserJobBean.isChose()){
            baseViewHolder.setTextColor(R.id.tv_name_work,mContext.getResources().getColor(R.color.T11));
        }else {
            baseViewHolder.setTextColor(R.id.tv_name_work,mContext.getResources().getColor(R.color.T08));
        }
    }
}
