/*
 * Shows a pull-to-refresh list of commented order products, fetched through a shared HTTP helper
 * ten rows per page and kept in one list that the adapter reads directly. Creation, resuming,
 * becoming unhidden and the pull-down gesture all reload from page 1, while pull-up asks for the
 * next page. Each request carries a mode (-1 refresh, 0 first load, 1 load more), and its callback
 * uses that mode to decide whether to replace or append rows, which progress or error views to
 * touch, and which gesture to end. The page counter is shared between the gestures and the
 * callbacks. Requests are tagged so that onDestroyView can cancel them.
 */
package cc.galdetix.app.fragments;

import android.content.Intent;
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
import cc.galdetix.app.activity.CommodityActivity;
import cc.galdetix.app.activity.EmergencyActivity;
import cc.galdetix.app.adapters.CommentedOrderProductListAdapter;
import cc.galdetix.app.beans.MyOrderHaveCommentBean;
import cc.galdetix.app.common.BaseFragment;
import cc.galdetix.app.http.HttpIndentHelper;
import cc.galdetix.app.http.helper.interfaces.HttpUICallback;
import cc.galdetix.app.utils.UIHelper;
import cc.galdetix.app.widgets.refreshview.PullToRefreshBase;
import cc.galdetix.app.widgets.refreshview.PullToRefreshListView;

import com.google.gson.Gson;
import com.http.okhttp.OkHttpUtils;

import java.util.ArrayList;

public class CommentedOrderProductFragment extends BaseFragment {
    /**
     * 首次可见时是否显示加载进度
     */
    boolean needsInitialLoad = true;
    /**
     * 请求尚未返回时为true，返回后设为false
     */
    boolean loadAllowed = true;

    /**
     * ButterKnife fills this in onCreateView, and setupList reads it.
     */
    @BindView(R.id.fragment_myorder_havecomment_listview)
    PullToRefreshListView pullToRefreshListView;
    @BindView(R.id.commented_commodity_layout)
    LinearLayout commentedCommodityLayout;

    private ListView listView;

