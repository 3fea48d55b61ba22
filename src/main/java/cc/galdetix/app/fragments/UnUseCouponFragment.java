/*
 * Lists the user's unused coupons in a pull-to-refresh list, loading 10 coupons per page.
 * loadCoupons uses a loadType that picks the mode: 0 is the first load with a full-screen progress
 * view, -1 is a pull-down that replaces the list, and 1 is a pull-up that appends. The page field
 * and rowList are shared by the lifecycle methods, the listeners and the request callbacks, and
 * the adapter reads rowList directly. Tapping a coupon whose scope is "1" opens
 * CouponCanUseCommodity with that coupon's id. resumedOnce makes every resume after the first
 * refresh the list from page 1.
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

public class UnUseCouponFragment extends BaseFragment {

    @BindView(R.id.unuse_coupon_lisview)
    PullToRefreshListView pullToRefreshListView;
    private ListView listView;
    /**
     * The adapter holds this same list, so it is changed in place and never reassigned.
     */
    private ArrayList<UserCouponBean.RowsBean> rowList = new ArrayList<>();
    private UserCouponListAdapter adapter;
    /**
     * 1-based page number. loadMore raises it before requesting, and a failed pull-up lowers it
     * back, so a failed page 3 is asked for again next time.
     */
    private int page = 1;
    private boolean resumedOnce = false;
    @BindView(R.id.undata_layout)
    LinearLayout noDataLayout;
    @BindView(R.id.undata_layout_tv)
    TextView noDataLayoutTextView;

    /**
     * loadType 0 has no pull indicator to stop, because the first load shows the full-screen
     * progress view instead.
     */
    private void finishRefresh(int flag) {
        switch (flag) {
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

    private void loadCoupons(final int loadType, int page) {
        if (loadType == 0) {
            showEmptyProgress(getActivity());
        }


        // The tag must equal the one given to cancelTag in onDestroyView for pending requests to
        // be cancelled. The "unused" argument selects the coupon state requested.
        HttpMallHelper.getInstance().getMemberCoupons("UnUseCouponFragment", getActivity(), "unused", page, 10, new HttpUICallback() {

            @Override
            public void emergency(String emergencyCode, String message) {
                // Opens EmergencyActivity with the server's code and message. This branch does not
                // call finishRefresh.
                dismissEmptyProgress();
                Intent intent = new Intent(getActivity(), EmergencyActivity.class);
                intent.putExtra("emergencyCode",emergencyCode);
                intent.putExtra("emergencyMessage",message);
                getActivity().startActivity(intent);
            }

            @Override
            public void exception(String exception) {
                if (loadType == 0) {
                    dismissEmptyProgress();
                    showErrorView(listView);
                }
                if (loadType == 1) {
                    // The page parameter hides the field here, so the field is reached through the
                    // outer instance to undo loadMore's increment.
                    UnUseCouponFragment.this.page--;
                }
                finishRefresh(loadType);
            }

            @Override
            public void failure(int errorCode, String msg, String response) {
                // The toast appears only for a non-empty message, and the cleanup below runs
                // either way.
                if (!TextUtils.isEmpty(msg))
                    showToast(msg);
                if (loadType == 0) {
                    dismissEmptyProgress();
                    showErrorView(listView);
                }
                if (loadType == 1) {
                    UnUseCouponFragment.this.page--;
                }
                finishRefresh(loadType);
            }

            @Override
            public void success(String response, int resultCode) {
                if (loadType == 0) {
                    dismissEmptyProgress();
                }
                // Removes any error view from an earlier failed first load, whatever the loadType.
                dismissErrorView();
                try {
                    UserCouponBean userCouponBean = new Gson().fromJson(response, UserCouponBean.class);
                    if (userCouponBean != null && userCouponBean.getRows() != null) {
                        switch (loadType) {
                            case -1:
                                if (rowList != null) {
                                    // removeAll on the list itself empties it, so after a
                                    // pull-down only page 1 remains.
                                    rowList.removeAll(rowList);
                                }
                                rowList.addAll(userCouponBean.getRows());
                                break;
                            case 1:
                                // An empty page on pull-up means there are no more coupons, so the
                                // user is shown a toast.
                                if (userCouponBean.getRows().isEmpty()) {
                                    Toast.makeText(getActivity(), "没有更多优惠券", Toast.LENGTH_LONG).show();
                                }
                                rowList.addAll(userCouponBean.getRows());
                                break;
                            default:
                                rowList.addAll(userCouponBean.getRows());
                                break;
                        }
                        adapter.notifyDataSetChanged();
                        // Receives only this page's row count, for example 10 or 4, not the total
                        // number of coupons held.
                        pullToRefreshListView.setNeedLoadMore(userCouponBean.getRows().size());
                        // Emptiness is judged on the whole list, so the no-data text appears only
                        // when no coupons at all have been loaded.
                        if (rowList.isEmpty()) {
                            noDataLayout.setVisibility(View.VISIBLE);
                            noDataLayoutTextView.setText("您还没有未使用的优惠券");
                        } else {
                            noDataLayout.setVisibility(View.GONE);
                        }
                    }
                    // This also runs when the bean or its rows are null, so the pull indicator
                    // always stops.
                    finishRefresh(loadType);
                } catch (Exception e) {
                    // A parse error or any exception during the update still stops the pull
                    // indicator.
                    finishRefresh(loadType);
                    e.printStackTrace();
                }
            }
        });
    }

    private void initListView() {
        listView = pullToRefreshListView.getRefreshableView();
        UIHelper.setupListView(getActivity(), listView, 0);
        // Pull-up loading is turned off here, so pulling up does not start loadMore. Pull-down
        // refresh still works.
        pullToRefreshListView.setPullLoadEnabled(false);
        // The adapter wraps rowList itself, and the "unUse" argument is passed to it as given.
        adapter = new UserCouponListAdapter(rowList, getActivity(), "unUse");
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Only coupons whose scope is "1" react to a tap. The id extra is added only when
                // the id is non-empty, so the activity can start without it.
                if (!TextUtil.isEmpty(rowList.get(position).getScope()) && rowList.get(position).getScope().equals("1")) {
                    Intent intent = new Intent(getActivity(), CouponCanUseCommodity.class);
                    if (!TextUtil.isEmpty(rowList.get(position).getId())) {
                        intent.putExtra("counponid", rowList.get(position).getId());
                    }
                    startActivity(intent);
                }
            }
        });
        pullToRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // The field is reset first and then passed in, so the request asks for page 1.
                page = 1;
                loadCoupons(-1, page);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                loadMore();
            }
        });
    }

    public void loadMore() {
        // With nothing loaded there is no next page, so only the pull-up indicator is stopped and
        // page stays unchanged.
        if (rowList != null && rowList.size() > 0) {
            ++page;
            loadCoupons(1, page);
        } else {
            finishRefresh(1);
        }
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initListView();
        page = 1;
        rowList.clear();
        // Reset so that the onResume that follows does not start a second load while the first
        // load is still running.
        resumedOnce = false;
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
        // Cancels the requests that carry this fragment's tag before the views go away, since
        // their callbacks update the bound views.
        OkHttpUtils.getInstance().cancelTag("UnUseCouponFragment");
        super.onDestroyView();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The first resume after onActivityCreated only sets the flag. Every later resume reloads
        // from page 1.
        if (resumedOnce) {
            page = 1;
            loadCoupons(-1, page);
        }
        resumedOnce = true;
    }
}
