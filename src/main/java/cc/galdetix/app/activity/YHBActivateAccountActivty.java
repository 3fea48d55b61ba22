/*
 * Collects a merchant's registration application and posts it in one request. The form holds
 * contact details, a province/city/district choice, a map coordinate, a business licence type and
 * place, the legal person's details, and up to three photos. Each photo goes through the picker,
 * compression, a tagged upload and Handler messages that drive that slot's progress and state
 * views; the slot's URL field ends up holding the server URL that the form submits. When the
 * launching intent carries a registerStateId of WAITTING_RECEIVE, WAITTING_ACTIVATE or REJECTED,
 * the existing company record is loaded into the form, and the first two states also lock every
 * input. onCreate must bind views, build the image options and look up views before any loading
 * starts, because the loaders write straight into those views.
 */
package cc.galdetix.app.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cc.galdetix.app.R;
import cc.galdetix.app.adapters.CreateAddressCityListAdapter;
import cc.galdetix.app.adapters.CreateAddressDistrictListAdapter;
import cc.galdetix.app.adapters.CreateAddressProvinceListAdapter;
import cc.galdetix.app.beans.ActivateImageBean;
import cc.galdetix.app.beans.BusinessPlaceBean;
import cc.galdetix.app.beans.CityBean;
import cc.galdetix.app.beans.DistrictBean;
import cc.galdetix.app.beans.MemberBusinessLicenceTypesBean;
import cc.galdetix.app.beans.MemberCompanyBean;
import cc.galdetix.app.beans.ProvinceBean;
import cc.galdetix.app.common.BaseActivity;
import cc.galdetix.app.config.Constants;
import cc.galdetix.app.http.HttpMallHelper;
import cc.galdetix.app.http.HttpUserHelper;
import cc.galdetix.app.http.helper.interfaces.HttpUICallback;
import cc.galdetix.app.photopicker.SelectModel;
import cc.galdetix.app.photopicker.intent.PhotoPickerIntent;
import cc.galdetix.app.utils.BitmapHelper;
import cc.galdetix.app.utils.FileUtils;
import cc.galdetix.app.utils.ImageLoaderHelper;
import cc.galdetix.app.utils.PicturePreviewIntent;
import cc.galdetix.app.utils.UiUtils;
import cc.galdetix.app.widgets.BusinessPlaceTypeListDialog;
import cc.galdetix.app.widgets.LicenceTypeListDialog;
import cc.galdetix.app.widgets.datetimepicker.utils.TextUtil;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.http.okhttp.OkHttpUtils;
import com.http.okhttp.callback.HttpProgressCallback;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.util.ArrayList;

/**
 * 注册申请
 */
public class YHBActivateAccountActivty extends BaseActivity implements PopupWindow.OnDismissListener {
    /**
     * Licence-type list shared by every instance of this screen. loadLicenceTypes fills it, and
     * the type row's click listener and dialog read it. Once one load succeeds, later taps open
     * the dialog without another request, even on a newly created screen in the same process.
     */
    public static MemberBusinessLicenceTypesBean businessLicenceTypes = null;
    //营业执照注册号整层
    private RelativeLayout licenceNumberLayout;
    //法人姓名
    private EditText juridicalPersonNameEdit;
    //法人身份证号
    private EditText juridicalPersonCardEdit;
    //营业执照布局
    private LinearLayout licenceContentLayout;
    //营业执照图片
    private ImageView licenceImageView;
    //营业执照上传进度
    private ProgressBar licenceProgressBar;
    //营业执照进度文字
    private TextView licenceProgressText;
    //营业执照上传错误界面
    private LinearLayout licenceErrorLayout;
    //营业执照示例说明
    private TextView licenceExampleText;
    //身份证正面布局
    private LinearLayout cardFrontContentLayout;
    //身份证正面
    private RelativeLayout cardFrontLayout;
    //身份证正面图片
    private ImageView cardFrontImageView;
    //身份证正面进度
    private ProgressBar cardFrontProgressBar;
    //身份证正面进度文字
    private TextView cardFrontProgressText;
    //身份证正面错误界面
    private LinearLayout cardFrontErrorLayout;
    //身份证正面示例说明
    private TextView cardFrontExampleText;
    //身份证反面布局
    private LinearLayout cardBackContentLayout;
    //身份证反面
    private RelativeLayout cardBackLayout;
    //身份证反面图片示例
    private ImageView cardBackImageView;
    //身份证反面图片说明
    private TextView cardBackExampleText;
    //身份证反面进度
    private ProgressBar cardBackProgressBar;
    //身份证反面进度文字
    private TextView cardBackProgressText;
    //设置不同字体颜色
    private String labelHtml;
    //身份证反面错误界面
    private LinearLayout cardBackErrorLayout;

    /**
     * Outer containers for the licence photo, the two ID card photos and their shared title.
     * loadCompanyInfo hides each one whose stored image is empty.
     */
    private LinearLayout licenceAllLayout;
    private LinearLayout idCardAllLayout;
    private LinearLayout cardTitleLayout;
    /**
     * Content view of the region popup. toggleAddressPopup inflates a fresh one on every call, and
     * showAddressPopup builds the window and its three lists around it.
     */
    private View addressPopupView;
    private PopupWindow addressPopupWindow;
    /**
     * Display options for images loaded from the existing company record. onCreate builds them
     * with the default picture drawable, before loadCompanyInfo can use them.
     */
    private DisplayImageOptions displayImageOptions;

    /**
     * Id of the city whose districts were last loaded; it is set only when that district request
     * succeeds.
     */
    private String cityId;
    private String districtName;

    /**
     * Server id of the chosen district. It is set by the district list in the popup or by the
     * loaded record. submitForm refuses to submit while it is empty, so the region row's text
     * alone does not satisfy the check.
     */
    private String districtId = "";
    private CityBean cityBean;
    private ProvinceBean provinceBean;
    private CreateAddressProvinceListAdapter provinceAdapter;
    private CreateAddressCityListAdapter cityAdapter;
    private CreateAddressDistrictListAdapter districtAdapter;
    private DistrictBean districtBean;
    private EditText contactNameEdit;
    @BindView(R.id.bottom_layout)
    RelativeLayout bottomLayout;
    private EditText contactPhoneEdit;
    private RelativeLayout districtLayout;
    @BindView(R.id.cardnumber_front_textview)
    TextView cardnumberFrontTextView;
    @BindView(R.id.cardnumber_back_textview)
    TextView cardnumberBackTextView;
    private EditText detailAddressEdit;
    private TextView businessPlaceText;
    private TextView districtText;
    private ImageView districtArrowImage;
    private RelativeLayout businessPlaceLayout;
    private EditText licenceNameEdit;
    @BindView(R.id.licence_textview)
    TextView licenceTextView;
    private ImageView businessPlaceArrowImage;
    @BindView(R.id.scroll)
    ScrollView mScrollView;
    @BindView(R.id.layout)
    LinearLayout layout;
    /**
     * Code of the chosen business place. It is set only when the tapped row has a non-empty code,
     * and submitForm requires it.
     */
    private String placeCode;
    private RelativeLayout mapLocationClickLayout;
    private RelativeLayout mapLocationLayout;
    private TextView mapLocationText;
    private ImageView mapLocationImage;
    private RelativeLayout licenceTypeLayout;
    @BindView(R.id.submit_textview)
    TextView submitTextView;
    private TextView licenceTypeText;
    private ImageView licenceTypeArrowImage;
    private EditText licenceNumberEdit;
    /**
     * Id of the chosen licence type, filled from the dialog or from the loaded record. It starts
     * empty so that submitForm's check fails until a type is picked.
     */
    private String licenceTypeId = "";
    /**
     * 营业执照类型弹窗
     */
    private LicenceTypeListDialog licenceTypeDialog = null;
    /**
     * 经营场所弹窗
     */
    private BusinessPlaceTypeListDialog businessPlaceDialog = null;
    /**
     * Optional licence number, copied from its edit field just before submitting. It stays empty
     * when the field is blank.
     */
    private String licenceNumber = "";
    private String licenceImageUrl = "";
    private String cardFrontUrl = "";
    private String cardBackUrl = "";
    /**
     * Guard set just before the submit request and cleared by its exception, failure and success
     * callbacks. Repeated taps on submit therefore send one request at a time.
     */
    private Boolean submitting = false;
    /**
     * Vertical scroll offset saved in onPause and restored in onResume. It starts at 0, so the
     * first resume scrolls to the top.
     */
    private int scrollPosition = 0;
    private String provinceName = "";
    private String provinceId = "";
    private String cityName = "";
    //点击地图选择位置
    private String addressY = "";
    private String addressX = "";
    private String mapAddress = "";
    /**
     * Last edit field that gained focus, tracked by focusChangeListener so that onPause can clear
     * its focus.
     */
    private EditText focusedEditText = null;

    /**
     * Builds a row label from the text plus a full-width colon, then appends ideographic spaces
     * (U+3000) until the label reaches spaceCount characters. spaceCount is 5 for type 0, 8 for
     * type 1, and 0 for any other type, which adds no padding. Example: type 0 with a 3-character
     * label gives 4 characters; the loop runs once for i=5 and adds one space to reach 5. A label
     * already at or beyond the target is returned without padding.
     */
    private String padLabel(int type, String label) {
        int spaceCount = 0;
        if (type == 0) {
            spaceCount = 5;
        } else if (type == 1) {
            spaceCount = 8;
        }

        String labelStr = new String(label + "：");
        for (int i = spaceCount; i > label.length() + 1; i--) {
            labelStr += "\u3000";
        }

        return labelStr;
    }

