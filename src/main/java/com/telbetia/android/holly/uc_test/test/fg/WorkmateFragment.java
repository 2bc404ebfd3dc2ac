/*
 * Shows a colleague directory as a paged list of departments, narrowed by a province, city and
 * county drill-down and by a filter popup. Provinces and filter options come from local DAOs at
 * view creation; each area pick or filter change resets pageNumber to 1 and calls loadDepartment,
 * which replaces the list. Scrolling to the end calls loadMore, which appends the next page. The
 * area codes, filter strings, searchText and pageNumber fields are shared state that every reload
 * and load-more reads. All network results are applied on the UI thread.
 */
package com.telbetia.android.holly.uc_test.test.fg;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.animation.BaseAnimation;
import com.telbetia.android.holly.uc_test.R;
import com.telbetia.android.holly.uc_test.fragment.BaseFragment;
import com.telbetia.android.holly.uc_test.interf.HttpResponseCallback;
import com.telbetia.android.holly.uc_test.net.CommonHttpClient;
import com.telbetia.android.holly.uc_test.resource.Department;
import com.telbetia.android.holly.uc_test.test.adapter.DepartAdapter;
import com.telbetia.android.holly.uc_test.test.adapter.WorkAreaAdapter;
import com.telbetia.android.holly.uc_test.test.adapter.WorkCityAdapter;
import com.telbetia.android.holly.uc_test.test.adapter.WorkCountyAdapter;
import com.telbetia.android.holly.uc_test.test.adapter.WorkOrganizationAdapter;
import com.telbetia.android.holly.uc_test.test.bean.basedate.BaseCityBean;
import com.telbetia.android.holly.uc_test.test.bean.basedate.BaseCountyBean;
import com.telbetia.android.holly.uc_test.test.bean.basedate.BaseProvinceBean;
import com.telbetia.android.holly.uc_test.test.bean.basedate.DepartBusinessBean;
import com.telbetia.android.holly.uc_test.test.bean.basedate.DepartPropertyBean;
import com.telbetia.android.holly.uc_test.test.bean.basedate.DepartTypeBean;
import com.telbetia.android.holly.uc_test.test.dao.CityDao;
import com.telbetia.android.holly.uc_test.test.dao.CountyDao;
import com.telbetia.android.holly.uc_test.test.dao.DepartBusinessDao;
import com.telbetia.android.holly.uc_test.test.dao.DepartPropertyDao;
import com.telbetia.android.holly.uc_test.test.dao.DepartTypeDao;
import com.telbetia.android.holly.uc_test.test.dao.ProvinceDao;
import com.telbetia.android.holly.uc_test.test.main.MemberActivity;
import com.telbetia.android.holly.uc_test.test.main.NewSearchActivity;
import com.telbetia.android.holly.uc_test.test.util.FileUtils;
import com.telbetia.android.holly.uc_test.test.util.ListUtile;
import com.telbetia.android.holly.uc_test.test.util.ToastUtil;
import com.telbetia.android.holly.uc_test.test.view.CityJobSelectPop;
import com.telbetia.android.holly.uc_test.utils.CommonUtils;
import com.telbetia.android.holly.uc_test.view.TitleView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Keeps the area level as three codes (provCode, cityCode, countyCode), so the most specific
 * non-empty one picks the request's area type: "1" for province, "2" for city, "3" for county, and
 * "0" with an empty code when none is set.
 */
public class WorkmateFragment extends BaseFragment {

    private TitleView titleView;
    private RelativeLayout ll_search;
    private LinearLayout ll_select;
    private AutoCompleteTextView edt_Search;
    private ImageView img_SearchDelete;
    private TextView tv_ShaiXuan;

    private TextView tv_country;
    private TextView tv_province;
    private TextView tv_city;
    private TextView tv_county;

    private RecyclerView rc_area;
    private RecyclerView rc_organization;

    private ProvinceDao mProvDao;
    private CityDao mCityDao;
    private CountyDao mCountyDao;

    private List<BaseProvinceBean> mProv_List;
    private List<BaseCityBean> mCity_List;
    private List<BaseCountyBean> mCounty_List;
    private List<Department> mDepart_List;
    private ArrayList<DepartTypeBean> mDepartType_List;
    private ArrayList<DepartPropertyBean> mDepartProperty_List;
    private ArrayList<DepartBusinessBean> mDepartBusiness_List;

