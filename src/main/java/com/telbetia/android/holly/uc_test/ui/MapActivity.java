/*
 * Shows one place on a map: it reads the XmLocation extra, puts its name in the title bar, centres
 * the camera on it at zoom 17 and adds a marker showing its name and area. The map view's
 * lifecycle calls come from the activity's own.
 */
package com.telbetia.android.holly.uc_test.ui;

import android.os.Bundle;
import android.view.View;

import com.amap.api.maps2d.AMap;
import com.amap.api.maps2d.CameraUpdateFactory;
import com.amap.api.maps2d.MapView;
import com.amap.api.maps2d.model.LatLng;
import com.amap.api.maps2d.model.MarkerOptions;
import com.telbetia.android.holly.uc_test.R;
import com.telbetia.android.holly.uc_test.base.UCBaseActivity;
import com.telbetia.android.holly.uc_test.resource.XmLocation;
import com.telbetia.android.holly.uc_test.view.TitleView;

/**
 * Shows the place passed as the "Location" extra (an XmLocation) on the map, marked with its name.
 */
public class MapActivity extends UCBaseActivity {

    /**
     * Created in onCreate; it must then get each of the activity's lifecycle calls.
     */
    private MapView mapView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_map);
        // Every later step reads this, so the screen needs the "Location" extra.
        XmLocation location = (XmLocation) getIntent().getSerializableExtra("Location");
        TitleView titleView = (TitleView) findViewById(R.id.titleView);
        titleView.setTitle(location.getLocationName());
        titleView.setBackListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mapView = (MapView) findViewById(R.id.mapView_mapActivity);
        // The saved state reaches the map view before getMap.
        mapView.onCreate(savedInstanceState);
        AMap aMap = mapView.getMap();
        LatLng latLng = new LatLng(location.getLatitude(), location.getLongitude());
        aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(latLng, 17));
        // showInfoWindow opens the marker's bubble at once, without a tap.
        aMap.addMarker(new MarkerOptions().position(latLng).title(location.getLocationName())
                .snippet(location.getArea())).showInfoWindow();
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
        // This bundle comes back in onCreate and is handed to mapView.onCreate.
        mapView.onSaveInstanceState(outState);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mapView.onDestroy();
    }
}
