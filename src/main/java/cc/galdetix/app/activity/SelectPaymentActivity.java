/*
 * Lets the user pay one order by Alipay, by WeChat Pay or from the prepaid account balance. The
 * order id and total arrive as the extras "orderId" and "totalAmountPayable". onCreate reads those
 * extras, builds the three payment rows and registers a receiver for "WXPayFinish" broadcasts.
 * onResume reloads the balance, and only that load enables the balance row. The Alipay and WeChat
 * clicks each ask the server for signed payment data for orderId and hand it to the vendor SDK;
 * Alipay's result comes back through payHandler, WeChat's through the broadcast receiver.
 */
package cc.galdetix.app.activity;

import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cc.galdetix.app.R;
import cc.galdetix.app.beans.AccountBalanceBean;
import cc.galdetix.app.beans.AliPayBean;
import cc.galdetix.app.beans.CommonDataBean;
import cc.galdetix.app.beans.WXPayBean;
import cc.galdetix.app.common.BaseActivity;
import cc.galdetix.app.http.HttpIndentHelper;
import cc.galdetix.app.http.HttpUserHelper;
import cc.galdetix.app.http.helper.interfaces.HttpUICallback;
import cc.galdetix.app.widgets.HintDialog;

import com.alipay.sdk.app.PayTask;
import com.alipay.sdk.pay.PayResult;
import com.google.gson.Gson;
import com.http.okhttp.OkHttpUtils;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

public class SelectPaymentActivity extends BaseActivity {
    /**
     * Set in onCreate to the most recently created instance; nothing in this class clears it.
     */
    public static SelectPaymentActivity instance;
    private RelativeLayout alipayLayout;
    private RelativeLayout accountPayLayout;
    private RelativeLayout wechatPayLayout;

    private TextView indentMoneyText;
    private TextView accountMoneyText;

    // 保存微信支付的信息
    private PayReq payReq;

    // 定单ID
    private String orderId = "";
    // 实际应该支付的总额
    private double totalAmount;


    // 账号余额
    private double accountBalance;
    /**
     * Kept in a field so the dialog's own button listener can dismiss it after starting password
     * creation.
     */
    private HintDialog hintDialog;

    // 调用微信支付
    private final IWXAPI wxApi = WXAPIFactory.createWXAPI(this, null);

    /**
     * Created by registerPayReceiver on first use; unregisterPayReceiver checks it for null before
     * unregistering.
     */
    private WXPayResultBroadcastReceiver payResultReceiver = null;

    /**
     * Used only by the WeChat flow, and a new one is made per click. Both the HTTP callbacks and
     * the result receiver dismiss it. The receiver checks for null since it can fire before any
     * WeChat click has created a dialog.
     */
    private ProgressDialog progressDialog = null;

    /**
     * Holds the last WeChat Pay response from the server. fillPayReq reads its data, so it must be
     * set and checked before fillPayReq runs.
     */
    private WXPayBean wxPayBean = null;

    /**
     * The back arrow finishes the page, the title is fixed text and the right-hand button is
     * hidden.
     */
    private void initTitleBar() {
        RelativeLayout titleLayout = (RelativeLayout) findViewById(R.id.select_payment_title_layout);
        ImageView leftButton = (ImageView) titleLayout.findViewById(R.id.left_button);
        leftButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        TextView titleName = (TextView) titleLayout.findViewById(R.id.title_name);
        titleName.setText("支付订单");
        ImageView rightImageView = (ImageView) titleLayout.findViewById(R.id.right_button);
        rightImageView.setVisibility(View.GONE);
    }

    /**
     * Loads the prepaid balance and shows it against totalAmount. For example, a balance of 50.00
     * against a total of 80.00 shows the amount with the insufficient-balance note in grey. Equal
     * amounts count as enough and show in black. The error callbacks do nothing, so a failed load
     * leaves the balance row disabled.
     */
    private void loadAccountBalance() {
        // The tag matches the one cancelled in onDestroy, so a pending request is dropped when the
        // page closes.
        HttpUserHelper.getInstance().loadPrepayAccountBalance("SelectPaymentActivity", this, new HttpUICallback() {
            @Override
            public void emergency(String code, String message) {

            }

            @Override
            public void success(String responseObj, int number) {
                AccountBalanceBean bean = new Gson().fromJson(responseObj, AccountBalanceBean.class);
                String priceFormat = SelectPaymentActivity.this.getResources().getString(R.string
                        .price_format_double);
                // Stored for the balance-pay click handler, which compares it with totalAmount
                // again before allowing balance payment.
                accountBalance = bean.getData();
                if (accountBalance < totalAmount) {
                    accountMoneyText.setText(String.format(priceFormat, accountBalance) + "(余额不足)");
                    accountMoneyText.setTextColor(SelectPaymentActivity.this.getResources().getColor(R.color
                            .gray999999));
                } else {
                    accountMoneyText.setText(String.format(priceFormat, accountBalance));
                    accountMoneyText.setTextColor(SelectPaymentActivity.this.getResources().getColor(R.color
                            .black333333));
                }

                // The row stays disabled from initViews until this point, so a click cannot reach
                // the balance check before accountBalance holds a loaded value.
                accountPayLayout.setEnabled(true);
            }

            @Override
            public void exception(String message) {

            }

            @Override
            public void failure(int i, String msg, String datTime) {

            }
        });
    }

