/*
 * Collects invoice choices and returns them as result extras on the same intent that started the
 * page. initViews sets up the title bar and all click handlers. The need-invoice toggle shows or
 * hides the operation area and fetches the invoice content list once, taking its first entry as
 * the default. Tapping the content row opens the picker dialog, or fetches the list first if none
 * is loaded. State shared across handlers lives in fields: invoiceType, needInvoice, the loaded
 * contentListBean, and the chosen content id and name. The confirm text in the title bar checks
 * the title, then calls setResult before finish.
 */
package cc.galdetix.app.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cc.galdetix.app.R;
import cc.galdetix.app.beans.InvoiceContentListBean;
import cc.galdetix.app.common.BaseActivity;
import cc.galdetix.app.http.HttpIndentHelper;
import cc.galdetix.app.http.helper.interfaces.HttpUICallback;
import cc.galdetix.app.widgets.InvoiceContentListDialog;

import com.google.gson.Gson;
import com.http.okhttp.OkHttpUtils;

/**
 * 发票信息页
 */   

public class InvoiceInfoActivity extends BaseActivity {

    /**
     * The selected state of these image views mirrors invoiceType and needInvoice; handlers flip
     * it together with the fields so the icons and the returned values agree.
     */
    private ImageView needInvoiceImageView, // 是否需要发票
            personalInvoiceImageView, // 个人发票
            companyInvoiceImageView; // 公司发票

    /**
     * Holds the type, title and content controls; its visibility follows the need-invoice toggle,
     * shown only while an invoice is wanted.
     */
    private LinearLayout invoiceOperationLayout;

    private EditText personalOrCompanyNameEditText; // 抬头

    private RelativeLayout invoiceInfoLayout; // 发票内容

    private TextView invoiceInfoTextView, rightTextView;

    /**
     * The handlers only ever set 1 or 2; the value is sent back unchanged as the invoiceType
     * extra.
     */
    private int invoiceType = 1; // 发票类型 1 个人 2 单位

    /**
     * Set from the first entry of a loaded list and then from each dialog pick; if the list never
     * loads, the confirm handler returns these initial values.
     */
    private String invoiceContentId = ""; // 发票内容id
    private String invoiceContentName = ""; // 发票内容名称
    /**
     * Recreated each time the picker opens and set back to null after an item is picked.
     */
    private InvoiceContentListDialog contentListDialog = null;
    /**
     * Parsed content dictionary response, null until a request succeeds; while it holds entries,
     * the content row opens the dialog without a new request.
     */
    private InvoiceContentListBean contentListBean = null;
    /**
     * Mirrors the toggle's selected state and decides which extras the confirm handler writes.
     */
    private boolean needInvoice = false; // 是否需要发票

