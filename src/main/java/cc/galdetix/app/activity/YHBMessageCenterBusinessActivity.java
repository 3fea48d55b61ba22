/*
 * Shows a paged, pull-to-refresh list of member messages of type "2", fetched through
 * HttpMallHelper and parsed with Gson into SystemMessageBean rows kept in one shared list that the
 * adapter displays. onCreate binds views, builds the title bar and list, then loads page 1 as an
 * initial load; pull-down and every resume after the first reload page 1, and pull-up goes through
 * loadNextPage. pageIndex is shared state: it is advanced before a load-more request and rolled
 * back when that request fails. Tapping a row marks it read on the server and opens its detail,
 * and a title-bar button marks all messages read. All three requests carry requestTag, so
 * onDestroy can cancel the ones still running.
 */
package cc.galdetix.app.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cc.galdetix.app.R;
import cc.galdetix.app.adapters.YHBMessageCenterBusinessAdapter;
import cc.galdetix.app.beans.SystemMessageBean;
import cc.galdetix.app.common.BaseActivity;
import cc.galdetix.app.http.HttpMallHelper;
import cc.galdetix.app.http.helper.interfaces.HttpUICallback;
import cc.galdetix.app.utils.UIHelper;
import cc.galdetix.app.widgets.datetimepicker.utils.TextUtil;
import cc.galdetix.app.widgets.refreshview.PullToRefreshBase;
import cc.galdetix.app.widgets.refreshview.PullToRefreshListView;

import com.google.gson.Gson;
import com.http.okhttp.OkHttpUtils;

import java.util.ArrayList;

public class YHBMessageCenterBusinessActivity extends BaseActivity {
    private final String requestTag = "YHBMessageCenterBusinessActivity";

    /**
     * Stays false through the first onResume, because onCreate has already started the initial
     * load; only later resumes trigger a reload.
     */
    private boolean hasResumed = false;

    @BindView(R.id.ceter_message_empty_layout)
    LinearLayout ceterMessageEmptyLayout;
    /**
     * The adapter is built on this same instance, so every change here must be made in place and
     * followed by notifyDataSetChanged.
     */
    private ArrayList<SystemMessageBean.RowsBean> messages = new ArrayList<SystemMessageBean.RowsBean>();
    private YHBMessageCenterBusinessAdapter adapter = null;
    private PullToRefreshListView refreshListView;
    private ListView listView;
    private TextView markAllReadButton;
    /**
     * One-based page of the last request: reset to 1 on refresh, raised by loadNextPage, and
     * lowered again when a load-more request fails.
     */
    private int pageIndex = 1;

    /**
     * Pull type 0 (initial load) has no pull indicator, so only -1 and 1 stop anything.
     */
    private void finishRefresh(int pullType) {
        switch (pullType) {
            case -1:
                refreshListView.onPullDownRefreshComplete();
                break;
            case 1:
                refreshListView.onPullUpRefreshComplete();
                break;
            default:
                break;
        }
    }

