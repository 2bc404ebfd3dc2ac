/*
 * Binds each county bean to one list row and colors its name by selection. When the library binds
 * a row, it calls convert. convert reads the bean's isChose flag to pick one of two colors, then
 * writes the county name into the same text view.
 */
package com.telbetia.android.holly.uc_test.test.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.telbetia.android.holly.uc_test.R;
import com.telbetia.android.holly.uc_test.test.bean.basedate.BaseCountyBean;

import java.util.List;

public class WorkCountyAdapter extends BaseQuickAdapter<BaseCountyBean, BaseViewHolder> {

    public WorkCountyAdapter(int layoutResId, List<BaseCountyBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, BaseCountyBean item) {

        // Both branches set a color because rows are reused by the list. Setting only the chosen
        // color would leave a row that is no longer chosen in the previous item's color.
        if (item.isChose()) {
            helper.setTextColor(R.id.tv_name_work, mContext.getResources().getColor(R.color.T11));
        } else {
            helper.setTextColor(R.id.tv_name_work, mContext.getResources().getColor(R.color.XXXDeepGrey));
        }
        helper.setText(R.id.tv_name_work, item.getCountyName());
    }
}
