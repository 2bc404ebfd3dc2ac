/*
 * Lets the user pick a point of interest near a location handed in by the caller, shows it on an
 * AMap map, and hands the chosen point back. onCreate reads the serializable "location" extra,
 * builds the list and map, then starts an asynchronous POI search around that location with an
 * empty keyword. The search listener fills the shared poiItemList, drops a marker on the first hit
 * and refreshes the list. Tapping a row stores selectPositon and redraws the list, and drawing the
 * selected row copies that POI into xmLocation. The confirm button returns xmLocation with
 * RESULT_OK only after a row has been chosen.
 */
package com.telbetia.android.holly.uc_test.ui;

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
import com.amap.api.services.poisearch.PoiResult;
import com.amap.api.services.poisearch.PoiSearch;
import com.telbetia.android.holly.uc_test.R;
import com.telbetia.android.holly.uc_test.adapter.CommonViewHolder;
import com.telbetia.android.holly.uc_test.base.UCBaseActivity;
import com.telbetia.android.holly.uc_test.resource.XmLocation;
import com.telbetia.android.holly.uc_test.utils.CommonUtils;
import com.telbetia.android.holly.uc_test.view.TitleView;

import java.util.ArrayList;
import java.util.List;

public class MapInchingActivity extends UCBaseActivity {

