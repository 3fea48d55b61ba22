/*
 * Runs a two-step password recovery screen. In step 1 the user enters a phone number and asks for
 * an SMS captcha. That starts a 60-second resend countdown on a background thread, which posts
 * ticks to countdownHandler on the UI thread. The user then submits the captcha for verification,
 * and success swaps the visible layout to step 2. In step 2 the same bottom button, routed by
 * currentStep, submits a new password entered twice. Success opens LoginActivity and closes this
 * screen. Text watchers enable the bottom button only while the current step's fields pass length
 * checks.
 */
package cc.galdetix.app.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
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

public class FindPasswordActivity extends BaseActivity {
    @BindView(R.id.step1_phone_number_edittext)
    EditText step1PhoneNumberEdittext;
    @BindView(R.id.step1_captcha_code_edittext)
    EditText step1CaptchaCodeEdittext;
    @BindView(R.id.step1_get_captcha_button)
    Button step1GetCaptchaButton;
    @BindView(R.id.step1_layout)
    LinearLayout step1Layout;
    @BindView(R.id.step2_password_edittext)
    EditText step2PasswordEdittext;
    @BindView(R.id.step2_sure_password_edittext)
    EditText step2SurePasswordEdittext;
    @BindView(R.id.step2_layout)
    LinearLayout step2Layout;
    @BindView(R.id.bottom_button)
    Button bottomButton;
    /**
     * Reference to the running countdown thread. It is cleared when the countdown ends, on captcha
     * verification and in onDestroy.
     */
    private Thread countdownThread;

    /**
     * 0 means the new password is masked and 1 means it is shown in plain text. The eye icon
     * toggles it.
     */
    private int passwordVisibleMode = 0;
    /**
     * Seconds left before another captcha may be requested. The countdown thread decrements it,
     * and the 1000 message resets it to 60.
     */
    private int countdownSeconds = 60;
    /**
     * Loop condition of the countdown thread. Clearing it stops the countdown after the thread's
     * current one-second sleep.
     */
    private boolean countingDown = false;
    /**
     * 1 or 2. It selects what the bottom button does and whether countdown messages may update the
     * step-1 captcha button.
     */
    private int currentStep = 1;
    /**
     * Read from the phone field on each captcha-button click, even before validation. It is the
     * phone sent with the password reset.
     */
    private String phoneNumber = "";
    /**
     * Captcha saved when it is submitted for verification and sent again with the password reset.
     */
    private String captchaCode;
    /**
     * Phone the captcha was actually sent to. Verification uses it, so editing the phone field
     * afterwards does not change which number is checked.
     */
    private String submittedPhone;
    private boolean phoneValid = false;
    private boolean captchaValid = false;
    private boolean passwordValid = false;
    private boolean confirmPasswordValid = false;
    @BindView(R.id.step2_user_login_password_selectiv)
    ImageView step2UserLoginPasswordSelectiv;
    /**
     * Created on the UI thread with the activity, so the handler runs there and may touch views.
     * The thread only posts message codes to it.
     */
    private Handler countdownHandler = new Handler() {
        @Override
        public void handleMessage(Message message) {
            // Tick: shows the remaining seconds plus the resend label, but only while the step-1
            // button is on screen.
            if (message.what == 1001) {
                if (currentStep == 1) {
                    step1GetCaptchaButton.setText(countdownSeconds + "s后" + getResources().getString(R.string.send_captcha_again));
                }
                return;
            }
            // Finish: the step-1 button is re-enabled, and the countdown state is reset so the
            // next sendCaptcha starts again from 60.
            if (message.what == 1000) {
                if (currentStep == 1) {
                    step1GetCaptchaButton.setText(getResources().getString(R.string.get_captcha_code));
                    step1GetCaptchaButton.setEnabled(true);
                }
                countdownSeconds = 60;
                countingDown = false;
                countdownThread = null;
                return;
            }
        }
    };

