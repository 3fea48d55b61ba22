/*
 * Runs a two-step flow that binds or changes the account's phone number. In step 1 an SMS code is
 * requested for the current number and verified by the server. On success showStep2 swaps layouts
 * and sets currentStep to 2. In step 2 a code is sent to the typed new number, together with the
 * step 1 code, and code plus number are then submitted to save the binding. currentStep decides
 * which captcha button the countdown updates and what the bottom button does, and a worker thread
 * and a main-thread Handler share countdownSeconds and countingDown. Every request is tagged
 * "BindPhoneActivity" so onDestroy can cancel them.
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
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cc.galdetix.app.R;
import cc.galdetix.app.common.BaseActivity;
import cc.galdetix.app.http.HttpUserHelper;
import cc.galdetix.app.http.helper.interfaces.HttpUICallback;
import cc.galdetix.app.utils.NumberUtils;
import cc.galdetix.app.widgets.datetimepicker.utils.TextUtil;

import com.http.okhttp.OkHttpUtils;

/**
 * 绑定手机
 */
public class BindPhoneActivity extends BaseActivity {
    @BindView(R.id.step1_label_textview)
    TextView step1LabelTextview;
    @BindView(R.id.step1_name_textview)
    TextView step1NameTextview;
    @BindView(R.id.step2_label_textview)
    TextView step2LabelTextview;
    @BindView(R.id.step2_name_textview)
    TextView step2NameTextview;
    @BindView(R.id.vertified_phonenumber_textview)
    TextView vertifiedPhonenumberTextview;
    @BindView(R.id.step1_captcha_code_edittext)
    EditText step1CaptchaCodeEdittext;
    @BindView(R.id.step1_get_captcha_button)
    Button step1GetCaptchaButton;
    @BindView(R.id.step1_layout)
    LinearLayout step1Layout;
    @BindView(R.id.step2_phone_number_edittext)
    EditText step2PhoneNumberEdittext;
    @BindView(R.id.step2_get_captcha_button)
    Button step2GetCaptchaButton;
    @BindView(R.id.step2_captcha_code_edittext)
    EditText step2CaptchaCodeEdittext;
    @BindView(R.id.step2_layout)
    LinearLayout step2Layout;
    @BindView(R.id.bottom_button)
    Button bottomButton;

