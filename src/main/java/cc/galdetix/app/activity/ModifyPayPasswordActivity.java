/*
 * Walks the user through three screens that share one grid input and one bottom button, and step
 * decides what a press of that button does. oldPassword and firstPassword carry the earlier
 * entries forward to the final request. Both server calls pass tag and use the shared
 * PayPasswordCallback for every outcome except success. Back, from the key or the title button,
 * leaves at once on the first screen and asks for confirmation after that.
 */
package cc.galdetix.app.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cc.galdetix.app.R;
import cc.galdetix.app.common.BaseActivity;
import cc.galdetix.app.http.HttpUserHelper;
import cc.galdetix.app.http.helper.interfaces.HttpUICallback;
import cc.galdetix.app.utils.UIHelper;
import cc.galdetix.app.widgets.HintDialog;

import com.http.okhttp.OkHttpUtils;
import com.jungly.gridpasswordview.GridPasswordView;

/**
 * 修改支付密码页面: the old pay password, checked by the server, then the new one twice.
 */
public class ModifyPayPasswordActivity extends BaseActivity {
    /**
     * Passed with both requests so that onDestroy can cancel the ones still running by this one
     * value.
     */
    private final String tag = "ModifyPayPasswordActivity";
    private TextView topText;
    private GridPasswordView passwordView;
    private TextView bottomText;
    private HintDialog cancelDialog;
    private HintDialog errorDialog;
    private String oldPassword;// 原密码;
    private String firstPassword;// 第一次输入的新密码;
    /**
     * 1 is the old password, 2 the new one and 3 its confirmation.
     */
    private int step = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_modify_pay_password);
        setupTitleBar();
        topText = (TextView) findViewById(R.id.modify_pay_password_toptv);
        bottomText = (TextView) findViewById(R.id.modify_pay_password_bottomtv);
        passwordView = (GridPasswordView) findViewById(R.id.modify_pay_password_passwordview);
        // 密码控件监听;
        passwordView.setOnPasswordChangedListener(new GridPasswordView.OnPasswordChangedListener() {
            @Override
            public void onTextChanged(String psw) {
                // Any edit disables the button, so a grid that is only partly filled cannot be
                // submitted; onInputFinish enables it again once the grid is full.
                bottomText.setEnabled(false);
            }

            @Override
            public void onInputFinish(String psw) {
                bottomText.setEnabled(true);
                UIHelper.hideKeyboard(passwordView);
            }
        });
        bottomText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The grid's content is read when the button is pressed, and the branches below
                // decide what that value means.
                String password = passwordView.getPassWord();
                // Step 1 does not move on here; it moves on only in the success callback of
                // checkOldPassword, so a rejected old password leaves step at 1.
                if (step == 1) {
                    checkOldPassword(password);
                } else if (step == 2) {
                    // The new password is only kept in memory here; nothing is sent until the
                    // confirmation on step 3 matches it.
                    firstPassword = password;
                    showStep(3, "请再次输入新的支付密码", "保存");
                } else if (!firstPassword.equals(password)) {// 两次密码不一致;
                    showError("两次密码输入不一致");
                } else {
                    // The entries match, so this is the only path that sends the change.
                    updatePassword(password);
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        // 取消请求;
        OkHttpUtils.getInstance().cancelTag(tag);
        super.onDestroy();
    }

    /**
     * 覆写手机返回键;
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // super is never called and every key returns false, so the back key always goes through
        // goBack.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            goBack();
        }
        return false;
    }

    // 设置TOP标题栏;
    private void setupTitleBar() {
        RelativeLayout titleLayout = (RelativeLayout) findViewById(R.id.modify_pay_password_title_layout);
        ImageView leftButton = (ImageView) titleLayout.findViewById(R.id.left_button);
        leftButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goBack();
            }
        });
    }

    // 返回上级页面;
    private void goBack() {
        // On step 1 nothing beyond the check has been entered, so the screen closes without
        // asking.
        if (step == 1) {
            finish();
        } else {
            // Only the first button has a listener, which closes the dialog and then the screen;
            // the second button's behaviour is left to HintDialog.
            cancelDialog = new HintDialog(this, "确定要取消修改？", false, "确定", "继续修改", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    cancelDialog.dismiss();
                    finish();
                }
            }, null);
            cancelDialog.show();
        }
    }

    /**
     * Called by the success of checkOldPassword (2) and by the step 2 click (3). It moves the
     * whole screen to the next step in one place.
     */
    private void showStep(int nextStep, String prompt, String buttonText) {
        step = nextStep;
        // The entry from the previous step must not carry over into the next one.
        passwordView.clearPassword();
        topText.setText(prompt);
        bottomText.setText(buttonText);
        // Stays disabled until the grid is complete again.
        bottomText.setEnabled(false);
    }

    /**
     * Used for a local mismatch and for a server refusal. Neither changes step, and pressing OK
     * only empties the grid, so the user retries the same step.
     */
    private void showError(String message) {
        errorDialog = new HintDialog(this, message, true, "确定", null, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                errorDialog.dismiss();
                passwordView.clearPassword();
            }
        }, null);
        errorDialog.show();
    }

    /**
     * What both requests do with a refusal, a broken connection and an emergency; success is each
     * request's own.
     */
    private abstract class PayPasswordCallback implements HttpUICallback {
        /**
         * On step 1 a refused old password keeps the user there; on step 3 the grid is cleared but
         * firstPassword is kept.
         */
        @Override
        public void failure(int status, String message, String description) {
            dismissNormalProgress();
            showError(message);
        }

        @Override
        public void exception(String message) {
            dismissNormalProgress();
            showToast(message);
        }

        @Override
        public void emergency(String emergencyCode, String emergencyMessage) {
            // Clears the progress first and then opens EmergencyActivity with both values; this
            // screen is not finished.
            dismissNormalProgress();
            Intent intent = new Intent(ModifyPayPasswordActivity.this, EmergencyActivity.class);
            intent.putExtra("emergencyCode", emergencyCode);
            intent.putExtra("emergencyMessage", emergencyMessage);
            startActivity(intent);
        }
    }

    // 验证原支付密码;
    private void checkOldPassword(final String password) {
        // Every callback branch dismisses this progress dialog, because both the success and the
        // PayPasswordCallback methods call dismissNormalProgress.
        showNormalProgress(this);
        HttpUserHelper.getInstance().checkOldPayPassword(tag, this, password, new PayPasswordCallback() {
            @Override
            public void success(String result, int status) {
                dismissNormalProgress();
                // The password is stored only after the server accepts it, so by step 3
                // oldPassword always holds a value that has been checked.
                oldPassword = password;
                showStep(2, "请输入新的支付密码", "下一步");
            }
        });
    }

    // 请求修改支付密码;
    private void updatePassword(String secondPassword) {
        showNormalProgress(this);
        // Both copies of the new password are sent, even though they were already compared on the
        // device.
        HttpUserHelper.getInstance().updatePayPassword(tag, this, oldPassword, firstPassword, secondPassword, new PayPasswordCallback() {
            @Override
            public void success(String result, int status) {
                dismissNormalProgress();
                showToast("修改支付密码成功");
                // The toast comes before finish, so it stays visible after the screen closes.
                finish();
            }
        });
    }
}