    /**
     * currentStep is set first, so countdown messages that arrive later leave the hidden step-1
     * button alone.
     */
    private void showPasswordStep() {
        currentStep = 2;
        step1Layout.setVisibility(View.GONE);
        step2Layout.setVisibility(View.VISIBLE);
        bottomButton.setText("提交");
    }

    /**
     * The button is disabled and the countdown starts right after the request is issued, without
     * waiting for its result. Even a failed send therefore blocks resending until the countdown
     * ends.
     */
    private void sendCaptcha(String phone) {
        submittedPhone = phone;
        HttpUserHelper.getInstance().requestForgetPasswordCaptcha("FindPasswordActivity", this, phone, new HttpUICallback() {
            @Override
            public void success(String response, int reqCode) {
                showToast(getResources().getString(R.string.send_sms_success));
            }

            @Override
            public void failure(int code, String error, String response) {
                if (!android.text.TextUtils.isEmpty(error)) {
                    showToast(error);
                }
            }

            @Override
            public void exception(String message) {
            }

            @Override
            public void emergency(String code, String error) {
                Intent intent = new Intent(FindPasswordActivity.this, EmergencyActivity.class);
                intent.putExtra("emergencyCode", code);
                intent.putExtra("emergencyMessage", error);
                startActivity(intent);
            }
        });
        if (currentStep == 1) {
            step1GetCaptchaButton.setEnabled(false);
            // Shows the full count at once instead of waiting for the thread's first tick.
            step1GetCaptchaButton.setText(countdownSeconds + "s后" + getResources().getString(R.string.send_captcha_again));
        }
        countingDown = true;
        startCountdown();
    }

    /**
     * The new password is passed as both the password and its confirmation, because onClick has
     * already checked that the two fields match. Each callback dismisses the progress dialog
     * first.
     */
    private void resetPassword(String phone, String password) {
        showNormalProgress(this);
        HttpUserHelper.getInstance().forgetPassword("FindPasswordActivity", this, captchaCode, phone, password, password, new HttpUICallback() {
            @Override
            public void success(String response, int reqCode) {
                dismissNormalProgress();
                showToast(getResources().getString(R.string.modify_success));
                Intent intent = new Intent(FindPasswordActivity.this, LoginActivity.class);
                startActivity(intent);
                finish();
            }

            @Override
            public void failure(int code, String error, String response) {
                dismissNormalProgress();
                if (!TextUtil.isEmpty(error)) {
                    showToast(error);
                }
            }

            @Override
            public void exception(String message) {
                dismissNormalProgress();
                showToast("找回密码失败");
            }

            @Override
            public void emergency(String code, String error) {
                dismissNormalProgress();
                Intent intent = new Intent(FindPasswordActivity.this, EmergencyActivity.class);
                intent.putExtra("emergencyCode", code);
                intent.putExtra("emergencyMessage", error);
                startActivity(intent);
            }
        });
    }

