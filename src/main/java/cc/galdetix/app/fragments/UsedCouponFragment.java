/*
 * Shows the member's used coupons in a pull-to-refresh list, fetched ten per page through the mall
 * helper. onCreateView binds the views, and onActivityCreated wires the list and adapter and then
 * starts the initial load. Pull gestures re-enter requestCoupons with a refresh type that decides
 * whether results replace or extend the rows list the adapter reads. The callbacks keep page in
 * step with what was loaded, toggle the empty-state layout and close the matching pull indicator.
 * setUserVisibleHint shows a progress overlay only on first display while the initial load is
 * still pending.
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
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import cc.galdetix.app.R;
import cc.galdetix.app.activity.CouponCanUseCommodity;
import cc.galdetix.app.activity.EmergencyActivity;
import cc.galdetix.app.adapters.UserCouponListAdapter;
import cc.galdetix.app.beans.UserCouponBean;
import cc.galdetix.app.common.BaseFragment;
import cc.galdetix.app.http.HttpMallHelper;
import cc.galdetix.app.http.helper.interfaces.HttpUICallback;
import cc.galdetix.app.utils.UIHelper;
import cc.galdetix.app.widgets.datetimepicker.utils.TextUtil;
import cc.galdetix.app.widgets.refreshview.PullToRefreshBase;
import cc.galdetix.app.widgets.refreshview.PullToRefreshListView;

import com.google.gson.Gson;
import com.http.okhttp.OkHttpUtils;

import java.util.ArrayList;

public class UsedCouponFragment extends BaseFragment {
    @BindView(R.id.unuse_coupon_lisview)
    PullToRefreshListView pullToRefreshListView;//优惠券
    @BindView(R.id.undata_layout)
    LinearLayout noDataLayout;
    @BindView(R.id.undata_layout_tv)
    TextView noDataLayoutTextView;
    private ListView listView;
    /**
     * The adapter is built over this same list, so it is changed in place and each change is
     * followed by notifyDataSetChanged rather than a new list.
     */
    private ArrayList<UserCouponBean.RowsBean> rows = new ArrayList<>();
    private UserCouponListAdapter adapter;

    /**
     * One-based index of the latest page requested: the initial load and pull-down set it to 1,
     * and pull-up increments it before sending the request.
     */
    private int page = 1;

    // refreshType: 0 initial load, -1 pull-down refresh, 1 pull-up load more
    private void finishRefresh(int refreshType) {
        // Type 0, the initial load, uses the progress overlay rather than a pull indicator, so it
        // falls to the default branch and nothing is closed.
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

    private void requestCoupons(final int refreshType, int page) {
        // The tag here is the one onDestroyView cancels, so the two strings must stay equal; the
        // page size is fixed at 10.
        HttpMallHelper.getInstance().getMemberCoupons("HaveUseCouponFragment", getActivity(), "used", page, 10, new HttpUICallback() {
            @Override
            public void exception(String msg) {
                // Clearing needInitialLoad keeps setUserVisibleHint from showing the overlay for a
                // request that has already answered.
                needInitialLoad = false;
                if (refreshType == 0) {
                    dismissEmptyProgress();
                    showErrorView(listView);
                }
                if (refreshType == 1) {
                    // Undoes the increment made in loadMore so the next pull-up asks for the same
                    // page again: if page 2 fails, page returns to 1 and the retry requests 2.
                    UsedCouponFragment.this.page--;
                }
                finishRefresh(refreshType);
            }

            @Override
            public void success(String response, int id) {
                if (refreshType == 0) {
                    dismissEmptyProgress();
                }
                needInitialLoad = false;
                dismissErrorView();
                try {
                    // A parse error jumps to the catch below, which still closes the pull
                    // indicator but leaves rows and the empty layout unchanged.
                    UserCouponBean userCouponBean = new Gson().fromJson(response, UserCouponBean.class);
                    if (userCouponBean != null && userCouponBean.getRows() != null) {
                        switch (refreshType) {
                            default:
                                // Reached for the initial load; rows was emptied in
                                // onActivityCreated, so appending leaves just the first page.
                                rows.addAll(userCouponBean.getRows());
                                break;
                            case -1:

                                if (rows != null) {
                                    // removeAll given the list itself empties it, so a pull-down
                                    // replaces the whole list with the fresh first page.
                                    rows.removeAll(rows);
                                }
                                rows.addAll(userCouponBean.getRows());
                                break;
                            case 1:
                                if (userCouponBean.getRows().isEmpty()) {
                                    Toast.makeText(getActivity(), "没有更多优惠券", Toast.LENGTH_LONG)
                                            .show();
                                }
                                rows.addAll(userCouponBean.getRows());
                                break;
                        }
                        adapter.notifyDataSetChanged();
                        // Passes the size of the page just received, not of the whole list.
                        pullToRefreshListView.setNeedLoadMore(userCouponBean.getRows().size());
                        // 数据为空的显示
                        if (rows.isEmpty()) {
                            // The check uses the accumulated list, so a pull-up that returns
                            // nothing after earlier pages keeps the empty layout hidden.
                            noDataLayout.setVisibility(View.VISIBLE);
                            noDataLayoutTextView.setText("您还没有已使用的优惠券");
                        } else {
                            noDataLayout.setVisibility(View.GONE);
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
                if (!TextUtils.isEmpty(message)) {
                    showToast(message);
                }
                if (refreshType == 0) {
                    dismissEmptyProgress();
                    showErrorView(listView);
                }
                if (refreshType == 1) {
                    UsedCouponFragment.this.page--;
                }
                finishRefresh(refreshType);
            }

            @Override
            public void emergency(String emergencyCode, String emergencyMsg) {
                // Hands the code and message to EmergencyActivity as the extras "emergencyCode"
                // and "emergencyMessage"; needInitialLoad and the pull indicator are left as they
                // are.
                dismissEmptyProgress();
                Intent intent = new Intent(getActivity(), EmergencyActivity.class);
                intent.putExtra("emergencyCode", emergencyCode);
                intent.putExtra("emergencyMessage", emergencyMsg);
                getActivity().startActivity(intent);
            }
        });
    }

    private void initView() {
        listView = pullToRefreshListView.getRefreshableView();
        UIHelper.setupListView(getActivity(), listView, 0);
        pullToRefreshListView.setPullLoadEnabled(false);
        adapter = new UserCouponListAdapter(rows, getActivity(), "haveUsed");
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Only coupons whose scope is "1" open the screen of commodities the coupon
                // applies to, and taps on other or empty scopes do nothing. The id extra is added
                // only when it is non-empty.
                if (!TextUtil.isEmpty(rows.get(i).getScope())) {
                    if (rows.get(i).getScope().equals("1")) {
                        //跳到能使用优惠券的商品
                        Intent intent = new Intent(getActivity(), CouponCanUseCommodity.class);
                        if (!TextUtil.isEmpty(rows.get(i).getId())) {
                            intent.putExtra("counponid", rows.get(i).getId());
                        }
                        startActivity(intent);
                    }
                }
            }
        });
        pullToRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                page = 1;
                requestCoupons(-1, page);//下拉刷新
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                loadMore();//上拉加载更多
            }
        });
    }

    public void loadMore() {
        // With no rows loaded there is no next page to ask for, so only the pull-up indicator is
        // closed and page stays unchanged.
        if (rows != null && rows.size() > 0) {
            page++;
            requestCoupons(1, page);
        } else {
            finishRefresh(1);
        }
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // initView must run before the request because it creates the adapter and listView that
        // the callbacks use.
        initView();
        // Clears anything left from an earlier view, so the initial load starts from an empty list
        // at page 1.
        rows.removeAll(rows);
        page = 1;
        requestCoupons(0, page);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_coupon, container, false);
        // Fills the @BindView fields that initView reads later in onActivityCreated.
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onDestroyView() {
        // Cancels requests sent under the tag used in requestCoupons before the view goes away.
        OkHttpUtils.getInstance().cancelTag("HaveUseCouponFragment");
        super.onDestroyView();
    }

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
     * Set to false once the overlay has been shown, so later visibility changes never reopen it.
     */
    boolean firstVisibleHint = true;
    /**
     * Cleared by the success, failure and exception callbacks; the emergency callback leaves it
     * set.
     */
    boolean needInitialLoad = true;

}
