/*
 * Lets the user enter an amount and top up an account through Alipay. onCreate inflates the
 * layout, binds the views, sets up the title bar and attaches a watcher that trims the amount to
 * two decimals, fixes leading zeros and enables the recharge button only for non-empty text. A
 * recharge click checks the amount, then chains two server requests: the data from
 * requestPrepayRecharge is passed to rechargeByAlipay, whose data is the order string given to
 * startAlipayPay. The payment runs on a worker thread and its result comes back through payHandler
 * on the main thread, which reveals the success layout or shows a toast.
 */
package cc.galdetix.app.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cc.galdetix.app.R;
import cc.galdetix.app.beans.PrepayAccountRechargeBean;
import cc.galdetix.app.beans.RechargeByAlipayBean;
import cc.galdetix.app.common.BaseActivity;
import cc.galdetix.app.http.HttpUserHelper;
import cc.galdetix.app.http.helper.interfaces.HttpUICallback;
import cc.galdetix.app.widgets.HintDialog;
import cc.galdetix.app.widgets.datetimepicker.utils.TextUtil;

import com.alipay.sdk.app.PayTask;
import com.alipay.sdk.pay.PayResult;
import com.google.gson.Gson;

public class AccountRechargeActivity extends BaseActivity {

    private final String logTag = AccountRechargeActivity.class.getSimpleName();
    /**
     * Kept as a field because payHandler hides it once payment succeeds.
     */
    private ImageView backButton;
    /**
     * Held in a field so the dialog's own button listener can dismiss it; each failure callback
     * replaces it with a new dialog.
     */
    private HintDialog hintDialog;

    /**
     * The bound view fields are package-private so the binder can assign them directly.
     */
    @BindView(R.id.money_edit_text)
    EditText moneyEditText;
    @BindView(R.id.pay_way_icon_image_view)
    ImageView payWayIconImageView;
    @BindView(R.id.pay_way_name_text_view)
    TextView payWayNameTextView;
    @BindView(R.id.recharge_button)
    Button rechargeButton;
    @BindView(R.id.recharge_success_layout)
    RelativeLayout rechargeSuccessLayout;