    /**
     * Sets the screen title; the left button in the title bar just closes this screen.
     */
    private void initTitleBar() {
        RelativeLayout titleBar = (RelativeLayout) this.findViewById(R.id.find_password_step1_title_layout);
        ((ImageView) titleBar.findViewById(R.id.left_button)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FindPasswordActivity.this.finish();
            }
        });
        ((TextView) titleBar.findViewById(R.id.title_name)).setText(getResources().getString(R.string.find_password));
    }

    /**
     * Starting at 60, each pass posts a tick with the current value, sleeps one second and
     * decrements. The ticks show 60 down to 1, and after 60 passes the value is 0, so the loop
     * exits and posts 1000. If countingDown is cleared early, the loop exits with a positive
     * value, and the 1000 handler still resets it to 60.
     */
    private void startCountdown() {
        countdownThread = new Thread(new Runnable() {
            @Override
            public void run() {
                while (countdownSeconds > 0 && countingDown) {
                    countdownHandler.sendEmptyMessage(1001);
                    if (countdownSeconds <= 0) {
                        break;
                    }
                    try {
                        Thread.sleep(1000L);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    countdownSeconds--;
                }
                countdownHandler.sendEmptyMessage(1000);
            }
        });
        countdownThread.start();
    }

    /**
     * Checks the code against submittedPhone, not against the current phone field.
     */
    private void verifyCaptcha(String code) {
        HttpUserHelper.getInstance().checkForgetPasswordCaptcha("FindPasswordActivity", this, code, submittedPhone, new HttpUICallback() {
            @Override
            public void success(String response, int reqCode) {
                // Stops the countdown. The thread posts 1000 after its current sleep, and by then
                // currentStep is 2, so only the counters are reset.
                countingDown = false;
                countdownThread = null;
                if (currentStep == 1) {
                    // Clearing the field fires its watcher, which sets captchaValid false and
                    // disables the bottom button. Step 2 therefore opens with the button disabled
                    // until both password fields reach 6 characters.
                    step1CaptchaCodeEdittext.setText("");
                    showPasswordStep();
                }
            }

            @Override
            public void failure(int code, String error, String response) {
                if (!TextUtils.isEmpty(error)) {
                    showToast(error);
                }
            }

            @Override
            public void exception(String message) {
            }

            @Override
            public void emergency(String code, String error) {
                Intent intent = new Intent(FindPasswordActivity.this, EmergencyActivity.class);
                intent.putExtra("emergencyCode", code);
                intent.putExtra("emergencyMessage", error);
                startActivity(intent);
            }
        });
    }

    /**
     * Routes both bound buttons. The bottom button's action depends on currentStep, and the
     * captcha button validates the phone before sending.
     */
    @OnClick({R.id.step1_get_captcha_button, R.id.bottom_button})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bottom_button:
                if (this.currentStep == 1) {
                    // The local variable shadows the field and is stored into it only after the
                    // empty check passes.
                    final String captchaCode = step1CaptchaCodeEdittext.getText().toString();
                    if ("".equals(captchaCode)) {
                        showToast(getResources().getString(R.string.please_input_captcha_code));
                        return;
                    }
                    this.captchaCode = captchaCode;
                    verifyCaptcha(captchaCode);
                    return;
                }
                if (this.currentStep == 2) {
                    String password = step2PasswordEdittext.getText().toString();
                    String surePassword = step2SurePasswordEdittext.getText().toString();
                    // The checks run in order: empty password, empty confirmation, mismatch, then
                    // format. Only the first failing check shows a toast.
                    if ("".equals(password)) {
                        showToast(getResources().getString(R.string.please_input_password));
                        return;
                    }
                    if ("".equals(surePassword)) {
                        showToast("请输入确认密码");
                        return;
                    }
                    if (!password.equals(surePassword)) {
                        showToast("两次密码不一致");
                        return;
                    }
                    if (!NumberUtils.isValidPassword(password)) {
                        showToast(getResources().getString(R.string.password_format_error));
                        return;
                    } else if (!NumberUtils.isValidPassword(password)) {
                        showToast(getResources().getString(R.string.password_format_error));
                        return;
                    } else {
                        // Uses the phone read at the last captcha-button click together with the
                        // captcha stored at verification.
                        resetPassword(this.phoneNumber, password);
                        return;
                    }
                }
                return;
            case R.id.step1_get_captcha_button:
                // Stored before validation, so an invalid entry still replaces the previous value.
                this.phoneNumber = step1PhoneNumberEdittext.getText().toString();
                if ("".equals(this.phoneNumber)) {
                    showToast(getResources().getString(R.string.please_input_phone_number));
                    return;
                } else if (!NumberUtils.isPhoneNumber(this.phoneNumber)) {
                    showToast(getResources().getString(R.string.phone_number_error));
                    return;
                } else {
                    sendCaptcha(this.phoneNumber);
                    return;
                }
            default:
                return;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_find_password);
        ButterKnife.bind(this);
        initTitleBar();
        // Eye icon that flips the new-password field between plain and masked text. The
        // confirmation field stays masked.
        step2UserLoginPasswordSelectiv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (passwordVisibleMode == 0) {
                    step2UserLoginPasswordSelectiv.setImageResource(R.drawable.register_numerorzimu_iv);
                    step2PasswordEdittext.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                    if (step2PasswordEdittext.getText().length() > 0) {
                        // Moves the caret back to the end after the transformation is swapped, so
                        // typing continues after the existing text.
                        step2PasswordEdittext.setSelection(step2PasswordEdittext.getText().length());
                    }
                    passwordVisibleMode = 1;
                    return;
                }
                if (passwordVisibleMode == 1) {
                    step2UserLoginPasswordSelectiv.setImageResource(R.drawable.register_numerorzimu_normaliv);
                    step2PasswordEdittext.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    if (step2PasswordEdittext.getText().length() > 0) {
                        step2PasswordEdittext.setSelection(step2PasswordEdittext.getText().length());
                    }
                    passwordVisibleMode = 0;
                    return;
                }
            }
        });
        step1PhoneNumberEdittext.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // The phone is judged on trimmed text, so surrounding spaces do not make a number
                // invalid here.
                if (!TextUtils.isEmpty(charSequence) && NumberUtils.isPhoneNumber(charSequence.toString().trim())) {
                    phoneValid = true;
                } else {
                    phoneValid = false;
                }
                // The step-1 watchers enable the bottom button only when both the phone and the
                // captcha flags are true.
                if (phoneValid && captchaValid) {
                    bottomButton.setEnabled(true);
                } else {
                    bottomButton.setEnabled(false);
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
        step1CaptchaCodeEdittext.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                //验证码长度大于等于4位时视为有效
                if (!TextUtils.isEmpty(charSequence) && charSequence.toString().trim().length() >= 4) {
                    captchaValid = true;
                } else {
                    captchaValid = false;
                }
                if (phoneValid && captchaValid) {
                    bottomButton.setEnabled(true);
                } else {
                    bottomButton.setEnabled(false);
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
        // Input is capped at 16 characters. The watcher also requires at least 6 characters after
        // trimming, so input of two spaces, three letters and two spaces trims to 3 characters and
        // stays invalid.
        step2PasswordEdittext.setFilters(new InputFilter[]{new InputFilter.LengthFilter(16)});
        step2PasswordEdittext.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                if (!TextUtils.isEmpty(charSequence) && charSequence.toString().trim().length() >= 6) {
                    passwordValid = true;
                } else {
                    passwordValid = false;
                }
                // The step-2 watchers use only the two password flags. The step-1 flags no longer
                // matter once currentStep is 2.
                if (passwordValid && confirmPasswordValid) {
                    bottomButton.setEnabled(true);
                } else {
                    bottomButton.setEnabled(false);
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
        // Same 16-character cap and 6-character minimum as the new-password field.
        step2SurePasswordEdittext.setFilters(new InputFilter[]{new InputFilter.LengthFilter(16)});
        step2SurePasswordEdittext.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                if (!TextUtils.isEmpty(charSequence) && charSequence.toString().trim().length() >= 6) {
                    confirmPasswordValid = true;
                } else {
                    confirmPasswordValid = false;
                }
                if (passwordValid && confirmPasswordValid) {
                    bottomButton.setEnabled(true);
                } else {
                    bottomButton.setEnabled(false);
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
    }

    @Override
    protected void onDestroy() {
        // Uses the same tag string passed to every HttpUserHelper request on this screen.
        OkHttpUtils.getInstance().cancelTag("FindPasswordActivity");
        super.onDestroy();
        // Clearing the flag makes the countdown loop exit after its current sleep. The thread then
        // posts its final 1000 message.
        this.countingDown = false;
        if (this.countdownThread != null) {
            this.countdownThread = null;
        }
    }
}
