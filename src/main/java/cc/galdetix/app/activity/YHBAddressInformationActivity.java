/*
 * Shows, edits or creates a member address made of a province/city/district choice, a detail text
 * of at most 100 characters and a map position returned by the map activity. onCreate reads two
 * intent flags, and initTitleBar then chooses a mode: hasAddress loads the stored address
 * read-only, isEditAddress loads it and resubmits through updateApproveMemberAddress, and
 * otherwise an empty form submits through applyChangeMemberAddress. The region is picked in a
 * bottom popup whose three lists chain requests, province to cities to districts, filling the
 * shared id and name fields that submission reads. Every request carries the class simple name as
 * a tag, which onDestroy cancels.
 */
package cc.galdetix.app.activity;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.Html;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cc.galdetix.app.R;
import cc.galdetix.app.adapters.CreateAddressCityListAdapter;
import cc.galdetix.app.adapters.CreateAddressDistrictListAdapter;
import cc.galdetix.app.adapters.CreateAddressProvinceListAdapter;
import cc.galdetix.app.beans.ApproveMemberAddressBean;
import cc.galdetix.app.beans.CityBean;
import cc.galdetix.app.beans.DistrictBean;
import cc.galdetix.app.beans.ProvinceBean;
import cc.galdetix.app.common.BaseActivity;
import cc.galdetix.app.http.HttpMallHelper;
import cc.galdetix.app.http.HttpUserHelper;
import cc.galdetix.app.http.helper.interfaces.HttpUICallback;
import cc.galdetix.app.utils.UiUtils;
import cc.galdetix.app.widgets.datetimepicker.utils.TextUtil;

import com.google.gson.Gson;
import com.http.okhttp.OkHttpUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 地址信息：新建、编辑或查看地址
 */
public class YHBAddressInformationActivity extends BaseActivity implements PopupWindow.OnDismissListener{

    /**
     * The bound views are filled by ButterKnife.bind in onCreate, so none of them may be touched
     * before that call.
     */
    @BindView(R.id.address_district_iv)
    ImageView addressDistrictIv;
    @BindView(R.id.address_district_layout)
    RelativeLayout addressDistrictLayout;
    @BindView(R.id.address_have_maplocation_layout)
    RelativeLayout mapLocationLayout;
    @BindView(R.id.address_district_tv)
    TextView addressDistrictTv;
    /**
     * Holds the detail address that both submit paths send. It is disabled in view-only mode and
     * capped at 100 characters by the filter set in onCreate.
     */
    @BindView(R.id.address_detailsaddress_tv)
    EditText addressDetailsaddressEv;
    @BindView(R.id.address_maplocation_iv)
    ImageView addressMaplocationIv;
    /**
     * Shows the chosen map address. Its current text is sent as the map address on submit, and the
     * new-address check rejects it while it still holds the prompt text or is empty.
     */
    @BindView(R.id.address_have_maplocation_tv)
    TextView addressHasMapLocationTextView;
    /**
     * Hidden whenever a map address is known, either after the stored address loads or after the
     * map activity returns one.
     */
    @BindView(R.id.address_maplocation_tv)
    TextView addressMapLocationTextView;
    @BindView(R.id.address_district_text)
    TextView addressDistrictText;
    @BindView(R.id.address_detailsaddress_text)
    TextView addressDetailsaddressText;
    @BindView(R.id.address_maplocation_text)
    TextView addressMaplocationText;
    /**
     * These hold the parsed replies of the latest province, city and district requests. Item click
     * handlers index into their rows by the tapped position, so each must be set by its success
     * callback before its list can be tapped meaningfully.
     */
    private ProvinceBean provinceBean;
    private CityBean cityBean;
    private DistrictBean districtBean;
    /**
     * Each adapter is replaced on every item click by a new one constructed with the tapped
     * position, instead of being updated in place.
     */
    private CreateAddressProvinceListAdapter provinceAdapter;
    private CreateAddressCityListAdapter cityAdapter;
    private CreateAddressDistrictListAdapter districtAdapter;

    /**
     * Selection state shared by the popups, the edit-mode loader, onClick and submit. cityId,
     * districtId and districtName start as null and the rest as empty strings. showPopupWindow
     * reads districtName == null as "no district picked yet" and then rebuilds the popup. Submit
     * sends districtId, addrX and addrY as they stand.
     */
    private String cityId,districtId,districtName,addrX="",addrY="",mapAddress="",provinceId="",provinceName = "",cityName="";
    /**
     * A reused popupWindow keeps the content it was built with. The popupView that the show
     * methods reinflate on each call only serves as the parent passed to showAtLocation.
     */
    private PopupWindow popupWindow;
    private View popupView;
    /**
     * Both flags come from intent extras in onCreate. initTitleBar tests hasAddress first, so when
     * both are true the screen is view-only.
     */
    private boolean hasAddress = false,isEditAddress = false;

