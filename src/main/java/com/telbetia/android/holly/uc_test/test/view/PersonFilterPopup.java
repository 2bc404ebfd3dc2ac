/*
 * Shows a drop-down filter panel that narrows a department list by area and also picks jobs per
 * business line. The area goes from the whole country to province, city and county. The
 * constructor stores the caller's starting selections and builds DAOs and views. It reads
 * provinces and businesses from local storage and fetches the first page of departments from the
 * server. showPopup must then be called to display the panel. Row taps go through
 * EveryItemClickListener, which branches on the adapter it was built for, and header and button
 * taps go through WidgetClickListener. Area state lives in two layers, the chose_* values passed
 * in and the m*Bean values picked here, and a pick made in the popup wins over the passed-in value
 * when the sure button reports the result to ChoseSureListener.
 */
package com.telbetia.android.holly.uc_test.test.view;

import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.res.Resources;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.Spanned;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.telbetia.android.holly.uc_test.R;
import com.telbetia.android.holly.uc_test.interf.HttpResponseCallback;
import com.telbetia.android.holly.uc_test.net.CommonHttpClient;
import com.telbetia.android.holly.uc_test.resource.Department;
import com.telbetia.android.holly.uc_test.test.adapter.AreaLeftCityAdapter;
import com.telbetia.android.holly.uc_test.test.adapter.AreaLeftProvAdapter;
import com.telbetia.android.holly.uc_test.test.adapter.DeapartPersonJobAdapter;
import com.telbetia.android.holly.uc_test.test.adapter.DepartCountyPersonAdapter;
import com.telbetia.android.holly.uc_test.test.adapter.DepartPersonBusinessAdapter;
import com.telbetia.android.holly.uc_test.test.adapter.DepartPersonDealAdapter;
import com.telbetia.android.holly.uc_test.test.bean.basedate.BaseCityBean;
import com.telbetia.android.holly.uc_test.test.bean.basedate.BaseCountyBean;
import com.telbetia.android.holly.uc_test.test.bean.basedate.BaseProvinceBean;
import com.telbetia.android.holly.uc_test.test.bean.basedate.C5UserBusinessBean;
import com.telbetia.android.holly.uc_test.test.bean.basedate.C5UserJobBean;
import com.telbetia.android.holly.uc_test.test.dao.C5UserBusinessDao;
import com.telbetia.android.holly.uc_test.test.dao.C5UserJobDao;
import com.telbetia.android.holly.uc_test.test.dao.CityDao;
import com.telbetia.android.holly.uc_test.test.dao.CountyDao;
import com.telbetia.android.holly.uc_test.test.dao.ProvinceDao;
import com.telbetia.android.holly.uc_test.test.util.ListUtile;
import com.telbetia.android.holly.uc_test.test.util.SoftIntupUtile;
import com.telbetia.android.holly.uc_test.test.util.ToastUtil;
import com.telbetia.android.holly.uc_test.utils.CommonUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import static com.telbetia.android.holly.uc_test.utils.CommonUtils.getContext;

public class PersonFilterPopup {
	private ChoseSureListener sureListener;
	private ImageView iv_country, iv_prov, iv_city, iv_depart, iv_job, iv_work;
	private TextView tv_name_depart, tv_job_chose,
			tv_country, tv_prov, tv_city, tv_county, tv_reset, tv_sure;
	private RecyclerView rc_left, rc_depart, rc_work, rc_business, rc_job;
	private RelativeLayout layout_parent, rl_depart, rl_job, rl_work;
	private LinearLayout ll_area, ll_job;
	/**
	 * Created anew in each showPopup call and null before it; the layout_parent and sure clicks
	 * read window.isShowing(), so they rely on showPopup having run.
	 */
	private PopupWindow window;
	private AreaLeftProvAdapter mLeftProvAdapter;
	private AreaLeftCityAdapter mLeftCityAdapter;
	private DepartCountyPersonAdapter mDepartCountyAdapter;
	private DepartPersonDealAdapter mDepartDealAdapter;
	private DepartPersonBusinessAdapter mBusinessAdapter;
	private DeapartPersonJobAdapter mJobAdapter;
	private List<BaseProvinceBean> mProv_list;
	private List<BaseCityBean> mCity_list;
	private List<BaseCountyBean> mCounty_list;
	private List<Department> mDepart_list;
	private List<C5UserBusinessBean> mBusiness_list;
	private List<C5UserJobBean> mJob_list;
	/**
	 * Built in initDate; each DAO reads area or business data through the static application
	 * context.
	 */
	private ProvinceDao mProvDao;
	private CityDao mCityDao;
	private CountyDao mCountyDao;
	private C5UserBusinessDao mBusinessDao;
	private C5UserJobDao mJobDao;
	/**
	 * Area levels the user tapped in this popup; they stay null until a row at that level is
	 * tapped, and going up a level, back to the country, or resetting clears them.
	 */
	private BaseProvinceBean mProvBean;
	private BaseCityBean mCityBean;
	private BaseCountyBean mCountyBean;
	/**
	 * Starts as the caller's department, is replaced when a department row is tapped and is
	 * cleared by reset; it is reported as is on confirm and may be null.
	 */
	private Department choseDepart;
	private View parent;
	private Activity mActivity;
	private View rootView;
    /**
     * flag_depart is true while the area section is collapsed, flag_job is true while the job
     * section is open, and flag_work is true while the work list is open; the click handler reads
     * and flips them on every header tap.
     */
    private boolean flag_depart, flag_job, flag_work;
    /**
     * Area passed in by the caller; initTitle may replace the province and city with fresh DAO
     * lookups by id, and moving up a level or resetting sets the lower levels to null.
     */
    private BaseCityBean chose_city;
    private BaseCountyBean chose_county;
    private BaseProvinceBean chose_prov;
	/**
	 * Maps a business id to the id of the one job chosen under it, as built from selectValues by
	 * ListUtile.deepCopy; job taps put and remove entries, and the sure button hands this map to
	 * the listener.
	 */
	private Map<String, String> map;
	/**
	 * Merged over map when the job label is built and on confirm, so on a duplicate key its value
	 * wins; reset replaces it with an empty map.
	 */
	private Map<String, String> choseMap = new HashMap<>();
	/**
	 * Business row whose jobs are currently listed; job taps store their choice under this
	 * business's id.
	 */
	private C5UserBusinessBean bean;
    /**
     * One-based page number for department requests of 20 rows; an area change sets it back to 1,
     * load-more raises it, and a failed load-more lowers it again.
     */
    private int departNumber = 1;
	/**
	 * Area type and code, worked out only in the load-more callback from the current area fields;
	 * see referenceDepartByCountry for the type values.
	 */
	private String codeType = "0";
	private String areaCode = "";

