/*
 * Lets the user choose a check-in location on a map and either returns it to the caller or saves
 * it to the server, depending on the integer "type" extra read at start-up. A location can be
 * chosen in three ways: a device location fix, a tap on the map that is reverse-geocoded, or a
 * keyword search whose hits fill a list that can be tapped. Every path ends in setMarker, which
 * clears the map and drops one marker, so that marker holds the current choice. The confirm button
 * in the title bar reads it back: types 0 and 1 return name and coordinates in the result Intent,
 * and type 2 asks for a name and posts it through CommonHttpClient.
 */
package com.telbetia.android.holly.uc_test.ui.attendance;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps2d.AMap;
import com.amap.api.maps2d.CameraUpdateFactory;
import com.amap.api.maps2d.MapView;
import com.amap.api.maps2d.UiSettings;
import com.amap.api.maps2d.model.LatLng;
import com.amap.api.maps2d.model.Marker;
import com.amap.api.maps2d.model.MarkerOptions;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.core.SuggestionCity;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeAddress;
import com.amap.api.services.geocoder.RegeocodeQuery;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.amap.api.services.poisearch.PoiResult;
import com.amap.api.services.poisearch.PoiSearch;
import com.telbetia.android.holly.uc_test.R;
import com.telbetia.android.holly.uc_test.adapter.CommonViewHolder;
import com.telbetia.android.holly.uc_test.base.UCApplication;
import com.telbetia.android.holly.uc_test.base.UCBaseActivity;
import com.telbetia.android.holly.uc_test.interf.CommonInterface;
import com.telbetia.android.holly.uc_test.interf.HttpResponseCallback;
import com.telbetia.android.holly.uc_test.net.CommonHttpClient;
import com.telbetia.android.holly.uc_test.resource.UserInfo;
import com.telbetia.android.holly.uc_test.resource.XmLocation;
import com.telbetia.android.holly.uc_test.utils.CommonUtils;
import com.telbetia.android.holly.uc_test.utils.DialogUtils;
import com.telbetia.android.holly.uc_test.view.TitleView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AttendanceLocationSettingActivity extends UCBaseActivity{

    private MapView mapView;
    private AMap aMap;
    private EditText et_search;
    private ListView mListView;
    private MyListViewAdapter myListViewAdapter;
    /**
     * Backing data for the result list; it is filled by the POI search listener and read by the
     * adapter and the row click handler, so all three share this one instance.
     */
    private List<PoiItem> poiItemList;
    private GeocodeSearch mGeocodeSearch;
    /**
     * Mode chosen by the caller: 0 and 2 start from a location fix, 1 shows an existing location
     * passed in the Intent. Any other value, including the default -1, neither locates nor returns
     * anything on confirm.
     */
    private int type;
    private AMapLocationClient mlocationClient;
    /**
     * Index of the highlighted row, or -1 for none; it is reset whenever a new result list arrives
     * so an old index cannot highlight a row of a different list.
     */
    private int selectPositon = -1;//列表中被选中的位置

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_attendance_location_setting);
        type = getIntent().getIntExtra("type", -1);
        poiItemList = new ArrayList<>();
        mapView = (MapView) findViewById(R.id.mapView_attendanceLocationSetting);
        // The MapView must receive the activity lifecycle calls itself; this one and those in
        // onResume, onPause, onSaveInstanceState and onDestroy keep it in step.
        mapView.onCreate(savedInstanceState);
        initView();
        //地图设置
        aMap = mapView.getMap();
        aMap.setMyLocationEnabled(true);
        aMap.setMapType(AMap.MAP_TYPE_NORMAL);
        // Starts at zoom level 17 so the 500 m nearby search area and tapped points are shown at
        // street scale.
        aMap.moveCamera(CameraUpdateFactory.zoomTo(17));
        aMap.setOnMapClickListener(new MyOnMapClickListener());
        UiSettings mUiSettings = aMap.getUiSettings();
        mUiSettings.setZoomControlsEnabled(false);//缩放按钮.默认值为true显示
        mUiSettings.setScaleControlsEnabled(true);//比例尺.默认值为false不显示
        //地址查询
        mGeocodeSearch = new GeocodeSearch(getApplicationContext());
        mGeocodeSearch.setOnGeocodeSearchListener(new MyOnGeocodeSearchListener());
        //定位
        mlocationClient = new AMapLocationClient(getApplicationContext());
        mlocationClient.setLocationOption(CommonUtils.getAMapLocationClientOption());
        mlocationClient.setLocationListener(new MyAMapLocationListener());
        //type为0或2时先定位，为1时显示传入的打卡地点
        if (type == 0 ||type == 2) {
            mlocationClient.startLocation();
        } else if (type == 1) {
            // For type 1 the caller must supply an XmLocation under "attendanceLocation"; it is
            // read here to show its marker and read again on confirm to return its id.
            XmLocation attendanceLocation = (XmLocation) getIntent().getSerializableExtra("attendanceLocation");
            setMarker(attendanceLocation.getLocationName(), "", attendanceLocation.getLatitude(), attendanceLocation.getLongitude());
        }
    }


    @Override
    protected void onResume() {
        super.onResume();
        mapView.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mapView.onPause();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mapView.onSaveInstanceState(outState);
    }

    @Override
    protected void onDestroy() {
        Log.i("Meet7", "onDestroy");
        super.onDestroy();
        // The location client is destroyed and nulled so no more fixes reach the listener after
        // the map view is gone.
        mapView.onDestroy();
        if(null != mlocationClient){
            mlocationClient.onDestroy();
            mlocationClient = null;
        }
    }

    /**
     * Wires the title bar, search box and result list; onCreate calls it before the map is
     * configured, and the list click handler later relies on aMap already being set.
     */
    private void initView() {
        TitleView titleView = (TitleView) findViewById(R.id.titleView);
        titleView.setTitle("设置打卡地点");
        titleView.setTv_modify("确定");
        titleView.showTv_Modify(true);

        et_search = (EditText) findViewById(R.id.et_search_attendanceLocationSetting);

        TextView tv_search = (TextView) findViewById(R.id.tv_search_attendanceLocationSetting);

        mListView = (ListView) findViewById(R.id.lv_attendanceLocationSetting);
        myListViewAdapter = new MyListViewAdapter();
        mListView.setAdapter(myListViewAdapter);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The tapped index is stored before the refresh so getView can highlight that row
                // and clear the highlight on the others.
                selectPositon = position;
                PoiItem poiItem = poiItemList.get(position);
                setMarker(poiItem.getTitle(),poiItem.getSnippet(),poiItem.getLatLonPoint().getLatitude(),poiItem.getLatLonPoint().getLongitude());
                myListViewAdapter.notifyDataSetChanged();
            }
        });

        MyOnclickListener listener = new MyOnclickListener();
        titleView.setBackListener(listener);//返回按钮监听
        titleView.setTv_ModifyOnClicklistener(listener);//修改按钮对应的文本的监听
        tv_search.setOnClickListener(listener);//搜索
    }

    /**
     * Two search modes share this method: 0 searches the whole service by the typed keyword and
     * needs no location, 1 searches around a location fix and ignores the keyword. Both ask for
     * the first page of up to 20 results and return through MyOnPoiSearchListener with the same
     * mode number.
     */
    private void searchLocation(int fuctionType,String locationName,AMapLocation aMapLocation){
        if (fuctionType == 0) {
            if (TextUtils.isEmpty(locationName)) {
                showToast("请输入地点");
                return;
            }
            // An empty keyword is rejected above, so this query always has text; the empty type
            // and city mean no type or city filter is applied.
            PoiSearch.Query query = new PoiSearch.Query(locationName,"","");
            query.setPageSize(20);
            query.setPageNum(0);
            PoiSearch poiSearch = new PoiSearch(getApplicationContext(),query);
            poiSearch.setOnPoiSearchListener(new MyOnPoiSearchListener(query,0));
            poiSearch.searchPOIAsyn();
        }else if (fuctionType == 1) {
            // The district name of the fix is used as the keyword, limited to the fix's city, so
            // the list shows places named after the surrounding district.
            PoiSearch.Query query = new PoiSearch.Query(aMapLocation.getDistrict(),"",aMapLocation.getCity());
            query.setPageSize(20);
            query.setPageNum(0);
            PoiSearch poiSearch = new PoiSearch(getApplicationContext(),query);
            // The search is limited to a 500 m circle around the fix.
            poiSearch.setBound(new PoiSearch.SearchBound(new LatLonPoint(aMapLocation.getLatitude(),aMapLocation.getLongitude()), 500));
            poiSearch.setOnPoiSearchListener(new MyOnPoiSearchListener(query,1));
            poiSearch.searchPOIAsyn();
        }
    }
    //添加地图标志
    public  void setMarker(String title,String snippet,double latitude,double longitude) {
        // Clearing first keeps at most one marker from this code on the map; the confirm handler
        // takes the first on-screen marker as the chosen location.
        aMap.clear();
        LatLng latLng = new LatLng(latitude, longitude);
        Marker marker = aMap.addMarker(new MarkerOptions().position(latLng).title(title).snippet(snippet));
        marker.showInfoWindow();
        aMap.moveCamera(CameraUpdateFactory.changeLatLng(latLng));
    }

    private class MyOnclickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.ll_pb_title_back:
                    finish();
                    break;
                case R.id.tv_modify:
                    // The chosen location is read from the map rather than from a field, so
                    // whatever set the marker last (location fix, map tap, search hit or row tap)
                    // is what gets returned.
                    List<Marker> markers = aMap.getMapScreenMarkers();
                    if (markers == null || markers.isEmpty()) {
                        showToast("请先选择地点");
                        break;
                    }
                    Marker marker = markers.get(0);
                    // Type 0 returns a new location with an empty id.
                    if (type == 0) {
                        setResult(RESULT_OK,new Intent()
                                .putExtra("locationName",marker.getTitle())
                                .putExtra("latitude",marker.getPosition().latitude)
                                .putExtra("longitude",marker.getPosition().longitude)
                                .putExtra("locationId", "")

                        );
                        finish();
                    }else if (type == 1) {
                        setResult(RESULT_OK,new Intent()
                                .putExtra("locationName",marker.getTitle())
                                .putExtra("latitude",marker.getPosition().latitude)
                                .putExtra("longitude",marker.getPosition().longitude)
                                .putExtra("locationId", ((XmLocation)getIntent().getSerializableExtra("attendanceLocation")).get_id())
                        );
                        finish();
                    }else if (type == 2) {
                        DialogUtils.showSingleEditTextDialog(AttendanceLocationSettingActivity.this, "在下面输入您的考勤地点名称",
                                marker.getTitle(), "输入考勤地点名称", "输入考勤地点名称",
                                "确定", "取消", new CommonInterface.PositiveCallBackListener() {
                                    @Override
                                    public void onPositive(String callback) {
                                        //保存打卡地点
                                        List<Map<String, String>> locations = new ArrayList<Map<String, String>>();
                                        // The service takes a list of string maps; here it holds
                                        // exactly one entry with the coordinates turned into
                                        // strings by concatenation, for example 22.54 becomes
                                        // "22.54".
                                        Map<String, String> locationMap = new HashMap<>();
                                        UserInfo mUserInfo = UCApplication.getUserInfo();
                                        locationMap.put("locationName", callback);
                                        locationMap.put("latitude", marker.getPosition().latitude + "");
                                        locationMap.put("longitude", marker.getPosition().longitude + "");
                                        locations.add(locationMap);
                                        CommonHttpClient.getInstance().saveAttendanceLocation(mUserInfo.getAccount(),mUserInfo.getId(),locations,
                                                new HttpResponseCallback<String>() {
                                                    @Override
                                                    public void onSuccess(int HandlerSuccess, String result) {
                                                        // The HTTP callbacks are passed through
                                                        // CommonUtils.runOnUiThread before they finish the
                                                        // activity or show a toast.
                                                        CommonUtils.runOnUiThread(new Runnable() {
                                                            @Override
                                                            public void run() {
                                                                dismissProgress();
                                                                // On success the activity returns RESULT_OK with no
                                                                // data; the caller must reload the saved locations
                                                                // itself.
                                                                setResult(RESULT_OK);
                                                                finish();
                                                            }
                                                        });

                                                    }

                                                    @Override
                                                    public void onFailure(int HandlerFailure, final String error) {
                                                        CommonUtils.runOnUiThread(new Runnable() {
                                                            @Override
                                                            public void run() {
                                                                dismissProgress();
                                                                showToast(error);
                                                            }
                                                        });
                                                    }
                                                });
                                    }
                        });
                    }
                    break;
                case R.id.tv_search_attendanceLocationSetting:
                    // A null location is passed because keyword mode never reads it.
                    searchLocation(0,et_search.getText().toString(),null);
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * 地图点击监听类
     */
    private class MyOnMapClickListener implements AMap.OnMapClickListener{

        @Override
        public void onMapClick(LatLng latLng) {
            // Reverse geocoding searches within 50 m of the tapped point; the answer comes back
            // asynchronously in MyOnGeocodeSearchListener.
            RegeocodeQuery query = new RegeocodeQuery(new LatLonPoint(latLng.latitude,latLng.longitude), 50, GeocodeSearch.AMAP);
            mGeocodeSearch.getFromLocationAsyn(query);
        }
    }

    private class MyOnGeocodeSearchListener implements GeocodeSearch.OnGeocodeSearchListener{
        @Override
        public void onRegeocodeSearched(RegeocodeResult result, int rCode) {
            // Only a result code of 1000 with a non-null address places a marker; any other
            // outcome leaves the current marker as it was and shows nothing.
            if (rCode == 1000) {
                if (result != null && result.getRegeocodeAddress() != null) {
                    LatLonPoint latLonPoint = result.getRegeocodeQuery().getPoint();
                    RegeocodeAddress regeocodeAddress = result.getRegeocodeAddress();
                    LatLng latLng = new LatLng(latLonPoint.getLatitude(), latLonPoint.getLongitude());
                    // The marker is placed at the point that was queried, not at a point returned
                    // by the search. Its title is the formatted address with the province name
                    // removed, for example "GuangdongShenzhenNanshan" with province "Guangdong"
                    // becomes "ShenzhenNanshan", while the snippet keeps the full address.
                    setMarker(regeocodeAddress.getFormatAddress().replace(regeocodeAddress.getProvince(), ""),regeocodeAddress.getFormatAddress(),latLng.latitude, latLng.longitude);
                }
            }
        }

        @Override
        public void onGeocodeSearched(GeocodeResult geocodeResult, int i) {

        }
    }
    /**
     * POI搜索监听
     */
    private class MyOnPoiSearchListener implements PoiSearch.OnPoiSearchListener{
        /**
         * Search mode copied from searchLocation: 0 for a keyword search, 1 for a nearby search.
         */
        private int type;
        private PoiSearch.Query query;

        public MyOnPoiSearchListener(PoiSearch.Query query,int type ) {
            this.query = query;
            this.type = type;
        }

        @Override
        public void onPoiSearched(PoiResult poiResult, int rCode) {
            if (rCode == 1000) {
                if (poiResult != null && poiResult.getQuery() != null) {
                    // Each search gets its own listener holding its own query, and results whose
                    // query does not equal it are dropped without a message.
                    if (poiResult.getQuery().equals(query)) {//是否是同一条
                        List<PoiItem> poiItems = poiResult.getPois();//取得第一页的poiItem数据，页数从数字0开始
                        List<SuggestionCity> suggestionCities = poiResult.getSearchSuggestionCitys();//当搜索不到poiItem数据时，会返回含有搜索关键字的城市信息
                        if (poiItems != null && poiItems.size() > 0) {
                            selectPositon = -1;
                            // A keyword search moves the marker to its first hit; a nearby search
                            // only fills the list, so the "your location" marker from the fix
                            // stays in place.
                            if (type == 0) {
                                PoiItem poiItem = poiItems.get(0);
                                setMarker(poiItem.getTitle(),poiItem.getSnippet(),poiItem.getLatLonPoint().getLatitude(),poiItem.getLatLonPoint().getLongitude());
                            }
                            // The list is cleared and refilled rather than replaced, because the
                            // adapter and click handler read the same poiItemList object.
                            poiItemList.clear();
                            poiItemList.addAll(poiItems);
                            myListViewAdapter.notifyDataSetChanged();
                        } else if (suggestionCities != null && suggestionCities.size() > 0) {
                            showToast("未搜索到匹配地址");
                        } else {
                            showToast("未搜索到匹配地址");
                        }
                    }
                } else {
                    showToast("未搜索到匹配地址");
                }
            }else {
                showToast("未搜索到匹配地址");
            }

        }

        @Override
        public void onPoiItemSearched(PoiItem poiItem, int i) {

        }
    }

    private class MyListViewAdapter extends BaseAdapter{

        @Override
        public int getCount() {
            // Guards against a null list, although onCreate creates it before the adapter is
            // attached.
            return poiItemList == null ? 0 : poiItemList.size();
        }
        @Override
        public PoiItem getItem(int position) {
            return poiItemList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            PoiItem item = getItem(position);
            CommonViewHolder commonViewHolder = CommonViewHolder.getViewHolder(getApplicationContext(), convertView, parent, R.layout.item_search_attendance_location);
            TextView tv_location = (TextView) commonViewHolder.getView(R.id.tv_location_item_search_attendance_location);
            TextView tv_area = (TextView) commonViewHolder.getView(R.id.tv_area_item_search_attendance_location);
            ImageView img_selectState = (ImageView) commonViewHolder.getView(R.id.img_selectState_item_search_attendance_location);

            tv_location.setText(item.getTitle());
            tv_area.setText(item.getSnippet());
            // Both branches set the background and the check icon because ListView reuses row
            // views, and a reused row would otherwise keep the state of the row it last showed.
            if (position == selectPositon) {
                commonViewHolder.getConvertView().setBackgroundColor(CommonUtils.getColor(R.color.XLightGrey));
                img_selectState.setVisibility(View.VISIBLE);
            }else {
                commonViewHolder.getConvertView().setBackgroundColor(CommonUtils.getColor(R.color.white));
                img_selectState.setVisibility(View.GONE);
            }
            return commonViewHolder.getConvertView();
        }
    }


    private class MyAMapLocationListener implements AMapLocationListener{
        @Override
        public void onLocationChanged(AMapLocation aMapLocation) {
            // A null location is ignored, and a non-zero error code is only logged, so a failed
            // fix leaves the map without a marker until the user taps it or searches.
            if (aMapLocation != null){
                if (aMapLocation.getErrorCode() == 0){
                    // Each successful fix replaces any marker with one titled "您的位置" at the fix,
                    // with its street address as the snippet.
                    setMarker("您的位置",aMapLocation.getAddress(),aMapLocation.getLatitude(),aMapLocation.getLongitude());
                    // Every successful fix starts a new nearby search, so the list follows the
                    // latest fix.
                    searchLocation(1,null,aMapLocation);

                }else {
                    // The log line joins the fixed prefix, the error code and the error text, for
                    // example an error code of 12 gives "定位失败,12: " followed by the error info.
                    String errText = "定位失败," + aMapLocation.getErrorCode()+ ": " + aMapLocation.getErrorInfo();
                    Log.i("AmapErr",errText);
                }
            }
        }
    }
}
