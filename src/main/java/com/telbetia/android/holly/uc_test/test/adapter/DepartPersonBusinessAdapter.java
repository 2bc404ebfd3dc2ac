/*
 * Shows business names with two independent visual states: the text color follows isChose and the
 * background shape follows isClick.
 */
package com.telbetia.android.holly.uc_test.test.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.telbetia.android.holly.uc_test.R;
import com.telbetia.android.holly.uc_test.test.bean.basedate.C5UserBusinessBean;

import java.util.List;

/**
 * 岗职称
 */
public class DepartPersonBusinessAdapter extends BaseQuickAdapter<C5UserBusinessBean, BaseViewHolder> {

    public DepartPersonBusinessAdapter(int layoutResId, List<C5UserBusinessBean> data) {
        super(layoutResId,data);
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, C5UserBusinessBean c5UserBusinessBean) {
        baseViewHolder.setText(R.id.tv_name_business,c5UserBusinessBean.getBusinessName());

        // Chosen items are blue and the rest deep grey; each bind sets one of the two, so recycled
        // rows are reset.
        if(c5UserBusinessBean.isChose()){
            baseViewHolder.setTextColor(R.id.tv_name_business, mContext.getResources().getColor(R.color.blue));
        }else{
            baseViewHolder.setTextColor(R.id.tv_name_business, mContext.getResources().getColor(R.color.XXDeepGrey));
        }
        // The click flag only swaps the background drawable and does not affect the text color set
        // above, so an item can be clicked without being chosen, or the reverse.
        if(c5UserBusinessBean.isClick()){
            baseViewHolder.setBackgroundRes(R.id.tv_name_business, R.drawable.shape_person_click_background);
        }else{
            baseViewHolder.setBackgroundRes(R.id.tv_name_business, R.drawable.shape_person_no_click_background);
        }
    }
}
