/*
 * Runs the phone registration screen: the user enters a phone number, an SMS code and a password,
 * ticks the agreement, and submits. Three text watchers and the agreement toggle keep the validity
 * flags and agreeState up to date, and they enable the next button only when all four hold. The
 * code button sends an SMS request and starts a worker thread that lowers captchaCountdown once a
 * second, posting message 1001 per tick and 1000 at the end to countdownHandler, which updates the
 * button on the main thread. Registration uses the same handler to reset the button, and onDestroy
 * cancels requests tagged "RegisterActivity" and ends the countdown loop.
 */
package cc.galdetix.app.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputFilter.LengthFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cc.galdetix.app.R;
import cc.galdetix.app.common.BaseActivity;
import cc.galdetix.app.config.Constants;
import cc.galdetix.app.http.HttpUserHelper;
import cc.galdetix.app.http.helper.interfaces.HttpUICallback;
import cc.galdetix.app.utils.NumberUtils;

import com.http.okhttp.OkHttpUtils;

public class RegisterActivity extends BaseActivity {

    // 手机号
    private EditText phoneNumberEdit;
    // 短信验证码
    private EditText captchaEdit;
    // 密码
    private EditText passwordEdit;
    // 密码分隔线
    private View passwordDivider;
    // 密码布局
    private RelativeLayout passwordLayout;
    // 短信验证码按钮
    private Button captchaButton;
    // 下一步按钮
    private Button nextButton;
    // 服务协议tv
    private TextView protocolText;

    // 是否点击阅读注册协议
    @BindView(R.id.read_register_agree_selectiv)
    ImageView readRegisterAgreeSelectiv;

    /**
     * 0:未同意注册协议 、
     * 1:已同意注册协议
     */
    private int agreeState = 0;


    // 显示/隐藏密码按钮
    @BindView(R.id.user_login_password_selectiv)
    ImageView userLoginPasswordIv;
    /**
     * 0:密码隐藏 、
     * 1:密码显示
     */
    private int passwordVisibleState = 0;

    // 短信验证码倒计时
    private int captchaCountdown = 60;

    // 是否在倒计时中
    private boolean countingDown = false;

    // 手机号是否可用
    private boolean phoneValid = false;

    // 验证码是否可用
    private boolean captchaValid = false;

    // 密码是否可用
    private boolean passwordValid = false;

    // 点击下一步监听
    private OnClickListener nextClickListener = new OnClickListener() {

        @Override
        public void onClick(View v) {

            // Repeats part of the watchers' checks in this order: empty phone, phone format, empty
            // code, then empty password. The first failure shows a toast and returns; register
            // runs only when every check passes.
            String phone = phoneNumberEdit.getText().toString();
            if (TextUtils.isEmpty(phone)) {
                showToast(getResources().getString(R.string.please_input_phone_number));
                return;
            } else if (!NumberUtils.isPhoneNumber(phone)) {
                showToast(getResources().getString(R.string.phone_number_error));
                return;
            } else {

                // 验证码
                String captcha = captchaEdit.getText().toString();
                if (TextUtils.isEmpty(captcha)) {
                    showToast("请输入短信验证码");
                    return;
                }

                String password = passwordEdit.getText().toString();
                if (TextUtils.isEmpty(password)) {
                    showToast(getResources().getString(R.string.please_input_password));
                    return;
                }

                register(phone, password, captcha);

            }
        }
    };

    // 倒计时Handler
    private Handler countdownHandler = new Handler() {
        public void handleMessage(Message msg) {
            // Runs on the main thread, so it may change captchaButton while the worker thread only
            // sends codes; 1001 shows the seconds left, such as 60s and then 59s, and 1000
            // restores the button.
            if (msg.what == 1001) {
                captchaButton.setText(captchaCountdown + "s后" + getResources()
                        .getString(R.string.send_captcha_again));
            } else if (msg.what == 1000) {
                captchaButton.setText(getResources().getString(R.string
                        .get_captcha_code));
                captchaButton.setEnabled(true);
                // Resetting the count, the flag and the thread reference lets the next tap start a
                // fresh 60-second run from sendCaptcha.
                captchaCountdown = 60;
                countingDown = false;
                countdownThread = null;
            }
        }
    };

