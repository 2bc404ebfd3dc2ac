package com.telbetia.android.holly.uc_test.test.view;

import android.app.Activity;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.Spanned;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.telbetia.android.holly.uc_test.R;
import com.telbetia.android.holly.uc_test.interf.HttpResponseCallback;
import com.telbetia.android.holly.uc_test.net.CommonHttpClient;
import com.telbetia.android.holly.uc_test.resource.Constant;
import com.telbetia.android.holly.uc_test.test.adapter.CytiJobSelectBizTypePopAdapter;
import com.telbetia.android.holly.uc_test.test.adapter.CytiJobSelectJobAttrPopAdapter;
import com.telbetia.android.holly.uc_test.test.adapter.CytiJobSelectJobTypePopAdapter;
import com.telbetia.android.holly.uc_test.test.adapter.PopCityOrganiztionSelectAdapter;
import com.telbetia.android.holly.uc_test.test.adapter.PopCountyOrganiztionSelectAdapter;
import com.telbetia.android.holly.uc_test.test.adapter.PopProvOrganiztionSelectAdapter;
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
import com.telbetia.android.holly.uc_test.test.util.ListUtile;
import com.telbetia.android.holly.uc_test.test.util.SoftIntupUtile;
import com.telbetia.android.holly.uc_test.test.util.ToastUtil;
import com.telbetia.android.holly.uc_test.utils.CommonUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * @分割地区基础数据选择页面
 *
 */

public class OrganizationSelectPop extends android.widget.PopupWindow {

	/**
	 * The window that is actually displayed: it gets the inflated pop_organization_select view as
	 * content and is the one dismissed on submit or on a tap in the blank strip.
	 */
	private final PopupWindow pop;
	private final Activity context;
	/**
	 * Blank strip beside the panel; its click handler closes the popup.
	 */
	private final View ll_parent;
	/**
	 * Header labels of the four fold sections. Each is found only after its section has received
	 * its item view, and the setmTvFlowNTitle setters drop the write while the field is still
	 * null.
	 */
	private TextView mTvFlow1Title,mTvFlow2Title,mTvFlow3Title,mTvFlow4Title;
	private CytiJobSelectJobAttrPopAdapter Attradapter;
	private CytiJobSelectJobTypePopAdapter jobTypeAdapter;
	private CytiJobSelectBizTypePopAdapter bizTypeadapter;
	ArrayList<DepartPropertyBean> departPropertyBeans;

	/**
	 * Receives the result of a submit. TvSubmitClick passes at most one non-null region argument,
	 * the deepest level chosen, together with the property, type and business selections.
	 */
	public interface CellBack{
		void Result( BaseProvinceBean provinceBean, BaseCityBean cityBean, 
				BaseCountyBean countyBean, DepartPropertyBean departPropertyBean,
				DepartTypeBean jobTypeBean, List<DepartBusinessBean> jobBizTypeBeans);
	}

	private ProvinceDao mProvDao;
	private CityDao mCityDao;
	private CountyDao mCountyDao;
	private List<BaseProvinceBean> mProv_list;
	private List<BaseCityBean> mCity_list;
	private List<BaseCountyBean> mCounty_list;
	/**
	 * Pseudo-province with id "9999" kept at index 0 of the province list; choosing it loads
	 * cities from GetKeyCitys instead of the city DAO. The same object is re-added whenever the
	 * list is rebuilt, so its chose flag has to be reset by hand.
	 */
	BaseProvinceBean ZDCity;
	private PopProvOrganiztionSelectAdapter ProvAdapter;
	private PopCityOrganiztionSelectAdapter CityAdapter;
	private PopCountyOrganiztionSelectAdapter CountyAdapter;
	/**
	 * Current region path. Choosing or returning to a level clears the levels below it, and
	 * ReStartInitData expects a stored county to come with its stored city and province.
	 */
	private BaseProvinceBean mSelectProv;
	private BaseCityBean mSelectCity;
	private BaseCountyBean mSelectCounty;
	
	private DepartTypeDao mJobTypeDao ;
	private DepartPropertyDao mJobAttrDao;
	private DepartBusinessDao mJobBizTypeDao;
	private List<DepartTypeBean> mDepartType_List;
	private List<DepartPropertyBean> mDepartProperty_List ;
	private List<DepartBusinessBean> mDepartJobBizType_List ;
	/**
	 * Single choices for property and type, where null means nothing picked; both are set from the
	 * adapters' chose flags in setTitleItemData.
	 */
	private DepartPropertyBean mSelectJobAttr;
	private DepartTypeBean mSelectJobType;
	/**
	 * Multi-choice business types. This starts as an empty list rather than null, and
	 * InitRecodeView may replace it with the list object stored in Constant.OrganizationSelect.
	 */
	private ArrayList<DepartBusinessBean> mSelectBizType =new ArrayList<>();
	/**
	 * True while the city list came from GetKeyCitys; CityAdapterClick then treats a city as final
	 * and loads no counties.
	 */
	boolean isKeyCity = false;//切换数据源重点城市->省市->市

