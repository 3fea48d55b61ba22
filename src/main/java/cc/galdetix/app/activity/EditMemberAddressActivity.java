/*
 * A screen for editing one contact's name and phone number, making it the default contact, or
 * deleting it. onCreate binds the views with Butter Knife before initTitleBar and initContent run,
 * because both methods use those fields. initContent reads the contact from intent extras, and
 * addressId from that step is the key for all three HttpMallHelper calls: update, set default and
 * delete. Each call shows a progress indicator and is tagged with the class name, so onDestroy can
 * cancel it. An emergency callback opens EmergencyActivity with the code and message.
 */
package cc.galdetix.app.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import cc.galdetix.app.R;
import cc.galdetix.app.common.BaseActivity;
import cc.galdetix.app.http.HttpMallHelper;
import cc.galdetix.app.http.helper.interfaces.HttpUICallback;
import cc.galdetix.app.widgets.TextDialog;

import com.http.okhttp.OkHttpUtils;

public class EditMemberAddressActivity extends BaseActivity {

    @BindView(R.id.editaddress_people_name)
    EditText editaddressPeopleName;
    @BindView(R.id.editaddress_people_number)
    EditText editaddressPeopleNumber;
    @BindView(R.id.set_defult_tv)
    TextView setDefultTv;
    @BindView(R.id.delate_people_tv)
    TextView delatePeopleTv;
    @BindView(R.id.is_defult)
    TextView isDefultTv;
    /**
     * Filled from intent extras and used only to prefill the two edit boxes.
     */
    private String receiverName, receiverNumber;
    /**
     * Replaced by the "isdefult" extra in initContent; the value "true" marks the contact as the
     * default, and a successful set-default call sets it to "true".
     */
    private String defaultFlag= "";
    private String addressId;
    /**
     * Kept as a field so the confirm listener can dismiss the dialog it belongs to.
     */
    private TextDialog deleteDialog;

