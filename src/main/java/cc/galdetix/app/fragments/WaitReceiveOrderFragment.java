/*
 * Shows the member's orders in state WAITTING_RECEIVE in a pull-to-refresh list, fetched ten rows
 * per page through HttpIndentHelper. onActivityCreated registers a broadcast receiver, sets up the
 * list and refresh listener, then starts the first load in mode 0. Pull-down and the
 * "OrderChangecastReceiver" broadcast reload page 1 in mode -1, and load-more asks for the next
 * page in mode 1. All of these share orderList, which backs the adapter, and the page counter. The
 * callback uses the mode to choose between appending and replacing, rolling back the page, showing
 * the error view and ending the matching refresh animation.
 */
package cc.galdetix.app.fragments;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import cc.galdetix.app.R;
import cc.galdetix.app.activity.EmergencyActivity;
import cc.galdetix.app.activity.OrderDetailsActivity;
import cc.galdetix.app.adapters.OrderListAdapter;
import cc.galdetix.app.beans.IndentListBean;
import cc.galdetix.app.common.BaseFragment;
import cc.galdetix.app.http.HttpIndentHelper;
import cc.galdetix.app.http.helper.interfaces.HttpUICallback;
import cc.galdetix.app.utils.UIHelper;
import cc.galdetix.app.widgets.refreshview.PullToRefreshBase;
import cc.galdetix.app.widgets.refreshview.PullToRefreshListView;

import com.google.gson.Gson;
import com.http.okhttp.OkHttpUtils;

import java.util.ArrayList;

public class WaitReceiveOrderFragment extends BaseFragment {
    @BindView(R.id.myorder_listview)
    PullToRefreshListView pullToRefreshListView;
    @BindView(R.id.order_list_empty_layout)
    LinearLayout orderListEmptyLayout;
    private ListView listView;
    private OrderListAdapter adapter;
    /**
     * Handed to OrderListAdapter as its data, so edits here appear after notifyDataSetChanged;
     * item clicks read it by position.
     */
    private ArrayList<IndentListBean.RowsBean> orderList = new ArrayList<>();
    /**
     * Number of the last page requested, starting at 1; loadMore raises it before asking and a
     * failed mode-1 request lowers it again.
     */
    private int page = 1;
    private OrderChangecastReceiver receiver;
    /**
     * firstLoad and requesting together gate the blocking progress in setUserVisibleHint: it
     * appears only the first time the fragment becomes visible while a request is still pending.
     * The exception, failure and success callbacks clear requesting; the emergency callback does
     * not.
     */
    boolean firstLoad = true;
    boolean requesting = true;

    /**
     * Ends the pull-down animation for -1 or the pull-up animation for 1; mode 0, the first load,
     * has no animation, so nothing happens.
     */
    private void finishRefresh(int refreshMode) {
        switch (refreshMode) {
            case -1:
                pullToRefreshListView.onPullDownRefreshComplete();
                break;
            case 1:
                pullToRefreshListView.onPullUpRefreshComplete();
                break;
            default:
                break;
        }
    }