    /**
     * Must run after onCreate has read totalAmount, because the order amount text is formatted
     * from it here.
     */
    private void initViews() {
        initTitleBar();
        indentMoneyText = (TextView) findViewById(R.id.indent_money_textview);
        accountMoneyText = (TextView) findViewById(R.id.account_money_text_view);

        String priceFormat = SelectPaymentActivity.this.getResources().getString(R.string.price_format_double);
        indentMoneyText.setText(String.format(priceFormat, totalAmount));

        alipayLayout = (RelativeLayout) findViewById(R.id.alipay_layout);
        accountPayLayout = (RelativeLayout) findViewById(R.id.account_pay_layout);
        // Stays disabled until loadAccountBalance succeeds.
        accountPayLayout.setEnabled(false);
        wechatPayLayout = (RelativeLayout) findViewById(R.id.wechat_pay_layout);

        // Requests a signed order string for orderId, and only a non-null parsed bean reaches
        // payWithAlipay. A failure with an empty message falls back to a generic failure toast.
        alipayLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                HttpIndentHelper.getInstance().payOrderByAlipay("SelectPaymentActivity",
                        SelectPaymentActivity.this, orderId, new HttpUICallback() {
                            @Override
                            public void emergency(String code, String message) {
                                // An emergency code from the server opens EmergencyActivity with
                                // the code and message as extras; the other two payment flows do
                                // the same.
                                Intent intent = new Intent(SelectPaymentActivity.this, EmergencyActivity
                                        .class);
                                intent.putExtra("emergencyCode", code);
                                intent.putExtra("emergencyMessage", message);
                                SelectPaymentActivity.this.startActivity(intent);
                            }

                            @Override
                            public void success(String responseObj, int number) {
                                AliPayBean bean = new Gson().fromJson(responseObj, AliPayBean.class);
                                if (bean != null) {
                                    String payInfo = bean.getData();
                                    payWithAlipay(payInfo);
                                }
                            }

                            @Override
                            public void exception(String message) {
                                showToast(message);
                            }

                            @Override
                            public void failure(int i, String msg, String datTime) {
                                if (!TextUtils.isEmpty(msg)) {
                                    showToast(msg);
                                } else {
                                    showToast("支付失败");
                                }
                            }
                        });
            }
        });

        // Shows a progress indicator, then asks the server whether the user has a payment
        // password. Every callback path dismisses the indicator.
        accountPayLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showNormalProgress(SelectPaymentActivity.this);
                HttpUserHelper.getInstance().checkPayPasswordExists("SelectPaymentActivity",
                        SelectPaymentActivity.this, new HttpUICallback() {
                            @Override
                            public void emergency(String code, String message) {
                                dismissNormalProgress();
                                Intent intent = new Intent(SelectPaymentActivity.this, EmergencyActivity
                                        .class);
                                intent.putExtra("emergencyCode", code);
                                intent.putExtra("emergencyMessage", message);
                                SelectPaymentActivity.this.startActivity(intent);
                            }

                            @Override
                            public void success(String responseObj, int number) {
                                dismissNormalProgress();
                                CommonDataBean bean = new Gson().fromJson(responseObj, CommonDataBean.class);
                                // Only the exact string "true" counts as having a password. A null
                                // bean, an empty value or any other value leads to the
                                // set-password dialog.
                                if (bean != null && !TextUtils.isEmpty(bean.getData()) && "true".equals(bean.getData())) {
                                    // Checked after the server round trip, using the balance from
                                    // the most recent loadAccountBalance.
                                    if (accountBalance < totalAmount) {
                                        SelectPaymentActivity.this.showToast("账户余额不足");
                                    } else {
                                        goToBalancePay();
                                    }
                                } else {
                                    hintDialog = new HintDialog(SelectPaymentActivity.this, "您还没有支付密码，请先设置支付密码。", false, "设置支付密码", "暂不设置", new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            Intent intent = new Intent(SelectPaymentActivity.this,
                                                    CreatePayPasswordActivity.class
                                            );
                                            intent.putExtra("isForgetPayPassword", false);
                                            // Request code 1000 is matched in onActivityResult,
                                            // which goes on to balance payment when creation
                                            // returns RESULT_OK with data.
                                            startActivityForResult(intent, 1000);

                                            hintDialog.dismiss();
                                        }
                                    }, null);
                                    hintDialog.show();
                                }
                            }

                            @Override
                            public void exception(String message) {
                                dismissNormalProgress();
                            }

                            @Override
                            public void failure(int i, String msg, String datTime) {
                                dismissNormalProgress();
                                if (!TextUtils.isEmpty(msg)) {
                                    showToast(msg);
                                }

                            }
                        });
            }
        });

        wechatPayLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Kept in the field so that both the callbacks below and the broadcast receiver
                // can dismiss it.
                progressDialog = new ProgressDialog(SelectPaymentActivity.this);
                progressDialog.setMessage("微信支付...");
                progressDialog.show();
                HttpIndentHelper.getInstance().payOrderByWxPay("SelectPaymentActivity", SelectPaymentActivity
                        .this, orderId, new HttpUICallback() {
                    @Override
                    public void emergency(String code, String message) {
                        progressDialog.dismiss();
                        Intent intent = new Intent(SelectPaymentActivity.this, EmergencyActivity.class);
                        intent.putExtra("emergencyCode", code);
                        intent.putExtra("emergencyMessage", message);
                        SelectPaymentActivity.this.startActivity(intent);
                    }

                    @Override
                    public void success(String responseObj, int number) {
                        progressDialog.dismiss();
                        try {
                            wxPayBean = new Gson().fromJson(responseObj, WXPayBean.class);
                            // A prepay id is required. Without one nothing is sent to WeChat and a
                            // failure toast is shown.
                            if (wxPayBean != null && wxPayBean.getData() != null && !TextUtils.isEmpty(wxPayBean
                                    .getData().getPrepayid())) {
                                // fillPayReq must come first, because sendWxPayRequest sends the
                                // payReq it builds.
                                fillPayReq();
                                sendWxPayRequest();
                            } else {
                                showToast("支付失败");
                            }
                        } catch (Exception e) {
                            progressDialog.dismiss();
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void exception(String message) {
                        progressDialog.dismiss();
                        showToast(message);
                    }

                    @Override
                    public void failure(int i, String msg, String datTime) {
                        progressDialog.dismiss();
                        if (!TextUtils.isEmpty(msg)) {
                            showToast(msg);
                        } else {
                            showToast("支付失败");
                        }
                    }
                });
            }
        });
    }

    /* Handler Message定义 */
    private static final int ALI_SDK_PAY_FLAG = 1;

    /**
     * Created on the main thread, so the Alipay result is handled there and its toasts and finish
     * are UI-thread calls. Only messages whose what is ALI_SDK_PAY_FLAG are handled.
     */
    private Handler payHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case ALI_SDK_PAY_FLAG: {
                    try {
                        // msg.obj is the raw result string that the worker thread in payWithAlipay
                        // got from PayTask.pay.
                        PayResult payResult = new PayResult((String) msg.obj);
                        if (payResult == null) {
                            break;
                        }
                        // 支付宝返回此次支付结果及加签
                        payResult.getResult();
                        // 状态码
                        String resultStatus = payResult.getResultStatus();
                        // 判断resultStatus 为“9000”则代表支付成功
                        if (TextUtils.equals(resultStatus, "9000")) {
                            showToast("支付成功");
                            // 支付成功区域
                            Intent intent = new Intent("OrderChangecastReceiver");
                            // Sends an intent with the action "OrderChangecastReceiver" before
                            // finishing; nothing in this class listens for it.
                            SelectPaymentActivity.this.sendBroadcast(intent);
                            SelectPaymentActivity.this.finish();
                        } else {
                            // “8000”代表支付结果还在等待确认
                            if (TextUtils.equals(resultStatus, "8000")) {
                                showToast("支付结果确认中");
                            } else if (TextUtils.equals(resultStatus, "6001")) {// 用户取消
                                showToast("取消支付");
                            } else {// 其它值判断为支付失败
                                showToast("支付失败");
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                }
            }
        }
    };

    /**
     * Passes the order id and amount this page received to YHBBlancePayActivity under the same
     * extra keys. This page stays open underneath.
     */
    private void goToBalancePay() {
        Intent intent = new Intent(SelectPaymentActivity.this, YHBBlancePayActivity.class);
        intent.putExtra("orderId", orderId);
        intent.putExtra("totalAmountPayable", totalAmount);
        startActivity(intent);
    }

    /**
     * Copies each field of the server's WeChat data into a new PayReq unchanged. The sign value
     * comes from the same response, so the other fields are passed through exactly as received.
     */
    private void fillPayReq() {
        payReq = new PayReq();
        payReq.appId = wxPayBean.getData().getAppid();
        payReq.partnerId = wxPayBean.getData().getPartnerid();
        payReq.prepayId = wxPayBean.getData().getPrepayid();
        payReq.packageValue = wxPayBean.getData().getPackageValue();
        payReq.nonceStr = wxPayBean.getData().getNoncestr();
        payReq.timeStamp = wxPayBean.getData().getTimestamp();
        payReq.sign = wxPayBean.getData().getSign();
    }

    /**
     * Registers the app id again just before sending. sendReq hands payReq to WeChat; the outcome
     * is not returned here but read from the "WXPayFinish" broadcast handled below.
     */
    private void sendWxPayRequest() {
        wxApi.registerApp("YOUR_WECHAT_APP_ID");
        wxApi.sendReq(payReq);
    }

    /**
     * 支付完成之后的通知接收
     */
    class WXPayResultBroadcastReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // A missing errorCode extra defaults to -1 and is reported as a failure, the same as
            // an explicit -1. -2 shows as cancelled, and 0 shows success and closes the page. Any
            // other code only dismisses the dialog.
            int errorCode = intent.getIntExtra("errorCode", -1);
            if (progressDialog != null) {
                progressDialog.dismiss();
            }
            switch (errorCode) {
                case -2:
                    Toast.makeText(SelectPaymentActivity.this, "支付取消", Toast.LENGTH_LONG)
                            .show();
                    break;
                case -1:
                    Toast.makeText(SelectPaymentActivity.this, "支付失败", Toast.LENGTH_LONG)
                            .show();
                    break;
                case 0:
                    Toast.makeText(SelectPaymentActivity.this, "支付成功", Toast.LENGTH_LONG)
                            .show();
                    SelectPaymentActivity.this.finish();
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * 注册广播接收。接收微信支付结果
     */
    private void registerPayReceiver() {
        if (payResultReceiver == null) {
            payResultReceiver = new WXPayResultBroadcastReceiver();
        }
        // Registered once in onCreate and paired with unregisterPayReceiver in onDestroy. The
        // action string must match the one the WeChat result is broadcast under.
        registerReceiver(payResultReceiver, new IntentFilter("WXPayFinish"));
    }

    /**
     * 注销广播。
     */
    private void unregisterPayReceiver() {
        // The null check covers a destroy that happens before registerPayReceiver has created the
        // receiver.
        if (payResultReceiver != null) {
            unregisterReceiver(payResultReceiver);
        }
    }

    /**
     * PayTask.pay blocks until the Alipay flow ends, so it runs on a new thread. The result string
     * is then posted to payHandler, which handles it on the main thread.
     */
    public void payWithAlipay(String payInfo) {
        final String orderInfo = payInfo; // 订单信息

        Runnable payRunnable = new Runnable() {

            @Override
            public void run() {
                // 构造PayTask 对象
                PayTask alipay = new PayTask(SelectPaymentActivity.this);
                // 调用支付接口，获取支付结果
                String result = alipay.pay(orderInfo, true);

                // The what value tags the message so that handleMessage takes the Alipay branch.
                Message msg = new Message();
                msg.what = ALI_SDK_PAY_FLAG;
                msg.obj = result;
                payHandler.sendMessage(msg);
            }
        };

        // 在子线程中调用
        Thread payThread = new Thread(payRunnable);
        payThread.start();

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results without data are ignored, even a RESULT_OK from password creation.
        if (data != null) {
            switch (requestCode) {
                case 1000:
                    if (resultCode == RESULT_OK) {
                        goToBalancePay();
                    }
                    break;
            }
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_payment);

        instance = this;

        // Read before initViews, which formats totalAmount. A missing amount extra gives 0, and a
        // missing order id replaces the empty default with null.
        orderId = getIntent().getStringExtra("orderId");
        totalAmount = getIntent().getDoubleExtra("totalAmountPayable", 0);
        initViews();
        wxApi.registerApp("YOUR_WECHAT_APP_ID");
        // Registered here rather than in onResume, so WeChat results still arrive while the WeChat
        // screen covers this page.
        registerPayReceiver();
    }

    @Override
    protected void onDestroy() {
        // Cancels pending requests tagged with this page's name, which is the tag passed to every
        // HTTP call above.
        OkHttpUtils.getInstance().cancelTag("SelectPaymentActivity");
        super.onDestroy();

        unregisterPayReceiver();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloading on every resume refreshes the balance when the user comes back, for example
        // from balance payment or password creation.
        loadAccountBalance();
    }
}