    /**
     * Sets up the title bar and the form for one of three modes. In the two modes with a stored
     * address, the fields are filled, and the region and submit clicks are hooked, only inside the
     * load's success callback. A failed load therefore leaves the form as laid out, with no submit
     * action.
     */
    private void initTitleBar(){
        RelativeLayout titleLayout = (RelativeLayout) findViewById(R.id.yhb_address_information_title_layout);
        ImageView leftBtn = (ImageView) titleLayout.findViewById(R.id.left_button);
        leftBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        TextView titleTv = (TextView) titleLayout.findViewById(R.id.title_name);
        titleTv.setText("地址信息");

        TextView rightTv = (TextView) titleLayout.findViewById(R.id.right_textview);
        // View-only mode hides the submit button, and neither the region layout nor the submit
        // button gets a listener in this branch.
        if(hasAddress){
            rightTv.setVisibility(View.GONE);
            //获取用户地址详细信息
            HttpUserHelper.getInstance().loadApproveMemberAddress(YHBAddressInformationActivity.class.getSimpleName(), this, new HttpUICallback() {
                @Override
                public void success(String response, int code) {
                    Gson gson = new Gson();
                    // Gson returns null for an empty body, so this and a reply without data both
                    // stop here and leave the form untouched.
                    ApproveMemberAddressBean addressBean = gson.fromJson(response,ApproveMemberAddressBean.class);
                    if(addressBean == null || addressBean.getData() == null)
                        return;
                    //地区级联信息
                    addressDistrictTv.setText(addressBean.getData().getProvinceName() + addressBean.getData().getCityName() +addressBean.getData().getDistrictName());
                    //详细地址
                    if(!TextUtil.isEmpty(addressBean.getData().getDetailAddress())){
                        addressDetailsaddressEv.setText(addressBean.getData().getDetailAddress());
                        // Moves the cursor to the end of the loaded text rather than leaving it at
                        // the start.
                        addressDetailsaddressEv.setSelection(addressDetailsaddressEv.getText().length());
                    }
                    //地图定位信息
                    if(!TextUtil.isEmpty(addressBean.getData().getXyDetailAddress())){
                        mapAddress = addressBean.getData().getXyDetailAddress();
                        addressHasMapLocationTextView.setText(mapAddress);
                    }
                    // A coordinate is only replaced when it is non-empty. An empty value from the
                    // server keeps the "" default, and onClick then opens the map without a
                    // centre.
                    if(!TextUtil.isEmpty(addressBean.getData().getAddrX()))
                        addrX = addressBean.getData().getAddrX();
                    if(!TextUtil.isEmpty(addressBean.getData().getAddrY()))
                        addrY = addressBean.getData().getAddrY();


                    // Switches the form to its read-only look: the district arrow is hidden, the
                    // detail text is disabled, the map icon is shown, and the map label is shifted
                    // 5dp right by the margin set below.
                    addressHasMapLocationTextView.setVisibility(View.VISIBLE);

                    addressDistrictIv.setVisibility(View.GONE);
                    addressDetailsaddressEv.setEnabled(false);
                    addressHasMapLocationTextView.setTextColor(getResources().getColor(R.color.black333333));
                    addressDistrictTv.setTextColor(getResources().getColor(R.color.black333333));
                    addressMaplocationIv.setVisibility(View.VISIBLE);
                    RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams)addressHasMapLocationTextView.getLayoutParams();
                    // dip2px converts 5dp into pixels for the current screen density before it is
                    // used as the left margin.
                    layoutParams.leftMargin = UiUtils.dip2px(YHBAddressInformationActivity.this,5.0F);
                    addressHasMapLocationTextView.setLayoutParams(layoutParams);
                    addressMapLocationTextView.setVisibility(View.GONE);

                }
                @Override
                public void failure(int statusCode, String message, String response) {}
                @Override
                public void exception(String response) {}
                @Override
                public void emergency(String emergencyCode, String emergencyMessage) {}
            });
        }else if(isEditAddress){
            // Edit mode shows a "提交" button, but its click and the region picker are only hooked
            // once the stored address has loaded.
            rightTv.setVisibility(View.VISIBLE);
            rightTv.setText("提交");
            HttpUserHelper.getInstance().loadApproveMemberAddress(YHBAddressInformationActivity.class.getSimpleName(), this, new HttpUICallback() {
                @Override
                public void success(String response, int code) {
                    Gson gson = new Gson();
                    ApproveMemberAddressBean addressBean = gson.fromJson(response,ApproveMemberAddressBean.class);
                    if(addressBean == null || addressBean.getData() == null)
                        return;
                    //地区级联信息
                    addressDistrictTv.setText(addressBean.getData().getProvinceName() + addressBean.getData().getCityName() +addressBean.getData().getDistrictName());
                    //详细地址
                    if(!TextUtil.isEmpty(addressBean.getData().getDetailAddress())){

                        addressDetailsaddressEv.setText(addressBean.getData().getDetailAddress());
                        addressDetailsaddressEv.setSelection(addressDetailsaddressEv.getText().length());
                    }
                    //地图定位信息
                    if(!TextUtil.isEmpty(addressBean.getData().getXyDetailAddress())){
                        mapAddress = addressBean.getData().getXyDetailAddress();
                        addressHasMapLocationTextView.setText(mapAddress);
                    }

                    // Unlike view-only mode, edit mode also keeps the province, city and district
                    // ids and names. The prefilled popup requests and marks lists with them, and
                    // submit sends districtId. Each value is only replaced when it is non-empty.
                    if(!TextUtil.isEmpty(addressBean.getData().getProvinceName()))
                        provinceName = addressBean.getData().getProvinceName();
                    if(!TextUtil.isEmpty(addressBean.getData().getProvinceId()))
                        provinceId = addressBean.getData().getProvinceId();

                    if(!TextUtil.isEmpty(addressBean.getData().getCityName()))
                        cityName = addressBean.getData().getCityName();
                    if(!TextUtil.isEmpty(addressBean.getData().getCityId()))
                        cityId = addressBean.getData().getCityId();

                    if(!TextUtil.isEmpty(addressBean.getData().getDistrictName()))
                        districtName = addressBean.getData().getDistrictName();
                    if(!TextUtil.isEmpty(addressBean.getData().getDistrictId()))
                        districtId = addressBean.getData().getDistrictId();

                    //地图坐标
                    if(!TextUtil.isEmpty(addressBean.getData().getAddrX()))
                        addrX = addressBean.getData().getAddrX();
                    if(!TextUtil.isEmpty(addressBean.getData().getAddrY()))
                        addrY = addressBean.getData().getAddrY();
                    // Opens the picker that preselects the stored province, city and district, and
                    // hides the soft keyboard the detail field may have raised.
                    addressDistrictLayout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            showPrefilledPopupWindow();
                            hideKeyboard();
                        }
                    });
                    addressHasMapLocationTextView.setVisibility(View.VISIBLE);
                    addressHasMapLocationTextView.setTextColor(getResources().getColor(R.color.black333333));
                    addressDistrictTv.setTextColor(getResources().getColor(R.color.black333333));
                    addressMapLocationTextView.setVisibility(View.GONE);

                    // Checks the region prompt first, then that the region and detail texts are
                    // non-empty; the first check that fails shows its toast and sends nothing.
                    // Unlike new-address mode, the map label is not checked here.
                    rightTv.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // The district text equals this prompt until a region has been picked,
                            // so comparing against it detects an unpicked region.
                            if(addressDistrictTv.getText().toString().equals("请选择所在地区")){
                                showToast("请选择所在地区");
                            }
                            else if(TextUtil.isEmpty(addressDistrictTv.getText().toString()) || TextUtil.isEmpty(addressDetailsaddressEv.getText().toString())){
                                showToast("请选择地址");
                            }else {
                                showNormalProgress(YHBAddressInformationActivity.this);
                                // Sends districtId, the detail text, both coordinates and the map
                                // label's current text, so an unchanged form resubmits the loaded
                                // values.
                                HttpUserHelper.getInstance().updateApproveMemberAddress(YHBAddressInformationActivity.class.getSimpleName(), YHBAddressInformationActivity.this, districtId, addressDetailsaddressEv.getText().toString(),
                                        addrX, addrY, addressHasMapLocationTextView.getText().toString(), new HttpUICallback() {
                                            @Override
                                            public void success(String response, int code) {
                                                dismissNormalProgress();
                                                // Only a non-null reply closes the screen. In every
                                                // case the progress dialog is dismissed first, so it
                                                // never stays up after a reply.
                                                if (response != null) {
                                                    finish();
                                                }
                                            }
                                            @Override
                                            public void failure(int statusCode, String message, String response) {
                                                dismissNormalProgress();
                                                // Edit mode shows the server's message on failure,
                                                // whereas new-address mode shows a fixed text.
                                                showToast(message);
                                            }
                                            @Override
                                            public void exception(String response) {
                                                dismissNormalProgress();
                                                showToast("新地址提交失败");
                                            }
                                            @Override
                                            public void emergency(String emergencyCode, String emergencyMessage) {
                                                dismissNormalProgress();
                                                showToast("新地址提交失败");
                                            }
                                        });
                            }
                        }
                    });

                }
                @Override
                public void failure(int statusCode, String message, String response) {
                }
                @Override
                public void exception(String response) {}
                @Override
                public void emergency(String emergencyCode, String emergencyMessage) {}
            });
        }else{
            //新建地址操作
            addressDistrictLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // New-address mode uses the empty picker, which starts with the full province
                    // list.
                    showPopupWindow();
                    hideKeyboard();
                }
            });
            // In new-address mode the submit button keeps whatever visibility the layout gives it,
            // because only the text and listener are set.
            rightTv.setText("提交");
            rightTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Validation order is region prompt, empty detail, map prompt or empty map
                    // label, then empty region or detail. For example, with a region picked but no
                    // detail text, the toast is "请填写详细地址及店名" and no request is made.
                    if(addressDistrictTv.getText().toString().equals("请选择所在地区")){
                        showToast("请选择所在地区");
                    }else if(TextUtils.isEmpty(addressDetailsaddressEv.getText())){
                        showToast("请填写详细地址及店名");
                    }else if(addressHasMapLocationTextView.getText().toString().equals("请在地图中选择位置") || TextUtils.isEmpty(addressHasMapLocationTextView.getText().toString())){
                        showToast("请在地图中选择位置");
                    }
                    else if(TextUtil.isEmpty(addressDistrictTv.getText().toString()) || TextUtil.isEmpty(addressDetailsaddressEv.getText().toString())){
                        showToast("请选择地址");
                    }else {
                        //提交操作
                        showNormalProgress(YHBAddressInformationActivity.this);
                        // Creates the address through applyChangeMemberAddress with the same
                        // arguments that edit mode passes to the update call.
                        HttpUserHelper.getInstance().applyChangeMemberAddress(YHBAddressInformationActivity.class.getSimpleName(), YHBAddressInformationActivity.this, districtId, addressDetailsaddressEv.getText().toString(), addrX, addrY, addressHasMapLocationTextView.getText().toString(), new HttpUICallback() {
                            @Override
                            public void success(String response, int code) {
                                dismissNormalProgress();
                                if (response != null) {
                                    finish();
                                }
                            }
                            @Override
                            public void failure(int statusCode, String message, String response) {
                                dismissNormalProgress();
                                // Every failure path of a new submission shows the same fixed
                                // message, whatever the server returns.
                                showToast("新地址提交失败");
                            }
                            @Override
                            public void exception(String response) {
                                dismissNormalProgress();
                                showToast("新地址提交失败");
                            }
                            @Override
                            public void emergency(String emergencyCode, String emergencyMessage) {
                                dismissNormalProgress();
                                showToast("新地址提交失败");
                            }
                        });
                    }
                }
            });
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // setContentView must come before ButterKnife.bind, which must come before initTitleBar,
        // because initTitleBar uses the bound fields.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.yhb_activity_addressinformation);
        ButterKnife.bind(this);


        Intent intent = getIntent();
        // Each flag keeps its false default when its extra is absent.
        if(intent.hasExtra("isHasAddress")){
            hasAddress = intent.getBooleanExtra("isHasAddress",false);
        }

        if(intent.hasExtra("isEditAddress")){
            isEditAddress = intent.getBooleanExtra("isEditAddress",false);
        }

        // Called only after both flags are read, because it branches on them.
        initTitleBar();
        // LengthFilter drops any characters beyond 100, whether typed or pasted.
        addressDetailsaddressEv.setFilters(new InputFilter[]{new InputFilter.LengthFilter(100)});

        //对所有的 *号 标记为红色
        //所在地区
        addressDistrictText.setText(Html.fromHtml("<font color='#FF0000'>*</font>" + " 所在地区："));
        //详细地址及店名
        addressDetailsaddressText.setText(Html.fromHtml("<font color='#FF0000'>*</font>" + " 详细地址及店名："));
        //地图座标
        addressMaplocationText.setText(Html.fromHtml("<font color='#FF0000'>*</font>" + " 地图坐标："));
    }

    /**
     * Bound to the map layout by the view binder. Request code 101 is the one onActivityResult
     * handles.
     */
    @OnClick({R.id.address_have_maplocation_layout})
    public void onClick(View view) {
        Intent intent = null;
        switch (view.getId()) {
            case R.id.address_have_maplocation_layout:
                intent = new Intent(this, YHBBaiduMapActivity.class);
                if(hasAddress){
                    // In view-only mode the map screen receives isLockMap so it can refuse changes
                    // there.
                    intent.putExtra("isLockMap",true);
                }
                // A centre is sent only when both coordinates are non-empty; for example, addrX
                // "a" with addrY "" sends no centre, address or coordinates.
                if(!TextUtil.isEmpty(addrY) && !TextUtil.isEmpty(addrX)){
                    intent.putExtra("isExistCenterLocation",true);
                    intent.putExtra("addX",addrX);
                    intent.putExtra("addY",addrY);
                    intent.putExtra("address",mapAddress);
                }
                this.startActivityForResult(intent,101);
                break;
            default:
                break;
        }
    }

    /**
     * 地址选择弹窗
     */
    private void showPopupWindow(){
        // Acts as a toggle. A showing popup is dismissed. A hidden popup with no district picked
        // is dropped and rebuilt by initPopupWindow with fresh province data. A hidden popup with
        // a picked district is shown again with the lists as they were left. The first call always
        // builds the popup.
        popupView = this.getLayoutInflater().inflate(R.layout.add_adress_popwindow,null,false);
        if(popupWindow != null){
            if(popupWindow.isShowing()){
                popupWindow.dismiss();
            }else {
                // districtName is null only until a district is tapped or loaded, so reopening
                // after a completed pick keeps the old lists instead of starting over.
                if(districtName == null){
                    popupWindow = null;
                    initPopupWindow();
                }else {
                    // The dim is applied here because reshowing skips the builder, which is what
                    // normally dims the window.
                    setWindowAlpha(0.5F);
                    popupWindow.showAtLocation(popupView, Gravity.BOTTOM,0,0);
                }
            }
        }else {
            initPopupWindow();
        }
    }

    /**
     * 编辑地址时的地址选择弹窗，回显已有的省市区
     */
    private void showPrefilledPopupWindow(){
        // Same toggle as showPopupWindow, but a new popup is built by initPrefilledPopupWindow, so
        // the stored province, city and district are preselected.
        popupView = this.getLayoutInflater().inflate(R.layout.add_adress_popwindow,null,false);
        if(popupWindow != null){
            if(popupWindow.isShowing()){
                popupWindow.dismiss();
            }else {
                if(districtName == null){
                    popupWindow = null;
                    initPrefilledPopupWindow();
                }else {
                    setWindowAlpha(0.5F);
                    popupWindow.showAtLocation(popupView, Gravity.BOTTOM,0,0);
                }
            }
        }else {
            initPrefilledPopupWindow();
        }
    }

    /**
     * Builds the empty picker: a 250dp-high focusable popup at the bottom of the window, with
     * province, city and district tabs and lists. Data is fetched level by level as the user taps:
     * provinces now, then cities, then districts.
     */
    protected void initPopupWindow() {
        popupWindow = new PopupWindow(popupView, ViewGroup.LayoutParams.MATCH_PARENT,UiUtils.dip2px(this,250.0F), true);
        // A background drawable is set because on older platform versions a PopupWindow only
        // dismisses on an outside touch when it has one.
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setOutsideTouchable(true);
        popupWindow.setFocusable(true);
        popupWindow.showAtLocation(popupView, Gravity.BOTTOM, 0, 0);
        //添加pop窗口关闭事件
        popupWindow.setOnDismissListener(this);
        popupWindow.setAnimationStyle(R.anim.animation_add_address_popwindow_downtoup);
        setWindowAlpha(0.5F);

        // All of these are looked up in the freshly inflated popupView and captured by the
        // listeners below, which refer to them after this method returns.
        ListView provinceListView = (ListView) popupView.findViewById(R.id.provioce_listview);
        ListView cityListView = (ListView) popupView.findViewById(R.id.city_listview);
        ListView districtListView = (ListView) popupView.findViewById(R.id.districity_listview);

        TextView provinceTv = (TextView)popupView.findViewById(R.id.province_tv);
        ImageView provinceIv = (ImageView)popupView.findViewById(R.id.province_iv);
        TextView cityTv = (TextView)popupView.findViewById(R.id.city_tv);
        ImageView cityIv = (ImageView)popupView.findViewById(R.id.city_iv);
        TextView districtByCityTv = (TextView)popupView.findViewById(R.id.districtby_city_tv);
        ImageView districByCityIv = (ImageView)popupView.findViewById(R.id.districtby_city_iv);

        // Each tab's text and icon get identical listeners. A tap highlights that tab's text,
        // shows only its icon and shows only its list, without refetching anything.
        districtByCityTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                cityTv.setTextColor(getResources().getColor(R.color.black333333));
                provinceTv.setTextColor(getResources().getColor(R.color.black333333));
                districtByCityTv.setTextColor(getResources().getColor(R.color.blue387AC9));
                districByCityIv.setVisibility(View.VISIBLE);
                provinceIv.setVisibility(View.INVISIBLE);
                cityIv.setVisibility(View.INVISIBLE);
                cityListView.setVisibility(View.GONE);
                provinceListView.setVisibility(View.GONE);
                districtListView.setVisibility(View.VISIBLE);
            }
        });
        districByCityIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                cityTv.setTextColor(getResources().getColor(R.color.black333333));
                provinceTv.setTextColor(getResources().getColor(R.color.black333333));
                districtByCityTv.setTextColor(getResources().getColor(R.color.blue387AC9));
                districByCityIv.setVisibility(View.VISIBLE);
                provinceIv.setVisibility(View.INVISIBLE);
                cityIv.setVisibility(View.INVISIBLE);
                cityListView.setVisibility(View.GONE);
                provinceListView.setVisibility(View.GONE);
                districtListView.setVisibility(View.VISIBLE);
            }
        });
        cityTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                cityTv.setTextColor(getResources().getColor(R.color.blue387AC9));
                provinceTv.setTextColor(getResources().getColor(R.color.black333333));
                districtByCityTv.setTextColor(getResources().getColor(R.color.black333333));
                cityIv.setVisibility(View.VISIBLE);
                districByCityIv.setVisibility(View.INVISIBLE);
                provinceIv.setVisibility(View.INVISIBLE);
                cityListView.setVisibility(View.VISIBLE);
                provinceListView.setVisibility(View.GONE);
                districtListView.setVisibility(View.GONE);

            }
        });
        cityIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                cityTv.setTextColor(getResources().getColor(R.color.blue387AC9));
                provinceTv.setTextColor(getResources().getColor(R.color.black333333));
                districtByCityTv.setTextColor(getResources().getColor(R.color.black333333));
                cityIv.setVisibility(View.VISIBLE);
                districByCityIv.setVisibility(View.INVISIBLE);
                provinceIv.setVisibility(View.INVISIBLE);
                cityListView.setVisibility(View.VISIBLE);
                provinceListView.setVisibility(View.GONE);
                districtListView.setVisibility(View.GONE);

            }
        });
        provinceTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                cityTv.setTextColor(getResources().getColor(R.color.black333333));
                provinceTv.setTextColor(getResources().getColor(R.color.blue387AC9));
                districtByCityTv.setTextColor(getResources().getColor(R.color.black333333));
                cityIv.setVisibility(View.INVISIBLE);
                districByCityIv.setVisibility(View.INVISIBLE);
                provinceIv.setVisibility(View.VISIBLE);
                cityListView.setVisibility(View.GONE);
                provinceListView.setVisibility(View.VISIBLE);
                districtListView.setVisibility(View.GONE);
            }
        });
        provinceIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                cityTv.setTextColor(getResources().getColor(R.color.black333333));
                provinceTv.setTextColor(getResources().getColor(R.color.blue387AC9));
                districtByCityTv.setTextColor(getResources().getColor(R.color.black333333));
                cityIv.setVisibility(View.INVISIBLE);
                districByCityIv.setVisibility(View.INVISIBLE);
                provinceIv.setVisibility(View.VISIBLE);
                cityListView.setVisibility(View.GONE);
                provinceListView.setVisibility(View.VISIBLE);
                districtListView.setVisibility(View.GONE);
            }
        });
        //点击窗口右侧关闭窗口
        ImageView closeView = (ImageView)popupView.findViewById(R.id.addaddress_colseaddress);
        // The popup is showing when this icon can be tapped, so showPopupWindow takes its dismiss
        // branch.
        closeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showPopupWindow();
            }
        });

        // Province data is fetched each time the picker is built. The province tab turns blue as
        // the active tab once the data arrives.
        HttpMallHelper.getInstance().getProvinces(YHBAddressInformationActivity.class.getSimpleName(), YHBAddressInformationActivity.this, new HttpUICallback() {
            @Override
            public void success(String response, int code) {
                // provinceBean is replaced only on success, so the province tap handler below
                // relies on this reply having arrived.
                provinceBean = new Gson().fromJson(response, ProvinceBean.class);
                provinceAdapter = new CreateAddressProvinceListAdapter(provinceBean,500,"");
                provinceListView.setAdapter(provinceAdapter);
                provinceAdapter.notifyDataSetChanged();
                provinceTv.setTextColor(getResources().getColor(R.color.blue387AC9));
            }

            @Override
            public void failure(int statusCode, String message, String response) {
                if (!TextUtils.isEmpty(message))
                    showToast(message);
            }

            @Override
            public void exception(String response) {}

            // An emergency reply opens EmergencyActivity with the code and message as extras;
            // every request in this class handles an emergency this way, except the address load
            // and the two submits.
            @Override
            public void emergency(String emergencyCode, String emergencyMessage) {
                Intent intent = new Intent(YHBAddressInformationActivity.this, EmergencyActivity.class);
                intent.putExtra("emergencyCode", emergencyCode);
                intent.putExtra("emergencyMessage", emergencyMessage);
                startActivity(intent);
            }
        });
        /**
         * 设置省份列表
         */
        provinceListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, final int position, long l) {

                // A tapped province rebuilds the adapter with the tapped position and scrolls to
                // it, then asks for that province's cities by the row's id.
                provinceAdapter = new CreateAddressProvinceListAdapter(provinceBean,position,"");
                provinceAdapter.notifyDataSetChanged();
                provinceListView.setAdapter(provinceAdapter);
                provinceListView.setSelection(position);

                HttpMallHelper.getInstance().getCitiesByProvince(YHBAddressInformationActivity.class.getSimpleName(), YHBAddressInformationActivity.this, provinceBean.getRows().get(position).getProvinceId(), new HttpUICallback() {
                    @Override
                    public void success(String response, int code) {

                        // On success the city list replaces the province list, the city tab reads
                        // "请选择" and the district tab is hidden. provinceName and provinceId change
                        // only here, so a failed city request keeps the earlier province.
                        // districtId and districtName are not cleared, and keep their earlier
                        // values until a district is tapped.
                        cityBean = new Gson().fromJson(response,CityBean.class);
                        cityAdapter = new CreateAddressCityListAdapter(cityBean,1000,"");

                        //显示省份名称
                        provinceName = provinceBean.getRows().get(position).getProvinceName();
                        provinceId = provinceBean.getRows().get(position).getProvinceId();
                        provinceTv.setText(provinceName);
                        cityListView.setAdapter(cityAdapter);
                        provinceTv.setTextColor(getResources().getColor(R.color.black333333));
                        provinceIv.setVisibility(View.GONE);
                        cityTv.setVisibility(View.VISIBLE);
                        cityTv.setTextColor(getResources().getColor(R.color.blue387AC9));
                        cityTv.setText("请选择");
                        districtByCityTv.setVisibility(View.GONE);
                        districByCityIv.setVisibility(View.GONE);
                        cityIv.setVisibility(View.VISIBLE);
                        cityListView.setVisibility(View.VISIBLE);
                        provinceListView.setVisibility(View.GONE);
                        districtListView.setVisibility(View.GONE);
                    }

                    @Override
                    public void failure(int statusCode, String message, String response) {
                        if (!TextUtils.isEmpty(message))
                            showToast(message);
                    }

                    @Override
                    public void exception(String response) {}

                    @Override
                    public void emergency(String emergencyCode, String emergencyMessage) {
                        Intent intent = new Intent(YHBAddressInformationActivity.this, EmergencyActivity.class);
                        intent.putExtra("emergencyCode", emergencyCode);
                        intent.putExtra("emergencyMessage", emergencyMessage);
                        startActivity(intent);
                    }
                });
            }
        });

        /**
         * 设置市级列表
         */
        cityListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, final int position, long l) {

                // A tapped city rebuilds the city adapter with its position and scrolls to it.
                // cityName and cityId change only when the district reply succeeds.
                cityAdapter = new CreateAddressCityListAdapter(cityBean,position,"");
                cityListView.setAdapter(cityAdapter);
                provinceAdapter.notifyDataSetChanged();
                cityListView.setSelection(position);
                HttpMallHelper.getInstance().getDistrictsByCity(YHBAddressInformationActivity.class.getSimpleName(), YHBAddressInformationActivity.this, cityBean.getRows().get(position).getCityId(), new HttpUICallback() {
                    @Override
                    public void success(String response, int code) {

                        // position is final in the enclosing method, so this callback reads the
                        // same row that was tapped even though it runs later.
                        cityName = cityBean.getRows().get(position).getCityName();
                        cityId = cityBean.getRows().get(position).getCityId();
                        cityTv.setText(cityName);
                        cityTv.setTextColor(Color.parseColor("#333333"));
                        cityIv.setVisibility(View.GONE);
                        districtByCityTv.setVisibility(View.VISIBLE);
                        districByCityIv.setVisibility(View.GONE);
                        districtByCityTv.setText("请选择");
                        districtByCityTv.setTextColor(getResources().getColor(R.color.blue387AC9));
                        districByCityIv.setVisibility(View.VISIBLE);
                        // The district list is shown with the reply's rows, and the district tab
                        // reads "请选择" until a row is tapped.
                        districtBean = new Gson().fromJson(response, DistrictBean.class);
                        districtAdapter = new CreateAddressDistrictListAdapter(districtBean,666,"666");
                        districtListView.setAdapter(districtAdapter);
                        cityListView.setVisibility(View.GONE);
                        provinceListView.setVisibility(View.GONE);
                        districtListView.setVisibility(View.VISIBLE);
                    }
                    @Override
                    public void failure(int statusCode, String message, String response) {
                        if (!TextUtils.isEmpty(message))
                            showToast(message);
                    }

                    @Override
                    public void exception(String response) {}

                    @Override
                    public void emergency(String emergencyCode, String emergencyMessage) {
                        Intent intent = new Intent(YHBAddressInformationActivity.this, EmergencyActivity.class);
                        intent.putExtra("emergencyCode", emergencyCode);
                        intent.putExtra("emergencyMessage", emergencyMessage);
                        startActivity(intent);
                    }
                });
            }
        });
        /**
         * 设置区域列表
         */
        districtListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {

                // Tapping a district completes the pick: the name and id are stored, the popup
                // closes and the main district text becomes the joined names. For example, "P",
                // "C" and "D" give "PCD".
                districtAdapter = new CreateAddressDistrictListAdapter(districtBean,position,"666");
                districtAdapter.notifyDataSetChanged();
                districtListView.setAdapter(districtAdapter);
                districtListView.setSelection(position);
                districtByCityTv.setTextColor(getResources().getColor(R.color.blue387AC9));
                districtByCityTv.setText(districtBean.getRows().get(position).getDistrictName());
                districtName = districtBean.getRows().get(position).getDistrictName();
                districtId = districtBean.getRows().get(position).getDistrictId();
                cityListView.setVisibility(View.GONE);
                provinceListView.setVisibility(View.GONE);
                districtListView.setVisibility(View.VISIBLE);
                // Dismissing triggers onDismiss, which restores full window opacity. The later
                // showPopupWindow call sees a non-null districtName and so reuses this popup.
                popupWindow.dismiss();
                addressDistrictTv.setText(provinceName+cityName+districtName);
                addressDistrictTv.setTextColor(getResources().getColor(R.color.black333333));
            }
        });

    }

    /**
     * 设置添加屏幕的背景透明度
     * @param bgAlpha
     */
    public void setWindowAlpha(float bgAlpha){
        // Changes the alpha of the whole activity window: 0.5 dims it behind the popup, and
        // onDismiss sets it back to 1.
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = bgAlpha; //0.0-1.0
        getWindow().setAttributes(lp);
    }

    /**
     * Uses the detail field's window token, so the soft keyboard of this activity's window is
     * hidden whichever view raised it.
     */
    public void hideKeyboard() {
        ((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE)).
                hideSoftInputFromWindow(addressDetailsaddressEv.getWindowToken(), 0);
    }

    /**
     * Builds the same picker as initPopupWindow, but positioned on the stored selection. Three
     * requests run at once: districts for cityId, all provinces, and cities for provinceId. Each
     * success fills its list and scrolls to the row whose name matches the stored one. Replies can
     * arrive in any order, and both the district and city callbacks leave the district list
     * visible. The tap handlers below then work as in the empty picker.
     */
    protected void initPrefilledPopupWindow() {
        popupWindow = null;
        popupWindow = new PopupWindow(popupView, ViewGroup.LayoutParams.MATCH_PARENT,UiUtils.dip2px(this,250.0F), true);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        // setFocusable is not called here; the true passed to the constructor already makes the
        // popup focusable.
        popupWindow.setOutsideTouchable(true);
        popupWindow.showAtLocation(popupView, Gravity.BOTTOM,0,0);

        //添加pop窗口关闭事件
        popupWindow.setOnDismissListener(this);
        popupWindow.setAnimationStyle(R.anim.animation_add_address_popwindow_downtoup);
        setWindowAlpha(0.5F);

        List<ProvinceBean.RowsBean> provinceBeanList = new ArrayList<>();
        ListView provinceListView = (ListView) popupView.findViewById(R.id.provioce_listview);
        ListView cityListView = (ListView) popupView.findViewById(R.id.city_listview);
        ListView districtListView = (ListView) popupView.findViewById(R.id.districity_listview);

        TextView provinceTv = (TextView)popupView.findViewById(R.id.province_tv);
        ImageView provinceIv = (ImageView)popupView.findViewById(R.id.province_iv);
        TextView cityTv = (TextView)popupView.findViewById(R.id.city_tv);
        ImageView cityIv = (ImageView)popupView.findViewById(R.id.city_iv);
        TextView districtByCityTv = (TextView)popupView.findViewById(R.id.districtby_city_tv);
        ImageView districByCityIv = (ImageView)popupView.findViewById(R.id.districtby_city_iv);

        districtByCityTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                cityTv.setTextColor(Color.parseColor("#333333"));
                provinceTv.setTextColor(Color.parseColor("#333333"));
                districtByCityTv.setTextColor(Color.parseColor("#387AC9"));
                districByCityIv.setVisibility(View.VISIBLE);
                provinceIv.setVisibility(View.INVISIBLE);
                cityIv.setVisibility(View.INVISIBLE);
                cityListView.setVisibility(View.GONE);
                provinceListView.setVisibility(View.GONE);
                districtListView.setVisibility(View.VISIBLE);
            }
        });
        cityTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                cityTv.setTextColor(Color.parseColor("#387AC9"));
                provinceTv.setTextColor(Color.parseColor("#333333"));
                districtByCityTv.setTextColor(Color.parseColor("#333333"));
                cityIv.setVisibility(View.VISIBLE);
                districByCityIv.setVisibility(View.INVISIBLE);
                provinceIv.setVisibility(View.INVISIBLE);
                cityListView.setVisibility(View.VISIBLE);
                provinceListView.setVisibility(View.GONE);
                districtListView.setVisibility(View.GONE);

            }
        });
        provinceTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                cityTv.setTextColor(Color.parseColor("#333333"));
                provinceTv.setTextColor(Color.parseColor("#387AC9"));
                districtByCityTv.setTextColor(Color.parseColor("#333333"));
                cityIv.setVisibility(View.INVISIBLE);
                districByCityIv.setVisibility(View.INVISIBLE);
                provinceIv.setVisibility(View.VISIBLE);
                cityListView.setVisibility(View.GONE);
                provinceListView.setVisibility(View.VISIBLE);
                districtListView.setVisibility(View.GONE);
            }
        });
        districByCityIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                cityTv.setTextColor(Color.parseColor("#333333"));
                provinceTv.setTextColor(Color.parseColor("#333333"));
                districtByCityTv.setTextColor(Color.parseColor("#387AC9"));
                districByCityIv.setVisibility(View.VISIBLE);
                provinceIv.setVisibility(View.INVISIBLE);
                cityIv.setVisibility(View.INVISIBLE);
                cityListView.setVisibility(View.GONE);
                provinceListView.setVisibility(View.GONE);
                districtListView.setVisibility(View.VISIBLE);
            }
        });
        cityIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                cityTv.setTextColor(Color.parseColor("#387AC9"));
                provinceTv.setTextColor(Color.parseColor("#333333"));
                districtByCityTv.setTextColor(Color.parseColor("#333333"));
                cityIv.setVisibility(View.VISIBLE);
                districByCityIv.setVisibility(View.INVISIBLE);
                provinceIv.setVisibility(View.INVISIBLE);
                cityListView.setVisibility(View.VISIBLE);
                provinceListView.setVisibility(View.GONE);
                districtListView.setVisibility(View.GONE);

            }
        });
        provinceIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                cityTv.setTextColor(Color.parseColor("#333333"));
                provinceTv.setTextColor(Color.parseColor("#387AC9"));
                districtByCityTv.setTextColor(Color.parseColor("#333333"));
                cityIv.setVisibility(View.INVISIBLE);
                districByCityIv.setVisibility(View.INVISIBLE);
                provinceIv.setVisibility(View.VISIBLE);
                cityListView.setVisibility(View.GONE);
                provinceListView.setVisibility(View.VISIBLE);
                districtListView.setVisibility(View.GONE);
            }
        });

        //点击窗口右侧关闭窗口
        ImageView closeView = (ImageView)popupView.findViewById(R.id.addaddress_colseaddress);


        // Requested with the stored cityId, so the district tab can open already filled with the
        // stored city's districts.
        HttpMallHelper.getInstance().getDistrictsByCity(YHBAddressInformationActivity.class.getSimpleName(), YHBAddressInformationActivity.this, cityId, new HttpUICallback() {
            @Override
            public void success(String response, int code) {


                districtBean = new Gson().fromJson(response, DistrictBean.class);
                // The stored districtName goes to the adapter here, whereas the tap handlers pass
                // the fixed text used elsewhere.
                districtAdapter = new CreateAddressDistrictListAdapter(districtBean,666,districtName);
                districtListView.setAdapter(districtAdapter);
                // Scrolls to the row whose name matches. If several rows match, the last one wins,
                // and with no match the list stays at the top. For example, rows A, B, C with
                // districtName B call setSelection(1).
                for(int i=0;i<districtBean.getRows().size();i++){
                    if(districtName.equals(districtBean.getRows().get(i).getDistrictName())){
                        districtListView.setSelection(i);
                    }
                }
                // The tab texts show the stored names and the district tab is the active one,
                // matching what a completed pick would leave.
                provinceTv.setTextColor(Color.parseColor("#333333"));
                provinceTv.setText(provinceName);
                provinceIv.setVisibility(View.GONE);
                cityTv.setVisibility(View.VISIBLE);
                cityTv.setTextColor(Color.parseColor("#333333"));
                cityTv.setText(cityName);
                districtByCityTv.setTextColor(Color.parseColor("#387AC9"));
                districtByCityTv.setText(districtName);
                cityTv.setText(cityName);
                districtByCityTv.setVisibility(View.VISIBLE);
                districByCityIv.setVisibility(View.VISIBLE);
                cityIv.setVisibility(View.INVISIBLE);
                cityListView.setVisibility(View.GONE);
                provinceListView.setVisibility(View.GONE);
                districtListView.setVisibility(View.VISIBLE);

            }

            @Override
            public void failure(int statusCode, String message, String response) {
                if (!TextUtils.isEmpty(message))
                    showToast(message);
            }

            @Override
            public void exception(String response) {}

            @Override
            public void emergency(String emergencyCode, String emergencyMessage) {
                Intent intent = new Intent(YHBAddressInformationActivity.this, EmergencyActivity.class);
                intent.putExtra("emergencyCode", emergencyCode);
                intent.putExtra("emergencyMessage", emergencyMessage);
                startActivity(intent);
            }
        });


        HttpMallHelper.getInstance().getProvinces(YHBAddressInformationActivity.class.getSimpleName(), YHBAddressInformationActivity.this, new HttpUICallback() {
            @Override
            public void success(String response, int code) {


                // provinceBean is set here, and the province tap handler indexes into it, so taps
                // that come before this reply have no rows to read.
                provinceBean = new Gson().fromJson(response, ProvinceBean.class);

                provinceAdapter = new CreateAddressProvinceListAdapter(provinceBean,500,provinceName);
                provinceListView.setAdapter(provinceAdapter);
                provinceAdapter.notifyDataSetChanged();
                cityIv.setVisibility(View.INVISIBLE);
                // Scrolls the province list to the stored province by name, comparing each row
                // name against provinceName.
                for(int i=0;i<provinceBean.getRows().size();i++){
                    if(provinceBean.getRows().get(i).getProvinceName().equals(provinceName)){
                        provinceListView.setSelection(i);
                    }
                }

            }

            @Override
            public void failure(int statusCode, String message, String response) {
                if (!TextUtils.isEmpty(message))
                    showToast(message);
            }

            @Override
            public void exception(String response) {}

            @Override
            public void emergency(String emergencyCode, String emergencyMessage) {
                Intent intent = new Intent(YHBAddressInformationActivity.this, EmergencyActivity.class);
                intent.putExtra("emergencyCode", emergencyCode);
                intent.putExtra("emergencyMessage", emergencyMessage);
                startActivity(intent);
            }
        });

        // provinceId and provinceName start as empty strings, so this check only skips the request
        // when a null was stored into either one.
        if(provinceId != null && provinceName != null){
            //创建时回显省份
            HttpMallHelper.getInstance().getCitiesByProvince(YHBAddressInformationActivity.class.getSimpleName(), YHBAddressInformationActivity.this, provinceId, new HttpUICallback() {
                @Override
                public void success(String response, int code) {

                    // Fills the city list and scrolls it to the stored cityName, but still leaves
                    // the district list as the visible one.
                    cityBean = new Gson().fromJson(response,CityBean.class);
                    cityAdapter = new CreateAddressCityListAdapter(cityBean,1000,cityName);
                    //显示省份名称
                    provinceTv.setText(provinceName);
                    cityListView.setAdapter(cityAdapter);

                    provinceTv.setTextColor(Color.parseColor("#333333"));
                    provinceIv.setVisibility(View.GONE);
                    cityTv.setVisibility(View.VISIBLE);
                    cityTv.setTextColor(Color.parseColor("#333333"));
                    cityTv.setText(cityName);
                    districtByCityTv.setVisibility(View.VISIBLE);
                    districByCityIv.setVisibility(View.VISIBLE);
                    cityIv.setVisibility(View.INVISIBLE);
                    cityListView.setVisibility(View.GONE);
                    provinceListView.setVisibility(View.GONE);
                    districtListView.setVisibility(View.VISIBLE);

                    for(int i=0;i<cityBean.getRows().size();i++){
                        if(cityBean.getRows().get(i).getCityName().equals(cityName)){
                            cityListView.setSelection(i);
                        }
                    }

                }
                @Override
                public void failure(int statusCode, String message, String response) {
                    if (!TextUtils.isEmpty(message))
                        showToast(message);
                }
                @Override
                public void exception(String response) {}
                @Override
                public void emergency(String emergencyCode, String emergencyMessage) {
                    Intent intent = new Intent(YHBAddressInformationActivity.this, EmergencyActivity.class);
                    intent.putExtra("emergencyCode", emergencyCode);
                    intent.putExtra("emergencyMessage", emergencyMessage);
                    startActivity(intent);
                }
            });

        }
        // The popup is showing when this icon can be tapped, so showPopupWindow takes its dismiss
        // branch, even though this popup was built by the prefilled variant.
        closeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showPopupWindow();
            }
        });

        /**
         * 设置省份列表
         */
        provinceListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, final int position, long l) {

                // From here on, taps behave as in the empty picker; the empty name given to the
                // adapter means the stored province is no longer passed to it.
                provinceAdapter = new CreateAddressProvinceListAdapter(provinceBean,position,"");
                provinceAdapter.notifyDataSetChanged();
                provinceListView.setAdapter(provinceAdapter);
                provinceListView.setSelection(position);

                HttpMallHelper.getInstance().getCitiesByProvince(YHBAddressInformationActivity.class.getSimpleName(), YHBAddressInformationActivity.this, provinceBean.getRows().get(position).getProvinceId(), new HttpUICallback() {
                    @Override
                    public void success(String response, int code) {

                        cityBean = new Gson().fromJson(response,CityBean.class);
                        cityAdapter = new CreateAddressCityListAdapter(cityBean,1000,"");
                        //显示省份名称
                        provinceName = provinceBean.getRows().get(position).getProvinceName();
                        provinceId = provinceBean.getRows().get(position).getProvinceId();
                        provinceTv.setText(provinceName);
                        cityListView.setAdapter(cityAdapter);
                        provinceTv.setTextColor(Color.parseColor("#333333"));
                        // The province tab is made visible explicitly; unlike the empty picker,
                        // this handler does not leave that to the layout.
                        provinceTv.setVisibility(View.VISIBLE);
                        provinceIv.setVisibility(View.GONE);
                        cityTv.setVisibility(View.VISIBLE);
                        cityTv.setTextColor(Color.parseColor("#387AC9"));
                        cityTv.setText("请选择");
                        districtByCityTv.setVisibility(View.GONE);
                        districByCityIv.setVisibility(View.GONE);
                        cityIv.setVisibility(View.VISIBLE);
                        cityListView.setVisibility(View.VISIBLE);
                        provinceListView.setVisibility(View.GONE);
                        districtListView.setVisibility(View.GONE);
                    }

                    @Override
                    public void failure(int statusCode, String message, String response) {
                        if (!TextUtils.isEmpty(message))
                            showToast(message);
                    }

                    @Override
                    public void exception(String response) {}

                    @Override
                    public void emergency(String emergencyCode, String emergencyMessage) {
                        Intent intent = new Intent(YHBAddressInformationActivity.this, EmergencyActivity.class);
                        intent.putExtra("emergencyCode", emergencyCode);
                        intent.putExtra("emergencyMessage", emergencyMessage);
                        startActivity(intent);
                    }
                });


            }
        });

        /**
         * 设置市级列表
         */
        cityListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, final int position, long l) {

                // cityName and cityId change only in the district reply's success, so a failed
                // request keeps the stored city for submission.
                cityAdapter = new CreateAddressCityListAdapter(cityBean,position,"");
                cityListView.setAdapter(cityAdapter);
                cityAdapter.notifyDataSetChanged();
                cityListView.setSelection(position);

                HttpMallHelper.getInstance().getDistrictsByCity(YHBAddressInformationActivity.class.getSimpleName(), YHBAddressInformationActivity.this, cityBean.getRows().get(position).getCityId(), new HttpUICallback() {
                    @Override
                    public void success(String response, int code) {

                        cityName = cityBean.getRows().get(position).getCityName();
                        cityId = cityBean.getRows().get(position).getCityId();
                        cityTv.setText(cityName);
                        cityTv.setTextColor(Color.parseColor("#333333"));
                        cityIv.setVisibility(View.GONE);
                        districtByCityTv.setVisibility(View.VISIBLE);
                        districByCityIv.setVisibility(View.GONE);
                        districtByCityTv.setText("请选择");
                        districtByCityTv.setTextColor(Color.parseColor("#387AC9"));
                        districByCityIv.setVisibility(View.VISIBLE);

                        districtBean = new Gson().fromJson(response, DistrictBean.class);
                        districtAdapter = new CreateAddressDistrictListAdapter(districtBean,666,"666");
                        districtListView.setAdapter(districtAdapter);

                        cityListView.setVisibility(View.GONE);
                        provinceListView.setVisibility(View.GONE);
                        districtListView.setVisibility(View.VISIBLE);

                    }

                    @Override
                    public void failure(int statusCode, String message, String response) {
                        if (!TextUtils.isEmpty(message))
                            showToast(message);
                    }

                    @Override
                    public void exception(String response) {}

                    @Override
                    public void emergency(String emergencyCode, String emergencyMessage) {
                        Intent intent = new Intent(YHBAddressInformationActivity.this, EmergencyActivity.class);
                        intent.putExtra("emergencyCode", emergencyCode);
                        intent.putExtra("emergencyMessage", emergencyMessage);
                        startActivity(intent);
                    }
                });

            }
        });
        /**
         * 设置区域列表
         */
        districtListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {

                // Completes the pick as in the empty picker: it stores districtName and
                // districtId, dismisses the popup and writes the joined names to the main district
                // text.
                districtAdapter = new CreateAddressDistrictListAdapter(districtBean,position,"666");
                districtAdapter.notifyDataSetChanged();
                districtListView.setAdapter(districtAdapter);
                districtListView.setSelection(position);
                districtByCityTv.setTextColor(Color.parseColor("#387AC9"));
                districtByCityTv.setText(districtBean.getRows().get(position).getDistrictName());
                districtName = districtBean.getRows().get(position).getDistrictName();
                districtId = districtBean.getRows().get(position).getDistrictId();

                cityListView.setVisibility(View.GONE);
                provinceListView.setVisibility(View.GONE);
                districtListView.setVisibility(View.VISIBLE);
                popupWindow.dismiss();
                addressDistrictTv.setText(provinceName+cityName+districtName);
                addressDistrictTv.setTextColor(getResources().getColor(R.color.black333333));

            }
        });

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only a RESULT_OK reply with data counts, so backing out of the map screen keeps the
        // earlier coordinates and address.
        super.onActivityResult(requestCode, resultCode, data);
        if(data != null && resultCode == RESULT_OK){
            switch (requestCode) {
                case 101:
                    // The map screen's extras overwrite all three fields together, so the label,
                    // coordinates and the address resent by onClick stay consistent.
                    addrX = data.getStringExtra("addX");
                    addrY = data.getStringExtra("addY");
                    mapAddress = data.getStringExtra("address");
                    addressHasMapLocationTextView.setText(mapAddress);
                    addressHasMapLocationTextView.setVisibility(View.VISIBLE);
                    addressHasMapLocationTextView.setTextColor(getResources().getColor(R.color.black333333));
                    addressMapLocationTextView.setVisibility(View.GONE);
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    protected void onDestroy() {
        // Cancels pending requests under the tag that every helper call in this class receives as
        // its first argument, before the activity's views go away.
        OkHttpUtils.getInstance().cancelTag(YHBAddressInformationActivity.class.getSimpleName());
        super.onDestroy();
    }

    @Override
    public void onDismiss() {
        // Both popup builders register this listener, so every dismissal, including an outside
        // touch, restores full window opacity.
        setWindowAlpha(1f);
    }
}
