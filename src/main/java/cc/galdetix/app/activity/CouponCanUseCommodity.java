/*
 * Lists the products that can be bought with one coupon, whose id comes from the intent extra
 * "counponid", paging 10 at a time in a pull-to-refresh list. loadProducts takes a refresh type: 0
 * is the first load, with a full-screen progress and an error view on failure; -1 is a pull-down
 * reload that replaces the list; and 1 is a pull-up that appends the next page. pageNumber is
 * shared state: load-more raises it before the request, and a failed load-more lowers it again so
 * the next attempt asks for the same page. finishRefresh closes whichever pull gesture started the
 * request.
 */
package cc.galdetix.app.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cc.galdetix.app.R;
import cc.galdetix.app.adapters.CouponCanUseCommodityAdapter;
import cc.galdetix.app.beans.CouponProductBean;
import cc.galdetix.app.common.BaseActivity;
import cc.galdetix.app.http.HttpMallHelper;
import cc.galdetix.app.http.helper.interfaces.HttpUICallback;
import cc.galdetix.app.widgets.refreshview.PullToRefreshBase;
import cc.galdetix.app.widgets.refreshview.PullToRefreshListView;

import com.google.gson.Gson;
import com.http.okhttp.OkHttpUtils;

import java.util.ArrayList;

public class CouponCanUseCommodity extends BaseActivity {

    /**
     * The adapter holds this same list, so it is only changed in place and never reassigned.
     */
    private ArrayList<CouponProductBean.RowsBean> products = new ArrayList<>();
    private CouponCanUseCommodityAdapter adapter;
    private PullToRefreshListView pullToRefreshList;
    private ListView listView;
    private int pageNumber = 1;
    private String couponId;

    private void loadProducts(final int refreshType) {
        if (refreshType == 0) {
            showEmptyProgress(this);
        }
        // Tagged with the class name, matching the cancelTag in onDestroy; the page size is fixed
        // at 10.
        HttpMallHelper.getInstance().getCouponProducts("CouponCanUseCommodity", this, pageNumber, 10, couponId, new HttpUICallback() {
            @Override
            public void emergency(String errorCode, String errorMessage) {
                dismissEmptyProgress();
                // The server's emergency code and message are passed on to EmergencyActivity to
                // show.
                Intent intent = new Intent(CouponCanUseCommodity.this,EmergencyActivity.class);
                intent.putExtra("emergencyCode",errorCode);
                intent.putExtra("emergencyMessage",errorMessage);
                startActivity(intent);
            }

            @Override
            public void failure(int errorCode, String errorMessage, String response) {
                // A toast appears only when the server supplied a message.
                if (!TextUtils.isEmpty(errorMessage)) {
                    showToast(errorMessage);
                }
                if (refreshType == 0) {
                    dismissEmptyProgress();
                    showErrorView(listView);
                }
                // Rolls back the increment made by loadMore: if page 3 fails, pageNumber returns
                // to 2 and the next pull-up asks for 3 again.
                if (refreshType == 1) pageNumber--;
                finishRefresh(refreshType);
            }

            @Override
            public void success(String response, int id) {
                if (refreshType == 0) dismissEmptyProgress();
                // Any success clears an error view left by an earlier failed first load.
                dismissErrorView();
                Gson gson = new Gson();
                try {
                    CouponProductBean bean = gson.fromJson(response, CouponProductBean.class);
                    // When there are no rows the list and adapter stay untouched, but the gesture
                    // is still finished below.
                    if (bean != null && bean.getRows() != null) {
                        switch (refreshType) {
                            case -1:
                                // Emptying in place keeps the adapter's reference valid, whereas a
                                // new list would leave the adapter showing the old one.
                                if (products != null) products.removeAll(products);
                                products.addAll(bean.getRows());
                                break;
                            case 1:
                                if (bean.getRows().isEmpty()) {
                                    // A pull-up that returns an empty page tells the user there is
                                    // nothing more; nothing is appended.
                                    Toast.makeText(CouponCanUseCommodity.this, "没有更多商品", Toast.LENGTH_LONG).show();
                                }
                                products.addAll(bean.getRows());
                                break;
                            default:
                                products.addAll(bean.getRows());
                                break;
                        }
                        adapter.notifyDataSetChanged();
                        // The size of the page just received is passed to the list widget for its
                        // load-more state.
                        pullToRefreshList.setNeedLoadMore(bean.getRows().size());
                    }
                    finishRefresh(refreshType);
                } catch (Exception e) {
                    finishRefresh(refreshType);
                    e.printStackTrace();
                }
            }

            // Handled like failure, except that no toast is shown.
            @Override
            public void exception(String errorMessage) {
                if (refreshType == 0) {
                    dismissEmptyProgress();
                    showErrorView(listView);
                }
                if (refreshType == 1) pageNumber--;
                finishRefresh(refreshType);
            }
        });
    }

    private void initListView() {
        pullToRefreshList = (PullToRefreshListView) findViewById(R.id.coupon_canuse_connodity_listview);
        listView = pullToRefreshList.getRefreshableView();
        // Read before any request; onCreate calls this before loadProducts(0), which sends
        // couponId.
        couponId=getIntent().getStringExtra("counponid");
        adapter = new CouponCanUseCommodityAdapter(products, CouponCanUseCommodity.this);
        listView.setAdapter(adapter);
        pullToRefreshList.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // A pull-down always restarts from the first page before reloading.
                pageNumber = 1;
                loadProducts(-1);
            }
            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                loadMore();
            }
        });

    }

    /**
     * Type 0 has no pull gesture, so there is nothing to close.
     */
    private void finishRefresh(int refreshType) {
        switch (refreshType) {
            case -1:
                pullToRefreshList.onPullDownRefreshComplete();
                break;
            case 1:
                pullToRefreshList.onPullUpRefreshComplete();
                break;
            default:
                break;
        }
    }

    private void initTitleBar() {
        RelativeLayout layout = (RelativeLayout) findViewById(R.id.coupon_canuse_connodity_title_layout);
        ImageView leftButton = (ImageView) layout.findViewById(R.id.left_button);
        leftButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        TextView title = (TextView) layout.findViewById(R.id.title_name);
        title.setText("可用此优惠券商品");
    }

    /**
     * Loads more only when something is already listed: with 10 items on page 1, pageNumber
     * becomes 2 and a type-1 load starts. An empty list only closes the pull-up indicator.
     */
    public void loadMore() {
        if(products != null && products.size() >0) {
             pageNumber++;
             loadProducts(1);
        } else {
             finishRefresh(1);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.avtivity_coupon_canbuse_commodity);
        // Title and list must be set up before the first load, which needs the adapter, the list
        // and couponId.
        initTitleBar();
        initListView();
        loadProducts(0);
    }

    @Override
    protected void onDestroy() {
        // Pending coupon-product requests are cancelled before the activity is torn down.
        OkHttpUtils.getInstance().cancelTag("CouponCanUseCommodity");
        super.onDestroy();
    }
}
