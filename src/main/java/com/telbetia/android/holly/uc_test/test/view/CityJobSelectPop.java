/*
 * Filter popup with three multi-select grids (job property, job type, business type) that is built
 * and shown as soon as it is constructed. The constructor keeps the lists returned by
 * ListUtile.deepCopy, binds each to an adapter in a three-column grid, and mirrors each adapter's
 * current selection into a local list. Reset empties those lists and clears the chose flag on
 * every bean. Submit fills any still-empty selection with its full list, passes all three lists to
 * OnClickListenner and dismisses. The content appears in the separate pop window held as a field.
 */
package com.telbetia.android.holly.uc_test.test.view;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telbetia.android.holly.uc_test.R;
import com.telbetia.android.holly.uc_test.test.adapter.CytiJobSelectBizTypePopAdapter;
import com.telbetia.android.holly.uc_test.test.adapter.CytiJobSelectJobAttrPopAdapter;
import com.telbetia.android.holly.uc_test.test.adapter.CytiJobSelectJobTypePopAdapter;
import com.telbetia.android.holly.uc_test.test.bean.basedate.DepartBusinessBean;
import com.telbetia.android.holly.uc_test.test.bean.basedate.DepartPropertyBean;
import com.telbetia.android.holly.uc_test.test.bean.basedate.DepartTypeBean;
import com.telbetia.android.holly.uc_test.test.util.ListUtile;

import java.util.ArrayList;
import java.util.List;

public class CityJobSelectPop extends PopupWindow {

    private final Activity context;
    private final View ll_parent;
    /**
     * Window that holds the inflated layout; the constructor shows it, and the background and
     * submit clicks dismiss it.
     */
    private final PopupWindow pop;
    private final CytiJobSelectJobAttrPopAdapter Attradapter;     //职位属性 adapter
    private final CytiJobSelectJobTypePopAdapter jobTypeAdapter;  //职位类型  adapter
    private final CytiJobSelectBizTypePopAdapter bizTypeadapter;  //行业类型   adapter

    /**
     * Lists owned by the popup: the adapters display them, clearSelectData resets them, and submit
     * uses them as the fallback when nothing is picked.
     */
    ArrayList <DepartPropertyBean> departPropertyBeans;
   final  ArrayList <DepartTypeBean> departTypeBeans;
    final ArrayList <DepartBusinessBean> businessList;

    public ArrayList<DepartPropertyBean> getDepartPropertyBeans() {
        return departPropertyBeans;
    }

    public ArrayList<DepartTypeBean> getDepartTypeBeans() {
        return departTypeBeans;
    }

