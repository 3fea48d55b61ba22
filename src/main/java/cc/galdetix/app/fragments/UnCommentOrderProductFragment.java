/*
 * Shows order products that still await a comment, in a paged pull-to-refresh list filled by HTTP
 * requests of 10 rows each. loadData takes a flag that picks the mode: 0 is the first load with a
 * full-screen progress view, -1 is a pull-down that replaces the list, and 1 is a pull-up that
 * appends the next page. The page counter and rowList are shared by the lifecycle callbacks, the
 * refresh listener and the request callbacks. The adapter reads rowList directly, so every change
 * to it is followed by notifyDataSetChanged. resumedOnce makes the first onResume after
 * onActivityCreated skip a reload, while later resumes and re-showing the fragment reload from
 * page 1.
 */
package cc.galdetix.app.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import cc.galdetix.app.R;
import cc.galdetix.app.activity.EmergencyActivity;
import cc.galdetix.app.adapters.UnCommentOrderProductListAdapter;
import cc.galdetix.app.beans.MyOrderUnCommentBean;
import cc.galdetix.app.common.BaseFragment;
import cc.galdetix.app.http.HttpIndentHelper;
import cc.galdetix.app.http.helper.interfaces.HttpUICallback;
import cc.galdetix.app.utils.UIHelper;
import cc.galdetix.app.widgets.refreshview.PullToRefreshBase;
import cc.galdetix.app.widgets.refreshview.PullToRefreshListView;

import com.google.gson.Gson;
import com.http.okhttp.OkHttpUtils;

import java.util.ArrayList;

public class UnCommentOrderProductFragment extends BaseFragment {

    @BindView(R.id.uncomment_commodity_list_view)
    PullToRefreshListView pullToRefreshListView;
    /**
     * The adapter holds this same list, so it is only mutated in place and never reassigned.
     */
    private ArrayList<MyOrderUnCommentBean.RowsBean> rowList = new ArrayList<>();
    private UnCommentOrderProductListAdapter adapter;
    /**
     * 1-based page sent with each request. loadMore raises it before requesting, and a failed
     * pull-up lowers it again, so if page 2 fails the next pull-up asks for page 2 again.
     */
    private int page = 1;
    /**
     * Keeps onHiddenChanged from reloading before onActivityCreated has built the list view and
     * adapter.
     */
    private boolean created = false;
    private boolean resumedOnce = false;
    private ListView listView;
    @BindView(R.id.uncomment_commodity_layout)
    LinearLayout uncommentCommodityLayout;

