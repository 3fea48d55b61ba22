/*
 * Shows the member's saved contacts in a pull-to-refresh list under a header that holds add and
 * change-address links and the default address text, and either returns a tapped entry to the
 * caller or opens it for editing. onCreate builds the title bar and list, reads the
 * isFromFillIndent extra, then starts two requests: the contact list (load type 0, with a progress
 * view) and the default address. The list request fills the shared addressList that the adapter
 * was built over, appending on type 0 and replacing on type -1. onResume repeats both requests on
 * every resume after the first, and onDestroy cancels by the same tag string both requests were
 * sent with.
 */
package cc.galdetix.app.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cc.galdetix.app.R;
import cc.galdetix.app.adapters.YHBMemberAddressManageAdapter;
import cc.galdetix.app.beans.AddressInfoBean;
import cc.galdetix.app.beans.UserAddressManagerBean;
import cc.galdetix.app.common.BaseActivity;
import cc.galdetix.app.http.HttpMallHelper;
import cc.galdetix.app.http.helper.interfaces.HttpUICallback;
import cc.galdetix.app.utils.UIHelper;
import cc.galdetix.app.widgets.TextDialog;
import cc.galdetix.app.widgets.datetimepicker.utils.TextUtil;
import cc.galdetix.app.widgets.refreshview.PullToRefreshBase;
import cc.galdetix.app.widgets.refreshview.PullToRefreshListView;

import com.google.gson.Gson;
import com.http.okhttp.OkHttpUtils;

import java.util.ArrayList;

public class YHBMemberAddressManageActivity extends BaseActivity {
    /**
     * The adapter is built over this list in initListView, so success() changes it in place and
     * then calls notifyDataSetChanged instead of assigning a new list.
     */
    private ArrayList<UserAddressManagerBean.RowsBean> addressList = new ArrayList<>();
    private PullToRefreshListView pullRefreshListView;
    private ListView listView;
    private YHBMemberAddressManageAdapter adapter;
    private TextDialog dialog;
    /**
     * Inflated only when a load returns no rows; the reference is kept so the old footer can be
     * removed before a new one is added, or once rows exist again.
     */
    private View emptyFooterView;
    private TextView addressTextView;
    /**
     * Read from the launching intent in onCreate; when true, a row tap hands the address back
     * through setResult instead of opening the editor.
     */
    private boolean isFromFillIndent = false;
    /**
     * Stays false through the first onResume, which follows onCreate's own loads, so the screen
     * does not request everything twice on start.
     */
    private boolean hasResumed = false;

    private void initTitleBar() {
        RelativeLayout titleBar = (RelativeLayout) findViewById(R.id.yhb_address_manage_title_layout);
        ImageView titleLeftBtn = (ImageView) titleBar.findViewById(R.id.left_button);
        titleLeftBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        TextView titleName = (TextView) titleBar.findViewById(R.id.title_name);
        titleName.setText("收货管理");
        TextView titleRightBtn = (TextView) titleBar.findViewById(R.id.right_textview);
        titleRightBtn.setVisibility(View.GONE);
    }

