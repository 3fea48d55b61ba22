/*
 * Lets the user pick a point on a Baidu map and returns that point to the calling screen; with the
 * "isLockMap" extra it only displays a point. After any pan or zoom, the map center is
 * reverse-geocoded, and the result fills the latitude, longitude and address fields that the
 * center-pin click sends back. Typing in the search box asks for keyword suggestions. A submitted
 * keyword runs a paged POI search in a city, and the results land in one list area whose four
 * parts are switched by setListVisibility. The adapters share the suggestions and poiInfos lists,
 * so those lists are changed in place. The search and geocoding services report back through the
 * listener methods this class implements.
 */
package cc.galdetix.app.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cc.galdetix.app.R;
import cc.galdetix.app.adapters.HistorySearchListAdapter;
import cc.galdetix.app.adapters.PoiSearchResultListAdapter;
import cc.galdetix.app.adapters.SuggestSearchListAdapter;
import cc.galdetix.app.common.BaseActivity;
import cc.galdetix.app.utils.LocationHelper;
import cc.galdetix.app.utils.UIHelper;
import cc.galdetix.app.widgets.refreshview.PullToRefreshBase;
import cc.galdetix.app.widgets.refreshview.PullToRefreshListView;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.SDKInitializer;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.UiSettings;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.baidu.mapapi.search.poi.OnGetPoiSearchResultListener;
import com.baidu.mapapi.search.poi.PoiCitySearchOption;
import com.baidu.mapapi.search.poi.PoiDetailResult;
import com.baidu.mapapi.search.poi.PoiResult;
import com.baidu.mapapi.search.poi.PoiSearch;
import com.baidu.mapapi.search.sug.OnGetSuggestionResultListener;
import com.baidu.mapapi.search.sug.SuggestionResult;
import com.baidu.mapapi.search.sug.SuggestionSearch;
import com.baidu.mapapi.search.sug.SuggestionSearchOption;

import java.util.ArrayList;
import java.util.List;

/**
 * Description：百度地图
 */
public class YHBBaiduMapActivity extends BaseActivity implements OnGetGeoCoderResultListener, OnGetPoiSearchResultListener, OnGetSuggestionResultListener {

    private MapView mapView;
    private BaiduMap baiduMap;
    private LocationClient locationClient;
    /**
     * Reverse-geocodes the map center each time the map stops moving, and its result replaces
     * latitude, longitude and address.
     */
    private GeoCoder geoCoder = null; //搜索模块
    /**
     * Set from the "isExistCenterLocation" extra; when true the map opens on the point passed in
     * the intent instead of starting a location fix.
     */
    private Boolean hasCenterLocation = false;

    private RelativeLayout searchLayout;
    private EditText searchEditText;
    private ImageView locationImageView;//中心锚点
    private TextView rightTextView;//搜索
    private TextView titleTextView;
    private RelativeLayout listViewLayout;//列表布局
    private LinearLayout emptyLayout;//无数据显示
    /**
     * The city hint and suggestCityListView are always shown and hidden together by
     * setListVisibility's last flag.
     */
    private TextView cityHintTextView;//多个换城市的提示

    private PullToRefreshListView searchListView;//列表
    private ListView poiListView = null;//poi数据列表
    private ListView suggestListView = null;//联想搜索列表
    private ListView suggestCityListView = null;//联想搜索城市列表

    private PoiSearchResultListAdapter poiResultAdapter = null;
    private HistorySearchListAdapter historyAdapter = null;
    /**
     * Filled only for an ambiguous-keyword POI result; an item click in suggestCityListView reads
     * it by row position.
     */
    private String[] cityNames = null;
    /**
     * Shared with poiResultAdapter by reference, so it must be cleared and appended in place;
     * pages of results build up here until resetAndSearch clears it.
     */
    private List<PoiInfo> poiInfos = new ArrayList<>();

    private PoiSearch poiSearch = null;
    private SuggestionSearch suggestionSearch = null;
    /**
     * Also the backing list of suggestAdapter, so it is refilled in place rather than replaced.
     */
    private List<String> suggestions = new ArrayList<>();//联想词列表
    private SuggestSearchListAdapter suggestAdapter = null;

    /**
     * City for searchPoi; doSearch and a suggestion click set it from LocationHelper, and picking
     * a suggested city overrides it.
     */
    private String city = "";
    /**
     * Zero means a fresh search, which shows the progress dialog and the empty view; loadNextPage
     * raises it by one for each pull-up.
     */
    private int pageNum = 0;//返回结果的页码

