/*
 * Renders property choices as rows whose chosen state drives both a check icon's visibility and
 * the text color. convert always writes the property name first, then applies one of two complete
 * styles.
 */
package com.telbetia.android.holly.uc_test.test.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.telbetia.android.holly.uc_test.R;
import com.telbetia.android.holly.uc_test.test.bean.basedate.DepartPropertyBean;

import java.util.List;

public class WorkPropertyAdapter extends BaseQuickAdapter<DepartPropertyBean, BaseViewHolder> {

    public WorkPropertyAdapter(int layoutResId, List<DepartPropertyBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, DepartPropertyBean item) {
        helper.setText(R.id.tv_property_item, item.getPropertyName());
        // Each branch sets visibility and color together. A reused row therefore never keeps a
        // stale icon or color from an item bound earlier. For example, chosen gives a visible icon
        // and blue text, while not chosen gives a hidden icon and grey text.
        if (item.isChose()) {
            helper.setVisible(R.id.iv_property_item, true);
            helper.setTextColor(R.id.tv_property_item, mContext.getResources().getColor(R.color.blue));
        } else {
            helper.setVisible(R.id.iv_property_item, false);
            helper.setTextColor(R.id.tv_property_item, mContext.getResources().getColor(R.color.XXDeepGrey));
        }
    }
}
