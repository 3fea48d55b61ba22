/*
 * Lets the user type a coupon code, shown in groups of four characters separated by spaces, and
 * submit it from the title bar's confirm text. onCreate builds the title bar, finds the input,
 * installs the formatting watcher and then fills in any code passed as the "id" extra, so that
 * code is formatted too. The three watcher callbacks share the text and cursor fields to rebuild
 * the grouping after each edit and restore the cursor. Confirm removes the spaces and sends the
 * code with receiveCoupon; success closes the screen, and onDestroy cancels requests still pending
 * under this screen's tag.
 */
package cc.galdetix.app.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cc.galdetix.app.R;
import cc.galdetix.app.common.BaseActivity;
import cc.galdetix.app.http.HttpMallHelper;
import cc.galdetix.app.http.helper.interfaces.HttpUICallback;

import com.http.okhttp.OkHttpUtils;

public class AddCouponActivity extends BaseActivity {

    private EditText couponEditText;
    /**
     * Holds the code from the "id" intent extra; getStringExtra gives null when the extra is
     * absent, which TextUtils.isEmpty also treats as empty.
     */
    private String couponId = "";
    /**
     * The following fields are state shared by the watcher callbacks: the text before and after an
     * edit, the rebuilt text, the cursor position and whether the cursor should be recorded.
     */
    String previousText = "";
    String currentText = "";
    String formattedText = "";
    int cursorPosition = 0;
    /**
     * Set to false while the watcher rewrites the text itself, so the onTextChanged fired by that
     * setText does not overwrite the computed cursor; a later pass that sees the text unchanged
     * sets it back to true.
     */
    boolean shouldTrackSelection = true;

