/*
 * Lists the member's orders awaiting payment in a pull-to-refresh list, loaded ten per page
 * through the order helper with the type "WAITTING_PAY". onCreateView binds the views.
 * onActivityCreated registers a broadcast receiver, builds the adapter over the shared orders
 * list, starts the initial load and installs the pull listeners. Every load goes through
 * requestOrders, whose refresh type decides whether results replace or extend orders, and whose
 * callbacks keep page in step and toggle the empty layout. A broadcast with the action
 * "OrderChangecastReceiver" reloads the first page the way a pull-down does, until onDestroyView
 * unregisters the receiver.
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

public class WaitPayOrderFragment extends BaseFragment {

    @BindView(R.id.myorder_listview)
    PullToRefreshListView pullToRefreshListView;
    @BindView(R.id.order_list_empty_layout)
    LinearLayout orderListEmptyLayout;//订单空列表的显示
    private ListView listView;
    private OrderListAdapter adapter;
    /**
     * The adapter holds this same list, so it is changed in place and each change is followed by
     * notifyDataSetChanged.
     */
    private ArrayList<IndentListBean.RowsBean> orders = new ArrayList<>();
    private OrderChangecastReceiver orderChangeReceiver;
    /**
     * One-based index of the latest page requested; the initial load, pull-down and broadcast set
     * it to 1, and pull-up increments it.
     */
    private int page = 1;

    // refreshType: 0 initial load, -1 pull-down refresh, 1 pull-up load more
    private void finishRefresh(int refreshType) {
        // Type 0 is the initial load, which uses the progress overlay rather than a pull
        // indicator, so nothing is closed for it.
        switch (refreshType) {
            default:
                break;
            case -1:
                pullToRefreshListView.onPullDownRefreshComplete();
                break;
            case 1:
                pullToRefreshListView.onPullUpRefreshComplete();
                break;
        }
    }

    private void initView() {
        listView = pullToRefreshListView.getRefreshableView();
        UIHelper.setupListView(getActivity(), listView, 0);
        adapter = new OrderListAdapter(getActivity(), orders, "WaitPayOrderFragment", "WAITTING_PAY", false);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                Intent intent = new Intent(getActivity(), OrderDetailsActivity.class);
                // Opens the detail screen for the tapped order, passing its id as the "orderid"
                // extra.
                intent.putExtra("orderid", orders.get(position).getOrderId());
                startActivity(intent);
            }
        });
        pullToRefreshListView.setPullLoadEnabled(false);
    }


    public void requestOrders(final int page, final int pageSize, String fragmentType, final int refreshType) {
        // The first argument is the tag onDestroyView cancels, so the two strings must stay equal.
        HttpIndentHelper.getInstance().loadMemberOrders("WaitPayOrderFragment", getActivity(), page, pageSize, fragmentType,"","", new HttpUICallback() {
            @Override
            public void exception(String msg) {
                needInitialLoad = false;
                // The rollback applies only if page still equals the page this request asked for.
                // For example, pull-up raises page to 3, then a pull-down resets it to 1 before
                // page 3 fails; page then stays at 1 instead of dropping to 0.
                if (refreshType == 1 && WaitPayOrderFragment.this.page == page) {
                    WaitPayOrderFragment.this.page--;
                }
                if (refreshType == 0) {
                    dismissEmptyProgress();
                    showErrorView(listView);
                }
                finishRefresh(refreshType);
            }

            @Override
            public void success(String result, int id) {
                // Clearing needInitialLoad keeps setUserVisibleHint from showing the overlay once
                // the initial load has answered.
                needInitialLoad = false;
                if (refreshType == 0) {
                    dismissEmptyProgress();
                }
                dismissErrorView();
                try {
                    // A parse error jumps to the catch, which closes the indicator and leaves
                    // orders and the empty layout untouched.
                    IndentListBean indentListBean = new Gson().fromJson(result, IndentListBean.class);
                    if (indentListBean != null && indentListBean.getRows() != null) {
                        switch (refreshType) {
                            default:

                                // Reached for the initial load; orders was cleared in
                                // onActivityCreated, so this leaves only the first page.
                                orders.addAll(indentListBean.getRows());
                                break;
                            case -1:
                                // Empties the list so the fresh first page replaces everything,
                                // for a pull-down or a received broadcast alike.
                                orders.removeAll(orders);
                                orders.addAll(indentListBean.getRows());
                                break;
                            case 1:
                                // An empty page on pull-up shows the toast, and page is not rolled
                                // back: if page 3 comes back empty, page stays 3 and the next
                                // pull-up asks for 4.
                                if (indentListBean.getRows().isEmpty()) {
                                    Toast.makeText(getActivity(), "没有更多订单", Toast.LENGTH_LONG)
                                            .show();
                                }
                                orders.addAll(indentListBean.getRows());
                                break;
                        }
                        adapter.notifyDataSetChanged();
                        // Passes only the size of the page just received, not of the whole list.
                        pullToRefreshListView.setNeedLoadMore(indentListBean.getRows().size());
                        if (orders.isEmpty()) {//如果集合为空显示空订单的内容
                            orderListEmptyLayout.setVisibility(View.VISIBLE);
                        } else {
                            orderListEmptyLayout.setVisibility(View.GONE);
                        }
                    }
                    finishRefresh(refreshType);
                } catch (Exception e) {
                    finishRefresh(refreshType);
                    e.printStackTrace();
                }
            }

            @Override
            public void failure(int code, String message, String oriJson) {
                needInitialLoad = false;
                // The same guarded rollback as in exception, done before the server message is
                // shown.
                if (refreshType == 1 && WaitPayOrderFragment.this.page == page) {
                    WaitPayOrderFragment.this.page--;
                }
                if (!TextUtils.isEmpty(message)) {
                    showToast(message);
                }
                if (refreshType == 0) {
                    dismissEmptyProgress();
                    showErrorView(listView);
                }
                finishRefresh(refreshType);
            }

            @Override
            public void emergency(String emergencyCode, String emergencyMsg) {
                // Hands the code and message to EmergencyActivity as extras; needInitialLoad and
                // the pull indicator are left as they are.
                dismissEmptyProgress();
                Intent intent = new Intent(getActivity(), EmergencyActivity.class);
                intent.putExtra("emergencyCode", emergencyCode);
                intent.putExtra("emergencyMessage", emergencyMsg);
                getActivity().startActivity(intent);
            }
        });
    }

    public void loadMore() {
        // With no orders loaded there is no next page, so only the pull-up indicator is closed and
        // page stays unchanged.
        if (orders != null && orders.size() > 0) {
            page++;
            requestOrders(page, 10, "WAITTING_PAY", 1);
        } else {
            finishRefresh(1);
        }
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The receiver is registered on the activity here and unregistered in onDestroyView, so
        // these two calls must stay paired when the view is recreated.
        orderChangeReceiver = new OrderChangecastReceiver();
        IntentFilter orderIntentFilter = new IntentFilter("OrderChangecastReceiver");
        getActivity().registerReceiver(orderChangeReceiver, orderIntentFilter);
        // initView must come before the request because the callbacks use the adapter and listView
        // it creates.
        initView();
        orders.clear();
        page = 1;
        requestOrders(page, 10, "WAITTING_PAY", 0);
        pullToRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                page = 1;
                requestOrders(page, 10, "WAITTING_PAY", -1);//下拉刷新
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                loadMore();//上拉加载更多
            }
        });
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_myall_order, container, false);
        // Fills the @BindView fields read later in onActivityCreated.
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onDestroyView() {
        // Cancels requests sent under the tag used in requestOrders, then unregisters the receiver
        // added in onActivityCreated.
        OkHttpUtils.getInstance().cancelTag("WaitPayOrderFragment");
        getActivity().unregisterReceiver(orderChangeReceiver);
        super.onDestroyView();
    }

    /**
     * Set to false after the overlay is first shown, so it appears at most once.
     */
    boolean firstVisibleHint = true;
    /**
     * Cleared by the success, failure and exception callbacks; the emergency callback leaves it
     * set.
     */
    boolean needInitialLoad = true;

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (!isVisibleToUser) {
            dismissEmptyProgress();
        } else if (isVisibleToUser && firstVisibleHint && needInitialLoad) {
            showEmptyProgress(getActivity());
            firstVisibleHint = false;
        }
    }

    /**
     * Registered in onActivityCreated for the action "OrderChangecastReceiver".
     */
    class OrderChangecastReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // Resets page and requests it as refresh type -1, so each broadcast replaces the whole
            // list with the first page.
            page = 1;
            requestOrders(page, 10, "WAITTING_PAY", -1);//下拉刷新
        }
    }

}
