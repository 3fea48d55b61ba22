/*
 * Shows the member's orders as a paged list with pull-to-refresh. loadOrders is the single request
 * path, and its mode argument selects the behaviour: 0 is the first load with a progress overlay,
 * -1 replaces the list from page 1, and 1 appends the next page. The page field is shared across
 * calls. loadMore increments it before requesting, and a failed append rolls it back. A broadcast
 * with the action "OrderChangecastReceiver" reloads page 1. The receiver is registered in
 * onActivityCreated and unregistered in onDestroyView, and onCreateView must bind the views before
 * either of these uses them.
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

public class AllOrderFragment extends BaseFragment {


    private ListView listView;

    private OrderListAdapter adapter;

    /**
     * Handed once to the adapter and changed only in place, so adapter.notifyDataSetChanged
     * reflects every update.
     */
    private ArrayList<IndentListBean.RowsBean> orders = new ArrayList<>();
    private OrderChangecastReceiver changeReceiver;

    /**
     * One-based number of the most recently requested page, always requested 10 rows at a time
     * here.
     */
    private int page = 1;

    @BindView(R.id.order_list_empty_layout)
    LinearLayout orderListEmptyLayout;
    @BindView(R.id.myorder_listview)
    PullToRefreshListView pullToRefreshListView;

    // mode: 0 = first load, -1 = pull-down refresh, 1 = load more
    private void finishRefresh(int mode) {
        // Mode 0 starts from no pull gesture, so there is no indicator to complete.
        switch (mode) {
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

    /**
     * Every caller passes an empty orderStatus and a page size of 10.
     */
    private void loadOrders(int page, int rows, String orderStatus, final int mode) {
        if (mode == 0) {
            // Only the first load blocks the screen; refresh and load-more rely on the pull
            // indicator instead.
            showEmptyProgress(getActivity());
        }
        HttpIndentHelper.getInstance().loadMemberOrders("AllOrderFragment", getActivity(), page, rows, orderStatus, "", "", new HttpUICallback() {
            @Override
            public void emergency(String emergencyCode, String message) {
                dismissEmptyProgress();
                Intent intent = new Intent(getActivity(), EmergencyActivity.class);
                intent.putExtra("emergencyCode", emergencyCode);
                intent.putExtra("emergencyMessage", message);
                getActivity().startActivity(intent);
            }

            @Override
            public void failure(int errorCode, String message, String response) {
                if (!TextUtils.isEmpty(message)) {
                    showToast(message);
                }
                if (mode == 0) {
                    dismissEmptyProgress();
                    showErrorView(listView);
                }
                // Undoes the increment from loadMore so the next pull-up asks for the same page
                // again. For example, a failed request for page 3 sets page back to 2, and the
                // next pull-up requests 3 once more.
                if (mode == 1) {
                    AllOrderFragment.this.page--;
                }
                finishRefresh(mode);
            }

            @Override
            public void exception(String errorMsg) {
                if (mode == 0) {
                    dismissEmptyProgress();
                    showErrorView(listView);
                }
                if (mode == 1) {
                    AllOrderFragment.this.page--;
                }
                finishRefresh(mode);
            }

            @Override
            public void success(String result, int resultCode) {
                if (mode == 0) {
                    dismissEmptyProgress();
                }
                // Runs before parsing, so any error view left over from a failed first load
                // disappears once a request succeeds.
                dismissErrorView();
                try {
                    IndentListBean indentBean = new Gson().fromJson(result, IndentListBean.class);
                    if (indentBean != null && indentBean.getRows() != null) {
                        switch (mode) {
                            case -1:
                                if (orders != null) {
                                    // removeAll on itself clears the list in place for the page-1
                                    // replacement.
                                    orders.removeAll(orders);
                                }
                                orders.addAll(indentBean.getRows());
                                break;
                            case 1:
                                // A page with no rows only shows a toast; page stays at the number
                                // just requested.
                                if (indentBean.getRows().isEmpty()) {
                                    Toast.makeText(getActivity(), "没有更多订单", Toast.LENGTH_LONG).show();
                                }
                                orders.addAll(indentBean.getRows());
                                break;
                            default:
                                orders.addAll(indentBean.getRows());
                                break;
                        }
                        adapter.notifyDataSetChanged();
                        // Receives this page's row count.
                        pullToRefreshListView.setNeedLoadMore(indentBean.getRows().size());
                        // Shows the empty layout only after a parsed response leaves no orders at
                        // all.
                        if (orders.isEmpty()) {
                            orderListEmptyLayout.setVisibility(View.VISIBLE);
                        } else {
                            orderListEmptyLayout.setVisibility(View.GONE);
                        }
                    }
                    // The indicator is completed on every path, including after a parse exception
                    // below, so it is not left spinning.
                    finishRefresh(mode);
                } catch (Exception e) {
                    finishRefresh(mode);
                    e.printStackTrace();
                }
            }
        });
    }

    private void initView() {
        listView = pullToRefreshListView.getRefreshableView();
        UIHelper.setupListView(getActivity(), listView, 0);
        adapter = new OrderListAdapter(getActivity(), orders, "AllOrderFragment", "", false);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                Intent intent = new Intent(getActivity(), OrderDetailsActivity.class);
                // Position i indexes orders directly.
                intent.putExtra("orderid", orders.get(i).getOrderId());
                startActivity(intent);
            }
        });

        pullToRefreshListView.setPullLoadEnabled(false);
    }

    private void loadMore() {
        // With nothing loaded, there is no next page to ask for. The indicator is just closed.
        // Otherwise, with page at 1 and rows present, page 2 is requested in append mode.
        if (orders != null && orders.size() > 0) {
            page++;
            loadOrders(page, 10, "", 1);
        } else {
            finishRefresh(1);
        }
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Registered each time the view is created and paired with the unregister in
        // onDestroyView.
        changeReceiver = new OrderChangecastReceiver();
        IntentFilter intentFilter = new IntentFilter("OrderChangecastReceiver");
        getActivity().registerReceiver(changeReceiver, intentFilter);
        initView();
        // Fields outlive the view, so a recreated view starts again from an empty list and page 1.
        orders.clear();
        page = 1;
        loadOrders(page, 10, "", 0);
        pullToRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                page = 1;
                loadOrders(page, 10, "", -1);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                loadMore();
            }
        });
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_myall_order, container, false);
        // Must run before onActivityCreated, which uses pullToRefreshListView at once.
        ButterKnife.bind(this, view);
        return view;
    }


    @Override
    public void onDestroyView() {
        // Cancels requests still pending under this fragment's tag, then drops the receiver
        // registered in onActivityCreated.
        OkHttpUtils.getInstance().cancelTag("AllOrderFragment");
        getActivity().unregisterReceiver(changeReceiver);
        super.onDestroyView();
    }

    class OrderChangecastReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // An order change reloads exactly like a pull-down, replacing the list from page 1.
            page = 1;
            loadOrders(page, 10, "", -1);
        }

    }


}
