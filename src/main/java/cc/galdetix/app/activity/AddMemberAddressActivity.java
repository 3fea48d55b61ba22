/*
 * Screen for entering a receiver name and phone number and saving them as a new postal address.
 * onCreate sets the layout, binds the two fields, wires the title bar and caps input lengths. The
 * save button checks the fields and, if they pass, shows a progress indicator and sends the
 * request under the tag "AddMemberAddressActivity". Every callback dismisses that indicator,
 * success closes the screen, and onDestroy cancels by the same tag.
 */
package cc.galdetix.app.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.KeyEvent;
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

import com.http.okhttp.OkHttpUtils;

public class AddMemberAddressActivity extends BaseActivity {
    @BindView(R.id.addaddress_people_name)
    EditText receiverNameEditText;
    @BindView(R.id.addaddress_people_number)
    EditText receiverPhoneEditText;

    /**
     * Title bar views are looked up inside the add_address_title_layout container, so the shared
     * ids left_button, title_name and right_textview resolve within it.
     */
    private void initTitleBar() {
        RelativeLayout rl_addaddress_main = (RelativeLayout) findViewById(R.id.add_address_title_layout);
        ImageView backButton = (ImageView) rl_addaddress_main.findViewById(R.id.left_button);
        TextView txtTitle = (TextView) rl_addaddress_main.findViewById(R.id.title_name);
        TextView tvEdit = (TextView) rl_addaddress_main.findViewById(R.id.right_textview);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        txtTitle.setText("收货地址");
        // The right-hand text view serves as the save button in this screen.
        tvEdit.setText("保存");
        tvEdit.setBackgroundResource(R.color.transparency);
        tvEdit.setTextColor(getResources().getColor(R.color.white));
        tvEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both fields must be non-empty before the phone length is checked. For example,
                // name "Li" with phone "12345" passes here but fails the next check because 5 < 6,
                // while an empty name goes straight to the incomplete-info toast.
                if (receiverNameEditText.getText().length() > 0 && receiverPhoneEditText.getText().length() > 0 ){
                    // Together with the 15-character filter, only phone entries of 6 to 15
                    // characters reach the request.
                    if (receiverPhoneEditText.getText().length() >= 6){
                        showNormalProgress(AddMemberAddressActivity.this);
                        // This tag string must stay equal to the one passed to cancelTag in
                        // onDestroy.
                        HttpMallHelper.getInstance().addPostalAddress("AddMemberAddressActivity",
                                AddMemberAddressActivity.this,
                                receiverNameEditText.getText().toString(),
                                receiverPhoneEditText.getText().toString(),
                                "false",
                                new HttpUICallback() {
                                    @Override
                                    public void emergency(String errorCode, String errorMessage) {
                                        // Each of the four callbacks dismisses the progress shown
                                        // before the request, so it is cleared on any outcome.
                                        dismissNormalProgress();

                                        Intent intent = new Intent(AddMemberAddressActivity.this, EmergencyActivity.class);
                                        intent.putExtra("emergencyCode", errorCode);
                                        intent.putExtra("emergencyMessage", errorMessage);
                                        AddMemberAddressActivity.this.startActivity(intent);
                                    }

                                    @Override
                                    public void exception(String logInfo) {

                                        dismissNormalProgress();
                                        showToast(logInfo);
                                    }

                                    @Override
                                    public void failure(int code, String logInfo,String type) {

                                        dismissNormalProgress();
                                        // A failure with empty log text dismisses the progress
                                        // without showing a toast.
                                        if (!TextUtils.isEmpty(logInfo)) {
                                            showToast(logInfo);
                                        }

                                    }

                                    @Override
                                    public void success(final String data, int code) {
                                        dismissNormalProgress();
                                        showToast("添加成功");
                                        // The screen closes only on success, so after a failure or
                                        // exception the entered text stays for another try.
                                        finish();
                                    }
                                });
                    } else {
                        showToast("联系电话不合理");
                    }
                } else {
                    Toast.makeText(AddMemberAddressActivity.this,"请输入完整信息",Toast.LENGTH_SHORT).show();
                }


            }
        });
    }

    private void initInputFilters() {

        // This caps the name at 10 characters and the phone at 15, replacing any filters the
        // fields already had.
        receiverNameEditText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(10)});
        receiverPhoneEditText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(15)});
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_adress);
        // Binding must follow setContentView so the ids resolve in the inflated layout. It must
        // also come before the init calls, which read the bound fields.
        ButterKnife.bind(this);
        initTitleBar();
        initInputFilters();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        // Cancels requests sent under the same tag used by the save handler.
        OkHttpUtils.getInstance().cancelTag("AddMemberAddressActivity");
        super.onDestroy();
    }
}
