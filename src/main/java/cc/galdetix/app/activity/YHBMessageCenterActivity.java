/*
 * Lists message categories from one request and opens the system-notice or business-message screen
 * for the tapped row. Type "1" rows are kept only while BaseApplication.isActive is set, and type
 * "2" rows are always kept. onCreate sets up the title bar and a list with both pull gestures off,
 * then loadMessages shows a progress dialog, sends the request and attaches the click listener.
 * Each success builds a new messages list and a new adapter, and onResume reruns loadMessages on
 * every resume after the first.
 */
package cc.galdetix.app.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cc.galdetix.app.R;
import cc.galdetix.app.adapters.YHBMessageCenterAdapter;
import cc.galdetix.app.beans.MyMessageNoReadBean;
import cc.galdetix.app.common.BaseActivity;
import cc.galdetix.app.common.BaseApplication;
import cc.galdetix.app.http.HttpMallHelper;
import cc.galdetix.app.http.helper.interfaces.HttpUICallback;
import cc.galdetix.app.utils.UIHelper;
import cc.galdetix.app.widgets.refreshview.PullToRefreshListView;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

/**
 * 消息中心
 */
public class YHBMessageCenterActivity extends BaseActivity {

    /**
     * Null until the first success with rows; it is replaced, not changed in place, and the click
     * listener reads whichever list is current at tap time.
     */
    private List<MyMessageNoReadBean.RowsBean> messages;
    private PullToRefreshListView pullListView;
    private ListView listView;
    private final String tag = "YHBMessageCenterActivity";

    private boolean hasResumed = false;

    private void initTitleBar() {
        RelativeLayout titleBar = (RelativeLayout) findViewById(R.id.title_layout);
        ImageView titleLeftBtn = (ImageView) titleBar.findViewById(R.id.left_button);
        titleLeftBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        TextView titleName = (TextView) titleBar.findViewById(R.id.title_name);
        titleName.setText(R.string.message_center);
        TextView titleRightBtn = (TextView) titleBar.findViewById(R.id.right_textview);
        // The right text view is made visible here, but no click listener is set on it.
        titleRightBtn.setVisibility(View.VISIBLE);
    }

    private void initListView() {
        pullListView = (PullToRefreshListView) findViewById(R.id.pulltorefreshlistview);
        // Both pull directions are off, so the list only changes when loadMessages runs again.
        pullListView.setPullLoadEnabled(false);
        pullListView.setPullRefreshEnabled(false);
        listView = pullListView.getRefreshableView();
        UIHelper.setupListView(this, listView, 0);
    }

    private void loadMessages() {
        showNormalProgress(this);
        HttpMallHelper.getInstance().getNoReadMemberMessageCounts(tag,this, new HttpUICallback() {
            @Override
            public void emergency(String emergencyCode, String emergencyMessage) {
                dismissNormalProgress();
                Intent intent = new Intent(YHBMessageCenterActivity.this, EmergencyActivity.class);
                intent.putExtra("emergencyCode", emergencyCode);
                intent.putExtra("emergencyMessage", emergencyMessage);
                startActivity(intent);
            }

            @Override
            public void exception(String errorMessage) {
                dismissNormalProgress();
            }

            @Override
            public void failure(int errorCode, String errorMessage, String targetUrl) {
                dismissNormalProgress();
                if (!TextUtils.isEmpty(errorMessage)) {
                    showToast(errorMessage);
                }
            }

            @Override
            public void success(String content, int requestCode) {
                dismissNormalProgress();
                Gson gson = new Gson();
                MyMessageNoReadBean bean = gson.fromJson(content, MyMessageNoReadBean.class);
                // When rows are null or empty, messages and the current adapter are left as they
                // were.
                if (bean != null && bean.getRows() != null) {
                    if (bean.getRows().size() > 0) {
                        messages = new ArrayList<>();
                        for (int i = 0; i < bean.getRows().size(); i++) {
                            //登录过才显示公告
                            if (BaseApplication.isActive && bean.getRows().get(i).getMessageType().equals("1")) {
                                        messages.add(bean.getRows().get(i));
                            }
                            if(bean.getRows().get(i).getMessageType().equals("2")){
                                messages.add(bean.getRows().get(i));
                            }


                        }

                        // A new adapter is set on every success, so the list shows exactly the
                        // latest filtered rows.
                        listView.setAdapter(new YHBMessageCenterAdapter(YHBMessageCenterActivity.this, messages));
                    }
                }
            }
        });
        // Set on each call, each new listener replacing the last; it is attached right after the
        // request is sent, before any response arrives.
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // With no header added, position indexes messages directly.
                if (messages != null && messages.size() > 0) {

                    if (messages.get(position).getMessageType().equals("1")) {
                        //跳转到系统公告
                        Intent intent = new Intent(getApplicationContext(), YHBMessageCenterSystemActivity.class);
                        startActivity(intent);
                    }else if (messages.get(position).getMessageType().equals("2")) {
                        //跳转到业务消息
                        Intent intent = new Intent(getApplicationContext(), YHBMessageCenterBusinessActivity.class);
                        startActivity(intent);
                    }

                }
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.yhb_activity_message_center);
        initTitleBar();
        initListView();

        loadMessages();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // As on the address screen, the first resume follows onCreate's own load and is skipped;
        // later resumes reload the categories.
        if (hasResumed) {

            loadMessages();
        }

        hasResumed = true;
    }
}