    /**
     * 标题bar
     */
    private void initTitleBar() {
        RelativeLayout addCouponTitleLayout = (RelativeLayout) findViewById(R.id.add_coupon_title_layout);
        ImageView addCouponImageButton = (ImageView) addCouponTitleLayout.findViewById(R.id.left_button);
        addCouponImageButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                AddCouponActivity.this.finish();
            }
        });
        TextView titleTextView = (TextView) addCouponTitleLayout.findViewById(R.id.title_name);
        titleTextView.setText("添加优惠券");

        TextView conformTextView = (TextView) addCouponTitleLayout.findViewById(R.id.right_textview);
        conformTextView.setText("确定");
        conformTextView.setBackgroundResource(R.color.transparency);
        conformTextView.setTextColor(getResources().getColor(R.color.white));
        conformTextView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Display spaces are removed so the server receives only the code's characters; a
                // field holding only spaces counts as empty.
                String couponCode = couponEditText.getText().toString().replaceAll(" ", "");
                if (!TextUtils.isEmpty(couponCode)) {
                    // Each of the four callbacks dismisses this progress before doing anything
                    // else.
                    AddCouponActivity.this.showNormalProgress(AddCouponActivity.this);
                    HttpMallHelper.getInstance().receiveCoupon("AddCouponActivity", AddCouponActivity.this, couponCode, new HttpUICallback() {
                        @Override
                        public void emergency(String emergencyCode, String emergencyMsg) {
                            AddCouponActivity.this.dismissNormalProgress();
                            Intent emergencyIntent = new Intent(AddCouponActivity.this, EmergencyActivity.class);
                            emergencyIntent.putExtra("emergencyCode", emergencyCode);
                            emergencyIntent.putExtra("emergencyMessage", emergencyMsg);
                            AddCouponActivity.this.startActivity(emergencyIntent);
                        }

                        @Override
                        public void exception(String exceptionMsg) {
                            AddCouponActivity.this.dismissNormalProgress();
                            AddCouponActivity.this.showToast(exceptionMsg);
                        }

                        @Override
                        public void failure(int httpStatusCode, String errMsg, String responseString) {
                            AddCouponActivity.this.dismissNormalProgress();
                            if (!TextUtils.isEmpty(errMsg)) {
                                AddCouponActivity.this.showToast(errMsg);
                            }
                        }

                        @Override
                        public void success(String response, int id) {
                            AddCouponActivity.this.dismissNormalProgress();
                            AddCouponActivity.this.showToast("添加成功");
                            AddCouponActivity.this.finish();
                        }
                    });
                } else {
                    Toast.makeText(AddCouponActivity.this, "请输入优惠券码", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * Must run after couponEditText is assigned, and before any prefill, so the prefilled code is
     * grouped.
     */
    public void setupCouponInput() {
        //添加文本变化的监听，每4位插入一个空格
        couponEditText.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
                //获取目前的文本值
                currentText = s.toString();
                //为真，说明是用户输入引起的变化
                if (shouldTrackSelection) {
                    //记住最后光标的位置,下面进行处理用
                    //EditText控件 里面有获取光标位置的方法
                    cursorPosition = couponEditText.getSelectionStart();
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
                //获取文本变化之前的文本值
                previousText = s.toString();
            }

            // Example of typing at the end: "ABCD" becomes "ABCDE" with the cursor at 5; the
            // rebuilt text "ABCD E" has length 6 = 5 + 1, so the cursor becomes 6 - 5 + 5 = 6, the
            // end. Eight characters give "ABCD EFGH" with no trailing space, since no space is
            // added after the last character.
            @Override
            public void afterTextChanged(Editable s) {
                //文本非空且有变化时重新格式化
                if (!"".equals(s.toString()) && s.toString() != null
                        && !previousText.equals(currentText)) {
                    //格式化期间不再记录光标位置，防止循环
                    shouldTrackSelection = false;
                    //去掉字符串的空格后转换为字符数组
                    char[] chars = s.toString().replace(" ", "").toCharArray();
                    //格式化文本重置为空
                    formattedText = "";
                    //每4个字符后插入空格，末尾不加
                    for (int i = 0; i < chars.length; i++) {
                        //formattedText和空格字符串拼接
                        formattedText = formattedText + chars[i]
                                + ((i + 1) % 4 == 0 && i + 1 != chars.length ? " " : "");
                    }
                    //添加时
                    if (currentText.length() > previousText.length()) {
                        //光标在末尾时，按格式化后的长度差移动光标
                        if (formattedText.length() == cursorPosition + 1) {
                            //给定最新的光标位置
                            cursorPosition = formattedText.length() - currentText.length() + cursorPosition;
                        }
                        //光标在跳格点时后移一位
                        if (cursorPosition % 5 == 0 && formattedText.length() > cursorPosition + 1) {
                            // A cursor index that is a multiple of 5 sits right before a group
                            // separator, so when more text follows it is moved past the space.
                            cursorPosition++;
                        }
                    }
                    //删除时，光标不在空格后的跳格点
                    else if (currentText.length() < previousText.length()
                            && ((cursorPosition + 1) % 5 != 0
                            || cursorPosition <= 0
                            || formattedText.length() <= cursorPosition + 1)) {
                        //给定最新的光标位置
                        cursorPosition = formattedText.length() - currentText.length() + cursorPosition;
                        //跳过空格
                        if (currentText.length() % 5 == 0 && formattedText.length() > cursorPosition + 1) {
                            // Example of deleting the last character: "ABCD E" becomes "ABCD "
                            // with the cursor at 5; (5 + 1) % 5 is not 0, so the branch runs, the
                            // rebuilt "ABCD" gives 4 - 5 + 5 = 4, and this step is skipped because
                            // 4 is not greater than 5.
                            cursorPosition++;
                        }
                    }
                    //给定最后的文本
                    couponEditText.setText(formattedText);
                    //给定最后光标位置
                    couponEditText.setSelection(cursorPosition);
                } else {
                    // Reached when the text is empty or unchanged, including the nested pass
                    // caused by setText, which turns cursor tracking back on for the user's next
                    // edit.
                    shouldTrackSelection = true;
                }
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_coupon);
        this.initTitleBar();
        couponEditText = (EditText) findViewById(R.id.addcoupon_et);

        // Prefilling happens after the watcher is installed, so a passed-in code is shown already
        // grouped and the cursor is then put at its end.
        couponId = getIntent().getStringExtra("id");
        setupCouponInput();
        if (!TextUtils.isEmpty(couponId)) {
            couponEditText.setText(couponId);
            couponEditText.setSelection(couponEditText.getText().length());
        }
    }

    @Override
    protected void onDestroy() {
        // Cancels requests sent under the "AddCouponActivity" tag before the activity is torn
        // down.
        OkHttpUtils.getInstance().cancelTag("AddCouponActivity");
        super.onDestroy();
    }

}
