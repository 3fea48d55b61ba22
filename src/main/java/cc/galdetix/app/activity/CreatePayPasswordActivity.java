/*
 * Runs a three-step screen for creating a payment password, or resetting it when the launching
 * intent sets the forget flag. Step 1 collects a name, ID card number, phone number and captcha,
 * and enables the bottom button only while all four pass their local checks. That button asks the
 * server to verify them; on success the form is hidden and the grid password view shown as step 2.
 * Step 2 takes the first entry and step 3 the confirmation; matching entries are sent with the
 * step 1 data to set the password. A worker thread drives the captcha button's countdown through a
 * main-thread Handler, sharing the countdownSeconds and counting fields.
 */
package cc.galdetix.app.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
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
import cc.galdetix.app.utils.UIHelper;
import cc.galdetix.app.widgets.HintDialog;

import com.http.okhttp.OkHttpUtils;
import com.jungly.gridpasswordview.GridPasswordView;

/**
 * 创建支付密码页面;
 */
public class CreatePayPasswordActivity extends BaseActivity {
    /**
     * Attached to every HTTP request made here, so onDestroy can cancel all of them still pending
     * with one call.
     */
    private final String tag = "CreatePayPasswordActivity";
    @BindView(R.id.faren_name_edittext)
    EditText farenNameEdittext;
    @BindView(R.id.faren_idcard_edittext)
    EditText farenIdcardEdittext;
    @BindView(R.id.phone_number_edittext)
    EditText phoneNumberEdittext;
    @BindView(R.id.step1_captcha_code_edittext)
    EditText step1CaptchaCodeEdittext;
    @BindView(R.id.step1_get_captcha_button)
    Button step1GetCaptchaButton;
    @BindView(R.id.write_information_layout)
    LinearLayout writeInformationLayout;
    @BindView(R.id.yhb_create_password_toptv)
    TextView yhbCreatePasswordToptv;
    @BindView(R.id.yhb_create_password_passwordview)
    GridPasswordView yhbCreatePasswordPasswordview;
    @BindView(R.id.yhb_create_password_bottomtv)
    TextView yhbCreatePasswordBottomtv;
    @BindView(R.id.yhb_create_password_layout)
    LinearLayout yhbCreatePasswordLayout;
    @BindView(R.id.bottom_button)
    Button bottomButton;
    /**
     * Kept in fields so each dialog's own button listener can dismiss the instance it belongs to.
     */
    private HintDialog cancelDialog;
    private HintDialog errorDialog;
    private String firstPassword;// 第一次输入密码;
    private String secondPassword;// 第二次输入密码;
    // 忘记支付密码;
    private boolean forgetPassword;
    private String captchaCode = "";
    /**
     * Validity flags for the four step 1 inputs. Each text watcher updates only its own flag, then
     * enables the bottom button only when all four are true.
     */
    private boolean phoneValid = false;
    private boolean captchaValid = false;
    private boolean nameValid = false;
    private boolean idcardValid = false;
    /**
     * 1 is the information form, 2 the first password entry, 3 the confirmation entry. goBack
     * branches on it, and the countdown handler only touches the captcha button while it is 1.
     */
    private int step = 1;
    // 计时;
    private Thread countdownThread;
    // 等待秒数;
    private int countdownSeconds = 60;
    // 是否正在等待中;
    private boolean counting = false;
    /**
     * Created during field setup on the main thread, so messages from the countdown thread are
     * handled where views may be touched. 1001 shows the remaining seconds on the captcha button.
     * 1000 ends the countdown: it restores and re-enables the button, then resets the shared state
     * so another countdown can start.
     */
    private Handler countdownHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1001) {// 等待;
                if (step == 1) {
                    step1GetCaptchaButton.setText(countdownSeconds + "s后" + getResources().getString(R.string.send_captcha_again));
                }
            } else if (msg.what == 1000) {// 取消等待;
                if (step == 1) {
                    step1GetCaptchaButton.setText(getResources().getString(R.string.get_captcha_code));
                    step1GetCaptchaButton.setEnabled(true);
                }
                // Back to the full wait, so the next captcha request counts down from 60 again.
                countdownSeconds = 60;
                counting = false;
                countdownThread = null;
            }
        }
    };

    /**
     * 开始计时
     */
    private void startCountdown() {
        // Each pass posts the current count, sleeps one second, then decrements. Starting at 60 it
        // posts 60, 59, down to 1; after the sixtieth sleep the count reaches 0, the loop exits
        // and 1000 is posted. Clearing counting also ends the loop, but only after the sleep in
        // progress finishes.
        countdownThread = new Thread(new Runnable() {
            @Override
            public void run() {
                while (countdownSeconds > 0 && counting) {
                    countdownHandler.sendEmptyMessage(1001);
                    if (countdownSeconds > 0) {
                        try {
                            Thread.sleep(1000);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                        countdownSeconds--;
                    } else {
                        break;
                    }
                }
                //结束等待
                countdownHandler.sendEmptyMessage(1000);
            }
        });
        countdownThread.start();
    }

    // 返回上级页面;
    private void goBack() {
        // Step 1 closes the screen directly. Step 2 asks for confirmation first. Step 3 does not
        // leave; it returns the password view to the first-entry state.
        if (step == 1) {
            finish();
        } else if (step == 2) {
            // Only the confirm button gets a listener here; it dismisses the dialog and closes the
            // screen.
            cancelDialog = new HintDialog(this, "确定要取消修改？", false, "确定", "继续修改", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    cancelDialog.dismiss();
                    finish();
                }
            }, null);
            cancelDialog.show();
        } else if (step == 3) {
            firstPassword = yhbCreatePasswordPasswordview.getPassWord();
            yhbCreatePasswordPasswordview.clearPassword();
            if (forgetPassword) {
                yhbCreatePasswordToptv.setText("请输入新的支付密码");
            } else {
                yhbCreatePasswordToptv.setText("请输入支付密码");
            }
            // Restoring a first-entry prompt matters because onClick() picks its branch by
            // comparing this label text. The next press therefore records a new first entry.
            yhbCreatePasswordBottomtv.setText("下一步");
            step = 2;
        }
    }

    private void setupListeners() {
        // The prompt set here must be one of the two texts onClick() compares against, or the
        // first press would be handled as a confirmation.
        if (forgetPassword) {
            yhbCreatePasswordToptv.setText("请输入新的支付密码");
        } else {
            yhbCreatePasswordToptv.setText("请输入支付密码");
        }
        // 密码控件监听;
        yhbCreatePasswordPasswordview.setOnPasswordChangedListener(new GridPasswordView.OnPasswordChangedListener() {
                                                                       @Override
                                                                       public void onTextChanged(String psw) {
                                                                           // Any edit disables the button. Only a finished
                                                                           // entry, reported through onInputFinish, enables it
                                                                           // again, so a partial password cannot be submitted.
                                                                           yhbCreatePasswordBottomtv.setEnabled(false);
                                                                       }

                                                                       @Override
                                                                       public void onInputFinish(String psw) {
                                                                           yhbCreatePasswordBottomtv.setEnabled(true);
                                                                           UIHelper.hideKeyboard(yhbCreatePasswordPasswordview);
                                                                       }
                                                                   }
        );
        // 第一步手机号输入监听;
        phoneNumberEdittext.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The format check runs on the trimmed text; an empty field is rejected before
                // NumberUtils is consulted.
                if (!TextUtils.isEmpty(s) && NumberUtils.isPhoneNumber(s.toString().trim())) {
                    phoneValid = true;
                } else {
                    phoneValid = false;
                }
                // All four watchers repeat this combined test, so the button always reflects the
                // field that changed last.
                if (phoneValid && captchaValid && nameValid && idcardValid) {
                    bottomButton.setEnabled(true);
                } else {
                    bottomButton.setEnabled(false);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        // 第一步验证码输入监听;
        step1CaptchaCodeEdittext.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Only the length is checked locally. For example "123" keeps the button disabled,
                // while "1234" or longer passes. The value itself is checked by the request the
                // bottom button sends.
                if (!TextUtils.isEmpty(s) && s.toString().trim().length() >= 4) {
                    captchaValid = true;
                } else {
                    captchaValid = false;
                }
                if (phoneValid && captchaValid && nameValid && idcardValid) {
                    bottomButton.setEnabled(true);
                } else {
                    bottomButton.setEnabled(false);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        // 第一步姓名输入监听;
        farenNameEdittext.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Any non-empty text counts, including only spaces, because this value is not
                // trimmed.
                if (!TextUtils.isEmpty(s)) {
                    nameValid = true;
                } else {
                    nameValid = false;
                }
                if (phoneValid && captchaValid && nameValid && idcardValid) {
                    bottomButton.setEnabled(true);
                } else {
                    bottomButton.setEnabled(false);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        // 第一步身份证号输入监听;
        farenIdcardEdittext.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Same rule as the name: any non-empty text, untrimmed, sets the flag.
                if (!TextUtils.isEmpty(s)) {
                    idcardValid = true;
                } else {
                    idcardValid = false;
                }
                if (phoneValid && captchaValid && nameValid && idcardValid) {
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

    // 设置TOP标题栏;
    private void setupTitleBar() {
        // The title bar's back arrow goes through goBack, the same path as the hardware back key.
        RelativeLayout titleLayout = (RelativeLayout) findViewById(R.id.create_pay_password_title_layout);
        ImageView leftButton = (ImageView) titleLayout.findViewById(R.id.left_button);
        leftButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goBack();
            }
        });
        TextView title = (TextView) titleLayout.findViewById(R.id.title_name);
        // The title follows the same flag as the password prompt, so both show the reset wording
        // together.
        if (forgetPassword){
            title.setText("忘记支付密码");
        }else{
            title.setText("创建支付密码");
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_create_pay_password);
        // Binding must come before setupListeners, which uses the bound fields.
        ButterKnife.bind(this);
        // 忘记支付密码;
        forgetPassword = getIntent().getBooleanExtra("isForgetPayPassword", false);
        // forgetPassword is read first because both setup calls choose their texts from it.
        setupTitleBar();
        setupListeners();
    }

    @Override
    protected void onDestroy() {
        // 取消请求;
        OkHttpUtils.getInstance().cancelTag(tag);
        // 停止等待倒计时;
        counting = false;
        // Clearing counting makes the countdown loop stop after its current sleep. Dropping the
        // reference does not interrupt the thread.
        if (countdownThread != null) {
            countdownThread = null;
        }
        super.onDestroy();
    }

    /**
     * 覆写手机返回键;
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key goes through goBack so each step gets its own handling. super.onKeyDown is
        // not called, and false is returned for every key.
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK://返回键
                goBack();
                break;
        }
        return false;
    }

    @OnClick({R.id.step1_get_captcha_button, R.id.bottom_button})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.step1_get_captcha_button://获取验证码;
                captchaCode = step1CaptchaCodeEdittext.getText().toString();
                // The button is disabled at once and shows the full wait before the first
                // countdown message arrives.
                if (step == 1){
                    step1GetCaptchaButton.setEnabled(false);
                    step1GetCaptchaButton.setText(countdownSeconds + "s后" + getResources().getString(R.string.send_captcha_again));
                }
                // counting must be true before startCountdown, or the worker's loop condition
                // fails at once and it posts 1000 immediately.
                counting = true;
                startCountdown();
                // The countdown runs whatever this request's outcome; a failure only shows the
                // server message as a toast.
                HttpUserHelper.getInstance().requestSetPayPasswordCaptcha(tag, this, new HttpUICallback() {
                    @Override
                    public void emergency(String emergencyCode, String emergencyMessage) {
                        Intent intent = new Intent(CreatePayPasswordActivity.this, EmergencyActivity.class);
                        intent.putExtra("emergencyCode", emergencyCode);
                        intent.putExtra("emergencyMessage", emergencyMessage);
                        startActivity(intent);
                    }

                    @Override
                    public void exception(String message) {

                    }

                    @Override
                    public void failure(int status, String message, String description) {
                        showToast(message);
                    }

                    @Override
                    public void success(String result, int status) {
                        showToast("验证码发送成功");
                    }
                });
                break;
            case R.id.bottom_button:// 验证验证码，进入下一步;
                // Verifies the step 1 inputs with the server. Each of the four callbacks dismisses
                // the progress indicator.
                showNormalProgress(this);
                HttpUserHelper.getInstance().checkSetPayPasswordCaptcha(tag, this, farenNameEdittext.getText().toString(), farenIdcardEdittext.getText().toString(), phoneNumberEdittext.getText().toString(), step1CaptchaCodeEdittext.getText().toString(), new HttpUICallback() {
                    @Override
                    public void emergency(String emergencyCode, String emergencyMessage) {
                        dismissNormalProgress();
                        // Every outcome clears counting, which lets the countdown thread finish
                        // and post 1000 to reset the shared countdown state.
                        counting = false;
                        countdownThread = null;
                        UIHelper.hideKeyboard(yhbCreatePasswordPasswordview);
                        Intent intent = new Intent(CreatePayPasswordActivity.this, EmergencyActivity.class);
                        intent.putExtra("emergencyCode", emergencyCode);
                        intent.putExtra("emergencyMessage", emergencyMessage);
                        startActivity(intent);
                    }

                    @Override
                    public void exception(String message) {
                        dismissNormalProgress();
                        counting = false;
                        countdownThread = null;
                        UIHelper.hideKeyboard(yhbCreatePasswordPasswordview);
                    }

                    @Override
                    public void failure(int status, String message, String description) {
                        dismissNormalProgress();
                        counting = false;
                        countdownThread = null;
                        UIHelper.hideKeyboard(yhbCreatePasswordPasswordview);
                        errorDialog = new HintDialog(CreatePayPasswordActivity.this, message, true, "确定", null, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                errorDialog.dismiss();
                            }
                        }, null);
                        errorDialog.show();
                    }

                    @Override
                    public void success(String result, int status) {
                        dismissNormalProgress();
                        // Step becomes 2 before the countdown ends. When the 1000 message arrives
                        // it resets the counters but leaves the captcha button's label alone.
                        if (step == 1) {
                            step = 2;
                        }
                        counting = false;
                        countdownThread = null;
                        UIHelper.hideKeyboard(yhbCreatePasswordPasswordview);
                        // Swaps the form for the password view. The form's inputs stay in their
                        // EditTexts and are read again by setPayPassword.
                        writeInformationLayout.setVisibility(View.GONE);
                        yhbCreatePasswordLayout.setVisibility(View.VISIBLE);
                    }
                });
                break;
        }
    }

    @OnClick(R.id.yhb_create_password_bottomtv)
    public void onClick() {
        // The branch is chosen by the prompt text, not by step. Either first-entry prompt means
        // this press records the first password; any other text means it confirms.
        if(yhbCreatePasswordToptv.getText().toString().equals("请输入新的支付密码") || yhbCreatePasswordToptv.getText().toString().equals("请输入支付密码")){
            if (step == 2){
                step = 3;
            }
            firstPassword = yhbCreatePasswordPasswordview.getPassWord();
            yhbCreatePasswordPasswordview.clearPassword();
            yhbCreatePasswordToptv.setText("请再次输入支付密码");
            yhbCreatePasswordBottomtv.setText("保存");
            // Stays disabled until the confirmation is fully entered and onInputFinish enables it.
            yhbCreatePasswordBottomtv.setEnabled(false);
        }else{
            secondPassword = yhbCreatePasswordPasswordview.getPassWord();
            // 两次密码不一致;
            if (!firstPassword.equals(secondPassword)){
                errorDialog = new HintDialog(CreatePayPasswordActivity.this, "两次密码输入不一致", true, "确定", null, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        errorDialog.dismiss();
                        yhbCreatePasswordPasswordview.clearPassword();
                    }
                }, null);
                errorDialog.show();
            }else{
                showNormalProgress(this);
                // 请求设置支付密码;
                HttpUserHelper.getInstance().setPayPassword(tag, this, farenNameEdittext.getText().toString(), farenIdcardEdittext.getText().toString(), phoneNumberEdittext.getText().toString(), step1CaptchaCodeEdittext.getText().toString(), firstPassword, secondPassword, new HttpUICallback() {
                    @Override
                    public void emergency(String emergencyCode, String emergencyMessage) {
                        dismissNormalProgress();
                        Intent intent = new Intent(CreatePayPasswordActivity.this, EmergencyActivity.class);
                        intent.putExtra("emergencyCode", emergencyCode);
                        intent.putExtra("emergencyMessage", emergencyMessage);
                        startActivity(intent);
                    }

                    @Override
                    public void exception(String message) {
                        // Unlike failure, an exception only shows a toast and leaves the entered
                        // password in the view.
                        showToast(message);
                        dismissNormalProgress();
                    }

                    @Override
                    public void failure(int status, String message, String description) {
                        dismissNormalProgress();
                        errorDialog = new HintDialog(CreatePayPasswordActivity.this, message, true, "确定", null, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                errorDialog.dismiss();
                                // Clearing after a failure keeps the prompt and step unchanged, so
                                // the next complete entry is again treated as the confirmation.
                                yhbCreatePasswordPasswordview.clearPassword();
                            }
                        }, null);
                        errorDialog.show();
                    }

                    @Override
                    public void success(String result, int status) {
                        yhbCreatePasswordPasswordview.clearPassword();
                        if (forgetPassword){
                            showToast("找回支付密码成功");
                        }else {
                            showToast("创建支付密码成功");
                        }
                        dismissNormalProgress();
                        // 设置返回结果;
                        if (!forgetPassword){// 若为忘记支付密码则不用返回;
                            Intent intent = getIntent();
                            setResult(RESULT_OK, intent);
                        }
                        finish();
                    }
                });
            }
        }
    }
}
