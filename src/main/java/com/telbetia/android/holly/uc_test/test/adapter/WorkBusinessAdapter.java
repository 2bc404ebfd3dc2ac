/*
 * Shows business entries by name, marking chosen ones with a visible check image and blue text.
 * BaseQuickAdapter inflates the given layout and holds the list.
 */
package com.telbetia.android.holly.uc_test.test.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.telbetia.android.holly.uc_test.R;
import com.telbetia.android.holly.uc_test.test.bean.basedate.C5UserBusinessBean;

import java.util.List;

public class WorkBusinessAdapter extends BaseQuickAdapter<C5UserBusinessBean, BaseViewHolder> {

    public WorkBusinessAdapter(int layoutResId, List<C5UserBusinessBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, C5UserBusinessBean bean) {
        baseViewHolder.setText(R.id.tv_business_item, bean.getBusinessName());

        // Both branches set visibility and colour, so a recycled row never keeps a previous row's
        // marking.
        if (bean.isChose()) {
            baseViewHolder.setVisible(R.id.iv_business_item, true);
            baseViewHolder.setTextColor(R.id.tv_business_item, mContext.getResources().getColor(R.color.blue));
        } else {
            baseViewHolder.setVisible(R.id.iv_business_item, false);
            baseViewHolder.setTextColor(R.id.tv_business_item, mContext.getResources().getColor(R.color.XXDeepGrey));
        }
    }
}
