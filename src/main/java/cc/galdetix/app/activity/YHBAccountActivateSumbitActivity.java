/*
 * Drives the account-activation progress screen: on every resume it asks the server for the
 * registration state and the unread message counts. Once the account is activated it leaves for
 * the main screen; otherwise it shows which of three steps are done and which action buttons
 * apply. The state id, memo, message and operation label from the server are kept in fields and
 * read later by the renderer and by both buttons. The top button forwards the state to the
 * activation form. The bottom button offers to revoke a pending application and reloads the state
 * on success. All requests carry one tag so that destroying the screen cancels them together.
 */
package cc.galdetix.app.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cc.galdetix.app.R;
import cc.galdetix.app.beans.MyMessageNoReadBean;
import cc.galdetix.app.beans.RegisterStateBean;
import cc.galdetix.app.beans.UserLoginBean;
import cc.galdetix.app.common.BaseActivity;
import cc.galdetix.app.common.BaseApplication;
import cc.galdetix.app.http.HttpMallHelper;
import cc.galdetix.app.http.HttpUserHelper;
import cc.galdetix.app.http.helper.interfaces.HttpUICallback;
import cc.galdetix.app.utils.QiYuHelper;
import cc.galdetix.app.widgets.TextDialog;
import cc.galdetix.app.widgets.datetimepicker.utils.TextUtil;

import com.google.gson.Gson;
import com.http.okhttp.OkHttpUtils;

/**
 * 账户激活
 */
public class YHBAccountActivateSumbitActivity extends BaseActivity {

    @BindView(R.id.step1_label_textview)
    TextView step1LabelTextview;
    @BindView(R.id.step1_name_textview)
    TextView step1NameTextview;
    @BindView(R.id.step2_label_textview)
    TextView step2LabelTextview;
    @BindView(R.id.step2_name_textview)
    TextView step2NameTextview;
    @BindView(R.id.step3_label_textview)
    TextView step3LabelTextview;
    @BindView(R.id.step3_name_textview)
    TextView step3NameTextview;
    @BindView(R.id.top_button)
    TextView topButton;
    @BindView(R.id.bottom_button)
    TextView bottomButton;
    @BindView(R.id.online_service_layout)
    RelativeLayout onlineServiceLayout;
    @BindView(R.id.message_hint_text_view)
    TextView messageHintTextView;
    @BindView(R.id.message_hint_image_view)
    ImageView messageHintImageView;