    private void initListView() {
        listView = pullToRefreshListView.getRefreshableView();
        UIHelper.setupListView(getActivity(), listView, 0);
        adapter = new OrderListAdapter(getActivity(), orderList, "WaitReceiveOrderFragment", "WAITTING_RECEIVE", false);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(getActivity(), OrderDetailsActivity.class);
                intent.putExtra("orderid", orderList.get(position).getOrderId());
                startActivity(intent);// to order details
            }
        });
        // Pull-up loading starts disabled; each successful response passes its row count to
        // setNeedLoadMore.
        pullToRefreshListView.setPullLoadEnabled(false);
    }

    /**
     * refreshMode is 0 for the first load, -1 for pull-down and 1 for load-more. The exception,
     * failure and success paths all end with finishRefresh. The emergency path only drops the
     * progress and opens EmergencyActivity with the code and message.
     */
    public void loadOrders(int page, int rows, String indentState, final int refreshMode) {
        HttpIndentHelper.getInstance().loadMemberOrders("WaitReceiveOrderFragment", getActivity(), page, rows, indentState, "", "", new HttpUICallback() {
            @Override
            public void emergency(String code, String message) {
                dismissEmptyProgress();
                Intent intent = new Intent(getActivity(), EmergencyActivity.class);
                intent.putExtra("emergencyCode", code);
                intent.putExtra("emergencyMessage", message);
                getActivity().startActivity(intent);
            }

            @Override
            public void exception(String message) {
                requesting = false;
                if (refreshMode == 1) {
                    // Undoes the increment from loadMore so the same page is asked for again: if
                    // page 3 fails, page goes back to 2 and the next pull-up requests 3.
                    WaitReceiveOrderFragment.this.page--;
                }
                // Only the first load swaps in the error view; a failed refresh leaves the current
                // list on screen.
                if (refreshMode == 0) {
                    dismissEmptyProgress();
                    showErrorView(listView);
                }
                finishRefresh(refreshMode);
            }

            @Override
            public void failure(int code, String message, String detail) {
                requesting = false;
                if (refreshMode == 1) {
                    WaitReceiveOrderFragment.this.page--;
                }
                if (!TextUtils.isEmpty(message)) {
                    showToast(message);
                }
                if (refreshMode == 0) {
                    dismissEmptyProgress();
                    showErrorView(listView);
                }
                finishRefresh(refreshMode);
            }

            @Override
            public void success(String result, int id) {
                requesting = false;
                if (refreshMode == 0) {
                    dismissEmptyProgress();
                }
                dismissErrorView();
                try {
                    IndentListBean bean = new Gson().fromJson(result, IndentListBean.class);
                    if (bean != null && bean.getRows() != null) {
                        switch (refreshMode) {
                            default://DirectLoading
                                // Mode 0 ends up here; onActivityCreated emptied the list just
                                // before the first load, so appending fills it.
                                orderList.addAll(bean.getRows());
                                break;
                            case -1://PullToRefresh
                                orderList.removeAll(orderList);
                                orderList.addAll(bean.getRows());
                                break;
                            case 1://LoadMore
                                // An empty page shows a toast but keeps the raised page number: if
                                // page 3 is empty, page stays 3 and the next pull-up asks for 4.
                                if (bean.getRows().isEmpty()) {
                                    Toast.makeText(getActivity(), "没有更多订单", Toast.LENGTH_LONG).show();
                                }
                                orderList.addAll(bean.getRows());
                                break;
                        }

                        adapter.notifyDataSetChanged();
                        pullToRefreshListView.setNeedLoadMore(bean.getRows().size());
                        // The empty layout depends on the whole list, not on this page: a
                        // pull-down that returns no rows shows it.
                        if (orderList.isEmpty()) {
                            orderListEmptyLayout.setVisibility(View.VISIBLE);
                        } else {
                            orderListEmptyLayout.setVisibility(View.GONE);
                        }
                    }
                    // When the bean or its rows are null, the list stays as it was, but the
                    // animation is still ended.
                    finishRefresh(refreshMode);
                } catch (Exception e) {
                    finishRefresh(refreshMode);
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * With no orders loaded there is nothing to page past, so the pull-up animation just stops and
     * no request is sent.
     */
    public void loadMore() {
        if (orderList == null || orderList.size() <= 0) {
            finishRefresh(1);
        } else {
            page++;
            loadOrders(page, 10, "WAITTING_RECEIVE", 1);
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_myall_order, container, false);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        receiver = new OrderChangecastReceiver();
        IntentFilter intentFilter = new IntentFilter("OrderChangecastReceiver");
        // The broadcast action is "OrderChangecastReceiver"; the receiver is unregistered in
        // onDestroyView, so each registration has a matching removal.
        getActivity().registerReceiver(receiver, intentFilter);
        initListView();
        pullToRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                page = 1;
                loadOrders(page, 10, "WAITTING_RECEIVE", -1);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                loadMore();
            }
        });
        // Resetting page and list before the first load lets a recreated view start again from
        // page 1 without stale rows.
        page = 1;
        orderList.clear();
        loadOrders(page, 10, "WAITTING_RECEIVE", 0);
    }

    @Override
    public void onDestroyView() {
        // The cancel tag matches the tag loadOrders passes to loadMemberOrders, so pending order
        // requests for this fragment stop before the view goes away.
        OkHttpUtils.getInstance().cancelTag("WaitReceiveOrderFragment");
        getActivity().unregisterReceiver(receiver);
        super.onDestroyView();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Hiding always dismisses the progress, and showing re-shows it only under the first-load
        // condition above.
        if (!isVisibleToUser) {
            dismissEmptyProgress();
        } else if (isVisibleToUser) {
            if (firstLoad && requesting) {
                showEmptyProgress(getActivity());
                firstLoad = false;
            }
        }
    }

    /**
     * 接收订单状态改变广播的接收者
     */
    class OrderChangecastReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // A change broadcast reloads the first page in the same way as a pull-down.
            page = 1;
            loadOrders(page, 10, "WAITTING_RECEIVE", -1);
        }
    }
}