    // loadType: 0 = first load with progress, -1 = pull-down refresh
    private void loadAddressList(final int loadType) {
        // Only the first load (type 0) shows the empty-state progress; a pull-down refresh (type
        // -1) skips it and is closed through finishRefresh instead.
        if (loadType == 0) {
            showEmptyProgress(this);
        }

        HttpMallHelper.getInstance().getPostalAddressList("YHBMemberAddressManageActivity", this, new HttpUICallback() {

            @Override
            public void emergency(String emergencyCode, String emergencyMessage) {
                dismissEmptyProgress();
                Intent intent = new Intent(YHBMemberAddressManageActivity.this, EmergencyActivity.class);
                intent.putExtra("emergencyCode", emergencyCode);
                intent.putExtra("emergencyMessage", emergencyMessage);
                startActivity(intent);
            }

            @Override
            public void exception(String errorMessage) {
                // The error view replaces the list only on the first load; on a refresh the rows
                // already shown stay and only the pull indicator is closed.
                if (loadType == 0) {
                    dismissEmptyProgress();
                    showErrorView(listView);
                }
                finishRefresh(loadType);
            }

            @Override
            public void failure(int errorCode, String errorMessage, String targetUrl) {
                if (!TextUtils.isEmpty(errorMessage)) {
                    showToast(errorMessage);
                }

                if (loadType == 0) {
                    dismissEmptyProgress();
                    showErrorView(listView);
                }
                finishRefresh(loadType);
            }


            @Override
            public void success(String content, int requestCode) {
                if (loadType == 0) {
                    dismissEmptyProgress();
                }
                // Clears an error view left by an earlier failed first load, so a later successful
                // refresh from onResume or a pull shows the list again.
                dismissErrorView();

                Gson gson = new Gson();
                try {
                    UserAddressManagerBean bean = gson.fromJson(content, UserAddressManagerBean.class);
                    if (bean != null && bean.getRows() != null) {
                        // Type -1 empties the list (removeAll on itself) and refills it; any other
                        // type, here only 0, appends. Example: three rows shown and a refresh
                        // returns two, the list ends with two; a type 0 load would have appended
                        // them to what was there.
                        switch (loadType) {
                            case -1:
                                if (addressList != null) {
                                    addressList.removeAll(addressList);
                                }
                                addressList.addAll(bean.getRows());
                                break;
                            default:
                                addressList.addAll(bean.getRows());
                                break;

                        }
                        adapter.notifyDataSetChanged();


                        // When no rows came back, any earlier footer is removed first so repeated
                        // empty refreshes do not stack footers, then the empty footer and the
                        // add-contact dialog are shown.
                        if (addressList.isEmpty()) {
                            if (emptyFooterView != null) {
                                listView.removeFooterView(emptyFooterView);
                            }
                            emptyFooterView = LayoutInflater.from(YHBMemberAddressManageActivity.this).inflate(
                                    R.layout.yhb_menber_dataempty_footlayout, null);
                            listView.addFooterView(emptyFooterView);
                            dialog = new TextDialog(YHBMemberAddressManageActivity.this, R.style.CustomDialog, "添加联系人", "您还没有联系人，是否添加？",
                                    getResources().getString(R.string.confirm),
                                    getResources().getString(R.string.cancel_button_text),
                                    new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            //添加
                                            dialog.dismiss();
                                            Intent intent = new Intent(YHBMemberAddressManageActivity.this, AddMemberAddressActivity.class);
                                            startActivity(intent);
                                        }
                                    }, null);
                            // Any exception from show() is caught and logged, so the finishRefresh
                            // call below still runs.
                            try {
                                dialog.show();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                        } else {
                            if (emptyFooterView != null) {
                                listView.removeFooterView(emptyFooterView);
                            }
                        }
                    }
                    // Runs whether or not the bean or its rows were null, so the pull indicator
                    // always closes after a parsed response.
                    finishRefresh(loadType);
                } catch (Exception e) {
                    // A parse failure also closes the pull indicator; addressList keeps whatever
                    // it held before.
                    finishRefresh(loadType);
                    e.printStackTrace();
                }
            }


        });
    }

    private void initListView() {
        pullRefreshListView = (PullToRefreshListView) findViewById(R.id.yhb_useraddress_Manader_listview);
        listView = pullRefreshListView.getRefreshableView();
        UIHelper.setupListView(this, listView, 1);
        View headerView = LayoutInflater.from(this).inflate(R.layout.yhb_member_address_magage_listview_headerlayout, null);
        TextView addContactsTextView = (TextView) headerView.findViewById(R.id.add_people);
        TextView changeAddressTextView = (TextView) headerView.findViewById(R.id.change_adress);
        addressTextView = (TextView) headerView.findViewById(R.id.address_text_view);
        changeAddressTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //跳转到更改地址
                Intent intent = new Intent(YHBMemberAddressManageActivity.this, YHBAddressChangeActivity.class);
                startActivity(intent);

            }
        });
        addContactsTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(YHBMemberAddressManageActivity.this, AddMemberAddressActivity.class);
                startActivity(intent);
            }
        });
        // The header takes list position 0, so row clicks map to addressList index pos - 1 below.
        listView.addHeaderView(headerView);


        adapter = new YHBMemberAddressManageAdapter(this, addressList);
        listView.setAdapter(adapter);

        // Only pull-down refresh is used; pull-up loading is off, so onPullUpToRefresh is left
        // empty.
        pullRefreshListView.setPullLoadEnabled(false);
        pullRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                loadAddressList(-1);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {

            }
        });
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
                // Position 0 is the header, and positions 1 to size map to index pos - 1. Example:
                // with three rows, tapping position 3 reads index 2; with no rows the empty footer
                // sits at position 1, which fails pos <= size and is ignored.
                if (isFromFillIndent) {
                    //把选中的地址回传给填写订单页
                    if (pos >= 1 && pos <= addressList.size()) {
                        // The launching intent is reused as the result, so the caller gets its own
                        // extras back along with addressId, receiver and mobile.
                        Intent dataIntent = getIntent();
                        dataIntent.putExtra("addressId", addressList.get(pos - 1).getAddressId());
                        dataIntent.putExtra("receiver", addressList.get(pos - 1).getReceiver());
                        dataIntent.putExtra("mobile", addressList.get(pos - 1).getMobile());
                        setResult(RESULT_OK, dataIntent);
                        finish();
                    }
                } else {
                    //跳转到编辑地址
                    if (pos >= 1 && addressList.size() > 0) {
                        // The editor gets its fields under keys "receiver", "isdefult", "number"
                        // and "addressid", which differ from the keys used in the result branch
                        // above.
                        Intent intent = new Intent(YHBMemberAddressManageActivity.this, EditMemberAddressActivity.class);

                        intent.putExtra("receiver", addressList.get(pos - 1).getReceiver());
                        intent.putExtra("isdefult", addressList.get(pos - 1).getIsDefaultAddress());
                        intent.putExtra("number", addressList.get(pos - 1).getMobile());
                        intent.putExtra("addressid", addressList.get(pos - 1).getAddressId());
                        startActivity(intent);
                    }
                }
            }
        });
    }

    /**
     * Only type -1 has a pull indicator to close; for type 0 nothing happens here, since its
     * progress is dismissed in the callbacks.
     */
    private void finishRefresh(int loadType) {
        switch (loadType) {
            case -1:
                pullRefreshListView.onPullDownRefreshComplete();
                break;
        }

    }

    /**
     * Fills the header's address text with the default address's totalAddress; failures are
     * ignored and the text is left unchanged when data or totalAddress is empty.
     */
    private void loadAddressInfo() {

        HttpMallHelper.getInstance().getDefaultPostalAddress("YHBMemberAddressManageActivity", this, new HttpUICallback() {
            @Override
            public void emergency(String emergencyCode, String emergencyMessage) {

            }

            @Override
            public void exception(String errorMessage) {

            }

            @Override
            public void failure(int errorCode, String errorMessage, String targetUrl) {

            }

            @Override
            public void success(String content, int requestCode) {

                Gson gson = new Gson();
                AddressInfoBean bean = gson.fromJson(content, AddressInfoBean.class);
                if (bean.getData() != null) {
                    if (!TextUtil.isEmpty(bean.getData().getTotalAddress())) {
                        if (addressTextView != null) {
                            addressTextView.setText(bean.getData().getTotalAddress());
                        }
                    }
                }

            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.yhb_activity_user_address_management);
        initTitleBar();
        isFromFillIndent = getIntent().getBooleanExtra("isFromFillIndent", false);
        initListView();
        // Type 0 shows the progress view and appends into the still-empty addressList.
        loadAddressList(0);
        loadAddressInfo();

    }

    @Override
    protected void onDestroy() {
        // Cancels by the same tag string that both requests in this screen pass to HttpMallHelper.
        OkHttpUtils.getInstance().cancelTag("YHBMemberAddressManageActivity");
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The first resume comes straight after onCreate's loads and is skipped; later ones, such
        // as returning from the add, edit or change screens, reload with type -1 so rows are
        // replaced rather than duplicated.
        if (hasResumed) {
            loadAddressList(-1);
            loadAddressInfo();
        }

        hasResumed = true;
    }
}
