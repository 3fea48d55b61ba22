/*
 * Shows the current or chosen city and a grid of available cities, and returns RESULT_OK when the
 * user settles on the located city. State is shared through static fields of LocationHelper
 * (locationState, location, selectedCity and availableCities), which this page reads and partly
 * writes. onCreate binds views and registers a receiver for the locate-finish broadcast. It then
 * fills the grid from cached cities or loads them, and updates the location text. Each broadcast
 * either finishes the page, when a tap asked to locate first, or refreshes that text.
 */
package cc.galdetix.app.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cc.galdetix.app.R;
import cc.galdetix.app.adapters.LocationCityGridViewAdapter;
import cc.galdetix.app.beans.AvailableCitiesBean;
import cc.galdetix.app.broadcast.BroadcastConstants;
import cc.galdetix.app.common.BaseActivity;
import cc.galdetix.app.common.BaseApplication;
import cc.galdetix.app.http.HttpMallHelper;
import cc.galdetix.app.http.helper.interfaces.HttpUICallback;
import cc.galdetix.app.utils.LocationHelper;

import com.baidu.location.BDLocation;
import com.google.gson.Gson;
import com.http.okhttp.OkHttpUtils;

/**
 * 城市列表页
 */

public class LocationActivity extends BaseActivity {

    /**
     * Filled by ButterKnife.bind in onCreate, so it is null before that call; initViews relies on
     * bind running first.
     */
    @BindView(R.id.location_layout)
    RelativeLayout locationLayout;

    private GridView cityGridView; // 城市列表
    private TextView cityTextView; // 当前城市
    private TextView locationWayTextView; // 定位方式

    private LocationCityGridViewAdapter cityGridAdapter;

    private LocateFinishBroadcastReceiver locateFinishReceiver;
    /**
     * Set when a tap starts locating, so the next locate-finish broadcast closes the page instead
     * of only refreshing the text.
     */
    private boolean finishOnLocate = false;