    /**
     * 设置标题栏
     */
    private void setupTitleBar() {
        // Views are looked up inside the title layout, so the shared ids left_button, title_name
        // and right_textview resolve to this page's title bar.
        RelativeLayout titleLayout = (RelativeLayout) findViewById(R.id.invoice_info_title_layout);
        ImageView leftImageView = (ImageView) titleLayout
                .findViewById(R.id.left_button);
        leftImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                InvoiceInfoActivity.this.finish();
            }
        });
        TextView titleTextView = (TextView) titleLayout
                .findViewById(R.id.title_name);
        titleTextView.setText("发票信息");

        // Kept as a field because initViews attaches the confirm handler to it afterwards, so
        // setupTitleBar must run before that line.
        rightTextView = (TextView) titleLayout
                .findViewById(R.id.right_textview);
        rightTextView.setText("确定");
        rightTextView.setBackgroundResource(R.color.transparency);
        rightTextView.setTextColor(getResources().getColor(R.color.white));
    }

    /**
     * 初始化界面
     */
    private void initViews() {

        // 标题栏
        setupTitleBar();

        needInvoiceImageView = (ImageView) findViewById(R.id.is_need_invoice_imageview);
        invoiceOperationLayout = (LinearLayout) findViewById(R.id.invoice_operation_layout); // 操作区域

        personalInvoiceImageView = (ImageView) findViewById(R.id.personal_invoice_imageview);
        // Starts selected to match the default invoiceType of 1.
        personalInvoiceImageView.setSelected(true);

        companyInvoiceImageView = (ImageView) findViewById(R.id.company_invoice_imageview);
        personalOrCompanyNameEditText = (EditText) findViewById(R.id.personal_or_company_name_edittext);
        invoiceInfoLayout = (RelativeLayout) findViewById(R.id.invoice_info_layout);
        invoiceInfoTextView = (TextView) findViewById(R.id.invoice_info_textview);

        // 个人
        personalInvoiceImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Switches only from type 2; tapping the option that is already chosen does
                // nothing, so exactly one of the two icons stays selected.
                if (invoiceType != 1) {
                    if (invoiceType == 2) {
                        invoiceType = 1;
                        personalInvoiceImageView.setSelected(true);
                        companyInvoiceImageView.setSelected(false);
                    }
                }
            }
        });

        // 公司
        companyInvoiceImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (invoiceType != 2) {
                    if (invoiceType == 1) {
                        invoiceType = 2;
                        personalInvoiceImageView.setSelected(false);
                        companyInvoiceImageView.setSelected(true);
                    }
                }
            }
        });

        // 是否需要发票
        needInvoiceImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The state before the tap picks the branch: a selected icon means the user is
                // turning the invoice off.
                boolean isSelected = needInvoiceImageView.isSelected();
                needInvoiceImageView.setSelected(!isSelected);

                if (isSelected) {
                    needInvoice = false;
                    invoiceOperationLayout.setVisibility(View.GONE);
                } else {
                    needInvoice = true;
                    invoiceOperationLayout.setVisibility(View.VISIBLE);
                }

                // The request runs on any toggle, on or off, while nothing is loaded. Its
                // exception and failure handlers do nothing, so contentListBean stays null and the
                // content row fetches the list when tapped.
                if (contentListBean == null) {
                    HttpIndentHelper.getInstance().loadInvoiceContentDict(
                            "InvoiceInfoActivity", InvoiceInfoActivity.this,
                            new HttpUICallback() {

                                @Override
                                public void exception(String msg) {

                                }

                                @Override
                                public void failure(int code, String info,
                                                    String data) {

                                }

                                @Override
                                public void success(final String response,
                                                    int id) {
                                    // An empty but parsed list still makes contentListBean
                                    // non-null, so later toggles skip the request, while the
                                    // content row, which also checks the size, requests it again.
                                    contentListBean = new Gson().fromJson(
                                            response,
                                            InvoiceContentListBean.class);

                                    if (contentListBean != null
                                            && contentListBean.getData() != null
                                            && contentListBean.getData().size() > 0) {
                                        // The first entry becomes the default, so the confirm
                                        // extras carry a content even if the user never opens the
                                        // picker.
                                        invoiceContentId = contentListBean
                                                .getData().get(0).getId(); // 设置默认发票内容id
                                        invoiceContentName = contentListBean
                                                .getData().get(0).getName(); // 设置默认发票内容名称
                                        invoiceInfoTextView
                                                .setText(invoiceContentName); // 显示默认发票内容
                                    }
                                }

                                @Override
                                public void emergency(String emergencyCode,
                                                      String message) {
                                    // The emergency code and message are forwarded to
                                    // EmergencyActivity under these extra keys.
                                    Intent intent = new Intent(
                                            InvoiceInfoActivity.this,
                                            EmergencyActivity.class);
                                    intent.putExtra("emergencyCode",
                                            emergencyCode);
                                    intent.putExtra("emergencyMessage", message);
                                    startActivity(intent);
                                }
                            });
                }
            }
        });

        // 发票内容
        invoiceInfoLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // The dialog needs a non-empty list; otherwise the list is loaded under a progress
                // indicator, and the dialog opens only after a non-empty response.
                if (contentListBean != null && contentListBean.getData() != null
                        && contentListBean.getData().size() > 0) {
                    showContentListDialog();
                } else {

                    // Each of the four callbacks below dismisses this progress indicator, whatever
                    // the outcome.
                    showNormalProgress(InvoiceInfoActivity.this);
                    HttpIndentHelper.getInstance().loadInvoiceContentDict(
                            "InvoiceInfoActivity", InvoiceInfoActivity.this,
                            new HttpUICallback() {

                                @Override
                                public void exception(String msg) {
                                    dismissNormalProgress();
                                }

                                @Override
                                public void failure(int code, String info,
                                                    String data) {
                                    if (!TextUtils.isEmpty(info)) {
                                        showToast(info);
                                    }
                                    dismissNormalProgress();
                                }

                                @Override
                                public void success(final String response,
                                                    int id) {
                                    dismissNormalProgress();

                                    contentListBean = new Gson().fromJson(
                                            response,
                                            InvoiceContentListBean.class);

                                    if (contentListBean != null
                                            && contentListBean.getData() != null
                                            && contentListBean.getData().size() > 0) {
                                        invoiceContentId = contentListBean
                                                .getData().get(0).getId(); // 设置默认发票内容id
                                        invoiceContentName = contentListBean
                                                .getData().get(0).getName(); // 设置默认发票内容名称
                                        invoiceInfoTextView
                                                .setText(invoiceContentName); // 显示默认发票内容

                                        showContentListDialog();
                                    }
                                }

                                @Override
                                public void emergency(String emergencyCode,
                                                      String message) {
                                    dismissNormalProgress();
                                    Intent intent = new Intent(
                                            InvoiceInfoActivity.this,
                                            EmergencyActivity.class);
                                    intent.putExtra("emergencyCode",
                                            emergencyCode);
                                    intent.putExtra("emergencyMessage", message);
                                    startActivity(intent);
                                }
                            });
                }
            }
        });

        // 确定
        rightTextView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // The result is written onto the intent that started this page, so the caller gets
                // back its own extras plus isNeedInvoice and, when needed, the type, title and
                // content values.
                Intent intent = getIntent();
                if (needInvoice) {
                    String name = personalOrCompanyNameEditText.getText()
                            .toString();
                    // An empty title keeps the page open with a toast. TextUtils.isEmpty does not
                    // trim, so a title of a single space passes.
                    if (!TextUtils.isEmpty(name)) {
                        intent.putExtra("isNeedInvoice", true);
                        intent.putExtra("invoiceType", invoiceType);
                        intent.putExtra("invoiceTitle", name);
                        intent.putExtra("invoiceContentId", invoiceContentId);
                        intent.putExtra("invoiceContentName",
                                invoiceContentName);
                    } else {
                        showToast("请填写发票抬头");
                        return;
                    }
                } else {
                    // With no invoice only this flag is written; any other extras already on the
                    // intent are left as they were.
                    intent.putExtra("isNeedInvoice", false);
                }
                setResult(RESULT_OK, intent);
                finish();
            }
        });
    }

    /**
     * Builds a new dialog over contentListBean's list, so callers must make sure that list is
     * non-null and non-empty, as both call sites do.
     */
    private void showContentListDialog() {
        contentListDialog = new InvoiceContentListDialog(this,
                R.style.CustomDialog, "发票内容", contentListBean.getData(),
                new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> arg0, View arg1,
                                            int arg2, long arg3) {
                        // arg2 is the tapped position in the same list that fed the dialog; for
                        // example, position 2 takes the third entry's id and name.
                        invoiceContentId = contentListBean.getData().get(arg2)
                                .getId();

                        invoiceContentName = contentListBean.getData()
                                .get(arg2).getName();

                        invoiceInfoTextView.setText(invoiceContentName);

                        // Clearing the reference after dismiss means the next
                        // showContentListDialog call builds a new dialog.
                        contentListDialog.dismiss();
                        contentListDialog = null;
                    }

                });
        contentListDialog.show();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_invoice_info);

        initViews();

    }

    @Override
    protected void onDestroy() {
        // Cancels requests still pending under the tag string passed to loadInvoiceContentDict.
        OkHttpUtils.getInstance().cancelTag("InvoiceInfoActivity");
        super.onDestroy();
    }

}
