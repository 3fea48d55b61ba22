/*
 * Shows the status of a member's address-change request as a three-step indicator with an icon, a
 * message line, a main button and an optional cancel button. Each onResume asks the server for the
 * current state, parses the JSON into AddressApplyStateBean, and stores the operate name and
 * message. It then passes an approval code to one of five show methods. Each show method redraws
 * the same views and resets the button targets. The cancellable state lets the user confirm a
 * revoke request, which reloads the state when it succeeds. All requests carry the class name as
 * tag, so onDestroy can cancel any that are still running.
 */
package cc.galdetix.app.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cc.galdetix.app.R;
import cc.galdetix.app.beans.AddressApplyStateBean;
import cc.galdetix.app.common.BaseActivity;
import cc.galdetix.app.http.HttpUserHelper;
import cc.galdetix.app.http.helper.interfaces.HttpUICallback;
import cc.galdetix.app.utils.QiYuHelper;
import cc.galdetix.app.widgets.TextDialog;
import cc.galdetix.app.widgets.datetimepicker.utils.TextUtil;

import com.google.gson.Gson;
import com.http.okhttp.OkHttpUtils;

/*
* 地址变更申请
* */
public class YHBAddressChangeActivity extends BaseActivity {
    @BindView(R.id.addresschagne_step1_label_textview)
    TextView addresschagneStep1LabelTextview;
    @BindView(R.id.step1_name_textview)
    TextView step1NameTextview;
    @BindView(R.id.addresschagne_step2_label_textview)
    TextView addresschagneStep2LabelTextview;
    @BindView(R.id.addresschagne_step2_name_textview)
    TextView addresschagneStep2NameTextview;
    @BindView(R.id.addresschagne_step3_label_textview)
    TextView addresschagneStep3LabelTextview;
    @BindView(R.id.addresschagne_step3_name_textview)
    TextView addresschagneStep3NameTextview;
    @BindView(R.id.addresschagne_stepiv)
    ImageView addresschagneStepiv;
    @BindView(R.id.addresschagne_steptv)
    TextView addresschagneSteptv;
    @BindView(R.id.addresschagne_write_tv)
    TextView addresschagneWriteTv;
    @BindView(R.id.addresschagne_cancel_tv_tv)
    TextView addresschagneCancelTvTv;
    @BindView(R.id.online_service_tv)
    TextView onlineServiceTv;