	/**
	 * Builds the popup and shows it below parentView at once. Order matters here: the property
	 * list must be loaded before InitRecodeView marks it, InitRecodeView must run before
	 * setTitleItemData hands the lists to the adapters, and ReStartInitData needs the three region
	 * adapters to exist.
	 */
	public OrganizationSelectPop(final Activity context, final View parentView,ArrayList<DepartPropertyBean> data ,final CellBack cellBack){
		this.context = context;
		this.departPropertyBeans= (ArrayList<DepartPropertyBean>) ListUtile.deepCopy(data);
		SoftIntupUtile.closeHideSoftInput(context);
		pop = new PopupWindow(context);

		mProvDao = new ProvinceDao(CommonUtils.getContext());
		mCityDao = new CityDao(CommonUtils.getContext());
		mCountyDao = new CountyDao(CommonUtils.getContext());

		mProv_list = new ArrayList<>();
		mCity_list = new ArrayList<>();
		mCounty_list = new ArrayList<>();
		
		mJobTypeDao = new DepartTypeDao(CommonUtils.getContext());
		mJobAttrDao = new DepartPropertyDao(CommonUtils.getContext());
		mJobBizTypeDao = new DepartBusinessDao(CommonUtils.getContext());
		mDepartType_List = new ArrayList<>();
		mDepartProperty_List = new ArrayList<>();
		mDepartJobBizType_List = new ArrayList<>();
		// Replaces the empty list just created with the DAO result. The cast requires
		// queryDepartPropertyAll to return an ArrayList, and setTitleItemData casts it again.
		mDepartProperty_List = (ArrayList<DepartPropertyBean>) mJobAttrDao.queryDepartPropertyAll();
		InitRecodeView();
		// The pseudo-province is inserted ahead of the DAO provinces, as it is in every later
		// rebuild, so adapter position 0 always reaches it.
		ZDCity = new BaseProvinceBean();
		ZDCity.setProvName("重点城市");
		ZDCity.set_id("9999");
		mProv_list.add(ZDCity);
		mProv_list.addAll(mProvDao.queryProvinces());
		// Copies the stored chose flag onto the province with the same id, so the list shows the
		// previous submit's choice; only the first id match is updated.
		if(Constant.OrganizationSelect.BASE_PROVINCE_BEAN!=null){
			for(int i = 0; i<mProv_list.size();i++){
				if(mProv_list.get(i).get_id().equals(Constant.OrganizationSelect.BASE_PROVINCE_BEAN.get_id())){
					mProv_list.get(i).setChose(Constant.OrganizationSelect.BASE_PROVINCE_BEAN.isChose());
					break;
				}
			}
		}
		View view = context.getLayoutInflater().inflate(R.layout.pop_organization_select, null);
		final FoldLayout mflowl_title1 = (FoldLayout) view.findViewById(R.id.flowl_title1);
		final FoldLayout mflowl_title2 = (FoldLayout) view.findViewById(R.id.flowl_title2);
		final FoldLayout mflowl_title3 = (FoldLayout) view.findViewById(R.id.flowl_title3);
		final FoldLayout mflowl_title4 = (FoldLayout) view.findViewById(R.id.flowl_title4);
		final LinearLayout layout = (LinearLayout) view.findViewById(R.id.ll_bottom);
		final LinearLayout rl_pop = (LinearLayout) view.findViewById(R.id.ll_pop_organization_select_parent1);//这是左侧列表
		final TextView mTvReset = (TextView) view.findViewById(R.id.tv_reset);
		final TextView mTvSubmit = (TextView) view.findViewById(R.id.tv_sure_post);
		ll_parent = view.findViewById(R.id.ll_pop_organization_select_leftnull);//这是左侧空白间距

		pop.setWidth(LinearLayout.LayoutParams.MATCH_PARENT);
		pop.setHeight(LinearLayout.LayoutParams.WRAP_CONTENT);
		pop.setBackgroundDrawable(new ColorDrawable(0));
		pop.setFocusable(true);
		pop.setOutsideTouchable(false);
		pop.setContentView(view);

		pop.setOnDismissListener(new OnDismissListener() {
			@Override
			public void onDismiss() {
			}
		});

		// Separate layout holding the three region lists and the breadcrumb row; it becomes the
		// only item view of the first fold section.
		View doublecityList = context.getLayoutInflater().inflate(R.layout.pop_doublecitylist, null);
		final RecyclerView mRecyProv = (RecyclerView) doublecityList.findViewById(R.id.rec_pop_doublecitylist_prov);
		final RecyclerView mRecyCity = (RecyclerView) doublecityList.findViewById(R.id.rec_pop_doublecitylist_city);
		final RecyclerView mRecyCounty = (RecyclerView) doublecityList.findViewById(R.id.rec_pop_doublecitylist_county);
		final TextView mTvDoubleListTitleAll = (TextView) doublecityList.findViewById(R.id.tv_pop_doublecitylist_title_all);
		final LinearLayout mllDoubleListTitlePro = (LinearLayout) doublecityList.findViewById(R.id.ll_pop_doublecitylist_title_pro);
		final TextView mTvDoubleListTitlePro = (TextView) doublecityList.findViewById(R.id.tv_pop_doublecitylist_title_pro);
		final LinearLayout mllDoubleListTitleCity = (LinearLayout) doublecityList.findViewById(R.id.ll_pop_doublecitylist_title_city);
		final TextView mTvDoubleListTitleCity = (TextView) doublecityList.findViewById(R.id.tv_pop_doublecitylist_title_city);
		final LinearLayout mllDoubleListTitleCounty = (LinearLayout) doublecityList.findViewById(R.id.ll_pop_doublecitylist_title_county);
		final TextView mTvDoubleListTitleCounty = (TextView) doublecityList.findViewById(R.id.tv_pop_doublecitylist_title_county);
		mTvDoubleListTitleAll.setText(mTvDoubleListTitleAll.getText().toString());

		//第一层监听
		ProvAdapter = new PopProvOrganiztionSelectAdapter(context,mProv_list);
		LinearLayoutManager leftManager = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);;
		mRecyProv.setLayoutManager(leftManager);
		mRecyProv.setAdapter(ProvAdapter);

		//第二层监听
		CityAdapter = new PopCityOrganiztionSelectAdapter(context,mCity_list);
		LinearLayoutManager CityManager = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
		mRecyCity.setLayoutManager(CityManager);
		mRecyCity.setAdapter(CityAdapter);

		//第三层监听
		CountyAdapter = new PopCountyOrganiztionSelectAdapter(context,mCounty_list);
		LinearLayoutManager RightManager = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
		mRecyCounty.setLayoutManager(RightManager);
		mRecyCounty.setAdapter(CountyAdapter);

		// Final aliases used by the listeners below; they point to the same views as the
		// originals, so either name may be captured.
		final LinearLayout mllDoubleListTitlePro1=mllDoubleListTitlePro;
		final LinearLayout mllDoubleListTitleCity1=mllDoubleListTitleCity;
		final TextView mTvDoubleListTitleAll1=mTvDoubleListTitleAll;
		final RecyclerView mRecyCounty1=mRecyCounty;
		final RecyclerView mRecyCity1=mRecyCity;
		final RecyclerView mRecyProv1=mRecyProv;
		//第一层 省 选择点击监听
		ProvAdapter.setOnItemClickListener(new PopProvOrganiztionSelectAdapter.OnItemClickListener() {
			@Override
			public void onClick(int position, List<BaseProvinceBean> baseProvinceBeans) {
				// A province click drills down to the city level, and for the "9999" entry that
				// goes through a network request.
				ProvAdapterClick(position, baseProvinceBeans,mTvDoubleListTitleAll1,context,mTvDoubleListTitlePro,mRecyProv,mRecyCity1,mRecyCounty1,CityAdapter,mllDoubleListTitlePro1,mllDoubleListTitleCity1);
			}
		});

		//第二层 市 选择点击监听
		final TextView mTvDoubleListTitleCity1=mTvDoubleListTitleCity;
		CityAdapter.setOnItemClickListener(new PopCityOrganiztionSelectAdapter.OnItemClickListener() {
			@Override
			public void onClick(int position, List<BaseCityBean> baseCityBeans) {
				CityAdapterClick(position, baseCityBeans,mTvDoubleListTitleAll1,context,mTvDoubleListTitlePro,mTvDoubleListTitleCity,mRecyProv1,mRecyCity1,mRecyCounty1,CountyAdapter,mllDoubleListTitlePro1,mllDoubleListTitleCity1,mllDoubleListTitleCounty);
			}
		});

		//第三层 区县 选择点击监听
		CountyAdapter.setOnItemClickListener(new PopCountyOrganiztionSelectAdapter.OnItemClickListener() {
			@Override
			public void onClick(int position, List<BaseCountyBean> baseCountyBeans) {
				CountyAdapterClick(position, baseCountyBeans,mTvDoubleListTitleAll1,context,mTvDoubleListTitlePro,mTvDoubleListTitleCity1,mTvDoubleListTitleCounty,mllDoubleListTitlePro1,mllDoubleListTitleCity1,mllDoubleListTitleCounty);
			}
		});
		final FoldLayout finalMflowl_title = mflowl_title1;
		final List<View> listview = new ArrayList<>();
		listview.add(doublecityList);
		finalMflowl_title.addItemView(listview);
		// Opens the first section 200 ms after construction, once the hierarchy has had time to
		// lay out; the other sections stay folded.
		finalMflowl_title.postDelayed(new Runnable() {
			@Override
			public void run() {
				finalMflowl_title.showItem();
			}
		},200);

		// Found through the FoldLayout two parents above doublecityList. The lookup is therefore
		// only possible after addItemView has attached that view, and the cast fails if that
		// ancestor is not a FoldLayout.
		if(mTvFlow1Title==null){
			mTvFlow1Title  =(TextView) ((FoldLayout)doublecityList.getParent().getParent()).
					findViewById(R.id.tv_pop_organization_title_show);
		}

		final FoldLayout finalMflowl_title2 = mflowl_title2;
		final FoldLayout finalMflowl_title3 = mflowl_title3;
		final FoldLayout finalMflowl_title4 = mflowl_title4;
		// Toggles this section's arrow and folds the other three, so opening one header closes the
		// rest.
		finalMflowl_title.setOnItemTitleClickListener(new FoldLayout.OnItemTitleClickListener() {
			@Override
			public void onTitleClick(View view, boolean isShow) {
				ImageView img= (ImageView) finalMflowl_title.getTitleLayout(view)
						.findViewById(
								R.id.img_pop_organization_title);
				isShowFlowTitle(isShow, img);
				hinFlowTitle(finalMflowl_title2);
				hinFlowTitle(finalMflowl_title3);
				hinFlowTitle(finalMflowl_title4);
			}
		});

