/*
 * Lists the comments for one product in a pull-to-refresh list, fetched ten per page through
 * HttpCommodityHelper into a list that the adapter reads directly. The product id is read once
 * from the hosting activity's intent in setupList, either from the "productid" extra or from a
 * "yhb" scheme link. Without an id, no first load is made. As in the commented-orders list, each
 * request carries a mode (-1 refresh, 0 first load, 1 load more) that decides whether rows are
 * replaced or appended and which gesture ends, and a failed load-more returns the page counter to
 * its previous value. Requests are tagged so onDestroyView can cancel them.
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
import cc.galdetix.app.adapters.ProductCommentListAdapter;
import cc.galdetix.app.beans.CommentInfoBean;
import cc.galdetix.app.common.BaseFragment;
import cc.galdetix.app.http.HttpCommodityHelper;
import cc.galdetix.app.http.helper.interfaces.HttpUICallback;
import cc.galdetix.app.utils.UIHelper;
import cc.galdetix.app.widgets.refreshview.PullToRefreshBase;
import cc.galdetix.app.widgets.refreshview.PullToRefreshListView;

import com.google.gson.Gson;
import com.http.okhttp.OkHttpUtils;

import java.util.ArrayList;

public class CommodityCommentFragment extends BaseFragment {
    @BindView(R.id.fragment_goodsdetails_listview)
    PullToRefreshListView pullToRefreshListView;
    @BindView(R.id.comment_empty_layout)
    LinearLayout commentEmptyLayout;

    /**
     * This is the list inside the pull-to-refresh widget, taken in setupList. The error view is
     * placed over it.
     */
    private ListView listView;
    private ProductCommentListAdapter adapter;

    /**
     * 数据加载的页数
     */
    private int page = 1;
    /**
     * 商品ID
     */
    private String productId = "";
    /**
     * 首次可见时是否显示加载进度
     */
    boolean needsInitialLoad = true;
    /**
     * 请求尚未返回时为true，返回后设为false
     */
    boolean loadAllowed = true;

    /**
     * 评论内容
     */
    private ArrayList<CommentInfoBean.RowsBean> comments = new ArrayList<>();

    /**
     * ButterKnife fills the bound fields here, before onActivityCreated calls setupList.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_commodity_comment, null);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The list is cleared and the page reset before setupList, so a recreated view starts with
        // page 1 and no stale rows.
        comments.clear();
        page = 1;
        setupList();
    }

    private void setupList() {
        listView = pullToRefreshListView.getRefreshableView();
        UIHelper.setupListView(getActivity(), listView, 0);
        pullToRefreshListView.setPullLoadEnabled(false);
        adapter = new ProductCommentListAdapter("CommodityCommentFragment", comments, getActivity());
        listView.setAdapter(adapter);
        Intent intent = getActivity().getIntent();
        // An explicit extra wins over a link. When neither applies, productId stays empty.
        if (intent.hasExtra("productid")) {
            productId = intent.getStringExtra("productid");
        } else if ("yhb".equals(intent.getScheme())) {// 通过链接进入界面
            String data = intent.getDataString();
            // For a link ending in "goods/123", the substring starts at "goods/" to give
            // "goods/123", and replace then strips "goods/" to leave "123".
            if (data.contains("goods/")) {
                productId = data.substring(data.indexOf("goods/")).replace("goods/", "");
            }
        }
        pullToRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {

            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                page = 1;
                // Pull-down reloads page 1 for the product id captured above, and mode -1 replaces
                // all rows on success.
                loadComments(-1, productId, page, 10);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                loadMore();
            }
        });
        // With no product id, no request is sent and the list stays empty.
        if (!TextUtils.isEmpty(productId)) {
            // The literal 1 matches the page field, which onActivityCreated has just reset.
            loadComments(0, productId, 1, 10);
        }
    }

    public void loadMore() {
        // With no comments loaded there is no page to continue from, so the pull-up gesture just
        // ends.
        if (comments == null || comments.size() <= 0) {
            completeRefresh(1);
            return;
        }
        // The page goes up before the request, and the exception and failure callbacks lower it
        // again if the request fails.
        page = page + 1;
        loadComments(1, productId, page, 10);
    }

    /**
     * These fixed values are passed with every comment request, alongside the page and page size.
     */
    private static final String levelC = "1";
    private static final String excellent = "1";

    /**
     * 加载商品评论
     *
     * @param mode      -1 下拉刷新，0 首次加载，1 加载更多
     * @param productId 商品ID
     * @param page      页码
     * @param pageSize  每页条数
     */
    public void loadComments(final int mode, String productId, int page, int pageSize) {
        // The tag here must match the one cancelled in onDestroyView.
        HttpCommodityHelper.getInstance().loadProductComments("CommodityCommentFragment", getActivity(),
                productId, page, pageSize, levelC, excellent, new HttpUICallback() {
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
                        // Only a failed first load shows the error view over the list. Refresh and
                        // load-more failures keep the current rows.
                        loadAllowed = false;
                        if (0 == mode) {
                            dismissEmptyProgress();
                            showErrorView(listView);
                        }
                        if (1 == mode) {
                            CommodityCommentFragment.this.page--;
                        }
                        completeRefresh(mode);
                    }

                    @Override
                    public void failure(int status, String message, String response) {
                        loadAllowed = false;
                        if (!TextUtils.isEmpty(message)) {
                            showToast(message);
                        }
                        // On failure, the first load only dismisses the progress and shows no
                        // error view, unlike the exception path above.
                        if (0 == mode) {
                            dismissEmptyProgress();
                        }
                        if (1 == mode) {
                            CommodityCommentFragment.this.page--;
                        }
                        completeRefresh(mode);
                    }

                    @Override
                    public void success(String json, int status) {
                        loadAllowed = false;
                        dismissErrorView();
                        // Progress is dismissed for every mode here, not only for the first load.
                        dismissEmptyProgress();
                        // Exceptions while parsing or updating the list are swallowed, but the pull
                        // gesture still ends.
                        try {
                            CommentInfoBean commentInfoBean = new Gson().fromJson(json, CommentInfoBean.class);
                            if (commentInfoBean != null) {
                                if (commentInfoBean.getRows() != null) {
                                    switch (mode) {
                                        case -1:
                                            if (comments != null) {
                                                // Removing every element from itself empties the
                                                // list in place, so the adapter still holds the same
                                                // instance before the new rows are added.
                                                comments.removeAll(comments);
                                            }
                                            comments.addAll(commentInfoBean.getRows());
                                            break;
                                        case 1:
                                            // A load-more that returns no rows shows a "no more
                                            // comments" toast, and the addAll below leaves the
                                            // list unchanged.
                                            if (commentInfoBean.getRows().isEmpty()) {
                                                Toast.makeText(getActivity(), "没有更多评价", Toast.LENGTH_SHORT).show();
                                            }
                                            comments.addAll(commentInfoBean.getRows());
                                            break;
                                        default:
                                            comments.addAll(commentInfoBean.getRows());
                                            break;
                                    }
                                    adapter.notifyDataSetChanged();
                                    // The widget receives the size of this response's page, not
                                    // the total number of comments held.
                                    pullToRefreshListView.setNeedLoadMore(commentInfoBean.getRows().size());

                                    // The empty layout reflects the whole list after the update,
                                    // so it appears only when no comments remain at all.
                                    if (comments.isEmpty()) {
                                        commentEmptyLayout.setVisibility(View.VISIBLE);
                                    } else {
                                        commentEmptyLayout.setVisibility(View.GONE);
                                    }
                                }
                            }
                            completeRefresh(mode);
                        } catch (Exception e) {
                            completeRefresh(mode);
                            e.printStackTrace();
                        }
                    }
                });
    }

    /**
     * Mode 0 falls to default because a first load has no gesture to end.
     */
    private void completeRefresh(final int mode) {
        switch (mode) {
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
    public void onDestroyView() {
        // Requests are cancelled before the view is torn down, so pending callbacks do not run
        // against destroyed views.
        OkHttpUtils.getInstance().cancelTag("CommodityCommentFragment");
        super.onDestroyView();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // Leaving view hides the progress. Becoming visible shows it only once, and only while no
        // response has cleared loadAllowed.
        super.setUserVisibleHint(isVisibleToUser);
        if (!isVisibleToUser) {
            dismissEmptyProgress();
        } else if (isVisibleToUser && needsInitialLoad && loadAllowed) {
            showEmptyProgress(getActivity());
            needsInitialLoad = false;
        }
    }
}
