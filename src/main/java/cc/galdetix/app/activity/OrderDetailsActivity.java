/*
 * Shows one member order fetched by id and lets the member act on it. onCreate reads the orderid
 * extra, binds the views, hides the scroll view and calls loadOrderDetail. Its success callback
 * parses the JSON into IndentDetailBean, reveals the content and fills the header, address,
 * invoice, price and product-row views. Which action buttons appear depends on the canDoActionList
 * from the response, kept in a field that updateActionButton searches. onClick sends
 * confirm-receipt, refund or cancel requests with orderId and finishes the screen on success.
 * Every request is tagged "OrderDetailsActivity", and onDestroy cancels that tag.
 */
package cc.galdetix.app.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cc.galdetix.app.R;
import cc.galdetix.app.beans.BuyAgainBean;
import cc.galdetix.app.beans.IndentDetailBean;
import cc.galdetix.app.common.BaseActivity;
import cc.galdetix.app.config.Constants;
import cc.galdetix.app.http.HttpIndentHelper;
import cc.galdetix.app.http.helper.interfaces.HttpUICallback;
import cc.galdetix.app.utils.ImageLoaderHelper;
import cc.galdetix.app.utils.QiYuHelper;
import cc.galdetix.app.widgets.TextDialog;

import com.google.gson.Gson;
import com.http.okhttp.OkHttpUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 我的订单，订单详细页面
 **/
public class OrderDetailsActivity extends BaseActivity {
    @BindView(R.id.scrollView)
    ScrollView scrollView;
    // 头部信息
    @BindView(R.id.ordernumber)
    TextView ordernumber;// 订单号
    @BindView(R.id.ordertime)
    TextView ordertime;// 订单时间
    @BindView(R.id.order_style)
    TextView orderStyle;// 订单类型
    @BindView(R.id.orderdetails_user_name)
    TextView orderdetailsUserName;// 用户名
    @BindView(R.id.orderdetails_user_phone_number)
    TextView orderdetailsUserPhoneNumber;// 购货人电话
    @BindView(R.id.orderdetails_user_address)
    TextView orderdetailsUserAddress; // 用户地址

    @BindView(R.id.invoice_title_tv)
    TextView invoiceTitleTv; // 发票抬头

    @BindView(R.id.invoice_content_tv)
    TextView invoiceContentTv; // 发票内容

    @BindView(R.id.order_details_commodity_money_textview)
    TextView orderDetailsCommodityMoneyTextview;//商品总价金额
    @BindView(R.id.order_details_freight_textview)
    TextView orderDetailsFreightTextview; // 运费金额
    @BindView(R.id.order_details_subtract_freight_textview)
    TextView orderDetailsSubtractFreightTextview;//减运费金额
    @BindView(R.id.order_details_action_money_textview)
    TextView orderDetailsActionMoneyTextview;//优惠金额
    @BindView(R.id.orderpay_money)
    TextView orderpayMoney;//实付金额

    @BindView(R.id.promotion_rule_link_layout)
    LinearLayout promotionRuleLinkLayout; // 优惠规则 提示跳转布局

    @BindView(R.id.order_details_ordermessage_layout)
    LinearLayout orderDetailsOrdermessageLayout; // 动态添加商品列表
    /**
     * Label beside invoiceTitleTv; hidden together with it when the invoice title is null.
     */
    @BindView(R.id.taitou)
    TextView taitou; // 发票抬头

    /**
     * Label beside invoiceContentTv; hidden together with it when the invoice content name is
     * null.
     */
    @BindView(R.id.fapiao_neirong)
    TextView fapiaoNeirong;//发票内容

    @BindView(R.id.invioce_layout)
    LinearLayout invoiceLayout; // 发票相关布局
    /**
     * Header above the product rows; hidden when the order has no products.
     */
    @BindView(R.id.order_details_ordermessage_toplayout)
    LinearLayout orderDetailsOrdermessageToplayout;
    @BindView(R.id.paynow_money)
    TextView paynowMoney;//立即付款


