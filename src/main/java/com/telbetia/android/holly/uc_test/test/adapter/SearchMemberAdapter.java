/*
 * Binds search results: each Member row shows a circle-cropped picture loaded by Glide, plus name,
 * department id with department name, and job types. Each occurrence of the current search text in
 * those fields is swapped for markup from StringToHtmlUtile, and the result is rendered with
 * Html.fromHtml. setSearch changes the text that later binds mark; rows already on screen keep
 * their text until they are rebound.
 */
package com.telbetia.android.holly.uc_test.test.adapter;

import android.content.Context;
import android.net.Uri;
import android.text.Html;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.facebook.drawee.view.SimpleDraweeView;
import com.telbetia.android.holly.uc_test.R;
import com.telbetia.android.holly.uc_test.resource.Member;
import com.telbetia.android.holly.uc_test.test.util.StringToHtmlUtile;
import com.telbetia.android.holly.uc_test.utils.OSSUtils;

import java.util.List;

public class SearchMemberAdapter extends BaseQuickAdapter<Member, BaseViewHolder> {
    private String search;
    Context context;

    OSSUtils instance;
    RequestOptions requestOptions;

    public SearchMemberAdapter(Context contexts, int layoutResId, List<Member> data, String search) {
        super(layoutResId, data);
        instance = OSSUtils.getInstance(contexts);
        this.search = search;
        this.context = contexts;
        // Built once and shared by every row: circle crop, the user drawable as placeholder, and
        // disk caching of the transformed resource.
        requestOptions = RequestOptions.circleCropTransform()
                .placeholder(R.drawable.user)
                .diskCacheStrategy(DiskCacheStrategy.RESOURCE);
    }

    /**
     * Only affects rows bound after this call, as nothing here triggers a rebind.
     */
    public void setSearch(String searchContent) {
        this.search = searchContent;
    }


    @Override
    protected void convert(BaseViewHolder baseViewHolder, Member member) {
        // The stored picture path is passed through OSSUtils to get a compressed jpg URL before
        // Glide loads it into the row's image view.
        Uri ur = Uri.parse(instance.changePicFormat(instance.getCompressPictureUrl(1, member.getPicture()), "jpg"));
        Glide.with(baseViewHolder.itemView).load(ur)
                .apply(requestOptions)
                .into(((SimpleDraweeView) baseViewHolder.getView(R.id.iv_icon_member)));

        String name;
        String departName;
        String departId;
        String jobTypes;
        // search must not be null, because String.contains throws on a null argument.
        // String.replace swaps every occurrence, not just the first.
        if (member.getDisplayname().contains(search)) {
            name = member.getDisplayname()
                    .replace(search, StringToHtmlUtile.getinstenc().getHtmlString(search));
        } else {
            name = member.getDisplayname();
        }

        if (member.getDepartmentName().contains(search)) {
            departName = member.getDepartmentName()
                    .replace(search, StringToHtmlUtile.getinstenc().getHtmlString(search));
        } else {
            departName = member.getDepartmentName();
        }

        if (member.getDepartment().contains(search)) {
            departId = member.getDepartment()
                    .replace(search, StringToHtmlUtile.getinstenc().getHtmlString(search));
        } else {
            departId = member.getDepartment();
        }

        if (member.getJobTypes().contains(search)) {
            jobTypes = member.getJobTypes()
                    .replace(search, StringToHtmlUtile.getinstenc().getHtmlString(search));
        } else {
            jobTypes = member.getJobTypes();
        }
        // Department id and name are joined with one space. All three texts are parsed as HTML, so
        // markup or entities already in member fields are rendered rather than shown as typed.
        baseViewHolder.setText(R.id.tv_name_member, Html.fromHtml(name))
                .setText(R.id.tv_depart_member, Html.fromHtml(departId + " " + departName))
                .setText(R.id.tv_type_member, Html.fromHtml(jobTypes));

    }
}
