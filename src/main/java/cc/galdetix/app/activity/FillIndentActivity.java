/*
 * Order confirmation screen. onCreate reads the buy-now flag and id string from the intent and
 * shows the company name. It then starts requests for the default address and contact, the order
 * totals and products, and the company info. Three child screens return the consignee (1000), the
 * invoice (1001) and the coupon (1002) into shared string fields; a coupon change reloads the
 * totals. commitIndent sends those fields to the buy-now or cart endpoint, and a successful result
 * opens the payment screen and closes this one. Every request is tagged "FillIndentActivity" so
 * onDestroy can cancel them together.
 */
package cc.galdetix.app.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cc.galdetix.app.R;
import cc.galdetix.app.beans.AddressInfoBean;
import cc.galdetix.app.beans.CommitIndentResultBean;
import cc.galdetix.app.beans.ContactInfoBean;
import cc.galdetix.app.beans.FillIndentInfoBean;
import cc.galdetix.app.beans.MemberCompanyBean;
import cc.galdetix.app.common.BaseActivity;
import cc.galdetix.app.common.BaseApplication;
import cc.galdetix.app.config.Constants;
import cc.galdetix.app.http.HttpIndentHelper;
import cc.galdetix.app.http.HttpMallHelper;
import cc.galdetix.app.http.HttpUserHelper;
import cc.galdetix.app.http.helper.interfaces.HttpUICallback;
import cc.galdetix.app.utils.ImageLoaderHelper;
import cc.galdetix.app.widgets.datetimepicker.utils.TextUtil;

import com.google.gson.Gson;
import com.http.okhttp.OkHttpUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

/**
 * 确认订单界面
 */

public class FillIndentActivity extends BaseActivity {