    /**
     * Visible only when the response's action list contains MEMBER_FINISH_ORDER.
     */
    @BindView(R.id.takeover_ok)
    TextView takeoverOk;// 确定收货
    @BindView(R.id.refund)
    TextView refund;// 申请退款
    @BindView(R.id.canner_order)
    TextView cannerOrder; // 关闭订单
    @BindView(R.id.see_logistics)
    TextView seeLogistics;//查看物流信息
    /**
     * Visible only when opened with isHomeCome; its listener is attached after the detail loads.
     */
    @BindView(R.id.once_buy_bt)
    TextView onceBuyBt;
    @BindView(R.id.orderdetails_commerical_name)
    TextView orderdetailsCommericalName; // 电商名字
    /**
     * Click opens customer service through onClick.
     */
    @BindView(R.id.context_kefu)
    TextView contextKefu;

    /**
     * Both dialogs are kept in fields so their confirm listeners can dismiss the dialog they
     * belong to.
     */
    private TextDialog cancelDialog = null; // 取消订单dialog
    private TextDialog refundDialog = null; // 申请退款dialog
    /**
     * Built once in onCreate with the default picture resource and reused for every product image.
     */
    private DisplayImageOptions imageOptions;
    /**
     * True only when the launching intent carried isHomeCome as true; decides whether the
     * buy-again button appears.
     */
    private boolean isFromHome = false;
    /**
     * Taken from the orderid extra and passed unchanged to the load and to every order action;
     * null if the extra was absent.
     */
    private String orderId; // 订单详情的id
    /**
     * Set only when the response carries a serial number; otherwise it stays null.
     */
    private String orderSerialNo; // 订单流水号
    /**
     * Starts empty so updateActionButton can loop safely before any response; it is replaced only
     * by a non-empty list from the server.
     */
    private List<IndentDetailBean.DataBean.CanDoActionListBean> canDoActionList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_details);
        // Must follow setContentView so the binder can find the layout's views; every @BindView
        // field is null before this call.
        ButterKnife.bind(this);

        imageOptions = ImageLoaderHelper.getDisplayImageOptions(R.drawable.yhb_default_pic);
        Intent intent = getIntent();
        orderId = intent.getStringExtra("orderid");


        // When the key is missing, isFromHome keeps its initial false.
        if (intent.hasExtra("isHomeCome")) {
            isFromHome = getIntent().getBooleanExtra("isHomeCome", false);
        }
        initTitleBar();
        // Hides the content before the request starts, so only the progress shows until success
        // fills the views.
        setupViews();

        // Issued last, after the title bar and views are ready, because the callbacks write to
        // those views.
        loadOrderDetail(orderId);

    }

    private void setupViews() {
        // Only the success callback of loadOrderDetail makes it visible again.
        scrollView.setVisibility(View.GONE);
        setListeners();
    }

    private void setListeners() {
        // 优惠规则点击事件
        promotionRuleLinkLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the promotion rules page in WebViewActivity; the type value 1005 is passed
                // through for that activity to read.
                Intent intent = new Intent(OrderDetailsActivity.this, WebViewActivity.class);
                intent.putExtra("type", 1005);
                intent.putExtra("url", Constants.ConfigInfo.PROMOTION_RULE_URL);
                startActivity(intent);
            }
        });
    }

    /**
     * @param actionId 操作 id
     * @param tv       按钮
     * @return 是否进行了赋值
     * @描述： 设置按钮的名字
     */
    private boolean updateActionButton(String actionId, TextView tv) {
        // Linear search of canDoActionList for the first entry whose actionId equals the argument.
        // When one is found it returns true and, if that entry's name is non-empty, replaces the
        // button label with it; otherwise the layout's label stays. Example: a list holding one
        // MEMBER_PAY_ORDER entry named "Pay" gives true and sets "Pay" for MEMBER_PAY_ORDER, but
        // false for MEMBER_CANCEL_ORDER. Entries with a null actionId never match, because equals
        // is called on the argument.
        boolean flag = false;
        for (int i = 0; i < canDoActionList.size(); i++) {
            if (actionId.equals(canDoActionList.get(i).getActionId())) {
                flag = true;
                if (!TextUtils.isEmpty(canDoActionList.get(i).getActionName()))
                    tv.setText(canDoActionList.get(i).getActionName());
                break;
            }
        }
        return flag;
    }

    private void initTitleBar() {
        // The title bar is an included layout, so its back button and title are looked up inside
        // it instead of being bound by ButterKnife.
        RelativeLayout layout = (RelativeLayout) findViewById(R.id.order_details_title_layout);
        ImageView back = (ImageView) layout.findViewById(R.id.left_button);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        TextView title = (TextView) layout.findViewById(R.id.title_name);
        title.setText("订单详细");
    }

    // 加载订单详情
    public void loadOrderDetail(String orderid) {

        // The progress covers the screen until one of the four callbacks below dismisses it.
        showEmptyProgress(this);

        // The first argument is the request tag that onDestroy cancels; the request uses the
        // orderid parameter, which onCreate fills from the field.
        HttpIndentHelper.getInstance().loadMemberOrderDetail("OrderDetailsActivity", this, orderid, new HttpUICallback() {
            @Override
            public void emergency(String errorCode, String errorMessage) {
                dismissEmptyProgress();
                // An emergency response skips normal handling: the code and message are forwarded
                // to EmergencyActivity, and this screen stays open underneath with its content
                // still hidden.
                Intent intent = new Intent(OrderDetailsActivity.this, EmergencyActivity.class);
                intent.putExtra("emergencyCode", errorCode);
                intent.putExtra("emergencyMessage", errorMessage);
                startActivity(intent);
            }

            @Override
            public void success(String results, int requestCode) {
                // The content is shown and the progress dismissed before parsing, so a response
                // with no data returns below with the layout's default texts visible.
                scrollView.setVisibility(View.VISIBLE);
                dismissEmptyProgress();

                Gson gson = new Gson();
                // 获取返回回来的josn
                final IndentDetailBean detail = gson.fromJson(results, IndentDetailBean.class);

                // 价格格式
                String priceFormat = getResources().getString(R.string.price_format_double);
                if (detail == null || detail.getData() == null)
                    return;

                // Buy-again appears only when the screen was opened with isHomeCome; its request
                // uses the order id from the response rather than the orderId field.
                if (isFromHome) {
                    onceBuyBt.setVisibility(View.VISIBLE);
                    // 再来一单的点击事件
                    onceBuyBt.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            HttpIndentHelper.getInstance().loadBuyAgainOrderInfo("OrderDetailsActivity", OrderDetailsActivity.this, detail.getData().getOrderId(), new HttpUICallback() {
                                @Override
                                public void success(String results, int requestCode) {
                                    Gson gson = new Gson();
                                    BuyAgainBean bean = gson.fromJson(results, BuyAgainBean.class);
                                    if (bean == null || bean.getData() == null) {
                                        return;
                                    }

                                    // Each returned product becomes an object {productId,
                                    // productCount}; e.g. two products give a two-element array
                                    // whose string is sent as commitIDS with isFromBuyNow set. An
                                    // empty product list starts nothing.
                                    if (bean.getData().size() > 0) {
                                        JSONArray jsonArray = new JSONArray();
                                        for (int i = 0; i < bean.getData().size(); i++) {
                                            JSONObject jsonObject = new JSONObject();
                                            try {
                                                jsonObject.put("productId", bean.getData().get(i).getProductId());
                                                jsonObject.put("productCount", bean.getData().get(i).getProductCount());
                                                jsonArray.put(jsonObject);
                                            } catch (JSONException e) {
                                                e.printStackTrace();
                                            }
                                        }
                                        String commitIds = jsonArray.toString();
                                        Intent intent = new Intent(OrderDetailsActivity.this, FillIndentActivity.class);
                                        intent.putExtra("isFromBuyNow", true);
                                        intent.putExtra("commitIDS", commitIds);
                                        startActivity(intent);
                                    }
                                }

                                @Override
                                public void exception(String exceptionMessage) {

                                }

                                @Override
                                public void failure(int responseCode, String responseMsg, String errorMsg) {

                                }

                                @Override
                                public void emergency(String errorCode, String errorMessage) {

                                }
                            });
                        }
                    });
                } else {
                    onceBuyBt.setVisibility(View.GONE);
                }

                // 更新CandoActionList
                if (detail.getData().getCanDoActionList() != null && detail.getData().getCanDoActionList().size() > 0) {
                    canDoActionList = detail.getData().getCanDoActionList();
                    // 立即支付按钮的点击事件
                    paynowMoney.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Passes the order's id and payable amount to the payment screen and
                            // closes this one, so going back from payment does not return here.
                            Intent intent = new Intent(OrderDetailsActivity.this, SelectPaymentActivity.class);
                            intent.putExtra("orderId", detail.getData().getOrderId());
                            intent.putExtra("totalAmountPayable", detail.getData().getTotalAmountPayable());
                            startActivity(intent);
                            finish();
                        }
                    });
                }

                if (canDoActionList != null && canDoActionList.size() > 0) {
                    // Each button shows only if its action id is in the list; e.g. a list with
                    // MEMBER_PAY_ORDER and MEMBER_CANCEL_ORDER shows pay and cancel and hides
                    // refund and confirm-receipt. These ids must match the server's strings
                    // exactly.
                    paynowMoney.setVisibility(updateActionButton("MEMBER_PAY_ORDER", paynowMoney) ? View.VISIBLE : View.GONE);
                    refund.setVisibility(updateActionButton("MEMBER_REFOUND_ORDER", refund) ? View.VISIBLE : View.GONE);
                    takeoverOk.setVisibility(updateActionButton("MEMBER_FINISH_ORDER", takeoverOk) ? View.VISIBLE : View.GONE);
                    cannerOrder.setVisibility(updateActionButton("MEMBER_CANCEL_ORDER", cannerOrder) ? View.VISIBLE : View.GONE);
                } else {
                    // With no actions, all four buttons are hidden.
                    paynowMoney.setVisibility(View.GONE);
                    refund.setVisibility(View.GONE);
                    takeoverOk.setVisibility(View.GONE);
                    cannerOrder.setVisibility(View.GONE);
                }

                // 物流信息
                if (detail.getData().getStateId() != null) {
                    if (!detail.getData().getStateId().equals("WAITTING_PAY") && !detail.getData().getStateId().equals("CANCELED")) {
                        seeLogistics.setVisibility(View.VISIBLE);
                        // 查看物流信息点击事件
                        seeLogistics.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Intent intent = new Intent(OrderDetailsActivity.this, LogisticsMessageActivity.class);
                                intent.putExtra("orderid", detail.getData().getOrderId());
                                startActivity(intent);
                            }
                        });
                    } else {
                        seeLogistics.setVisibility(View.GONE);
                    }
                }


                // 获取订单号
                if (detail.getData().getOrderSerialNo() != null) {
                    orderSerialNo = detail.getData().getOrderSerialNo();
                    ordernumber.setText(orderSerialNo);
                }


                // 获取订单时间
                if (detail.getData().getCreatedStamp() != null)
                    ordertime.setText(detail.getData().getCreatedStamp());


                // 获取订单类型
                if (detail.getData().getStateName() != null)
                    orderStyle.setText(detail.getData().getStateName());


                // Company, receiver and mobile are each shown only when non-null; the address
                // block is skipped entirely when the order has no address.
                if (detail.getData().getOrderAddress() != null) {
                    // 获取公司名字
                    if (detail.getData().getOrderAddress().getCompanyName() != null)
                        orderdetailsCommericalName.setText(detail.getData().getOrderAddress().getCompanyName());
                    // 收货人姓名
                    if (detail.getData().getOrderAddress().getReceiver() != null)
                        orderdetailsUserName.setText(detail.getData().getOrderAddress().getReceiver());

                    // 收货人手机号
                    if (detail.getData().getOrderAddress().getMobile() != null)
                        orderdetailsUserPhoneNumber.setText(detail.getData().getOrderAddress().getMobile());

                    if (detail.getData().getOrderAddress() != null && detail.getData().getOrderAddress().getProvince() != null
                            || detail.getData().getOrderAddress().getCity() != null || detail.getData().getOrderAddress().getDistrict() != null
                            || detail.getData().getOrderAddress().getDetailAddress() != null) {
                        // Joins province, city, district and detail address with no separator;
                        // e.g. parts A, B, C and D show as ABCD.
                        orderdetailsUserAddress.setText(detail.getData().getOrderAddress().getProvince() + detail.getData().getOrderAddress().getCity() +
                                detail.getData().getOrderAddress().getDistrict() + detail.getData().getOrderAddress().getDetailAddress());
                    }
                }


                // 发票信息
                if (detail.getData().getOrderInvoice() != null) {
                    // The invoice section is shown first and hidden again below only when both
                    // title and content are null; a single missing part hides just its own label
                    // and value.
                    invoiceLayout.setVisibility(View.VISIBLE);
                    // 发票内容
                    if (detail.getData().getOrderInvoice().getInvoiceContentName() != null)
                        invoiceContentTv.setText(detail.getData().getOrderInvoice().getInvoiceContentName());
                    else {
                        fapiaoNeirong.setVisibility(View.GONE);
                        invoiceContentTv.setVisibility(View.GONE);
                    }

                    // 发票抬头
                    if (detail.getData().getOrderInvoice().getInvoiceTitle() != null)
                        invoiceTitleTv.setText(detail.getData().getOrderInvoice().getInvoiceTitle());
                    else {
                        invoiceTitleTv.setVisibility(View.GONE);
                        taitou.setVisibility(View.GONE);
                    }


                    if(detail.getData().getOrderInvoice().getInvoiceContentName() == null && detail.getData().getOrderInvoice().getInvoiceTitle() == null){
                        invoiceLayout.setVisibility(View.GONE);
                    }

                } else {
                    invoiceLayout.setVisibility(View.GONE);
                }


                // Every amount goes through the price_format_double string, so each getter must
                // return a value that format accepts, or String.format throws at runtime.
                orderDetailsCommodityMoneyTextview.setText(String.format(priceFormat, detail.getData().getTotalProductPrice()));
                orderDetailsFreightTextview.setText(String.format(priceFormat, detail.getData().getExpressFee()));
                orderDetailsSubtractFreightTextview.setText(String.format(priceFormat, detail.getData().getExpressFee()));
                orderDetailsActionMoneyTextview.setText(String.format(priceFormat, detail.getData().getTotalPromotionAmount()));
                orderpayMoney.setText(String.format(priceFormat, detail.getData().getTotalAmountPayable()));

                ImageView picture;
                TextView introduce, price, count, commoditytype;

                // With no products the product header is hidden; otherwise one
                // order_commodity_item row is inflated for each product and appended.
                if (detail.getData().getOrderProductList() != null && detail.getData().getOrderProductList().size() > 0) {
                    if (detail.getData().getOrderProductList() != null) {
                        for (int j = 0; j < detail.getData().getOrderProductList().size(); j++) {
                            final LinearLayout itemView = (LinearLayout) LayoutInflater.from(OrderDetailsActivity.this).inflate(R.layout.order_commodity_item, null);
                            // The row's index is stored as its tag so the click listener can find
                            // out which product the row stands for.
                            itemView.setTag(j);

                            picture = (ImageView) itemView.findViewById(R.id.commodity_picture);// 图片
                            introduce = (TextView) itemView.findViewById(R.id.commodity_introduce); // 商品介绍
                            price = (TextView) itemView.findViewById(R.id.commodity_price); // 商品价格
                            count = (TextView) itemView.findViewById(R.id.commodity_count); // 购买数量
                            commoditytype = (TextView) itemView.findViewById(R.id.commodity_type); // 商品型号

                            // The row was inflated without a parent, which drops its root layout
                            // params, so they are set here explicitly.
                            itemView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));

                            itemView.setTag(j); // 标签给一个变量
                            price.setText(String.format(priceFormat, detail.getData().getOrderProductList().get(j).getOrderProductPrice().getPayablePrice()));
                            introduce.setText(detail.getData().getOrderProductList().get(j).getOrderProductDetail().getProductName());
                            // Feature names are joined with commas and no trailing comma, e.g.
                            // items X, Y and Z give "X,Y,Z"; with no features the type text is
                            // left unchanged.
                            if (detail.getData().getOrderProductList().get(j) != null && detail.getData().getOrderProductList().get(j).getOrderProductFeatureList() != null && detail.getData().getOrderProductList().get(j).getOrderProductFeatureList().size() > 0) {
                                int size = detail.getData().getOrderProductList().get(j).getOrderProductFeatureList().size();
                                String featureNames = "";
                                for (int i = 0; i < size; i++) {
                                    featureNames = featureNames + detail.getData().getOrderProductList().get(j).getOrderProductFeatureList().get(i).getItemName();
                                    if (i != size - 1) {
                                        featureNames = featureNames + ",";
                                    }
                                }
                                commoditytype.setText(featureNames);

                            }

                            // The count is shown after an x, e.g. 3 becomes x3.
                            count.setText("x" + detail.getData().getOrderProductList().get(j).getCount());

                            //单条条目的点击事件
                            itemView.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    Intent intent = new Intent(OrderDetailsActivity.this, CommodityActivity.class);
                                    // Reads the index back from the row's tag instead of using the
                                    // loop counter, so each row opens its own product id.
                                    intent.putExtra("productid", detail.getData().getOrderProductList().get(Integer.valueOf(itemView.getTag().toString())).getProductId());//商品ID
                                    startActivity(intent);

                                }
                            });

                            // The image loads asynchronously into picture with the shared
                            // imageOptions.
                            ImageLoader.getInstance().displayImage(detail.getData().getOrderProductList().get(j).getOrderProductDetail().getListPageImgUri(), picture, imageOptions);
                            // Rows are appended to whatever the container already holds; nothing
                            // here clears it first.
                            orderDetailsOrdermessageLayout.addView(itemView);// 添加商品列表
                        }
                    }
                } else {
                    orderDetailsOrdermessageToplayout.setVisibility(View.GONE);
                }


            }

            @Override
            public void failure(int responseCode, String responseMsg, String errorMsg) {
                // On failure the content stays hidden; the server message is toasted only when it
                // is non-empty.
                dismissEmptyProgress();
                if (!TextUtils.isEmpty(responseMsg)) {
                    showToast(responseMsg);
                }
            }

            @Override
            public void exception(String exceptionMessage) {
                // On an exception the progress is removed and nothing else is shown.
                dismissEmptyProgress();
            }
        });
    }

    // 监听
    @OnClick({R.id.takeover_ok, R.id.refund, R.id.canner_order, R.id.context_kefu})
    public void onClick(View view) {
        // Handles the four views that the binder gave listeners; each order action sends orderId,
        // and on success shows a toast and finishes this screen.
        switch (view.getId()) {
            //确定收货
            case R.id.takeover_ok:
                // Confirm-receipt starts at once with no dialog, unlike refund and cancel.
                showNormalProgress(this);
                HttpIndentHelper.getInstance().finishMemberOrder("OrderDetailsActivity", this, orderId, new HttpUICallback() {
                    @Override
                    public void emergency(String errorCode, String errorMessage) {
                        dismissNormalProgress();
                        Intent intent = new Intent(OrderDetailsActivity.this, EmergencyActivity.class);
                        intent.putExtra("emergencyCode", errorCode);
                        intent.putExtra("emergencyMessage", errorMessage);
                        startActivity(intent);
                    }

                    @Override
                    public void success(String results, int requestCode) {
                        dismissNormalProgress();
                        Toast.makeText(OrderDetailsActivity.this, "确认收货成功", Toast.LENGTH_SHORT).show();
                        finish();
                    }

                    @Override
                    public void failure(int responseCode, String responseMsg, String errorMsg) {
                        dismissNormalProgress();
                        if (!TextUtils.isEmpty(responseMsg)) {
                            showToast(responseMsg);
                        }
                    }

                    @Override
                    public void exception(String exceptionMessage) {
                        dismissNormalProgress();
                        Toast.makeText(OrderDetailsActivity.this, exceptionMessage, Toast.LENGTH_SHORT).show();
                    }
                });

                break;
            //申请退款
            case R.id.refund:
                // Refund asks for confirmation first, and the request starts only from the
                // dialog's confirm listener; a new dialog is created on each click and kept in
                // refundDialog so that listener can dismiss it.
                refundDialog = new TextDialog(this, R.style.CustomDialog, "退款", "确定要退款吗？",
                        getResources().getString(R.string.confirm), getResources().getString(R.string.cancel_button_text), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        showNormalProgress(OrderDetailsActivity.this);
                        HttpIndentHelper.getInstance().refundMemberOrder("OrderDetailsActivity", OrderDetailsActivity.this, orderId, new HttpUICallback() {
                            @Override
                            public void emergency(String errorCode, String errorMessage) {
                                dismissNormalProgress();
                                Intent intent = new Intent(OrderDetailsActivity.this, EmergencyActivity.class);
                                intent.putExtra("emergencyCode", errorCode);
                                intent.putExtra("emergencyMessage", errorMessage);
                                startActivity(intent);
                            }

                            @Override
                            public void success(String results, int requestCode) {
                                dismissNormalProgress();
                                Toast.makeText(OrderDetailsActivity.this, "申请退款成功", Toast.LENGTH_SHORT).show();
                                finish();
                            }

                            @Override
                            public void failure(int responseCode, String responseMsg, String errorMsg) {
                                dismissNormalProgress();
                                if (!TextUtils.isEmpty(responseMsg)) {
                                    showToast(responseMsg);
                                }
                            }

                            @Override
                            public void exception(String exceptionMessage) {
                                dismissNormalProgress();
                                Toast.makeText(OrderDetailsActivity.this, exceptionMessage, Toast.LENGTH_SHORT).show();
                            }
                        });
                        // Dismissed right after the request is sent; the normal progress stays
                        // until one of the callbacks removes it.
                        refundDialog.dismiss();
                    }
                }, null);
                refundDialog.show();

                break;
            //取消订单
            case R.id.canner_order:
                // Cancel uses the same confirm-then-request flow as refund, with the dialog kept
                // in cancelDialog.
                cancelDialog = new TextDialog(this, R.style.CustomDialog, "取消订单", "确定要取消该订单吗？", getResources().getString(R.string.confirm),
                        getResources().getString(R.string.cancel_button_text), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        showNormalProgress(OrderDetailsActivity.this);
                        HttpIndentHelper.getInstance().cancelMemberOrder("OrderDetailsActivity", OrderDetailsActivity.this, orderId, new HttpUICallback() {
                            @Override
                            public void emergency(String errorCode, String errorMessage) {
                                dismissNormalProgress();
                                Intent intent = new Intent(OrderDetailsActivity.this, EmergencyActivity.class);
                                intent.putExtra("emergencyCode", errorCode);
                                intent.putExtra("emergencyMessage", errorMessage);
                                startActivity(intent);
                            }

                            @Override
                            public void success(String results, int requestCode) {
                                dismissNormalProgress();
                                Toast.makeText(OrderDetailsActivity.this, "取消订单成功", Toast.LENGTH_SHORT).show();
                                finish();
                            }

                            @Override
                            public void failure(int responseCode, String responseMsg, String errorMsg) {
                                dismissNormalProgress();
                                if (!TextUtils.isEmpty(responseMsg)) {
                                    showToast(responseMsg);
                                }
                            }

                            @Override
                            public void exception(String exceptionMessage) {
                                dismissNormalProgress();
                                Toast.makeText(OrderDetailsActivity.this, exceptionMessage, Toast.LENGTH_SHORT).show();
                            }
                        });
                        cancelDialog.dismiss();
                    }
                }, null);
                cancelDialog.show();
                break;

            case R.id.context_kefu:
                // Opens the customer-service session through QiYuHelper, passing this screen's
                // class name and two labels.
                QiYuHelper.openService(this, "cc.galdetix.app.activity.OrderDetailsActivity", "订单详细", "联系客服");
                break;

        }
    }

    @Override
    protected void onDestroy() {
        // Cancels the requests registered under the tag that every HttpIndentHelper call in this
        // activity passes, before the activity is torn down.
        OkHttpUtils.getInstance().cancelTag("OrderDetailsActivity");
        super.onDestroy();
    }
}
