/*
 * Binds each BaseProvinceBean to a row by putting its province name in tv_name_work.
 * BaseQuickAdapter handles inflating rows from the given layout and holding the list.
 */
package com.telbetia.android.holly.uc_test.test.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.telbetia.android.holly.uc_test.R;
import com.telbetia.android.holly.uc_test.test.bean.basedate.BaseProvinceBean;

import java.util.List;

public class WorkAreaAdapter extends BaseQuickAdapter<BaseProvinceBean, BaseViewHolder> {

    /**
     * layoutResId must contain a TextView with id tv_name_work for convert to fill.
     */
    public WorkAreaAdapter(int layoutResId, List<BaseProvinceBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, BaseProvinceBean bean) {
        baseViewHolder.setText(R.id.tv_name_work, bean.getProvName());
    }
}