    private void loadData(final int flag) {
        if (flag == 0) {
            showEmptyProgress(getActivity());
        }
        // This tag must match the one passed to cancelTag in onDestroyView, or pending requests
        // are not cancelled with the view.
        HttpIndentHelper.getInstance().loadNoCommentOrderProducts("UnCommentOrderProductFragment", getActivity(), page, 10, new HttpUICallback() {
            @Override
            public void emergency(String emergencyCode, String message) {
                dismissEmptyProgress();
                Intent intent = new Intent(getActivity(), EmergencyActivity.class);
                intent.putExtra("emergencyCode",emergencyCode);
                intent.putExtra("emergencyMessage",message);
                getActivity().startActivity(intent);
            }

            @Override
            public void exception(String exception) {
                if (flag == 0) {
                    dismissEmptyProgress();
                    showErrorView(listView);
                }
                // Undoes the increment that loadMore made, so the failed page is requested again
                // on the next pull-up.
                if (flag == 1) page--;
                finishRefresh(flag);
            }

            @Override
            public void failure(int errorCode, String msg, String response) {
                // The toast appears only when the server supplied a message, but the cleanup below
                // runs in every case.
                if (!TextUtils.isEmpty(msg))
                    showToast(msg);
                if (flag == 0) {
                    dismissEmptyProgress();
                    showErrorView(listView);
                }
                if (flag == 1) page--;
                finishRefresh(flag);
            }

            @Override
            public void success(String response, int resultCode) {
                if (flag == 0) {
                    dismissEmptyProgress();
                }
                // Clears any error view left by an earlier failed first load, whatever the flag.
                dismissErrorView();
                try {
                    MyOrderUnCommentBean bean = new Gson().fromJson(response, MyOrderUnCommentBean.class);
                    if (bean != null && bean.getRows() != null) {
                        switch (flag) {
                            case -1:
                                // removeAll on the list itself empties it, so after a pull-down
                                // only page 1 is shown.
                                rowList.removeAll(rowList);
                                rowList.addAll(bean.getRows());
                                break;
                            case 1:
                                // An empty page on pull-up means there are no further products, so
                                // a toast tells the user. The empty page is still appended, which
                                // adds nothing.
                                if (bean.getRows().isEmpty()) {
                                    Toast.makeText(getActivity(), "没有更多商品", Toast.LENGTH_LONG).show();
                                }
                                rowList.addAll(bean.getRows());
                                break;
                            default:
                                rowList.addAll(bean.getRows());
                                break;
                        }
                        adapter.notifyDataSetChanged();
                        // Receives the row count of this page alone, for example 10 or 3, not the
                        // total length of rowList.
                        pullToRefreshListView.setNeedLoadMore(bean.getRows().size());
                        // The empty-state layout depends on the accumulated list, so an empty
                        // later page leaves earlier rows visible.
                        if (rowList.isEmpty()) {
                            uncommentCommodityLayout.setVisibility(View.VISIBLE);
                        } else {
                            uncommentCommodityLayout.setVisibility(View.GONE);
                        }

                    }
                    // This also runs when the bean or its rows are null, so the refresh indicator
                    // stops even though the list is left unchanged.
                    finishRefresh(flag);
                } catch (Exception e) {
                    // A parse error or any exception during the update still stops the pull
                    // indicator.
                    finishRefresh(flag);
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Flag 0 has no pull indicator to stop, because the first load uses the full-screen progress
     * view instead.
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

    private void initListView() {
        listView = pullToRefreshListView.getRefreshableView();
        UIHelper.setupListView(getActivity(), listView, 0);
        // The adapter wraps rowList itself, so later additions need only a notify call.
        adapter = new UnCommentOrderProductListAdapter(getActivity(), rowList);
        listView.setAdapter(adapter);
        pullToRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Pull-down always starts again from the first page.
                page = 1;
                loadData(-1);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                loadMore();
            }
        });
    }

    public void loadMore() {
        // With an empty list there is no next page to ask for, so only the pull-up indicator is
        // stopped and page stays unchanged.
        if (rowList != null && rowList.size() > 0) {
            ++page;
            loadData(1);
        } else {
            finishRefresh(1);
        }
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Marks the list view as ready before onHiddenChanged is allowed to reload it.
        created = true;
        initListView();
        page = 1;
        rowList.clear();
        // Reset so that the onResume that follows does not start a second load while loadData(0)
        // is running.
        resumedOnce = false;
        loadData(0);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_myorder_uncomment, container, false);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onDestroyView() {
        // Cancels the requests that carry this fragment's tag before the views are torn down,
        // since their callbacks write to the bound views.
        OkHttpUtils.getInstance().cancelTag("UnCommentOrderProductFragment");
        super.onDestroyView();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Reloads page 1 only when the fragment becomes visible again after it has already been
        // shown once.
        if (created && !hidden && resumedOnce) {
            page = 1;
            loadData(-1);
        }
        // Set even when the fragment is being hidden, so the next time it is shown it reloads.
        resumedOnce = true;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The first resume after onActivityCreated only sets the flag. Every later resume
        // refreshes from page 1.
        if (resumedOnce) {
            page = 1;
            loadData(-1);
        }
        resumedOnce = true;
    }
}
