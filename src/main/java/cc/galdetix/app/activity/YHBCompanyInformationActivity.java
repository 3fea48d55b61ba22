/*
 * Shows a company's record on one screen and lets the user edit its contact name and contact
 * phone. onCreate sets the layout, binds the views, configures the title bar and starts one load
 * request. Its JSON is parsed with Gson and copied field by field into the text views. Tapping a
 * contact row opens an EditDialog prefilled with the row's current text, and confirming sends an
 * update request; on success the row shows the submitted value. Every request carries the tag
 * field, which onDestroy passes to OkHttpUtils.cancelTag, and a third click target opens
 * YHBCommericalChangeActivity.
 */
package cc.galdetix.app.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cc.galdetix.app.R;
import cc.galdetix.app.beans.MemberCompanyBean;
import cc.galdetix.app.common.BaseActivity;
import cc.galdetix.app.http.HttpUserHelper;
import cc.galdetix.app.http.helper.interfaces.HttpUICallback;
import cc.galdetix.app.widgets.EditDialog;
import cc.galdetix.app.widgets.datetimepicker.utils.TextUtil;

import com.google.gson.Gson;
import com.http.okhttp.OkHttpUtils;

public class YHBCompanyInformationActivity extends BaseActivity {


    /**
     * 编号
     */
    @BindView(R.id.yhb_company_information_comerical_number_tv)
    TextView yhbCompanyInformationComericalNumberTv;
    /**
     * 联系人
     */
    @BindView(R.id.yhb_company_information_contectpeople_tv)
    TextView yhbCompanyInformationContectpeopleTv;
    /**
     * 联系电话
     */
    @BindView(R.id.yhb_company_information_contectpeople_phone_tv)
    TextView yhbCompanyInformationContectpeoplePhoneTv;
    /**
     * 营业执照信息名称
     */
    @BindView(R.id.yhb_company_information_comerical_name_tv)
    TextView yhbCompanyInformationComericalNameTv;
    /**
     * 营业执照信息地区
     */
    @BindView(R.id.yhb_company_information_comerical_diqu_tv)
    TextView yhbCompanyInformationComericalDiquTv;
    /**
     * 营业执照信息详细地址
     */
    @BindView(R.id.yhb_company_information_comericaldetail_address_tv)
    TextView yhbCompanyInformationComericaldetailAddressTv;
    /**
     * 营业执照信息营业执照类型
     */
    @BindView(R.id.yhb_company_information_yingyezhizaotype_tv)
    TextView yhbCompanyInformationYingyezhizaotypeTv;
    /**
     * 营业执照信息营业执照 企业名称
     */
    @BindView(R.id.yhb_company_information_yingyezhizaoname_tv)
    TextView yhbCompanyInformationyingyezhizaonameTv;
    /**
     * 营业执照信息营业执照 注册号/统一社会信用代码
     */
    @BindView(R.id.yhb_company_information_yingyezhizaonumber_tv)
    TextView yhbCompanyInformationYingyezhizaonumberTv;
    /**
     * 营业执照信息营业执照 法人名称
     */
    @BindView(R.id.yhb_company_information_legalname_tv)
    TextView yhbCompanyInformationLegalnameTv;
    /**
     * 营业执照信息营业执照 法人证件号
     */
    @BindView(R.id.yhb_company_information_legalcardnumber_tv)
    TextView yhbCompanyInformationLegalcardnumberTv;
    /**
     * 营业执照信息银行卡 户主名
     */
    @BindView(R.id.yhb_company_information_comericaldetail_kaihuname_tv)
    TextView yhbCompanyInformationComericaldetailKaihunameTv;
    /**
     * 营业执照信息银行卡 开户行
     */
    @BindView(R.id.yhb_company_information_comericaldetail_kaihubank_tv)
    TextView yhbCompanyInformationComericaldetailKaihubankTv;
    /**
     * 营业执照信息银行卡 账号
     */
    @BindView(R.id.yhb_company_information_comericaldetail_banknumber_tv)
    TextView yhbCompanyInformationComericaldetailBanknumberTv;
    /**
     * 签约开始日期
     */
    @BindView(R.id.yhb_company_information_comericaldetail_starttime_tv)
    TextView yhbCompanyInformationComericaldetailStarttimeTv;
    /**
     * 签约结束日期
     */
    @BindView(R.id.yhb_company_information_comericaldetail_endtime_tv)
    TextView yhbCompanyInformationComericaldetailEndtimeTv;
    /**
     * 营业执照信息营业地址
     */
    @BindView(R.id.yhb_company_information_busiss_place_tv)
    TextView yhbCompanyInformationBusissPlaceTv;


