/*
 * Binds Department rows of a contact list, picking a type icon and a collaboration icon from
 * string codes and showing the name and a slash-joined list of business names. Any occurrence of
 * the current search string in those texts is replaced through StringToHtmlUtile and rendered with
 * Html.fromHtml. The search string comes from the constructor and is replaced by setMatchStr,
 * which does not refresh the list itself, so rows pick up a new string only when they are next
 * bound.
 */
package com.telbetia.android.holly.uc_test.test.adapter;

import android.support.annotation.Nullable;
import android.text.Html;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.telbetia.android.holly.uc_test.R;
import com.telbetia.android.holly.uc_test.resource.Department;
import com.telbetia.android.holly.uc_test.test.bean.basedate.DepartBusinessBean;
import com.telbetia.android.holly.uc_test.test.util.StringToHtmlUtile;

import java.util.List;

/**
 * 用户通讯录列表adapter
 */
public class DepartAdapter extends BaseQuickAdapter<Department, BaseViewHolder> {

    /**
     * Substring highlighted in the name and job texts; setMatchStr maps null to an empty string.
     */
    private String search;

    public DepartAdapter(int layoutResId, @Nullable List<Department> data,String search) {
        super(layoutResId, data);
        this.search = search;
    }

    //刷新匹配字段
    public void setMatchStr(String matchStr) {
            // Null is turned into an empty string, so the contains and replace calls in
            // getStringToHtml receive a non-null argument after this call.
            if (null == matchStr) {
                search = "";
            } else {
               search = matchStr;
            }
    }


    @Override
    protected void convert(BaseViewHolder helper, Department item) {
        // Shown again on every bind because the default branch of the property switch hides it,
        // and a recycled row would otherwise stay hidden.
        helper.setVisible(R.id.img_fg_item_communicbook_user_log, true);
        //岗位类型
        switch (item.getDepartType()) {
            case "1":
                helper.setImageResource(R.id.img_fg_item_communicbook_user, R.drawable.job_departtype1_icon);
                break;
            case "2":
                helper.setImageResource(R.id.img_fg_item_communicbook_user, R.drawable.job_departtype2_icon);
                break;
            case "3":
                helper.setImageResource(R.id.img_fg_item_communicbook_user, R.drawable.job_departtype3_icon);
                break;
            default:
                // Clearing the image keeps a recycled row from showing the previous item's icon.
                helper.setImageDrawable(R.id.img_fg_item_communicbook_user, null);
                break;
        }
        //岗位协同类型
        switch (item.getDepartProperty()) {
            case "1":
                helper.setImageResource(R.id.img_fg_item_communicbook_user_log, R.drawable.job_property1_icon);
                break;
            case "2":
                helper.setImageResource(R.id.img_fg_item_communicbook_user_log, R.drawable.job_property2_icon);
                break;
            default:
                helper.setVisible(R.id.img_fg_item_communicbook_user_log, false);
                break;
        }
        //科室名称
        helper.setText(R.id.tv_fg_item_communicbook_name, Html.fromHtml(getStringToHtml(item.getName())));
        //岗位名称
        String jobText = "";
        // Each non-null entry is a JSON string parsed into DepartBusinessBean, and the names are
        // joined with "/", which is added only once text exists. For example, entries named "A",
        // null and "B" give "A/B".
        List<String> listJob = item.getDepartBusiness();
        for (int i = 0; i < listJob.size(); i++) {
            if(listJob.get(i) != null){
                DepartBusinessBean departBusinessBean = JSON.parseObject(listJob.get(i), DepartBusinessBean.class);
                if(!jobText.isEmpty()){
                    jobText += "/";
                }
                jobText += departBusinessBean.getDepartBusinessName();
            }
        }
        helper.setText(R.id.tv_fg_item_communicbook_job, Html.fromHtml(getStringToHtml(jobText)));
    }



    /**
     * 设置匹配字符显示颜色
     */
    private String getStringToHtml(String ssbName) {
        // Null or empty text is returned unchanged. Otherwise every occurrence of search is
        // replaced by its HTML form, so a name "X1X" with search "X" has both Xs replaced.
        if (!TextUtils.isEmpty(ssbName)) {
            if (ssbName.contains(search)) {
                ssbName = ssbName.replace(search, StringToHtmlUtile.getinstenc().getHtmlString(search));
            }
        }
        return ssbName;
    }
}