	public PersonFilterPopup(Activity activity, View view, Department department,
                             Map<String, String> selectValues, int number,
                             BaseProvinceBean provinceBean,
                             BaseCityBean cityBean,
                             BaseCountyBean countyBean) {
		mActivity = activity;
		rootView = view;
		choseDepart = department;
		map = ListUtile.deepCopy(selectValues);
		departNumber = number;
		chose_prov = provinceBean;
        chose_city = cityBean;
        chose_county = countyBean;
		parent = activity.getLayoutInflater().inflate(R.layout.popup_depart_filter_layout, null);
		// initDate creates the DAOs and empty lists and initView looks up the views; bindDate uses
		// both, so the three calls must run in this order.
		initDate();
		initView();
		bindDate();

	}

	/**
	 * Only the sure button calls this listener; without one, confirming just closes the popup.
	 */
	public void setChoseSureListener(ChoseSureListener listener){
		sureListener = listener;
	}

	@SuppressLint("WrongConstant")
	public void showPopup() {
		// The soft keyboard is hidden first so it does not cover the drop-down area.
		SoftIntupUtile.closeHideSoftInput(mActivity);
		window = new PopupWindow(mActivity){

            // On API 24 the height is limited to the space below the anchor
            @Override
            public void showAsDropDown(View anchor) {
                if (Build.VERSION.SDK_INT == 24) {
                    Rect rect = new Rect();
                    anchor.getGlobalVisibleRect(rect);
                    // Example: a 1920 px tall screen with the anchor's visible bottom at 300 px
                    // gives a popup height of 1620 px.
                    int h = anchor.getResources().getDisplayMetrics().heightPixels - rect.bottom;
                    setHeight(h);
                }
                super.showAsDropDown(anchor);
            }
        };
		window.setOutsideTouchable(true);
		window.setFocusable(true);
		// layout_parent plays the slide-in animation each time the popup is shown.
		layout_parent.startAnimation(AnimationUtils.loadAnimation(mActivity, R.anim.push_left_in));
		window.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		window.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		// A transparent drawable (colour 0) is set as the popup background.
		window.setBackgroundDrawable(new ColorDrawable(0));
		window.setContentView(parent);
		// On dismiss, CommonUtils.changeBackground is called with 1.0f and the content's animation
		// is cleared.
		window.setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
				CommonUtils.changeBackground(mActivity, 1.0f);
				parent.clearAnimation();
			}
		});
		if (!window.isShowing()) {
			// On Huawei devices with API 24 or newer the popup is placed by window coordinates
			// just below rootView. Example: rootView top at 200 px and 96 px tall gives y = 296.
			// Other devices use showAsDropDown.
			if (Build.VERSION.SDK_INT >= 24 && "Huawei".equals(Build.MANUFACTURER)) {
				int[] location = new int[2];
				rootView.getLocationInWindow(location);
				window.showAtLocation(mActivity.getWindow().getDecorView(),
						Gravity.NO_GRAVITY, 0,location[1] + rootView.getHeight());
			} else {
				window.showAsDropDown(rootView);
			}
		}

	}

	/**
	 * Loads provinces and businesses from local storage, marks the rows that match the starting
	 * selection and wires each adapter to its list and click listener. initTitle then applies the
	 * starting area and jobs and starts the first department request.
	 */
	private void bindDate() {
		mProv_list = mProvDao.queryProvinces();
        if (choseDepart != null) {
            for (int i = 0; i < mProv_list.size(); i++) {
                // A province row is marked when its id equals the starting department's province
                // code; every matching row is marked.
                if (mProv_list.get(i).get_id().equals(choseDepart.getProvCode())) {
                    mProv_list.get(i).setChose(true);
                }
            }
        }
		mLeftProvAdapter = new AreaLeftProvAdapter(R.layout.item_work_area_layout, mProv_list);
		LinearLayoutManager mManager = new LinearLayoutManager(mActivity);
		rc_left.setLayoutManager(mManager);
		rc_left.setAdapter(mLeftProvAdapter);
		mLeftProvAdapter.setOnItemClickListener(new EveryItemClickListener(mLeftProvAdapter));
		// The city and county adapters start on empty lists and are not attached here; the click
		// handlers and initTitle swap them into rc_left when the user goes down a level.
		mLeftCityAdapter = new AreaLeftCityAdapter(R.layout.item_work_area_layout, mCity_list);
		mLeftCityAdapter.setOnItemClickListener(new EveryItemClickListener(mLeftCityAdapter));
		mDepartCountyAdapter = new DepartCountyPersonAdapter(R.layout.item_person_county_layout, mCounty_list);
		mDepartCountyAdapter.setOnItemClickListener(new EveryItemClickListener(mDepartCountyAdapter));
		rc_depart.setLayoutManager(new LinearLayoutManager(mActivity));
		mDepartDealAdapter = new DepartPersonDealAdapter(R.layout.item_person_deal_layout, mDepart_list);
		rc_depart.setAdapter(mDepartDealAdapter);
		mDepartDealAdapter.setOnItemClickListener(new EveryItemClickListener(mDepartDealAdapter));
		// Fires when the department list scrolls to its end. The work is posted to rc_depart's
		// queue, so the page change runs after the adapter's own callback has returned.
		mDepartDealAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
			@Override
			public void onLoadMoreRequested() {
				rc_depart.post(new Runnable() {
					@Override
					public void run() {
                        // The page is raised before the request, so loadDepart takes its append
                        // path; a failed request lowers it again.
                        departNumber++;
                        // Each later check overwrites the earlier one, so a county decides the area
                        // over a city, and a city over a province. At each level a value picked in
                        // this popup wins over the one passed in. With none, it is the whole country.
                        codeType = "0";
                        areaCode = "";
                        if (mProvBean != null || chose_prov != null) {
                            codeType = "1";
                            areaCode = mProvBean != null ? mProvBean.get_id() : chose_prov.get_id();
                        }
                        if (mCityBean != null || chose_city != null) {
                            codeType = "2";
                            areaCode = mCityBean != null ? mCityBean.get_id() : chose_city.get_id();
                        }
                        if (mCountyBean != null || chose_county != null) {
                            codeType = "3";
                            areaCode = mCountyBean != null ? mCountyBean.get_id() : chose_county.get_id();
                        }
						// Example: passed-in province P and a city C tapped here, with no county,
						// give codeType "2" and areaCode C.
						loadDepart(areaCode, codeType);
					}
				});
			}
		});
		mBusiness_list = mBusinessDao.queryUserBusinessAll();
        // A business is marked chosen when one of its ids is a key in map, that is, when a job
        // under it was already chosen.
        if (map != null && !map.isEmpty()) {
            for (int i = 0; i < mBusiness_list.size(); i++) {
                for (String jobCode : map.keySet() ) {
                    if (jobCode.equals(mBusiness_list.get(i).get_id())) {
                        mBusiness_list.get(i).setChose(true);
                    }
                }
            }
        }
		mBusinessAdapter = new DepartPersonBusinessAdapter(R.layout.item_person_business_layout, mBusiness_list);
		rc_business.setLayoutManager(new LinearLayoutManager(mActivity));
		rc_business.setAdapter(mBusinessAdapter);
		mBusinessAdapter.setOnItemClickListener(new EveryItemClickListener(mBusinessAdapter));
		mJobAdapter = new DeapartPersonJobAdapter(R.layout.item_person_job_layout, mJob_list);
		rc_job.setLayoutManager(new LinearLayoutManager(mActivity));
		rc_job.setAdapter(mJobAdapter);
		mJobAdapter.setOnItemClickListener(new EveryItemClickListener(mJobAdapter));
		initTitle();
	}

	/**
	 * Builds the job label by looking up each job from its job id and business code and joining
	 * the names with commas, in the map's iteration order. Example: two entries whose jobs are
	 * named A and B give "A,B" once the trailing comma is cut off.
	 */
	private void setSelectValues(Map<String, String> map) {
        // The early return also keeps substring(0, -1) from being called on an empty builder,
        // which would throw.
        if (map == null || map.isEmpty()) {
            return;
        }
        StringBuilder sb = new StringBuilder();
        for (String businessCode : map.keySet()) {
            sb.append(mJobDao.queryUserJobByIdAndBusinessCode(map.get(businessCode), businessCode).getJobName());
            sb.append(",");
        }
        String values = sb.substring(0, sb.toString().length() - 1);
		tv_job_chose.setText(values);
	}

	/**
	 * Puts the popup back to its defaults: no department, whole country, no jobs, the area section
	 * open and the job section closed. It also reloads page 1 of departments for the whole
	 * country.
	 */
	private void restorePopup() {
		tv_name_depart.setText("选择机构");
		choseDepart = null;
		tv_country.setTextColor(mActivity.getResources().getColor(R.color.T08));
		tv_country.setText("全国");
		iv_country.setVisibility(View.GONE);
		tv_prov.setText("");
		iv_prov.setVisibility(View.GONE);
		tv_city.setText("");
		iv_city.setVisibility(View.GONE);
	    tv_county.setText("");

		for (int i = 0; i < mProv_list.size(); i++) {
			mProv_list.get(i).setChose(false);
		}
		mLeftProvAdapter.notifyDataSetChanged();
		// Re-attaching the province adapter moves rc_left back to the top level, whatever level it
		// showed before.
		rc_left.setAdapter(mLeftProvAdapter);
		mDepart_list.clear();
        flag_job = false;
        flag_work = false;
        flag_depart = false;
		// Reopens the area section if it was hidden, with its arrow turned to the open angle.
		if (!ll_area.isShown()) {
			ll_area.setVisibility(View.VISIBLE);
			iv_depart.setRotation(90);
		}

		tv_job_chose.setText("选择岗位");
		if (ll_job.isShown()) {
			ll_job.setVisibility(View.GONE);
			iv_job.setRotation(0);
		}

		// The first business row becomes the highlighted one (click) and no business keeps a
		// chosen job (chose).
		for (int i = 0; i < mBusiness_list.size(); i++) {
			if (i == 0) {
				mBusiness_list.get(i).setClick(true);
			} else {
				mBusiness_list.get(i).setClick(false);
			}
			mBusiness_list.get(i).setChose(false);
		}
		mBusinessAdapter.notifyDataSetChanged();

		// The page is set to 1 before the request so that its response takes the setNewData path
		// and replaces the list.
		departNumber = 1;
        loadDepart("", "0");
        chose_prov = null;
        chose_city = null;
        chose_county = null;
        mProvBean = null;
        mCityBean = null;
        mCountyBean = null;

		// New maps drop every job chosen before; map must stay non-null because job taps call put
		// and remove on it.
		map = new HashMap<>();
		choseMap = new HashMap<>();

		// The job list is reloaded for the first business so that it matches the row highlighted
		// above.
		if (mBusiness_list != null && !mBusiness_list.isEmpty()) {
			bean = mBusiness_list.get(0);
			mJob_list = mJobDao.queryUserJobByBusinessCode(bean.get_id());
			mJobAdapter.setNewData(mJob_list);
		}
	}

	private void initDate() {
		mProvDao = new ProvinceDao(getContext());
		mCityDao = new CityDao(getContext());
		mCountyDao = new CountyDao(getContext());
		mBusinessDao  = new C5UserBusinessDao(getContext());
		mJobDao = new C5UserJobDao(getContext());
		mProv_list = new ArrayList<>();
		mCity_list = new ArrayList<>();
		mCounty_list = new ArrayList<>();
		mDepart_list = new ArrayList<>();
		mBusiness_list = new ArrayList<>();
		mJob_list = new ArrayList<>();
	}

	/**
	 * Looks up every view in the inflated layout, sets the starting labels and arrows from the
	 * constructor's values and attaches one shared click listener to the headers and buttons.
	 */
	private void initView() {
		layout_parent = parent.findViewById(R.id.layout_parent);
		rl_depart = parent.findViewById(R.id.rl_depart_filter);
		rl_job = parent.findViewById(R.id.rl_job_filter);
		rl_work = parent.findViewById(R.id.rl_work_filter);
		ll_area = parent.findViewById(R.id.rl_area_filter);
		iv_depart = parent.findViewById(R.id.iv_depart_depart);
		iv_job = parent.findViewById(R.id.iv_job_filter);
		iv_work = parent.findViewById(R.id.iv_work_filter);
		tv_name_depart = parent.findViewById(R.id.tv_name_depart);
		tv_job_chose = parent.findViewById(R.id.tv_job_chose);
		iv_country = parent.findViewById(R.id.iv_country_filter);
		iv_prov = parent.findViewById(R.id.iv_prov_filter);
		iv_city = parent.findViewById(R.id.iv_city_filter);
		tv_country = parent.findViewById(R.id.tv_country_filter);
		tv_prov = parent.findViewById(R.id.tv_prov_filter);
		tv_city = parent.findViewById(R.id.tv_city_filter);
		tv_county = parent.findViewById(R.id.tv_county_filter);
		tv_reset = parent.findViewById(R.id.tv_reset_filter);
		tv_sure = parent.findViewById(R.id.tv_sure_filter);
		rc_depart = parent.findViewById(R.id.rc_department_filter);
		rc_left = parent.findViewById(R.id.rc_left_filter);
		rc_business = parent.findViewById(R.id.rc_business_filter);
		rc_job = parent.findViewById(R.id.rc_job_filter);
		rc_work = parent.findViewById(R.id.rc_work_filter);
		ll_job = parent.findViewById(R.id.ll_job);
		// An arrow turned 90 degrees marks an open section and 0 a closed one; the area section
		// starts open.
		iv_depart.setRotation(90);
		if (choseDepart != null) {
			tv_name_depart.setText(choseDepart.getName());
		}
		tv_country.setText("全国");
		// The job section starts open only when jobs were already chosen. In that case both
		// flag_job and flag_depart are set so that the header clicks treat the job section as the
		// open one.
		if (map == null || map.isEmpty()) {
			iv_job.setRotation(0);
			ll_job.setVisibility(View.INVISIBLE);
		} else {
			iv_job.setRotation(90);
			ll_job.setVisibility(View.VISIBLE);
			flag_job = true;
			flag_depart = true;
		}

		WidgetClickListener widgetClick = new WidgetClickListener();
		layout_parent.setOnClickListener(widgetClick);
		rl_depart.setOnClickListener(widgetClick);
		rl_job.setOnClickListener(widgetClick);
		rl_work.setOnClickListener(widgetClick);
		tv_country.setOnClickListener(widgetClick);
		tv_prov.setOnClickListener(widgetClick);
		tv_city.setOnClickListener(widgetClick);
		tv_reset.setOnClickListener(widgetClick);
		tv_sure.setOnClickListener(widgetClick);

	}

	/**
	 * Lists the jobs of the first business with the already chosen ones marked and sets the job
	 * label. It then picks one of four area cases from which chose_* values are set and shows the
	 * matching level. Example: province and city set with no county shows the city's counties in
	 * rc_left and requests departments with type "2" and the city id. Any other mix of null and
	 * non-null values matches none of the four cases and requests nothing.
	 */
	private void initTitle() {
        if (mBusiness_list != null && !mBusiness_list.isEmpty()) {
            bean = mBusiness_list.get(0);
            mJob_list = mJobDao.queryUserJobByBusinessCode(bean.get_id());
            // Each job whose id is a value in map is marked, and the first business is marked as
            // having a chosen job.
            if (map != null && !map.isEmpty()) {
                for (int i = 0; i < mJob_list.size(); i++) {
                    for (String jobCode : map.values()) {
                        if (jobCode.equals(mJob_list.get(i).get_id())) {
                            mJob_list.get(i).setChose(true);
                            bean.setChose(true);
                        }
                    }
                }
            }
            mJobAdapter.setNewData(mJob_list);
            setSelectValues(map);
        }

		if (chose_prov != null && chose_city == null && chose_county == null) {
			iv_country.setVisibility(View.VISIBLE);
			// Levels above the current one are shown underlined with colour T11 and can be tapped
			// to go back; the current level gets T08 without underline.
			tv_country.setText(getLineForText("全国"));
			tv_country.setTextColor(mActivity.getResources().getColor(R.color.T11));
			tv_prov.setText(chose_prov.getProvName());
			tv_prov.setTextColor(mActivity.getResources().getColor(R.color.T08));
			mCity_list = mCityDao.queryCitys(chose_prov.get_id());
			mLeftCityAdapter.setNewData(mCity_list);
			rc_left.setAdapter(mLeftCityAdapter);
            // The old rows are cleared before the request, and the current department's id is
            // passed so that its row is selected when the page arrives.
            mDepartDealAdapter.getData().clear();
            String departId;
            if (choseDepart == null) {
                departId = "";
            } else {
                departId = choseDepart.get_id();
            }
			showDepart(chose_prov.get_id(), "1", departId);
		}
		if (chose_prov != null && chose_city != null && chose_county == null) {
			iv_country.setVisibility(View.VISIBLE);
			tv_country.setText(getLineForText("全国"));
			tv_country.setTextColor(mActivity.getResources().getColor(R.color.T11));
			// The province and city are read again from local storage by id, and the results
			// replace the passed-in objects.
			chose_prov = mProvDao.queryProvinceById(chose_prov.get_id());
			tv_prov.setText(getLineForText(chose_prov.getProvName()));
			tv_prov.setTextColor(mActivity.getResources().getColor(R.color.T11));
			iv_prov.setVisibility(View.VISIBLE);
			chose_city = mCityDao.queryCityById(chose_city.get_id());
			tv_city.setText(chose_city.getCityName());
			tv_city.setTextColor(mActivity.getResources().getColor(R.color.T08));
			mCounty_list = mCountyDao.queryCountys(chose_city.get_id());
			mDepartCountyAdapter.setNewData(mCounty_list);
			rc_left.setAdapter(mDepartCountyAdapter);
            mDepartDealAdapter.getData().clear();
            String departId;
            if (choseDepart == null) {
                departId = "";
            } else {
                departId = choseDepart.get_id();
            }
			showDepart(chose_city.get_id(), "2", departId);

		}
		if (chose_prov != null && chose_city != null && chose_county != null) {
			iv_country.setVisibility(View.VISIBLE);
			tv_country.setText(getLineForText("全国"));
			tv_country.setTextColor(mActivity.getResources().getColor(R.color.T11));
			tv_prov.setText(getLineForText(chose_prov.getProvName()));
			tv_prov.setTextColor(mActivity.getResources().getColor(R.color.T11));
			iv_prov.setVisibility(View.VISIBLE);
			tv_city.setText(getLineForText(chose_city.getCityName()));
			tv_city.setTextColor(mActivity.getResources().getColor(R.color.T11));
			iv_city.setVisibility(View.VISIBLE);
			mCounty_list = mCountyDao.queryCountys(chose_city.get_id());
			tv_county.setText(chose_county.getCountyName());
			tv_county.setTextColor(mActivity.getResources().getColor(R.color.T08));
            // Marks the county row whose id equals the passed-in county, so it shows as selected
            // in the list.
            for (int i = 0; i < mCounty_list.size(); i++) {
                if (chose_county.get_id().equals(mCounty_list.get(i).get_id())) {
                    mCounty_list.get(i).setChose(true);
                }
            }
			mDepartCountyAdapter.setNewData(mCounty_list);
			rc_left.setAdapter(mDepartCountyAdapter);
            mDepartDealAdapter.getData().clear();
            String departId;
            if (choseDepart == null) {
                departId = "";
            } else {
                departId = choseDepart.get_id();
            }
			showDepart(chose_county.get_id(), "3", departId);
		}
        if (chose_prov == null && chose_city == null && chose_county == null) {
            mDepartDealAdapter.getData().clear();
            String departId;
            if (choseDepart == null) {
                departId = "";
            } else {
                departId = choseDepart.get_id();
            }
            // No area given: the whole-country request, type "0" with an empty code.
            showDepart("", "0", departId);
        }
	}

	// Item clicks for all list adapters in the popup
	class EveryItemClickListener implements BaseQuickAdapter.OnItemClickListener {
		/**
		 * Adapter this listener was built for; onItemClick branches on its type rather than on the
		 * adapter argument.
		 */
		private BaseQuickAdapter mAdapter;
		private Resources mResources;

		public EveryItemClickListener(BaseQuickAdapter adapter) {
			mAdapter = adapter;
			mResources = mActivity.getResources();
		}

		@Override
		public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
			if (mAdapter instanceof AreaLeftProvAdapter) {
				tv_country.setTextColor(mResources.getColor(R.color.T11));
				tv_country.setText(getLineForText("全国"));
				iv_country.setVisibility(View.VISIBLE);
				tv_prov.setTextColor(mResources.getColor(R.color.T08));
				tv_prov.setText(mProv_list.get(position).getProvName());
				mProvBean = mProv_list.get(position);
                departNumber = 1;
				rc_left.setAdapter(mLeftCityAdapter);
				mCity_list = mCityDao.queryCitys(mProv_list.get(position).get_id());
				mLeftCityAdapter.setNewData(mCity_list);
				referenceDepartByProv(mProv_list.get(position));
			} else if (mAdapter instanceof AreaLeftCityAdapter) {
				tv_prov.setTextColor(mResources.getColor(R.color.T11));
				// Province label source: a province picked in this popup first, then the passed-in
				// one, else an empty string.
				String provName;
                if (mProvBean != null) {
                    provName = mProvBean.getProvName();
                } else if (chose_prov != null){
                    provName = chose_prov.getProvName();
                } else {
				    provName = "";
                }
				tv_prov.setText(getLineForText(provName));
				iv_prov.setVisibility(View.VISIBLE);
				tv_city.setTextColor(mResources.getColor(R.color.T08));
				tv_city.setText(mCity_list.get(position).getCityName());
				mCityBean = mCity_list.get(position);
                departNumber = 1;
				mCounty_list = mCountyDao.queryCountys(mCity_list.get(position).get_id());
				rc_left.setAdapter(mDepartCountyAdapter);
				mDepartCountyAdapter.setNewData(mCounty_list);
				referenceDepartByCity(mCity_list.get(position));
			} else if (mAdapter instanceof DepartCountyPersonAdapter) {
				tv_country.setText(getLineForText("全国"));
				tv_country.setTextColor(mResources.getColor(R.color.T11));
				tv_city.setTextColor(mResources.getColor(R.color.T11));
				String cityName;
				if (mCityBean != null) {
                    cityName = mCityBean.getCityName();
                } else if (chose_city != null){
                    cityName = chose_city.getCityName();
                } else {
                    cityName = "";
                }
				tv_city.setText(getLineForText(cityName));
				iv_city.setVisibility(View.VISIBLE);
				tv_county.setTextColor(mActivity.getResources().getColor(R.color.T08));
				tv_county.setText(mCounty_list.get(position).getCountyName());
				mCountyBean = mCounty_list.get(position);
                departNumber = 1;
                // Single choice: only the tapped county stays marked, and every other row is
                // unmarked.
                for (int i =0; i< mCounty_list.size(); i++) {
                    if (i == position) {
                        mCounty_list.get(position).setChose(true);
                    } else {
                        mCounty_list.get(i).setChose(false);
                    }
                }
                mAdapter.notifyDataSetChanged();
				referenceDepartByCounty(mCounty_list.get(position));
			} else if (mAdapter instanceof DepartPersonDealAdapter) {
				// Selecting a department only updates the label, choseDepart and the row marks; no
				// request is made.
				tv_name_depart.setText(mDepartDealAdapter.getData().get(position).getName());
				choseDepart = mDepartDealAdapter.getData().get(position);
                for (int i = 0; i < mDepartDealAdapter.getData().size(); i++) {
                    if (i == position) {
                        mDepartDealAdapter.getData().get(position).setSelect(true);
                    } else {
                        mDepartDealAdapter.getData().get(i).setSelect(false);
                    }
                }
                mDepartDealAdapter.notifyDataSetChanged();
			} else if (mAdapter instanceof DepartPersonBusinessAdapter) {
				bean = mBusiness_list.get(position);
				mJob_list = mJobDao.queryUserJobByBusinessCode(bean.get_id());
                // An empty or null map is replaced by a new HashMap, so the job branch can later
                // call put and remove on it.
                if (map == null || map.isEmpty()) {
                    map = new HashMap<>();
                } else {
                    for (int i = 0; i < mJob_list.size(); i++) {
                        for (String jobId : map.values()) {
                            if (jobId.equals(mJob_list.get(i).get_id())) {
                                mJob_list.get(i).setChose(true);
                                bean.setChose(true);
                            }
                        }
                    }
                }
				mJobAdapter.setNewData(mJob_list);
				// click marks the highlighted business row, while chose marks businesses that have
				// a chosen job; the two flags are set separately.
				for (int i = 0; i < mBusinessAdapter.getData().size(); i++) {
					if (position == i) {
						mBusinessAdapter.getData().get(position).setClick(true);
					} else {
						mBusinessAdapter.getData().get(i).setClick(false);
					}
				}
				mBusinessAdapter.notifyDataSetChanged();
			} else if (mAdapter instanceof DeapartPersonJobAdapter) {
				// Toggles the tapped job and unmarks every other job of this business, so each
				// business keeps at most one job. Example: with J1 chosen under business B,
				// tapping J2 unmarks J1 and sets B to J2 in map, and tapping J2 again removes B.
				for (int i = 0; i < mJobAdapter.getData().size(); i++) {
					if (position == i) {
						if (mJobAdapter.getData().get(position).isChose()) {
							mJobAdapter.getData().get(position).setChose(false);
                            map.remove(bean.get_id());
                            bean.setChose(false);
						} else {
							mJobAdapter.getData().get(position).setChose(true);
                            map.put(bean.get_id(), mJob_list.get(position).get_id());
                            bean.setChose(true);
						}
					} else {
						mJobAdapter.getData().get(i).setChose(false);
					}
				}
                mBusinessAdapter.notifyDataSetChanged();
                mJobAdapter.notifyDataSetChanged();
                // The label is built from a merged copy in which choseMap entries override map
                // entries.
                Map<String, String> valuesMap = new HashMap<>();
                valuesMap.putAll(map);
                valuesMap.putAll(choseMap);
				setSelectValues(valuesMap);
			}

		}

	}

	class WidgetClickListener implements View.OnClickListener {

		@Override
		public void onClick(View view) {
			switch (view.getId()) {
				// A click on layout_parent itself closes the popup; child views that have their
				// own click listeners take their clicks first.
				case R.id.layout_parent: {
					if (window.isShowing()) {
						window.dismiss();
						parent.clearAnimation();
					}
				}
				break;
				case R.id.rl_depart_filter: {
					// If the job section is open, it is closed first through its own header
					// handler, so opening the area does not leave both sections open.
					if(flag_job) {
						rl_job.performClick();
					}
					if (!flag_depart) {
						addAnimationGone(ll_area);
						ll_area.setVisibility(View.GONE);
						iv_depart.setRotation(0);
						flag_depart = true;
					} else {
						ll_area.setVisibility(View.VISIBLE);
						addAnimationVisibility(ll_area);
						iv_depart.setRotation(90);
						flag_depart = false;
					}
				}
				break;
				case R.id.rl_job_filter: {
					// If the area section is open, it is collapsed first, so the job section opens
					// on its own.
					if(!flag_depart) {
						rl_depart.performClick();
					}
					if (!flag_job) {
						iv_job.setRotation(90);
						flag_job = true;
						ll_job.setVisibility(View.VISIBLE);
						addAnimationVisibility(ll_job);

					} else {
						iv_job.setRotation(0);
						flag_job = false;
						addAnimationGone(ll_job);
						ll_job.setVisibility(View.GONE);
					}
				}
				break;
				case R.id.rl_work_filter: {
					// The work list opens and closes on its own; it does not affect the other two
					// sections.
					if (!flag_work) {
						iv_work.setRotation(90);
						flag_work = true;
						rc_work.setVisibility(View.VISIBLE);
						addAnimationVisibility(rc_work);
					} else {
						iv_work.setRotation(0);
						flag_work = false;
						addAnimationGone(rc_work);
						rc_work.setVisibility(View.GONE);
					}
				}
				break;
				case R.id.tv_country_filter: {
				    referenceDepartByCountry();
				}
				break;
				case R.id.tv_prov_filter: {
				    // initProv rolls the labels back to the province level and drops the chosen
				    // city and county. With no province known, only the labels change. A province
				    // picked in this popup wins over the one passed in.
				    initProv();
                    if (mProvBean == null && chose_prov == null) {
				        break;
                    }
				    BaseProvinceBean bean;
                    if (mProvBean == null) {
                        bean = chose_prov;
                    } else {
                        bean = mProvBean;
                    }
					mCity_list = mCityDao.queryCitys(bean.get_id());
					rc_left.setAdapter(mLeftCityAdapter);
					mLeftCityAdapter.setNewData(mCity_list);
                    departNumber = 1;
                    referenceDepartByProv(bean);
				}
				break;
				case R.id.tv_city_filter: {
				    // Same pattern for the city level: the chosen county is dropped, all county
				    // rows are unmarked, and departments reload for that city.
				    initCity();
                    if (mCityBean == null && chose_city == null) {
                        break;
                    }
                    BaseCityBean bean;
                    if (mCityBean == null) {
                        bean = chose_city;
                    } else {
                        bean = mCityBean;
                    }
					mCounty_list = mCountyDao.queryCountys(bean.get_id());

					rc_left.setAdapter(mDepartCountyAdapter);
                    for (int i = 0; i < mCounty_list.size(); i++) {
                        mCounty_list.get(i).setChose(false);
                    }
					mDepartCountyAdapter.setNewData(mCounty_list);
                    departNumber = 1;
                    referenceDepartByCity(bean);
				}
				break;
				case R.id.tv_reset_filter: {
					restorePopup();
				}
				break;
				case R.id.tv_sure_filter :{
                    // choseMap is merged into map before the map is handed over, and its entries
                    // win on duplicate keys.
                    map.putAll(choseMap);
				    BaseProvinceBean provinceBean;
				    BaseCityBean cityBean;
				    BaseCountyBean countyBean;
				    // For each level a value picked in the popup is reported over the passed-in
				    // one; any level may still be null.
				    if (mProvBean == null) {
                        provinceBean = chose_prov;
                    } else {
                        provinceBean = mProvBean;
                    }
                    if (mCityBean == null) {
                        cityBean = chose_city;
                    } else {
                        cityBean = mCityBean;
                    }
                    if (mCountyBean == null) {
                        countyBean = chose_county;
                    } else {
                        countyBean = mCountyBean;
                    }
					if (sureListener != null) {
						// The listener receives map itself and the current page number, not
						// copies.
						sureListener.sureClick(choseDepart, map, departNumber, provinceBean, cityBean, countyBean);
					}
					if (window.isShowing()) {
                        window.dismiss();
                        parent.clearAnimation();
                    }
				}
				break;

			}

		}

	}

	/**
	 * Goes back to the whole-country level, using area type "0" with an empty code, and drops the
	 * chosen area. The area types used in this class are "0" for the whole country, "1"
	 * province, "2" city and "3" county.
	 */
	private void referenceDepartByCountry() {
        tv_country.setText("全国");
        tv_country.setTextColor(mActivity.getResources().getColor(R.color.T08));
        iv_country.setVisibility(View.GONE);
        iv_prov.setVisibility(View.GONE);
        iv_city.setVisibility(View.GONE);
        tv_prov.setText("");
        tv_city.setText("");
        tv_county.setText("");
        rc_left.setAdapter(mLeftProvAdapter);
        // The old rows are cleared and the page is set to 1 so that the reply replaces the list.
        mDepartDealAdapter.getData().clear();
        mDepartDealAdapter.notifyDataSetChanged();
        departNumber = 1;
        loadDepart("", "0");
        // The area fields are cleared after the request is sent; loadDepart takes its area as
        // arguments, so it does not read these fields.
        chose_prov = null;
        chose_city = null;
        chose_county = null;
        mProvBean = null;
        mCityBean = null;
        mCountyBean = null;
    }

	/**
	 * Called for a tap on the province label. The province becomes the current level: it is shown
	 * plain with colour T08 and no arrow, and the labels below it are emptied.
	 */
	private void initProv() {
        tv_country.setTextColor(mActivity.getResources().getColor(R.color.T11));
        tv_country.setText(getLineForText("全国"));
        iv_country.setVisibility(View.VISIBLE);
        tv_prov.setTextColor(mActivity.getResources().getColor(R.color.T08));
        String provName;
        if (mProvBean != null) {
            provName = mProvBean.getProvName();
        } else if (chose_prov != null) {
            provName = chose_prov.getProvName();
        } else {
            provName = "";
        }
        tv_prov.setText(provName);
        iv_prov.setVisibility(View.GONE);
        tv_city.setText("");
        iv_city.setVisibility(View.GONE);
        tv_county.setText("");
        chose_city = null;
        chose_county = null;
        mCityBean = null;
        mCountyBean = null;
    }

    /**
     * Clears the shown departments and requests page departNumber for this province with type "1";
     * each caller sets the page to 1 first.
     */
    private void referenceDepartByProv(BaseProvinceBean bean) {
        mDepartDealAdapter.getData().clear();
        mDepartDealAdapter.notifyDataSetChanged();
        loadDepart(bean.get_id(), "1");
    }

    /**
     * Called for a tap on the city label. It underlines the country and province labels, shows the
     * city as the current level without an arrow and drops the chosen county.
     */
    private void initCity() {
        tv_country.setTextColor(mActivity.getResources().getColor(R.color.T11));
        tv_country.setText(getLineForText("全国"));
        iv_country.setVisibility(View.VISIBLE);
        tv_prov.setTextColor(mActivity.getResources().getColor(R.color.T11));
        String provName;
        if (mProvBean != null) {
            provName = mProvBean.getProvName();
        } else if (chose_prov != null) {
            provName = chose_prov.getProvName();
        } else {
            provName = "";
        }
        tv_prov.setText(getLineForText(provName));
        iv_prov.setVisibility(View.VISIBLE);
        tv_city.setTextColor(mActivity.getResources().getColor(R.color.T08));
        String cityName;
        if (mCityBean != null) {
            cityName = mCityBean.getCityName();
        } else if (chose_city != null) {
            cityName = chose_city.getCityName();
        } else {
            cityName = "";
        }
        tv_city.setText(cityName);
        iv_city.setVisibility(View.GONE);
        tv_county.setText("");
        chose_county = null;
        mCountyBean = null;
    }

    /**
     * Same as the province version but with type "2" and the city id.
     */
    private void referenceDepartByCity(BaseCityBean bean) {
        mDepartDealAdapter.getData().clear();
        mDepartDealAdapter.notifyDataSetChanged();
        loadDepart(bean.get_id(), "2");
    }

	/**
	 * Same pattern with type "3" and the county id; the county row tap sets the page to 1 before
	 * calling it.
	 */
	private void referenceDepartByCounty(BaseCountyBean bean) {
		mDepartDealAdapter.getData().clear();
		mDepartDealAdapter.notifyDataSetChanged();
		loadDepart(bean.get_id(), "3");
	}

	/**
	 * Requests page departNumber, 20 rows, for the given area. The reply is handled on the UI
	 * thread, where page 1 replaces the list and later pages are appended.
	 */
	private void loadDepart(String areaCode, String areaType) {
		CommonHttpClient.getInstance().GetDepartmentByOption("", areaCode,areaType,  "2",
				"", "","", departNumber, 20, new HttpResponseCallback<List<Department>>() {
			@Override
			public void onSuccess(int HandlerSuccess, List<Department> departments) {
				CommonUtils.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						if (departments != null) {
							if (departNumber <= 1) {
								mDepartDealAdapter.setNewData(departments);
							} else {
								mDepartDealAdapter.addData(departments);
							}
							mDepartDealAdapter.notifyDataSetChanged();
							mDepartDealAdapter.loadMoreComplete();
						}
						// A reply with fewer than 20 rows is taken as the last page. Example: 20
						// rows allow another load-more, while 13 rows end it.
						if (departments != null && ( departments.isEmpty() || departments.size() < 20)) {
							mDepartDealAdapter.loadMoreEnd();
						}
					}
				});
			}

			@Override
			public void onFailure(int HandlerFailure, String errorDetail) {
				CommonUtils.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						ToastUtil.getInstance().showToast(getContext(),
								"数据加载失败");
						// A failed later page lowers the page number, so the next load-more asks
						// for the same page again. Example: page 3 fails, the number goes back to
						// 2, and the next load-more asks for 3 again. A failure on page 1 only
						// shows a toast.
						if (departNumber > 1) {
							departNumber--;
							mDepartDealAdapter.loadMoreFail();
						}
					}
				});
			}
		});
	}

	/**
	 * Works like loadDepart and also selects the row whose id equals departId. A failure only
	 * shows a toast and leaves the page number as it was.
	 */
	private void showDepart(String areaCode, String areaType, final String departId) {
		CommonHttpClient.getInstance().GetDepartmentByOption("", areaCode,areaType,  "2",
				"", "","", departNumber, 20, new HttpResponseCallback<List<Department>>() {
					@Override
					public void onSuccess(int HandlerSuccess, List<Department> departments) {
						CommonUtils.runOnUiThread(new Runnable() {
							@Override
							public void run() {
								if (departments != null) {
									if (departNumber <= 1) {
										mDepartDealAdapter.setNewData(departments);
									} else {
										mDepartDealAdapter.addData(departments);
									}
									mDepartDealAdapter.loadMoreComplete();
									// Rows are marked after the data is handed to the adapter but
									// before notifyDataSetChanged, so the mark shows in the same
									// redraw.
									for (int i = 0; i < departments.size(); i++) {
										if (departments.get(i).get_id().equals(departId)) {
											departments.get(i).setSelect(true);
										}
									}
									mDepartDealAdapter.notifyDataSetChanged();
								}
								if (departments != null && (departments.isEmpty() || departments.size() <20)) {
									mDepartDealAdapter.loadMoreEnd();
								}
							}
						});
					}

					@Override
					public void onFailure(int HandlerFailure, String errorDetail) {
						CommonUtils.runOnUiThread(new Runnable() {
							@Override
							public void run() {
								ToastUtil.getInstance().showToast(getContext(),
										"数据加载失败");
							}
						});
					}
				});
	}

	/**
	 * Wraps the name in underline tags and parses the result with Html.fromHtml, which gives a
	 * Spanned shown underlined in a TextView.
	 */
	private Spanned getLineForText(String name) {
		return Html.fromHtml("<u>" + name + "<u/>");
	}

	/**
	 * Animates the view's layout height from 0 up to its last measured height, h, by setting
	 * LayoutParams on each frame. The LayoutParams height is left at h pixels afterwards. Example:
	 * h = 400 grows the view from 0 to 400 px over the animator's default duration.
	 */
	private void addAnimationVisibility(final View view) {
		int h =view.getMeasuredHeight();
		ValueAnimator animator = ValueAnimator.ofInt(0, h);
		animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
			@Override
			public void onAnimationUpdate(ValueAnimator animation) {
				ViewGroup.LayoutParams mParams = view.getLayoutParams();
				mParams.height = (int) animation.getAnimatedValue();
				view.setLayoutParams(mParams);
			}
		});
		animator.start();
	}

	/**
	 * The reverse animation, from the measured height down to 0. Callers set GONE right after
	 * start().
	 */
	private void addAnimationGone(final View view) {
		int h = view.getMeasuredHeight();
		ValueAnimator animator = ValueAnimator.ofInt(h, 0);
		animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
			@Override
			public void onAnimationUpdate(ValueAnimator animation) {
				ViewGroup.LayoutParams mParams = view.getLayoutParams();
				mParams.height = (int) animation.getAnimatedValue();
				view.setLayoutParams(mParams);
			}
		});
		animator.start();
	}

	/**
	 * Callback for the sure button. It receives the chosen department or null, the business-to-job
	 * map, the current page number, and the area at each level, preferring picks made in the
	 * popup; any level may be null.
	 */
	public interface ChoseSureListener {
	    void sureClick(Department department,
						  Map<String, String> map,
						  int currentPage,
						  BaseProvinceBean provinceBean,
						  BaseCityBean cityBean,
						  BaseCountyBean countyBean);
    }
}