    //地址申请中消息
    private String stepMessage = "";
    /**
     * Both strings start empty and are overwritten only by non-empty server values. A later
     * response with a blank name or message therefore keeps the earlier text on screen.
     */
    private String operateName = "";
    /**
     * Kept in a field so the dialog's own confirm listener can reach and dismiss it.
     */
    private TextDialog cancelDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.yhb_activity_addresschange);

        // Has to follow setContentView, because the bound views are looked up in that layout.
        // Every annotated field stays null until this call.
        ButterKnife.bind(this);


        // No state is loaded here. The first request comes from onResume, which always follows
        // onCreate.
        initTitleBar();

        onlineServiceTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes this screen's class name and two title strings so the support session can
                // tell which page opened it.
                QiYuHelper.openService(YHBAddressChangeActivity.this, YHBAddressChangeActivity.class.getName(), "地址变更申请", "在线客服");
            }
        });


    }

    private void initTitleBar() {
        // The back button and title text are looked up inside the title layout, so that included
        // layout must contain left_button and title_name.
        RelativeLayout titleBarView = (RelativeLayout) findViewById(R.id.addresschagne_title_layout);
        ImageView backButton = (ImageView) titleBarView.findViewById(R.id.left_button);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        TextView titleTextView = (TextView) titleBarView.findViewById(R.id.title_name);
        titleTextView.setText("地址变更申请");
    }


    /**
     * Code "5": no step is highlighted and the icon is the smile image. The main button shows the
     * server's operate name and opens the address information screen with no extras. The cancel
     * button is hidden.
     */
    private void showSuccessState() {

        addresschagneStep1LabelTextview.setSelected(false);
        step1NameTextview.setSelected(false);

        addresschagneStep2LabelTextview.setSelected(false);
        addresschagneStep2NameTextview.setSelected(false);

        addresschagneStep3LabelTextview.setSelected(false);
        addresschagneStep3NameTextview.setSelected(false);

        addresschagneStepiv.setImageDrawable(getResources().getDrawable(R.drawable.yhb_activate_smile));

        addresschagneSteptv.setText(stepMessage);

        addresschagneWriteTv.setText(operateName);
        addresschagneWriteTv.setEnabled(true);
        // setOnClickListener keeps a single listener, so each state call replaces whatever target
        // an earlier state attached.
        addresschagneWriteTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(YHBAddressChangeActivity.this, YHBAddressInformationActivity.class);
                startActivity(intent);
            }
        });


        addresschagneCancelTvTv.setVisibility(View.GONE);


    }

    /**
     * Code "4": no step is highlighted and the icon is the point-out image. The main button shows
     * the operate name but is disabled, so it cannot be pressed while the request waits.
     */
    private void showWaitingState() {

        addresschagneStep1LabelTextview.setSelected(false);
        step1NameTextview.setSelected(false);

        addresschagneStep2LabelTextview.setSelected(false);
        addresschagneStep2NameTextview.setSelected(false);

        addresschagneStep3LabelTextview.setSelected(false);
        addresschagneStep3NameTextview.setSelected(false);

        addresschagneStepiv.setImageDrawable(getResources().getDrawable(R.drawable.yhb_activate_pointout));

        addresschagneSteptv.setText(stepMessage);

        addresschagneWriteTv.setText(operateName);
        addresschagneWriteTv.setEnabled(false);


        addresschagneCancelTvTv.setVisibility(View.GONE);


    }


    /**
     * Code "0": steps 1 and 2 are highlighted. The main button reads "查看地址" and opens the address
     * information screen with isHasAddress=true. The cancel button is visible with the operate
     * name but stays disabled.
     */
    private void showSubmittedState() {

        addresschagneStep1LabelTextview.setSelected(true);
        step1NameTextview.setSelected(true);

        addresschagneStep2LabelTextview.setSelected(true);
        addresschagneStep2NameTextview.setSelected(true);

        addresschagneStep3LabelTextview.setSelected(false);
        addresschagneStep3NameTextview.setSelected(false);

        addresschagneStepiv.setImageDrawable(getResources().getDrawable(R.drawable.yhb_activate_true));

        addresschagneSteptv.setText(stepMessage);

        addresschagneWriteTv.setText("查看地址");
        addresschagneWriteTv.setEnabled(true);

        addresschagneWriteTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(YHBAddressChangeActivity.this, YHBAddressInformationActivity.class);
                intent.putExtra("isHasAddress",true);
                startActivity(intent);
            }
        });

        addresschagneCancelTvTv.setVisibility(View.VISIBLE);

        addresschagneCancelTvTv.setText(operateName);
        addresschagneCancelTvTv.setEnabled(false);


    }

    //可撤销
    private void showCancellableState() {

        // Code "3": only step 1 is highlighted. This is the single state that enables the cancel
        // button and gives it a revoke action.
        addresschagneStep1LabelTextview.setSelected(true);
        step1NameTextview.setSelected(true);

        addresschagneStep2LabelTextview.setSelected(false);
        addresschagneStep2NameTextview.setSelected(false);

        addresschagneStep3LabelTextview.setSelected(false);
        addresschagneStep3NameTextview.setSelected(false);

        addresschagneStepiv.setImageDrawable(getResources().getDrawable(R.drawable.yhb_activate_true));

        addresschagneSteptv.setText(stepMessage);

        addresschagneWriteTv.setText("查看地址");
        addresschagneWriteTv.setEnabled(true);



        addresschagneCancelTvTv.setVisibility(View.VISIBLE);
        addresschagneCancelTvTv.setEnabled(true);

        addresschagneCancelTvTv.setText(operateName);


        addresschagneWriteTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(YHBAddressChangeActivity.this, YHBAddressInformationActivity.class);
                intent.putExtra("isHasAddress",true);
                startActivity(intent);
            }
        });
        // A new dialog is built on each tap and stored in cancelDialog, replacing the previous
        // one. A null is passed as the second-button listener.
        addresschagneCancelTvTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //撤销申请
                cancelDialog = new TextDialog(YHBAddressChangeActivity.this, R.style.CustomDialog, "撤销申请", "确定要撤销申请？", getResources().getString(R.string.confirm), getResources().getString(R.string.cancel_button_text), new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        // The progress indicator opens before the request starts.
                                        // Every callback path below closes it, whether the outcome
                                        // is success, failure, exception or emergency.
                                        showNormalProgress(YHBAddressChangeActivity.this);
                                        HttpUserHelper.getInstance().revokeChangeMemberAddress("YHBAddressChangeActivity", YHBAddressChangeActivity.this, new HttpUICallback() {
                                            @Override
                                            public void success(String data, int statusCode) {
                                                dismissNormalProgress();

                                                // Only a non-null payload counts as a successful
                                                // revoke. The state is then fetched again, so the
                                                // screen leaves the cancellable layout without any
                                                // local guess.
                                                if (data!=null){
                                                    showToast("撤销申请地址成功");
                                                    loadApplyState();
                                                }




                                            }

                                            @Override
                                            public void failure(int http_code, String prompt, String data) {
                                                dismissNormalProgress();

                                            }

                                            @Override
                                            public void exception(String request_url) {
                                                dismissNormalProgress();

                                            }

                                            @Override
                                            public void emergency(String request_url, String data) {
                                                dismissNormalProgress();

                                            }
                                        });


                                        // Runs right after the request is sent, not when it
                                        // finishes, so the dialog closes while the progress
                                        // indicator stays up.
                                        cancelDialog.dismiss();


                                    }
                                }

                        , null);

                cancelDialog.show();

                          }
                        });



    }

    //可编辑修改地址
    private void showEditState() {

        // Code "2": steps 1 and 2 are highlighted. The main button ends up reading "修改地址" and
        // opens the address information screen with isEditAddress=true. The cancel button is
        // hidden.
        addresschagneStep1LabelTextview.setSelected(true);
        step1NameTextview.setSelected(true);

        addresschagneStep2LabelTextview.setSelected(true);
        addresschagneStep2NameTextview.setSelected(true);

        addresschagneStep3LabelTextview.setSelected(false);
        addresschagneStep3NameTextview.setSelected(false);

        addresschagneStepiv.setImageDrawable(getResources().getDrawable(R.drawable.yhb_activate_pointout));

        addresschagneSteptv.setText(stepMessage);

        addresschagneWriteTv.setEnabled(true);
        addresschagneWriteTv.setText(operateName);
        addresschagneWriteTv.setText("修改地址");
        addresschagneWriteTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent intent = new Intent(YHBAddressChangeActivity.this, YHBAddressInformationActivity.class);
                intent.putExtra("isEditAddress",true);
                startActivity(intent);
            }
        });

        addresschagneCancelTvTv.setVisibility(View.GONE);


    }

    private void loadApplyState() {
        // The class-name tag matches the one cancelled in onDestroy. The failure, exception and
        // emergency callbacks are empty, so those outcomes leave the screen as it was.
        HttpUserHelper.getInstance().loadApplyState("YHBAddressChangeActivity", this, new HttpUICallback() {
            @Override
            public void success(String data, int statusCode) {
                AddressApplyStateBean addressApplyStateBean = new Gson().fromJson(data,AddressApplyStateBean.class);
                // A null bean, data or approve code skips every update. The views then keep the
                // layout and click targets from the previous load.
                if (addressApplyStateBean != null && addressApplyStateBean.getData() != null && addressApplyStateBean.getData().getApprove() != null ){

                    if (!TextUtil.isEmpty(addressApplyStateBean.getData().getOperateName())){
                        operateName = addressApplyStateBean.getData().getOperateName();
                    }
                    if (!TextUtil.isEmpty(addressApplyStateBean.getData().getMessage())){
                        stepMessage = addressApplyStateBean.getData().getMessage();
                    }
                    // The checks are separate ifs, but they compare against distinct strings, so
                    // at most one runs. For example, approve "3" reaches only
                    // showCancellableState. A code outside 0, 2, 3, 4 and 5, such as "1", redraws
                    // nothing even though the message and name fields were already updated.
                    if (addressApplyStateBean.getData().getApprove().equals("5")){
                        showSuccessState();
                    }
                    if (addressApplyStateBean.getData().getApprove().equals("4")){
                        showWaitingState();
                    }
                    if (addressApplyStateBean.getData().getApprove().equals("3")){
                        showCancellableState();
                    }
                    if (addressApplyStateBean.getData().getApprove().equals("2")){
                        showEditState();
                    }
                    if (addressApplyStateBean.getData().getApprove().equals("0")){
                        showSubmittedState();
                    }
                }
            }

            @Override
            public void failure(int http_code, String prompt, String data) {

            }

            @Override
            public void exception(String request_url) {

            }

            @Override
            public void emergency(String request_url, String data) {

            }
        });
    }


    @Override
    protected void onDestroy() {
        // Cancelling the tagged requests first keeps a late callback from updating views of an
        // activity that is being destroyed.
        OkHttpUtils.getInstance().cancelTag("YHBAddressChangeActivity");
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloading on every resume refreshes the state after the user returns from the address
        // information screen or from the support session.
        loadApplyState();
    }
}