    public  ArrayList<DepartBusinessBean> getBizTypeList(){
        return businessList;
    }
    public CityJobSelectPop(Activity context, View parentView, ArrayList <DepartPropertyBean> departPropertyBeans,
                            ArrayList <DepartTypeBean> departTypeBeans,
                            ArrayList <DepartBusinessBean> businessList,
                            OnClickListenner onClickListenner) {
        this.context  = context;
        // The adapters and clearSelectData work on the lists returned by deepCopy rather than on
        // the arguments.
        this.departPropertyBeans = (ArrayList <DepartPropertyBean>) ListUtile.deepCopy(departPropertyBeans);
        this.departTypeBeans = (ArrayList <DepartTypeBean>) ListUtile.deepCopy(departTypeBeans);
        this.businessList = (ArrayList <DepartBusinessBean>) ListUtile.deepCopy(businessList);
        pop = new PopupWindow(context);
        View view = context.getLayoutInflater().inflate(R.layout.pop_recy_cityjobselect, null);
        RecyclerView mRecyJobAttr =  view.findViewById(R.id.rec_pop_jobattr_cytijobselect);//职位属性
        RecyclerView mRecyJobType=  view.findViewById(R.id.rec_pop_jobtype_cytijobselect); //职位类型
        RecyclerView mRecyBizType  =  view.findViewById(R.id.rec_pop_biztype_cytijobselect);  //行业类型
        RelativeLayout rl_pop =  view.findViewById(R.id.rl_popcity_view);
        TextView mTvReset =  view.findViewById(R.id.tv_reset);
        TextView mTvSubmit =  view.findViewById(R.id.tv_sure_post);
        ll_parent =  view.findViewById(R.id.ll_parent);
        pop.setWidth(ViewGroup.LayoutParams.FILL_PARENT);
        pop.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        pop.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));//背景透明
        pop.setFocusable(true);
        pop.setOutsideTouchable(false);
        pop.setContentView(view);
        // Current property selection: replaced on each adapter click, emptied by reset and read by
        // submit. The job type and business type lists below follow the same pattern.
        final ArrayList <DepartPropertyBean> SelectAttr = new ArrayList <>();//有选中的数据
        //选择职位属性
        Attradapter =new CytiJobSelectJobAttrPopAdapter(context,this.departPropertyBeans);
        GridLayoutManager AttrlinearLayoutManager=new GridLayoutManager(context, 3);
        //选择职位类型
        final  ArrayList<DepartTypeBean> SelectjobTypeDat=new ArrayList<>();
        jobTypeAdapter =new CytiJobSelectJobTypePopAdapter(context,this.departTypeBeans);
        GridLayoutManager JobtypeLinearLayoutManager=new GridLayoutManager(context, 3);
        //选择 行业类型
         final ArrayList<DepartBusinessBean> SelectbizTypeDat=new ArrayList<>();
        bizTypeadapter =new CytiJobSelectBizTypePopAdapter(context,this.businessList);
        GridLayoutManager bizTypelinearLayoutManager=new GridLayoutManager(context, 3);
        mRecyJobAttr.setLayoutManager(AttrlinearLayoutManager);
        mRecyJobAttr.setAdapter(Attradapter);
        mRecyJobType.setLayoutManager(JobtypeLinearLayoutManager);
        mRecyJobType.setAdapter(jobTypeAdapter);
        mRecyBizType.setLayoutManager(bizTypelinearLayoutManager);
        mRecyBizType.setAdapter(bizTypeadapter);

        // Each click hands back the adapter's whole current selection, so the list is replaced
        // rather than appended to; the position is not used.
        Attradapter.setOnItemClickListener(new CytiJobSelectJobAttrPopAdapter.OnItemClickListener() {
            @Override
            public void onClick(int position, List<DepartPropertyBean> selectData) {
                SelectAttr.clear();
                SelectAttr.addAll(selectData);

            }
        });

        jobTypeAdapter.setOnItemClickListener(new CytiJobSelectJobTypePopAdapter.OnItemClickListener() {
            @Override
            public void onClick(int position, List<DepartTypeBean> selectData) {
                SelectjobTypeDat.clear();
                SelectjobTypeDat.addAll(selectData);

            }
        });

        bizTypeadapter.setOnItemClickListener(new CytiJobSelectBizTypePopAdapter.OnItemClickListener() {
            @Override
            public void onClick(int position, List<DepartBusinessBean> selectData) {
                SelectbizTypeDat.clear();
                SelectbizTypeDat.addAll(selectData);

            }
        });

        pop.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {

            }
        });

        // Tapping ll_parent closes the popup without calling the listener, so the caller gets no
        // result in that case.
        ll_parent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pop.dismiss();
                view.clearAnimation();

            }
        });
        // Reset empties the selection lists and then clears chose on every bean, so the grids and
        // the selections agree.
        mTvReset.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SelectAttr.clear();
                SelectjobTypeDat.clear();
                SelectbizTypeDat.clear();
                clearSelectData();
            }
        });

        // Same list object as SelectjobTypeDat under another name, so additions through either
        // name are seen by both.
        final ArrayList<DepartTypeBean> SelectjobTypeDat1 = SelectjobTypeDat;
        mTvSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty group means nothing was picked there, so the full list is sent instead.
                // For example, picking 2 of 5 properties and nothing else sends those 2 properties
                // plus every job type and every business type.
                if (SelectAttr.isEmpty()){
                    SelectAttr.addAll(getDepartPropertyBeans());
                }
                if (SelectjobTypeDat1.isEmpty()){
                    SelectjobTypeDat1.addAll(getDepartTypeBeans());
                }
                if (SelectbizTypeDat.isEmpty()){
                    SelectbizTypeDat.addAll(getBizTypeList());
                }
                onClickListenner.OnClickListenner(SelectAttr,SelectjobTypeDat1,SelectbizTypeDat);
                pop.dismiss();
                view.clearAnimation();
            }
        });

        // The entry animation starts on the inner layout before the window is shown.
        rl_pop.startAnimation(AnimationUtils.loadAnimation(context, R.anim.push_left_in));
        if (!pop.isShowing()) {
            // On Huawei at API 24 or higher the window is placed by coordinates instead of as a
            // drop-down, at x 0 and just under the anchor. For example, an anchor whose top is at
            // 200 px in the window and that is 48 px tall puts the popup at y 248.
            if (android.os.Build.VERSION.SDK_INT >=24&&"Huawei".equals(android.os.Build.MANUFACTURER)){
                int []location = new int[2];
                parentView.getLocationInWindow(location);
                pop.showAtLocation(context.getWindow().getDecorView(), Gravity.NO_GRAVITY,0,location[1]+parentView.getHeight());
            }else {
                pop.showAsDropDown(parentView);
            }
        }
    }
    /**
     * At API 24 only, the height is set to the space from the anchor's visible bottom to the
     * screen bottom before showing; a 1920 px display with an anchor bottom at 300 gives 1620.
     * Other versions keep the current height.
     */
    @Override
    public  void showAsDropDown(View anchor) {
        if (Build.VERSION.SDK_INT == 24/*Build.VERSION_CODES.N*/) {//7.0 下按锚点到屏幕底部的距离设置高度
            Rect rect = new Rect();
            anchor.getGlobalVisibleRect(rect);
            int h = anchor.getResources().getDisplayMetrics().heightPixels - rect.bottom;
            setHeight(h);
        }
        super.showAsDropDown(anchor);
    }
    /**
     * Receives the three submitted lists; each holds either the user's picks for that group or,
     * when none were picked, every item of the group.
     */
    public interface OnClickListenner{
        void OnClickListenner(List<DepartPropertyBean> properties, List<DepartTypeBean> types, ArrayList<DepartBusinessBean> businesses);

    }



    /**
     * Sets chose to false on every bean in the three lists and passes each list back to its
     * adapter through UpData. The local selection lists are left alone; the reset handler empties
     * those itself.
     */
    public void clearSelectData(){//清除所有选中状态
        for (int i = 0; i < departPropertyBeans.size(); i++) {
            departPropertyBeans.get(i).setChose(false);
        }
        for (int i = 0; i < departTypeBeans.size(); i++) {
            departTypeBeans.get(i).setChose(false);
        }
        for (int i = 0; i < businessList.size(); i++) {
            businessList.get(i).setChose(false);
        }
        Attradapter.UpData(departPropertyBeans);
        jobTypeAdapter.UpData(departTypeBeans);
        bizTypeadapter.UpData(businessList);
    }
}
