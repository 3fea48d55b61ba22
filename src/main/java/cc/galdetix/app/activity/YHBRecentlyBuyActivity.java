/*
 * Lists recently purchased commodities in pages of 10, with a select-all toggle and an add-to-cart
 * button. loadData uses the same state codes as the order results screen (0 first load, -1 reload,
 * 1 next page) to pick progress, merge and indicator handling. Selection state is split between
 * the adapter, which holds per-item selection, and the allSelected flag with the header image,
 * which track the toggle. A reload clears the adapter selection and resets the toggle; a non-empty
 * next page resets only the toggle. The select-all and add-to-cart controls sit in the bottom
 * layout, which is hidden while the list is empty.
 */
package cc.galdetix.app.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cc.galdetix.app.R;
import cc.galdetix.app.adapters.YHBRecentlyBuyAdapter;
import cc.galdetix.app.beans.RecentPurchaseCommodityBean;
import cc.galdetix.app.common.BaseActivity;
import cc.galdetix.app.http.HttpCommodityHelper;
import cc.galdetix.app.http.helper.interfaces.HttpUICallback;
import cc.galdetix.app.utils.UIHelper;
import cc.galdetix.app.widgets.refreshview.PullToRefreshBase;
import cc.galdetix.app.widgets.refreshview.PullToRefreshListView;

import com.google.gson.Gson;

import java.util.ArrayList;

public class YHBRecentlyBuyActivity extends BaseActivity {

    private PullToRefreshListView listViewRefreshable;

    private LinearLayout emptyLayout;

    private ListView listView;

    //全选
    private LinearLayout allSelectLayout;
    /**
     * Visible only while items is non-empty, so select-all and add-to-cart are hidden for an empty
     * list.
     */
    private RelativeLayout bottomLayout;

    //全选,加入购物车
    private ImageView selectAllImage;
    private Button addCartButton;

    private YHBRecentlyBuyAdapter adapter;

    private int page = 1;

    /**
     * Handed to the adapter at construction; loadData changes it in place and then notifies the
     * adapter.
     */
    private ArrayList<RecentPurchaseCommodityBean.RowsBean> items = new ArrayList<RecentPurchaseCommodityBean.RowsBean>();