    private TextView userName;//用户名
    private TextView userPhoneNumber;//联系方式
    private LinearLayout commodityListLayout;//展示商品的布局
    private DisplayImageOptions imageOptions;//加载图片的参数
    /**
     * Replaced by a new list on each showOrderProducts call; it holds one inflated row per order
     * product, in list order.
     */
    private ArrayList<LinearLayout> commodityLayouts;
    private TextView commodityMoney;//商品金额
    private TextView backMoney;//返工币
    private TextView freight;//运费
    private TextView subtractFreight;//运费抵扣
    private TextView needPayMoney;//需要付款的金额
    private RelativeLayout consigneeLayout;//收货人
    private TextView clickToSelectConsignee;//点击选择收货人
    /** Opens the contact list to pick the consignee (request 1000). */
    private final View.OnClickListener selectConsigneeListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Intent intent = new Intent(FillIndentActivity.this, YHBMemberAddressManageActivity.class);
            intent.putExtra("isFromFillIndent", true);
            startActivityForResult(intent, 1000);
        }
    };
    private LinearLayout promotionRuleLayout;//优惠政策跳转
    private Button commitIndentButton;//提交订单按钮
    private ScrollView scrollView;//滚动布局
    private TextView invoiceInfo;//发票信息
    private TextView invoiceType;//发票类型
    private RelativeLayout invoiceLayout;//选择发票的父布局，控制其的点击事件
    private RelativeLayout couponLayout;//优惠券
    private TextView couponInfo;//优惠券信息
    /**
     * Filled by ButterKnife.bind in onCreate. It first shows the company name from the login info,
     * and the loadCompanyInfo response may replace it.
     */
    @BindView(R.id.commercial_name)
    TextView commercialName;
    /**
     * Filled by ButterKnife.bind; only the default postal address response writes to it.
     */
    @BindView(R.id.commercial_address)
    TextView commercialAddress;
    private TextView userNameHint;
    /**
     * These four totals come from the last successful totals response and are overwritten on every
     * reload, including after a coupon change.
     */
    private double totalProductPrice = 0.0;
    private double totalPromotionAmount = 0.0;
    private double expressFee = 0.0;
    private double totalAmountPayable = 0.0;
    private JSONArray orderProductArray = new JSONArray();
    /**
     * Comes from the commitIDS extra, so it is null when that extra is absent. It goes to the
     * buy-now totals request, the coupon screen and the buy-now commit, but not to the cart calls.
     */
    private String commitIds = "";//请求的ID串
    /**
     * The four invoice strings are set or cleared together in case 1001; when they are empty,
     * commit sends empty invoice values.
     */
    private String invoiceTypeCode = "";//发票类型
    private String invoiceTitle = "";//发票抬头
    private String invoiceContentId = "";//发票内容ID
    private String invoiceContentName = "";//发票内容名称
    /**
     * An empty addressId blocks commitIndent. It is set by the default contact response or by the
     * address screen result.
     */
    private String addressId = "";//地址ID
    private String receiver = "";//收货人姓名
    private String mobile = "";//收货人电话
    /**
     * Starts empty and is sent unchanged in the first totals request. After case 1002 it carries
     * whatever the coupon screen returned.
     */
    private String couponId = "";//优惠券ID
    private String couponKey = "";//优惠券KEY
    private String couponName = "";//优惠券名称
    private String couponExtra = "";
    /**
     * Picks between the buy-now and cart endpoints, both for loading totals and for committing.
     */
    private boolean buyNow = false;//是否是从立即购买进来的


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fill_indent);
        // Must come after setContentView, because the binder looks the two annotated views up in
        // the content view.
        ButterKnife.bind(this);
        buyNow = getIntent().getBooleanExtra("isFromBuyNow", false);
        // getStringExtra returns null when the extra is missing, so commitIds can be null from
        // here on.
        commitIds = getIntent().getStringExtra("commitIDS");
        // Runs before any request is started, because every callback writes to views that
        // initViews looks up.
        initViews();
        // Set before the loads start, so it is in place by the time product rows are built in a
        // success callback.
        imageOptions = ImageLoaderHelper.getDisplayImageOptions(R.drawable.yhb_default_pic);
        loadAddressAndContact();
        if (buyNow) {
            loadBuyNowIndent();
        } else {
            loadCartIndent();
        }
        // Assumes a logged-in user, with userLoginInfo and its data present; otherwise this line
        // throws.
        if (!TextUtils.isEmpty(BaseApplication.userLoginInfo.getData().getCompanyName())) {
            commercialName.setText(BaseApplication.userLoginInfo.getData().getCompanyName());
        }
        loadCompanyInfo();
    }


    protected void initViews() {

        initTitleBar();
        userNameHint = (TextView) findViewById(R.id.user_name_hint_textview);
        scrollView = (ScrollView) findViewById(R.id.scrollview);
        // The order content stays hidden until a totals request succeeds and makes it visible.
        scrollView.setVisibility(View.GONE);
        userName = (TextView) findViewById(R.id.user_name);
        userPhoneNumber = (TextView) findViewById(R.id.user_phone_number);
        commodityListLayout = (LinearLayout) findViewById(R.id.commodity_list_layout);

        commodityMoney = (TextView) findViewById(R.id.commodity_money_textview);
        backMoney = (TextView) findViewById(R.id.back_money_textview);
        freight = (TextView) findViewById(R.id.freight_textview);
        subtractFreight = (TextView) findViewById(R.id.subtract_freight_textview);
        needPayMoney = (TextView) findViewById(R.id.need_pay_money_textview);

        promotionRuleLayout = (LinearLayout) findViewById(R.id.promotion_rule_link_layout);
        commitIndentButton = (Button) findViewById(R.id.commit_indent_button);
        // Whether an address has been chosen is checked inside commitIndent, not here.
        commitIndentButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                commitIndent();
            }
        });

        // No click listener is attached here; the default-contact callbacks attach
        // selectConsigneeListener later.
        consigneeLayout = (RelativeLayout) findViewById(R.id.consignee_layout);
        clickToSelectConsignee = (TextView) findViewById(R.id.click_to_select_consignee);

        invoiceInfo = (TextView) findViewById(R.id.invoice_info_textview);
        invoiceType = (TextView) findViewById(R.id.invoice_type_textview);
        couponInfo = (TextView) findViewById(R.id.coupon_info_textview);

        invoiceLayout = (RelativeLayout) findViewById(R.id.select_invoice_layout);
        couponLayout = (RelativeLayout) findViewById(R.id.select_coupon_layout);

        // The invoice choice comes back through onActivityResult under request code 1001.
        invoiceLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(FillIndentActivity.this, InvoiceInfoActivity.class);
                startActivityForResult(intent, 1001);
            }
        });

        // The coupon screen gets the same buyNow flag and id string used for loading totals; the
        // chosen coupon comes back under 1002.
        couponLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(FillIndentActivity.this, SelectCouponActivity.class);
                intent.putExtra("isFromBuyNow", buyNow);
                intent.putExtra("commitIDS", commitIds);
                startActivityForResult(intent, 1002);
            }
        });

        promotionRuleLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(FillIndentActivity.this, WebViewActivity.class);
                intent.putExtra("type", 1005);
                intent.putExtra("url", Constants.ConfigInfo.PROMOTION_RULE_URL);
                startActivity(intent);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // A cancelled screen or one with no data leaves the current address, invoice and coupon
        // choices untouched.
        if (resultCode == RESULT_OK && data != null) {
            switch (requestCode) {
                case 1000:
                    // Overrides the default contact loaded at start. Only addressId is sent on
                    // commit; receiver and mobile are just displayed.
                    addressId = data.getStringExtra("addressId");
                    receiver = data.getStringExtra("receiver");
                    mobile = data.getStringExtra("mobile");
                    userName.setText(receiver);
                    userPhoneNumber.setText(mobile);
                    // Shows the name label and hides the pick-a-consignee prompt, the same end
                    // state as a successful default-contact load.
                    userNameHint.setVisibility(View.VISIBLE);
                    clickToSelectConsignee.setVisibility(View.GONE);
                    break;
                case 1001:
                    boolean isNeedInvoice = data.getBooleanExtra("isNeedInvoice", false);
                    if (isNeedInvoice) {
                        // The type comes back as an int, defaulting to 1 when the extra is
                        // missing, and is kept as text; for example, 2 becomes "2".
                        invoiceTypeCode = String.valueOf(data.getIntExtra("invoiceType", 1));
                        invoiceTitle = data.getStringExtra("invoiceTitle");
                        invoiceContentId = data.getStringExtra("invoiceContentId");
                        invoiceContentName = data.getStringExtra("invoiceContentName");
                    } else {
                        invoiceTypeCode = "";
                        invoiceTitle = "";
                        invoiceContentId = "";
                        invoiceContentName = "";
                    }
                    // With no invoice, both labels are blanked because the fields were just reset
                    // to empty.
                    invoiceInfo.setText(invoiceTitle);
                    invoiceType.setText(invoiceContentName);
                    break;
                case 1002:
                    // A missing extra gives null here rather than an empty string, and that null
                    // is then passed into the reload and the commit.
                    couponId = data.getStringExtra("couponId");
                    couponKey = data.getStringExtra("couponKey");
                    couponName = data.getStringExtra("couponName");
                    couponInfo.setText(couponName);
                    // Totals are fetched again on every coupon return, and couponId goes into the
                    // load request, so an empty id reloads the totals without a coupon.
                    if (buyNow) {
                        loadBuyNowIndent();
                    } else {
                        loadCartIndent();
                    }
                    break;
                default:
                    break;
            }

        }
    }


    /**
     * The left button closes the screen without a result, and the right button is hidden.
     */
    private void initTitleBar() {
        RelativeLayout titleLayout = (RelativeLayout) findViewById(R.id.fill_indent_title_layout);
        ImageView leftButton = (ImageView) titleLayout.findViewById(R.id.left_button);
        leftButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FillIndentActivity.this.finish();
            }
        });
        TextView titleName = (TextView) titleLayout.findViewById(R.id.title_name);
        titleName.setText("确认订单");
        ImageView rightButton = (ImageView) titleLayout.findViewById(R.id.right_button);
        rightButton.setVisibility(View.GONE);
    }


    /*
    获取公司信息
     */
    private void loadCompanyInfo() {
        // Only success and failure are handled; emergency and exception responses leave the name
        // from the login info in place.
        HttpUserHelper.getInstance().loadMemberCompany("FillIndentActivity", this, new HttpUICallback() {
            @Override
            public void emergency(String code, String message) {

            }

            @Override
            public void exception(String errorMessage) {

            }

            @Override
            public void success(String response, int id) {
                MemberCompanyBean companyBean = new Gson().fromJson(response, MemberCompanyBean.class);
                if (companyBean != null && companyBean.getData() != null) {
                    MemberCompanyBean.DataBean dataBean = companyBean.getData();
                    // Overrides the name taken from the login info in onCreate, even if the new
                    // value is empty.
                    commercialName.setText(dataBean.getCompanyName());
                }
            }

            @Override
            public void failure(int code, String msg, String data) {
                if (!TextUtil.isEmpty(msg)) {
                    showToast(msg);
                }
            }

        });
    }


    /*
    获取地址和联系人信息
     */
    private void loadAddressAndContact() {
        // Fills only the company address line. The consignee addressId used for commit comes from
        // the second request below.
        HttpMallHelper.getInstance().getDefaultPostalAddress("FillIndentActivity", this, new HttpUICallback() {

            @Override
            public void emergency(String code, String message) {

            }

            @Override
            public void exception(String errorMessage) {

            }

            @Override
            public void success(String response, int id) {
                AddressInfoBean addressInfoBean = new Gson().fromJson(response, AddressInfoBean.class);
                // The address text is applied only when data exists and totalAddress is non-empty;
                // otherwise the text view keeps its layout value.
                if (addressInfoBean.getData() != null && !TextUtil.isEmpty(addressInfoBean.getData().getTotalAddress())) {
                    commercialAddress.setText(addressInfoBean.getData().getTotalAddress());
                }

            }

            @Override
            public void failure(int code, String msg, String data) {

            }

        });


        HttpMallHelper.getInstance().getDefaultAddressInfo("FillIndentActivity", this, new HttpUICallback() {
            @Override
            public void success(String response, int id) {
                ContactInfoBean contactInfoBean = new Gson().fromJson(response, ContactInfoBean.class);
                // The consignee row becomes tappable once this request answers, on success or
                // failure, and whether or not a default exists, so the user can pick an address.
                consigneeLayout.setOnClickListener(selectConsigneeListener);
                // A default counts as present only if its addressId is non-empty; otherwise the
                // prompt is shown and commit stays blocked until the user picks an address.
                if (contactInfoBean != null && contactInfoBean.getData() != null && !TextUtil.isEmpty(contactInfoBean.getData().getAddressId())) {
                    clickToSelectConsignee.setVisibility(View.GONE);
                    consigneeLayout.setVisibility(View.VISIBLE);
                    // This is the addressId that commitIndent checks and sends. Result 1000 can
                    // replace it later.
                    addressId = contactInfoBean.getData().getAddressId();
                    receiver = contactInfoBean.getData().getReceiver();
                    mobile = contactInfoBean.getData().getMobile();
                    userName.setText(receiver);
                    userNameHint.setVisibility(View.VISIBLE);
                    userPhoneNumber.setText(mobile);
                } else {
                    userNameHint.setVisibility(View.GONE);
                    clickToSelectConsignee.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void failure(int code, String msg, String data) {
                consigneeLayout.setOnClickListener(selectConsigneeListener);
            }

            // An exception leaves the consignee row without a click listener, so it cannot be
            // tapped.
            @Override
            public void exception(String errorMessage) {


            }

            // Forwards the code and message to EmergencyActivity; the loading and commit callbacks
            // do the same.
            @Override
            public void emergency(String code, String message) {
                Intent intent = new Intent(FillIndentActivity.this, EmergencyActivity.class);
                intent.putExtra("emergencyCode", code);
                intent.putExtra("emergencyMessage", message);
                startActivity(intent);
            }
        });
    }

    /*
    立即购买信息获取
     */
    private void loadBuyNowIndent() {
        // The progress dialog is dismissed on success, failure, exception or emergency.
        showEmptyProgress(this);
        // Sends commitIds and the current couponId; a coupon change calls this again with the new
        // id.
        HttpIndentHelper.getInstance().loadBuyNowProductInfo("FillIndentActivity", this, commitIds, couponId, "", new HttpUICallback() {

            @Override
            public void emergency(String code, String message) {
                dismissEmptyProgress();
                Intent intent = new Intent(FillIndentActivity.this, EmergencyActivity.class);
                intent.putExtra("emergencyCode", code);
                intent.putExtra("emergencyMessage", message);
                startActivity(intent);
            }

            @Override
            public void exception(String errorMessage) {
                dismissEmptyProgress();
            }

            @Override
            public void success(String response, int id) {

                // The first successful load reveals the content hidden in initViews.
                scrollView.setVisibility(View.VISIBLE);
                dismissEmptyProgress();
                FillIndentInfoBean fillIndentInfoBean = new Gson().fromJson(response, FillIndentInfoBean.class);
                // price_format_double is used as a format string for each of the five amounts
                // below.
                String moneyText = getResources().getString(R.string.price_format_double);
                totalProductPrice = fillIndentInfoBean.getData().getTotalProductPrice();
                totalPromotionAmount = fillIndentInfoBean.getData().getTotalPromotionAmount();
                expressFee = fillIndentInfoBean.getData().getExpressFee();
                totalAmountPayable = fillIndentInfoBean.getData().getTotalAmountPayable();
                commodityMoney.setText(String.format(moneyText, totalProductPrice));
                backMoney.setText(String.format(moneyText, totalPromotionAmount));
                freight.setText(String.format(moneyText, expressFee));
                // The freight row and the freight deduction row both show expressFee.
                subtractFreight.setText(String.format(moneyText, expressFee));
                needPayMoney.setText(String.format(moneyText, totalAmountPayable));
                // Rebuilds the product rows from this response, replacing any rows from an earlier
                // load.
                showOrderProducts(fillIndentInfoBean.getData().getOrderProductList());
            }

            @Override
            public void failure(int code, String msg, String data) {
                dismissEmptyProgress();
                if (!TextUtils.isEmpty(msg)) {
                    showToast(msg);
                }
            }

        });
    }

    /*
    购物车信息查询
     */
    private void loadCartIndent() {
        showEmptyProgress(this);
        // The cart request sends only couponId, unlike the buy-now load, which also sends
        // commitIds.
        HttpIndentHelper.getInstance().loadCartBalanceProductInfo("FillIndentActivity", this, couponId, new HttpUICallback() {
            @Override
            public void emergency(String code, String message) {
                dismissEmptyProgress();
                Intent intent = new Intent(FillIndentActivity.this, EmergencyActivity.class);
                intent.putExtra("emergencyCode", code);
                intent.putExtra("emergencyMessage", message);
                startActivity(intent);
            }

            @Override
            public void exception(String errorMessage) {
                dismissEmptyProgress();
            }

            @Override
            public void success(String response, int id) {
                // Handles the response the same way as the buy-now success path, so the two must
                // be changed together.
                scrollView.setVisibility(View.VISIBLE);
                dismissEmptyProgress();
                FillIndentInfoBean fillIndentInfoBean = new Gson().fromJson(response, FillIndentInfoBean.class);
                String moneyText = getResources().getString(R.string.price_format_double);
                totalProductPrice = fillIndentInfoBean.getData().getTotalProductPrice();
                totalPromotionAmount = fillIndentInfoBean.getData().getTotalPromotionAmount();
                expressFee = fillIndentInfoBean.getData().getExpressFee();
                totalAmountPayable = fillIndentInfoBean.getData().getTotalAmountPayable();
                commodityMoney.setText(String.format(moneyText, totalProductPrice));
                backMoney.setText(String.format(moneyText, totalPromotionAmount));
                freight.setText(String.format(moneyText, expressFee));
                subtractFreight.setText(String.format(moneyText, expressFee));
                needPayMoney.setText(String.format(moneyText, totalAmountPayable));
                showOrderProducts(fillIndentInfoBean.getData().getOrderProductList());
            }

            @Override
            public void failure(int code, String msg, String data) {
                dismissEmptyProgress();
                if (!TextUtils.isEmpty(msg)) {
                    showToast(msg);
                }
            }

        });
    }

    /*
    提交订单
     */
    private void commitIndent() {
        // Only an address is required; invoice and coupon fields can be empty when submitted.
        if (TextUtils.isEmpty(addressId)) {
            showToast("请选择收货地址");
        } else {
            // The blocking progress is dismissed in each of the four callbacks below.
            showNormalProgress(this);
            if (buyNow) {
                // Sends the buy-now ids together with the coupon, address and invoice fields
                // gathered so far.
                HttpIndentHelper.getInstance().commitBuyNowOrder("FillIndentActivity", this, commitIds, couponId, couponKey, couponExtra, addressId, invoiceTypeCode, invoiceTitle, invoiceContentId, new HttpUICallback() {

                    @Override
                    public void emergency(String code, String message) {
                        dismissNormalProgress();
                        Intent intent = new Intent(FillIndentActivity.this, EmergencyActivity.class);
                        intent.putExtra("emergencyCode", code);
                        intent.putExtra("emergencyMessage", message);
                        startActivity(intent);
                    }

                    @Override
                    public void exception(String errorMessage) {
                        // Unlike the loading requests, a commit exception shows its error message
                        // to the user.
                        dismissNormalProgress();
                        showToast(errorMessage);
                    }

                    @Override
                    public void success(String response, int id) {

                        dismissNormalProgress();
                        // handleCommitResult may finish the activity; the broadcast below is still
                        // sent, even when the response parses as a failure.
                        handleCommitResult(response);
                        // Broadcasts the "OrderChangecastReceiver" action after every successful
                        // response, for any receiver registered for it.
                        Intent orderChangeIntent = new Intent("OrderChangecastReceiver");
                        sendBroadcast(orderChangeIntent);
                    }

                    @Override
                    public void failure(int code, String msg, String data) {
                        dismissNormalProgress();
                        if (!TextUtils.isEmpty(msg)) {
                            showToast(msg);
                        }
                    }

                });
            } else {
                // Same as the buy-now commit but without commitIds, so the order is built from the
                // cart.
                HttpIndentHelper.getInstance().commitCartOrder("FillIndentActivity", this, couponId, couponKey, couponExtra, addressId, invoiceTypeCode, invoiceTitle, invoiceContentId, new HttpUICallback() {

                    @Override
                    public void emergency(String code, String message) {
                        dismissNormalProgress();
                        Intent intent = new Intent(FillIndentActivity.this, EmergencyActivity.class);
                        intent.putExtra("emergencyCode", code);
                        intent.putExtra("emergencyMessage", message);
                        startActivity(intent);
                    }

                    @Override
                    public void exception(String errorMessage) {
                        dismissNormalProgress();
                        showToast(errorMessage);
                    }

                    @Override
                    public void success(String response, int id) {

                        dismissNormalProgress();
                        handleCommitResult(response);
                        Intent orderChangeIntent = new Intent("OrderChangecastReceiver");
                        sendBroadcast(orderChangeIntent);
                    }

                    @Override
                    public void failure(int code, final String msg, String data) {
                        dismissNormalProgress();
                        if (!TextUtils.isEmpty(msg)) {
                            showToast(msg);
                        }
                    }

                });
            }


        }

    }

    /*
    处理提交订单的返回结果
     */
    private void handleCommitResult(String response) {
        // A response counts as success only when its success field is the exact string "true" and
        // data is present; anything else, null included, shows the failure toast.
        CommitIndentResultBean commitIndentResultBean = new Gson().fromJson(response, CommitIndentResultBean.class);
        if (commitIndentResultBean != null && "true".equals(commitIndentResultBean.getSuccess()) && commitIndentResultBean.getData() != null) {
            Intent intent = new Intent(FillIndentActivity.this, SelectPaymentActivity.class);
            // The order id and amount payable come from the commit response, not from the totals
            // stored on this screen.
            intent.putExtra("orderId", commitIndentResultBean.getData().getOrderId());
            intent.putExtra("totalAmountPayable", commitIndentResultBean.getData().getTotalAmountPayable());
            startActivity(intent);
            // Finishing here means that pressing back on the payment screen does not return to
            // this order form.
            FillIndentActivity.this.finish();
        } else {
            showToast("提交订单失败");
        }
    }

    /*
    添加订单的商品信息
     */
    private void showOrderProducts(List<FillIndentInfoBean.DataBean.OrderProductListBean> orderProductListBeans) {
        // Clearing the old rows first keeps a reload after a coupon change from showing the
        // products twice.
        commodityListLayout.removeAllViews();
        commodityLayouts = new ArrayList<LinearLayout>();
        commodityLayouts.removeAll(commodityLayouts);
        // An empty list leaves the product area empty. Each row gets its index as its position.
        for (int i = 0; i < orderProductListBeans.size(); i++) {
            addOrderProductView(i, orderProductListBeans.get(i));
        }
    }

    /*
    动态添加购买的商品信息
     */
    private void addOrderProductView(final int position, FillIndentInfoBean.DataBean.OrderProductListBean commodity) {
        LinearLayout commodityLayout = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.order_commodity_item, null);
        ImageView commodityPicture = (ImageView) commodityLayout.findViewById(R.id.commodity_picture);
        RelativeLayout.LayoutParams pictureParams = (RelativeLayout.LayoutParams) commodityPicture.getLayoutParams();
        // The image width is 47/200 of the screen width, with integer math; for example, a 1080
        // screen gives 1080*47 = 50760, and 50760/200 = 253.
        pictureParams.width = (Constants.screenWidth * 47) / 200;
        // The height is set equal to the width, so the picture is square.
        pictureParams.height = pictureParams.width;
        commodityPicture.setLayoutParams(pictureParams);
        TextView commodityIntroduce = (TextView) commodityLayout.findViewById(R.id.commodity_introduce);
        TextView commodityPrice = (TextView) commodityLayout.findViewById(R.id.commodity_price);
        TextView commodityCount = (TextView) commodityLayout.findViewById(R.id.commodity_count);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        commodityLayout.setLayoutParams(params);
        // The tag holds the row's index in the response list.
        commodityLayout.setTag(position);

        commodityLayouts.add(commodityLayout);
        commodityListLayout.addView(commodityLayout);

        ImageLoader.getInstance().displayImage(commodity.getOrderProductDetail().getListPageImgUri(),
                commodityPicture,
                imageOptions);
        commodityIntroduce.setText(commodity.getOrderProductDetail().getProductName());
        // The payable price is shown after the currency symbol from resources, with no extra
        // formatting.
        commodityPrice.setText(getResources().getString(R.string.rmb_symbol) + commodity.getOrderProductPrice().getPayablePrice());
        // The count is shown with an x prefix; for example, a count of 3 shows as "x3".
        commodityCount.setText("x" + commodity.getCount());
    }


    @Override
    protected void onDestroy() {
        // Cancels every request started with this tag, which is the tag all the requests in this
        // class use.
        OkHttpUtils.getInstance().cancelTag("FillIndentActivity");
        super.onDestroy();
    }

}