    /**
     * 标题栏
     */
    private void initTitleBar() {
        RelativeLayout locationTitleLayout = (RelativeLayout) findViewById(R.id.location_title_layout);

        ImageView leftButton = (ImageView) locationTitleLayout
                .findViewById(R.id.left_button);
        leftButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LocationActivity.this.finish();
            }
        });

        TextView titleTextView = (TextView) locationTitleLayout
                .findViewById(R.id.title_name);
        titleTextView.setText("城市列表");

        ImageView rightButton = (ImageView) locationTitleLayout
                .findViewById(R.id.right_button);
        rightButton.setVisibility(View.GONE);
    }

    private void initViews() {

        // 初始化标题栏
        initTitleBar();

        cityGridView = (GridView) findViewById(R.id.location_cityname_gridview);
        cityTextView = (TextView) findViewById(R.id.location_city_textview);
        locationWayTextView = (TextView) findViewById(R.id.location_way_textview);
        locationLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // State -1 starts the location service and leaves finishing to the receiver.
                // States 0 and 1 clear selectedCity, so it no longer overrides the located city,
                // and finish at once. Any other value does nothing.
                switch (LocationHelper.locationState) {
                    case -1:
                        finishOnLocate = true;
                        BaseApplication.locationService.start();
                        break;
                    case 0:
                        LocationHelper.selectedCity = null;
                        finishWithResult();
                        break;
                    case 1:
                        LocationHelper.selectedCity = null;
                        finishWithResult();
                        break;
                    default:
                        break;
                }
            }
        });
    }

    /**
     * 更新城市网格
     */
    private void updateCityGrid() {
        // The highlighted name comes from selectedCity when set, otherwise from the located city;
        // with neither, the name stays empty.
        String cityName = "";
        if (LocationHelper.selectedCity == null) {
            if (LocationHelper.location != null
                    && !TextUtils.isEmpty(LocationHelper.location.getCity())) {
                cityName = LocationHelper.location.getCity();
            }
        } else {
            cityName = LocationHelper.selectedCity.getCityName();
        }

        // Without a city list the grid is left untouched; loadAvailableCities calls back here once
        // the rows arrive.
        if (LocationHelper.availableCities != null) {
            cityGridAdapter = new LocationCityGridViewAdapter(this,
                    LocationHelper.availableCities, cityName);
            cityGridView.setAdapter(cityGridAdapter);
        }
    }

    private void updateLocationText() {
        // State -1 shows a fixed default city and starts the location service, 0 shows the
        // locating-in-progress text, and 1 shows the located city and whether it came from GPS,
        // network or offline data.
        switch (LocationHelper.locationState) {
            case -1:
                cityTextView.setText("沈阳市");
                BaseApplication.locationService.start();
                break;
            case 0:
                cityTextView.setText("正在定位...");
                break;
            case 1:
                // Nothing changes when the location or its city is missing; a location type other
                // than the three checked leaves the way text as it was.
                if (LocationHelper.location != null
                        && !TextUtils.isEmpty(LocationHelper.location.getCity())
                        && cityTextView != null) {
                    cityTextView.setText(LocationHelper.location.getCity());


                    if (LocationHelper.location.getLocType() == BDLocation.TypeGpsLocation) {
                        locationWayTextView.setText("GPS定位");
                    } else if (LocationHelper.location.getLocType() == BDLocation.TypeNetWorkLocation) {
                        locationWayTextView.setText("网络定位");
                    } else if (LocationHelper.location.getLocType() == BDLocation.TypeOffLineLocation) {
                        locationWayTextView.setText("离线定位");
                    }
                }
                break;
            default:
                break;
        }

    }

    /**
     * 加载可用城市
     */
    private void loadAvailableCities() {

        // Every callback below dismisses this progress view, whichever way the request ends.
        showEmptyProgress(this);

        HttpMallHelper.getInstance().getAvailableCitys("LocationActivity",
                this, new HttpUICallback() {
                    @Override
                    public void exception(String msg) {
                        dismissEmptyProgress();
                    }

                    @Override
                    public void failure(int code, String info, String data) {
                        if (!TextUtils.isEmpty(info)) {
                            showToast(info);
                        }
                        dismissEmptyProgress();
                    }

                    @Override
                    public void success(String response, int id) {
                        dismissEmptyProgress();

                        AvailableCitiesBean availableCitiesBean = new Gson()
                                .fromJson(response, AvailableCitiesBean.class);

                        // The rows are cached in LocationHelper, so later visits skip this request
                        // and go straight to updateCityGrid.
                        if (availableCitiesBean != null) {
                            LocationHelper.availableCities = availableCitiesBean
                                    .getRows();

                            updateCityGrid();
                        }
                    }

                    @Override
                    public void emergency(String emergencyCode, String message) {
                        dismissEmptyProgress();
                        Intent intent = new Intent(LocationActivity.this,
                                EmergencyActivity.class);
                        intent.putExtra("emergencyCode", emergencyCode);
                        intent.putExtra("emergencyMessage", message);
                        startActivity(intent);
                    }
                });
    }

    private void registerLocateReceiver() {
        locateFinishReceiver = new LocateFinishBroadcastReceiver();
        IntentFilter filter = new IntentFilter(BroadcastConstants.locateFinishAction);
        registerReceiver(locateFinishReceiver, filter);
    }

    private void unregisterLocateReceiver() {
        // The null check and reset make a second call do nothing.
        if (locateFinishReceiver != null) {
            unregisterReceiver(locateFinishReceiver);
            locateFinishReceiver = null;
        }
    }

    /**
     * 设置结果并关闭页面
     */
    public void finishWithResult() {

        // The intent carries no extras, so what was chosen lives only in LocationHelper's static
        // fields.
        Intent intent = new Intent();
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_location);
        ButterKnife.bind(this);
        initViews();

        registerLocateReceiver();

        // Cities cached by an earlier visit are reused; the network is used only while
        // LocationHelper.availableCities is still null.
        if (LocationHelper.availableCities == null) {
            loadAvailableCities();
        } else {
            updateCityGrid();
        }

        // Runs after the receiver is registered, so a finish broadcast sent after the service
        // starts here finds the receiver in place.
        updateLocationText();
    }

    @Override
    protected void onDestroy() {
        // Cancels requests still pending under the tag passed to getAvailableCitys.
        OkHttpUtils.getInstance().cancelTag("LocationActivity");
        super.onDestroy();
        unregisterLocateReceiver();
    }

    class LocateFinishBroadcastReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {

            // finishOnLocate is set only by the layout tap in state -1, so a broadcast that
            // follows the start in updateLocationText only refreshes the text.
            if (finishOnLocate) {
                finishWithResult();
            } else {
                updateLocationText();
            }
        }
    }
}