    /**
     * Kept equal to selectAllImage's selected state; both change only through selectAll and
     * deselectAll.
     */
    private boolean allSelected = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.yhb_activity_recentlybuy);
        initTitle();
        initViews();
        loadData(0);
    }

    private void initViews() {
        listViewRefreshable = (PullToRefreshListView) findViewById(R.id.yhb_recentlybuy_listview);
        emptyLayout = (LinearLayout) findViewById(R.id.recently_buy_empty_layout);
        bottomLayout = (RelativeLayout) findViewById(R.id.recentlybuy_bottom_layout);
        allSelectLayout = (LinearLayout) findViewById(R.id.recentlybuy_all_selcet_layout);
        selectAllImage = (ImageView) findViewById(R.id.recentlybuy__select_all_imageview);
        addCartButton = (Button) findViewById(R.id.recentlybuy_addshopcar_button);
        listView = listViewRefreshable.getRefreshableView();
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(YHBRecentlyBuyActivity.this, CommodityActivity.class);
                // The click position is used directly as an index into items.
                intent.putExtra("productid", items.get(position).getProductId());
                startActivity(intent);
            }
        });
        adapter = new YHBRecentlyBuyAdapter(items, this);
        listView.setAdapter(adapter);
        UIHelper.setupListView(this, listView, 0);

        addCartButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The adapter decides which items go to the cart.
                adapter.addToCart();
            }
        });
        allSelectLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each tap flips the toggle, updating both the adapter's item selection and the
                // header image and flag.
                if (allSelected) {
                    adapter.deselectAll();
                    deselectAll();
                } else {
                    selectAll();
                    adapter.selectAll();
                }
            }
        });
        listViewRefreshable.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                page = 1;
                loadData(-1);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                loadMore();
            }
        });
    }

    /**
     * Public and touches only the header image and flag, never the adapter's item selection.
     */
    public void deselectAll() {
        selectAllImage.setSelected(false);
        allSelected = false;
    }

    public void selectAll() {
        selectAllImage.setSelected(true);
        allSelected = true;
    }

    /**
     * Advances the page only when items are already shown; e.g. with 10 loaded, page 1 becomes 2
     * and loadData(1) runs. Otherwise it only stops the pull-up indicator.
     */
    private void loadMore() {
        if (items != null && items.size() > 0) {
            page++;
            loadData(1);
        } else {
            completeRefresh(1);
        }
    }

    /**
     * State 0 matches no case, so the first load leaves both indicators alone.
     */
    private void completeRefresh(int state) {
        switch (state) {
            case -1:
                listViewRefreshable.onPullDownRefreshComplete();
                break;
            case 1:
                listViewRefreshable.onPullUpRefreshComplete();
                break;
        }
    }

    private void initTitle() {
        RelativeLayout relativeLayout = (RelativeLayout) findViewById(R.id.hb_recentlybuy_title_layout);
        ImageView back = (ImageView) relativeLayout.findViewById(R.id.left_button);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                YHBRecentlyBuyActivity.this.finish();
            }
        });
        TextView title = (TextView) relativeLayout.findViewById(R.id.title_name);
        title.setText("最近购买");
    }

    /**
     * Fetches one page of 10 for the current page; the captured state chooses the cleanup, the
     * merge and which indicator to stop.
     */
    private void loadData(final int state) {
        if (state == 0) {
            showEmptyProgress(this);
        }
        HttpCommodityHelper.getInstance().loadRecentPurchases("YHBRecentlyBuyActivity", this, page, 10, new HttpUICallback() {
            @Override
            public void emergency(String code, String message) {
                dismissEmptyProgress();
                Intent intent = new Intent(YHBRecentlyBuyActivity.this, EmergencyActivity.class);
                intent.putExtra("emergencyCode", code);
                intent.putExtra("emergencyMessage", message);
                YHBRecentlyBuyActivity.this.startActivity(intent);
            }

            @Override
            public void exception(String responseString) {
                // Only the first load shows the error view. A failed load-more rolls the page
                // back, e.g. 2 to 1, so the next pull retries it.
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
                // Toasts the server text only when non-empty; otherwise it matches exception.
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
                    // A parse error lands in the catch, which only stops the indicator.
                    RecentPurchaseCommodityBean recentPurchaseCommodityBean = new Gson().fromJson(responseString, RecentPurchaseCommodityBean.class);
                    if (recentPurchaseCommodityBean != null && recentPurchaseCommodityBean.getRows() != null) {
                        switch (state) {
                            case -1:
                                // Emptying and refilling the list drops old rows, so the adapter
                                // selection and the toggle are cleared to match.
                                items.removeAll(items);
                                items.addAll(recentPurchaseCommodityBean.getRows());
                                adapter.clearSelection();
                                deselectAll();
                                break;
                            case 1:
                                // An empty next page only toasts; a non-empty one resets the
                                // toggle while keeping the adapter's existing item selection.
                                if (recentPurchaseCommodityBean.getRows().isEmpty()) {
                                    showToast("没有更多最近购买商品");
                                } else {
                                    deselectAll();
                                }
                                items.addAll(recentPurchaseCommodityBean.getRows());
                                break;
                            default:
                                items.addAll(recentPurchaseCommodityBean.getRows());
                                break;
                        }
                        adapter.notifyDataSetChanged();
                        // Receives this response's row count, not the total list size.
                        listViewRefreshable.setNeedLoadMore(recentPurchaseCommodityBean.getRows().size());
                        // Empty layout and bottom bar are switched together from the whole list's
                        // size.
                        if (items.isEmpty()) {
                            emptyLayout.setVisibility(View.VISIBLE);
                            bottomLayout.setVisibility(View.GONE);
                        } else {
                            emptyLayout.setVisibility(View.GONE);
                            bottomLayout.setVisibility(View.VISIBLE);
                        }
                    }
                    // Runs even when the bean or its rows are null, so the pull indicator always
                    // stops after a parsed response.
                    completeRefresh(state);
                } catch (Exception e) {
                    completeRefresh(state);
                    e.printStackTrace();
                }
            }
        });
    }
}
