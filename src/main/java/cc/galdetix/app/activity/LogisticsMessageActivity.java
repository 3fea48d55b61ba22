/*
 * Shows the logistics trail of one order. onCreate binds views, reads the order id and shop number
 * from the launching intent, shows the number at once and, if an order id came, calls
 * loadLogistics. loadLogistics shows a progress view and passes a callback to HttpMallHelper. On
 * success the parsed response overwrites the number, fills the address and gives the list its
 * adapter. The emergency, failure and exception callbacks each close the progress; emergency also
 * opens EmergencyActivity. The tag string that onCreate passes to loadLogistics is the same one
 * onDestroy cancels.
 */
package cc.galdetix.app.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cc.galdetix.app.R;
import cc.galdetix.app.adapters.LogisticsMessageAdapter;
import cc.galdetix.app.beans.OrderOperationBean;
import cc.galdetix.app.common.BaseActivity;
import cc.galdetix.app.http.HttpMallHelper;
import cc.galdetix.app.http.helper.interfaces.HttpUICallback;
import cc.galdetix.app.utils.QiYuHelper;

import com.google.gson.Gson;
import com.http.okhttp.OkHttpUtils;

/**
 * 物流消息详情列表
 */
public class LogisticsMessageActivity extends BaseActivity {

    @BindView(R.id.logistic_message_number)
    TextView logisticMessageNumber;
    @BindView(R.id.logistic_message_address)
    TextView logisticMessageAddress;
    @BindView(R.id.logistic_message_listview)
    ListView logisticMessageListView;
    @BindView(R.id.logistic_message_contextkefu)
    Button logisticMessageContextkefu;

    private String orderId;
    private String shopNumber;
    private LogisticsMessageAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_logisticsmessage);
        ButterKnife.bind(this);
        setupTitleBar();

        Intent intent = getIntent();
        orderId = intent.getStringExtra("orderid");
        shopNumber = intent.getStringExtra("shopNumber");
        // This intent value is only a first display; a successful response replaces it with the
        // order number from the server.
        if (shopNumber != null) {
            logisticMessageNumber.setText(shopNumber);
        }
        setupKefuButton();
        // Without an order id no request is made, so the list stays empty and only the intent's
        // number is shown.
        if (orderId != null)
            loadLogistics("LogisticsMessageActivity", orderId);
    }

    private void setupTitleBar() {
        RelativeLayout header = (RelativeLayout) findViewById(R.id.logistic_message_title_layout);
        // The header's left button is cast to ImageView, so the layout must put an ImageView under
        // that id.
        View leftBt = header.findViewById(R.id.left_button);
        ImageView image = (ImageView) leftBt;
        image.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });
        TextView title = (TextView) header.findViewById(R.id.title_name);
        title.setText("物流信息");
    }

    @Override
    protected void onDestroy() {
        // This cancels requests made under the tag that onCreate uses. A call to loadLogistics
        // with any other tag is not cancelled here.
        OkHttpUtils.getInstance().cancelTag("LogisticsMessageActivity");
        super.onDestroy();
    }

    /**
     * 联系客服
     */
    private void setupKefuButton() {

        logisticMessageContextkefu.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Passes the activity's class name and screen title to the service helper along
                // with the button text.
                QiYuHelper.openService(LogisticsMessageActivity.this,
                        "cc.galdetix.app.activity.LogisticsMessageActivity", "物流信息", "联系客服");
            }
        });
    }

    /**
     * 根据订单号加载物流详情信息
     */
    public void loadLogistics(String tag, String orderId) {
        // Each of the four callback branches below dismisses this progress first.
        showEmptyProgress(this);
        HttpMallHelper.getInstance().queryOrderOperationFlow(tag, this, orderId, new HttpUICallback() {
            @Override
            public void success(String response, int id) {
                dismissEmptyProgress();
                Gson gson = new Gson();
                // Gson gives null for an empty body, and the null check below covers that case.
                OrderOperationBean bean = gson.fromJson(response, OrderOperationBean.class);
                if (bean != null && bean.getData() != null) {
                    logisticMessageNumber.setText(bean.getData().getOrderNo());
                    logisticMessageAddress.setText(bean.getData().getDistributor());
                    // When the operation list is missing or empty, no adapter is set and the list
                    // view shows nothing.
                    if (bean.getData().getOperationList() != null && bean.getData().getOperationList().size() > 0) {
                        // The adapter gets the whole bean rather than just the operation list.
                        adapter = new LogisticsMessageAdapter(bean, LogisticsMessageActivity.this);
                        logisticMessageListView.setAdapter(adapter);
                    }
                }
            }

            @Override
            public void emergency(String code, String msg) {
                dismissEmptyProgress();
                Intent intent = new Intent(LogisticsMessageActivity.this, EmergencyActivity.class);
                intent.putExtra("emergencyCode", code);
                intent.putExtra("emergencyMessage", msg);
                // The new screen is started without finish(), so this activity stays beneath it.
                startActivity(intent);
            }

            @Override
            public void failure(int errCode, String message, String errMsg) {
                dismissEmptyProgress();
                // Only message is shown to the user; errCode and errMsg are not used, and an empty
                // message shows no toast.
                if (TextUtils.isEmpty(message) == false) {
                    showToast(message);
                }
            }

            @Override
            public void exception(String errMsg) {
                // An exception only closes the progress, with no message to the user.
                dismissEmptyProgress();
            }

        });
    }

}
