/*
 * Shows departments in a list: for each bound row, convert copies the department's name into the
 * row's text views, with no selection state or color handling.
 */
package com.telbetia.android.holly.uc_test.test.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.telbetia.android.holly.uc_test.R;
import com.telbetia.android.holly.uc_test.resource.Department;

import java.util.List;

public class WorkOrganizationAdapter extends BaseQuickAdapter<Department, BaseViewHolder> {


    public WorkOrganizationAdapter(int layoutResId, List<Department> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, Department item) {
        // setText returns the same helper, so the calls chain on one row.
        helper.setText(R.id.tv_name_organization, item.getName())
                .setText(R.id.tv_des_organization, item.getName());
    }
}
