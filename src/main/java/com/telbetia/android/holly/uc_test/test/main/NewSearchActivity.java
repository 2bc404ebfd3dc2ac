/*
 * Runs a two-list search screen: one query box drives a paged member (person) search and a paged
 * department (organization) search, each shown in its own RecyclerView, with two radio buttons
 * switching which list is visible. Requests go through CommonHttpClient, and results are applied
 * on the UI thread, either replacing an adapter's data or appending to it depending on the page
 * counter. Each list has its own filter popup whose confirmed choices are stored in fields and
 * turned into id strings for later requests. The flags isInitPerson, isInitDepartment and
 * isShowpop are shared between the two response handlers to decide on "no result" toasts and on
 * switching to the non-empty list. Past queries are kept as a JSON array in shared preferences and
 * offered as the AutoCompleteTextView dropdown.
 */
package com.telbetia.android.holly.uc_test.test.main;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.animation.BaseAnimation;
import com.telbetia.android.holly.uc_test.R;
import com.telbetia.android.holly.uc_test.base.BaseActivity;
import com.telbetia.android.holly.uc_test.interf.HttpResponseCallback;
import com.telbetia.android.holly.uc_test.net.CommonHttpClient;
import com.telbetia.android.holly.uc_test.resource.Constant;
import com.telbetia.android.holly.uc_test.resource.Department;
import com.telbetia.android.holly.uc_test.resource.Member;
import com.telbetia.android.holly.uc_test.test.adapter.DepartAdapter;
import com.telbetia.android.holly.uc_test.test.adapter.SearchMemberAdapter;
import com.telbetia.android.holly.uc_test.test.bean.basedate.BaseCityBean;
import com.telbetia.android.holly.uc_test.test.bean.basedate.BaseCountyBean;
import com.telbetia.android.holly.uc_test.test.bean.basedate.BaseProvinceBean;
import com.telbetia.android.holly.uc_test.test.bean.basedate.C5UserBusinessBean;
import com.telbetia.android.holly.uc_test.test.bean.basedate.DepartBusinessBean;
import com.telbetia.android.holly.uc_test.test.bean.basedate.DepartPropertyBean;
import com.telbetia.android.holly.uc_test.test.bean.basedate.DepartTypeBean;
import com.telbetia.android.holly.uc_test.test.dao.C5UserBusinessDao;
import com.telbetia.android.holly.uc_test.test.dao.DataDao;
import com.telbetia.android.holly.uc_test.test.util.FileUtils;
import com.telbetia.android.holly.uc_test.test.util.ToastUtil;
import com.telbetia.android.holly.uc_test.test.view.OrganizationSelectPop;
import com.telbetia.android.holly.uc_test.test.view.PersonFilterPopup;
import com.telbetia.android.holly.uc_test.ui.MemberDetailActivity;
import com.telbetia.android.holly.uc_test.utils.CommonUtils;
import com.telbetia.android.holly.uc_test.view.TitleView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Acts as the click listener for the delete icon, the search button and both filter entries, and
 * as the check listener for the department radio button.
 */
public class NewSearchActivity extends BaseActivity implements View.OnClickListener, CompoundButton.OnCheckedChangeListener{

    private ImageView iv_delete;
    private TextView mJobShaiXuan, mPersonShaiXuan;
    private RecyclerView mRecyPersonList, mRecyJobList;
    private LinearLayout mllJobShaiXuan, ll_person_shaixuan;
    private View mLayout_personTag,mLayout_JobTag;
    private RelativeLayout rl_search;
    private List<Member> rMember_list;
    private SearchMemberAdapter mMemberAdapter;
    private DepartAdapter mDepartAdapter;
    /**
     * Only the department button gets a check listener, so the person list is shown whenever that
     * button becomes unchecked, and the department list whenever it becomes checked.
     */
    private RadioButton mRBtPersonJG, mRbtPerson;//机构-人员切换
    private TitleView titleView;
    private View  v_jg, v_ry;
    private ArrayList<String> RecodeSearchListData;
    private ArrayAdapter<String> edtSearchAdapter;

    private AutoCompleteTextView edt_search;
    /**
     * Set only in onCheckedChanged, so it stays false until the department button's state first
     * changes; the auto-switch logic reads it to avoid clicking the button that is already active.
     */
    private boolean isPerson;