    /**
     * Background thread that ticks the resend countdown; it is null when no countdown is running.
     */
    private Thread countdownThread;
    /**
     * Current number from the "mobile" intent extra; getStringExtra returns null when the extra is
     * absent.
     */
    private String mobile = "";
    /**
     * Step 1 code, saved when the bottom button is pressed in step 1 and sent again with the step
     * 2 captcha request.
     */
    private String captchaCode;
    /**
     * Seconds left before a new code may be requested; the worker decrements it and the handler
     * resets it to 60.
     */
    private int countdownSeconds = 60;
    /**
     * Loop flag for the countdown thread; clearing it makes the thread exit at its next loop
     * check.
     */
    private boolean countingDown = false;
    /**
     * Either 1 or 2; showStep2 is the only place that changes it.
     */
    private int currentStep = 1;
    /**
     * Number captured when the step 2 captcha button is pressed, and later submitted by
     * bindNewPhone.
     */
    private String phoneNumber = "";
    /**
     * Set by the text watchers; the step 2 bottom button is enabled only when both step 2 flags
     * are true.
     */
    private boolean phoneNumberValid = false;
    private boolean step1CodeValid = false;
    private boolean step2CodeValid = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bind_phone);
        ButterKnife.bind(this);

        // TextUtils.isEmpty treats both null and "" as empty, so a missing extra skips the enable
        // below and picks the bind title.
        mobile = getIntent().getStringExtra("mobile");

        if (!TextUtils.isEmpty(mobile)) {
            step1GetCaptchaButton.setEnabled(true);
        }

        setupTitleBar();

        // Marks the step 1 heading as the active step; showStep2 moves the selection to step 2.
        step1NameTextview.setSelected(true);
        vertifiedPhonenumberTextview.setText(NumberUtils.maskPhoneNumber(mobile));

        step1CaptchaCodeEdittext.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // A code is accepted once its trimmed length reaches 4, e.g. " 1234" is valid
                // while "123" is not.
                if (TextUtils.isEmpty(s) || s.toString().trim().length() < 4) {
                    step1CodeValid = false;
                } else {
                    step1CodeValid = true;
                }

                // In step 1 the bottom button depends only on this code field.
                if (step1CodeValid) {
                    bottomButton.setEnabled(true);
                } else {
                    bottomButton.setEnabled(false);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        step2PhoneNumberEdittext.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The trimmed text is checked here, whereas onClick later reads the untrimmed
                // field.
                if (TextUtils.isEmpty(s)
                        || !NumberUtils.isPhoneNumber(s.toString().trim())) {
                    phoneNumberValid = false;
                } else {
                    phoneNumberValid = true;
                }

                if (phoneNumberValid) {
                    step2GetCaptchaButton.setEnabled(true);
                } else {
                    step2GetCaptchaButton.setEnabled(false);
                }

                // Both the number and the step 2 code must be valid, so editing either field
                // re-evaluates the bottom button.
                if (phoneNumberValid && step2CodeValid) {
                    bottomButton.setEnabled(true);
                } else {
                    bottomButton.setEnabled(false);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        step2CaptchaCodeEdittext.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (TextUtils.isEmpty(s) || s.toString().trim().length() < 4) {
                    step2CodeValid = false;
                } else {
                    step2CodeValid = true;
                }

                if (phoneNumberValid && step2CodeValid) {
                    bottomButton.setEnabled(true);
                } else {
                    bottomButton.setEnabled(false);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    /**
     * 显示步骤二
     */
    private void showStep2() {
        // currentStep is set first so that countdown messages handled afterwards update the step 2
        // button.
        currentStep = 2;

        step1Layout.setVisibility(View.GONE);
        step2Layout.setVisibility(View.VISIBLE);

        step1LabelTextview.setBackgroundResource(R.drawable.gray_oval_bg);
        step2LabelTextview.setBackgroundResource(R.drawable.green_oval_bg);

        step1NameTextview.setSelected(false);
        step2NameTextview.setSelected(true);

        // The bottom button keeps its click handler; only its label changes, and onClick uses
        // currentStep to pick the submit action.
        bottomButton.setText("提交");
    }

    /**
     * 提交第一步请求
     */
    private void verifyCaptcha(String code) {
        // Every callback path dismisses the progress dialog shown here.
        showNormalProgress(BindPhoneActivity.this);
        HttpUserHelper.getInstance().checkChangePhoneCaptcha("BindPhoneActivity", BindPhoneActivity.this, code, new HttpUICallback() {

            @Override
            public void success(String msg, int id) {
                dismissNormalProgress();

                // Stopping the countdown lets the thread exit after its current sleep; its final
                // 1000 message then arrives with currentStep 2, resets the step 2 button label and
                // restores countdownSeconds to 60.
                countingDown = false;
                countdownThread = null;

                step1CaptchaCodeEdittext.setText("");
                stopCountdown();

                showStep2();
            }

            @Override
            public void failure(int code, String msg, String response) {
                dismissNormalProgress();

                // Failures without a message show nothing.
                if (!TextUtil.isEmpty(msg)) {
                    showToast(msg);
                }
            }

            @Override
            public void exception(String msg) {
                dismissNormalProgress();
            }

            @Override
            public void emergency(String code, String msg) {
                dismissNormalProgress();
                // Every emergency callback in this class opens EmergencyActivity, passing the code
                // and message as extras.
                Intent intent = new Intent(BindPhoneActivity.this, EmergencyActivity.class);
                intent.putExtra("emergencyCode", code);
                intent.putExtra("emergencyMessage", msg);
                startActivity(intent);
            }
        });
    }

    /**
     * 请求绑定手机验证码
     */
    private void sendCaptchaToNewPhone(String code, String phone) {
        // The step 1 code from captchaCode is passed along with the new number.
        showNormalProgress(BindPhoneActivity.this);
        HttpUserHelper.getInstance().requestNewPhoneCaptcha("BindPhoneActivity", BindPhoneActivity.this, code, phone, new HttpUICallback() {

            @Override
            public void success(String msg, int id) {
                dismissNormalProgress();
                showToast("发送短信验证码成功");
            }

            @Override
            public void failure(int code, String msg, String response) {
                dismissNormalProgress();

                if (!TextUtil.isEmpty(msg)) {
                    showToast(msg);

                    // Message 1000 ends the countdown at once, so the user can request again; the
                    // running thread sees countingDown false and exits.
                    countdownHandler.sendEmptyMessage(1000);
                }
            }

            @Override
            public void exception(String msg) {
                dismissNormalProgress();
            }

            @Override
            public void emergency(String code, String msg) {
                dismissNormalProgress();
                Intent intent = new Intent(BindPhoneActivity.this, EmergencyActivity.class);
                intent.putExtra("emergencyCode", code);
                intent.putExtra("emergencyMessage", msg);
                startActivity(intent);
            }
        });

        // The button is disabled and the countdown starts as soon as the request is sent, without
        // waiting for the response.
        step2GetCaptchaButton.setEnabled(false);
        // The label shows the seconds left followed by the resend text, e.g. 60 on the first
        // frame.
        step2GetCaptchaButton.setText(countdownSeconds + "s后" + getResources().getString(R.string.send_captcha_again));
        countingDown = true;
        startCountdown();
    }

    /**
     * 初始化标题栏
     */
    private void setupTitleBar() {
        // The back button and title live inside the included title-bar layout, so they are looked
        // up through it.
        RelativeLayout titleBarLayout = (RelativeLayout) this.findViewById(R.id.bind_phone_step1_title_layout);

        ImageView left_menu_button = (ImageView) titleBarLayout.findViewById(R.id.left_button);
        left_menu_button.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });

        TextView textView = (TextView) titleBarLayout.findViewById(R.id.title_name);
        // A passed current number means the user is changing an existing binding, otherwise
        // binding for the first time.
        if (!TextUtils.isEmpty(mobile)) {
            textView.setText("更换绑定手机");
        } else {
            textView.setText(getResources().getString(R.string.bind_phone));
        }
    }

    /**
     * 绑定新手机
     */
    private void bindNewPhone(String code, String phone) {
        // On success the code field is cleared, AccountManageActivity is opened and this screen is
        // finished.
        showNormalProgress(BindPhoneActivity.this);
        HttpUserHelper.getInstance().checkAndSaveNewPhone("BindPhoneActivity", BindPhoneActivity.this, code, phone, new HttpUICallback() {

            @Override
            public void success(String msg, int id) {
                dismissNormalProgress();

                step2CaptchaCodeEdittext.setText("");

                Intent intent = new Intent(BindPhoneActivity.this, AccountManageActivity.class);
                startActivity(intent);

                finish();
            }

            @Override
            public void failure(int code, String msg, String response) {
                dismissNormalProgress();

                if (!TextUtil.isEmpty(msg)) {
                    showToast(msg);
                }
            }

            @Override
            public void exception(String msg) {
                dismissNormalProgress();
            }

            @Override
            public void emergency(String code, String msg) {
                dismissNormalProgress();
                Intent intent = new Intent(BindPhoneActivity.this, EmergencyActivity.class);
                intent.putExtra("emergencyCode", code);
                intent.putExtra("emergencyMessage", msg);
                startActivity(intent);
            }

        });
    }

    /**
     * 开始倒计时
     */
    private void startCountdown() {
        // The thread only changes the counter and posts messages; all view updates happen in
        // countdownHandler on the main thread.
        countdownThread = new Thread(new Runnable() {
            @Override
            public void run() {
                // Starting at 60, the loop posts 1001 and sleeps before each decrement, so labels
                // show 60 down to 1; once the value reaches 0, or countingDown is cleared, the
                // loop ends.
                while (countdownSeconds > 0 && countingDown) {
                    countdownHandler.sendEmptyMessage(1001);

                    if (countdownSeconds <= 0) {
                        break;
                    }

                    try {
                        Thread.sleep(1000);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    countdownSeconds--;
                }
                // Posted however the loop ended, so the button is always reset and the counter
                // restored to 60.
                countdownHandler.sendEmptyMessage(1000);
            }
        });

        countdownThread.start();
    }

    /**
     * 结束倒计时
     */
    private void stopCountdown() {
        // The thread is not interrupted; it notices the cleared flag after its current sleep and
        // posts its final 1000 message.
        countingDown = false;
        if (countdownThread != null) {
            countdownThread = null;
        }
    }

    /**
     * Created during activity construction, so messages are handled on the main thread where views
     * may be changed.
     */
    private Handler countdownHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {

            // 1001 is one tick: the active step's button shows the current seconds.
            if (msg.what == 1001) {
                if (currentStep == 1) {
                    step1GetCaptchaButton.setText(countdownSeconds + "s后" + getResources().getString(R.string.send_captcha_again));
                } else if (currentStep == 2) {
                    step2GetCaptchaButton.setText(countdownSeconds + "s后" + getResources().getString(R.string.send_captcha_again));
                }
            }
            /**
             * 倒计时结束
             */
            else if (msg.what == 1000) {
                // 1000 restores the get-code label; step 1 always re-enables its button, but step
                // 2 only while the typed number is valid.
                if (currentStep == 1) {
                    step1GetCaptchaButton.setText(getResources().getString(R.string.get_captcha_code));
                    step1GetCaptchaButton.setEnabled(true);
                } else if (currentStep == 2) {
                    step2GetCaptchaButton.setText(getResources().getString(R.string.get_captcha_code));
                    if (phoneNumberValid) {
                        step2GetCaptchaButton.setEnabled(true);
                    }
                }
                // Resetting here readies the next countdown, which starts again from 60.
                countdownSeconds = 60;
                countingDown = false;
                countdownThread = null;
            }
        }
    };

    /**
     * 请求获取绑定手机验证码
     */
    private void requestStep1Captcha() {
        showNormalProgress(BindPhoneActivity.this);
        // Asks for a code to the current number; no number is passed, so the server side picks the
        // recipient.
        HttpUserHelper.getInstance().requestChangePhoneCaptcha("BindPhoneActivity", BindPhoneActivity.this, new HttpUICallback() {

            @Override
            public void success(String msg, int id) {
                dismissNormalProgress();
                showToast("发送短信验证码成功");
            }

            @Override
            public void failure(int code, String msg, String response) {
                dismissNormalProgress();

                if (!TextUtil.isEmpty(msg)) {
                    showToast(msg);
                    // As in sendCaptchaToNewPhone, a failure with a message ends the countdown
                    // immediately.
                    countdownHandler.sendEmptyMessage(1000);
                }
            }

            @Override
            public void exception(String msg) {
                dismissNormalProgress();
            }

            @Override
            public void emergency(String code, String msg) {
                dismissNormalProgress();
                Intent intent = new Intent(BindPhoneActivity.this, EmergencyActivity.class);
                intent.putExtra("emergencyCode", code);
                intent.putExtra("emergencyMessage", msg);
                startActivity(intent);
            }
        });

        // The same countdown start as in step 2; currentStep 1 makes the ticks update this button.
        step1GetCaptchaButton.setEnabled(false);
        step1GetCaptchaButton.setText(countdownSeconds + "s后" + getResources().getString(R.string.send_captcha_again));
        countingDown = true;
        startCountdown();
    }

    /**
     * All three buttons share this handler and are told apart by view id.
     */
    @OnClick({R.id.step1_get_captcha_button, R.id.step2_get_captcha_button, R.id.bottom_button})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.step1_get_captcha_button:
                requestStep1Captcha();
                break;
            case R.id.step2_get_captcha_button:
                // This untrimmed text is both validated and kept in phoneNumber for the final
                // bindNewPhone call.
                phoneNumber = step2PhoneNumberEdittext.getText().toString();
                if ("".equals(phoneNumber)) {
                    showToast(getResources().getString(R.string.please_input_phone_number));
                    return;
                }

                if (!NumberUtils.isPhoneNumber(phoneNumber)) {
                    showToast(getResources().getString(R.string.phone_number_error));
                    return;
                }

                // captchaCode holds the step 1 code entered before verification succeeded.
                sendCaptchaToNewPhone(captchaCode, phoneNumber);
                break;
            case R.id.bottom_button:
                // The bottom button verifies the old-number code in step 1 and submits the new
                // binding in step 2.
                if (currentStep == 1) {
                    captchaCode = step1CaptchaCodeEdittext.getText().toString();
                    if ("".equals(captchaCode)) {
                        showToast(getResources().getString(R.string.please_input_captcha_code));
                        return;
                    }

                    verifyCaptcha(captchaCode);
                } else if (currentStep == 2) {
                    String newCaptchaCode = step2CaptchaCodeEdittext.getText().toString();
                    if ("".equals(newCaptchaCode)) {
                        showToast(getResources().getString(R.string.please_input_captcha_code));
                        return;
                    }

                    // The number saved when the step 2 code was requested is submitted, not
                    // whatever the field holds now.
                    bindNewPhone(newCaptchaCode, phoneNumber);
                }
                break;
        }
    }

    @Override
    protected void onDestroy() {
        // Pending requests tagged with this screen are cancelled so their callbacks do not reach a
        // destroyed activity.
        OkHttpUtils.getInstance().cancelTag("BindPhoneActivity");
        super.onDestroy();
        // Clears the loop flag so the countdown thread stops after its current sleep.
        stopCountdown();
    }
}
