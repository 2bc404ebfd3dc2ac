/*
 * Binds each BaseCityBean to a row by putting its city name in tv_name_work. Inflation and list
 * handling come from BaseQuickAdapter.
 */
package com.telbetia.android.holly.uc_test.test.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.telbetia.android.holly.uc_test.R;
import com.telbetia.android.holly.uc_test.test.bean.basedate.BaseCityBean;

import java.util.List;

public class WorkCityAdapter extends BaseQuickAdapter<BaseCityBean, BaseViewHolder> {

    /**
     * The given layout must contain a TextView with id tv_name_work, which convert fills for every
     * row.
     */
    public WorkCityAdapter(int layoutResId, List<BaseCityBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, BaseCityBean bean) {
        baseViewHolder.setText(R.id.tv_name_work, bean.getCityName());
    }
}
