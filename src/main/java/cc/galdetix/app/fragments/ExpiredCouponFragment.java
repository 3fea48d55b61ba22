/*
 * Shows the user's expired coupons in a pull-to-refresh list, fetched from the mall API ten rows
 * per page. onCreateView inflates and binds the views, and onActivityCreated wires up the list,
 * adapter and refresh listener before starting the initial load. Pull-down reloads page 1, and
 * onPullUpToRefresh appends the next page through loadMore. Every request goes through
 * loadCoupons, whose callback updates the shared couponList, page counter and pending flag and
 * then ends the matching refresh animation. The adapter wraps couponList itself, so the list is
 * edited in place and each change is followed by notifyDataSetChanged.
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

public class ExpiredCouponFragment extends BaseFragment {

    @BindView(R.id.unuse_coupon_lisview)
    PullToRefreshListView pullToRefreshListView;
    ListView listView;
    @BindView(R.id.undata_layout)
    LinearLayout noDataLayout;
    @BindView(R.id.undata_layout_tv)
    TextView noDataLayoutTv;
    private UserCouponListAdapter adapter;

    /**
     * The same instance is handed to the adapter, so it is never reassigned, only cleared and
     * appended to.
     */
    private ArrayList<UserCouponBean.RowsBean> couponList = new ArrayList<>();
    /**
     * Number of the last requested page, starting at 1; loadMore increments it before requesting,
     * and a failed load-more decrements it again.
     */
    private int page = 1;

    /**
     * Together with pending, lets setUserVisibleHint show the progress overlay only once: on the
     * first visible call while the initial request has not yet answered.
     */
    boolean firstLoad = true;
    boolean pending = true;

    // mode: -1 = pull-down refresh, 1 = pull-up load more, 0 = initial load
    private void finishRefresh(int mode) {
        // Mode 0 has no refresh header to stop, because the initial load is tracked by the
        // progress overlay instead.
        switch (mode) {
            case -1:
                this.pullToRefreshListView.onPullDownRefreshComplete();
                break;
            case 1:
                this.pullToRefreshListView.onPullUpRefreshComplete();
                break;
        }
    }

    private void loadCoupons(final int mode, int pageNumber) {
        // Requests "expired" coupons, 10 per page; the first argument is the same tag that
        // onDestroyView cancels.
        HttpMallHelper.getInstance().getMemberCoupons("ExpiredCouponFragment", this.getActivity(), "expired", pageNumber, 10, new HttpUICallback() {
            @Override
            public void emergency(String emergencyCode, String emergencyMessage) {
                dismissEmptyProgress();
                Intent intent = new Intent(getActivity(), EmergencyActivity.class);
                intent.putExtra("emergencyCode", emergencyCode);
                intent.putExtra("emergencyMessage", emergencyMessage);
                getActivity().startActivity(intent);
            }

            @Override
            public void exception(String message) {
                pending = false;
                // Undoes the increment from loadMore so the same page is asked for again: if page
                // 3 fails, page returns to 2 and the next pull-up requests 3 again.
                if (mode == 1) page--;
                // Only the initial load swaps the list for the error view; a failed refresh keeps
                // the rows already shown.
                if (mode == 0) {
                    dismissEmptyProgress();
                    showErrorView(listView);
                }
                finishRefresh(mode);
            }

            @Override
            public void failure(int code, String message, String detail) {
                pending = false;
                if (mode == 1) page--;
                if (!TextUtils.isEmpty(message)) showToast(message);
                if (mode == 0) {
                    dismissEmptyProgress();
                    showErrorView(listView);
                }
                finishRefresh(mode);
            }

            @Override
            public void success(String response, int code) {
                if (mode == 0)
                    dismissEmptyProgress();
                pending = false;
                dismissErrorView();
                try {
                    UserCouponBean bean = new Gson().fromJson(response, UserCouponBean.class);
                    if (bean != null && bean.getRows() != null) {
                        switch (mode) {
                            case -1:
                                // Pull-down replaces the contents: the list is emptied in place
                                // and refilled with page 1.
                                if (couponList != null)
                                    couponList.removeAll(couponList);
                                couponList.addAll(bean.getRows());
                                break;
                            case 1:
                                // An empty page on load-more means the end of the data, so a toast
                                // is shown and nothing is added.
                                if (bean.getRows().isEmpty())
                                    Toast.makeText(getActivity(), "没有更多优惠券", Toast.LENGTH_LONG).show();
                                couponList.addAll(bean.getRows());
                                break;
                            default:
                                couponList.addAll(bean.getRows());
                                break;
                        }
                        adapter.notifyDataSetChanged();

                        // Passes the row count of this page, not of the whole list, to the widget.
                        pullToRefreshListView.setNeedLoadMore(bean.getRows().size());

                        // The empty state depends on the accumulated list, so a pull-down with no
                        // rows shows it, while an empty load-more page leaves the existing rows
                        // visible.
                        if (couponList.isEmpty()) {
                            noDataLayout.setVisibility(View.VISIBLE);
                            noDataLayoutTv.setText("您还没有已过期的优惠券");
                        } else {
                            noDataLayout.setVisibility(View.GONE);
                        }
                    }
                    finishRefresh(mode);
                } catch (Exception e) {
                    // A response that Gson cannot parse still stops the refresh animation and
                    // leaves the list unchanged.
                    finishRefresh(mode);
                    e.printStackTrace();
                }


            }
        });
    }

    private void initViews() {

        // The inner ListView is kept because the adapter, the click listener and the error view
        // all work on it rather than on the wrapper.
        listView = this.pullToRefreshListView.getRefreshableView();
        UIHelper.setupListView(this.getActivity(), this.listView, 0);

        pullToRefreshListView
                .setPullLoadEnabled(false);

        adapter = new UserCouponListAdapter(couponList, getActivity(), "unDate");
        listView.setAdapter(adapter);


        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Only coupons whose scope is "1" open the list of goods they apply to; the coupon
                // id is added only when present.
                if (!TextUtil.isEmpty(couponList.get(i).getScope()) && couponList.get(i).getScope().equals("1")) {
                    Intent intent = new Intent(getActivity(), CouponCanUseCommodity.class);
                    if (!TextUtil.isEmpty(couponList.get(i).getId())) {
                        intent.putExtra("counponid", couponList.get(i).getId());
                    }
                    startActivity(intent);
                }
            }
        });

        this.pullToRefreshListView
                .setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {

                    @Override
                    public void onPullDownToRefresh(
                            PullToRefreshBase<ListView> refreshView) {
                        // Pull-down always restarts from page 1.
                        page = 1;
                        loadCoupons(-1, page);
                    }

                    @Override
                    public void onPullUpToRefresh(
                            PullToRefreshBase<ListView> refreshView) {

                        loadMore();
                    }
                });

    }


    public void loadMore() {
        // With no rows loaded there is nothing to continue, so the footer is stopped without
        // sending a request.
        if (couponList != null && couponList.size() > 0) {
            page++;
            loadCoupons(1, page);
        } else {
            finishRefresh(1);
        }
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Views must be set up before the first load, because success writes to the adapter and
        // widgets; clearing the list and resetting page makes a recreated view start from page 1.
        initViews();
        couponList.clear();
        page = 1;
        loadCoupons(0, page);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_coupon, container, false);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onDestroyView() {
        // Cancels requests made with this fragment's tag before the views are released.
        OkHttpUtils.getInstance().cancelTag("ExpiredCouponFragment");
        super.onDestroyView();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Hiding the page removes the progress overlay.
        if (!isVisibleToUser) {
            dismissEmptyProgress();
        } else {
            if (isVisibleToUser && firstLoad && pending) {
                showEmptyProgress(getActivity());
                firstLoad = false;
            }
        }
    }
}