    /**
     * On success the rows are merged by pull type: -1 replaces the list contents, while 1 and 0
     * append. Example: after three pages of 10 (30 rows), a pull-down leaves only the 10 rows of
     * page 1.
     */
    private void loadMessages(final int page, int rows, final int pullType) {
        //pull type [0：初始加载数据, -1：下拉刷新数据, 1：上拉加载更多数据]
        if (pullType == 0) {
            // Only the initial load uses the full-screen progress; refreshes rely on the pull
            // header or footer.
            showEmptyProgress(YHBMessageCenterBusinessActivity.this);
        }
        HttpMallHelper.getInstance().getMemberMessages(requestTag, this, "2", page, rows, new HttpUICallback() {
            @Override
            public void failure(int statusCode, String errorResponse, String content) {
                if (!TextUtils.isEmpty(errorResponse)) {
                    showToast(errorResponse);
                }
                if (pullType == 0) {
                    dismissEmptyProgress();
                    showErrorView(listView);
                }
                if (pullType == 1) {
                    // loadNextPage raised pageIndex before sending, so this puts it back and the
                    // next pull-up retries the same page: 2 becomes 3 for the request and returns
                    // to 2 on failure.
                    pageIndex--;
                }
                finishRefresh(pullType);
            }

            @Override
            public void success(String responseContent, int statusCode) {
                if (pullType == 0) {
                    dismissEmptyProgress();
                }
                Gson gson = new Gson();
                try {
                    // Malformed JSON throws here, and the catch below still stops the pull
                    // indicator.
                    SystemMessageBean bean = gson.fromJson(responseContent, SystemMessageBean.class);
                    // A null body or null rows leaves the list untouched, but the refresh
                    // indicator is still stopped below.
                    if (bean != null && bean.getRows() != null) {
                        switch (pullType) {
                            case -1:
                                if (messages != null) {
                                    // removeAll with the list itself empties it in place, keeping
                                    // the instance the adapter holds.
                                    messages.removeAll(messages);
                                }
                                messages.addAll(bean.getRows());
                                break;
                            case 1:
                                // An empty page on load-more only shows a toast; pageIndex stays
                                // at the page just requested.
                                if (bean.getRows().isEmpty()) {
                                    showToast("没有更多消息");
                                }
                                messages.addAll(bean.getRows());
                                break;
                            default:
                                messages.addAll(bean.getRows());
                                break;
                        }
                        // The empty-state layout is chosen from the merged list, not from this
                        // page alone.
                        if (messages.isEmpty()) {
                            ceterMessageEmptyLayout.setVisibility(View.VISIBLE);
                        } else {
                            ceterMessageEmptyLayout.setVisibility(View.GONE);
                        }
                        adapter.notifyDataSetChanged();
                        // This page's row count, not the total, is passed to the list view.
                        refreshListView.setNeedLoadMore(bean.getRows().size());
                    }
                    finishRefresh(pullType);
                    // This can only show the mark-all-read button; hiding it is left to the
                    // mark-all-read success path.
                    updateMarkAllReadVisibility();
                } catch (Exception e) {
                    finishRefresh(pullType);
                    e.printStackTrace();
                }
            }

            @Override
            public void exception(String message) {
                if (pullType == 0) {
                    dismissEmptyProgress();
                    showErrorView(listView);
                }
                if (pullType == 1) {
                    pageIndex--;
                }
                finishRefresh(pullType);
            }

            @Override
            public void emergency(String emergencyCode, String emergencyMessage) {
                // Progress is dismissed whatever the pull type, and the emergency code and message
                // are forwarded to EmergencyActivity as extras.
                dismissEmptyProgress();
                Intent intent = new Intent(YHBMessageCenterBusinessActivity.this, EmergencyActivity.class);
                intent.putExtra("emergencyCode", emergencyCode);
                intent.putExtra("emergencyMessage", emergencyMessage);
                startActivity(intent);
            }
        });
    }