    // 倒计时线程
    private Thread countdownThread;

    // 点击查看协议触发事件
    private OnClickListener protocolClickListener = new OnClickListener() {

        @Override
        public void onClick(View v) {

            // Opens the agreement page in the in-app web screen, passing type 1002 and the
            // configured agreement URL as extras.
            Intent intent = new Intent(RegisterActivity.this,
                    WebViewActivity.class);
            intent.putExtra("type", 1002);
            intent.putExtra("url", Constants.ConfigInfo.REGISTER_PROTOCOL_URL);
            startActivity(intent);
        }
    };

    /**
     * 初始化标题栏
     */
    private void initTitleBar() {
        // The back button and the title text are looked up inside the title layout rather than the
        // whole window.
        RelativeLayout titleLayout = (RelativeLayout) findViewById(R.id
                .user_register_title_layout);
        ImageView backIv = (ImageView) titleLayout.findViewById(R.id.left_button);
        backIv.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        TextView titleName = (TextView) titleLayout.findViewById(R.id.title_name);
        titleName.setText(getResources().getString(R.string.register));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register);
        // Binding and initViews must come before the listeners below, because
        // readRegisterAgreeSelectiv, userLoginPasswordIv, nextButton and passwordEdit stay null
        // until then.
        ButterKnife.bind(this);
        initViews();

