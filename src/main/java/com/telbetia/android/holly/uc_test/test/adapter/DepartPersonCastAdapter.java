/*
 * Lists Department entries for forwarding, each showing a name, an icon picked from the property
 * code, and a light cyan background when the entry is selected.
 */
package com.telbetia.android.holly.uc_test.test.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.telbetia.android.holly.uc_test.R;
import com.telbetia.android.holly.uc_test.resource.Department;

import java.util.List;

/**
 * 转抄上报
 */
public class DepartPersonCastAdapter extends BaseQuickAdapter<Department, BaseViewHolder> {


    public DepartPersonCastAdapter(int layoutResId, List<Department> data) {
        super(layoutResId,data);
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, Department departJob) {
        // The name is set first; the icon and background below depend only on getDepartProperty
        // and isSelect, so the same item always renders the same way.
        baseViewHolder.setText(R.id.tv_name_person,departJob.getName());

        // getDepartProperty must not be null here. Only "1" and "2" set an icon. Other values
        // clear the image.
        if(departJob.getDepartProperty().equals("1")){
            baseViewHolder.setImageResource(R.id.iv_departType_person,R.drawable.job_property1_icon);
        }else if(departJob.getDepartProperty().equals("2")){
            baseViewHolder.setImageResource(R.id.iv_departType_person,R.drawable.job_property2_icon);
        }else{
            baseViewHolder.setImageDrawable(R.id.iv_departType_person,null);
        }

        // Selection is read from the item on every bind, and both branches set a color, so
        // recycled rows show the state of their current item rather than the previous one.
        if(departJob.isSelect()){
            baseViewHolder.itemView.setBackgroundColor(mContext.getResources().getColor(R.color.xlightCyan));
        }else{
            baseViewHolder.itemView.setBackgroundColor(mContext.getResources().getColor(R.color.white));
        }
    }
}