		// Builds the three attribute sections; the flow-2 to flow-4 labels become available only
		// inside this call.
		setTitleItemData( context,  finalMflowl_title, finalMflowl_title2,  finalMflowl_title3, finalMflowl_title4);
		String selectCity = "";
		if(mSelectCounty!=null){
			selectCity = mSelectCounty.getCountyName();
		}else if(mSelectCity!=null){
			selectCity = mSelectCity.getCityName();
		}else if(mSelectProv!=null){
			selectCity = mSelectProv.getProvName();
		}
		setmTvFlow1Title(selectCity);
		// Repeats the header writes made early in setTitleItemData, which ran before those labels
		// were found and so were skipped by the null checks.
		if(mSelectJobAttr!=null){
			setmTvFlow2Title(mSelectJobAttr.getPropertyName());
		}
		if(mSelectJobType!=null){
			setmTvFlow3Title(mSelectJobType.getTypeName());
		}
		if(mSelectBizType!=null){
			setmTvFlow4Title(mSelectBizType);
		}
		
		// Rebuilds the region lists and breadcrumbs from the last submitted region path; for the
		// "9999" entry this starts an asynchronous request.
		ReStartInitData(mRecyProv1, mRecyCity1, mRecyCounty1,mTvDoubleListTitleAll1,mllDoubleListTitlePro1,mTvDoubleListTitlePro,mllDoubleListTitleCity1,mTvDoubleListTitleCity1, mllDoubleListTitleCounty,mTvDoubleListTitleCounty);