    /**
     * Passed to every HttpUserHelper call here and to cancelTag in onDestroy; the two uses must
     * stay the same string for the cancel to match this screen's requests.
     */
    private final String tag = "YHBCompanyInformationActivity";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.yhb_activity_companyinformation);
        // Must follow setContentView, since binding looks the ids up in the layout just set; a
        // missing id fails here.
        ButterKnife.bind(this);


        initTitleBar();

        // The result comes back through the callback; until success runs, each view keeps the text
        // it has in the layout.
        loadCompanyInfo();


    }


    /**
     * Fetches the company record and fills the text views. The request is sent once, from
     * onCreate, and is not repeated.
     */
    private void loadCompanyInfo() {


        // On this call, emergency and exception do nothing; only success and failure have any
        // effect on the screen.
        HttpUserHelper.getInstance().loadMemberCompany(tag, this, new HttpUICallback() {
            @Override
            public void emergency(String emergencyCode, String emergencyStr) {

            }

            @Override
            public void success(String json, int code) {


                Gson gson = new Gson();
                // Gson returns null for empty JSON input, which the next check covers.
                MemberCompanyBean companyBean = gson.fromJson(json,MemberCompanyBean.class);

                if(companyBean!=null){
                    // A response without a data object leaves every view unchanged and shows no
                    // message.
                    if(companyBean.getData()!=null){


                        MemberCompanyBean.DataBean  dataBean = companyBean.getData();
                        // Each getter's value goes straight into setText, so a null field shows as
                        // blank text.
                        yhbCompanyInformationComericalNumberTv.setText(dataBean.getCompanyCode());
                        yhbCompanyInformationContectpeopleTv.setText(dataBean.getKeyman());
                        yhbCompanyInformationContectpeoplePhoneTv.setText(dataBean.getMobile());
                        yhbCompanyInformationComericalNameTv.setText(dataBean.getCompanyName());
                        yhbCompanyInformationComericalDiquTv.setText(dataBean.getLocation());
                        yhbCompanyInformationComericaldetailAddressTv.setText(dataBean.getDetailAddress());
                        yhbCompanyInformationYingyezhizaotypeTv.setText(dataBean.getLicenceTypeName());
                        // The company name appears twice: once in the company section and once as
                        // the licence's company name.
                        yhbCompanyInformationyingyezhizaonameTv.setText(dataBean.getCompanyName());
                        yhbCompanyInformationYingyezhizaonumberTv.setText(dataBean.getBusiLicenceNo());
                        yhbCompanyInformationLegalnameTv.setText(dataBean.getBusiKeymanName());
                        yhbCompanyInformationLegalcardnumberTv.setText(dataBean.getBusiKeymanCard());
                        yhbCompanyInformationComericaldetailKaihunameTv.setText(dataBean.getAccountName());
                        yhbCompanyInformationComericaldetailKaihubankTv.setText(dataBean.getAccountBank());
                        yhbCompanyInformationComericaldetailBanknumberTv.setText(dataBean.getAccountNumber());
                        yhbCompanyInformationComericaldetailStarttimeTv.setText(dataBean.getSignedStartDate());
                        yhbCompanyInformationComericaldetailEndtimeTv.setText(dataBean.getSignedEndDate());
                        yhbCompanyInformationBusissPlaceTv.setText(dataBean.getPlaceName());

                    }
                }


            }

            @Override
            public void failure(int errorCode, String errorMsg, String json) {

                // The server message is shown only when it is non-empty, so a failure without a
                // message changes nothing on screen.
                if (!TextUtil.isEmpty(errorMsg)) {
                    showToast(errorMsg);
                }

            }

            @Override
            public void exception(String msg) {

            }
        });

    }

    @Override
    protected void onDestroy() {
        // Runs before super.onDestroy so requests still in flight under this tag are cancelled
        // while the activity is tearing down.
        OkHttpUtils.getInstance().cancelTag(tag);
        super.onDestroy();
    }

    /**
     * 修改联系人姓名
     *
     * @param keyman 联系人
     */
    private void updateContactName(final String keyman) {


        // keyman is final so the success callback can write the exact submitted name into the
        // contact row. The row changes only on success; a failure leaves the old text and at most
        // shows a toast.
        HttpUserHelper.getInstance().changeCompanyKeyman(tag, this, keyman, new HttpUICallback() {
            @Override
            public void emergency(String emergencyCode, String emergencyStr) {

                // An emergency response opens EmergencyActivity, passing the code and message as
                // extras under the keys emergencyCode and emergencyMessage.
                Intent intent = new Intent(YHBCompanyInformationActivity.this, EmergencyActivity.class);
                intent.putExtra("emergencyCode", emergencyCode);
                intent.putExtra("emergencyMessage", emergencyStr);
                startActivity(intent);
            }

            @Override
            public void success(String json, int code) {

                showToast("修改成功");
                yhbCompanyInformationContectpeopleTv.setText(keyman);

            }

            @Override
            public void failure(int errorCode, String errorMsg, String json) {

                if (!TextUtil.isEmpty(errorMsg)) {
                    showToast(errorMsg);
                }

            }

            @Override
            public void exception(String msg) {

            }
        });

    }


    /**
     * Looks the title bar's child ids up inside this screen's title container, so a shared id such
     * as left_button resolves to the view in this bar.
     */
    private void initTitleBar() {

        RelativeLayout relativeLayout = (RelativeLayout) findViewById(R.id.yhb_company_information_title_layout);


        ImageView leftButton = (ImageView) relativeLayout.findViewById(R.id.left_button);
        leftButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The back button only finishes the activity; no result is returned.
                finish();
            }
        });
        TextView titleTextview = (TextView) relativeLayout.findViewById(R.id.title_name);
        titleTextview.setText("商户信息");

        TextView rightTextView = (TextView) relativeLayout.findViewById(R.id.right_textview);
        // This screen has no right-side action, so the text view is removed from layout.
        rightTextView.setVisibility(View.GONE);


    }

    /**
     * Kept in a field so the confirm listener can read the dialog's text. A new dialog replaces it
     * on every contact-name click, and it is set to null after a valid confirm.
     */
    private EditDialog contactNameDialog;
    /**
     * 修改联系人电话
     *
     * @param mobile 联系电话
     */
    private void updateContactPhone(final String mobile) {


        // Same flow as updateContactName, with the phone row as the row to update on success.
        HttpUserHelper.getInstance().changeCompanyMobile(tag, this, mobile, new HttpUICallback() {
            @Override
            public void emergency(String emergencyCode, String emergencyStr) {

                Intent intent = new Intent(YHBCompanyInformationActivity.this, EmergencyActivity.class);
                intent.putExtra("emergencyCode", emergencyCode);
                intent.putExtra("emergencyMessage", emergencyStr);
                startActivity(intent);
            }

            @Override
            public void success(String json, int code) {

                showToast("修改成功");
                // mobile is the text exactly as entered, so the row shows it unchanged.
                yhbCompanyInformationContectpeoplePhoneTv.setText(mobile);

            }

            @Override
            public void failure(int errorCode, String errorMsg, String json) {

                if (!TextUtil.isEmpty(errorMsg)) {
                    showToast(errorMsg);
                }

            }

            @Override
            public void exception(String msg) {

            }
        });

    }



    /**
     * Single handler for the three ids bound in the view binder; each branch is picked by the
     * clicked view's id.
     */
    @OnClick({R.id.yhb_company_information_contectpeople_layout,
            R.id.yhb_company_information_contectpeople_phone_layout,
            R.id.yhb_company_information_chagnge_infoemation_tv
    })
    public void onClick(View view) {
        switch (view.getId()) {

            case R.id.yhb_company_information_contectpeople_layout: //选择联系人
                // The placeholder prompt is treated as having no name, so the dialog opens empty
                // instead of prefilled with the prompt itself.
                String contactName = yhbCompanyInformationContectpeopleTv.getText().toString();
                if(contactName.equals("请选择联系人")){
                    contactName = "";
                }

                // A new dialog is built on each click and prefilled with contactName; the listener
                // passed below acts as its confirm action.
                contactNameDialog = new EditDialog(this, R.style.CustomDialog, 10, false,
                        1, true, true, "修改联系人", "请输入您将要修改的联系人姓名",
                        null, null, "请输入姓名", contactName, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The length is counted in chars: a 2-char name passes, while a 1-char or
                        // 11-char name gets a toast and the dialog stays open for correction.
                        if (contactNameDialog.getEditContent().length() < 2 || contactNameDialog.getEditContent().length() > 10) {
                            showToast("姓名为2~10个字符");
                        } else {


                            // The request is started and the dialog is dismissed at once, without
                            // waiting for the reply; the row updates only if the server later
                            // reports success.
                            updateContactName(contactNameDialog.getEditContent());

                            contactNameDialog.dismiss();
                            contactNameDialog = null;
                        }
                    }
                }, null);
                contactNameDialog.show();


                break;
            case R.id.yhb_company_information_contectpeople_phone_layout: { //选择联系电话


                // Same placeholder rule as the name row, using the phone prompt text.
                String contactPhone = yhbCompanyInformationContectpeoplePhoneTv.getText().toString();
                if (contactPhone.equals("请选择联系电话")) {
                    contactPhone = "";
                }


                contactPhoneDialog = new EditDialog(YHBCompanyInformationActivity.this, R.style.CustomDialog,
                        15, true, 1, true, true,
                        "修改联系电话", "请输入您将要修改的联系电话", null,
                        null, "请输入联系电话", contactPhone, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Only emptiness is checked before sending; empty input shows a toast and
                        // the dialog stays open.
                        if (TextUtil.isEmpty(contactPhoneDialog.getEditContent())) {
                            showToast("请输入手机号");
                            return;
                        }


                        // Sent as entered, without trimming or format checks.
                        updateContactPhone(contactPhoneDialog.getEditContent());

                        contactPhoneDialog.dismiss();
                        contactPhoneDialog = null;

                    }
                }, null);
                contactPhoneDialog.show();

            }

            break;
            case R.id.yhb_company_information_chagnge_infoemation_tv:


                // Company data is loaded only in onCreate, so changes made on that screen appear
                // here only once this activity is created again.
                openActivity(YHBCommericalChangeActivity.class);

                break;


        }
    }

    /**
     * Same lifecycle as contactNameDialog: assigned on each phone-row click, read by its confirm
     * listener, and cleared after a confirm that sends.
     */
    private EditDialog contactPhoneDialog;


}
