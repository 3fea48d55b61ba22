/*
 * Shows the account security screen: the masked bound phone number, whether a payment password
 * exists, and rows that open login-password change, phone binding, payment-password create or
 * modify, and payment-password reset. onCreate binds the views and fills the phone number from the
 * local UserDataBaseBean table for the logged-in user id. Each onResume then asks the server for
 * member details and for the payment-password flag. Those responses set userBean and
 * payPasswordStatus, which the click handlers read to choose the next screen. Both requests use
 * the simple class name as their tag, and onDestroy cancels by that same name.
 */
package cc.galdetix.app.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cc.galdetix.app.R;
import cc.galdetix.app.beans.CommonDataBean;
import cc.galdetix.app.beans.UserBean;
import cc.galdetix.app.beans.UserDataBaseBean;
import cc.galdetix.app.common.BaseActivity;
import cc.galdetix.app.common.BaseApplication;
import cc.galdetix.app.db.DbException;
import cc.galdetix.app.db.DbUtils;
import cc.galdetix.app.db.sqlite.Selector;
import cc.galdetix.app.http.HttpUserHelper;
import cc.galdetix.app.http.helper.interfaces.HttpUICallback;
import cc.galdetix.app.utils.NumberUtils;

import com.google.gson.Gson;
import com.http.okhttp.OkHttpUtils;

/**
 * 安全管理
 */
public class YHBSafeManageActivity extends BaseActivity {

    @BindView(R.id.bind_phone_textview)
    TextView bindPhoneTextview;
    @BindView(R.id.change_password_text_view)
    TextView changePasswordTextView;
    /**
     * Stays null until the database lookup or the member query returns a record; while it is null,
     * the password and phone rows do nothing for a logged-in user.
     */
    private UserDataBaseBean userBean = null;
    /**
     * -1 means not yet known, 0 means no payment password and 1 means one exists; only a
     * successful checkPayPassword response changes it.
     */
    private int payPasswordStatus = -1;

