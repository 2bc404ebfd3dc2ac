/*
 * Lists Department entries in the normal person list, showing each name, a property icon for codes
 * "1" and "2", and a light cyan background for selected entries.
 */
package com.telbetia.android.holly.uc_test.test.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.telbetia.android.holly.uc_test.R;
import com.telbetia.android.holly.uc_test.resource.Department;

import java.util.List;

/**
 * 正常人员列表Rv适配器
 */
public class DepartPersonNormalAdapter extends BaseQuickAdapter<Department, BaseViewHolder> {


    public DepartPersonNormalAdapter(int layoutResId, List<Department> data) {
        super(layoutResId,data);
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, Department departJob) {
        // The name is bound as is; the icon and background below are derived from
        // getDepartProperty and isSelect.
        baseViewHolder.setText(R.id.tv_name_person,departJob.getName());

        // getDepartProperty must not be null here. Only "1" and "2" choose an icon. Any other
        // value clears the image.
        if(departJob.getDepartProperty().equals("1")){
            baseViewHolder.setImageResource(R.id.iv_departType_person,R.drawable.job_property1_icon);
        }else if(departJob.getDepartProperty().equals("2")){
            baseViewHolder.setImageResource(R.id.iv_departType_person,R.drawable.job_property2_icon);
        }else{
            baseViewHolder.setImageDrawable(R.id.iv_departType_person,null);
        }

        // Selection is stored on the item, not the view, and both branches set a background so a
        // recycled row reflects its current item.
        if(departJob.isSelect()){
            baseViewHolder.itemView.setBackgroundColor(mContext.getResources().getColor(R.color.xlightCyan));
        }else{
            baseViewHolder.itemView.setBackgroundColor(mContext.getResources().getColor(R.color.white));
        }
    }
}
