/*
 * Renders department type choices as rows. The type name is written first, then the isChose flag
 * decides whether the row shows its check icon with blue text or hides the icon with grey text.
 */
package com.telbetia.android.holly.uc_test.test.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.telbetia.android.holly.uc_test.R;
import com.telbetia.android.holly.uc_test.test.bean.basedate.DepartTypeBean;

import java.util.List;

public class WorkTypeAdapter extends BaseQuickAdapter<DepartTypeBean, BaseViewHolder> {

    public WorkTypeAdapter(int layoutResId, List<DepartTypeBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, DepartTypeBean item) {
        helper.setText(R.id.tv_type_item, item.getTypeName());
        // Both branches set the icon's visibility and the text color, so the styling of a reused
        // row always matches the item just bound.
        if (item.isChose()) {
            helper.setVisible(R.id.iv_type_item, true);
            helper.setTextColor(R.id.tv_type_item, mContext.getResources().getColor(R.color.blue));
        } else {
            helper.setVisible(R.id.iv_type_item, false);
            helper.setTextColor(R.id.tv_type_item, mContext.getResources().getColor(R.color.XXDeepGrey));
        }
    }
}