    private TextDialog cancelDialog;
    /**
     * Last registration state id from the server, null until the first state response arrives;
     * read by the renderer and both button handlers.
     */
    private String registerStateId;
    /**
     * Memo, message and operation label from the last non-activated state response; message and
     * memo are shown joined, and operateName labels the button that takes the next action.
     */
    private String registerMemo;
    private String message;
    private String operateName;
    /**
     * Every request from this screen passes this tag, so onDestroy can cancel all outstanding ones
     * in one call.
     */
    private final String tag = "YHBAccountActivateSumbitActivity";
    private ImageView redDotImageView;
    /**
     * Whether onResume may act on the notification extras of the launching intent; cleared in
     * onCreate when the login had to be restored, and set again in onResume once a login is
     * present.
     */
    private boolean intentEnabled = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.yhb_activity_activate_account_submit);
        ButterKnife.bind(this);
        initTitleBar();
        // When the in-memory login is missing, it is rebuilt from the JSON saved under "loginInfo"
        // together with the "isActive" flag, and the first onResume then skips the intent extras.
        if (BaseApplication.userLoginInfo == null) {
            intentEnabled = false;
            SharedPreferences sharedPreferences = this.getSharedPreferences("userLoginInfo", Context.MODE_PRIVATE);
            if (!TextUtils.isEmpty(sharedPreferences.getString("loginInfo", ""))) {
                BaseApplication.userLoginInfo = new Gson().fromJson(sharedPreferences.getString("loginInfo", ""), UserLoginBean.class);
                BaseApplication.isActive = sharedPreferences.getBoolean("isActive", false);
            }
        }
    }

    @Override
    protected void onDestroy() {
        OkHttpUtils.getInstance().cancelTag(tag);
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key finishes the screen and then ends the process with System.exit, so the
        // super call below is reached only for other keys.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            finish();
            System.exit(0);
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Extras "infotype" = "1" with "infovalue" = "2" open the business message center on top
        // of this screen. Both extras are then removed, so a later resume with the same intent
        // does not open it again.
        if (intentEnabled) {
            Intent intent = this.getIntent();
            if (intent.hasExtra("infotype") && intent.hasExtra("infovalue")) {
                String infoType = intent.getStringExtra("infotype");
                String infovalue = intent.getStringExtra("infovalue");
                if (infoType.equals("1") && infovalue.equals("2")) {
                    startActivity(new Intent(this, YHBMessageCenterBusinessActivity.class));
                }
                intent.removeExtra("infotype");
                intent.removeExtra("infovalue");
            }
        }
        // Set only after the check above, so after a restore in onCreate the extras are honoured
        // from the next resume, not the current one.
        if (BaseApplication.userLoginInfo != null) {
            intentEnabled = true;
        }
        // Both loads run on every resume, so returning from the activation form or the message
        // center refreshes the steps and the red dot.
        loadRegisterState();
        loadUnreadMessageCount();
    }

    @OnClick({R.id.top_button, R.id.bottom_button, R.id.online_service_tv})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.top_button:
                goToActivateAccount();
                break;
            case R.id.bottom_button:
                showCancelApplyDialog();
                break;
            case R.id.online_service_tv:
                QiYuHelper.openService(this, "cc.galdetix.app.activity.YHBAccountActivateSumbitActivity", "账号激活", "在线客服");
                break;
        }
    }

    /**
     * Hides the back and second right icons and turns the first right icon into an entry to the
     * message center. It also keeps the red dot view for loadUnreadMessageCount.
     */
    private void initTitleBar() {
        RelativeLayout rl_title_bar = (RelativeLayout) findViewById(R.id.activateaccount_submit_title_layout);
        //设置title按钮
        ImageView leftBack = (ImageView) rl_title_bar.findViewById(R.id.left_button);
        leftBack.setVisibility(View.GONE);
        //设置标题
        TextView title = (TextView) rl_title_bar.findViewById(R.id.title_name);
        title.setText("示例钱包");
        //设置title按钮
        ImageView ivRight2 = (ImageView) this.findViewById(R.id.right_second_button);
        ivRight2.setVisibility(View.GONE);
        //设置title按钮
        ImageView ivRight1 = (ImageView) this.findViewById(R.id.right_first_button);
        ivRight1.setVisibility(View.VISIBLE);
        ivRight1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(YHBAccountActivateSumbitActivity.this, YHBMessageCenterActivity.class);
                startActivity(intent);

            }
        });
        redDotImageView = (ImageView) this.findViewById(R.id.red_dot_image_view);
    }

    private void loadUnreadMessageCount() {
        HttpMallHelper.getInstance().getNoReadMemberMessageCounts(tag, this, new HttpUICallback() {
            @Override
            public void success(String responseMsg, int id) {
                MyMessageNoReadBean myMessageNoReadBean = new Gson().fromJson(responseMsg, MyMessageNoReadBean.class);
                int count = 0;
                // Only rows of message type "2" count toward the dot. For example, rows {type "1",
                // 4} and {type "2", 3} give a count of 3 and show the dot. An empty response, or
                // one with no type-"2" rows, hides it. Error callbacks leave the dot as it was.
                if (myMessageNoReadBean != null && myMessageNoReadBean.getRows() != null && myMessageNoReadBean.getRows().size() > 0) {
                    for (int i = 0; i < myMessageNoReadBean.getRows().size(); i++) {
                        if (myMessageNoReadBean.getRows().get(i).getMessageType().equals("2")) {
                            count += myMessageNoReadBean.getRows().get(i).getCount();
                        }
                    }
                }
                if (count > 0) {
                    redDotImageView.setVisibility(View.VISIBLE);
                } else {
                    redDotImageView.setVisibility(View.GONE);
                }
            }

            @Override
            public void emergency(String eCode, String eMsg) {

            }

            @Override
            public void failure(int failureCode, String failureMsg, String exception) {

            }

            @Override
            public void exception(String exceptionMsg) {

            }
        });
    }

    private void updateActivateStatus() {
        // Selected marks a step as done. WAITTING_APPLY shows only the top button, labelled
        // operateName. WAITTING_RECEIVE marks step 1 and shows both buttons. WAITTING_ACTIVATE
        // marks steps 1 and 2 and shows a disabled bottom button. REJECTED marks steps 1 and 2 and
        // shows only the top button. Any other id leaves these views unchanged.
        if (registerStateId.equals("WAITTING_APPLY")) {
            step1LabelTextview.setSelected(false);
            step1NameTextview.setSelected(false);
            step2LabelTextview.setSelected(false);
            step2NameTextview.setSelected(false);
            step3LabelTextview.setSelected(false);
            step3NameTextview.setSelected(false);

            topButton.setVisibility(View.VISIBLE);
            topButton.setEnabled(true);
            topButton.setText(operateName);
            bottomButton.setVisibility(View.GONE);
            messageHintImageView.setImageResource(R.drawable.yhb_activate_smile);
        } else if (registerStateId.equals("WAITTING_RECEIVE")) {
            step1LabelTextview.setSelected(true);
            step1NameTextview.setSelected(true);
            step2LabelTextview.setSelected(false);
            step2NameTextview.setSelected(false);
            step3LabelTextview.setSelected(false);
            step3NameTextview.setSelected(false);

            topButton.setVisibility(View.VISIBLE);
            topButton.setEnabled(true);
            topButton.setText("查看资料");
            bottomButton.setVisibility(View.VISIBLE);
            bottomButton.setEnabled(true);
            bottomButton.setText(operateName);
            messageHintImageView.setImageResource(R.drawable.yhb_activate_true);
        } else if (registerStateId.equals("WAITTING_ACTIVATE")) {
            step1LabelTextview.setSelected(true);
            step1NameTextview.setSelected(true);
            step2LabelTextview.setSelected(true);
            step2NameTextview.setSelected(true);
            step3LabelTextview.setSelected(false);
            step3NameTextview.setSelected(false);

            topButton.setVisibility(View.VISIBLE);
            topButton.setEnabled(true);
            topButton.setText("查看资料");
            bottomButton.setVisibility(View.VISIBLE);
            bottomButton.setEnabled(false);
            bottomButton.setText(operateName);
            messageHintImageView.setImageResource(R.drawable.yhb_activate_true);
        } else if (registerStateId.equals("REJECTED")) {
            step1LabelTextview.setSelected(true);
            step1NameTextview.setSelected(true);
            step2LabelTextview.setSelected(true);
            step2NameTextview.setSelected(true);
            step3LabelTextview.setSelected(false);
            step3NameTextview.setSelected(false);

            topButton.setVisibility(View.VISIBLE);
            topButton.setEnabled(true);
            topButton.setText(operateName);
            bottomButton.setVisibility(View.GONE);
            messageHintImageView.setImageResource(R.drawable.yhb_activate_pointout);
        }
        // Parts that TextUtil reports as empty become "" before both are joined into one hint,
        // message first and then memo.
        if (TextUtil.isEmpty(message)) {
            message = "";
        }
        if (TextUtil.isEmpty(registerMemo)) {
            registerMemo = "";
        }
        messageHintTextView.setText(message + registerMemo);
    }

    private void loadRegisterState() {
        HttpUserHelper.getInstance().getRegisterState(tag, this, new HttpUICallback() {
            @Override
            public void success(String responseMsg, int id) {
                RegisterStateBean registerStateBean = new Gson().fromJson(responseMsg, RegisterStateBean.class);
                if (registerStateBean != null && registerStateBean.getData() != null) {
                    registerStateId = registerStateBean.getData().getRegisterStateId();
                    // ACTIVATED records the active flag, opens the main screen and finishes this
                    // one, so no step display is rendered.
                    if (registerStateId.equals("ACTIVATED")) {
                        HttpUserHelper.getInstance().setActiveState(YHBAccountActivateSumbitActivity.this, true);
                        //跳转到主页面
                        openActivity(MainActivity.class);
                        YHBAccountActivateSumbitActivity.this.finish();
                    } else {
                        // For every other state the details are stored before rendering because
                        // updateActivateStatus and the button handlers read them from fields.
                        // Error callbacks are ignored and keep the last rendered state.
                        registerMemo = registerStateBean.getData().getRegisterMemo();
                        message = registerStateBean.getData().getMessage();
                        operateName = registerStateBean.getData().getOperateName();
                        updateActivateStatus();
                    }
                }
            }

            @Override
            public void emergency(String eCode, String eMsg) {

            }

            @Override
            public void failure(int failureCode, String failureMsg, String exception) {

            }

            @Override
            public void exception(String exceptionMsg) {

            }
        });
    }

    private void goToActivateAccount() {
        Intent intent = new Intent(this, YHBActivateAccountActivty.class);
        // The activation form receives the last loaded state id under "registerStateId".
        intent.putExtra("registerStateId", registerStateId);
        startActivity(intent);
    }

    private void showCancelApplyDialog() {
        // Revoking is offered only in WAITTING_RECEIVE; in WAITTING_ACTIVATE the bottom button is
        // shown but disabled, and in any other state a tap does nothing.
        if (registerStateId.equals("WAITTING_RECEIVE")) {
            cancelDialog = new TextDialog(YHBAccountActivateSumbitActivity.this, R.style.CustomDialog, "撤销申请", "确定要撤销申请？", getResources().getString(R.string.confirm),
                    getResources().getString(R.string.cancel_button_text), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A progress indicator covers the revoke request, and every callback branch
                    // below dismisses it.
                    showNormalProgress(YHBAccountActivateSumbitActivity.this);
                    HttpUserHelper.getInstance().revokeApply(tag, YHBAccountActivateSumbitActivity.this, new HttpUICallback() {
                        @Override
                        public void success(String responseMsg, int id) {
                            // On success the state is reloaded, so the screen re-renders whatever
                            // state the server now reports.
                            loadRegisterState();
                            dismissNormalProgress();
                        }

                        @Override
                        public void emergency(String eCode, String eMsg) {
                            dismissNormalProgress();
                            // An emergency response passes its code and message to
                            // EmergencyActivity instead of showing a toast.
                            Intent intent = new Intent(YHBAccountActivateSumbitActivity.this, EmergencyActivity.class);
                            intent.putExtra("emergencyCode", eCode);
                            intent.putExtra("emergencyMessage", eMsg);
                            startActivity(intent);
                        }

                        @Override
                        public void failure(int failureCode, String failureMsg, String exception) {
                            dismissNormalProgress();
                            if (!TextUtil.isEmpty(failureMsg)) {
                                showToast(failureMsg);
                            }
                        }

                        @Override
                        public void exception(String exceptionMsg) {
                            dismissNormalProgress();
                            if (!TextUtil.isEmpty(exceptionMsg)) {
                                showToast(exceptionMsg);
                            }
                        }
                    });
                    // The dialog closes as soon as the request is sent, and the callbacks report
                    // the outcome later.
                    cancelDialog.dismiss();
                }
            }, null);
            cancelDialog.show();
        }
    }
}