        /**
         * 同意阅读协议
         */
        readRegisterAgreeSelectiv.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Toggles agreement; agreeing enables next only if the three field flags already
                // hold, while withdrawing always disables it.
                if (0 == agreeState) {
                    readRegisterAgreeSelectiv.setSelected(true);
                    agreeState = 1;
                    if (!phoneValid || !captchaValid || !passwordValid || 1 != agreeState) {
                        nextButton.setEnabled(false);
                    } else {
                        nextButton.setEnabled(true);
                    }

                } else if (1 == agreeState) {
                    readRegisterAgreeSelectiv.setSelected(false);
                    nextButton.setEnabled(false);
                    agreeState = 0;
                }
            }
        });


        /**
         * 查看密码
         */
        userLoginPasswordIv.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View view) {
                // State 0 switches to plain text and state 1 back to masked dots, swapping the
                // icon to match.
                if (0 == passwordVisibleState) {
                    userLoginPasswordIv.setImageResource(R.drawable.register_numerorzimu_iv);
                    passwordEdit.setTransformationMethod(HideReturnsTransformationMethod
                            .getInstance());
                    // Puts the cursor back at the end of the text after the display mode changes;
                    // the length check skips empty text.
                    if (passwordEdit.getText().length() > 0) {
                        passwordEdit.setSelection(passwordEdit.getText()
                                .length());
                    }
                    passwordVisibleState = 1;
                } else if (1 == passwordVisibleState) {
                    userLoginPasswordIv.setImageResource(R.drawable.register_numerorzimu_normaliv);
                    passwordEdit.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    if (passwordEdit.getText().length() > 0) {
                        passwordEdit.setSelection(passwordEdit.getText()
                                .length());
                    }
                    passwordVisibleState = 0;
                }
            }
        });
    }

    /**
     * 发送短信验证码
     *
     * @param phone 手机号
     */
    private void sendCaptcha(String phone) {
        // The request is tagged "RegisterActivity" so that onDestroy can cancel it.
        HttpUserHelper.getInstance().getRegisterSmsCode("RegisterActivity", this, phone, new
                HttpUICallback() {
                    @Override
                    public void success(String entity, int id) {
                        showToast(getResources().getString(R.string.send_sms_success));
                    }

                    @Override
                    public void emergency(String emergencyCode, String emergencyMessage) {
                        // An emergency reply opens EmergencyActivity with the code and message
                        // passed as extras.
                        Intent emergencyIntent = new Intent(RegisterActivity.this,
                                EmergencyActivity.class);
                        emergencyIntent.putExtra("emergencyCode", emergencyCode);
                        emergencyIntent.putExtra("emergencyMessage", emergencyMessage);
                        startActivity(emergencyIntent);
                    }

                    @Override
                    public void failure(int error, String errmsg, String json) {
                        // A failure with no message shows nothing, and exception below shows
                        // nothing either.
                        if (!TextUtils.isEmpty(errmsg)) {
                            showToast(errmsg);
                        }
                    }

                    @Override
                    public void exception(String msg) {

                    }
                });

        // The button is disabled and the countdown started as soon as the request is issued,
        // without waiting for the reply, so it stays locked through the countdown whatever the
        // reply is.
        captchaButton.setEnabled(false);
        captchaButton.setText(captchaCountdown + "s后" + getResources().getString(R
                .string.send_captcha_again));
        countingDown = true;
        startCountdown();
    }

    /**
     * 手机号注册
     *
     * @param phone    手机号
     * @param password 密码
     * @param captcha  短信验证码
     */
    private void register(String phone, String password, String captcha) {
        // Each of the four callbacks below dismisses this progress dialog first.
        showNormalProgress(this);
        HttpUserHelper.getInstance().registerMember("RegisterActivity", this, phone, password,
                captcha, Constants.clientType, new HttpUICallback() {

                    @Override
                    public void success(String entity, int id) {
                        dismissNormalProgress();
                        showToast(getResources().getString(R.string
                                .register_success));
                        // Message 1000 resets the code button at once and clears countingDown, so
                        // a running countdown thread leaves its loop after its current sleep.
                        countdownHandler.sendEmptyMessage(1000);

                        // Only a non-empty response body logs the user in and moves on; with an
                        // empty body the screen stays open after the toast.
                        if (!TextUtils.isEmpty(entity)) {
                            HttpUserHelper.getInstance().loginWithUserInfo(RegisterActivity.this, entity);
                            openActivity(YHBAccountActivateSumbitActivity.class);
                            finish();
                            // Also closes the login screen through its static instance field.
                            LoginActivity.instance.finish();
                        }
                    }

                    @Override
                    public void emergency(String emergencyCode, String emergencyMessage) {
                        dismissNormalProgress();
                        Intent emergencyIntent = new Intent(RegisterActivity.this,
                                EmergencyActivity.class);
                        emergencyIntent.putExtra("emergencyCode", emergencyCode);
                        emergencyIntent.putExtra("emergencyMessage", emergencyMessage);
                        startActivity(emergencyIntent);
                    }

                    @Override
                    public void failure(int error, String errmsg, String json) {
                        dismissNormalProgress();
                        // Falls back to the generic failure text when the server gives no message.
                        if (!TextUtils.isEmpty(errmsg)) {
                            showToast(errmsg);
                        } else {
                            showToast(getResources().getString(R.string
                                    .register_failed));
                        }
                    }

                    @Override
                    public void exception(String msg) {
                        // Network or parsing exceptions only show the generic failure text.
                        dismissNormalProgress();
                        showToast(getResources().getString(R.string
                                .register_failed));
                    }
                });
    }

    private void initViews() {
        initTitleBar();
        // Plain view lookups by id; they must run before any listener below reads these fields.
        phoneNumberEdit = (EditText) findViewById(R.id.phone_number_edittext);
        captchaEdit = (EditText) findViewById(R.id.captcha_edittext);
        passwordEdit = (EditText) findViewById(R.id.user_login_password_edittext);
        passwordDivider = (View) findViewById(R.id.password_layout_divider_view);
        passwordLayout = (RelativeLayout) findViewById(R.id.user_login_password_layout);
        captchaButton = (Button) findViewById(R.id.get_captcha_button);
        nextButton = (Button) findViewById(R.id.phone_register_next_button);
        protocolText = (TextView) findViewById(R.id.phone_register_protocol_textview);

        // Caps typed password input at 16 characters; with the watcher's minimum of 6 trimmed
        // characters, the password that enables next falls between those limits.
        passwordEdit.setFilters(new InputFilter[]{new LengthFilter(16)});
        nextButton.setOnClickListener(nextClickListener);
        protocolText.setOnClickListener(protocolClickListener);

        captchaButton.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {

                // Uses the raw, untrimmed text: an empty string or a number that fails
                // NumberUtils.isPhoneNumber stops with a toast before any request is sent.
                String phone = phoneNumberEdit.getText().toString();
                if ("".equals(phone)) {
                    showToast(getResources().getString(R.string
                            .please_input_phone_number));
                    return;
                } else if (!NumberUtils.isPhoneNumber(phone)) {
                    showToast(getResources().getString(R.string
                            .phone_number_error));
                    return;
                }

                sendCaptcha(phone);
            }
        });

        phoneNumberEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int
                    after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                // Trims before checking the format, so spaces around an otherwise valid number do
                // not clear phoneValid.
                if (TextUtils.isEmpty(s) || !NumberUtils.isPhoneNumber(s.toString().trim())) {
                    phoneValid = false;
                } else {
                    phoneValid = true;
                }
                // The same four-part condition appears in all three watchers, so any edit can
                // disable next again.
                if (phoneValid && captchaValid && passwordValid && 1 == agreeState) {
                    nextButton.setEnabled(true);
                } else {
                    nextButton.setEnabled(false);
                }
            }
        });

        captchaEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int
                    after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // A code counts as valid at 4 or more trimmed characters: "123" disables next,
                // while "1234" enables it if the other conditions hold.
                if (TextUtils.isEmpty(s) || s.toString().trim().length() < 4) {
                    captchaValid = false;
                } else {
                    captchaValid = true;
                }
                if (phoneValid && captchaValid && passwordValid && 1 == agreeState) {
                    nextButton.setEnabled(true);
                } else {
                    nextButton.setEnabled(false);
                }
            }
        });

        passwordEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int
                    after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // A password counts as valid at 6 or more trimmed characters: "abc12" disables
                // next, while "abc123" can enable it.
                if (TextUtils.isEmpty(s) || s.toString().trim().length() < 6) {
                    passwordValid = false;
                } else {
                    passwordValid = true;
                }
                if (phoneValid && captchaValid && passwordValid && 1 == agreeState) {
                    nextButton.setEnabled(true);
                } else {
                    nextButton.setEnabled(false);
                }
            }
        });
    }

    /**
     * 开始倒计时
     */
    private void startCountdown() {
        // With the count at 60, the worker posts 1001 sixty times, one second apart, showing 60
        // down to 1, and then posts 1000.
        countdownThread = new Thread(new Runnable() {
            @Override
            public void run() {
                // The loop also ends early once countingDown is cleared by onDestroy or by message
                // 1000.
                while (captchaCountdown > 0 && countingDown) {
                    countdownHandler.sendEmptyMessage(1001);
                    if (captchaCountdown <= 0) {
                        break;
                    }
                    try {
                        Thread.sleep(1000);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    // The decrement comes after the sleep, so each displayed value stays on screen
                    // for about one second.
                    captchaCountdown--;
                }
                // Sent whichever condition ended the loop, so the handler restores the button and
                // clears countdownThread.
                countdownHandler.sendEmptyMessage(1000);
            }
        });
        countdownThread.start();
    }

    @Override
    protected void onDestroy() {
        // Cancels any pending SMS or registration request tagged with this screen's name before
        // teardown.
        OkHttpUtils.getInstance().cancelTag("RegisterActivity");
        super.onDestroy();
        // Clearing the flag makes the worker leave its loop after its current sleep; dropping the
        // reference below does not stop the thread itself.
        countingDown = false;
        if (countdownThread != null) {
            countdownThread = null;
        }
    }
}