    /**
     * Stays empty in this class; the department adapter gets the real query later through
     * setMatchStr when page 1 is loaded.
     */
    private String MatchStr = "";
    /**
     * Member page counter, incremented before a load-more request and decremented by
     * loadMoreMember on failure so the same page is retried.
     */
    private int pageNumber = 1;//人员页数
    /**
     * Department page counter; a value of 1 or less makes loadMoreDepart replace the list instead
     * of appending.
     */
    private int departNumber = 1;//机构页数
    /**
     * Used by searchUser and loadMoreDepart, while loadMoreMember and the short-page check in
     * loadMoreDepart use a literal 20, so all of these must change together.
     */
    private int pageSize = 20;

    /**
     * Department region filter, rebuilt in OrganizationSelectPopCell from the most specific region
     * chosen; for example, a county selection gives the county id and CodeType "3".
     */
    String areaCode="";   //机构筛选地区code
    String CodeType="0";  //机构省市区类型  0省市区都没选   1省  2 市  3区
    /**
     * Stays empty until the person popup is confirmed or the search button is pressed; the
     * load-more path sends "0" while it is empty.
     */
    String memberAreaType="";//人员筛选省市区
    String memberAreaCode="";//人员筛选省市区codeid
    /**
     * Comma-joined ids of the chosen department business types, rebuilt from scratch on each
     * department filter confirmation.
     */
    String jobbiztype = "";
    String SelectJobAttrId = "";
    String SelectJobTypeId = "";
    private String departId = "";
    private String jobTypes = "";
    /**
     * Last region chosen in the person popup, handed back to the popup the next time it opens so
     * it can show the previous choice.
     */
    private BaseProvinceBean provBean;
    private BaseCityBean cityBean;
    private BaseCountyBean countyBean;

    /**
     * Raw selections from the department popup; only the ids derived from them are sent in
     * requests.
     */
    private BaseProvinceBean SelectJobProv;//省
    private BaseCityBean SelectJobCity;//市
    private BaseCountyBean SelectJobCounty;//区
    private DepartPropertyBean SelectJobAttr;//机构性质
    private DepartTypeBean SelectJobType;//机构分类
    private List<DepartBusinessBean> SelectJobBizType;//机构业务类型

    /**
     * Cleared when searchUser starts and set once its result is applied; together with
     * isInitDepartment it shows that both first pages have arrived.
     */
    private boolean isInitPerson = false;
    /**
     * Cleared when loadMoreDepart starts and set at the top of its success handler.
     */
    private boolean isInitDepartment = false;
    /**
     * Set to true when either filter popup is confirmed and reset after every successful response;
     * while true, empty results raise a toast and the automatic tab switch is skipped.
     */
    private boolean isShowpop = false;

    ArrayList<DepartTypeBean> departTypeList;
    ArrayList<DepartPropertyBean> propertyList;
    ArrayList<C5UserBusinessBean> businessList;
    private Department selectDepart;
    /**
     * Job types chosen in the person popup; its values are joined with commas into jobTypes.
     */
    private Map<String, String> selectMap = new HashMap<>();