    /**
     * Set to the newest instance in onCreate; this class never resets it.
     */
    public static YHBSafeManageActivity instance;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.yhb_activity_safemanage);
        instance = this;
        // Binding has to follow setContentView so the ids can be found, and it has to come before
        // loadBoundPhone, which writes bindPhoneTextview.
        ButterKnife.bind(this);
        setupTitleBar();

        // On first show, the member query runs twice: once from loadBoundPhone and once from
        // onResume.
        loadBoundPhone();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // "YHBSafeManageActivity" is the same string as the simple class name that both requests
        // use as their tag.
        OkHttpUtils.getInstance().cancelTag("YHBSafeManageActivity");
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Re-querying on every resume lets changes made in the screens opened from here, such as a
        // new phone or payment password, show on return.
        loadUserInfo();
        checkPayPassword();
    }

    private void setupTitleBar() {
        RelativeLayout titleLayout = (RelativeLayout) findViewById(R.id.yhb_safemanage_title_layout);
        ImageView leftButton = (ImageView) titleLayout.findViewById(R.id.left_button);
        leftButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        TextView title = (TextView) titleLayout.findViewById(R.id.title_name);
        title.setText("安全管理");
    }

    @OnClick({R.id.modify_password_layout, R.id.bind_phone_layout, R.id.change_password_layout,R.id.forget_phone_layout})
    public void onClick(View view) {

        switch (view.getId()) {
            case R.id.modify_password_layout:
                onModifyPasswordClick();
                break;
            case R.id.bind_phone_layout:
                onBindPhoneClick();
                break;
            case R.id.change_password_layout:
                // Example: a check response of "true" sets status 1, so the row opens
                // ModifyPayPasswordActivity; any other answer sets 0, so it opens
                // CreatePayPasswordActivity in create mode; while the status is still -1 the click
                // is ignored.
                switch (payPasswordStatus) {
                    case 0:
                        Intent createIntent = new Intent(YHBSafeManageActivity.this, CreatePayPasswordActivity.class);
                        createIntent.putExtra("isForgetPayPassword",false);
                        startActivity(createIntent);
                        break;
                    case 1:
                        openActivity(ModifyPayPasswordActivity.class);
                        break;
                }
                break;
            case R.id.forget_phone_layout://忘记密码
                // The reset flow reuses the create screen and switches it with isForgetPayPassword
                // set to true.
                Intent forgetIntent = new Intent(YHBSafeManageActivity.this, CreatePayPasswordActivity.class);
                forgetIntent.putExtra("isForgetPayPassword",true);
                startActivity(forgetIntent);
                break;
        }

    }

    private void loadBoundPhone() {

        if (BaseApplication.userLoginInfo != null && BaseApplication.userLoginInfo.getData() != null) {//已登录
            DbUtils dbUtils = DbUtils.create(this);
            try {
                // Creating the table first means that on a fresh install findFirst queries an
                // empty table instead of a missing one.
                dbUtils.createTableIfNotExist(UserDataBaseBean.class);
                // Takes the first stored row whose userLoginId matches the logged-in id; if none
                // matches, userBean stays null and the text keeps its layout value.
                userBean = dbUtils.findFirst(Selector.from(UserDataBaseBean.class)
                        .where("userLoginId", "=", BaseApplication.userLoginInfo.getData().getUserId()));

                if (userBean != null) {
                    if (!TextUtils.isEmpty(userBean.getMobile())) {
                        bindPhoneTextview.setText(NumberUtils.maskPhoneNumber(userBean.getMobile()));
                    } else {
                        // An empty stored mobile shows the R.string.sex_unselect text instead of a
                        // number.
                        bindPhoneTextview.setText(getResources().getString(R.string.sex_unselect));
                    }
                }

                loadUserInfo();

            } catch (DbException e) {
                e.printStackTrace();
            }
        }
    }


    private void onModifyPasswordClick() {
        Intent intent = null;

        // A logged-in user here needs both userLoginInfo and its data. Without them LoginActivity
        // opens; with them but with userBean still null, nothing opens.
        if (BaseApplication.userLoginInfo != null && BaseApplication.userLoginInfo.getData() != null) {//已登录
            if (userBean != null) {
                intent = new Intent(YHBSafeManageActivity.this, ModifyPasswordActivity.class);
                intent.putExtra("mobile", userBean.getMobile());
            }
        } else {
            intent = new Intent(YHBSafeManageActivity.this, LoginActivity.class);
        }

        if (intent!=null) {
            startActivity(intent);
        }
    }

    private void onBindPhoneClick() {
        Intent intent = null;

        // Only userLoginInfo is tested here, not its data, so this check is looser than the one in
        // onModifyPasswordClick.
        if (BaseApplication.userLoginInfo != null) {
            if (userBean != null) {
                intent = new Intent(this, BindPhoneActivity.class);
                intent.putExtra("mobile", userBean.getMobile());
            }
        } else {
            intent = new Intent(this, LoginActivity.class);
        }

        if (intent != null)
            startActivity(intent);
    }

    private void loadUserInfo() {
        // The exception and failure callbacks are empty, so on error the phone text and userBean
        // keep their earlier values.
        HttpUserHelper.getInstance().queryMemberDetail(YHBSafeManageActivity.class.getSimpleName(), this, new HttpUICallback() {
            @Override
            public void exception(String e) {

            }

            @Override
            public void emergency(String emergencyCode, String emergencyMessage) {
                Intent intent = new Intent(YHBSafeManageActivity.this, EmergencyActivity.class);
                intent.putExtra("emergencyCode", emergencyCode);
                intent.putExtra("emergencyMessage", emergencyMessage);
                startActivity(intent);
            }

            @Override
            public void success(String response, int id) {
                Gson gson = new Gson();
                UserBean user = gson.fromJson(response, UserBean.class);
                // Replaces the database record with the server's copy; if the response has no
                // data, userBean becomes null and the phone text is left as it was.
                userBean = user.getData();
                if (userBean != null) {
                    if (!TextUtils.isEmpty(userBean.getMobile())) {
                        bindPhoneTextview.setText(NumberUtils.maskPhoneNumber(userBean.getMobile()));
                    } else {
                        bindPhoneTextview.setText(getResources().getString(R.string.sex_unselect));
                    }
                }
            }

            @Override
            public void failure(int id, String info, String msg) {

            }
        });
    }
    /**
     * 检查是否有设置过支付密码
     */
    private void checkPayPassword() {
        // Dismissed in exception, success, failure and emergency.
        showNormalProgress(this);
        // Tagged with the simple class name, so the cancel in onDestroy also stops this request.
        HttpUserHelper.getInstance().checkPayPasswordExists(YHBSafeManageActivity.class.getSimpleName(), this, new HttpUICallback() {
            @Override
            public void exception(String e) {
                dismissNormalProgress();
            }

            @Override
            public void emergency(String emergencyCode, String emergencyMessage) {
                dismissNormalProgress();
                Intent intent = new Intent(YHBSafeManageActivity.this, EmergencyActivity.class);
                intent.putExtra("emergencyCode", emergencyCode);
                intent.putExtra("emergencyMessage", emergencyMessage);
                startActivity(intent);
            }

            @Override
            public void success(String response, int id) {
                dismissNormalProgress();
                Gson gson = new Gson();
                CommonDataBean dataBean = gson.fromJson(response, CommonDataBean.class);
                // Only the exact string "true" counts as having a password; "false", null, an
                // empty string or "TRUE" all lead to the create label and status 0.
                if (dataBean != null && !TextUtils.isEmpty(dataBean.getData()) && "true".equals(dataBean.getData())) {
                    changePasswordTextView.setText("修改支付密码");
                    payPasswordStatus = 1;
                } else {
                    changePasswordTextView.setText("创建支付密码");
                    payPasswordStatus = 0;
                }
            }

            @Override
            public void failure(int id, String info, String msg) {
                dismissNormalProgress();
                // On failure, payPasswordStatus keeps its previous value, so after a failed first
                // check it stays -1 and the payment-password row ignores clicks.
                if (!TextUtils.isEmpty(info)) {
                    showToast(info);
                }
            }
        });
    }

}