    /**
     * Opens the map picker with request code 101, which onActivityResult handles. When both
     * coordinates are already known, they and the address are sent so the map opens on that point.
     * The map is also asked to lock when the registration is waiting, matching the read-only form
     * that loadCompanyInfo sets up for those states.
     */
    private View.OnClickListener mapClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Intent intent = new Intent(YHBActivateAccountActivty.this, YHBBaiduMapActivity.class);
            if (!TextUtil.isEmpty(addressY) && !TextUtil.isEmpty(addressX)) {
                if (getIntent().hasExtra("registerStateId") && !TextUtil.isEmpty(getIntent().getStringExtra("registerStateId"))) {
                    if (getIntent().getStringExtra("registerStateId").equals("WAITTING_RECEIVE") ||
                            getIntent().getStringExtra("registerStateId").equals("WAITTING_ACTIVATE")) {
                        intent.putExtra("isLockMap", true);
                    }
                }
                intent.putExtra("isExistCenterLocation", true);
                intent.putExtra("addX", addressX);
                intent.putExtra("addY", addressY);
                intent.putExtra("address", mapAddress);
            }
            startActivityForResult(intent, 101);
        }
    };
    /**
     * Records whichever edit field gains focus. Losing focus leaves the reference unchanged, so it
     * always points at the most recently focused field.
     */
    private View.OnFocusChangeListener focusChangeListener = new View.OnFocusChangeListener() {
        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            if (hasFocus) {
                focusedEditText = (EditText) v;
            }
        }
    };

    /**
     * Uses the cached static list when it has rows and a positive total. Otherwise it loads the
     * list with loadType 1, so the dialog opens as soon as the list arrives.
     */
    private View.OnClickListener licenceTypeClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (businessLicenceTypes != null && businessLicenceTypes.getRows() != null
                    && businessLicenceTypes.getTotal() > 0) {
                showLicenceTypeDialog();
            } else {
                loadLicenceTypes(1);
            }
        }
    };

    /**
     * Fetches the licence types into the static cache behind a progress dialog. loadType 0 is the
     * silent preload from initRegisterState. loadType 1 also opens the dialog on success, or shows
     * a toast when the list is empty. Every callback dismisses the progress dialog first. An
     * emergency response opens EmergencyActivity with its code and message, while exceptions and
     * failures leave the cache as it was.
     */
    private void loadLicenceTypes(final int loadType) {
        showNormalProgress(this);
        HttpUserHelper.getInstance().loadBusinessLicenceTypes("YHBActivateAccountActivty", this, new HttpUICallback() {
            @Override
            public void emergency(String code, String description) {
                dismissNormalProgress();
                Intent intent = new Intent(YHBActivateAccountActivty.this, EmergencyActivity.class);
                intent.putExtra("emergencyCode", code);
                intent.putExtra("emergencyMessage", description);
                startActivity(intent);
            }

            @Override
            public void exception(String ex) {
                dismissNormalProgress();
            }

            @Override
            public void failure(int code, String msg, String requestData) {
                dismissNormalProgress();
            }

            @Override
            public void success(String result, int code) {
                dismissNormalProgress();
                // The parsed result replaces the cache even when it has no rows or a zero total.
                // In that case the next tap on the type row starts a fresh load instead of opening
                // an empty dialog.
                businessLicenceTypes = new Gson().fromJson(result, MemberBusinessLicenceTypesBean.class);

                if (loadType == 1) {
                    if (businessLicenceTypes != null && businessLicenceTypes.getRows() != null && businessLicenceTypes.getTotal() > 0) {
                        showLicenceTypeDialog();
                    } else {
                        showToast("获取营业执照类型失败");
                    }
                }

            }
        });
    }

    /**
     * Applies upload events to the views. For what 1 to 3 (the photo slot), a message not marked
     * done moves that slot's progress bar and percent text. A done message moves the slot to the
     * finished state and shows the local image from its path. What 10 is the delayed check that
     * uploadImage sends after a failed upload.
     */
    private Handler uploadHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    // The progress value arrives as a whole percent computed in uploadImage's
                    // progress callback. The early return keeps an in-progress message from
                    // reaching the finished-state code below.
                    if (!msg.getData().getBoolean("done")) {
                        //未完成
                        licenceProgressBar.setProgress(msg.getData().getInt("progress"));
                        licenceProgressText.setText("已上传" + msg.getData().getInt("progress") + "%");
                        return;
                    }
                    // The slot is set to finished before the image is shown. showUploadedImage
                    // then stores this local path in the slot's URL field, and submitForm will not
                    // send while any field holds a value without an http or https prefix.
                    updateUploadState(msg.what, 1004);
                    showUploadedImage(msg.what, msg.getData().getString("path"));
                    break;
                case 2:
                    if (!msg.getData().getBoolean("done")) {
                        //未完成
                        cardFrontProgressBar.setProgress(msg.getData().getInt("progress"));
                        cardFrontProgressText.setText("已上传" + msg.getData().getInt("progress") + "%");
                        return;
                    }
                    updateUploadState(msg.what, 1004);
                    showUploadedImage(msg.what, msg.getData().getString("path"));
                    break;
                case 3:
                    if (!msg.getData().getBoolean("done")) {
                        //未完成
                        cardBackProgressBar.setProgress(msg.getData().getInt("progress"));
                        cardBackProgressText.setText("已上传" + msg.getData().getInt("progress") + "%");
                        return;
                    }
                    updateUploadState(msg.what, 1004);
                    showUploadedImage(msg.what, msg.getData().getString("path"));
                    break;
                // Reads the URL of the slot named by the message's type. A slot that already holds
                // a URL, from an earlier upload or the loaded record, returns to the finished
                // state. A slot with no URL keeps the failure view that the upload callback set
                // half a second earlier.
                case 10:
                    String defaultUrl = "";
                    switch (msg.getData().getInt("type")) {
                        case 1:
                            defaultUrl = licenceImageUrl;
                            break;
                        case 2:
                            defaultUrl = cardFrontUrl;
                            break;
                        case 3:
                            defaultUrl = cardBackUrl;
                            break;
                    }

                    if (!TextUtils.isEmpty(defaultUrl)) {
                        updateUploadState(msg.getData().getInt("type"), 1004);
                        return;
                    }
                    break;
            }
        }
    };

    /**
     * Sets the views of one photo slot (index 1 licence, 2 ID front, 3 ID back) for a state code.
     * The slot's button text also serves as state: 取消上传 marks an upload in progress. onClick reads
     * it to choose between cancelling and picking a new photo, and uploadImage's exception
     * callback reads it to decide whether to show a failure. Any other index or state code leaves
     * the views unchanged.
     */
    private void updateUploadState(int index, int state) {
        if (index == 1) {
            switch (state) {
                //未上传
                case 1001:
                    licenceTextView.setText("上传营业执照");
                    licenceContentLayout.setVisibility(View.GONE);
                    licenceErrorLayout.setVisibility(View.GONE);
                    licenceExampleText.setVisibility(View.VISIBLE);
                    break;
                //上传中
                case 1002:
                    licenceExampleText.setVisibility(View.VISIBLE);
                    licenceTextView.setText("取消上传");
                    licenceContentLayout.setVisibility(View.VISIBLE);
                    licenceErrorLayout.setVisibility(View.GONE);
                    break;
                //上传失败
                case 1003:
                    licenceExampleText.setVisibility(View.GONE);
                    licenceTextView.setText("重新上传");
                    licenceContentLayout.setVisibility(View.GONE);
                    licenceErrorLayout.setVisibility(View.VISIBLE);
                    break;
                //上传完成
                case 1004:
                    licenceExampleText.setVisibility(View.GONE);
                    licenceContentLayout.setVisibility(View.GONE);
                    licenceErrorLayout.setVisibility(View.GONE);
                    licenceTextView.setText("重新上传");
                    break;
            }
        } else if (index == 2) {
            switch (state) {
                //未上传
                case 1001:
                    cardFrontExampleText.setVisibility(View.VISIBLE);
                    cardnumberFrontTextView.setText("上传身份证正面");
                    cardFrontContentLayout.setVisibility(View.GONE);
                    cardFrontErrorLayout.setVisibility(View.GONE);
                    break;
                //上传中
                case 1002:
                    cardFrontExampleText.setVisibility(View.VISIBLE);
                    cardnumberFrontTextView.setText("取消上传");
                    cardFrontContentLayout.setVisibility(View.VISIBLE);
                    cardFrontErrorLayout.setVisibility(View.GONE);
                    break;
                //上传失败
                case 1003:
                    cardFrontExampleText.setVisibility(View.GONE);
                    cardnumberFrontTextView.setText("重新上传");
                    cardFrontContentLayout.setVisibility(View.GONE);
                    cardFrontErrorLayout.setVisibility(View.VISIBLE);
                    break;
                //上传完成
                case 1004:
                    cardFrontExampleText.setVisibility(View.GONE);
                    cardFrontContentLayout.setVisibility(View.GONE);
                    cardFrontErrorLayout.setVisibility(View.GONE);
                    cardnumberFrontTextView.setText("重新上传");
                    break;
            }
        } else if (index == 3) {
            switch (state) {
                //未上传
                case 1001:
                    cardBackExampleText.setVisibility(View.VISIBLE);
                    cardnumberBackTextView.setText("上传身份证反面");
                    cardBackContentLayout.setVisibility(View.GONE);
                    cardBackErrorLayout.setVisibility(View.GONE);
                    break;
                //上传中
                case 1002:
                    cardBackExampleText.setVisibility(View.VISIBLE);
                    cardnumberBackTextView.setText("取消上传");
                    cardBackContentLayout.setVisibility(View.VISIBLE);
                    cardBackErrorLayout.setVisibility(View.GONE);
                    break;
                //上传失败
                case 1003:
                    cardBackExampleText.setVisibility(View.GONE);
                    cardnumberBackTextView.setText("重新上传");
                    cardBackContentLayout.setVisibility(View.GONE);
                    cardBackErrorLayout.setVisibility(View.VISIBLE);

                    break;
                //上传完成
                case 1004:
                    cardBackExampleText.setVisibility(View.GONE);
                    cardBackContentLayout.setVisibility(View.GONE);
                    cardBackErrorLayout.setVisibility(View.GONE);
                    cardnumberBackTextView.setText("重新上传");

                    break;

            }
        }

    }

    /**
     * Ignores cancelled results and results without data. Request codes 1 to 3 come from pickPhoto
     * and equal the slot index, so one number selects the views, the upload tag and the Handler
     * message. Code 101 comes from the map screen opened by mapClickListener.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (data == null || resultCode != Activity.RESULT_OK) {
            return;
        }

        switch (requestCode) {
            case 1:
            case 2:
            case 3:
                //图片选择
                ArrayList<String> photos = data.getStringArrayListExtra("select_result");
                // Only a single selection starts an upload. The slot enters the uploading state
                // first, so its button reads 取消上传 for the whole request and onClick treats the
                // next tap as a cancel.
                if (photos.size() == 1) {
                    updateUploadState(requestCode, 1002);
                    uploadImage(photos.get(0), requestCode);
                }
                break;
            case 101:
                //选择地图位置返回
                addressX = data.getStringExtra("addX");
                addressY = data.getStringExtra("addY");
                mapAddress = data.getStringExtra("address");
                if (!TextUtil.isEmpty(mapAddress)) {
                    mapLocationText.setText(mapAddress);
                }
                break;
        }

    }

    /**
     * Compresses the picked image into a timestamped JPEG under the external storage directory and
     * uploads that copy. The request is tagged with "YHBActivateAccountActivty" plus the slot
     * number, and onClick and onDestroy use that tag to cancel it. All four result callbacks
     * delete the copy. Progress events are forwarded to uploadHandler as messages whose what is
     * the slot number, so the callbacks themselves touch no progress views.
     */
    private void uploadImage(final String path, final int type) {
        //检查目录
        FileUtils.createDir(Environment.getExternalStorageDirectory() + "/yhb/saveImage/");
        final String savePath = Environment.getExternalStorageDirectory() + "/yhb/saveImage/" + System.currentTimeMillis() + ".jpg";
        // The compressed file at savePath is what gets uploaded. The original path is only carried
        // in progress messages, so the done message can show the picture locally.
        BitmapHelper.compressImage(path, savePath, 2000, 2000, 75);
        HttpUserHelper.getInstance().uploadCompanyRegistrationPicture("YHBActivateAccountActivty" + String.valueOf(type), this, type, new File(savePath), new
                HttpUICallback() {
                    @Override
                    public void emergency(String code, String description) {
                        FileUtils.deleteFile(savePath);
                        Intent intent = new Intent(YHBActivateAccountActivty.this, EmergencyActivity.class);
                        intent.putExtra("emergencyCode", code);
                        intent.putExtra("emergencyMessage", description);
                        startActivity(intent);
                    }

                    @Override
                    public void exception(String ex) {
                        // The failure view is shown only while the slot's button still reads 取消上传.
                        // A user cancel in onClick has already changed that text before cancelling
                        // the tag. If such a cancel reaches this callback, the slot keeps the
                        // state onClick chose and shows no error.
                        String buttonText = "";
                        switch (type) {
                            case 1:
                                buttonText = licenceTextView.getText().toString();
                                break;
                            case 2:
                                buttonText = cardnumberFrontTextView.getText().toString();
                                break;
                            case 3:
                                buttonText = cardnumberBackTextView.getText().toString();
                                break;
                        }

                        if (!TextUtil.isEmpty(buttonText)) {
                            if (buttonText.equals("取消上传")) {
                                updateUploadState(type, 1003);

                                // Half a second later, uploadHandler's what-10 branch returns the
                                // slot to its finished state if it still holds a URL. A failed
                                // re-upload therefore falls back to the image the slot already
                                // had.
                                Message failedMsg = new Message();
                                Bundle data = new Bundle();
                                data.putInt("type", type);
                                failedMsg.setData(data);
                                failedMsg.what = 10;
                                uploadHandler.sendMessageDelayed(failedMsg, 500);
                            }
                        }

                        FileUtils.deleteFile(savePath);
                    }

                    @Override
                    public void failure(int code, String msg, String requestData) {

                        // A failure response always shows the failure view, whatever the button
                        // text, and then schedules the same what-10 check as the exception path.
                        updateUploadState(type, 1003);

                        Message failedMsg = new Message();
                        Bundle data = new Bundle();
                        data.putInt("type", type);
                        failedMsg.setData(data);
                        failedMsg.what = 10;
                        uploadHandler.sendMessageDelayed(failedMsg, 500);

                        FileUtils.deleteFile(savePath);
                    }

                    @Override
                    public void success(String result, int code) {

                        // Reads the three image fields from the response. Only non-empty ones
                        // replace the stored URLs, and fields that come back empty leave their
                        // slot's value unchanged. The picture info object must be present, because
                        // each check calls a getter on it.
                        ActivateImageBean activateImageBean = new Gson().fromJson(result, ActivateImageBean.class);
                        //上传完毕
                        if (!TextUtils.isEmpty(activateImageBean.getPictureInfo().getBusiLicenceImg())) {
                            licenceImageUrl = activateImageBean.getPictureInfo().getBusiLicenceImg();
                        }
                        if (!TextUtils.isEmpty(activateImageBean.getPictureInfo().getBusiKeymanCardImg1())) {
                            cardFrontUrl = activateImageBean.getPictureInfo().getBusiKeymanCardImg1();
                        }
                        if (!TextUtils.isEmpty(activateImageBean.getPictureInfo().getBusiKeymanCardImg2())) {
                            cardBackUrl = activateImageBean.getPictureInfo().getBusiKeymanCardImg2();
                        }
                        // The compressed copy is deleted only after the response has been parsed;
                        // the preview keeps showing the original local path.
                        FileUtils.deleteFile(savePath);
                    }

                },
                new HttpProgressCallback() {
                    @Override
                    public void onProgress(long total, long current, boolean done) {
                        if (uploadHandler != null) {
                            Message msg = new Message();
                            Bundle data = new Bundle();
                            // Converts to a whole percent by integer division. For example, 500 of
                            // 2000 bytes gives 50000 / 2000 = 25. total must be above zero, since
                            // long division by zero throws ArithmeticException.
                            data.putInt("progress", (int) (current * 100 / total));
                            data.putBoolean("done", done);
                            data.putString("path", path);
                            msg.setData(data);
                            msg.what = type;
                            uploadHandler.sendMessageDelayed(msg, 0);
                        }
                    }
                });
    }

    /**
     * Opens the photo picker in multi-select mode with the camera shown and the total capped at
     * one picture. requestCode is the slot index, which comes back to onActivityResult.
     */
    private void pickPhoto(int requestCode) {
        PhotoPickerIntent intent = new PhotoPickerIntent(this);
        intent.setSelectModel(SelectModel.MULTI);
        intent.setShowCamera(true);
        //单选模式
        intent.setMaxTotal(1);
        startActivityForResult(intent, requestCode);
    }

    /**
     * Stores the given path as the slot's URL and loads it into the slot's image view with Glide.
     * The error drawable serves as both placeholder and error image. A tap on the image opens a
     * one-picture preview. The preview listener reads the field when tapped, so it shows whatever
     * path or URL the slot holds at that moment, and it replaces the listener set by
     * loadCompanyInfo.
     */
    private void showUploadedImage(int type, String imagePath) {
        switch (type) {
            case 1:
                licenceImageUrl = imagePath;
                Glide.with(this)
                        .load(licenceImageUrl)
                        .placeholder(R.mipmap.default_error)
                        .error(R.mipmap.default_error)
                        .crossFade()
                        .into(licenceImageView);
                licenceImageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        PicturePreviewIntent intent = new PicturePreviewIntent(YHBActivateAccountActivty.this);
                        final ArrayList<String> list = new ArrayList<>();
                        list.add(licenceImageUrl);
                        intent.setCurrentItem(0);
                        intent.setPictures(list);
                        startActivity(intent);
                    }
                });
                break;
            case 2:
                cardFrontUrl = imagePath;

                Glide.with(this)
                        .load(cardFrontUrl)
                        .placeholder(R.mipmap.default_error)
                        .error(R.mipmap.default_error)
                        .crossFade()
                        .into(cardFrontImageView);
                cardFrontImageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        PicturePreviewIntent intent = new PicturePreviewIntent(YHBActivateAccountActivty.this);
                        final ArrayList<String> list = new ArrayList<>();
                        list.add(cardFrontUrl);
                        intent.setCurrentItem(0);
                        intent.setPictures(list);
                        startActivity(intent);
                    }
                });
                break;
            case 3:
                cardBackUrl = imagePath;

                Glide.with(this)
                        .load(cardBackUrl)
                        .placeholder(R.mipmap.default_error)
                        .error(R.mipmap.default_error)
                        .crossFade()
                        .into(cardBackImageView);
                cardBackImageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        PicturePreviewIntent intent = new PicturePreviewIntent(YHBActivateAccountActivty.this);
                        final ArrayList<String> list = new ArrayList<>();
                        list.add(cardBackUrl);
                        intent.setCurrentItem(0);
                        intent.setPictures(list);
                        startActivity(intent);
                    }
                });
                break;
        }
    }

    /**
     * Loads the existing company record only for the three listed registration states. A missing
     * or empty extra, or any other state, leaves the form blank for a new application. The
     * licence-type list is preloaded with loadType 0 in every case.
     */
    private void initRegisterState() {
        if (getIntent().hasExtra("registerStateId") && !TextUtil.isEmpty(getIntent().getStringExtra("registerStateId"))) {
            if (getIntent().getStringExtra("registerStateId").equals("WAITTING_RECEIVE") ||
                    getIntent().getStringExtra("registerStateId").equals("WAITTING_ACTIVATE") ||
                    getIntent().getStringExtra("registerStateId").equals("REJECTED")) {
                loadCompanyInfo();
            }
        }
        loadLicenceTypes(0);
    }

    /**
     * Hides the three example captions and fetches the company record. On success, the record
     * fills every field and the three URL fields, and photo containers whose image is empty are
     * hidden. Emergency and exception responses are ignored, and a failure shows its message when
     * it has one. The captions stay hidden even when the request fails.
     */
    private void loadCompanyInfo() {
        licenceExampleText.setVisibility(View.GONE);
        cardFrontExampleText.setVisibility(View.GONE);
        cardBackExampleText.setVisibility(View.GONE);
        HttpUserHelper.getInstance().loadMemberCompany("YHBActivateAccountActivty", this, new HttpUICallback() {
            @Override
            public void emergency(String code, String description) {
            }

            @Override
            public void exception(String ex) {
            }

            @Override
            public void failure(int code, String msg, String requestData) {
                if (!TextUtil.isEmpty(msg)) {
                    showToast(msg);
                }
            }

            @Override
            public void success(String result, int code) {
                final MemberCompanyBean memberCompanyBean = new Gson().fromJson(result, MemberCompanyBean.class);

                if (memberCompanyBean != null && memberCompanyBean.getData() != null) {
                    final MemberCompanyBean.DataBean data = memberCompanyBean.getData();
                    if (data != null) {
                        licenceImageUrl = data.getBusiLicenceImg();
                        cardFrontUrl = data.getBusiKeymanCardImg1();
                        cardBackUrl = data.getBusiKeymanCardImg2();
                        contactNameEdit.setText(data.getKeyman());
                        contactPhoneEdit.setText(data.getMobile());
                        districtText.setText(data.getLocation());
                        districtId = data.getDistrictId();
                        detailAddressEdit.setText(data.getDetailAddress());
                        addressX = data.getAddrX();
                        addressY = data.getAddrY();
                        mapAddress = data.getXyDetailAddress();
                        mapLocationText.setText(mapAddress);
                        if (TextUtils.isEmpty(mapAddress)) {
                            mapLocationLayout.setVisibility(View.GONE);
                        } else {
                            mapLocationLayout.setVisibility(View.VISIBLE);
                        }
                        licenceTypeText.setText(data.getLicenceTypeName());
                        licenceTypeId = data.getBusiLicenceTypeId();
                        licenceNameEdit.setText(data.getCompanyName());
                        licenceNumberEdit.setText(data.getBusiLicenceNo());
                        // The licence-number row is hidden when the record has no number. Nothing
                        // in this screen shows the row again.
                        if (TextUtils.isEmpty(data.getBusiLicenceNo())) {
                            licenceNumberLayout.setVisibility(View.GONE);
                        }
                        juridicalPersonNameEdit.setText(data.getBusiKeymanName());
                        juridicalPersonCardEdit.setText(data.getBusiKeymanCard());
                        businessPlaceText.setText(data.getPlaceName());

                        // Existing images are shown with Universal Image Loader rather than Glide.
                        // The preview listeners set here read the record's own values, not the
                        // fields, so they keep showing the loaded images until showUploadedImage
                        // replaces them after a new upload.
                        if (!TextUtils.isEmpty(licenceImageUrl)) {
                            licenceAllLayout.setVisibility(View.VISIBLE);
                            ImageLoader.getInstance().displayImage(licenceImageUrl, licenceImageView, displayImageOptions);
                        } else {
                            licenceAllLayout.setVisibility(View.GONE);
                        }
                        licenceImageView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                PicturePreviewIntent intent = new PicturePreviewIntent(YHBActivateAccountActivty.this);
                                final ArrayList<String> list = new ArrayList<>();
                                list.add(data.getBusiLicenceImg());
                                intent.setCurrentItem(0);
                                intent.setPictures(list);
                                startActivity(intent);
                            }
                        });
                        if (!TextUtils.isEmpty(cardFrontUrl)) {
                            cardFrontLayout.setVisibility(View.VISIBLE);
                            ImageLoader.getInstance().displayImage(cardFrontUrl, cardFrontImageView, displayImageOptions);
                        } else {
                            cardFrontLayout.setVisibility(View.GONE);
                        }
                        cardFrontImageView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                PicturePreviewIntent intent = new PicturePreviewIntent(YHBActivateAccountActivty.this);
                                final ArrayList<String> list = new ArrayList<>();
                                list.add(data.getBusiKeymanCardImg1());
                                intent.setCurrentItem(0);
                                intent.setPictures(list);
                                startActivity(intent);
                            }
                        });
                        if (!TextUtils.isEmpty(cardBackUrl)) {
                            cardBackLayout.setVisibility(View.VISIBLE);
                            ImageLoader.getInstance().displayImage(cardBackUrl, cardBackImageView, displayImageOptions);
                        } else {
                            cardBackLayout.setVisibility(View.GONE);
                        }
                        // The ID card container is hidden only when both card images are empty.
                        // When all three images are empty, the title and both containers are
                        // hidden together, overriding the visibility set just above.
                        if (TextUtils.isEmpty(cardBackUrl) &&
                                TextUtils.isEmpty(cardFrontUrl)) {
                            idCardAllLayout.setVisibility(View.GONE);
                        } else {
                            idCardAllLayout.setVisibility(View.VISIBLE);
                        }
                        if (TextUtils.isEmpty(cardBackUrl) &&
                                TextUtils.isEmpty(cardFrontUrl) &&
                                TextUtils.isEmpty(licenceImageUrl)) {
                            cardTitleLayout.setVisibility(View.GONE);
                            idCardAllLayout.setVisibility(View.GONE);
                            licenceAllLayout.setVisibility(View.GONE);
                        } else {
                            cardTitleLayout.setVisibility(View.VISIBLE);
                        }

                        cardBackImageView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                PicturePreviewIntent intent = new PicturePreviewIntent(YHBActivateAccountActivty.this);
                                final ArrayList<String> list = new ArrayList<>();
                                list.add(data.getBusiKeymanCardImg2());
                                intent.setCurrentItem(0);
                                intent.setPictures(list);
                                startActivity(intent);
                            }
                        });
                    }
                }

                // Slots with a loaded image start with the 重新上传 button text, the same text a
                // finished upload shows. A tap on that button therefore picks a new photo rather
                // than cancelling.
                if (!TextUtil.isEmpty(licenceImageUrl)) {
                    licenceTextView.setText("重新上传");
                }
                if (!TextUtil.isEmpty(cardFrontUrl)) {
                    cardnumberFrontTextView.setText("重新上传");
                }
                if (!TextUtil.isEmpty(cardBackUrl)) {
                    cardnumberBackTextView.setText("重新上传");
                }
                // The lock is applied after the fields are filled, so the read-only form still
                // shows the loaded values. Besides disabling the inputs, it hides every upload
                // button, the submit button and the bottom bar, and shows the map image.
                if (getIntent().hasExtra("registerStateId") && !TextUtil.isEmpty(getIntent().getStringExtra("registerStateId"))) {
                    if (getIntent().getStringExtra("registerStateId").equals("WAITTING_RECEIVE") ||
                            getIntent().getStringExtra("registerStateId").equals("WAITTING_ACTIVATE")) {
                        contactNameEdit.setEnabled(false);
                        contactPhoneEdit.setEnabled(false);
                        districtText.setEnabled(false);
                        districtArrowImage.setVisibility(View.GONE);
                        detailAddressEdit.setEnabled(false);
                        mapLocationText.setEnabled(false);
                        licenceTypeText.setEnabled(false);
                        licenceTypeArrowImage.setVisibility(View.GONE);
                        licenceNameEdit.setEnabled(false);
                        licenceNumberEdit.setEnabled(false);
                        juridicalPersonNameEdit.setEnabled(false);
                        juridicalPersonCardEdit.setEnabled(false);
                        licenceTextView.setEnabled(false);
                        cardnumberFrontTextView.setEnabled(false);
                        cardnumberBackTextView.setEnabled(false);
                        submitTextView.setEnabled(false);
                        businessPlaceArrowImage.setVisibility(View.GONE);
                        businessPlaceLayout.setEnabled(false);
                        mapLocationImage.setVisibility(View.VISIBLE);
                        licenceTextView.setVisibility(View.GONE);
                        cardnumberFrontTextView.setVisibility(View.GONE);
                        cardnumberBackTextView.setVisibility(View.GONE);
                        submitTextView.setVisibility(View.GONE);
                        districtLayout.setEnabled(false);
                        licenceTypeLayout.setEnabled(false);
                        bottomLayout.setVisibility(View.GONE);
                    }
                }

            }
        });
    }


    /**
     * Sets the title, makes the back button finish the screen, and makes the right-hand text open
     * WebViewActivity with type 1010 and the configured help URL.
     */
    private void initTitleBar() {
        RelativeLayout titleLayout = (RelativeLayout) findViewById(R.id.activate_account_title_layout);
        ImageView backBtn = (ImageView) titleLayout.findViewById(R.id.left_button);
        backBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        TextView titleText = (TextView) titleLayout.findViewById(R.id.title_name);
        titleText.setText("注册申请");

        TextView rightText = (TextView) titleLayout.findViewById(R.id.right_textview);
        rightText.setText("帮助");
        rightText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(YHBActivateAccountActivty.this, WebViewActivity.class);
                intent.putExtra("type", 1010);
                intent.putExtra("url", Constants.ConfigInfo.HELP_URL);
                startActivity(intent);
            }
        });
    }

    /**
     * Click handler for the region row. It hides the keyboard using the row's window token, then
     * opens or closes the region popup through toggleAddressPopup.
     */
    private View.OnClickListener hideKeyboardClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            hideSoftInput();
            toggleAddressPopup();
        }
    };

    /**
     * Finds each form row's views by the shared child ids inside its row layout, then sets labels,
     * hints, length limits and focus tracking. Required rows get a red asterisk through
     * Html.fromHtml. The licence-number row, which submitForm does not require, gets a plain label
     * from padLabel. This must run before initRegisterState, because loadCompanyInfo and the
     * upload code write into these fields.
     */
    private void initViews() {
        RelativeLayout contactRowLayout = (RelativeLayout) findViewById(R.id.contect_people_layout);
        TextView leftTextView = (TextView) contactRowLayout.findViewById(R.id.left_textview);
        // labelHtml is overwritten for each row. Only its current value matters at the moment it
        // is passed to Html.fromHtml.
        labelHtml = "<font color='#FF0000'>*</font> 联系人：  ";
        leftTextView.setText(Html.fromHtml(labelHtml));
        contactNameEdit = (EditText) contactRowLayout.findViewById(R.id.right_edittext);
        contactNameEdit.setHint("请填写联系人姓名");
        contactNameEdit.setFilters(new InputFilter[]{new InputFilter.LengthFilter(10)});
        contactNameEdit.setOnFocusChangeListener(focusChangeListener);

        RelativeLayout contactPhoneLayout = (RelativeLayout) findViewById(R.id.contect_people_phone_layout);
        TextView leftPhoneTextView = (TextView) contactPhoneLayout.findViewById(R.id.left_textview);
        labelHtml = "<font color='#FF0000'>*</font> 联系电话：";
        leftPhoneTextView.setText(Html.fromHtml(labelHtml));
        contactPhoneEdit = (EditText) contactPhoneLayout.findViewById(R.id.right_edittext);
        contactPhoneEdit.setInputType(InputType.TYPE_TEXT_FLAG_CAP_WORDS);
        contactPhoneEdit.setHint("请填写联系电话");
        // This second setInputType call replaces the first, leaving digit-only input capped at 15
        // characters.
        contactPhoneEdit.setInputType(InputType.TYPE_CLASS_NUMBER);
        contactPhoneEdit.setFilters(new InputFilter[]{new InputFilter.LengthFilter(15)});
        contactPhoneEdit.setOnFocusChangeListener(focusChangeListener);

        RelativeLayout districtRowLayout = (RelativeLayout) findViewById(R.id.people_district_layout);
        // The region row's clickable layout. hideSoftInput also uses it for its window token, so
        // it must be assigned before that can run.
        districtLayout = (RelativeLayout) districtRowLayout.findViewById(R.id.layout);
        districtLayout.setOnClickListener(hideKeyboardClickListener);
        TextView leftDistrictTextView = (TextView) districtRowLayout.findViewById(R.id.left_textview);
        labelHtml = "<font color='#FF0000'>*</font> 所在地区：";
        leftDistrictTextView.setText(Html.fromHtml(labelHtml));
        districtText = (TextView) districtRowLayout.findViewById(R.id.middle_textview);
        districtText.setHint("请选择所在地区");
        districtArrowImage = (ImageView) districtRowLayout.findViewById(R.id.right_imageview);

        RelativeLayout detailAddressRowLayout = (RelativeLayout) findViewById(R.id.people_details_address_layout);
        TextView leftAddressTextView = (TextView) detailAddressRowLayout.findViewById(R.id.left_textview);
        labelHtml = "<font color='#FF0000'>*</font> 详细地址及店名：";
        leftAddressTextView.setText(Html.fromHtml(labelHtml));
        detailAddressEdit = (EditText) detailAddressRowLayout.findViewById(R.id.right_edittext);
        detailAddressEdit.setHint("请填写详细地址及店名");
        detailAddressEdit.setFilters(new InputFilter[]{new InputFilter.LengthFilter(100)});
        detailAddressEdit.setOnFocusChangeListener(focusChangeListener);

        RelativeLayout companyHouseRowLayout = (RelativeLayout) findViewById(R.id.company_house_type_layout);
        businessPlaceLayout = (RelativeLayout) companyHouseRowLayout.findViewById(R.id.layout);
        businessPlaceLayout.setOnClickListener(businessPlaceClickListener);
        TextView leftBusinessPlaceTextView = (TextView) companyHouseRowLayout.findViewById(R.id.left_textview);
        labelHtml = "<font color='#FF0000'>*</font> 经营场所：";
        leftBusinessPlaceTextView.setText(Html.fromHtml(labelHtml));
        businessPlaceText = (TextView) companyHouseRowLayout.findViewById(R.id.middle_textview);
        businessPlaceText.setHint("请选择经营场所");
        businessPlaceArrowImage = (ImageView) companyHouseRowLayout.findViewById(R.id.right_imageview);

        // loadCompanyInfo hides this map row when the record has no map address, and shows it
        // otherwise.
        mapLocationLayout = (RelativeLayout) findViewById(R.id.map_location_layout);
        mapLocationClickLayout = (RelativeLayout) mapLocationLayout.findViewById(R.id.layout);
        mapLocationClickLayout.setOnClickListener(mapClickListener);
        mapLocationImage = (ImageView) mapLocationLayout.findViewById(R.id.left_imageview);
        TextView mapLocationTextView = (TextView) mapLocationLayout.findViewById(R.id.left_textview);
        labelHtml = "<font color='#FF0000'>*</font> 地图坐标：";
        mapLocationTextView.setText(Html.fromHtml(labelHtml));
        mapLocationText = (TextView) mapLocationLayout.findViewById(R.id.middle_textview);
        mapLocationText.setHint("请在地图中选择位置");

        RelativeLayout licenceTypeRowLayout = (RelativeLayout) findViewById(R.id.licence_type_layout);
        licenceTypeLayout = (RelativeLayout) licenceTypeRowLayout.findViewById(R.id.layout);
        licenceTypeLayout.setOnClickListener(licenceTypeClickListener);
        TextView licenceTypeTextView = (TextView) licenceTypeRowLayout.findViewById(R.id.left_textview);
        labelHtml = "<font color='#FF0000'>*</font> 营业执照类型：";
        licenceTypeTextView.setText(Html.fromHtml(labelHtml));
        licenceTypeText = (TextView) licenceTypeRowLayout.findViewById(R.id.middle_textview);
        licenceTypeText.setHint("请选择营业执照类型");
        licenceTypeArrowImage = (ImageView) licenceTypeRowLayout.findViewById(R.id.right_imageview);

        RelativeLayout licenceNameRowLayout = (RelativeLayout) findViewById(R.id.licence_name_layout);
        TextView licenceNameTextView = (TextView) licenceNameRowLayout.findViewById(R.id.left_textview);
        labelHtml = "<font color='#FF0000'>*</font> 营业执照名称：";
        licenceNameTextView.setText(Html.fromHtml(labelHtml));

        licenceNameEdit = (EditText) licenceNameRowLayout.findViewById(R.id.right_edittext);
        licenceNameEdit.setHint("请填写营业执照名称");
        licenceNameEdit.setFilters(new InputFilter[]{new InputFilter.LengthFilter(100)});
        licenceNameEdit.setOnFocusChangeListener(focusChangeListener);

        licenceNumberLayout = (RelativeLayout) findViewById(R.id.licence_number_layout);
        TextView licenceNumberTextView = (TextView) licenceNumberLayout.findViewById(R.id.left_textview);
        // padLabel with type 1 pads to 8 characters. This 7-character label plus the colon already
        // reaches 8, so the loop starts at i=8, finds 8 > 8 false, and adds nothing.
        licenceNumberTextView.setText(padLabel(1, "营业执照注册号"));

        licenceNumberEdit = (EditText) licenceNumberLayout.findViewById(R.id.right_edittext);
        licenceNumberEdit.setHint("请填写营业执照注册号码");
        // Sets only the capitalise-characters flag, so the keyboard offers upper-case letters for
        // the registration number, which is capped at 30 characters.
        licenceNumberEdit.setInputType(InputType.TYPE_TEXT_FLAG_CAP_CHARACTERS);
        licenceNumberEdit.setFilters(new InputFilter[]{new InputFilter.LengthFilter(30)});
        licenceNumberEdit.setOnFocusChangeListener(focusChangeListener);

        RelativeLayout juridicalPersonNameLayout = (RelativeLayout) findViewById(R.id.juridicalperson_name_layout);
        TextView juridicalPersonNameTextView = (TextView) juridicalPersonNameLayout.findViewById(R.id.left_textview);
        labelHtml = "<font color='#FF0000'>*</font> 法人姓名：";
        juridicalPersonNameTextView.setText(Html.fromHtml(labelHtml));
        juridicalPersonNameEdit = (EditText) juridicalPersonNameLayout.findViewById(R.id.right_edittext);
        juridicalPersonNameEdit.setHint("请填写法人姓名");
        juridicalPersonNameEdit.setFilters(new InputFilter[]{new InputFilter.LengthFilter(10)});
        juridicalPersonNameEdit.setOnFocusChangeListener(focusChangeListener);

        RelativeLayout juridicalPersonCardLayout = (RelativeLayout) findViewById(R.id.juridicalperson_cardnumber_layout);
        TextView juridicalPersonCardTextView = (TextView) juridicalPersonCardLayout.findViewById(R.id.left_textview);

        labelHtml = "<font color='#FF0000'>*</font> 法人身份证号：";
        juridicalPersonCardTextView.setText(Html.fromHtml(labelHtml));

        juridicalPersonCardEdit = (EditText) juridicalPersonCardLayout.findViewById(R.id.right_edittext);
        juridicalPersonCardEdit.setHint("请填写法人身份证号");
        juridicalPersonCardEdit.setInputType(InputType.TYPE_TEXT_FLAG_CAP_CHARACTERS);
        // Caps the ID number at 18 characters with upper-case input; submitForm checks only that
        // it is non-empty.
        juridicalPersonCardEdit.setFilters(new InputFilter[]{new InputFilter.LengthFilter(18)});
        juridicalPersonCardEdit.setOnFocusChangeListener(focusChangeListener);

        licenceAllLayout = (LinearLayout) findViewById(R.id.licence_all_layout);
        idCardAllLayout = (LinearLayout) findViewById(R.id.idcard_all_layout);
        cardTitleLayout = (LinearLayout) findViewById(R.id.card_title_layout);
        RelativeLayout licenceLayout = (RelativeLayout) findViewById(R.id.licence_layout);
        licenceContentLayout = (LinearLayout) licenceLayout.findViewById(R.id.layout);
        licenceImageView = (ImageView) licenceLayout.findViewById(R.id.imageview);
        // Each photo slot starts with an example drawable in its image view until an upload or the
        // loaded record replaces it.
        licenceImageView.setImageResource(R.drawable.busi_licence_example);
        licenceProgressBar = (ProgressBar) licenceLayout.findViewById(R.id.progressbar);
        licenceProgressText = (TextView) licenceLayout.findViewById(R.id.textview);
        licenceErrorLayout = (LinearLayout) licenceLayout.findViewById(R.id.error_layout);
        licenceExampleText = (TextView) licenceLayout.findViewById(R.id.example_tv);

        cardFrontLayout = (RelativeLayout) findViewById(R.id.cardnumber_front_layout);
        cardFrontContentLayout = (LinearLayout) cardFrontLayout.findViewById(R.id.layout);
        cardFrontImageView = (ImageView) cardFrontLayout.findViewById(R.id.imageview);
        cardFrontImageView.setImageResource(R.drawable.busi_keyman_card_front);
        cardFrontProgressBar = (ProgressBar) cardFrontLayout.findViewById(R.id.progressbar);
        cardFrontProgressText = (TextView) cardFrontLayout.findViewById(R.id.textview);
        cardFrontExampleText = (TextView) cardFrontLayout.findViewById(R.id.example_tv);
        cardFrontErrorLayout = (LinearLayout) cardFrontLayout.findViewById(R.id.error_layout);

        cardBackLayout = (RelativeLayout) findViewById(R.id.cardnumber_back_layout);
        cardBackContentLayout = (LinearLayout) cardBackLayout.findViewById(R.id.layout);
        cardBackImageView = (ImageView) cardBackLayout.findViewById(R.id.imageview);
        cardBackExampleText = (TextView) cardBackLayout.findViewById(R.id.example_tv);
        cardBackImageView.setImageResource(R.drawable.busi_keyman_card_back);
        cardBackProgressBar = (ProgressBar) cardBackLayout.findViewById(R.id.progressbar);
        cardBackProgressText = (TextView) cardBackLayout.findViewById(R.id.textview);
        cardBackErrorLayout = (LinearLayout) cardBackLayout.findViewById(R.id.error_layout);
    }

    /**
     * Builds a new dialog from the cached list each time it is called. The row at the tapped
     * position supplies both licenceTypeId and the displayed name, and then the dialog is
     * dismissed and its reference cleared. It relies on the cache having rows, which every caller
     * checks first.
     */
    private void showLicenceTypeDialog() {
        licenceTypeDialog = new LicenceTypeListDialog(this, R.style.CustomDialog, "选择营业执照类型",
                businessLicenceTypes, new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                licenceTypeId = businessLicenceTypes.getRows().get(position).getBusiLicenceTypeId();
                licenceTypeText.setText(businessLicenceTypes.getRows().get(position).getName());
                licenceTypeDialog.dismiss();
                licenceTypeDialog = null;
            }
        });

        licenceTypeDialog.show();
    }

    private View.OnClickListener businessPlaceClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            loadBusinessPlaces();
        }
    };

    /**
     * Requests the business-place list behind a progress dialog on every tap; the list is not
     * cached. Every non-success result, and a response without rows, shows the same failure toast.
     * On success, a new dialog lists the places. A tap on a row whose code or name is empty keeps
     * the previous code or text.
     */
    private void loadBusinessPlaces() {
        showNormalProgress(this);
        HttpUserHelper.getInstance().loadPlaceTypeList("YHBActivateAccountActivty", this, new HttpUICallback() {
            @Override
            public void emergency(String code, String description) {
                dismissNormalProgress();
                showToast("获取经营场所失败");
            }

            @Override
            public void exception(String ex) {
                dismissNormalProgress();
                showToast("获取经营场所失败");
            }

            @Override
            public void failure(int code, String msg, String requestData) {
                dismissNormalProgress();
                showToast("获取经营场所失败");
            }

            @Override
            public void success(String result, int code) {
                dismissNormalProgress();

                final BusinessPlaceBean placeBean = new Gson().fromJson(result, BusinessPlaceBean.class);

                if (placeBean != null && placeBean.getRows() != null) {
                    businessPlaceDialog = new BusinessPlaceTypeListDialog(YHBActivateAccountActivty.this, R.style.CustomDialog, "选择经营场所",
                            placeBean, new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                            if (!TextUtils.isEmpty(placeBean.getRows().get(position).getPlaceCode())) {
                                placeCode = placeBean.getRows().get(position).getPlaceCode();
                            }

                            if (!TextUtils.isEmpty(placeBean.getRows().get(position).getPlaceName())) {
                                businessPlaceText.setText(placeBean.getRows().get(position).getPlaceName());
                            }

                            businessPlaceDialog.dismiss();
                            businessPlaceDialog = null;
                        }
                    });

                    businessPlaceDialog.show();
                } else {
                    showToast("获取经营场所失败");
                }
            }
        });
    }

    private void submitForm() {
        if (submitting) {
            return;
        }

        if (!TextUtils.isEmpty(licenceImageUrl) && !licenceImageUrl.startsWith("http://") && !licenceImageUrl.startsWith("https://")) {
            return;
        }
        if (!TextUtils.isEmpty(cardFrontUrl) && !cardFrontUrl.startsWith("http://") && !cardFrontUrl.startsWith("https://")) {
            return;
        }
        if (!TextUtils.isEmpty(cardBackUrl) && !cardBackUrl.startsWith("http://") && !cardBackUrl.startsWith("https://")) {
            return;
        }

        if (TextUtil.isEmpty(contactNameEdit.getText().toString())) {
            showToast("请输入联系人");
            return;
        }

        if (TextUtil.isEmpty(contactPhoneEdit.getText().toString())) {
            showToast("请输入联系电话");
            return;
        }

        if (TextUtil.isEmpty(districtId)) {
            showToast("请选择所在地区");
            return;
        }

        if (TextUtil.isEmpty(detailAddressEdit.getText().toString())) {
            showToast("请输入详细地址及店名");
            return;
        }

        if (TextUtil.isEmpty(licenceTypeId)) {
            showToast("请选择营业执照类型");
            return;
        }

        if (TextUtil.isEmpty(licenceNameEdit.getText().toString())) {
            showToast("请输入营业执照名称");
            return;
        }

        if (TextUtil.isEmpty(juridicalPersonNameEdit.getText().toString())) {
            showToast("请输入法人姓名");
            return;
        }

        if (TextUtil.isEmpty(juridicalPersonCardEdit.getText().toString())) {
            showToast("请输入法人身份证号");
            return;
        }

        if (TextUtil.isEmpty(placeCode)) {
            showToast("请选择经营场所");
            return;
        }

        // The map check reads the displayed address text, not the coordinates. Coordinates loaded
        // or returned without an address do not satisfy it.
        if (TextUtil.isEmpty(mapLocationText.getText().toString())) {
            showToast("请在地图中选择位置");
            return;
        }

        if (TextUtil.isEmpty(licenceNumberEdit.getText().toString())) {
            licenceNumber = "";
        } else {
            licenceNumber = licenceNumberEdit.getText().toString();
        }

        // The guard and progress dialog are set only after every check has passed, so a failed
        // check never leaves submitting true.
        submitting = true;
        showNormalProgress(this);

        // All values go in one request under the shared tag, which onDestroy cancels. Image URLs
        // that are empty are replaced with explicit empty strings.
        HttpUserHelper.getInstance().commitCompanyRegistrationInfo("YHBActivateAccountActivty", this, contactPhoneEdit.getText().toString(),
                contactNameEdit.getText().toString(), districtId, detailAddressEdit.getText().toString()
                , addressX, addressY, mapAddress, licenceTypeId, licenceNameEdit.getText().toString()
                , licenceNumber, juridicalPersonNameEdit.getText().toString(), juridicalPersonCardEdit.getText().toString()
                , placeCode, TextUtil.isEmpty(licenceImageUrl) ? "" : licenceImageUrl, TextUtil.isEmpty(cardFrontUrl) ? "" : cardFrontUrl
                , TextUtil.isEmpty(cardBackUrl) ? "" : cardBackUrl, new HttpUICallback() {

                    @Override
                    public void emergency(String code, String description) {
                        dismissNormalProgress();
                        Intent intent = new Intent(YHBActivateAccountActivty.this, EmergencyActivity.class);
                        intent.putExtra("emergencyCode", code);
                        intent.putExtra("emergencyMessage", description);
                        startActivity(intent);
                    }

                    @Override
                    public void exception(String ex) {
                        dismissNormalProgress();
                        submitting = false;
                        if (!TextUtils.isEmpty(ex)) {
                            YHBActivateAccountActivty.this.showToast(ex);
                        } else {
                            showToast("提交失败");
                        }
                    }

                    @Override
                    public void failure(int code, String msg, String requestData) {
                        dismissNormalProgress();
                        submitting = false;
                        if (!TextUtils.isEmpty(msg)) {
                            YHBActivateAccountActivty.this.showToast(msg);
                        } else {
                            showToast("提交失败");
                        }
                    }

                    // Success clears the guard, shows a toast and closes the screen.
                    @Override
                    public void success(String result, int code) {
                        dismissNormalProgress();
                        submitting = false;
                        showToast("提交成功");
                        finish();
                    }
                });
    }

    /**
     * ButterKnife routes the listed views here. For a photo button reading 取消上传, the slot is first
     * set back to finished if it already has a URL, or to not uploaded otherwise. Only then is the
     * tagged upload cancelled, so the upload's exception callback sees the changed button text.
     * Any other text opens the picker for that slot. The submit button calls submitForm.
     */
    @OnClick({R.id.licence_textview, R.id.cardnumber_front_textview, R.id.cardnumber_back_textview,
            R.id.submit_textview, R.id.district_main_layout, R.id.licence_type_layout})
    public void onClick(View view) {
        switch (view.getId()) {

            case R.id.licence_textview:
                if (licenceTextView.getText().equals("取消上传")) {
                    if (!TextUtils.isEmpty(licenceImageUrl)) {
                        updateUploadState(1, 1004);
                    } else {
                        updateUploadState(1, 1001);
                    }
                    OkHttpUtils.getInstance().cancelTag("YHBActivateAccountActivty" + String.valueOf(1));
                } else {
                    pickPhoto(1);
                }
                break;
            case R.id.cardnumber_front_textview:
                if (cardnumberFrontTextView.getText().equals("取消上传")) {
                    if (!TextUtils.isEmpty(cardFrontUrl)) {
                        updateUploadState(2, 1004);
                    } else {
                        updateUploadState(2, 1001);
                    }
                    OkHttpUtils.getInstance().cancelTag("YHBActivateAccountActivty" + String.valueOf(2));
                } else {
                    pickPhoto(2);
                }
                break;
            case R.id.cardnumber_back_textview:
                if (cardnumberBackTextView.getText().equals("取消上传")) {
                    if (!TextUtils.isEmpty(cardBackUrl)) {
                        updateUploadState(3, 1004);
                    } else {
                        updateUploadState(3, 1001);
                    }

                    OkHttpUtils.getInstance().cancelTag("YHBActivateAccountActivty" + String.valueOf(3));
                } else {
                    pickPhoto(3);
                }
                break;
            case R.id.submit_textview:
                submitForm();
                break;
        }
    }

    /**
     * Order matters here. ButterKnife must bind before updateUploadState or loadCompanyInfo touch
     * bound views, the display options must exist before loadCompanyInfo shows images, and
     * initViews must run before initRegisterState starts any request.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.yhb_activity_activate_account);
        ButterKnife.bind(this);

        displayImageOptions = ImageLoaderHelper.getDisplayImageOptions(R.drawable.yhb_default_pic);

        initTitleBar();
        initViews();
        initRegisterState();
    }

    /**
     * Cancels the shared tag, which covers the list, record and submit requests, and the three
     * per-slot upload tags, so those requests end along with the screen.
     */
    @Override
    protected void onDestroy() {
        OkHttpUtils.getInstance().cancelTag("YHBActivateAccountActivty");
        OkHttpUtils.getInstance().cancelTag("YHBActivateAccountActivty" + String.valueOf(1));
        OkHttpUtils.getInstance().cancelTag("YHBActivateAccountActivty" + String.valueOf(2));
        OkHttpUtils.getInstance().cancelTag("YHBActivateAccountActivty" + String.valueOf(3));
        super.onDestroy();
    }

    /**
     * Restores full window opacity when the region popup closes, undoing the 0.5 dim set when it
     * opened.
     */
    @Override
    public void onDismiss() {
        setWindowAlpha(1f);
    }


    /**
     * Closes the popup if it is showing. While no district has been picked, a hidden popup is
     * rebuilt from scratch, reloading provinces. Once a district is chosen, the existing window is
     * shown again with its earlier lists and selections. The view inflated here serves as the
     * anchor for showAtLocation when the window is reshown; otherwise showAddressPopup builds the
     * new window on it.
     */
    private void toggleAddressPopup() {
        addressPopupView = getLayoutInflater().inflate(R.layout.add_adress_popwindow, null, false);
        if (addressPopupWindow != null) {
            if (addressPopupWindow.isShowing()) {
                addressPopupWindow.dismiss();
            } else {
                if (districtName == null) {
                    addressPopupWindow = null;
                    showAddressPopup();
                    return;
                }
                setWindowAlpha(0.5f);
                addressPopupWindow.showAtLocation(addressPopupView, Gravity.BOTTOM, 0, 0);
            }
        } else {
            showAddressPopup();
        }

    }


    /**
     * Creates a full-width popup 250 dp tall at the bottom of the screen, dims the window and
     * registers this activity as the dismiss listener. The province, city and district lists are
     * chained: a province tap loads its cities, a city tap loads its districts, and a district tap
     * sets districtId and the region row text, then closes the popup. The header texts and arrows
     * switch which single list is visible.
     */
    protected void showAddressPopup() {
        addressPopupWindow = new PopupWindow(addressPopupView, ViewGroup.LayoutParams.MATCH_PARENT, UiUtils.dip2px(this, 250.0F), true);
        addressPopupWindow.setBackgroundDrawable(new BitmapDrawable());
        addressPopupWindow.setOutsideTouchable(true);
        addressPopupWindow.setFocusable(true);
        addressPopupWindow.showAtLocation(addressPopupView, Gravity.BOTTOM, 0, 0);
        addressPopupWindow.setOnDismissListener(this);
        addressPopupWindow.setAnimationStyle(R.anim.animation_add_address_popwindow_downtoup);
        setWindowAlpha(0.5f);

        final ListView provinceListView = (ListView) addressPopupView.findViewById(R.id.provioce_listview);
        final ListView cityListView = (ListView) addressPopupView.findViewById(R.id.city_listview);
        final ListView districtListView = (ListView) addressPopupView.findViewById(R.id.districity_listview);

        final TextView provinceTextView = (TextView) addressPopupView.findViewById(R.id.province_tv);
        final ImageView provinceArrowImage = (ImageView) addressPopupView.findViewById(R.id.province_iv);
        final TextView cityTextView = (TextView) addressPopupView.findViewById(R.id.city_tv);
        final ImageView cityArrowImage = (ImageView) addressPopupView.findViewById(R.id.city_iv);
        final TextView districtTextView = (TextView) addressPopupView.findViewById(R.id.districtby_city_tv);
        final ImageView districtByCityArrowImage = (ImageView) addressPopupView.findViewById(R.id.districtby_city_iv);

        // The district header and its arrow show the district list. The city and province pairs
        // below do the same for their own lists.
        districtTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                cityTextView.setTextColor(getResources().getColor(R.color.black333333));
                provinceTextView.setTextColor(getResources().getColor(R.color.black333333));
                districtTextView.setTextColor(getResources().getColor(R.color.blue5077AA));
                districtByCityArrowImage.setVisibility(View.VISIBLE);
                provinceArrowImage.setVisibility(View.INVISIBLE);
                cityArrowImage.setVisibility(View.INVISIBLE);

                cityListView.setVisibility(View.GONE);
                provinceListView.setVisibility(View.GONE);
                districtListView.setVisibility(View.VISIBLE);
            }
        });
        districtByCityArrowImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cityTextView.setTextColor(getResources().getColor(R.color.black333333));
                provinceTextView.setTextColor(getResources().getColor(R.color.black333333));
                districtTextView.setTextColor(getResources().getColor(R.color.blue5077AA));
                districtByCityArrowImage.setVisibility(View.VISIBLE);
                provinceArrowImage.setVisibility(View.INVISIBLE);
                cityArrowImage.setVisibility(View.INVISIBLE);
                cityListView.setVisibility(View.GONE);
                provinceListView.setVisibility(View.GONE);
                districtListView.setVisibility(View.VISIBLE);
            }
        });

        cityTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cityTextView.setTextColor(getResources().getColor(R.color.blue5077AA));
                provinceTextView.setTextColor(getResources().getColor(R.color.black333333));
                districtTextView.setTextColor(getResources().getColor(R.color.black333333));
                cityArrowImage.setVisibility(View.VISIBLE);
                districtByCityArrowImage.setVisibility(View.INVISIBLE);
                provinceArrowImage.setVisibility(View.INVISIBLE);
                cityListView.setVisibility(View.VISIBLE);
                provinceListView.setVisibility(View.GONE);
                districtListView.setVisibility(View.GONE);
            }
        });
        cityArrowImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cityTextView.setTextColor(getResources().getColor(R.color.blue5077AA));
                provinceTextView.setTextColor(getResources().getColor(R.color.black333333));
                districtTextView.setTextColor(getResources().getColor(R.color.black333333));
                cityArrowImage.setVisibility(View.VISIBLE);
                districtByCityArrowImage.setVisibility(View.INVISIBLE);
                provinceArrowImage.setVisibility(View.INVISIBLE);
                cityListView.setVisibility(View.VISIBLE);
                provinceListView.setVisibility(View.GONE);
                districtListView.setVisibility(View.GONE);
            }
        });
        provinceTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                cityTextView.setTextColor(getResources().getColor(R.color.black333333));
                provinceTextView.setTextColor(getResources().getColor(R.color.blue5077AA));
                districtTextView.setTextColor(getResources().getColor(R.color.black333333));
                cityArrowImage.setVisibility(View.INVISIBLE);
                districtByCityArrowImage.setVisibility(View.INVISIBLE);
                provinceArrowImage.setVisibility(View.VISIBLE);
                cityListView.setVisibility(View.GONE);
                provinceListView.setVisibility(View.VISIBLE);
                districtListView.setVisibility(View.GONE);

            }
        });
        provinceArrowImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cityTextView.setTextColor(getResources().getColor(R.color.black333333));
                provinceTextView.setTextColor(getResources().getColor(R.color.blue5077AA));
                districtTextView.setTextColor(getResources().getColor(R.color.black333333));
                cityArrowImage.setVisibility(View.INVISIBLE);
                districtByCityArrowImage.setVisibility(View.INVISIBLE);
                provinceArrowImage.setVisibility(View.VISIBLE);
                cityListView.setVisibility(View.GONE);
                provinceListView.setVisibility(View.VISIBLE);
                districtListView.setVisibility(View.GONE);
            }
        });


        ImageView colseImageView = (ImageView) addressPopupView.findViewById(R.id.addaddress_colseaddress);
        colseImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toggleAddressPopup();
            }
        });


        // Provinces load each time a new popup is built. A failure shows the server message if
        // there is one, and exceptions are ignored, leaving the list empty.
        HttpMallHelper.getInstance().getProvinces("YHBActivateAccountActivty", this, new HttpUICallback() {
            @Override
            public void emergency(String code, String description) {
                Intent intent = new Intent(YHBActivateAccountActivty.this, EmergencyActivity.class);
                intent.putExtra("emergencyCode", code);
                intent.putExtra("emergencyMessage", description);
                startActivity(intent);
            }

            @Override
            public void exception(String ex) {

            }

            @Override
            public void failure(int code, String msg, String requestData) {
                if (!TextUtils.isEmpty(msg)) {
                    showToast(msg);
                }
            }

            @Override
            public void success(String result, int code) {
                provinceBean = new Gson().fromJson(result, ProvinceBean.class);
                provinceAdapter = new CreateAddressProvinceListAdapter(provinceBean, 500, "");
                provinceListView.setAdapter(provinceAdapter);
                provinceAdapter.notifyDataSetChanged();
                provinceTextView.setTextColor(getResources().getColor(R.color.blue5077AA));

            }
        });

        provinceListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
                // The province adapter is rebuilt around the tapped position, and the list is
                // scrolled to it before the cities are requested.
                provinceAdapter = new CreateAddressProvinceListAdapter(provinceBean, position, "");
                provinceAdapter.notifyDataSetChanged();
                provinceListView.setAdapter(provinceAdapter);
                provinceListView.setSelection(position);

                HttpMallHelper.getInstance().getCitiesByProvince("YHBActivateAccountActivty", YHBActivateAccountActivty.this, provinceBean.getRows().get(position).getProvinceId(), new HttpUICallback() {
                    @Override
                    public void emergency(String code, String description) {
                        Intent intent = new Intent(YHBActivateAccountActivty.this, EmergencyActivity.class);
                        intent.putExtra("emergencyCode", code);
                        intent.putExtra("emergencyMessage", description);
                        startActivity(intent);
                    }

                    @Override
                    public void exception(String ex) {

                    }

                    @Override
                    public void failure(int code, String msg, String requestData) {
                        if (!TextUtils.isEmpty(msg)) {
                            showToast(msg);
                        }
                    }

                    @Override
                    public void success(String result, int code) {
                        cityBean = new Gson().fromJson(result, CityBean.class);
                        cityAdapter = new CreateAddressCityListAdapter(cityBean, 1000, "");
                        // The province name and id are taken only when the cities arrive, so a
                        // failed request leaves the previous province shown. The city header is
                        // reset to 请选择, and the district header is hidden until a city is chosen.
                        provinceName = provinceBean.getRows().get(position).getProvinceName();
                        provinceId = provinceBean.getRows().get(position).getProvinceId();
                        provinceTextView.setText(provinceName);
                        cityListView.setAdapter(cityAdapter);
                        provinceTextView.setTextColor(getResources().getColor(R.color.black333333));
                        provinceArrowImage.setVisibility(View.GONE);
                        cityTextView.setVisibility(View.VISIBLE);
                        cityTextView.setTextColor(getResources().getColor(R.color.blue5077AA));
                        cityTextView.setText("请选择");

                        districtTextView.setVisibility(View.GONE);
                        districtByCityArrowImage.setVisibility(View.GONE);
                        cityArrowImage.setVisibility(View.VISIBLE);
                        cityListView.setVisibility(View.VISIBLE);
                        provinceListView.setVisibility(View.GONE);
                        districtListView.setVisibility(View.GONE);

                    }
                });


            }

        });
        cityListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
                // The city adapter is rebuilt around the tapped position before the districts are
                // requested for that city's id.
                cityAdapter = new CreateAddressCityListAdapter(cityBean, position, "");
                cityListView.setAdapter(cityAdapter);
                provinceAdapter.notifyDataSetChanged();
                cityListView.setSelection(position);

                HttpMallHelper.getInstance().getDistrictsByCity("YHBActivateAccountActivty", YHBActivateAccountActivty.this, cityBean.getRows().get(position).getCityId(), new HttpUICallback() {
                    @Override
                    public void emergency(String code, String description) {
                        Intent intent = new Intent(YHBActivateAccountActivty.this, EmergencyActivity.class);
                        intent.putExtra("emergencyCode", code);
                        intent.putExtra("emergencyMessage", description);
                        startActivity(intent);
                    }

                    @Override
                    public void exception(String ex) {

                    }

                    @Override
                    public void failure(int code, String msg, String requestData) {
                        if (!TextUtils.isEmpty(msg)) {
                            showToast(msg);
                        }
                    }

                    @Override
                    public void success(String result, int code) {
                        // As with provinces, the city name and id are kept only once that city's
                        // districts load.
                        cityName = cityBean.getRows().get(position).getCityName();
                        cityId = cityBean.getRows().get(position).getCityId();
                        cityTextView.setText(cityName);
                        cityTextView.setTextColor(Color.parseColor("#333333"));
                        cityArrowImage.setVisibility(View.GONE);
                        districtTextView.setVisibility(View.VISIBLE);
                        districtByCityArrowImage.setVisibility(View.GONE);
                        districtTextView.setText("请选择");
                        districtTextView.setTextColor(getResources().getColor(R.color.blue5077AA));
                        districtByCityArrowImage.setVisibility(View.VISIBLE);
                        districtBean = new Gson().fromJson(result, DistrictBean.class);
                        districtAdapter = new CreateAddressDistrictListAdapter(districtBean, 666, "666");
                        districtListView.setAdapter(districtAdapter);
                        cityListView.setVisibility(View.GONE);
                        provinceListView.setVisibility(View.GONE);
                        districtListView.setVisibility(View.VISIBLE);
                    }
                });

            }
        });

        districtListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
                districtAdapter = new CreateAddressDistrictListAdapter(districtBean, position, "666");
                districtAdapter.notifyDataSetChanged();
                districtListView.setAdapter(districtAdapter);

                districtListView.setSelection(position);
                districtTextView.setTextColor(getResources().getColor(R.color.blue5077AA));
                districtTextView.setText(districtBean.getRows().get(position).getDistrictName());

                // districtName and districtId are set here. A non-null districtName makes
                // toggleAddressPopup reuse this popup from then on. The region row joins the three
                // names with no separator, for example province A, city B and district C become
                // ABC.
                districtName = districtBean.getRows().get(position).getDistrictName();
                districtId = districtBean.getRows().get(position).getDistrictId();
                cityListView.setVisibility(View.GONE);
                provinceListView.setVisibility(View.GONE);
                districtListView.setVisibility(View.VISIBLE);
                addressPopupWindow.dismiss();

                districtText.setText(provinceName + cityName + districtName);

            }
        });
    }

    /**
     * Sets the alpha of the whole activity window: 0.5 while the region popup is open and 1 after
     * it closes.
     */
    public void setWindowAlpha(float f) {
        WindowManager.LayoutParams localLayoutParams = getWindow().getAttributes();
        localLayoutParams.alpha = f;
        getWindow().setAttributes(localLayoutParams);
    }

    /**
     * Hides the keyboard using districtLayout's window token, so it needs initViews to have run.
     */
    public void hideSoftInput() {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(districtLayout.getWindowToken(), 0);
    }

    /**
     * Clears the focus of the last focused edit field and saves the scroll offset for onResume.
     */
    @Override
    protected void onPause() {
        super.onPause();

        if (focusedEditText != null) {
            focusedEditText.clearFocus();
        }

        scrollPosition = mScrollView.getScrollY();
    }

    /**
     * Gives focus to the container layout so that no edit field holds it, then scrolls back to the
     * offset saved in onPause.
     */
    @Override
    protected void onResume() {
        super.onResume();

        layout.requestFocus();

        mScrollView.scrollTo(0, scrollPosition);
    }
}