    /**
     * The back arrow finishes the activity. The right-hand text view is reused as the
     * mark-all-read button and starts hidden until unread messages are found.
     */
    private void initTitleBar() {
        RelativeLayout titleLayout = (RelativeLayout) findViewById(R.id.title_layout);
        ImageView leftButton = (ImageView) titleLayout.findViewById(R.id.left_button);
        leftButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        TextView titleName = (TextView) titleLayout.findViewById(R.id.title_name);
        titleName.setText(R.string.message_business);
        markAllReadButton = (TextView) titleLayout.findViewById(R.id.right_textview);
        markAllReadButton.setText("全部已读");
        markAllReadButton.setVisibility(View.GONE);
        markAllReadButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showNormalProgress(YHBMessageCenterBusinessActivity.this);
                // Uses the same message type "2" as the list request, so this covers the same set
                // of messages.
                HttpMallHelper.getInstance().setAllMemberMessageAlreadyRead(requestTag, YHBMessageCenterBusinessActivity.this, "2", new HttpUICallback() {
                    @Override
                    public void failure(int statusCode, String errorResponse, String content) {
                        dismissNormalProgress();
                        if (!TextUtils.isEmpty(errorResponse)) {
                            showToast(errorResponse);
                        }
                    }

                    @Override
                    public void success(String responseContent, int statusCode) {
                        dismissNormalProgress();
                        // Local copies are flipped to read ("1") instead of reloading the list,
                        // then the adapter redraws them.
                        if (messages != null && messages.size() > 0) {
                            for (int i = 0; i < messages.size(); i++) {
                                messages.get(i).setMessageReadStatus("1");
                            }
                            if (adapter != null) {
                                adapter.notifyDataSetChanged();
                            }
                        }
                        // Hidden after success even when the list is empty, since no unread
                        // message can remain.
                        markAllReadButton.setVisibility(View.GONE);
                    }

                    @Override
                    public void exception(String message) {
                        dismissNormalProgress();
                        showToast(message);
                    }

                    @Override
                    public void emergency(String emergencyCode, String emergencyMessage) {
                        dismissNormalProgress();
                        Intent intent = new Intent(YHBMessageCenterBusinessActivity.this, EmergencyActivity.class);
                        intent.putExtra("emergencyCode", emergencyCode);
                        intent.putExtra("emergencyMessage", emergencyMessage);
                        startActivity(intent);
                    }
                });
            }
        });
    }

    private void initListView() {
        refreshListView = (PullToRefreshListView) findViewById(R.id.pulltorefreshlistview);
        // The adapter is bound to the shared messages list, so the list shows whatever the load
        // callbacks merge into it.
        refreshListView.setPullLoadEnabled(false);
        listView = refreshListView.getRefreshableView();
        UIHelper.setupListView(this, listView, 1);
        adapter = new YHBMessageCenterBusinessAdapter(this, messages);
        listView.setAdapter(adapter);
        refreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Pull-down always restarts at page 1 with type -1, which replaces the list
                // contents.
                pageIndex = 1;
                loadMessages(pageIndex, 10, -1);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                loadNextPage();
            }
        });
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, final int position, long id) {
                // A read request goes out only for status "0". The local status becomes "1" only
                // once the server confirms, so tapping again before then resends it.
                if (messages.get(position).getMessageReadStatus().equals("0")) {//消息本身字段0：未读、1：已读
                    HttpMallHelper.getInstance().setMemberMessageAlreadyRead(requestTag, YHBMessageCenterBusinessActivity.this, messages.get(position).getMessageId(), new HttpUICallback() {
                        @Override
                        public void failure(int statusCode, String errorResponse, String content) {
                            if (!TextUtils.isEmpty(errorResponse)) {
                                showToast(errorResponse);
                            }
                        }

                        @Override
                        public void success(String responseContent, int statusCode) {
                            messages.get(position).setMessageReadStatus("1");
                            adapter.notifyDataSetChanged();
                        }

                        @Override
                        public void exception(String message) {

                        }

                        @Override
                        public void emergency(String emergencyCode, String emergencyMessage) {
                            Intent intent = new Intent(YHBMessageCenterBusinessActivity.this, EmergencyActivity.class);
                            intent.putExtra("emergencyCode", emergencyCode);
                            intent.putExtra("emergencyMessage", emergencyMessage);
                            startActivity(intent);
                        }
                    });
                }
                // Opening the detail does not wait for the read request. Open type "1" loads
                // detailOpenId as a URL in WebViewActivity, "2" treats it as a product id for
                // CommodityActivity (extra added only when non-empty), and any other type opens
                // nothing.
                if (messages.get(position).getHasDetail().equals("1")) {//详情
                    if (messages.get(position).getDetailOpenType().equals("1")) {//打开H5
                        Intent intent = new Intent(YHBMessageCenterBusinessActivity.this, WebViewActivity.class);
                        intent.putExtra("type", 1008);
                        intent.putExtra("url", messages.get(position).getDetailOpenId());
                        startActivity(intent);
                    } else if (messages.get(position).getDetailOpenType().equals("2")) {//商品id
                        Intent intent = new Intent(YHBMessageCenterBusinessActivity.this, CommodityActivity.class);
                        if (!TextUtil.isEmpty(messages.get(position).getDetailOpenId())) {
                            intent.putExtra("productid", messages.get(position).getDetailOpenId());
                        }
                        startActivity(intent);
                    }
                }
            }
        });
    }

    /**
     * is show all read
     */
    private void updateMarkAllReadVisibility() {
        // Shows the button as soon as one message has status "0" and stops scanning; with no
        // unread rows it leaves the current visibility as is.
        if (messages != null && messages.size() > 0) {
            for (int i = 0; i < messages.size(); i++) {
                if (messages.get(i).getMessageReadStatus().equals("0")) {
                    markAllReadButton.setVisibility(View.VISIBLE);
                    return;
                }
            }
        }
    }

    public void loadNextPage() {
        // Asks for more only when something is already loaded. Example: with 10 rows on page 1 it
        // requests page 2 with 10 rows; with an empty list it just closes the footer.
        if (messages != null && messages.size() > 0) {
            pageIndex = pageIndex + 1;
            loadMessages(pageIndex, 10, 1);
        } else {//没有数据的情况下就不进行上拉加载了
            finishRefresh(1);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.yhb_activity_message_center);
        // Binding must follow setContentView, because the required empty-state view is looked up
        // in the inflated layout.
        ButterKnife.bind(this);

        initTitleBar();
        initListView();
        // Runs last because the callbacks use the adapter, list view and button created by the two
        // init calls.
        loadMessages(pageIndex, 10, 0);
    }

    @Override
    protected void onDestroy() {
        // Cancels this screen's tagged requests so their callbacks do not touch views of a
        // destroyed activity.
        OkHttpUtils.getInstance().cancelTag(requestTag);
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (hasResumed) {
            // A later resume, for example back from a detail screen, reloads page 1 as a pull-down
            // so read states are refreshed from the server.
            pageIndex = 1;
            loadMessages(pageIndex, 10, -1);
        }
        hasResumed = true;
    }
}
