/*
 * Signs the user in with phone and password, then opens the next page based on the account
 * returned. Two text watchers keep isPhoneValid and isPasswordValid current and enable the login
 * button only when both hold. A click calls login, which shows progress and sends the request.
 * isLoggingIn then ignores further clicks until a callback or onResume clears it. On success the
 * response goes to HttpUserHelper.loginWithUserInfo, whose answer picks between the main page and
 * the account activation page before this page finishes.
 */
package cc.galdetix.app.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import cc.galdetix.app.R;
import cc.galdetix.app.common.BaseActivity;
import cc.galdetix.app.config.Constants;
import cc.galdetix.app.http.HttpUserHelper;
import cc.galdetix.app.http.helper.interfaces.HttpUICallback;

import com.http.okhttp.OkHttpUtils;

public class LoginActivity extends BaseActivity {
    /**
     * Points at the most recently created login page; onDestroy leaves it set.
     */
    public static LoginActivity instance;
    private EditText phoneEditText,
            passwordEditText;
    private TextView forgetPasswordTextView; // 忘记密码
    private Button loginButton;
    private TextView registerTextView;
    private LinearLayout alphaLayout;
    /**
     * Blocks a second request while one is pending; both the click listener and login check it.
     */
    private boolean isLoggingIn = false;
    private boolean isPhoneValid = false;
    private boolean isPasswordValid = false;
    Animation animation = null;

    /**
     * 忘记密码点击事件
     */
    private View.OnClickListener forgetPasswordListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            Intent intent = new Intent(LoginActivity.this,
                    FindPasswordActivity.class);
            startActivity(intent);
        }
    };
    /**
     * 登录按钮事件
     */
    private View.OnClickListener loginClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            if (!isLoggingIn) {
                login(phoneEditText.getText().toString(),
                        passwordEditText.getText().toString());
            }
        }
    };
    /**
     * 注册事件
     */
    private View.OnClickListener registerClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            Intent intent = new Intent(LoginActivity.this,
                   RegisterActivity.class);
            startActivity(intent);
        }
    };

    /**
     * 初始化控件
     */
    private void initViews() {

        alphaLayout = (LinearLayout) findViewById(R.id.alph_layout);

        phoneEditText = (EditText) findViewById(R.id.login_number_et);
        passwordEditText = (EditText) findViewById(R.id.login_password_et);
        forgetPasswordTextView = (TextView) findViewById(R.id.get_password_tv);

        loginButton = (Button) findViewById(R.id.login_bt);
        loginButton.setEnabled(false);
        loginButton.setOnClickListener(loginClickListener);

        registerTextView = (TextView) findViewById(R.id.login_registered_tv);
        registerTextView.setOnClickListener(registerClickListener);

        forgetPasswordTextView.setOnClickListener(forgetPasswordListener);
        phoneEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i,
                                          int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1,
                                      int i2) {
                // Counts raw characters without trimming, so 11 or more pass; for example,
                // 12345678901 counts as valid, while the same digits without the last one do not.
                if (!TextUtils.isEmpty(charSequence)
                        && charSequence.toString().length() >= 11) {
                    isPhoneValid = true;
                } else {
                    isPhoneValid = false;
                }

                if (isPhoneValid && isPasswordValid) {
                    loginButton.setEnabled(true);
                } else {
                    loginButton.setEnabled(false);
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {
            }
        });

        passwordEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i,
                                          int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1,
                                      int i2) {
                // The password is trimmed first: "  abc12 " trims to "abc12", length 5, and stays
                // invalid, while "abc123" passes.
                if (!TextUtils.isEmpty(charSequence)
                        && charSequence.toString().trim().length() >= 6) {
                    isPasswordValid = true;
                } else {
                    isPasswordValid = false;
                }

                // Both watchers re-check both flags, so editing either field can turn the button
                // off again.
                if (isPhoneValid && isPasswordValid) {
                    loginButton.setEnabled(true);
                } else {
                    loginButton.setEnabled(false);
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
    }

    /**
     * 登录方法
     *
     * @param phone
     * @param password
     */
    private void login(String phone, String password) {
        if (!isLoggingIn) {
            isLoggingIn = true;

            // 加载数据进度条
            showNormalProgress(this);

            // The tag string matches the cancelTag call in onDestroy, which cancels this request
            // if it is still pending then.
            HttpUserHelper.getInstance().login("LoginActivity", this, phone, password, Constants.clientType, new HttpUICallback() {

                @Override
                public void exception(String msg) {
                    dismissNormalProgress();

                    showToast(getResources().getString(R.string.login_failed));

                    isLoggingIn = false;
                }

                @Override
                public void failure(int code, String info, String data) {
                    dismissNormalProgress();
                    isLoggingIn = false;

                    if (!TextUtils.isEmpty(info)) {
                        showToast(info);
                    } else {
                        showToast(getResources().getString(
                                R.string.login_failed));
                    }
                }

                @Override
                public void success(String response, int id) {
                    dismissNormalProgress();
                    // An empty response opens no page, but the login page still finishes below.
                    if (!TextUtils.isEmpty(response)) {
                        // A true result opens the main page; false opens the account activation
                        // submit page.
                        if (HttpUserHelper.getInstance().loginWithUserInfo(
                                LoginActivity.this, response)) {
                            openActivity(MainActivity.class);
                        }
                        else{
                            openActivity(YHBAccountActivateSumbitActivity.class);
                        }

                    }
                    isLoggingIn = false;
                    finish();
                }

                @Override
                public void emergency(String emergencyCode, String message) {
                    // Unlike the other callbacks, this one leaves isLoggingIn set; onResume clears
                    // it when this page is resumed.
                    dismissNormalProgress();
                    Intent intent = new Intent(LoginActivity.this,
                            EmergencyActivity.class);
                    intent.putExtra("emergencyCode", emergencyCode);
                    intent.putExtra("emergencyMessage", message);
                    startActivity(intent);
                }
            });
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.yhb_activity_login);
        // The same animation resource is used for both the enter and exit halves of this
        // transition.
        overridePendingTransition(R.anim.login_leftout, R.anim.login_leftout);
        instance = this;
        initViews();
        // The animation runs on alphaLayout, so initViews must have found that view first.
        animation = AnimationUtils.loadAnimation(this, R.anim.login_anim);
        alphaLayout.startAnimation(animation);
    }


    @Override
    protected void onDestroy() {
        OkHttpUtils.getInstance().cancelTag("LoginActivity");
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back finishes the page and then ends the whole process, so System.exit does not return
        // and the super call below is reached only for other keys.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            finish();
            System.exit(0); // 结束程序.

        }
        return super.onKeyDown(keyCode, event);
    }
    @Override
    protected void onResume() {

        super.onResume();
        // Clears the guard each time the page is resumed, so a request flag left set, as by the
        // emergency path, does not keep ignoring login clicks.
        isLoggingIn = false;
    }

}
