/*
 * Fills each BaseQuickAdapter row with a TestWorkEntity's image and name, using the layout id
 * passed to the constructor.
 */
package com.telbetia.android.holly.uc_test.test.adapter;

import android.support.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.telbetia.android.holly.uc_test.R;
import com.telbetia.android.holly.uc_test.test.bean.TestWorkEntity;

import java.util.List;

public class MyRecylerViewAdapter extends BaseQuickAdapter<TestWorkEntity, BaseViewHolder> {

    public MyRecylerViewAdapter(int layoutResId, @Nullable List<TestWorkEntity> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, TestWorkEntity item) {
        // getImag must return a drawable resource id, since it goes to setImageResource.
        helper.setImageResource(R.id.img_item_work,item.getImag())
                .setText(R.id.tv_item_work,item.getNamee());

    }
}