    /**
     * 标题bar
     */
    private void initTitleBar() {
        // The back button and title are looked up inside the title layout, not the whole window,
        // since left_button and title_name are ids of that bar.
        RelativeLayout view = (RelativeLayout) findViewById(R.id.account_recharge_title_layout);
        backButton = (ImageView) view.findViewById(R.id.left_button);
        backButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                AccountRechargeActivity.this.finish();
            }
        });
        TextView titleTextView = (TextView) view.findViewById(R.id.title_name);
        titleTextView.setText("充值");
    }

    /**
     * A Handler made without a Looper attaches to the thread that builds it; the activity is
     * constructed on the main thread, so handleMessage can touch views even though the message is
     * sent from the payment thread.
     */
    private Handler payHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Only what == 1, the code startAlipayPay sends, is handled; any other message is
            // ignored.
            switch (msg.what) {
                case 1:
                    try {
                        String result = (String) msg.obj;
                        // The raw string returned by PayTask.pay is parsed into a PayResult and
                        // only its status string decides the outcome.
                        PayResult payResult = new PayResult(result);
                        if (payResult != null) {
                            payResult.getResult();
                            String resultStatus = payResult.getResultStatus();
                            // 判断resultStatus 为“9000”则代表支付成功
                            if (TextUtils.equals(resultStatus, "9000")) {
                                rechargeSuccessLayout.setVisibility(View.VISIBLE);
                                // Hiding the back button leaves the success layout's button as the
                                // way out of the screen.
                                backButton.setVisibility(View.GONE);
                            } else {
                                // “8000”代表支付结果确认中
                                if (TextUtils.equals(resultStatus, "8000")) {
                                    showToast("支付结果确认中");
                                } else {
                                    if (TextUtils.equals(resultStatus, "6001")) {
                                        showToast("支付未完成");
                                    } else {
                                        // 其他值判断为支付失败
                                        showToast("支付失败");
                                    }
                                }
                            }
                        }
                    } catch (Exception e) {
                        // A parsing error is only printed; the user sees no message in that case.
                        e.printStackTrace();
                    }
                    break;
            }
        }
    };

    /**
     * 开始支付宝支付
     */
    public void startAlipayPay(final String orderInfo) {
        // PayTask.pay blocks until the payment finishes, so it runs on a new thread and its result
        // is handed back to the main thread through payHandler.
        Runnable payRunnable = new Runnable() {

            @Override
            public void run() {
                // 构造PayTask 对象
                PayTask alipay = new PayTask(AccountRechargeActivity.this);
                // 调用支付接口，获取支付结果
                String result = alipay.pay(orderInfo, true);

                // what = 1 matches the single case payHandler handles; obj carries the raw result
                // string.
                Message msg = new Message();
                msg.what = 1;
                msg.obj = result;
                payHandler.sendMessage(msg);
            }
        };
        // 异步调用
        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }

    @OnClick({R.id.recharge_button, R.id.recharge_success_button})
    public void onClick(View v) {
        // One method serves both buttons; the view id picks the branch.
        switch (v.getId()) {
            case R.id.recharge_button:
                // The button is disabled while the text is empty, so this parse sees non-empty
                // text shaped by the watcher, such as "0." or "12.5". Examples: "0" is rejected as
                // not positive, "5000" passes, and "5000.01" is rejected as over the
                // single-payment limit.
                double rechargeAmount = Double.valueOf(moneyEditText.getText().toString());
                if (rechargeAmount <= 0) {
                    showToast("请输入合理金额");
                } else if (rechargeAmount > 5000) {
                    showToast("单笔最高充值5000元");
                } else {
                    // The progress is shown once for both requests; the string argument is the tag
                    // the request is filed under.
                    showBackgroundProgress(AccountRechargeActivity.this, "支付中...");
                    HttpUserHelper.getInstance().requestPrepayRecharge("AccountRechargeActivity", AccountRechargeActivity.this, rechargeAmount, new HttpUICallback() {
                        @Override
                        public void emergency(String emergencyCode, String emergencyMsg) {
                            dismissBackgroundProgress();
                            Intent intent = new Intent(AccountRechargeActivity.this, EmergencyActivity.class);
                            intent.putExtra("emergencyCode", emergencyCode);
                            intent.putExtra("emergencyMessage", emergencyMsg);
                            startActivity(intent);
                        }

                        @Override
                        public void exception(String exceptionMsg) {
                            dismissBackgroundProgress();
                            showToast(exceptionMsg);
                        }

                        @Override
                        public void failure(int httpStatusCode, String errMsg, String responseString) {
                            dismissBackgroundProgress();
                            if (!TextUtils.isEmpty(errMsg)) {
                                hintDialog = new HintDialog(AccountRechargeActivity.this, errMsg, true, "确定", null, new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        hintDialog.dismiss();
                                    }
                                }, null);
                                hintDialog.show();
                            } else {
                                showToast("支付失败");
                            }
                        }

                        @Override
                        public void success(String response, int id) {
                            // The prepay response is parsed with Gson; only when it yields
                            // non-empty data does the second request start, and otherwise nothing
                            // further happens in this callback.
                            PrepayAccountRechargeBean prepayAccountRechargeBean = new Gson().fromJson(response, PrepayAccountRechargeBean.class);
                            if (prepayAccountRechargeBean != null) {
                                if (!TextUtil.isEmpty(prepayAccountRechargeBean.getData())) {
                                    // The prepay data is the input of this second request; its
                                    // callbacks mirror the first one's handling of emergency,
                                    // exception and failure.
                                    HttpUserHelper.getInstance().rechargeByAlipay("AccountRechargeActivity", AccountRechargeActivity.this, prepayAccountRechargeBean.getData(), new HttpUICallback() {
                                        @Override
                                        public void emergency(String emergencyCode, String emergencyMsg) {
                                            dismissBackgroundProgress();
                                            Intent intent = new Intent(AccountRechargeActivity.this, EmergencyActivity.class);
                                            intent.putExtra("emergencyCode", emergencyCode);
                                            intent.putExtra("emergencyMessage", emergencyMsg);
                                            startActivity(intent);
                                        }

                                        @Override
                                        public void exception(String exceptionMsg) {
                                            dismissBackgroundProgress();
                                            showToast(exceptionMsg);
                                        }

                                        @Override
                                        public void failure(int httpStatusCode, String errMsg, String responseString) {
                                            dismissBackgroundProgress();
                                            if (!TextUtils.isEmpty(errMsg)) {
                                                hintDialog = new HintDialog(AccountRechargeActivity.this, errMsg, true, "确定", null, new View.OnClickListener() {
                                                    @Override
                                                    public void onClick(View v) {
                                                        hintDialog.dismiss();
                                                    }
                                                }, null);
                                                hintDialog.show();
                                            } else {
                                                showToast("支付失败");
                                            }
                                        }

                                        @Override
                                        public void success(String response, int id) {
                                            // Progress is dismissed before the payment screen
                                            // opens; the data field of this response is the order
                                            // string passed to the Alipay SDK.
                                            dismissBackgroundProgress();
                                            RechargeByAlipayBean rechargeByAlipayBean = new Gson().fromJson(response, RechargeByAlipayBean.class);
                                            if (rechargeByAlipayBean != null) {
                                                startAlipayPay(rechargeByAlipayBean.getData());
                                            }
                                        }
                                    });
                                }
                            }
                        }
                    });
                }
                break;
            case R.id.recharge_success_button:
                // Reachable after a successful payment, when the success layout is visible and the
                // back button is hidden.
                AccountRechargeActivity.this.finish();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before ButterKnife.bind and initTitleBar, since both look up
        // views in it.
        setContentView(R.layout.activity_account_recharge);
        ButterKnife.bind(AccountRechargeActivity.this);
        this.initTitleBar();
        // Calling setText inside onTextChanged runs this watcher again on the corrected text, so
        // each rule below also sees the text the earlier rules produced.
        moneyEditText.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (s.toString().contains(".")) {
                    // Counts the digits after the point. Example: "12.345" has length 6 and the
                    // point at index 2, so 6 - 1 - 2 = 3 > 2 and the text is cut to index 2 + 3,
                    // giving "12.34" with the cursor moved to its end.
                    if (s.length() - 1 - s.toString().indexOf(".") > 2) {
                        s = s
                                .toString()
                                .subSequence(0,
                                        s.toString().indexOf(".") + 3);
                        moneyEditText.setText(s);
                        moneyEditText.setSelection(s.length());
                    }
                }
                // substring(0) is the whole trimmed text, so this fires only when the text is a
                // lone "."; it becomes "0." with the cursor after the point at index 2.
                if (s.toString().trim().substring(0).equals(".")) {
                    s = "0" + s;
                    moneyEditText.setText(s);
                    moneyEditText.setSelection(2);
                }

                // A leading zero followed by anything but a point is reduced to "0", e.g. "05"
                // becomes "0" while "0.5" is kept.
                if (s.toString().startsWith("0")
                        && s.toString().trim().length() > 1) {
                    if (!s.toString().substring(1, 2).equals(".")) {
                        moneyEditText.setText(s.subSequence(0, 1));
                        moneyEditText.setSelection(1);
                        // The early return skips the button update in this pass; the setText above
                        // has already re-run the watcher, which updates the button for "0".
                        return;
                    }
                }

                // The recharge button is enabled exactly when the field has text, which keeps the
                // click handler from parsing an empty string.
                if (!TextUtils.isEmpty(s)) {
                    rechargeButton.setEnabled(true);
                } else {
                    rechargeButton.setEnabled(false);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

}