    private WorkAreaAdapter mAreaAdapter;
    private DepartAdapter mOrganizationAdapter;
    private WorkCountyAdapter mCountyAdapter;
    private WorkCityAdapter mCityAdapter;
    /**
     * One-based page index sent with every request. Fresh queries reset it to 1 first, and
     * load-more raises it by one before sending.
     */
    private int pageNumber = 1;
    /**
     * Rows asked for per page. A reply shorter than this is read as the last page.
     */
    private int pageSize = 20;

    private DepartTypeDao mTypeDao;
    private DepartPropertyDao mPropertyDao;
    private DepartBusinessDao mBusinessDao;

    /**
     * Filter parameters sent with each request. Empty means no filter; departBusiness may hold
     * several ids joined by commas.
     */
    private String departProperty = "";
    private String departType = "";
    private String departBusiness = "";

    // Search text of the last fresh query; load-more pages reuse it.
    private String searchText = "";

    /**
     * The area codes the load-more and filter paths read back. An empty or null value counts as
     * unset.
     */
    private String cityCode;
    private String provCode;
    private String countyCode;

    /**
     * Area names kept for the breadcrumb labels, so the province and city steps can be shown again
     * after deeper levels are cleared.
     */
    String selectProv = "";
    String selectCity = "";
    String selectCounty = "";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // initDate must run before initView, because initView builds the area adapter on
        // mProv_List, which initDate loads.
        View view = inflater.inflate(R.layout.fg_workmate_layout, container, false);
        initDate();
        initView(view);
        return view;
    }

    /**
     * Fills the province list and the three filter option lists from local DAOs built on the
     * application context. City and county lists start empty and are only loaded when a parent
     * area is clicked.
     */
    private void initDate() {
        mProvDao = new ProvinceDao(CommonUtils.getContext());
        mCityDao = new CityDao(CommonUtils.getContext());
        mCountyDao = new CountyDao(CommonUtils.getContext());

        mProv_List = new ArrayList<>();
        mCity_List = new ArrayList<>();
        mCounty_List = new ArrayList<>();
        mDepart_List = new ArrayList<>();

        mTypeDao = new DepartTypeDao(CommonUtils.getContext());
        mPropertyDao = new DepartPropertyDao(CommonUtils.getContext());
        mBusinessDao = new DepartBusinessDao(CommonUtils.getContext());

        mDepartType_List = new ArrayList<>();
        mDepartProperty_List = new ArrayList<>();
        mDepartBusiness_List = new ArrayList<>();

        mProv_List = mProvDao.queryProvinces();

        // The DAO results are cast to ArrayList because these fields are typed as ArrayList. The
        // same list objects are later handed to the filter popup.
        mDepartProperty_List = (ArrayList<DepartPropertyBean>) mPropertyDao.queryDepartPropertyAll();
        mDepartType_List = (ArrayList<DepartTypeBean>) mTypeDao.queryDepartTypeAll();
        mDepartBusiness_List = (ArrayList<DepartBusinessBean>) mBusinessDao.queryBusinessAll();

    }

    /**
     * Binds the views, wires the click and text listeners, and sets up both lists. It then starts
     * the first nationwide load with no search text and no filters, at page 1.
     */
    private void initView(View view) {
        titleView = (TitleView) view.findViewById(R.id.titleView);
        titleView.showBack(false);
        titleView.setTitle("同事");
        ll_search = (RelativeLayout) view.findViewById(R.id.rl_search);
        edt_Search = (AutoCompleteTextView) view.findViewById(R.id.edt_workmate_search);
        edt_Search.addTextChangedListener(MyTextWatcher);
        // A threshold of 1 makes history suggestions appear after one typed character. The click
        // handler below also opens the drop-down with an empty box.
        edt_Search.setThreshold(1);
        edt_Search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                edt_Search.requestFocus();
                edt_Search.setCursorVisible(true);
                edt_Search.showDropDown();
            }
        });
        img_SearchDelete = (ImageView) view.findViewById(R.id.iv_workmate_delete);

        ll_select = (LinearLayout) view.findViewById(R.id.ll_fg_workmate_select);
        tv_ShaiXuan = (TextView) view.findViewById(R.id.tv_select);
        tv_country = (TextView) view.findViewById(R.id.tv_country);
        tv_country.setText("全国");
        tv_province = (TextView) view.findViewById(R.id.tv_province_title);
        tv_city = (TextView) view.findViewById(R.id.tv_city_title);
        tv_county = (TextView) view.findViewById(R.id.tv_county_title);

        rc_area = (RecyclerView) view.findViewById(R.id.rc_area_work);
        rc_organization = (RecyclerView) view.findViewById(R.id.rc_organization_work);

        WorkClickListener workClick = new WorkClickListener();

        ll_search.setOnClickListener(workClick);
        img_SearchDelete.setOnClickListener(workClick);
        ll_select.setOnClickListener(workClick);

        tv_country.setOnClickListener(workClick);
        tv_province.setOnClickListener(workClick);
        tv_city.setOnClickListener(workClick);
        tv_county.setOnClickListener(workClick);

        // All three area adapters share one row layout. Only one of them is attached to rc_area at
        // a time, swapped as the user moves between levels.
        mAreaAdapter = new WorkAreaAdapter(R.layout.item_work_area_layout, mProv_List);
        mCityAdapter = new WorkCityAdapter(R.layout.item_work_area_layout, mCity_List);
        mCountyAdapter = new WorkCountyAdapter(R.layout.item_work_area_layout, mCounty_List);
        rc_area.setAdapter(mAreaAdapter);
        rc_area.setLayoutManager(new LinearLayoutManager(CommonUtils.getContext()));

        // The empty third argument is passed through to DepartAdapter as shown. The adapter starts
        // on mDepart_List, which loadDepartment later replaces.
        mOrganizationAdapter = new DepartAdapter(R.layout.person_item_communicationbook, mDepart_List, "");
        rc_organization.setLayoutManager(new LinearLayoutManager(CommonUtils.getContext()));
        rc_organization.setAdapter(mOrganizationAdapter);
        // The initial query: empty search, empty code and area type "0" (nationwide), with page 1
        // from the field's initial value.
        loadDepartment("", "", "0", "", "", "", pageSize);

        // One shared listener serves the area adapters and tells them apart by adapter class in
        // ItemClickListener.
        ItemClickListener listener = new ItemClickListener();
        mAreaAdapter.setOnItemClickListener(listener);
        mCityAdapter.setOnItemClickListener(listener);
        mCountyAdapter.setOnItemClickListener(listener);
        mOrganizationAdapter.setOnItemClickListener(listener);

        // Each department row plays a vertical squash, from full height to half and back, as it is
        // shown.
        mOrganizationAdapter.openLoadAnimation(new BaseAnimation() {
            @Override
            public Animator[] getAnimators(View view) {
                return new Animator[]{ObjectAnimator.ofFloat(view, "scaleY", 1f, 0.5f, 1f)};
            }
        });
        // The load-more callback is attached to rc_organization. The work is posted to run later
        // on the UI thread, outside the adapter's own callback.
        mOrganizationAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                rc_organization.post(new Runnable() {
                    @Override
                    public void run() {
                        // Picks the same area as the last fresh query, by priority county, then
                        // city, then province. For example, with countyCode empty and cityCode
                        // set, the request goes out with that city code and type "2".
                        String code = "";
                        String type = "0";

                        if (!TextUtils.isEmpty(countyCode)) {
                            code = countyCode;
                            type = "3";
                        } else if (!TextUtils.isEmpty(cityCode)) {
                            code = cityCode;
                            type = "2";
                        } else if (!TextUtils.isEmpty(provCode)) {
                            code = provCode;
                            type = "1";
                        }

                        // The page is raised before the request, and loadMore's failure path
                        // lowers it again, so a retry asks for the same page.
                        pageNumber += 1;
                        loadMore(code, type, departProperty, departType, departBusiness);
                    }
                });
            }
        }, rc_organization);
        // Set after the shared ItemClickListener, so this is the listener in effect for department
        // rows. It reads the clicked department from the adapter's own data and passes it to
        // MemberActivity as a Serializable extra.
        mOrganizationAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                Intent intent = new Intent(getContext(), MemberActivity.class);
                intent.putExtra("department", (Serializable) mOrganizationAdapter.getData().get(position));
                startActivity(intent);
            }
        });
    }

    /**
     * Fetches the next page for the given area and filters and appends it to both mDepart_List and
     * the adapter. Callers set pageNumber beforehand.
     */
    private void loadMore(String code, String type, String property, String departType, String departBusiness) {
        // Load-more sends the search string of the last fresh query and uses the current pageNumber field.
        CommonHttpClient.getInstance().GetDepartmentByOption(searchText, code, type, "1", property, departType, departBusiness, pageNumber, pageSize, new HttpResponseCallback<List<Department>>() {

            @Override
            public void onSuccess(int HandlerSuccess, final List<Department> result) {
                CommonUtils.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // A null result changes nothing and leaves the load-more state as it is.
                        // An empty or short page ends paging: with pageSize 20, 13 rows call
                        // loadMoreEnd and 20 rows call loadMoreComplete.
                        if (result != null) {
                            mDepart_List.addAll(result);
                            mOrganizationAdapter.addData(result);
                            if (result.isEmpty() || result.size() < pageSize)
                                mOrganizationAdapter.loadMoreEnd();
                            else
                                mOrganizationAdapter.loadMoreComplete();
                        }
                    }
                });
            }

            @Override
            public void onFailure(int HandlerFailure, String error) {
                CommonUtils.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Undoes the increment made before the request, so the adapter's retry
                        // asks for the same page number again.
                        pageNumber -= 1;
                        mOrganizationAdapter.loadMoreFail();
                    }
                });
            }
        });
    }

    /**
     * Starts a fresh query and replaces the list with its result. The pageSize parameter hides the
     * field of the same name, and the page number comes from the pageNumber field, so callers
     * reset that to 1 first. The search string is stored in searchText for later load-more calls.
     */
    private void loadDepartment(String search, String areaCode, String areaType, String departProperty, String departType, String departBusiness, final int pageSize) {
        searchText = search;
        CommonHttpClient.getInstance().GetDepartmentByOption(search, areaCode, areaType, "1", departProperty, departType, departBusiness, pageNumber, pageSize, new HttpResponseCallback<List<Department>>() {
            @Override
            public void onSuccess(int HandlerSuccess, final List<Department> result) {
                CommonUtils.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {

                        if (result != null) {
                            // setNewData swaps in the new rows in place of the old ones.
                            // mDepart_List is then set from ListUtile.deepCopy of the adapter's
                            // data.
                            mOrganizationAdapter.setNewData(result);
                            mDepart_List = ListUtile.deepCopy(mOrganizationAdapter.getData());
                            if (result.isEmpty() || result.size() < pageSize)
                                mOrganizationAdapter.loadMoreEnd();
                            else
                                mOrganizationAdapter.loadMoreComplete();
                        }
                    }
                });
            }

            @Override
            public void onFailure(int HandlerFailure, String error) {
                CommonUtils.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Unlike loadMore, this path leaves pageNumber alone, since fresh queries
                        // do not advance it, and it shows a failure toast.
                        mOrganizationAdapter.loadMoreFail();
                        ToastUtil.getInstance().showToast("数据获取失败");
                    }
                });
            }
        });
    }

    /**
     * Wraps the text in underline markup and parses it with Html.fromHtml. It is used to make an
     * earlier breadcrumb step look like a link back.
     */
    private Spanned getLineForText(String str) {
        return Html.fromHtml("<u>" + str + "<u/>");
    }


    /**
     * Applies the filter popup's selection. It stores the lists, rebuilds the three filter
     * strings, then reloads page 1 for the current area with the search box text.
     */
    private void CityJobSelectPopCell(List<DepartPropertyBean> departPropertyBeans, List<DepartTypeBean> departTypeBeans, ArrayList<DepartBusinessBean> businessList) {

        // The popup's lists are accepted only when each has the same length as the stored option
        // list; otherwise the selection is dropped and nothing reloads.
        if (departPropertyBeans.size() != mDepartProperty_List.size() || departTypeBeans.size() != mDepartType_List.size() || businessList.size() != mDepartBusiness_List.size())
            return;

        mDepartProperty_List = (ArrayList<DepartPropertyBean>) ListUtile.deepCopy(departPropertyBeans);
        mDepartType_List = (ArrayList<DepartTypeBean>) ListUtile.deepCopy(departTypeBeans);
        mDepartBusiness_List = (ArrayList<DepartBusinessBean>) ListUtile.deepCopy(businessList);

        departProperty = "";    //请求网络的参数
        departType = "";
        departBusiness = "";

        // For property and type only one id is kept. If several items are chosen, the last one in
        // list order wins.
        for (DepartPropertyBean item : mDepartProperty_List) {
            if (item.isChose())
                departProperty = item.get_id();
        }
        for (DepartTypeBean typeBean : mDepartType_List) {
            if (typeBean.isChose())
                departType = typeBean.getId();
        }
        // All chosen business ids are joined with commas. For example, chosen ids a then b give
        // "a,b", because the comma is added only once departBusiness is non-empty.
        for (DepartBusinessBean businessBean : mDepartBusiness_List) {
            if (businessBean.isChose()) {
                if (!TextUtils.isEmpty("" + departBusiness))
                    departBusiness += ",";

                departBusiness += businessBean.get_id();
            }
        }

        // Uses the same county, city, province priority as load-more, so the filtered reload stays
        // on the area the user is viewing.
        String code = "";
        String type = "0";

        if (!TextUtils.isEmpty(countyCode)) {
            code = countyCode;
            type = "3";
        } else if (!TextUtils.isEmpty(cityCode)) {
            code = cityCode;
            type = "2";
        } else if (!TextUtils.isEmpty(provCode)) {
            code = provCode;
            type = "1";
        }

        pageNumber = 1;

        // The filter label shows one colour when no filter is set and another when any of the
        // three filters is set.
        if (TextUtils.isEmpty(departProperty) && TextUtils.isEmpty(departType) && TextUtils.isEmpty(departBusiness)) {
            tv_ShaiXuan.setTextColor(getResources().getColor(R.color.T13));
        } else {
            tv_ShaiXuan.setTextColor(getActivity().getResources().getColor(R.color.T11));
        }

        loadDepartment(edt_Search.getText().toString(), code, type, departProperty, departType, departBusiness, pageSize);

    }


    /**
     * Clears the filter strings and every chosen flag on the stored option lists, so the next
     * popup opens with nothing picked. It is called before each area-level change made from the
     * breadcrumb.
     */
    private void reSetPopSelect() {
        departProperty = "";    //请求网络的参数
        departType = "";
        departBusiness = "";

        for (int i = 0; i < mDepartProperty_List.size(); i++) {
            if (mDepartProperty_List.get(i).isChose())
                mDepartProperty_List.get(i).setChose(false);
        }
        for (int i = 0; i < mDepartType_List.size(); i++) {
            if (mDepartType_List.get(i).isChose())
                mDepartType_List.get(i).setChose(false);
        }
        for (int i = 0; i < mDepartBusiness_List.size(); i++) {
            if (mDepartBusiness_List.get(i).isChose())
                mDepartBusiness_List.get(i).setChose(false);
        }

        // The colour change is posted to the label's queue, so it runs after the current click
        // handler returns.
        tv_ShaiXuan.post(new Runnable() {
            @Override
            public void run() {
                tv_ShaiXuan.setTextColor(getResources().getColor(R.color.T13));
            }
        });

    }

    /**
     * Drops focus so the cursor and suggestions are not left active while the fragment is hidden.
     */
    @Override
    public void onPause() {
        super.onPause();
        edt_Search.clearFocus();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Clearing the text also runs the TextWatcher, which hides the delete icon.
        if (edt_Search != null) {
            edt_Search.setText("");
            edt_Search.clearFocus();
        }
        // Search history is stored as a JSON string array, with "[]" as the default when nothing
        // is saved. The array is reversed so its last entries appear first in the suggestions.
        String SearchRecodeStr = CommonUtils.getStringSharedPreferences("SearchRecode", "data", "[]");
        List<String> list = JSON.parseArray(SearchRecodeStr, String.class);
        Collections.reverse(list);
        ArrayAdapter<String> edtSearchAdapter = new ArrayAdapter<>(getActivity(), android.R.layout.simple_list_item_1, list);
        edt_Search.setAdapter(edtSearchAdapter);
    }


    //点击事件
    class WorkClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.rl_search:         //搜索
                    // The current text is saved to the history before NewSearchActivity opens with
                    // it under "searchData". Searching is done there, not in this list.
                    FileUtils.saveRecodSearchMSG(edt_Search.getText().toString());
                    Intent intent = new Intent(getActivity(), NewSearchActivity.class);
                    intent.putExtra("searchData", edt_Search.getText().toString());
                    startActivity(intent);
                    break;
                case R.id.iv_workmate_delete://删除editText内容
                    edt_Search.setText("");
                    break;
                case R.id.ll_fg_workmate_select://筛选
                    // The popup is anchored to the title view and gets the stored option lists.
                    // Its callback sends the user's choice to CityJobSelectPopCell.
                    new CityJobSelectPop(getActivity(), titleView, mDepartProperty_List, mDepartType_List,
                            mDepartBusiness_List, new CityJobSelectPop.OnClickListenner() {
                        @Override
                        public void OnClickListenner(List<DepartPropertyBean> departPropertyBeans, List<DepartTypeBean> departTypeBeans, ArrayList<DepartBusinessBean> businessList) {
                            CityJobSelectPopCell(departPropertyBeans, departTypeBeans, businessList);
                        }
                    });
                    break;

                case R.id.tv_country://全国按钮

                    // Returning to nationwide resets filters and all three area codes. The reload
                    // below therefore passes empty filter strings.
                    reSetPopSelect();

                    rc_organization.scrollToPosition(0);
                    tv_country.setTextColor(getResources().getColor(R.color.XXXDeepGrey));
                    tv_country.setText("全国");
                    tv_province.setText("");
                    tv_city.setText("");
                    tv_county.setText("");

                    provCode = "";
                    cityCode = "";
                    countyCode = "";

                    // mProv_List was loaded once in initDate, so the province list is shown again
                    // without a new DAO query.
                    mAreaAdapter.setNewData(mProv_List);
                    rc_area.setAdapter(mAreaAdapter);

                    pageNumber = 1;

                    // Empties the adapter's backing list in place and tells the list at once, so no
                    // layout or scroll before loadDepartment's result works on the old rows.
                    mOrganizationAdapter.getData().removeAll(mOrganizationAdapter.getData());
                    mOrganizationAdapter.notifyDataSetChanged();
                    loadDepartment("", "", "0", departProperty, departType, departBusiness, pageSize);
                    break;
                case R.id.tv_province_title://省份二级按钮
                    // Going back to province level clears the city and county codes. The reload
                    // uses the stored province code.
                    reSetPopSelect();

                    rc_organization.scrollToPosition(0);
                    tv_city.setText("");
                    tv_county.setText("");

                    cityCode = "";
                    countyCode = "";

                    tv_province.setTextColor(getResources().getColor(R.color.XXXDeepGrey));
                    tv_province.setText(">" + selectProv);

                    // mCity_List still holds the cities loaded when the province was clicked, so
                    // no DAO query is needed here.
                    mCityAdapter.setNewData(mCity_List);
                    rc_area.setAdapter(mCityAdapter);

                    pageNumber = 1;

                    mDepart_List.clear();
                    loadDepartment("", provCode, "1", departProperty, departType, departBusiness, pageSize);
                    break;
                case R.id.tv_city_title://城市三级按钮

                    // Keeps the chosen city but clears the county level and the filters, then
                    // shows the county list already loaded for that city.
                    reSetPopSelect();

                    rc_organization.scrollToPosition(0);
                    tv_city.setTextColor(getResources().getColor(R.color.XXXDeepGrey));
                    tv_city.setText(">" + selectCity);
                    tv_county.setText("");

                    countyCode = "";

                    mCountyAdapter.setNewData(mCounty_List);
                    rc_area.setAdapter(mCountyAdapter);

                    pageNumber = 1;
                    mDepart_List.clear();
                    // Reloads with the stored city code.
                    loadDepartment("", cityCode, "2", departProperty, departType, departBusiness, pageSize);
                    break;
                // Unlike the other breadcrumb cases, this one keeps the current filters and the
                // area lists. It reloads for whichever county carries the chosen flag set by a
                // county click.
                case R.id.tv_county_title://县级按钮
                    pageNumber = 1;
                    mDepart_List.clear();
                    String code = "";
                    // If no county is flagged, the code stays empty and the request goes out with
                    // type "3" and no code. If more than one is flagged, the last one wins.
                    for (int j = 0; j < mCounty_List.size(); j++) {
                        if (mCounty_List.get(j).isChose()) {
                            code = mCounty_List.get(j).get_id();
                        }
                    }
                    loadDepartment("", code, "3", departProperty, departType, departBusiness, pageSize);
                    break;
            }
        }
    }

    //地区列表和同事列表的点击事件
    class ItemClickListener implements BaseQuickAdapter.OnItemClickListener {

        @Override
        public void onItemClick(BaseQuickAdapter adapter, View view, int i) {
            if (adapter instanceof WorkAreaAdapter) {
                pageNumber = 1;
                rc_organization.scrollToPosition(0);
                // The reload starts before the province's cities are fetched from the DAO. Only
                // provCode is set here; the city and county codes keep their values.
                loadDepartment("", mProv_List.get(i).get_id(), "1", departProperty, departType, departBusiness, pageSize);
                mCity_List = mCityDao.queryCitys(mProv_List.get(i).get_id());
                mCityAdapter.setNewData(mCity_List);
                rc_area.setAdapter(mCityAdapter);
                tv_province.setTextColor(getResources().getColor(R.color.XXXDeepGrey));
                tv_province.setText(">" + mProv_List.get(i).getProvName());
                selectProv = mProv_List.get(i).getProvName();
                provCode = mProv_List.get(i).get_id();
            } else if (adapter instanceof WorkCityAdapter) {
                pageNumber = 1;
                rc_organization.scrollToPosition(0);
                loadDepartment("", mCity_List.get(i).get_id(), "2", departProperty, departType, departBusiness, pageSize);
                mCounty_List = mCountyDao.queryCountys(mCity_List.get(i).get_id());
                mCountyAdapter.setNewData(mCounty_List);
                rc_area.setAdapter(mCountyAdapter);
                // The province step is recoloured and underlined, so it reads as a link back. The
                // county label is emptied, since no county is chosen yet.
                tv_province.setTextColor(getResources().getColor(R.color.T11));
                tv_province.setText(getLineForText(">" + selectProv));
                tv_city.setTextColor(getResources().getColor(R.color.XXXDeepGrey));
                tv_city.setText(">" + mCity_List.get(i).getCityName());
                selectCity = mCity_List.get(i).getCityName();
                tv_county.setText("");
                cityCode = mCity_List.get(i).get_id();
            } else if (adapter instanceof WorkCountyAdapter) {

                pageNumber = 1;
                rc_organization.scrollToPosition(0);
                loadDepartment("", mCounty_List.get(i).get_id(), "3", departProperty, departType, departBusiness, pageSize);
                tv_city.setTextColor(getResources().getColor(R.color.T11));
                tv_city.setText(getLineForText(">" + selectCity));
                tv_county.setTextColor(getResources().getColor(R.color.XXXDeepGrey));
                tv_county.setText(">" + mCounty_List.get(i).getCountyName());
                selectCounty = mCounty_List.get(i).getCountyName();
                countyCode = mCounty_List.get(i).get_id();

                // Exactly one county, the clicked one, ends with its chosen flag set. The county
                // breadcrumb case later reads this flag to rebuild the query.
                for (int z = 0; z < mCounty_List.size(); z++) {
                    if (z == i) {
                        mCounty_List.get(i).setChose(true);
                    } else {
                        mCounty_List.get(z).setChose(false);
                    }
                }
                mCountyAdapter.notifyDataSetChanged();

            } else if (adapter instanceof WorkOrganizationAdapter) {

                Intent intent = new Intent(getContext(), MemberActivity.class);
                intent.putExtra("department", (Serializable) mDepart_List.get(i));
                startActivity(intent);
            }

            // After any item click the nationwide label is underlined and recoloured, marking it
            // as the way back to the top level.
            tv_country.setText(getLineForText("全国"));
            tv_country.setTextColor(getResources().getColor(R.color.T11));

        }
    }

    //edittext监听事件
    private TextWatcher MyTextWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            if (s.length() > 0) {
                img_SearchDelete.setVisibility(View.VISIBLE);
            } else {
                img_SearchDelete.setVisibility(View.INVISIBLE);
            }

        }
    };
}