    private MapView mapView;
    private AMap aMap;
    private EditText et_search;
    /**
     * Shared by the search listener, the adapter and the row click listener; each non-empty search
     * result replaces its whole contents.
     */
    private List<PoiItem> poiItemList;
    private MyListViewAdapter myListViewAdapter;
    /**
     * -1 means no row is chosen. Each non-empty result resets it to -1, so an old index never
     * points into a new list.
     */
    private int selectPositon = -1;
    /**
     * Comes from the caller and serves as the search center. It is overwritten in place when a
     * selected row is drawn, so a later keyword search centers on the last chosen POI rather than
     * the original location.
     */
    private XmLocation xmLocation;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_attendance_location_setting);
        poiItemList = new ArrayList<>();
        mapView = (MapView) findViewById(R.id.mapView_attendanceLocationSetting);
        // The MapView must get onCreate with the saved state before getMap at the later line; the
        // other lifecycle callbacks below keep forwarding to it.
        mapView.onCreate(savedInstanceState);
        // searchLocation reads this object's coordinates, so without a "location" extra the call
        // at the end of onCreate throws a NullPointerException.
        xmLocation = (XmLocation) getIntent().getSerializableExtra("location");
        // Runs before the first search so the adapter exists when the asynchronous result arrives.
        initView();
        aMap = mapView.getMap();
        //我的位置
        aMap.setMyLocationEnabled(true);
        //设置地图类型
        aMap.setMapType(1);
        // Fixes the zoom at level 17; setMarker later only recenters and keeps this zoom.
        aMap.moveCamera(CameraUpdateFactory.zoomTo(17));
        //初始化默认UI
        UiSettings mUiSettings = aMap.getUiSettings();
        mUiSettings.setZoomControlsEnabled(false);
        mUiSettings.setScaleControlsEnabled(true);
        // An empty keyword lists whatever POIs lie inside the bound around the passed-in location.
        searchLocation("");
    }

    @Override
    protected void onResume() {
        super.onResume();
        //在activity执行onResume时执行mMapView.onResume ()，实现地图生命周期管理
        mapView.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        //在activity执行onPause时执行mMapView.onPause ()，实现地图生命周期管理
        mapView.onPause();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        //在activity执行onSaveInstanceState时执行mMapView.onSaveInstanceState (outState)，实现地图生命周期管理
        mapView.onSaveInstanceState(outState);
    }

    @Override
    protected void onDestroy() {
        Log.i("Meet7","onDestroy");
        super.onDestroy();
        //在activity执行onDestroy时执行mMapView.onDestroy()，实现地图生命周期管理
        mapView.onDestroy();
    }

    private void initView() {
        TitleView titleView = (TitleView) findViewById(R.id.titleView);
        titleView.setTitle("地点微调");
        titleView.setTv_modify("确定");
        titleView.showTv_Modify(true);
        et_search = (EditText) findViewById(R.id.et_search_attendanceLocationSetting);
        TextView tv_search = (TextView) findViewById(R.id.tv_search_attendanceLocationSetting);
        ListView mListView = (ListView) findViewById(R.id.lv_attendanceLocationSetting);
        myListViewAdapter = new MyListViewAdapter();
        mListView.setAdapter(myListViewAdapter);
        mListView.setOnItemClickListener(new MyOnItemClickListener());
        MyOnClickListener myOnClickListener = new MyOnClickListener();
        titleView.setBackListener(myOnClickListener);
        titleView.setTv_ModifyOnClicklistener(myOnClickListener);
        tv_search.setOnClickListener(myOnClickListener);
    }

    /**
     * Builds a query with the given keyword, no type and no city, limits it to a circle of radius
     * 500 around xmLocation's current coordinates, and starts the search without blocking the UI
     * thread.
     */
    private void searchLocation(String search) {
        String latLonType = "";
        PoiSearch.Query query = new PoiSearch.Query(search, latLonType, null);
        PoiSearch poiSearch = new PoiSearch(getApplicationContext(), query);
        //设置周边搜索的中心点以及区域
        poiSearch.setBound(new PoiSearch.SearchBound(new LatLonPoint(xmLocation.getLatitude(),
                xmLocation.getLongitude()), 500));
        // The listener keeps this query so it can tell its own response from replies to other
        // searches.
        poiSearch.setOnPoiSearchListener(new MyOnPoiSearchListener(query));
        poiSearch.searchPOIAsyn();
    }

    /**
     * Clears every overlay first, so the map never shows more than one marker, then moves the
     * camera to the point without changing the zoom.
     */
    public void setMarker(double latitude, double longitude) {
        aMap.clear();
        //改变可视区域为指定位置
        LatLng latLng = new LatLng(latitude, longitude);
        MarkerOptions markerOptions = new MarkerOptions()
                .position(latLng);
        Marker marker = aMap.addMarker(markerOptions);
        marker.showInfoWindow();
        aMap.moveCamera(CameraUpdateFactory.changeLatLng(latLng));
    }

    private class MyOnPoiSearchListener implements PoiSearch.OnPoiSearchListener {

        private PoiSearch.Query query;

        public MyOnPoiSearchListener(PoiSearch.Query query) {
            this.query = query;
        }

        @Override
        public void onPoiSearched(PoiResult poiResult, int rCode) {
            // 1000 表示搜索成功
            if (rCode == 1000) {
                if (poiResult != null && poiResult.getQuery() != null) {// 搜索poi的结果
                    // A response for a different query is dropped without any toast.
                    if (poiResult.getQuery().equals(query)) {// 是否是同一条
                        List<PoiItem> poiItems = poiResult.getPois();// 取得第一页的poiitem数据，页数从数字0开始
                        List<SuggestionCity> suggestionCities = poiResult
                                .getSearchSuggestionCitys();// 当搜索不到poiitem数据时，会返回含有搜索关键字的城市信息
                        // The first hit is only marked on the map; selectPositon stays -1, so the
                        // user still has to tap a row before confirming.
                        if (poiItems != null && poiItems.size() > 0) {
                            selectPositon = -1;
                            PoiItem poiItem = poiItems.get(0);
                            setMarker(poiItem.getLatLonPoint().getLatitude(), poiItem.getLatLonPoint().getLongitude());
                            poiItemList.clear();
                            poiItemList.addAll(poiItems);
                            myListViewAdapter.notifyDataSetChanged();
                        } else if (suggestionCities != null
                                && suggestionCities.size() > 0) {
                            showToast("未搜索到匹配地址");
                        } else {
                            showToast("未搜索到匹配地址");
                        }
                    }
                } else {
                    showToast("未搜索到匹配地址");
                }
            } else {
                showToast("未搜索到匹配地址");
            }
        }

        @Override
        public void onPoiItemSearched(PoiItem poiItem, int i) {

        }
    }

    private class MyOnItemClickListener implements AdapterView.OnItemClickListener {

        @Override
        public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
            // Only the index is stored here; notifyDataSetChanged makes getView run for that row,
            // which is where xmLocation gets updated.
            selectPositon = i;
            PoiItem poiItem = poiItemList.get(i);
            setMarker(poiItem.getLatLonPoint().getLatitude(), poiItem.getLatLonPoint().getLongitude());
            myListViewAdapter.notifyDataSetChanged();
        }
    }

    private class MyListViewAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            // Reports zero rows while the list is null.
            return poiItemList == null ? 0 : poiItemList.size();
        }

        @Override
        public PoiItem getItem(int i) {
            return poiItemList.get(i);
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            PoiItem poiItem = getItem(i);
            CommonViewHolder holder = CommonViewHolder.getViewHolder(getApplicationContext(),
                    view, viewGroup, R.layout.item_search_attendance_location);
            TextView tv_location = (TextView) holder.getView(R.id.tv_location_item_search_attendance_location);
            TextView tv_area = (TextView) holder.getView(R.id.tv_area_item_search_attendance_location);
            ImageView img_selectState = (ImageView) holder.getView(R.id.img_selectState_item_search_attendance_location);
            tv_location.setText(poiItem.getTitle());
            tv_area.setText(poiItem.getSnippet());
            //如果被选中
            if (i == selectPositon) {
                xmLocation.setLatitude(poiItem.getLatLonPoint().getLatitude());
                xmLocation.setLongitude(poiItem.getLatLonPoint().getLongitude());
                // Both name fields take the snippet, not the title shown in the row's first text
                // view.
                xmLocation.setLocationName(poiItem.getSnippet());
                xmLocation.setSimpleLocationName(poiItem.getSnippet());
                holder.getConvertView().setBackgroundColor(CommonUtils.getColor(R.color.XLightGrey));
                img_selectState.setVisibility(View.VISIBLE);
            } else {
                // Resets a recycled row that may have been drawn as selected before.
                holder.getConvertView().setBackgroundColor(CommonUtils.getColor(R.color.white));
                img_selectState.setVisibility(View.GONE);
            }
            return holder.getConvertView();
        }
    }

    private class MyOnClickListener implements View.OnClickListener {

        @Override
        public void onClick(View view) {
            // One listener serves the back area, the confirm text and the search button, chosen by
            // view id.
            switch (view.getId()) {
                case R.id.ll_pb_title_back:
                    finish();
                    break;
                case R.id.tv_modify:
                    // Confirm is refused until a row has been tapped after the latest non-empty
                    // result.
                    if(selectPositon == -1){
                        showToast("请选择地点");
                    }else{
                        setResult(RESULT_OK,new Intent().putExtra("location",xmLocation));
                        finish();
                    }
                    break;
                case R.id.tv_search_attendanceLocationSetting:
                    // Trimming means input made only of spaces counts as empty and starts no
                    // search.
                    String key = et_search.getText().toString().trim();
                    if (TextUtils.isEmpty(key)) {
                        showToast("请输入搜索内容");
                        return;
                    }
                    searchLocation(key);
                    break;
                default:
                    break;
            }
        }
    }
}
