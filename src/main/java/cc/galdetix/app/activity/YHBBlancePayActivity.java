/*
 * Pays an order from the member's balance after the user enters a password in a grid view.
 * onCreate reads the order id and amount from the intent, shows the formatted amount and wires the
 * views. The pay button is enabled only when the password is complete. It sends the password
 * through HttpIndentHelper, and the callback shows either a failure dialog or the success layout.
 * The success button closes this screen and the payment selection screen, then broadcasts an order
 * change.
 */
package cc.galdetix.app.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cc.galdetix.app.R;
import cc.galdetix.app.common.BaseActivity;
import cc.galdetix.app.http.HttpIndentHelper;
import cc.galdetix.app.http.helper.interfaces.HttpUICallback;
import cc.galdetix.app.utils.UIHelper;
import cc.galdetix.app.widgets.HintDialog;

import com.jungly.gridpasswordview.GridPasswordView;

public class YHBBlancePayActivity extends BaseActivity {
    /**
     * Passed to HttpIndentHelper as the request tag.
     */
    private final String tag = "YHBBlancePayActivity";

    @BindView(R.id.pay_money)
    TextView payMoneyTextView;//价格
    @BindView(R.id.sure_pay)
    Button payButton;//确认支付
    @BindView(R.id.pay_success_layout)
    RelativeLayout paySuccessLayout;//支付成功

    private String orderId;//订单id
    /**
     * Read from the "totalAmountPayable" extra and shown only; it is not sent with the payment
     * request.
     */
    private double totalAmount;//总金额
    private GridPasswordView passwordView;//输入密码
    private HintDialog hintDialog;
    private ImageView backImageView;

    private void initViews() {
        passwordView = (GridPasswordView) findViewById(R.id.pswView);
        passwordView.setOnPasswordChangedListener(new GridPasswordView.OnPasswordChangedListener() {
            @Override
            public void onTextChanged(String psw) {
                // The pay button is disabled from onTextChanged and enabled from onInputFinish.
                payButton.setEnabled(false);
            }
            @Override
            public void onInputFinish(String psw) {
                // Entry is complete here, so the pay button can be tapped and the keyboard is
                // hidden.
                payButton.setEnabled(true);
                UIHelper.hideKeyboard(passwordView);
            }
        });


        RelativeLayout layout = (RelativeLayout) findViewById(R.id.yhb_blancepay_title_layout);
        backImageView = (ImageView) layout.findViewById(R.id.left_button);
        backImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        TextView textView = (TextView) layout.findViewById(R.id.title_name);
        // Sets the title text; the back button just finishes the screen.
        textView.setText("\u4f59\u989d\u652f\u4ed8");
    }

    private void pay(String password) {
        // Every callback dismisses this progress dialog.
        showNormalProgress(this);
        // The request carries only the order id and the entered password.
        HttpIndentHelper.getInstance().payByMemberBalance(tag, this, orderId, password, new HttpUICallback() {
            @Override
            public void emergency(String code, String value) {
                dismissNormalProgress();
                // The emergency path opens EmergencyActivity and leaves this screen as it is.
                Intent intent = new Intent(YHBBlancePayActivity.this, EmergencyActivity.class);
                intent.putExtra("emergencyCode", code);
                intent.putExtra("emergencyMessage", value);
                startActivity(intent);
            }

            @Override
            public void exception(String error) {
                // An exception only closes the progress dialog and shows nothing to the user.
                dismissNormalProgress();
            }

            @Override
            public void failure(int errorCode, String failureMessage, String detail) {
                dismissNormalProgress();
                hintDialog = new HintDialog(YHBBlancePayActivity.this, failureMessage, true,
                        "\u786e\u5b9a",
                        null,
                        new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // Confirming the failure dialog clears the entered password so the
                                // user can type it again.
                                passwordView.clearPassword();
                                hintDialog.dismiss();
                            }
                        },
                        null);
                hintDialog.show();
            }

            @Override
            public void success(String url, int successCode) {
                dismissNormalProgress();
                // After success the back button is hidden, which leaves the success button as the
                // way out.
                backImageView.setVisibility(View.GONE);
                paySuccessLayout.setVisibility(View.VISIBLE);
            }
        });
    }

    /**
     * 点击事件
     */
    @OnClick({R.id.sure_pay, R.id.pay_success_button})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.sure_pay:
                // Sends whatever password the grid holds at the time of the tap.
                pay(passwordView.getPassWord());
                break;
            case R.id.pay_success_button:
                // Closes the payment selection screen through its static instance and clears that
                // reference, so it is not finished twice.
                if (SelectPaymentActivity.instance != null) {
                    SelectPaymentActivity.instance.finish();
                    SelectPaymentActivity.instance = null;
                }
                finish();
                //发送订单变化广播
                sendBroadcast(new Intent("OrderChangecastReceiver"));
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.yhb_activity_blancepay);
        // Binding must come before initViews and the setText below, since both use fields that
        // ButterKnife fills.
        ButterKnife.bind(this);

        initViews();
        orderId = getIntent().getStringExtra("orderId");
        // The amount falls back to 0 when the extra is missing.
        totalAmount = getIntent().getDoubleExtra("totalAmountPayable", 0);
        String moneyFormat = getResources().getString(R.string.price_format_double);
        // The amount is shown through the price_format_double resource, so its format controls the
        // number of decimals.
        payMoneyTextView.setText(String.format(moneyFormat, totalAmount));
    }
}
