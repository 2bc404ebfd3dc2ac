/*
 * Shows the name of each Department entry in a keyword-filtered list.
 */
package com.telbetia.android.holly.uc_test.test.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.telbetia.android.holly.uc_test.R;
import com.telbetia.android.holly.uc_test.resource.Department;

import java.util.List;

/**
 * 根据关键字过滤科室
 */
public class DepartPersonFilterAdapter extends BaseQuickAdapter<Department, BaseViewHolder>{

    public DepartPersonFilterAdapter(int layoutResId, List<Department> data) {
        super(layoutResId,data);
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, Department department) {
        // Only the name is bound; the list contents are decided entirely by the data passed in.
        baseViewHolder.setText(R.id.tv_departName_person,department.getName());
    }
}