    private void initTitleBar() {
        RelativeLayout titleBar = (RelativeLayout) findViewById(R.id.edit_address_title_layout);

        ImageView backImageView = (ImageView) titleBar.findViewById(R.id.left_button);
        ((TextView) titleBar.findViewById(R.id.title_name)).setText("联系人");
        backImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EditMemberAddressActivity.this.finish();
            }
        });

        // The title bar's right text view serves as the save button.
        TextView saveTv = (TextView) titleBar.findViewById(R.id.right_textview);
        saveTv.setText("保存");
        saveTv.setBackgroundResource(R.color.transparency);
        saveTv.setTextColor(getResources().getColor(R.color.white));
        saveTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both boxes must be non-empty; otherwise the user sees a prompt asking for
                // complete information.
                if (editaddressPeopleName.getText().length() > 0 && editaddressPeopleNumber.getText().length() > 0) {
                    // Numbers shorter than 6 characters are rejected before any request; "12345"
                    // shows the toast, while "123456" is sent. With the 15-character input filter,
                    // numbers sent are 6 to 15 characters long.
                    if(editaddressPeopleNumber.getText().length()<6){
                        showToast("联系电话不合理");
                    }
                    else{
                        // Every callback, emergency included, dismisses this progress indicator.
                        showNormalProgress(EditMemberAddressActivity.this);
                        // Sends the current box contents untrimmed, not the values from the intent
                        // extras.
                        HttpMallHelper.getInstance().updateAddress("EditMemberAddressActivity", EditMemberAddressActivity.this, addressId, editaddressPeopleName.getText().toString(), editaddressPeopleNumber.getText().toString(),
                                new HttpUICallback() {
                                    @Override
                                    public void emergency(String code, String message) {
                                        dismissNormalProgress();
                                        Intent intent = new Intent(EditMemberAddressActivity.this, EmergencyActivity.class);
                                        intent.putExtra("emergencyCode", code);
                                        intent.putExtra("emergencyMessage", message);
                                        startActivity(intent);
                                    }

                                    @Override
                                    public void exception(String message) {
                                        dismissNormalProgress();
                                        showToast(message);
                                    }

                                    @Override
                                    public void success(String data, int retCode) {
                                        dismissNormalProgress();
                                        showToast("修改成功");
                                        // Closes the screen after success; no result is sent back
                                        // to the calling screen.
                                        finish();
                                    }

                                    @Override
                                    public void failure(int errorCode, String message, String msg) {
                                        dismissNormalProgress();
                                        // A failure message is shown only when it is non-empty,
                                        // unlike the set-default failure, which always shows it.
                                        if (!TextUtils.isEmpty(message)) {
                                            showToast(message);
                                        }
                                    }
                                });
                    }

                } else {
                    Toast.makeText(EditMemberAddressActivity.this, "请输入完整信息", Toast.LENGTH_SHORT).show();
                }
            }
        });

    }

    private void initContent() {
        // Limits the name to 10 characters and the number to 15; the new array replaces any
        // filters already set on the boxes.
        editaddressPeopleName.setFilters(new InputFilter[]{new InputFilter.LengthFilter(10)});
        editaddressPeopleNumber.setFilters(new InputFilter[]{new InputFilter.LengthFilter(15)});
        Intent intent = getIntent();
        receiverName = intent.getStringExtra("receiver");
        receiverNumber = intent.getStringExtra("number");
        addressId = intent.getStringExtra("addressid");
        defaultFlag = intent.getStringExtra("isdefult");

        if (receiverName != null) {
            editaddressPeopleName.setText(receiverName);
            // Puts the cursor after the prefilled text.
            editaddressPeopleName.setSelection(editaddressPeopleName.getText().length());
        }
        if (receiverNumber != null) {
            editaddressPeopleNumber.setText(receiverNumber);
            editaddressPeopleNumber.setSelection(editaddressPeopleNumber.getText().length());
        }
        // An existing default contact gets the grey style, a visible marker and no click listener,
        // so it cannot be set as default again.
        if(defaultFlag.equals("true")){
            isDefultTv.setVisibility(View.VISIBLE);
            setDefultTv.setText("设置为默认联系人");
            setDefultTv.setBackgroundResource(R.drawable.grayblue_round_shape);
            setDefultTv.setTextColor(getResources().getColor(R.color.white));
        }
        else{
            isDefultTv.setVisibility(View.GONE);
            setDefultTv.setBackgroundResource(R.drawable.blue_button_round_shape);
            setDefultTv.setText("设置为默认联系人");
            setDefultTv.setTextColor(getResources().getColor(R.color.white));
            // Only a contact that is not the default gets a working set-default button.
            setDefultTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showNormalProgress(EditMemberAddressActivity.this);
                    HttpMallHelper.getInstance().setDefaultPostalAddress("EditMemberAddressActivity", EditMemberAddressActivity.this, addressId,
                            new HttpUICallback() {
                                @Override
                                public void emergency(String code, String message) {
                                    dismissNormalProgress();

                                    Intent intent = new Intent(EditMemberAddressActivity.this, EmergencyActivity.class);
                                    intent.putExtra("emergencyCode", code);
                                    intent.putExtra("emergencyMessage", message);
                                    startActivity(intent);
                                }

                                @Override
                                public void exception(String message) {
                                    // An exception closes the progress indicator and shows no
                                    // message.
                                    dismissNormalProgress();
                                }

                                @Override
                                public void success(String data, int retCode) {
                                    dismissNormalProgress();
                                    showToast("设置成功");
                                    // After success, the button is disabled and turned grey like
                                    // the already-default branch, but the isDefultTv marker is not
                                    // shown here.
                                    setDefultTv.setEnabled(false);
                                    setDefultTv.setText("设置为默认联系人");
                                    setDefultTv.setBackgroundResource(R.drawable.grayblue_round_shape);
                                    setDefultTv.setTextColor(getResources().getColor(R.color.white));
                                    // Records the new default state locally, to match what the
                                    // server accepted.
                                    defaultFlag= "true";
                                }

                                @Override
                                public void failure(int errorCode, String message, String msg) {
                                    dismissNormalProgress();
                                    showToast(message);
                                }
                            });
                }
            });
        }
        delatePeopleTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A new dialog is built on each tap; its confirm listener starts the delete, and
                // the final argument is passed as null.
                deleteDialog =new TextDialog(EditMemberAddressActivity.this, R.style.CustomDialog, "删除联系人", "确定删除此联系人？", EditMemberAddressActivity.this.getResources().getString(R.string.confirm),
                        EditMemberAddressActivity.this.getResources().getString(R.string.cancel_button_text), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        showNormalProgress(EditMemberAddressActivity.this);
                        // The delete request is sent only after the user confirms.
                        HttpMallHelper.getInstance().deletePostalAddress("EditMemberAddressActivity", EditMemberAddressActivity.this, addressId,
                                new HttpUICallback() {
                                    @Override
                                    public void emergency(String code, String message) {
                                        dismissNormalProgress();
                                        Intent intent = new Intent(EditMemberAddressActivity.this, EmergencyActivity.class);
                                        intent.putExtra("emergencyCode", code);
                                        intent.putExtra("emergencyMessage", message);
                                        startActivity(intent);

                                    }

                                    @Override
                                    public void exception(String message) {
                                        // For delete, exception and failure only close the
                                        // progress indicator, so the user gets no message.
                                        dismissNormalProgress();
                                    }

                                    @Override
                                    public void success(String data, int retCode) {
                                        dismissNormalProgress();
                                        showToast("删除联系人成功");
                                        finish();
                                    }

                                    @Override
                                    public void failure(int errorCode, String message, String msg) {
                                        dismissNormalProgress();
                                    }
                                });
                        // The dialog closes as soon as the request is sent, before any reply
                        // arrives.
                        deleteDialog.dismiss();
                    }
                }, null);
                deleteDialog.show();
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_address);
        // Binding must come before the two init calls, because they use the bound fields.
        ButterKnife.bind(this);
        initTitleBar();
        initContent();
    }


    @Override
    protected void onDestroy() {
        // This tag matches the tag passed to all three helper calls, so any request still running
        // is cancelled.
        OkHttpUtils.getInstance().cancelTag("EditMemberAddressActivity");
        super.onDestroy();
    }

}