		// The all-label resets the region part to the province level and clears all three region
		// selections.
		View.OnClickListener o = new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				mTvDoubleListTitleAll1.setTextColor(context.getResources().getColor(R.color.T08));
				mTvDoubleListTitleAll1.setText("全国");
				TvDoubleListTitleAllClick( mllDoubleListTitlePro1,  mllDoubleListTitleCity1, mllDoubleListTitleCounty,
						mRecyProv1, mRecyCity1, mRecyCounty1,ProvAdapter, CityAdapter, CountyAdapter);
			}};
			final TextView mTvDoubleListTitleAll2=mTvDoubleListTitleAll1;
		mTvDoubleListTitleAll1.setOnClickListener(o);

		final TextView finalMTvDoubleListTitlePro = mTvDoubleListTitlePro;
		final TextView finalMTvDoubleListTitleAll = mTvDoubleListTitleAll2;
		// The province breadcrumb goes back to the city level of the chosen province. It reads
		// mSelectProv, so it relies on the row being shown only after a province was chosen or
		// restored.
		mllDoubleListTitlePro1.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				finalMTvDoubleListTitlePro.setTextColor(context.getResources().getColor(R.color.T08));
				finalMTvDoubleListTitlePro.setText(mSelectProv.getProvName());
				finalMTvDoubleListTitleAll.setTextColor(context.getResources().getColor(R.color.T11));
				llDoubleListTitleProClick( mllDoubleListTitleCity1,  mllDoubleListTitleCounty,mRecyProv1, mRecyCity1, mRecyCounty1
						,CityAdapter, CountyAdapter);
			}});
		final TextView finalMTvDoubleListTitleAll1 = mTvDoubleListTitleAll2;
		// The city breadcrumb goes back to the county list of the chosen city. It relies on
		// mSelectCity being set whenever this row is shown.
		mllDoubleListTitleCity1.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				finalMTvDoubleListTitleAll1.setTextColor(context.getResources().getColor(R.color.T11));
				finalMTvDoubleListTitlePro.setTextColor(context.getResources().getColor(R.color.T11));
				mTvDoubleListTitleCity1.setTextColor(context.getResources().getColor(R.color.T08));
				mTvDoubleListTitleCity1.setText(mSelectCity.getCityName());
				llDoubleListTitleCityClick( mllDoubleListTitleCounty, mRecyProv1, mRecyCity1, mRecyCounty1,CountyAdapter);
			}});

		final View view1 = view;
		//点击空白间距监听
		ll_parent.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				pop.dismiss();
				view1.clearAnimation();
			}
		});

		//重置按钮监听
		final TextView finalMTvDoubleListTitleAll2 = mTvDoubleListTitleAll1;
		mTvReset.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ResetPop( finalMTvDoubleListTitleAll2,ProvAdapter,
						finalMflowl_title, finalMflowl_title2, finalMflowl_title3, finalMflowl_title4);
			}
		});

		//确定按钮监听
		mTvSubmit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				TvSubmitClick( context,  view1, cellBack);
			}
		});
		// Slides the panel in from the left each time a popup is created.
		rl_pop.startAnimation(AnimationUtils.loadAnimation(context, R.anim.push_left_in));
		if (!pop.isShowing()) {
			// On API 24 and later, when the manufacturer matches Huawei in any letter case, the
			// height is fixed to the space below the anchor instead of WRAP_CONTENT. For example,
			// a 1920-pixel-high screen with the anchor's visible bottom at 300 gives a popup 1620
			// pixels high.
			if ((Build.VERSION.SDK_INT>=24)&&"Huawei".toUpperCase().equals(Build.MANUFACTURER.toUpperCase())) {
				Rect visibleFrame = new Rect();
				parentView.getGlobalVisibleRect(visibleFrame);
				int height = parentView.getResources().getDisplayMetrics().heightPixels - visibleFrame.bottom;
				pop.setHeight(height);
				pop.showAsDropDown(parentView, 0, 0);
			}else {
				pop.showAsDropDown(parentView, 0, 0);
			}
		}
	}

	/**
	 * Swaps the header arrow: the arrow drawable when isShow is true, arrow_bottom_grey otherwise.
	 */
	private void isShowFlowTitle(boolean isShow, ImageView img){
		if(isShow){
			img.setImageResource(R.drawable.arrow);
		}else {
			img.setImageResource(R.drawable.arrow_bottom_grey);
		}
	}

	/**
	 * Handles a province click. It underlines and dims the all-label, records the province, clears
	 * city and county, and fills the city list. For id "9999" the cities come later from a
	 * GetKeyCitys callback, and on failure only a toast with the error text appears and the
	 * columns stay unchanged. Other ids read the city DAO at once.
	 */
	private void ProvAdapterClick(final int position, final List<BaseProvinceBean> baseProvinceBeans,TextView mTvDoubleListTitleAll,Activity context,TextView mTvDoubleListTitlePro,RecyclerView mRecyProv,RecyclerView mRecyCity,RecyclerView mRecyCounty,PopCityOrganiztionSelectAdapter CityAdapter,LinearLayout mllDoubleListTitlePro,LinearLayout mllDoubleListTitleCity ){
		mTvDoubleListTitleAll.setTextColor(context.getResources().getColor(R.color.T11));
		mTvDoubleListTitleAll.setText(getLineForText("全国"));
		mTvDoubleListTitlePro.setTextColor(context.getResources().getColor(R.color.T08));
		mSelectProv = baseProvinceBeans.get(position);
		setmTvFlow1Title(mSelectProv.getProvName());
		mSelectCity = null;
		mSelectCounty = null;
		if(mSelectProv.get_id().equals("9999")){
			isKeyCity=true;
			CommonHttpClient.getInstance().GetKeyCitys(new HttpResponseCallback<List<BaseCityBean>>() {
				@Override
				public void onSuccess(int HandlerSuccess, List<BaseCityBean> result) {
					// The update goes through runOnUiThread because ProvClickBiz changes views and
					// adapters.
					context.runOnUiThread(new Runnable() {
						@Override
						public void run() {
							// mCity_list becomes the response list itself, which CityAdapter then
							// receives in ProvClickBiz.
							mCity_list = result;
							ProvClickBiz( position, baseProvinceBeans, mTvDoubleListTitlePro, mRecyProv, mRecyCity, mRecyCounty, CityAdapter, mllDoubleListTitlePro, mllDoubleListTitleCity);
						}
					});
				}

				@Override
				public void onFailure(int HandlerFailure, final String error) {
					context.runOnUiThread(new Runnable() {
						@Override
						public void run() {
							ToastUtil.getInstance().showToast(context, error);
						}
					});
				}
			});
		}else {
			isKeyCity=false;
			mCity_list = mCityDao.queryCitys(mSelectProv.get_id());
			ProvClickBiz( position, baseProvinceBeans, mTvDoubleListTitlePro, mRecyProv, mRecyCity, mRecyCounty, CityAdapter, mllDoubleListTitlePro, mllDoubleListTitleCity);
		}

	}

	/**
	 * Shows the province and city columns for the newly loaded mCity_list. With both visible,
	 * weights 10 and 20 give the province list 10/30 of the width (one third) and the city list
	 * two thirds. The county list is removed from the layout.
	 */
	private void ProvClickBiz(final int position, final List<BaseProvinceBean> baseProvinceBeans,TextView mTvDoubleListTitlePro,RecyclerView mRecyProv,RecyclerView mRecyCity,RecyclerView mRecyCounty,PopCityOrganiztionSelectAdapter CityAdapter,LinearLayout mllDoubleListTitlePro,LinearLayout mllDoubleListTitleCity ){
		if(Constant.OrganizationSelect.BASE_CITY_BEAN!=null){//上个界面传递的参数
			for(int i = 0; i<mCity_list.size();i++){
				if(mCity_list.get(i).get_id().equals(Constant.OrganizationSelect.BASE_CITY_BEAN.get_id())){
					mCity_list.get(i).setChose(Constant.OrganizationSelect.BASE_CITY_BEAN.isChose());
					break;
				}
			}
		}

		mRecyProv.setLayoutParams(setWeith(10f));
		mRecyCity.setLayoutParams(setWeith(20f));
		mRecyProv.setVisibility(View.VISIBLE);
		mRecyCity.setVisibility(View.VISIBLE);
		mRecyCounty.setVisibility(View.GONE);
		//切换省市
		mllDoubleListTitlePro.setVisibility(View.VISIBLE);
		mllDoubleListTitleCity.setVisibility(View.INVISIBLE);
		// Reads from mProv_list at the adapter position. This matches the adapter's data because
		// every new mProv_list is also handed to ProvAdapter.
		mTvDoubleListTitlePro.setText(mProv_list.get(position).getProvName());
		CityAdapter.UpdatAdapter(mCity_list);
	}


	/**
	 * Handles a city click. In key-city mode the city is final, so only the city breadcrumb is
	 * shown and the columns stay as they are. Otherwise the city's counties are loaded, the
	 * province column is hidden, and the city and county columns take one third and two thirds.
	 */
	private void CityAdapterClick(int position, List<BaseCityBean> baseCityBeans,TextView mTvDoubleListTitleAll,Activity context,TextView mTvDoubleListTitlePro,TextView mTvDoubleListTitleCity,RecyclerView mRecyProv,RecyclerView mRecyCity,RecyclerView mRecyCounty,PopCountyOrganiztionSelectAdapter CountyAdapter,LinearLayout mllDoubleListTitlePro,LinearLayout mllDoubleListTitleCity,LinearLayout mllDoubleListTitleCounty){
		mTvDoubleListTitleAll.setTextColor(context.getResources().getColor(R.color.T11));
		mTvDoubleListTitlePro.setTextColor(context.getResources().getColor(R.color.T11));
		mTvDoubleListTitlePro.setText(getLineForText(mSelectProv.getProvName()));
		mTvDoubleListTitleCity.setTextColor(context.getResources().getColor(R.color.T08));
		mSelectCity = baseCityBeans.get(position);
		mSelectCounty=null;
		setmTvFlow1Title(mSelectCity.getCityName());
		if(isKeyCity){
			mllDoubleListTitleCity.setVisibility(View.VISIBLE);
			mTvDoubleListTitleCity.setText(mCity_list.get(position).getCityName());
		}else {
			// The stored county's chose flag is restored on the first county with the same id, as
			// ProvClickBiz does for cities.
			mCounty_list=mCountyDao.queryCountys(mSelectCity.get_id());
			if(Constant.OrganizationSelect.BASE_COUNTY_BEAN!=null){
				for(int i = 0; i<mCounty_list.size();i++){
					if(mCounty_list.get(i).get_id().equals(Constant.OrganizationSelect.BASE_COUNTY_BEAN.get_id())){
						mCounty_list.get(i).setChose(Constant.OrganizationSelect.BASE_COUNTY_BEAN.isChose());
						break;
					}
				}
			}
			mRecyProv.setVisibility(View.GONE);
			mRecyCity.setVisibility(View.VISIBLE);
			mRecyCity.setLayoutParams(setWeith(10f));
			mRecyCounty.setVisibility(View.VISIBLE);
			mRecyCounty.setLayoutParams(setWeith(20f));
			CountyAdapter.UpdatAdapter(mCounty_list);
			mllDoubleListTitlePro.setVisibility(View.VISIBLE);
			mllDoubleListTitleCity.setVisibility(View.VISIBLE);
			mllDoubleListTitleCounty.setVisibility(View.INVISIBLE);
			mTvDoubleListTitleCity.setText(mCity_list.get(position).getCityName());
		}
	}

	/**
	 * Returns from a county choice to the county list of the current city. The county choice is
	 * cleared and the list is re-read from the DAO, so the stored county's chose mark is not
	 * re-applied here.
	 */
	private void llDoubleListTitleCityClick(LinearLayout mllDoubleListTitleCounty,RecyclerView mRecyProv,RecyclerView mRecyCity,RecyclerView mRecyCounty,PopCountyOrganiztionSelectAdapter CountyAdapter){
		mllDoubleListTitleCounty.setVisibility(View.INVISIBLE);
		mRecyProv.setVisibility(View.GONE);
		mRecyCity.setVisibility(View.VISIBLE);
		mRecyCity.setLayoutParams(setWeith(10f));
		mRecyCounty.setVisibility(View.VISIBLE);
		mRecyCounty.setLayoutParams(setWeith(20f));
		setmTvFlow1Title(mSelectCity.getCityName());
		mSelectCounty = null;
		mCounty_list=mCountyDao.queryCountys(mSelectCity.get_id());
		CountyAdapter.UpdatAdapter(mCounty_list);
	}

	/**
	 * Handles a county click, the deepest level. The lists are not changed; only the breadcrumb
	 * colours and texts and the section header are updated.
	 */
	private void CountyAdapterClick(int position, List<BaseCountyBean> baseCountyBeans,TextView mTvDoubleListTitleAll,Activity context,TextView mTvDoubleListTitlePro,TextView mTvDoubleListTitleCity,TextView mTvDoubleListTitleCounty,LinearLayout mllDoubleListTitlePro,LinearLayout mllDoubleListTitleCity,LinearLayout mllDoubleListTitleCounty){
		mTvDoubleListTitleAll.setTextColor(context.getResources().getColor(R.color.T11));
		mTvDoubleListTitlePro.setTextColor(context.getResources().getColor(R.color.T11));
		mTvDoubleListTitleCity.setTextColor(context.getResources().getColor(R.color.T11));
		mTvDoubleListTitleCity.setText(getLineForText(mSelectCity.getCityName()));
		mTvDoubleListTitleCounty.setTextColor(context.getResources().getColor(R.color.T08));
		mSelectCounty =  baseCountyBeans.get(position);
		setmTvFlow1Title(mSelectCounty.getCountyName());
		mllDoubleListTitlePro.setVisibility(View.VISIBLE);
		mllDoubleListTitleCity.setVisibility(View.VISIBLE);
		mllDoubleListTitleCounty.setVisibility(View.VISIBLE);
		mTvDoubleListTitleCounty.setText(mSelectCounty.getCountyName());
	}

	//初始化二级存储显示问题
	private void InitRecodeView(){
		if(Constant.OrganizationSelect.DEPART_PROPERTY_BEAN!=null){
			mSelectJobAttr =Constant.OrganizationSelect.DEPART_PROPERTY_BEAN;
			for(int i = 0; i<mDepartProperty_List.size();i++){
				if(mDepartProperty_List.get(i).get_id().equals(Constant.OrganizationSelect.DEPART_PROPERTY_BEAN.get_id())){
					mDepartProperty_List.get(i).setChose(Constant.OrganizationSelect.DEPART_PROPERTY_BEAN.isChose());
					break;
				}
			}
		}
		mDepartType_List=mJobTypeDao.queryDepartTypeAll();
		if(Constant.OrganizationSelect.DEPART_TYPE_BEAN!=null){
			mSelectJobType =Constant.OrganizationSelect.DEPART_TYPE_BEAN;
			for(int i = 0; i<mDepartType_List.size();i++){
				if(mDepartType_List.get(i).getId().equals(Constant.OrganizationSelect.DEPART_TYPE_BEAN.getId())){
					mDepartType_List.get(i).setChose(Constant.OrganizationSelect.DEPART_TYPE_BEAN.isChose());
					break;
				}
			}
		}
		mDepartJobBizType_List=mJobBizTypeDao.queryBusinessAll();
		// A null or empty stored list leaves mSelectBizType as its initial empty list.
		if(Constant.OrganizationSelect.DEPART_JOB_BIZ_TYPE_BEAN!=null&&!Constant.OrganizationSelect.DEPART_JOB_BIZ_TYPE_BEAN.isEmpty()){
			// From here on, mSelectBizType is the same list object as the stored one, so the clear
			// and refill in the business-type listener also change the stored list. The cast
			// requires that list to be an ArrayList.
			mSelectBizType =(ArrayList<DepartBusinessBean> )Constant.OrganizationSelect.DEPART_JOB_BIZ_TYPE_BEAN;
			// For each DAO bean, the inner loop stops at the first stored bean with the same id;
			// for example, 12 DAO beans and 3 stored beans take at most 36 comparisons.
			for(int i = 0; i<mDepartJobBizType_List.size();i++){
				String mid=mDepartJobBizType_List.get(i).get_id();
				for(int j = 0; j<Constant.OrganizationSelect.DEPART_JOB_BIZ_TYPE_BEAN.size();j++){
					if(mid.equals(Constant.OrganizationSelect.DEPART_JOB_BIZ_TYPE_BEAN.get(j).get_id())){
						mDepartJobBizType_List.get(i).setChose(Constant.OrganizationSelect.DEPART_JOB_BIZ_TYPE_BEAN.get(j).isChose());
						break;
					}
				}
			}
		}
	}

	//再次进入时存储状态初始化
	private void ReStartInitData(RecyclerView mRecyProv,RecyclerView mRecyCity,RecyclerView mRecyCounty,TextView mTvDoubleListTitleAll,LinearLayout mllDoubleListTitlePro,TextView mTvDoubleListTitlePro,LinearLayout mllDoubleListTitleCity,TextView mTvDoubleListTitleCity,LinearLayout mllDoubleListTitleCounty,TextView mTvDoubleListTitleCounty){
		if(Constant.OrganizationSelect.BASE_PROVINCE_BEAN!=null) {
			mSelectProv =Constant.OrganizationSelect.BASE_PROVINCE_BEAN;
		}
		if(Constant.OrganizationSelect.BASE_CITY_BEAN!=null) {
			mSelectCity =Constant.OrganizationSelect.BASE_CITY_BEAN;
		}
		if(Constant.OrganizationSelect.BASE_COUNTY_BEAN!=null) {
			mSelectCounty =Constant.OrganizationSelect.BASE_COUNTY_BEAN;
		}
		// The county branch always reads cities from the DAO by province id, never from
		// GetKeyCitys; the stored county label gets colour T13 while the levels above get T11.
		if(mSelectCounty!=null){
			mCity_list=mCityDao.queryCitys(mSelectProv.get_id());
			if(mCity_list!=null){
				for(int i = 0; i<mCity_list.size();i++){
					if(mCity_list.get(i).get_id().equals(mSelectCity.get_id())){
						mCity_list.get(i).setChose(mSelectCity.isChose());
						break;
					}
				}
			}
			mCounty_list=mCountyDao.queryCountys(mSelectCity.get_id());
			if(mCounty_list!=null&&!mCounty_list.isEmpty()){
				for(int i = 0; i<mCounty_list.size();i++){
					if(mCounty_list.get(i).get_id().equals(mSelectCounty.get_id())){
						mCounty_list.get(i).setChose(mSelectCounty.isChose());
						break;
					}
				}
			}
			mRecyProv.setVisibility(View.GONE);
			mRecyCity.setVisibility(View.VISIBLE);
			mRecyCity.setLayoutParams(setWeith(10f));
			mRecyCounty.setVisibility(View.VISIBLE);
			mRecyCounty.setLayoutParams(setWeith(20f));
			mllDoubleListTitlePro.setVisibility(View.VISIBLE);
			mTvDoubleListTitlePro.setVisibility(View.VISIBLE);
			mllDoubleListTitleCity.setVisibility(View.VISIBLE);
			mTvDoubleListTitleCity.setVisibility(View.VISIBLE);
			mTvDoubleListTitleCounty.setVisibility(View.VISIBLE);
			mllDoubleListTitleCounty.setVisibility(View.VISIBLE);
			mTvDoubleListTitleAll.setText(getLineForText("全国"));
			mTvDoubleListTitleAll.setTextColor(context.getResources().getColor(R.color.T11));
			mTvDoubleListTitlePro.setText(getLineForText(mSelectProv.getProvName()));
			mTvDoubleListTitlePro.setTextColor(context.getResources().getColor(R.color.T11));
			mTvDoubleListTitleCity.setText(getLineForText(mSelectCity.getCityName()));
			mTvDoubleListTitleCity.setTextColor(context.getResources().getColor(R.color.T11));
			mTvDoubleListTitleCounty.setText(mSelectCounty.getCountyName());
			mTvDoubleListTitleCounty.setTextColor(context.getResources().getColor(R.color.T13));
			setmTvFlow1Title(mSelectCounty.getCountyName());
			CityAdapter.UpdatAdapter(mCity_list);
			CountyAdapter.UpdatAdapter(mCounty_list);
		}else if(mSelectCity!=null){
			// For the "9999" entry the cities arrive through the callback, and isKeyCity is set
			// there so setSelectKeyCity takes its key-city branch; the DAO path leaves isKeyCity
			// false.
			if("9999".equals(mSelectProv.get_id())){
				CommonHttpClient.getInstance().GetKeyCitys(new HttpResponseCallback<List<BaseCityBean>>() {
					@Override
					public void onSuccess(int HandlerSuccess, List<BaseCityBean> result) {
						context.runOnUiThread(new Runnable() {
							@Override
							public void run() {
								mCity_list = result;
								isKeyCity=true;
								setSelectKeyCity(mRecyProv, mRecyCity, mRecyCounty, mTvDoubleListTitleAll, mllDoubleListTitlePro, mTvDoubleListTitlePro, mllDoubleListTitleCity, mTvDoubleListTitleCity);
							}
						});
					}

					@Override
					public void onFailure(int HandlerFailure, final String error) {
						context.runOnUiThread(new Runnable() {
							@Override
							public void run() {
								ToastUtil.getInstance().showToast(context, error);
							}
						});
					}
				});
			}else {
				mCity_list=mCityDao.queryCitys(mSelectProv.get_id());
				setSelectKeyCity(mRecyProv, mRecyCity, mRecyCounty, mTvDoubleListTitleAll, mllDoubleListTitlePro, mTvDoubleListTitlePro, mllDoubleListTitleCity, mTvDoubleListTitleCity);
			}
		}else if(mSelectProv!=null){
			// Same split for a stored province alone; the columns change in setSelectProv only
			// after the cities are known.
			if("9999".equals(mSelectProv.get_id())){
				CommonHttpClient.getInstance().GetKeyCitys(new HttpResponseCallback<List<BaseCityBean>>() {
					@Override
					public void onSuccess(int HandlerSuccess, List<BaseCityBean> result) {
						context.runOnUiThread(new Runnable() {
							@Override
							public void run() {
								mCity_list = result;
								setSelectProv(mRecyProv, mRecyCity, mRecyCounty, mllDoubleListTitlePro, mTvDoubleListTitleAll, mTvDoubleListTitlePro);
							}
						});
					}

					@Override
					public void onFailure(int HandlerFailure, final String error) {
						context.runOnUiThread(new Runnable() {
							@Override
							public void run() {
								ToastUtil.getInstance().showToast(context, error);
							}
						});
					}
				});
			}else {
				mCity_list=mCityDao.queryCitys(mSelectProv.get_id());
				setSelectProv(mRecyProv, mRecyCity, mRecyCounty, mllDoubleListTitlePro, mTvDoubleListTitleAll, mTvDoubleListTitlePro);
			}
		}else {
			mRecyProv.setLayoutParams(setWeith(10f));
			mRecyProv.setVisibility(View.VISIBLE);
			mRecyCity.setVisibility(View.VISIBLE);
			mRecyCity.setLayoutParams(setWeith(20f));
			mRecyCounty.setVisibility(View.GONE);
		}
	}

	/**
	 * Shows the province and city columns for a stored province. It also shows the province
	 * breadcrumb and the underlined all-label, and hands mCity_list to the city adapter.
	 */
	private void setSelectProv(RecyclerView mRecyProv,RecyclerView mRecyCity,RecyclerView mRecyCounty,LinearLayout mllDoubleListTitlePro,TextView mTvDoubleListTitleAll,TextView mTvDoubleListTitlePro){
		mRecyProv.setVisibility(View.VISIBLE);
		mRecyProv.setLayoutParams(setWeith(10f));
		mRecyCity.setVisibility(View.VISIBLE);
		mRecyCity.setLayoutParams(setWeith(20f));
		mRecyCounty.setVisibility(View.GONE);
		mllDoubleListTitlePro.setVisibility(View.VISIBLE);
		mTvDoubleListTitlePro.setText(mSelectProv.getProvName());
		mTvDoubleListTitleAll.setText(getLineForText("全国"));
		mTvDoubleListTitleAll.setTextColor(context.getResources().getColor(R.color.T11));
		setmTvFlow1Title(mSelectProv.getProvName());
		CityAdapter.UpdatAdapter(mCity_list);
	}

	/**
	 * Restores a stored city by first copying its chose flag onto the city with the same id.
	 * isKeyCity then picks the layout: false loads the city's counties and shows the city and
	 * county columns, while true keeps the province and city columns because no county list is
	 * loaded.
	 */
	private void setSelectKeyCity(RecyclerView mRecyProv,RecyclerView mRecyCity,RecyclerView mRecyCounty,TextView mTvDoubleListTitleAll,LinearLayout mllDoubleListTitlePro,TextView mTvDoubleListTitlePro,LinearLayout mllDoubleListTitleCity,TextView mTvDoubleListTitleCity){
		if(!mCity_list.isEmpty()){
			for(int i = 0; i<mCity_list.size();i++){
				if(mCity_list.get(i).get_id().equals(mSelectCity.get_id())){
					mCity_list.get(i).setChose(mSelectCity.isChose());
					break;
				}
			}
		}
		if(!isKeyCity) {
			mCounty_list = mCountyDao.queryCountys(mSelectCity.get_id());
			mRecyProv.setVisibility(View.GONE);
			mRecyCity.setVisibility(View.VISIBLE);
			mRecyCity.setLayoutParams(setWeith(10f));
			mRecyCounty.setVisibility(View.VISIBLE);
			mRecyCounty.setLayoutParams(setWeith(20f));
			mTvDoubleListTitleAll.setText(getLineForText("全国"));
			mTvDoubleListTitleAll.setTextColor(context.getResources().getColor(R.color.T11));
			mllDoubleListTitlePro.setVisibility(View.VISIBLE);
			mTvDoubleListTitlePro.setText(getLineForText(mSelectProv.getProvName()));
			mTvDoubleListTitlePro.setTextColor(context.getResources().getColor(R.color.T11));
			mllDoubleListTitleCity.setVisibility(View.VISIBLE);
			mTvDoubleListTitleCity.setText(mSelectCity.getCityName());
			mTvDoubleListTitleCity.setTextColor(context.getResources().getColor(R.color.T13));
			setmTvFlow1Title(mSelectCity.getCityName());
			CityAdapter.UpdatAdapter(mCity_list);
			CountyAdapter.UpdatAdapter(mCounty_list);
		}else{
			mRecyProv.setVisibility(View.VISIBLE);
			mRecyProv.setLayoutParams(setWeith(10f));
			mRecyCity.setVisibility(View.VISIBLE);
			mRecyCity.setLayoutParams(setWeith(20f));
			mRecyCounty.setVisibility(View.GONE);
			mTvDoubleListTitleAll.setText(getLineForText("全国"));
			mTvDoubleListTitleAll.setTextColor(context.getResources().getColor(R.color.T11));
			mllDoubleListTitlePro.setVisibility(View.VISIBLE);
			mTvDoubleListTitlePro.setText(getLineForText(mSelectProv.getProvName()));
			mTvDoubleListTitlePro.setTextColor(context.getResources().getColor(R.color.T11));
			mllDoubleListTitleCity.setVisibility(View.VISIBLE);
			mTvDoubleListTitleCity.setText(mSelectCity.getCityName());
			mTvDoubleListTitleCity.setTextColor(context.getResources().getColor(R.color.T13));
			setmTvFlow1Title(mSelectCity.getCityName());
			CityAdapter.UpdatAdapter(mCity_list);
		}
	}

	//确定按钮点击事件
	private void TvSubmitClick(Activity context,View view,CellBack cellBack){
		if(mSelectCounty!=null){
			mSelectCounty.get_id();
		}else if(mSelectCity!=null){
			mSelectCity.get_id();
		}else if(mSelectProv!=null){
			mSelectProv.get_id();
		}
		if(mSelectJobAttr!=null){
			mSelectJobAttr.getPropertyName();
		}
		if(mSelectJobType!=null){
			mSelectJobType.getTypeName();
		}
		if(mSelectBizType!=null){
			JSON.toJSONString(mSelectBizType);
		}

		// Written before cellBack runs, so the receiver already finds the new values in
		// Constant.OrganizationSelect.
		Constant.OrganizationSelect.BASE_PROVINCE_BEAN =mSelectProv;
		Constant.OrganizationSelect.BASE_CITY_BEAN = mSelectCity;
		Constant.OrganizationSelect.BASE_COUNTY_BEAN = mSelectCounty;
		Constant.OrganizationSelect.DEPART_PROPERTY_BEAN = mSelectJobAttr;
		Constant.OrganizationSelect.DEPART_TYPE_BEAN = mSelectJobType;
		Constant.OrganizationSelect.DEPART_JOB_BIZ_TYPE_BEAN = mSelectBizType;
		pop.dismiss();
		view.clearAnimation();

		// Only the deepest chosen region is passed on. With a province and city chosen but no
		// county, the call is Result(null, city, null, ...); with nothing chosen, all three region
		// arguments are null.
		if(mSelectCounty!=null){
			cellBack.Result(null,null, mSelectCounty,mSelectJobAttr,mSelectJobType,mSelectBizType);
		}else if(mSelectCity!=null){
			cellBack.Result(null, mSelectCity,null,mSelectJobAttr,mSelectJobType,mSelectBizType);
		}else if(mSelectProv!=null){
			cellBack.Result(mSelectProv, null,null,mSelectJobAttr,mSelectJobType,mSelectBizType);
		}else {
			cellBack.Result(null, null,null,mSelectJobAttr,mSelectJobType,mSelectBizType);
		}
	}

	/**
	 * Goes back from the county level to the cities of the chosen province. The city and county
	 * choices are cleared, the city list is re-read, and the county adapter is given an empty
	 * list.
	 */
	private void llDoubleListTitleProClick(LinearLayout mllDoubleListTitleCity,LinearLayout mllDoubleListTitleCounty,RecyclerView mRecyProv,RecyclerView mRecyCity,RecyclerView mRecyCounty,PopCityOrganiztionSelectAdapter CityAdapter,PopCountyOrganiztionSelectAdapter CountyAdapter){
		mllDoubleListTitleCity.setVisibility(View.INVISIBLE);
		mllDoubleListTitleCounty.setVisibility(View.INVISIBLE);
		mRecyProv.setVisibility(View.VISIBLE);
		mRecyProv.setLayoutParams(setWeith(10f));
		mRecyCity.setVisibility(View.VISIBLE);
		mRecyCity.setLayoutParams(setWeith(20f));
		mRecyCounty.setVisibility(View.GONE);
		setmTvFlow1Title(mSelectProv.getProvName());
		mSelectCity = null;
		mCity_list=mCityDao.queryCitys(mSelectProv.get_id());
		CityAdapter.UpdatAdapter(mCity_list);
		mSelectCounty = null;
		mCounty_list=null;
		CountyAdapter.UpdatAdapter(new ArrayList<BaseCountyBean>());
	}

	//全国标签监听
	private void TvDoubleListTitleAllClick(LinearLayout mllDoubleListTitlePro,LinearLayout mllDoubleListTitleCity,LinearLayout mllDoubleListTitleCounty,
	                                       RecyclerView mRecyProv,RecyclerView mRecyCity,RecyclerView mRecyCounty,PopProvOrganiztionSelectAdapter ProvAdapter,PopCityOrganiztionSelectAdapter CityAdapter,PopCountyOrganiztionSelectAdapter CountyAdapter){
		mllDoubleListTitlePro.setVisibility(View.INVISIBLE);
		mllDoubleListTitleCity.setVisibility(View.INVISIBLE);
		mllDoubleListTitleCounty.setVisibility(View.INVISIBLE);
		mRecyProv.setVisibility(View.VISIBLE);
		mRecyProv.setLayoutParams(setWeith(10f));
		mRecyCity.setVisibility(View.VISIBLE);
		mRecyCity.setLayoutParams(setWeith(20f));
		mRecyCounty.setVisibility(View.GONE);
		setmTvFlow1Title("");
		mSelectProv = null;
		mProv_list=new ArrayList<>();
		// ZDCity is the same object in every rebuild, so its chose flag from an earlier click has
		// to be cleared here.
		ZDCity.setChose(false);
		mProv_list.add(ZDCity);//重点城市
		mProv_list.addAll(mProvDao.queryProvinces());
		ProvAdapter.UpdatAdapter(mProv_list);
		mCity_list=null;
		mSelectCity = null;
		CityAdapter.UpdatAdapter(new ArrayList<BaseCityBean>());
		mSelectCounty = null;
		mCounty_list=null;
		CountyAdapter.UpdatAdapter(new ArrayList<BaseCountyBean>());
	}

	//重置按钮
	private void ResetPop( TextView mTvDoubleListTitleAll, PopProvOrganiztionSelectAdapter ProvAdapter,FoldLayout finalMflowl_title,final FoldLayout finalMflowl_title2,final FoldLayout finalMflowl_title3,final FoldLayout finalMflowl_title4){
		mTvDoubleListTitleAll.performClick();
		setmTvFlow1Title("");
		setmTvFlow2Title("");
		setmTvFlow3Title("");
		setmTvFlow4Title(new ArrayList<DepartBusinessBean>());
		mSelectJobAttr = null;
		mSelectJobType = null;
		mSelectBizType = new ArrayList<>();
		// Rebuilds the province list a second time after the all-label click; ZDCity's chose flag
		// was already cleared by that click.
		mProv_list = new ArrayList<>();
		mProv_list.add(ZDCity);
		mProv_list.addAll(mProvDao.queryProvinces());
		ProvAdapter.UpdatAdapter(mProv_list);

		for(int i = 0; i<mDepartProperty_List.size();i++){
			mDepartProperty_List.get(i).setChose(false);
		}
		for(int i = 0; i<mDepartType_List.size();i++){
			mDepartType_List.get(i).setChose(false);
		}
		for(int i = 0; i<mDepartJobBizType_List.size();i++){
			mDepartJobBizType_List.get(i).setChose(false);
		}
		Attradapter.UpData(mDepartProperty_List);
		jobTypeAdapter.UpData(mDepartType_List);
		bizTypeadapter.UpData(mDepartJobBizType_List);

		final FoldLayout finalMflowl_title1 = finalMflowl_title;
		hinFlowTitle(finalMflowl_title1);
		hinFlowTitle(finalMflowl_title2);
		hinFlowTitle(finalMflowl_title3);
		hinFlowTitle(finalMflowl_title4);
	}

	/**
	 * Zero width plus the given weight makes LinearLayout split the free width by weight; with 10
	 * and 20 on the two visible columns, they get one third and two thirds.
	 */
	private LinearLayout.LayoutParams setWeith(float value){
		LinearLayout.LayoutParams params=new LinearLayout.LayoutParams(0,LinearLayout.LayoutParams.WRAP_CONTENT,value);
		return params;
	}

	/**
	 * Creates the property, type and business sections, each a three-column grid in its own fold
	 * section. Property and type act as single choices and business types as a multiple choice,
	 * all read from the adapters' chose flags on each click.
	 */
	private void setTitleItemData(final Activity context, final FoldLayout mflowl_title1, final FoldLayout mflowl_title2, final FoldLayout mflowl_title3, final FoldLayout mflowl_title4){
		//职位属性 部分
		View view_recyclerview = context.getLayoutInflater().inflate(R.layout.view_recyclerview_empty,null);
		RecyclerView mRecyJobAttr = (RecyclerView)view_recyclerview.findViewById(R.id.view_recyclerview);

		//职位类型部分
		View view_recyclerview1 = context.getLayoutInflater().inflate(R.layout.view_recyclerview_empty,null);
		RecyclerView mRecyJobType = (RecyclerView)view_recyclerview1.findViewById(R.id.view_recyclerview);
		//执业经历 部分
		View view_recyclerview2 = context.getLayoutInflater().inflate(R.layout.view_recyclerview_empty,null);
		RecyclerView mRecyBizType= (RecyclerView)view_recyclerview2.findViewById(R.id.view_recyclerview);


		// On a new popup the flow labels are still null at this point, so these writes are
		// skipped; the constructor repeats them afterwards.
		if(mSelectJobAttr!=null){
			setmTvFlow2Title(mSelectJobAttr.getPropertyName());
		}
		if(mSelectJobType!=null){
			setmTvFlow3Title(mSelectJobType.getTypeName());
		}
		if(mSelectBizType!=null){
			setmTvFlow4Title(mSelectBizType);
		}

		Attradapter = new CytiJobSelectJobAttrPopAdapter(context,(ArrayList<DepartPropertyBean>) mDepartProperty_List);
		GridLayoutManager AttrlinearLayoutManager = new GridLayoutManager(context,3);
		jobTypeAdapter = new CytiJobSelectJobTypePopAdapter(context, mDepartType_List);
		GridLayoutManager JobtypeLinearLayoutManager = new GridLayoutManager(context,3);
		bizTypeadapter = new CytiJobSelectBizTypePopAdapter(context, mDepartJobBizType_List);
		GridLayoutManager bizTypelinearLayoutManager = new GridLayoutManager(context,3);


		//职位属性 部分监听
		mRecyJobAttr.setLayoutManager(AttrlinearLayoutManager);
		mRecyJobAttr.setAdapter(Attradapter);
		// Scans the whole list on each click. The last bean with chose set becomes mSelectJobAttr,
		// and if none is set the choice and the header are cleared.
		Attradapter.setOnItemClickListener(new CytiJobSelectJobAttrPopAdapter.OnItemClickListener() {
			@Override
			public void onClick(int position, List<DepartPropertyBean> selectData) {
				ArrayList<DepartPropertyBean> departPropertyBean =new ArrayList<>();
				for (DepartPropertyBean bean:selectData){
					if(bean.isChose()){
						mSelectJobAttr = bean;
						setmTvFlow2Title(mSelectJobAttr.getPropertyName());
						departPropertyBean.add(bean);
					}
				}
				if(departPropertyBean.isEmpty()){
					mSelectJobAttr=null;
					setmTvFlow2Title("");
				}
			}
		});

		final List<View> listview1 = new ArrayList<>();
		listview1.add(view_recyclerview);
		mflowl_title2.addItemView(listview1);

		// Same two-parent lookup as for the first header, possible only after addItemView has
		// attached the section's view.
		if(mTvFlow2Title==null){
			mTvFlow2Title  =(TextView) ((FoldLayout)view_recyclerview.getParent().getParent()).
					findViewById(R.id.tv_pop_jobattr_title_show);
		}

		final FoldLayout finalMflowl_title = mflowl_title1;
		final FoldLayout finalMflowl_title2 = mflowl_title2;
		final FoldLayout finalMflowl_title3 = mflowl_title3;
		final FoldLayout finalMflowl_title4 = mflowl_title4;
		// Opening this header folds the other three sections.
		mflowl_title2.setOnItemTitleClickListener(new FoldLayout.OnItemTitleClickListener() {
			@Override
			public void onTitleClick(View view, boolean isShow) {
				ImageView img= (ImageView) mflowl_title2.getTitleLayout(view).findViewById(
						R.id.img_pop_jobattr);
				isShowFlowTitle(isShow, img);
				hinFlowTitle(finalMflowl_title);
				hinFlowTitle(finalMflowl_title3);
				hinFlowTitle(finalMflowl_title4);
			}
		});



		//职位类型部分 监听
		mRecyJobType.setLayoutManager(JobtypeLinearLayoutManager);
		mRecyJobType.setAdapter(jobTypeAdapter);
		// Same scan as for properties: the last chosen type wins, and none chosen clears
		// mSelectJobType and its header.
		jobTypeAdapter.setOnItemClickListener(new CytiJobSelectJobTypePopAdapter.OnItemClickListener() {
			@Override
			public void onClick(int position, List<DepartTypeBean> selectData) {
				ArrayList<DepartTypeBean> departPropertyBean =new ArrayList<>();
				for (DepartTypeBean bean:selectData){
					if(bean.isChose()){
						mSelectJobType = bean;
						setmTvFlow3Title(mSelectJobType.getTypeName());
						departPropertyBean.add(bean);
					}
				}
				if(departPropertyBean.isEmpty()){
					mSelectJobType=null;
					setmTvFlow3Title("");
				}
			}
		});


		final List<View> listview2= new ArrayList<>();
		listview2.add(view_recyclerview1);
		mflowl_title3.addItemView(listview2);

		if(mTvFlow3Title==null){
			mTvFlow3Title  =(TextView) ((FoldLayout)view_recyclerview1.getParent().getParent()).
					findViewById(R.id.tv_pop_jobtype_title_show);
		}

		mflowl_title3.setOnItemTitleClickListener(new FoldLayout.OnItemTitleClickListener() {
			@Override
			public void onTitleClick(View view, boolean isShow) {
				ImageView img= (ImageView) mflowl_title3.getTitleLayout(view).findViewById(
						R.id.img_pop_jobtype);
				isShowFlowTitle(isShow, img);
				hinFlowTitle(finalMflowl_title);
				hinFlowTitle(finalMflowl_title2);
				hinFlowTitle(finalMflowl_title4);
			}
		});

		//执业经历 部分监听
		mRecyBizType.setLayoutManager(bizTypelinearLayoutManager);
		mRecyBizType.setAdapter(bizTypeadapter);
		// Rebuilds mSelectBizType in list order from every chosen bean, then rewrites the header
		// from it.
		bizTypeadapter.setOnItemClickListener(new CytiJobSelectBizTypePopAdapter.OnItemClickListener() {
			@Override
			public void onClick(int position, List<DepartBusinessBean> selectData) {
				mSelectBizType.clear();
				for (DepartBusinessBean bean:selectData){
					if(bean.isChose()){
						mSelectBizType.add(bean);
					}
				}
				setmTvFlow4Title(mSelectBizType);
				ArrayList<DepartBusinessBean> departPropertyBean =new ArrayList<>();
				for (DepartBusinessBean bean:selectData){
					if(bean.isChose()){
						departPropertyBean.add(bean);
					}
				}
			}
		});

		final List<View> listview3= new ArrayList<>();
		listview3.add(view_recyclerview2);
		mflowl_title4.addItemView(listview3);

		if(mTvFlow4Title==null){
			mTvFlow4Title  =(TextView) ((FoldLayout)view_recyclerview2.getParent().getParent()).
					findViewById(R.id.tv_pop_biztype_title_show);
		}

		mflowl_title4.setOnItemTitleClickListener(new FoldLayout.OnItemTitleClickListener() {
			@Override
			public void onTitleClick(View view, boolean isShow) {
				ImageView img= (ImageView) mflowl_title4.getTitleLayout(view).findViewById(
						R.id.img_pop_biztype);
				isShowFlowTitle(isShow, img);
				hinFlowTitle(finalMflowl_title);
				hinFlowTitle(finalMflowl_title2);
				hinFlowTitle(finalMflowl_title3);
			}
		});
	}

	/**
	 * Acts only on a section that reports itself open, and folds it through the layout's own click
	 * handling, as a tap on it would.
	 */
	private void hinFlowTitle(FoldLayout mflowl_title1){
		if(mflowl_title1.isShow()){
			mflowl_title1.performClick();
		}
	}

	//适配版本间距 ,替换pop 的setHeight 方法
	@Override
	public void showAsDropDown(View anchor) {
		if(Build.VERSION.SDK_INT==24){
			Rect rect = new Rect();
			anchor.getGlobalVisibleRect(rect);
			int h =anchor.getResources().getDisplayMetrics().heightPixels-rect.bottom;
			setHeight(h);
		}
		super.showAsDropDown(anchor);
	}

	/**
	 * @param str
	 *            String 下划文本
	 */
	private Spanned getLineForText(String str) {

		// Wraps the text in u tags and parses it with Html.fromHtml; used for the breadcrumb
		// labels of the levels above the one being browsed.
		return Html.fromHtml("<u>" + str + "<u/>");
	}

	/**
	 * The write is dropped while the first section's header label has not yet been looked up.
	 */
	public void setmTvFlow1Title(String mTvFlow1Title) {
		if(this.mTvFlow1Title!=null){
			this.mTvFlow1Title.setText(mTvFlow1Title);
		}
	}

	public void setmTvFlow2Title(String mTvFlow2Title) {
		if(this.mTvFlow2Title!=null){
			this.mTvFlow2Title.setText(mTvFlow2Title);
		}
	}

	public void setmTvFlow3Title(String mTvFlow3Title) {
		if(this.mTvFlow3Title!=null){
			this.mTvFlow3Title.setText(mTvFlow3Title);
		}
	}

	/**
	 * Joins the names, each followed by a comma, and replaces everything past 10 characters with
	 * "...". For example, names AAAA, BBBB and CCCC build "AAAA,BBBB,CCCC," (15 characters), shown
	 * as "AAAA,BBBB,...". Text of up to 10 characters is shown as built, trailing comma included,
	 * and an empty list gives an empty label.
	 */
	public void setmTvFlow4Title(List<DepartBusinessBean> mTvFlow4Title) {
		if(this.mTvFlow4Title!=null){
			StringBuilder title =new StringBuilder();
			for (int i =0 ;i<mTvFlow4Title.size();i++){
				title.append(mTvFlow4Title.get(i).getDepartBusinessName()+",");
			}
			if(title.length()>10){
				this.mTvFlow4Title.setText(title.replace(10,title.length(),"...").toString());
			}else {
				this.mTvFlow4Title.setText(title.toString());
			}
		}
	}
}