    /**
     * Latitude, longitude and address are kept as strings because they go straight into and out of
     * intent extras; they stay "" until a reverse geocode succeeds or the intent supplies them.
     */
    private String latitude = "";
    private String longitude = "";
    private String address = "";

    private BDLocationListener locationListener = new BDLocationListener() {
        @Override
        public void onReceiveLocation(BDLocation bdLocation) {
            // Ignores fixes that arrive after the client was stopped, such as during onDestroy.
            if (locationClient == null || !locationClient.isStarted()) {
                return;
            }
            // The scan span of 1000 ms would keep delivering fixes, but stopping here makes the
            // first fix the only one used, so the user's later panning is not pulled back.
            locationClient.stop();
            final MapStatusUpdate msu = MapStatusUpdateFactory.newLatLng(new LatLng(bdLocation.getLatitude(), bdLocation.getLongitude()));
            if (msu != null) {
                baiduMap.animateMapStatus(msu);
            }
        }
    };

    /**
     * Returns the current selection under "addX" (latitude), "addY" (longitude) and "address", the
     * same keys initMap reads; the values can be "" if no reverse geocode has finished yet.
     */
    private View.OnClickListener confirmClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Intent intent = new Intent();
            intent.putExtra("addX", latitude);
            intent.putExtra("addY", longitude);
            intent.putExtra("address", address);
            setResult(RESULT_OK, intent);
            finish();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The Baidu SDK has to be initialized before setContentView inflates the layout that holds
        // the MapView.
        SDKInitializer.initialize(getApplicationContext());
        setContentView(R.layout.yhb_activity_baidu_map);

        // Order matters: initSearch attaches a watcher to searchEditText, which initTitleBar
        // finds, and setListVisibility below uses views found by initListViews.
        initTitleBar();
        initListViews();
        initSearch();
        initMap();

