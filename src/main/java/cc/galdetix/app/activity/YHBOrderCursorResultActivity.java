/*
 * Shows a paged list of member orders filtered by the state and time range read from the launching
 * intent. onCreate reads the extras, builds the title and list, then calls loadData(0). Pull-down,
 * pull-up and an "OrderChangecastReceiver" broadcast all go back into loadData with a state code
 * (0 first load, -1 reload from page 1, 1 next page). That code decides the progress display, how
 * rows merge into the shared orders list, and which refresh indicator stops. onDestroy cancels
 * requests tagged with the activity name and unregisters the receiver registered in onCreate.
 */
package cc.galdetix.app.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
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
import cc.galdetix.app.adapters.OrderListAdapter;
import cc.galdetix.app.beans.IndentListBean;
import cc.galdetix.app.common.BaseActivity;
import cc.galdetix.app.http.HttpIndentHelper;
import cc.galdetix.app.http.helper.interfaces.HttpUICallback;
import cc.galdetix.app.utils.UIHelper;
import cc.galdetix.app.widgets.refreshview.PullToRefreshBase;
import cc.galdetix.app.widgets.refreshview.PullToRefreshListView;

import com.google.gson.Gson;
import com.http.okhttp.OkHttpUtils;

import java.util.ArrayList;

/**
 * Description: 订单查询结果页
 */

public class YHBOrderCursorResultActivity extends BaseActivity {
    @BindView(R.id.ordercursor_result_listview)
    PullToRefreshListView ordercursorResultListview;

    //初始化时间段,直接查询
    private String orderStartTime = "";
    /**
     * Query bounds stay empty strings unless the intent supplies them and are passed unchanged to
     * the request.
     */
    private String orderEndTime = "";
    //订单状态
    private String orderState = "";

    /**
     * Handed to the adapter at construction; loadData changes this list in place and then calls
     * notifyDataSetChanged.
     */
    private ArrayList<IndentListBean.RowsBean> orders = new ArrayList<IndentListBean.RowsBean>();

    private OrderListAdapter adapter;

    /**
     * Page of the latest request; raised before a load-more, rolled back if that load fails, reset
     * to 1 for reloads.
     */
    private int page = 1;

    private ListView listView;

    private LinearLayout emptyLayout;

    /**
     * Picks the title text and the adapter's last flag, and is forwarded to the detail screen.
     */
    private boolean fromHome = false;

