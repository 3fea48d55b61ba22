/*
 * Runs a two-step password change. In step 1 the user requests an SMS captcha for the masked phone
 * number passed in the "mobile" extra, then submits the code for server verification. A successful
 * check switches to step 2, which sends the stored captcha together with the old, new and
 * confirmation passwords; on success it wipes local login data and opens the login screen. A
 * background thread counts down from 60, decrementing the shared countdownSeconds and posting
 * messages to a main-thread Handler that relabels and re-enables the captcha button. Text watchers
 * keep validity flags that enable the bottom button, and every request is tagged so onDestroy can
 * cancel it.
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
import cc.galdetix.app.common.BaseApplication;
import cc.galdetix.app.http.HttpUserHelper;
import cc.galdetix.app.http.helper.interfaces.HttpUICallback;
import cc.galdetix.app.utils.DataBaseHelper;
import cc.galdetix.app.utils.NumberUtils;
import cc.galdetix.app.widgets.datetimepicker.utils.TextUtil;

import com.http.okhttp.OkHttpUtils;

public class ModifyPasswordActivity extends BaseActivity {

    /**
     * Read from the "mobile" extra. It is used only to enable the captcha button and to show the
     * masked number.
     */
    private String phoneNumber;

    /**
     * Shared by the countdown thread, which decrements it, and the handler, which displays it and
     * resets it to 60.
     */
    private int countdownSeconds = 60;

    private Thread countdownThread;
    /**
     * The countdown loop runs only while this is true. It is set before the thread starts and
     * cleared by the handler's end message, by a successful captcha check and by onDestroy.
     */
    private boolean countingDown = false;

    /**
     * Saved when step 1 is submitted, because step 2 sends the same code again with the passwords.
     */
    private String captchaCode;

    /**
     * Either 1 or 2. It chooses what the bottom button does and whether countdown messages touch
     * the captcha button.
     */
    private int currentStep = 1;

    /**
     * Set by the captcha watcher: true once the trimmed input has at least 4 characters.
     */
    private boolean captchaValid = false;

    /**
     * Each password flag is true once its trimmed field has at least 6 characters; the bottom
     * button needs all three.
     */
    private boolean oldPasswordValid = false;
    private boolean newPasswordValid = false;
    private boolean surePasswordValid = false;
    /**
     * Package-private rather than private so the generated binder in the same package can assign
     * these fields.
     */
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
    @BindView(R.id.step2_old_password_edittext)
    EditText step2OldPasswordEdittext;
    @BindView(R.id.step2_new_password_edittext)
    EditText step2NewPasswordEdittext;
    @BindView(R.id.step2_sure_password_edittext)
    EditText step2SurePasswordEdittext;
    @BindView(R.id.step2_layout)
    LinearLayout step2Layout;
    @BindView(R.id.bottom_button)
    Button bottomButton;

    // 1001 updates the countdown text, 1000 ends the countdown
    private Handler countdownHandler = new Handler() {

        // The handler was created on the main thread while the activity was constructed, so these
        // view updates run there and not on the countdown thread.
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1001) {

                // Once step 2 is showing, the hidden captcha button is left alone, but the
                // countdown state below is still reset.
                if (currentStep == 1) {
                    // For example, countdownSeconds 45 gives "45s后" followed by the send-again
                    // string.
                    step1GetCaptchaButton.setText(countdownSeconds + "s后" + getResources().getString(R.string.send_captcha_again));
                }

            } else if (msg.what == 1000) {

                if (currentStep == 1) {
                    step1GetCaptchaButton.setText(getResources().getString(R.string.get_captcha_code));
                    step1GetCaptchaButton.setEnabled(true);
                }

                // Reset so the next captcha request starts again from a full 60 seconds.
                countdownSeconds = 60;

                countingDown = false;
                countdownThread = null;
            }
        }

    };

    /**
     * Hides the step 1 panel, shows step 2, moves the green marker and selected state to the step
     * 2 label, and relabels the bottom button for submission.
     */
    private void showStepTwo() {
        currentStep = 2;

        step1Layout.setVisibility(View.GONE);
        step2Layout.setVisibility(View.VISIBLE);

        step1LabelTextview.setBackgroundResource(R.drawable.gray_oval_bg);
        step2LabelTextview.setBackgroundResource(R.drawable.green_oval_bg);
        step1NameTextview.setSelected(false);
        step2NameTextview.setSelected(true);

        bottomButton.setText("提交");
    }

    /**
     * Sends the code with the request tag. Clearing countingDown on success lets the countdown
     * thread leave its loop after its current one-second sleep.
     */
    private void verifyCaptcha(String code) {

        showNormalProgress(this);
        HttpUserHelper.getInstance().checkChangePasswordCaptcha("ModifyPasswordActivity", this, code, new HttpUICallback() {
            @Override
            public void success(String result, int statusCode) {

                dismissNormalProgress();

                countingDown = false;
                countdownThread = null;


                if (currentStep == 1) {

                    // Clearing the field fires the captcha watcher, which disables the bottom
                    // button. Step 2 therefore opens disabled until all three password fields
                    // qualify.
                    step1CaptchaCodeEdittext.setText("");

                    showStepTwo();
                }
            }

            @Override
            public void failure(int statusCode, String errorMsg,
                                String errorCode) {

                dismissNormalProgress();

                // A server message is preferred; otherwise a generic verification-failed string is
                // shown.
                if (!TextUtils.isEmpty(errorMsg)) {
                    showToast(errorMsg);
                } else {
                    showToast(getResources().getString(R.string.vertify_failed));
                }
            }

            @Override
            public void exception(String msg) {

                // An exception only removes the progress dialog and shows no message.
                dismissNormalProgress();
            }

            // Opens EmergencyActivity with the code and message as extras, without finishing this
            // screen.
            @Override
            public void emergency(String code, String message) {
                dismissNormalProgress();
                Intent intent = new Intent(ModifyPasswordActivity.this, EmergencyActivity.class);
                intent.putExtra("emergencyCode", code);
                intent.putExtra("emergencyMessage", message);
                startActivity(intent);
            }
        });
    }

    /**
     * The title bar is looked up inside its own layout. Its left icon closes the screen, and its
     * title shows the login-password string.
     */
    private void initTitleBar() {

        RelativeLayout titlebarLayout = (RelativeLayout) findViewById(R.id.modify_password_title_layout);
        ImageView leftButton = (ImageView) titlebarLayout.findViewById(R.id.left_button);
        leftButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        TextView titleName = (TextView) titlebarLayout.findViewById(R.id.title_name);
        titleName.setText(getResources().getString(R.string.login_password));
    }

    /**
     * Each pass posts a redraw, sleeps one second, then decrements. Starting from 60, the button
     * shows 60 down to 1, the count reaches 0, the loop exits and the end message follows, about
     * 60 seconds in all.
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

                    // An interrupt is only printed and the loop carries on; the thread stops only
                    // through the flag or by reaching zero.
                    try {
                        Thread.sleep(1000);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }

                    countdownSeconds--;
                }

                // Sent however the loop ended, so the handler always restores the button and
                // resets the count.
                countdownHandler.sendEmptyMessage(1000);
            }
        });
        countdownThread.start();
    }

    /**
     * The button is disabled and the countdown started right after the request is sent, without
     * waiting for the server's reply. The countdown therefore runs even when the request fails.
     */
    private void requestCaptcha() {

        showNormalProgress(this);
        HttpUserHelper.getInstance().requestChangePasswordCaptcha("ModifyPasswordActivity", this, new HttpUICallback() {

            @Override
            public void success(String result, int statusCode) {

                dismissNormalProgress();
                showToast(getResources().getString(R.string.send_sms_success));
            }

            @Override
            public void failure(int statusCode, String errorMsg,
                                String errorCode) {
                dismissNormalProgress();

                // A failure with an empty message closes the dialog silently.
                if (!TextUtils.isEmpty(errorMsg)) {
                    showToast(errorMsg);
                }
            }

            @Override
            public void exception(String msg) {
                dismissNormalProgress();
            }

            @Override
            public void emergency(String code, String message) {
                dismissNormalProgress();
                Intent intent = new Intent(ModifyPasswordActivity.this, EmergencyActivity.class);
                intent.putExtra("emergencyCode", code);
                intent.putExtra("emergencyMessage", message);
                startActivity(intent);
            }
        });

        if (currentStep == 1) {
            step1GetCaptchaButton.setEnabled(false);

            step1GetCaptchaButton.setText(countdownSeconds + "s后" + getResources().getString(R.string.send_captcha_again));
        }

        // The flag must be true before the thread starts, or its loop condition fails immediately
        // and the end message is sent at once.
        countingDown = true;
        startCountdown();
    }

    /**
     * Both ids are also wired by the generated binder, which forwards clicks here.
     */
    @OnClick({R.id.step1_get_captcha_button, R.id.bottom_button})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.step1_get_captcha_button:
                requestCaptcha();
                break;
            case R.id.bottom_button:
                if (currentStep == 1) {
                    String code = step1CaptchaCodeEdittext.getText().toString();
                    // Only empty text is rejected here; the 4-character minimum is enforced by the
                    // watcher through the button's enabled state.
                    if ("".equals(code)) {
                        showToast(getResources().getString(R.string.please_input_captcha_code));
                        return;
                    }

                    captchaCode = code;

                    verifyCaptcha(code);

                } else if (currentStep == 2) {
                    // The checks run in order (old, new, confirmation, match), and the first
                    // failure shows its prompt and stops.
                    String oldPassword = step2OldPasswordEdittext.getText().toString();
                    String newPassword = step2NewPasswordEdittext.getText().toString();
                    String surePassword = step2SurePasswordEdittext.getText().toString();
                    if ("".equals(oldPassword)) {
                        showToast(getResources().getString(R.string.please_input_old_password));
                        return;
                    }
                    if ("".equals(newPassword)) {
                        showToast(getResources().getString(R.string.please_input_new_password));
                        return;
                    }
                    if ("".equals(surePassword)) {
                        showToast(getResources().getString(R.string.please_input_sure_password));
                        return;
                    }
                    // The match uses exact equality without trimming, while the watchers trim only
                    // to count length, so "abcdef " and "abcdef" count as different.
                    if (!surePassword.equals(newPassword)) {
                        showToast(getResources().getString(R.string.two_password_dismatch));
                        return;
                    }


                    showNormalProgress(this);
                    // The captcha saved in step 1 is sent along with all three passwords under the
                    // same cancellable tag.
                    HttpUserHelper.getInstance().updateChangePassword("ModifyPasswordActivity", this, captchaCode, oldPassword, newPassword, surePassword, new HttpUICallback() {
                        @Override
                        public void success(String result, int statusCode) {

                            dismissNormalProgress();

                            // On success, the local user database, the static login info, the
                            // active flag and the stored login info are all cleared before the
                            // login screen opens. This screen and the two static activity
                            // instances are then finished.
                            DataBaseHelper.clearUserDataBase(ModifyPasswordActivity.this);
                            BaseApplication.userLoginInfo = null;

                            BaseApplication.isActive = false;
                            HttpUserHelper.getInstance().clearLoginInfo(ModifyPasswordActivity.this);

                            showToast(getResources().getString(R.string.modify_success));

                            Intent intent = new Intent(ModifyPasswordActivity.this, LoginActivity.class);
                            startActivity(intent);
                            ModifyPasswordActivity.this.finish();
                            YHBSafeManageActivity.instance.finish();
                            MainActivity.instance.finish();
                        }

                        @Override
                        public void failure(int statusCode, String errorMsg,
                                            String errorCode) {
                            dismissNormalProgress();

                            // A failure with an empty message shows nothing.
                            if (!TextUtil.isEmpty(errorMsg)) {
                                showToast(errorMsg);
                            }
                        }

                        @Override
                        public void exception(String msg) {
                            dismissNormalProgress();
                            // Unlike the other requests, an exception here shows a modify-failed
                            // toast.
                            showToast(getResources().getString(R.string.modify_failed));
                        }

                        @Override
                        public void emergency(String code, String message) {
                            dismissNormalProgress();
                            Intent intent = new Intent(ModifyPasswordActivity.this, EmergencyActivity.class);
                            intent.putExtra("emergencyCode", code);
                            intent.putExtra("emergencyMessage", message);
                            startActivity(intent);
                        }

                    });
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_modify_password);
        // Binding must follow setContentView so the views exist when the binder looks them up.
        ButterKnife.bind(this);

        phoneNumber = getIntent().getStringExtra("mobile");
        // The captcha button is enabled only when a number was passed; otherwise it keeps its
        // layout state.
        if (!TextUtils.isEmpty(phoneNumber)) {
            step1GetCaptchaButton.setEnabled(true);
        }

        initTitleBar();

        // Highlights the step 1 label as the current step.
        step1NameTextview.setSelected(true);

        vertifiedPhonenumberTextview.setText(NumberUtils.maskPhoneNumber(phoneNumber));

        step1CaptchaCodeEdittext.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // For example, "12 " trims to 2 characters and disables the bottom button, while
                // "1234" enables it.
                if (TextUtils.isEmpty(s) || s.toString().trim().length() < 4) {
                    captchaValid = false;
                } else {
                    captchaValid = true;
                }

                if (captchaValid) {
                    bottomButton.setEnabled(true);
                } else {
                    bottomButton.setEnabled(false);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });


        // The length filter caps raw input at 16 characters, and the watcher needs at least 6
        // after trimming.
        step2OldPasswordEdittext.setFilters(new InputFilter[]{new InputFilter.LengthFilter(16)});
        step2OldPasswordEdittext.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (TextUtils.isEmpty(s) || s.toString().trim().length() < 6) {
                    oldPasswordValid = false;
                } else {
                    oldPasswordValid = true;
                }

                // Every password watcher rechecks all three flags, so after any edit the button
                // reflects all three fields at once.
                if (oldPasswordValid && newPasswordValid && surePasswordValid) {
                    bottomButton.setEnabled(true);
                } else {
                    bottomButton.setEnabled(false);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        step2NewPasswordEdittext.setFilters(new InputFilter[]{new InputFilter.LengthFilter(16)});
        step2NewPasswordEdittext.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (TextUtils.isEmpty(s) || s.toString().trim().length() < 6) {
                    newPasswordValid = false;
                } else {
                    newPasswordValid = true;
                }

                if (oldPasswordValid && newPasswordValid && surePasswordValid) {
                    bottomButton.setEnabled(true);
                } else {
                    bottomButton.setEnabled(false);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        step2SurePasswordEdittext.setFilters(new InputFilter[]{new InputFilter.LengthFilter(16)});
        step2SurePasswordEdittext.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (TextUtils.isEmpty(s) || s.toString().trim().length() < 6) {
                    surePasswordValid = false;
                } else {
                    surePasswordValid = true;
                }

                if (oldPasswordValid && newPasswordValid && surePasswordValid) {
                    bottomButton.setEnabled(true);
                } else {
                    bottomButton.setEnabled(false);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

    }

    @Override
    protected void onDestroy() {

        // Pending requests carrying this screen's tag are cancelled so their callbacks do not run
        // against a destroyed activity.
        OkHttpUtils.getInstance().cancelTag("ModifyPasswordActivity");
        super.onDestroy();

        // Clearing the flag ends the countdown loop after its current sleep; the thread still
        // posts its final end message.
        countingDown = false;

        if (countdownThread != null) {
            countdownThread = null;
        }
    }

}