    /**
     * Page index reported by the person popup and passed back to it on the next open.
     */
    public int popuNum = 1;
    private ArrayList<Department> JoblistData;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_search);
        // These casts rely on the DAO methods returning ArrayList instances; any other List
        // implementation would throw ClassCastException here.
        departTypeList = (ArrayList<DepartTypeBean>) DataDao.getinstenc().getDepartTypes();
        propertyList = (ArrayList<DepartPropertyBean>) DataDao.getinstenc().getDepartPropertys();
        businessList = (ArrayList<C5UserBusinessBean>) new C5UserBusinessDao(this).queryUserBusinessAll();
        // Both lists must exist before initView, because the adapters created there wrap them
        // directly.
        rMember_list = new ArrayList<>();
        JoblistData = new ArrayList<>();
        initView();
    }

    private void initView() {
        titleView = findViewById(R.id.titleView);
        titleView.setTitle("搜索");
        titleView.setBackListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        mllJobShaiXuan = findViewById(R.id.lin_layout_job_ShaiXuan);
        mJobShaiXuan = findViewById(R.id.tv_job_shaixuan);
        mPersonShaiXuan = findViewById(R.id.tv_person_shaixuan);
        ll_person_shaixuan = findViewById(R.id.ll_person_shaixuan);
        mllJobShaiXuan.setOnClickListener(this);
        ll_person_shaixuan.setOnClickListener(this);
        edt_search = findViewById(R.id.edt_search);
        v_jg = findViewById(R.id.v_jg);
        v_ry = findViewById(R.id.v_ry);

        iv_delete = findViewById(R.id.iv_delete);
        // Sets the initial delete-icon state; after this, the text watcher keeps it in sync.
        if ((edt_search.getText().length() > 0)) {
            iv_delete.setVisibility(View.VISIBLE);
        } else {
            iv_delete.setVisibility(View.INVISIBLE);
        }
        rl_search = findViewById(R.id.rl_search);
        iv_delete.setOnClickListener(this);
        rl_search.setOnClickListener(this);

        // A threshold of 1 shows the history dropdown after one typed character, and tapping the
        // box shows it even when the box is empty.
        edt_search.setThreshold(1);
        edt_search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                edt_search.showDropDown();
            }
        });
        // The watcher is attached before the intent text is set below, so a pre-filled query also
        // makes the delete icon visible.
        edt_search.addTextChangedListener(MyTextWatcher);

        mRecyPersonList = findViewById(R.id.recy_person_communicationbook_list);
        mLayout_personTag = findViewById(R.id.lin_person_search_show);
        mRBtPersonJG = findViewById(R.id.rbt_personSearch_job);
        mRbtPerson = findViewById(R.id.rbt_personSearch_person);
        mRBtPersonJG.setOnCheckedChangeListener(this);
        mLayout_JobTag = findViewById(R.id.lin_job_search_show);
        mRecyJobList = findViewById(R.id.recy_job_communicationbook_list);

        // Text passed by the caller becomes the initial query for both searches; if the extra is
        // absent, TextView treats null as empty text.
        String SearchDat = getIntent().getStringExtra("searchData");
        edt_search.setText(SearchDat);
        // Each init method sends its first request before creating its adapter; the result
        // handlers use the adapter fields, so these must be assigned before any response is
        // applied.
        initDepart();
        initMember();
    }

    private void initMember() {

        // The first member search uses no department, job or region filter and area type "0", at
        // page 1.
        searchUser(edt_search.getText().toString(), "", "", "", "0", pageNumber, pageSize);
        mMemberAdapter
                = new SearchMemberAdapter(this, R.layout.item_member_layout, rMember_list,edt_search.getText().toString());
        mRecyPersonList.setLayoutManager(new LinearLayoutManager(this));
        mRecyPersonList.setAdapter(mMemberAdapter);
        mMemberAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                    @Override
                    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                        Intent intent = new Intent(NewSearchActivity.this, MemberDetailActivity.class);
                        intent.putExtra("memberId", mMemberAdapter.getData().get(position).get_id());
                        startActivity(intent);
                    }
                });

        // Each item animates its vertical scale from 1 to 0.5 and back to 1 as it appears.
        mMemberAdapter.openLoadAnimation(new BaseAnimation() {
            @Override
            public Animator[] getAnimators(View view) {
                return new Animator[]{ObjectAnimator.ofFloat(view, "scaleY", 1, 0.5f, 1)};
            }
        });
        mMemberAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
                    @Override
                    public void onLoadMoreRequested() {
                        // Posting to the RecyclerView defers the page increment and the request
                        // until the current layout pass is done.
                        mRecyPersonList.post(new Runnable() {
                            @Override
                            public void run() {
                                pageNumber++;
                                // Load-more reuses the current person filters, so a page requested
                                // after a filter change continues the filtered result set.
                                loadMoreMember(edt_search.getText().toString(),
                                        departId, jobTypes,memberAreaCode,memberAreaType.isEmpty() ? "0" : memberAreaType);
                            }
                        });
                    }
                }, mRecyPersonList);
    }

    private void initDepart() {
        // departNumber is 1 here, so the first response replaces the (empty) department list.
        loadMoreDepart();
        mDepartAdapter = new DepartAdapter(R.layout.person_item_communicationbook, JoblistData,MatchStr);
        mRecyJobList.setLayoutManager(new LinearLayoutManager(this));
        mRecyJobList.setAdapter(mDepartAdapter);
        mDepartAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                mRecyJobList.post(new Runnable() {
                    @Override
                    public void run() {
                        // Incremented before the request; on failure loadMoreDepart decrements it
                        // again. For example, if a refresh at page 1 fails, the counter drops to
                        // 0, the next load-more raises it to 1, and that response replaces the
                        // list.
                        departNumber++;
                        loadMoreDepart();
                    }
                });
            }
        }, mRecyJobList);
        mDepartAdapter.openLoadAnimation(new BaseAnimation() {
            @Override
            public Animator[] getAnimators(View view) {
                return new Animator[]{ObjectAnimator.ofFloat(view, "scaleY", 1, 0.5f, 1)};
            }
        });

        mDepartAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                Intent intent = new Intent(NewSearchActivity.this,MemberActivity.class);
                // The cast requires Department to be Serializable, or putExtra throws at runtime.
                intent.putExtra("department", (Serializable) mDepartAdapter.getData().get(position));
                startActivity(intent);
            }
        });
    }

    /**
     * Appends the next member page to the adapter. The areaCode parameter hides the department
     * region field of the same name, so the person region is what gets sent. The page number comes
     * from the field rather than a parameter.
     */
    private void loadMoreMember(String searchContent, String departId, String jobTypes, String areaCode, String areaType) {
        CommonHttpClient.getInstance().GetPersonByOption(searchContent, departId, jobTypes, areaCode, areaType, pageNumber, 20, new HttpResponseCallback<List<Member>>() {
            @Override
            public void onSuccess(int HandlerSuccess, final List<Member> result) {
                CommonUtils.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // A null or empty page ends load-more; any non-empty page is appended and
                        // leaves load-more open.
                        if (result != null && !result.isEmpty()) {
                            mMemberAdapter.addData(result);
                            mMemberAdapter.loadMoreComplete();
                        } else {
                            mMemberAdapter.loadMoreEnd();
                        }
                    }
                });
            }
            @Override
            public void onFailure(int HandlerFailure, final String error) {
                // Rolls the page back so the next load-more asks for the same page again.
                pageNumber--;
                mMemberAdapter.loadMoreFail();
            }
        });
    }

    @Override
    public void onClick(View v) {
        String content = edt_search.getText().toString();
        switch (v.getId()) {
            // Clearing the text only hides the delete icon through the watcher; neither list is
            // searched again.
            case R.id.iv_delete:
                if (content != null) {
                    edt_search.setText("");
                }
                break;
            case R.id.lin_layout_job_ShaiXuan:
                // The popup gets an empty property list; its callback marks the action as
                // filter-driven before the selection is applied and the department list is
                // reloaded.
                new OrganizationSelectPop(NewSearchActivity.this, titleView,
                        new ArrayList<DepartPropertyBean>(), new OrganizationSelectPop.CellBack() {
                    @Override
                    public void Result(BaseProvinceBean provinceBean, BaseCityBean cityBean,
                                       BaseCountyBean countyBean, DepartPropertyBean JobAttrBean,
                                       DepartTypeBean JobTypeBean, List<DepartBusinessBean> jobBizTypeBean) {
                        isShowpop = true;
                        OrganizationSelectPopCell(provinceBean, cityBean, countyBean,
                                JobAttrBean, JobTypeBean, jobBizTypeBean);
                    }
                });
                break;
            case R.id.rl_search:
                // A new search restarts both lists at page 1, so both responses replace their
                // adapters instead of appending.
                pageNumber = 1;
                departNumber = 1;
                mMemberAdapter.setSearch(edt_search.getText().toString());
                // Makes sure the member request sends "0" rather than an empty area type when no
                // region was ever chosen.
                if (memberAreaType.isEmpty()) {
                    memberAreaType = "0";
                }
                searchUser(edt_search.getText().toString(), departId, jobTypes,memberAreaCode,memberAreaType,pageNumber,pageSize);
                loadMoreDepart();
                // The query is saved to history before the dropdown adapter is rebuilt from
                // preferences, so the new entry appears at once.
                FileUtils.saveRecodSearchMSG(edt_search.getText().toString());
                setRecodeSearchList();
                break;
            case R.id.ll_person_shaixuan:
                // The previous department, job types, page and region are passed in so the popup
                // reopens with the last confirmed state.
                PersonFilterPopup popup = new PersonFilterPopup(this, titleView, selectDepart, selectMap, popuNum, provBean, cityBean, countyBean);
                popup.showPopup();
                popup.setChoseSureListener(new PersonFilterPopup.ChoseSureListener() {
                    @Override
                    public void sureClick(Department department, Map<String, String> jobTypeMap, int pageNum, BaseProvinceBean prov, BaseCityBean city, BaseCountyBean county) {
                        isShowpop = true;
                        //选择了机构
                        if (department != null) {
                            departId = department.get_id();
                        } else {
                            departId = "";
                        }
                        //筛选时相当于刷新 页码肯定为第一页
                        pageNumber = 1;
                        selectDepart = department;
                        selectMap = jobTypeMap;
                        popuNum = pageNum;
                        String job = "";
                        // Joins the map's values in key-iteration order and trims the trailing
                        // comma; for example, values "A" and "B" become "A,B". An empty map leaves
                        // jobTypes empty.
                        if (!jobTypeMap.isEmpty()) {
                            StringBuilder jobTypeName = new StringBuilder();
                            for (String key : jobTypeMap.keySet()) {
                                jobTypeName.append(jobTypeMap.get(key));
                                jobTypeName.append(",");
                            }
                            job = jobTypeName.substring(0, jobTypeName.toString().length() - 1);
                        }
                        jobTypes = job;
                        provBean = prov;
                        cityBean = city;
                        countyBean = county;
                        // The most specific region wins: county gives its id and "3", city "2",
                        // province "1", and no region gives an empty code and "0".
                        memberAreaCode = county != null ? county.get_id() : city != null ? city.get_id() : prov != null ? prov.get_id() : "";
                        memberAreaType = county != null ? "3" : city != null ? "2" : prov != null ? "1" :"0";

                        // The label colour only reflects whether any person filter (department,
                        // job type or region) is active.
                        if (TextUtils.isEmpty(departId) && TextUtils.isEmpty(job) && prov == null && city == null && county == null) {
                            mPersonShaiXuan.setTextColor(getResources().getColor(R.color.T13));
                        } else {
                            mPersonShaiXuan.setTextColor(getResources().getColor(R.color.T11));
                        }
                        Log.e("aaaaaaaaaaaa_ac",memberAreaCode+"     "+memberAreaType);
                        // Only the member list is queried again; the department list keeps its
                        // current filters and data.
                        searchUser(edt_search.getText().toString(), departId, jobTypes,memberAreaCode,memberAreaType,pageNumber,pageSize);
                    }
                });
                break;
        }
    }

    /**
     * Loads one member page and replaces the adapter data with it, so it is used for new searches
     * and filter changes, while loadMoreMember handles appending. The pageNumber and pageSize
     * parameters hide the fields of the same name.
     */
    private void searchUser(String searchContent, String departId, String jobType,String areaCode, String areaType,int pageNumber,int pageSize ) {
        isInitPerson = false;
        CommonHttpClient.getInstance().GetPersonByOption(searchContent, departId, jobType, areaCode, areaType, pageNumber, pageSize, new HttpResponseCallback<List<Member>>() {
            @Override
            public void onSuccess(int HandlerSuccess, final List<Member> result) {
                CommonUtils.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // A null result leaves the current list and isInitPerson unchanged.
                        if (result != null){
                            mMemberAdapter.setNewData(result);
                            isInitPerson = true;
                            if (isShowpop && result.size() == 0) {
                                ToastUtil.getInstance().showToast("未搜索到员工相关结果");
                            }
                            // Runs only when both first pages have arrived and no popup triggered
                            // the search. If departments are empty but members are not, the person
                            // tab is clicked; in the opposite case the department tab is clicked
                            // unless it is already active. loadMoreDepart mirrors this, so
                            // whichever response arrives second makes the decision.
                            if (isInitDepartment && isInitPerson && !isShowpop) {
                                if (mDepartAdapter.getData().size() == 0 && mMemberAdapter.getData().size() != 0) {
                                    mRbtPerson.performClick();
                                } else if (mDepartAdapter.getData().size() != 0 && mMemberAdapter.getData().size() == 0) {
                                    if (isPerson){
                                        mRBtPersonJG.performClick();
                                    }
                                }
                            }
                        }
                        // Only an empty page ends load-more here; a short non-empty page leaves it
                        // open, and the following empty load-more response ends it instead.
                        if (result != null && result.isEmpty()) {
                            mMemberAdapter.loadMoreEnd();
                        }
                        // Reset after every success, so popup mode lasts for exactly one response.
                        isShowpop = false;
                    }
                });
            }
            @Override
            public void onFailure(int HandlerFailure, final String error) {
                // The page counter is not rolled back here, because searchUser takes the page as
                // an argument instead of changing the field.
                mMemberAdapter.loadMoreFail();
            }

        });
    }

    /**
     * Turns the department popup's choices into request fields and reloads the department list
     * from page 1. The label colour is decided from the static Constant.OrganizationSelect values,
     * not from the arguments, and DEPART_JOB_BIZ_TYPE_BEAN must be non-null for that check.
     */
    private void OrganizationSelectPopCell(BaseProvinceBean provinceBean, BaseCityBean cityBean,
                                           BaseCountyBean countyBean, DepartPropertyBean JobAttrBean,
                                           DepartTypeBean JobTypeBean, List<DepartBusinessBean> jobBizTypeBean) {
        if (Constant.OrganizationSelect.BASE_PROVINCE_BEAN == null
                && Constant.OrganizationSelect.BASE_CITY_BEAN == null
                && Constant.OrganizationSelect.BASE_COUNTY_BEAN == null
                && Constant.OrganizationSelect.DEPART_PROPERTY_BEAN == null
                && Constant.OrganizationSelect.DEPART_TYPE_BEAN == null
                && Constant.OrganizationSelect.DEPART_JOB_BIZ_TYPE_BEAN.isEmpty()) {
            mJobShaiXuan.setTextColor(getResources().getColor(R.color.T13));
        } else {
            mJobShaiXuan.setTextColor(getResources().getColor(R.color.T11));
        }

        SelectJobProv = provinceBean;//省
        SelectJobCity = cityBean;//市
        SelectJobCounty = countyBean;//区
        SelectJobAttr = JobAttrBean;//机构性质
        SelectJobType = JobTypeBean;//机构分类
        SelectJobBizType = jobBizTypeBean;//机构业务类型

        // Every derived value is reset first, so a filter cleared in the popup does not carry over
        // from the previous selection.
        areaCode = "";
        CodeType = "0";
        jobbiztype = "";
        SelectJobAttrId = "";
        SelectJobTypeId = "";

        // Same rule as the person filter: county beats city and city beats province, and CodeType
        // stays "0" when no region is chosen.
        if (SelectJobCounty != null) {
            areaCode = SelectJobCounty.get_id();
            CodeType = "3";
        } else if (SelectJobCity != null) {
            areaCode = SelectJobCity.get_id();
            CodeType = "2";
        } else if (SelectJobProv != null) {
            areaCode = SelectJobProv.get_id();
            CodeType = "1";
        }

        SelectJobAttrId = SelectJobAttr == null ? "" : SelectJobAttr.get_id();
        SelectJobTypeId = SelectJobType == null ? "" : SelectJobType.getId();

        // No comma is added before the first id because jobbiztype starts empty; for example, ids
        // "a" and "b" produce "a,b".
        if (SelectJobBizType != null && !SelectJobBizType.isEmpty()) {
            for (DepartBusinessBean businessBean : SelectJobBizType) {
                if (!TextUtils.isEmpty("" + jobbiztype)) {
                    jobbiztype += ",";
                }
                jobbiztype += businessBean.get_id();
            }
        }
        // A filter change restarts paging so the response replaces the list.
        departNumber = 1;
        loadMoreDepart();
    }

    /**
     * Serves both refresh and paging: with departNumber at 1 or below the response replaces the
     * list, and otherwise it is appended. It always reads the current query text and department
     * filter fields, not parameters.
     */
    private void loadMoreDepart() {
        isInitDepartment = false;
        CommonHttpClient.getInstance().GetDepartmentByOption(edt_search.getText().toString(),
                areaCode, CodeType, "2", SelectJobAttrId, SelectJobTypeId, jobbiztype,
                departNumber, pageSize, new HttpResponseCallback<List<Department>>() {

                    @Override
                    public void onSuccess(int HandlerSuccess, final List<Department> result) {
                                CommonUtils.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        isInitDepartment = true;
                                        if (isShowpop && result != null && result.size() == 0) {
                                            ToastUtil.getInstance().showToast("未搜索到机构相关结果");
                                        }
                                        if (result != null) {
                                            // Page 1 also updates the adapter's match string to
                                            // the query the response belongs to.
                                            if (departNumber <= 1) {
                                                mDepartAdapter.setMatchStr(edt_search.getText().toString());
                                                mDepartAdapter.setNewData(result);
                                                // The combined "nothing found" toast shows only when
                                                // the member result has already arrived empty; if
                                                // the member response comes later, this check does
                                                // not run again.
                                                if (isInitPerson && mMemberAdapter.getData().size() == 0 && result.size() == 0){
                                                    ToastUtil.getInstance().showToast("未搜索到机构/员工相关结果");
                                                }
                                                if (isInitDepartment && isInitPerson && !isShowpop) {
                                                    if (mMemberAdapter.getData().size() == 0 && mDepartAdapter.getData().size() != 0) {
                                                        mRBtPersonJG.performClick();
                                                    } else if (mMemberAdapter.getData().size() != 0 && mDepartAdapter.getData().size() == 0) {
                                                        if (!isPerson){
                                                            mRbtPerson.performClick();
                                                        }
                                                    }
                                                }
                                            } else {
                                                mDepartAdapter.addData(result);
                                            }

                                            mDepartAdapter.loadMoreComplete();
                                        }
                                        // A page shorter than 20 ends load-more; for example, 13
                                        // results means no more department pages are requested.
                                        if (result != null && (result.isEmpty() || result.size() < 20)) {
                                            mDepartAdapter.loadMoreEnd();

                                        }
                                        isShowpop = false;
                                    }
                                });
                    }

                    @Override
                    public void onFailure(int HandlerFailure, final String error) {
                                CommonUtils.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        // Undoes the increment from the load-more listener so the
                                        // same page is retried; the failure is also handled on the
                                        // UI thread.
                                        departNumber--;
                                        mDepartAdapter.loadMoreFail();
                                        ToastUtil.getInstance().showToast(CommonUtils.getContext(), "数据加载失败");
                                    }
                                });
                    }
                });
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

        // isChecked is the state of the department button, so true means departments are shown and
        // false means members are shown.
        if (isChecked) {//选择的机构
            isPerson = false;
            setCheckedJobView();
        } else {
            isPerson = true;
            setCheckedPersonView();
        }
    }

    /**
     * 选中"人员"时显示人员列表
     */
    private void setCheckedPersonView() {
        mLayout_personTag.setVisibility(View.VISIBLE);
        mLayout_JobTag.setVisibility(View.GONE);
        v_jg.setVisibility(View.INVISIBLE);
        v_ry.setVisibility(View.VISIBLE);
        mRbtPerson.setTextColor(getResources().getColor(R.color.T03));
        mRBtPersonJG.setTextColor(Color.BLACK);
    }

    /**
     * 选中"机构"时显示机构列表
     */
    private void setCheckedJobView() {
        mLayout_personTag.setVisibility(View.GONE);
        mLayout_JobTag.setVisibility(View.VISIBLE);
        mRbtPerson.setTextColor(Color.BLACK);
        v_jg.setVisibility(View.VISIBLE);
        v_ry.setVisibility(View.INVISIBLE);
        mRBtPersonJG.setTextColor(getResources().getColor(R.color.T03));
    }

    @Override
    protected void onDestroy() {
        // The department filter selection is kept in static fields, so clearing it here stops the
        // next search screen from starting with the old filter.
        Constant.OrganizationSelect.clear();
        if (mRecyJobList != null) {
            mRecyJobList = null;
        }
        super.onDestroy();
    }

    /**
     * 监听edittext 文字变化   显示删除按钮
     */

    private TextWatcher MyTextWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            if ((s.length() > 0)) {
                iv_delete.setVisibility(View.VISIBLE);
            } else {
                iv_delete.setVisibility(View.INVISIBLE);
            }
        }
    };


    //  搜索历史查询数据
    private void setRecodeSearchList() {
        // History is a JSON string array stored under "data" in the "SearchRecode" preferences,
        // with "[]" when nothing has been saved. It is reversed so the last stored entry comes
        // first in the dropdown. The cast relies on fastjson returning an ArrayList.
        String SearchRecodeStr = CommonUtils.getStringSharedPreferences("SearchRecode", "data", "[]");
        RecodeSearchListData = (ArrayList<String>) JSON.parseArray(SearchRecodeStr, String.class);
        Collections.reverse(RecodeSearchListData);
        edtSearchAdapter = null;
        edtSearchAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, RecodeSearchListData);
        edt_search.setAdapter(edtSearchAdapter);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Rebuilding the dropdown on every resume keeps the history current after returning from
        // the detail screens.
        setRecodeSearchList();
    }
}