    private OrderChangecastReceiver changeReceiver;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.yhb_activity_ordercursor_result);
        ButterKnife.bind(this);
        // Any broadcast with this action reloads from page 1; the receiver must be unregistered in
        // onDestroy.
        changeReceiver = new OrderChangecastReceiver();
        IntentFilter filter = new IntentFilter("OrderChangecastReceiver");
        registerReceiver(changeReceiver, filter);
        Intent intent = getIntent();
        // Extras are read only when present, so missing ones keep the field defaults.
        if (intent.hasExtra("isHomeCome")) {
            fromHome = getIntent().getBooleanExtra("isHomeCome", false);
        }
        if (intent.hasExtra("orderCst")) {
            orderStartTime = intent.getStringExtra("orderCst");
        }
        if (intent.hasExtra("orderCet")) {
            orderEndTime = intent.getStringExtra("orderCet");
        }
        if (intent.hasExtra("orderState")) {
            orderState = intent.getStringExtra("orderState");
        }
        // Both init steps read fromHome, so they must run after the extras are read and before the
        // first load.
        initTitle();
        initListView();
        loadData(0);
    }

    private void initListView() {
        listView = ordercursorResultListview.getRefreshableView();
        emptyLayout = (LinearLayout) findViewById(R.id.order_cursorresult_layout);
        if (fromHome) {
            adapter = new OrderListAdapter(this, orders, "YHBOrderCursorResultActivity", orderState, true);
        } else {
            adapter = new OrderListAdapter(this, orders, "YHBOrderCursorResultActivity", orderState, false);

        }
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(YHBOrderCursorResultActivity.this, OrderDetailsActivity.class);
                // The click position is used directly as an index into orders.
                intent.putExtra("orderid", orders.get(position).getOrderId());
                intent.putExtra("isHomeCome",fromHome);
                startActivity(intent);
            }
        });
        ordercursorResultListview.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Page is reset before the request so the reload asks for page 1.
                page = 1;
                loadData(-1);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                loadMore();
            }
        });
        UIHelper.setupListView(this ,listView, 1);
    }

    /**
     * Advances the page only when some orders are already shown; e.g. with 10 rows loaded, page
     * goes from 1 to 2 and loadData(1) runs. With none it only stops the pull-up indicator.
     */
    private void loadMore() {
        if (orders != null && orders.size() > 0) {
            page++;
            loadData(1);
        } else {
            completeRefresh(1);
        }
    }

    /**
     * State 0 matches no case, so the first load touches neither indicator.
     */
    private void completeRefresh(int state) {
        switch (state) {
            case -1:
                ordercursorResultListview.onPullDownRefreshComplete();
                break;
            case 1:
                ordercursorResultListview.onPullUpRefreshComplete();
                break;
        }
    }

    private void initTitle() {

        RelativeLayout relativeLayout = (RelativeLayout) findViewById(R.id.ordercursor_result_title_layout);
        ImageView back= (ImageView) relativeLayout.findViewById(R.id.left_button);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                YHBOrderCursorResultActivity.this.finish();
            }
        });
        TextView title = (TextView) relativeLayout.findViewById(R.id.title_name);
        if (fromHome){
        title.setText("再次购买");}
        else {
        title.setText("订单查询结果");}

    }

    /**
     * Requests pages of 10 rows with the current page and filters; state is captured by the
     * callback to choose the merge and cleanup.
     */
    public void loadData(final int state) {
        if (state == 0) {
            showEmptyProgress(YHBOrderCursorResultActivity.this);
        }
        // This tag string is the one cancelled in onDestroy.
        HttpIndentHelper.getInstance().loadMemberOrders("YHBOrderCursorResultActivity", this, page, 10, orderState, orderStartTime, orderEndTime, new HttpUICallback() {
            @Override
            public void emergency(String code, String message) {
                dismissEmptyProgress();
                Intent intent = new Intent(YHBOrderCursorResultActivity.this, EmergencyActivity.class);
                intent.putExtra("emergencyCode", code);
                intent.putExtra("emergencyMessage", message);
                YHBOrderCursorResultActivity.this.startActivity(intent);
            }

            @Override
            public void exception(String responseString) {
                // Only the first load swaps in the error view. A failed load-more rolls the page
                // back, e.g. from 3 to 2, so the next pull retries the same page.
                if (state == 0) {
                    dismissEmptyProgress();
                    showErrorView(listView);
                }
                if (state == 1) {
                    page--;
                }
                completeRefresh(state);
            }

            @Override
            public void failure(int statusCode, String responseString, String errorResponse) {
                // Server text is toasted only when non-empty; the rest mirrors exception.
                if (!TextUtils.isEmpty(responseString)) {
                    showToast(responseString);
                }
                if (state == 0) {
                    dismissEmptyProgress();
                    showErrorView(listView);
                }
                if (state == 1) {
                    page--;
                }
                completeRefresh(state);
            }

            @Override
            public void success(String responseString, int statusCode) {
                if (state == 0) {
                    dismissEmptyProgress();
                }
                // Clears any error view left by an earlier failed first load.
                dismissErrorView();
                try {
                    // A parse error jumps to the catch, which only stops the indicator and leaves
                    // the list unchanged.
                    IndentListBean indentListBean = new Gson().fromJson(responseString, IndentListBean.class);
                    if (indentListBean != null && indentListBean.getRows() != null) {
                        switch (state) {
                            case -1:
                                // Removing the list from itself empties it, so page 1 replaces the
                                // old rows.
                                orders.removeAll(orders);
                                orders.addAll(indentListBean.getRows());
                                break;
                            case 1:
                                // An empty next page shows a no-more-orders toast; the page
                                // counter stays advanced.
                                if (indentListBean.getRows().isEmpty()) {
                                    showToast("没有更多订单");
                                }
                                orders.addAll(indentListBean.getRows());
                                break;
                            default:
                                orders.addAll(indentListBean.getRows());
                                break;
                        }
                        adapter.notifyDataSetChanged();
                        // Receives the number of rows in this response only, not the total shown.
                        ordercursorResultListview.setNeedLoadMore(indentListBean.getRows().size());
                        // The empty layout depends on the whole list, so a short last page does
                        // not show it.
                        if (orders.isEmpty()) {
                            emptyLayout.setVisibility(View.VISIBLE);
                        } else {
                            emptyLayout.setVisibility(View.GONE);
                        }
                    }
                    // Runs even when the bean or its rows are null, so the indicator always stops
                    // after a parsed response.
                    completeRefresh(state);
                } catch (Exception e) {
                    completeRefresh(state);
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        //网络查询时取消请求
        OkHttpUtils.getInstance().cancelTag("YHBOrderCursorResultActivity");
        unregisterReceiver(changeReceiver);
    }

    /**
     * Reloads exactly like a pull-down: page reset to 1 and state -1, so the list is replaced.
     */
    class OrderChangecastReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            page = 1;
            loadData(-1);
        }
    }
}