        // Starts with the whole list area hidden so that only the map is visible.
        setListVisibility(View.GONE, View.GONE, View.GONE, View.GONE);
        locationImageView = (ImageView) findViewById(R.id.location_imageview);
        // In lock mode, address already holds the intent value, because initMap ran first; without
        // "isExistCenterLocation" it is still "".
        if (getIntent().getBooleanExtra("isLockMap", false)) {
            //地图锁定
            UiSettings uiSettings = baiduMap.getUiSettings();
            // Turns off every gesture and then turns zoom back on, so the user can zoom but not
            // move the map away from the shown point.
            uiSettings.setAllGesturesEnabled(false);
            uiSettings.setZoomGesturesEnabled(true);
            rightTextView.setVisibility(View.GONE);
            searchLayout.setVisibility(View.GONE);
            titleTextView.setVisibility(View.VISIBLE);
            titleTextView.setText(address);
        } else {
            // Only in picking mode does the center pin act as the confirm button.
            locationImageView.setOnClickListener(confirmClickListener);
            locationImageView.setImageResource(R.drawable.location_click);
        }
    }

    @Override
    protected void onDestroy() {
        // The listener is unregistered before stopping so that no further fix reaches the map
        // after teardown; each search object is released only if it was created.
        if (locationClient != null) {
            locationClient.unRegisterLocationListener(locationListener);
            locationClient.stop();
        }
        if (geoCoder != null) {
            geoCoder.destroy();
        }
        mapView.onDestroy();
        if (poiSearch != null) {
            poiSearch.destroy();
        }
        if (suggestionSearch != null) {
            suggestionSearch.destroy();
        }
        super.onDestroy();
    }

    /**
     * 地址描述转经纬度
     *
     * @param result
     */
    @Override
    public void onGetGeoCodeResult(GeoCodeResult result) {
        // Moves the map to the point that a forward geocode returns.
        MapStatusUpdate msu = MapStatusUpdateFactory.newLatLng(result.getLocation());
        baiduMap.animateMapStatus(msu);
    }

    /**
     * 反向地址逆编码 经纬度转地址描述
     *
     * @param result
     */
    @Override
    public void onGetReverseGeoCodeResult(ReverseGeoCodeResult result) {
        // A missing result, missing location or any error shows a toast and keeps the previous
        // selection.
        if (result == null || result.getLocation() == null || result.error != SearchResult.ERRORNO.NO_ERROR) {
            showToast("\u672a\u80fd\u627e\u5230\u7ed3\u679c");
            return;
        }
        try {
            // Recenters the map on the location the reverse geocode returns.
            baiduMap.setMapStatus(MapStatusUpdateFactory.newLatLng(result.getLocation()));
            //选中的经纬度
            latitude = String.valueOf(result.getLocation().latitude);
            longitude = String.valueOf(result.getLocation().longitude);
            // The parts are joined with no separator, in the order city, district, street, street
            // number.
            address = result.getAddressDetail().city + result.getAddressDetail().district + result.getAddressDetail().street + result.getAddressDetail().streetNumber;
        } catch (Exception e) {
            // An exception is only printed, so fields assigned before the failing step keep their
            // new values.
            e.printStackTrace();
        }
    }

    /**
     * POI数据请求返回结果
     */
    @Override
    public void onGetPoiResult(PoiResult poiResult) {
        // Runs for every page, so the progress dialog and keyboard are cleared even though only
        // page 0 opened the dialog.
        dismissNormalProgress();
        UIHelper.hideKeyboard(searchEditText);
        //获取POI检索结果，结果在poiResult中
        if (pageNum > 0) {
            // Ends the pull-up loading state that loadNextPage started.
            searchListView.onPullUpRefreshComplete();

        }
        if (poiResult != null && poiResult.getAllPoi() != null) {
            // The page size is passed on so the pull-to-refresh view can decide whether another
            // page can be loaded.
            searchListView.setNeedLoadMore(poiResult.getAllPoi().size());
        }
        // Hides everything first; each branch below then shows only its own part, and an error not
        // handled below leaves the list area hidden.
        setListVisibility(View.GONE, View.GONE, View.GONE, View.GONE);
        if (poiResult == null || poiResult.error == SearchResult.ERRORNO.RESULT_NOT_FOUND) {
            // "Not found" shows the empty view only for a fresh search; on later pages the whole
            // list area stays hidden.
            if (pageNum == 0) {
                setListVisibility(View.GONE, View.GONE, View.VISIBLE, View.GONE);
            }
        } else if (poiResult.error == SearchResult.ERRORNO.NO_ERROR) {
            // Appends rather than replaces, so page 2 follows page 1; resetAndSearch clears the
            // list for a new keyword.
            setListVisibility(View.GONE, View.VISIBLE, View.GONE, View.GONE);
            poiInfos.addAll(poiResult.getAllPoi());
            poiResultAdapter.notifyDataSetChanged();
        } else if (poiResult.error == SearchResult.ERRORNO.AMBIGUOUS_KEYWORD) {
            setListVisibility(View.GONE, View.GONE, View.GONE, View.VISIBLE);
            int size = 0;
            // 当输入关键字在本市没有找到，但在其他城市找到时，返回包含该关键字信息的城市列表
            size = poiResult.getSuggestCityList().size();
            // Copies the suggested city names in order; for example, two suggested cities give a
            // two-element array whose rows map by index.
            cityNames = new String[size];
            for (int i = 0; i < size; i++) {
                cityNames[i] = poiResult.getSuggestCityList().get(i).city;
            }
            historyAdapter = new HistorySearchListAdapter(this, cityNames);
            suggestCityListView.setAdapter(historyAdapter);
            suggestCityListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                    // Picking a city restarts the same keyword from page 0 in that city.
                    city = cityNames[i];
                    resetAndSearch();
                }
            });
        }
    }

    @Override
    public void onGetPoiDetailResult(PoiDetailResult poiDetailResult) {

    }

    /**
     * 在线建议查询结果
     */
    @Override
    public void onGetSuggestionResult(SuggestionResult suggestionResult) {
        // An empty or missing response leaves the current suggestion list and visibility
        // untouched.
        if (suggestionResult == null || suggestionResult.getAllSuggestions() == null) {
            return;
        }
        // The list is emptied in place because suggestAdapter holds this same list object.
        if (suggestions.size() > 0) {
            suggestions.removeAll(suggestions);
        }
        for (SuggestionResult.SuggestionInfo info : suggestionResult.getAllSuggestions()) {
            // Entries without a key are skipped, so the list can be shorter than the response.
            if (info.key != null) {
                suggestions.add(info.key);
            }
        }
        setListVisibility(View.VISIBLE, View.GONE, View.GONE, View.GONE);
        suggestAdapter.notifyDataSetChanged();
    }

    /**
     * 设置列表显示
     *
     * @param suggest:联想词
     * @param poi：数据列表
     * @param empty：无数据
     * @param city：无此城市搜索数据
     */
    private void setListVisibility(int suggest, int poi, int empty, int city) {
        // Each flag is applied directly, and the last one drives both the city hint and the
        // suggested-city list.
        suggestListView.setVisibility(suggest);
        poiListView.setVisibility(poi);
        emptyLayout.setVisibility(empty);
        cityHintTextView.setVisibility(city);
        suggestCityListView.setVisibility(city);

        // The container is hidden only when all four parts are GONE; any visible part brings it
        // back.
        if (suggest == View.GONE && poi == View.GONE && empty == View.GONE && city == View.GONE) {
            listViewLayout.setVisibility(View.GONE);
        } else {
            listViewLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 初始化导航栏
     */
    private void initTitleBar() {
        RelativeLayout titleLayout = (RelativeLayout) findViewById(R.id.title_layout);
        ImageView left_button = (ImageView) titleLayout.findViewById(R.id.left_button);
        left_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // The right title button runs the same search as the keyboard's search action.
        rightTextView = (TextView) titleLayout.findViewById(R.id.right_textview);
        rightTextView.setText("\u641c\u7d22");
        rightTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                doSearch();
            }
        });
        titleTextView = (TextView) findViewById(R.id.title_textview);
        searchLayout = (RelativeLayout) findViewById(R.id.search_layout);
        ImageView clearImageView = (ImageView) findViewById(R.id.activiy_juju_selector_cannertv);
        clearImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                searchEditText.setText("");
            }
        });
        // searchEditText is found here but used by initSearch, which must therefore run after this
        // method.
        searchEditText = (EditText) findViewById(R.id.jujuselect_search_location_et);
        searchEditText.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
        searchEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    doSearch();
                }
                // Returns true for every action, so the editor never applies its default handling
                // to this field.
                return true;
            }
        });
    }

    /**
     * 搜索操作
     */
    private void doSearch() {
        // Whitespace-only input counts as empty and only shows a toast.
        if (searchEditText.getText().toString().trim().length() > 0) {
            // Each new search starts in the city LocationHelper reports, which drops any earlier
            // choice of a suggested city.
            city = LocationHelper.getInstance().getCityName();
            resetAndSearch();
        } else {
            showToast("\u8bf7\u8f93\u5165\u641c\u7d22\u5730\u70b9");
        }
    }

    /**
     * 重置加载数据
     */
    private void resetAndSearch() {
        // Resetting the page to 0 makes searchPoi show progress and lets onGetPoiResult show the
        // empty view.
        pageNum = 0;
        // Clears poiInfos in place because poiResultAdapter holds the same list object.
        poiInfos.removeAll(poiInfos);
        searchPoi();
    }

    /**
     * 初始化列表
     */
    private void initListViews() {
        listViewLayout = (RelativeLayout) findViewById(R.id.list_view_layout);
        emptyLayout = (LinearLayout) findViewById(R.id.search_address_empty_layout);
        searchListView = (PullToRefreshListView) findViewById(R.id.search_listview);
        // Only pull-up is used, to fetch the next page; pull-down is disabled below.
        searchListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> listViewPullToRefreshBase) {

            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> listViewPullToRefreshBase) {
                loadNextPage();
            }
        });
        searchListView.setPullRefreshEnabled(false);

        //poi结果列表显示
        poiListView = searchListView.getRefreshableView();
        UIHelper.setupListView(this, poiListView, 0);
        poiListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                setListVisibility(View.GONE, View.GONE, View.GONE, View.GONE);
                // Row position i indexes poiInfos directly; the map-status listener then
                // reverse-geocodes the new center, so the picked POI becomes the selection.
                MapStatusUpdate msu = MapStatusUpdateFactory.newLatLng(new LatLng(poiInfos.get(i).location.latitude, poiInfos.get(i).location.longitude));
                baiduMap.animateMapStatus(msu);
            }
        });

        //联想词列表显示
        suggestListView = (ListView) findViewById(R.id.suggest_search_listview);
        //联想城市列表显示
        suggestCityListView = (ListView) findViewById(R.id.suggest_search_city_listview);
        cityHintTextView = (TextView) findViewById(R.id.suggest_city_hint_textview);

        suggestAdapter = new SuggestSearchListAdapter(this, suggestions);
        suggestListView.setAdapter(suggestAdapter);
        suggestListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // A suggestion search uses the LocationHelper city, as doSearch does.
                city = LocationHelper.getInstance().getCityName();
                //联想词设置给searchEditText
                searchEditText.setText(suggestions.get(i));
                // setText also fires the TextWatcher from initSearch, which sends a new suggestion
                // request for the chosen text.
                searchEditText.setSelection(suggestions.get(i).length());
                resetAndSearch();
            }
        });

        // The adapter keeps poiInfos, so onGetPoiResult only needs to notify it after appending.
        poiResultAdapter = new PoiSearchResultListAdapter(this, poiInfos);
        poiListView.setAdapter(poiResultAdapter);
    }

    /**
     * 初始化地图布局数据
     */
    private void initMap() {
        mapView = (MapView) findViewById(R.id.map_view);
        baiduMap = mapView.getMap();
        //定位初始化
        locationClient = new LocationClient(this);
        //注册监听函数
        locationClient.registerLocationListener(locationListener);
        //初始化搜索模块，注册事件监听
        geoCoder = GeoCoder.newInstance();
        // Reverse-geocode results come back to onGetReverseGeoCodeResult on this activity.
        geoCoder.setOnGetGeoCodeResultListener(this);
        hasCenterLocation = getIntent().getBooleanExtra("isExistCenterLocation", false);
        // With no preset point, the device location is fetched and the map animates to the first
        // fix.
        if (!hasCenterLocation) {
            startLocation();
        } else {
            latitude = getIntent().getStringExtra("addX");
            longitude = getIntent().getStringExtra("addY");
            address = getIntent().getStringExtra("address");
            // Latitude and longitude are parsed from the "addX" and "addY" string extras.
            MapStatusUpdate msu = MapStatusUpdateFactory.newLatLng(new LatLng(Double.valueOf(latitude), Double.valueOf(longitude)));
            baiduMap.animateMapStatus(msu);
        }
        //设置显示缩放比例
        baiduMap.setMapStatus(MapStatusUpdateFactory.newMapStatus(new MapStatus.Builder().zoom(15).build()));
        // Only the finish event is used, so a reverse geocode is sent once the map settles, not
        // for every frame of a drag.
        baiduMap.setOnMapStatusChangeListener(new BaiduMap.OnMapStatusChangeListener() {
            @Override
            public void onMapStatusChangeStart(MapStatus mapStatus) {
            }

            @Override
            public void onMapStatusChange(MapStatus mapStatus) {
            }

            @Override
            public void onMapStatusChangeFinish(MapStatus mapStatus) {
                // The map center under the fixed pin is the candidate point.
                LatLng centerLatLng = baiduMap.getMapStatus().target;
                geoCoder.reverseGeoCode(new ReverseGeoCodeOption().location(centerLatLng));
            }
        });
    }

    /**
     * 初始化POI搜索和联想词搜索
     */
    private void initSearch() {
        // Both search objects report back to this activity, to onGetPoiResult and
        // onGetSuggestionResult.
        poiSearch = PoiSearch.newInstance();
        poiSearch.setOnGetPoiSearchResultListener(this);
        suggestionSearch = SuggestionSearch.newInstance();
        suggestionSearch.setOnGetSuggestionResultListener(this);
        searchEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Clearing the text hides the whole list area and sends no request.
                if (s.length() <= 0) {
                    setListVisibility(View.GONE, View.GONE, View.GONE, View.GONE);
                    return;
                }
                // 使用建议搜索服务获取建议列表，结果在onGetSuggestionResult()中更新
                suggestionSearch.requestSuggestion((new SuggestionSearchOption())
                        .keyword(s.toString())
                        .city(LocationHelper.getInstance().getCityName()));
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    /**
     * 开始定位
     */
    private void startLocation() {
        // Asks for high accuracy, bd09ll coordinates, a 1000 ms interval and address data; the
        // listener still uses only the first fix.
        LocationClientOption option = new LocationClientOption();
        //可选，默认高精度，设置定位模式，高精度，低功耗，仅设备
        option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
        //可选，默认gcj02，设置返回的定位结果坐标系
        option.setCoorType("bd09ll");
        //可选，默认0，即仅定位一次，设置发起定位请求的间隔需要大于等于1000ms才是有效的
        option.setScanSpan(1000);
        //可选，设置是否需要地址信息，默认不需要
        option.setIsNeedAddress(true);
        locationClient.setLocOption(option);
        locationClient.start();
    }

    /**
     * 在城市内检索POI
     */
    public void searchPoi() {
        // Only the first page shows the progress dialog; later pages rely on the pull-up
        // indicator.
        if (pageNum == 0) {
            showNormalProgress(this);
        }
        // Searches the current text in city at pageNum; results arrive in onGetPoiResult.
        poiSearch.searchInCity(new PoiCitySearchOption().city(city).keyword(searchEditText.getText().toString()).pageNum(pageNum));
    }

    /**
     * 上拉加载更多
     */
    public void loadNextPage() {
        // The page is raised before the request, so the first pull-up asks for page 1.
        pageNum ++;
        searchPoi();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // MapView must receive the activity's pause and resume calls.
        mapView.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        mapView.onResume();
    }

}