    /**
     * The adapter holds this same instance, so the callbacks only change it in place (clear,
     * removeAll, addAll) and then notify; reassigning it would detach the adapter.
     */
    private ArrayList<MyOrderHaveCommentBean.RowsBean> orderRows = new ArrayList<>();
    private CommentedOrderProductListAdapter adapter;
    /**
     * This is the 1-based page last requested. Every reload resets it to 1, loadMore raises it,
     * and a failed load-more lowers it again.
     */
    private int page = 1;
    /**
     * This keeps onHiddenChanged from reloading before setupList has created the list and adapter.
     */
    private boolean activityCreated = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_myorder_havecomment, null);
        // Binding must happen here, before onActivityCreated, because setupList dereferences the
        // bound list view.
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        activityCreated = true;
        // The adapter has to exist before loadOrders, since the success callback calls
        // notifyDataSetChanged on it.
        setupList();
        orderRows.clear();
        page = 1;
        // Clearing the flag makes the onResume that follows creation skip its reload, because the
        // mode 0 load below is already in flight; onResume then sets it true so later resumes do
        // refresh.
        hasResumed = false;
        loadOrders(0, page);
    }

    private void setupList() {
        listView = pullToRefreshListView.getRefreshableView();
        UIHelper.setupListView(getActivity(), listView, 0);
        adapter = new CommentedOrderProductListAdapter(orderRows, getActivity());
        listView.setAdapter(adapter);
        pullToRefreshListView.setPullLoadEnabled(false);
        pullToRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {

            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Pull-down starts again at page 1, and mode -1 makes a successful response
                // replace the whole list.
                page = 1;
                loadOrders(-1, page);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                loadMore();
            }
        });
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(getActivity(), CommodityActivity.class);
                // The click position is used directly as an index into orderRows. The id is passed
                // under "productid", the same key CommodityCommentFragment looks for in its
                // activity's intent.
                intent.putExtra("productid", orderRows.get(position).getProductId());
                startActivity(intent);
            }
        });
    }

    public void loadMore() {
        // With no rows loaded there is no page to continue from, so the pull-up gesture is simply
        // ended without sending a request.
        if (orderRows == null || orderRows.size() <= 0) {
            completeRefresh(1);
            return;
        }
        // The counter goes up before the request. If the request fails, the callbacks take it back
        // down: from page 3, page 4 is requested, a failure returns the counter to 3, and the next
        // pull asks for 4 again.
        page++;
        loadOrders(1, page);
    }

    /**
     * @param mode -1 下拉刷新，0 首次加载，1 加载更多
     * @param page 页码
     */
    private void loadOrders(final int mode, int page) {
        // The tag string here must match the one in onDestroyView for pending requests to be
        // cancelled. 10 is the page size.
        HttpIndentHelper.getInstance().loadCommentedOrderProducts("MyOrderHaveCommentFragment", getActivity(),
                page, 10, new HttpUICallback() {
                    @Override
                    public void emergency(String code, String message) {
                        // This path only dismisses the progress and opens EmergencyActivity. It
                        // neither ends the pull gesture nor clears loadAllowed.
                        dismissEmptyProgress();
                        Intent intent = new Intent(getActivity(), EmergencyActivity.class);
                        intent.putExtra("emergencyCode", code);
                        intent.putExtra("emergencyMessage", message);
                        getActivity().startActivity(intent);
                    }

                    @Override
                    public void exception(String message) {
                        loadAllowed = false;
                        if (1 == mode) {
                            // This undoes the increment made in loadMore, so the same page is
                            // requested again next time.
                            CommentedOrderProductFragment.this.page--;
                        }
                        completeRefresh(mode);
                        // Only a failed first load replaces the list with the error view. A failed
                        // refresh or load-more leaves the current rows visible.
                        if (0 == mode) {
                            dismissEmptyProgress();
                            showErrorView(listView);
                        }
                    }

                    @Override
                    public void failure(int status, String message, String response) {
                        loadAllowed = false;
                        // The server's message is shown as a toast only when it is non-empty.
                        if (!TextUtils.isEmpty(message)) {
                            showToast(message);
                        }
                        if (1 == mode) {
                            CommentedOrderProductFragment.this.page--;
                        }
                        completeRefresh(mode);
                        if (0 == mode) {
                            dismissEmptyProgress();
                            showErrorView(listView);
                        }
                    }

                    @Override
                    public void success(String json, int status) {
                        loadAllowed = false;
                        if (0 == mode) {
                            dismissEmptyProgress();
                        }
                        // This removes an error view left by an earlier failed first load, which a
                        // later successful refresh would otherwise keep covering the list.
                        dismissErrorView();
                        try {
                            MyOrderHaveCommentBean myOrderHaveCommentBean = new Gson().fromJson(json,
                                    MyOrderHaveCommentBean.class);
                            // A null body or null rows leaves the list unchanged, but the gesture
                            // is still ended at completeRefresh below.
                            if (myOrderHaveCommentBean != null) {
                                if (myOrderHaveCommentBean.getRows() != null) {
                                    switch (mode) {
                                        case -1:
                                            if (orderRows != null) {
                                                // Removing every element of the list from itself
                                                // empties it in place, keeping the adapter's
                                                // reference valid before the new page is added.
                                                orderRows.removeAll(orderRows);
                                            }
                                            orderRows.addAll(myOrderHaveCommentBean.getRows());
                                            break;
                                        case 1:
                                            // An empty page on load-more tells the user there are
                                            // no more orders. The empty addAll below changes
                                            // nothing.
                                            if (myOrderHaveCommentBean.getRows().isEmpty()) {
                                                Toast.makeText(getActivity(), "没有更多订单", Toast.LENGTH_LONG).show();
                                            }
                                            orderRows.addAll(myOrderHaveCommentBean.getRows());
                                            break;
                                        default:
                                            orderRows.addAll(myOrderHaveCommentBean.getRows());
                                            break;
                                    }
                                    adapter.notifyDataSetChanged();
                                    // The widget receives the number of rows in this response, not
                                    // the total held in orderRows.
                                    pullToRefreshListView.setNeedLoadMore(myOrderHaveCommentBean.getRows().size());

                                    // The empty-state layout follows the whole list after this
                                    // page is applied. For example, a refresh returning zero rows
                                    // shows it, and a load-more returning zero rows onto existing
                                    // rows does not.
                                    if (orderRows.isEmpty()) {
                                        commentedCommodityLayout.setVisibility(View.VISIBLE);
                                    } else {
                                        commentedCommodityLayout.setVisibility(View.GONE);
                                    }
                                }
                            }
                            completeRefresh(mode);
                        } catch (Exception e) {
                            completeRefresh(mode);
                            e.printStackTrace();
                        }
                    }
                }
        );
    }

    /**
     * Mode 0 comes from lifecycle callbacks rather than a gesture, so there is nothing to end.
     * Modes 1 and -1 end the pull-up and pull-down states respectively.
     */
    private void completeRefresh(int mode) {
        switch (mode) {
            case 0:
                break;
            case 1:
                pullToRefreshListView.onPullUpRefreshComplete();
                break;
            case -1:
                pullToRefreshListView.onPullDownRefreshComplete();
                break;
            default:
                break;
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // The list reloads only when the fragment is shown again after a previous callback has set
        // hasResumed. The first call after creation only sets the flag.
        if (activityCreated && !hidden && hasResumed) {
            page = 1;
            loadOrders(-1, page);
        }
        hasResumed = true;
    }

    /**
     * onResume and onHiddenChanged share this flag. While it is false, the next of those callbacks
     * skips its reload.
     */
    private boolean hasResumed = false;

    @Override
    public void onResume() {
        super.onResume();
        // Every resume after the first reloads page 1 as a pull-down refresh, replacing the rows
        // on success.
        if (hasResumed) {
            page = 1;
            loadOrders(-1, page);
        }
        hasResumed = true;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Requests still pending with this tag are cancelled, so their callbacks do not touch
        // views that are being destroyed.
        OkHttpUtils.getInstance().cancelTag("MyOrderHaveCommentFragment");
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Leaving view hides the progress. On becoming visible, the progress is shown only the
        // first time, and only if no response has yet cleared loadAllowed.
        if (!isVisibleToUser) {
            dismissEmptyProgress();
        } else if (isVisibleToUser && needsInitialLoad && loadAllowed) {
            showEmptyProgress(getActivity());
            needsInitialLoad = false;
        }
    }
}
