/*
 * Shows the coupons the user can apply and returns the tapped one to the caller as an activity
 * result. onCreate reads isFromBuyNow and commitIDS from the launching intent, and these pick the
 * buy-now endpoint (given the ids) or the cart endpoint for the first load and every later one.
 * Each load carries a flag: 0 is the first load with a full-screen progress, -1 a pull-down
 * refresh that replaces the list, 1 a load-more that appends. parseCoupons fills the shared
 * coupons list that couponAdapter shows, and completeRefresh stops the matching pull animation.
 */
package cc.galdetix.app.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cc.galdetix.app.R;
import cc.galdetix.app.adapters.UserCouponListAdapter;
import cc.galdetix.app.beans.UserCouponBean;
import cc.galdetix.app.common.BaseActivity;
import cc.galdetix.app.http.HttpIndentHelper;
import cc.galdetix.app.http.helper.interfaces.HttpUICallback;
import cc.galdetix.app.utils.UIHelper;
import cc.galdetix.app.widgets.refreshview.PullToRefreshBase;
import cc.galdetix.app.widgets.refreshview.PullToRefreshListView;

import com.google.gson.Gson;
import com.http.okhttp.OkHttpUtils;

import java.util.ArrayList;

/**
 * 选择优惠券列表
 */
public class SelectCouponActivity extends BaseActivity {
    /**
     * 可用优惠券列表
     */
    @BindView(R.id.can_use_coupon_lisview)
    PullToRefreshListView pullToRefreshListView;
    /**
     * Shown when the coupon list ends up empty after a parsed response.
     */
    @BindView(R.id.undata_layout)
    LinearLayout noDataLayout;
    /**
     * Inner ListView of pullToRefreshListView, taken in initViews; it holds the adapter and item
     * clicks, and error views are shown for it.
     */
    private ListView listView;
    /**
     * Backing list for couponAdapter; every load changes it in place.
     */
    private ArrayList<UserCouponBean.RowsBean> coupons = new ArrayList<>();
    /**
     * 优惠券适配器
     */
    private UserCouponListAdapter couponAdapter;
    /**
     * Ids from the launching intent, passed as orderId to the buy-now endpoint on each load.
     */
    private String commitIds = "";
    private boolean fromBuyNow = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_coupon);
        ButterKnife.bind(this);
        // initViews runs before the first load, so couponAdapter and listView exist when
        // parseCoupons or showErrorView use them.
        initViews();
        fromBuyNow = getIntent().getBooleanExtra("isFromBuyNow",false);
        // getStringExtra returns null when commitIDS is absent, and that null is what later loads
        // pass on.
        commitIds = getIntent().getStringExtra("commitIDS");
        if(fromBuyNow){
            loadCouponsForCommit(0,commitIds);
        }else {
            loadCoupons(0);
        }
    }
    /**
     * 获取优惠券列表
     * */
    private void loadCoupons(final int flag) {
        // Only the first load (flag 0) shows the blocking progress; refreshes rely on the pull
        // animation instead.
        if (flag == 0) {
            showEmptyProgress(this);
        }
        HttpIndentHelper.getInstance().loadValidCouponByCart("SelectCouponActivity", this, new HttpUICallback() {
            @Override
            public void emergency(String emergencyCode, String emergencyMessage) {
                dismissEmptyProgress();
                // The emergency path dismisses the progress and opens EmergencyActivity. It does
                // not stop a refresh animation.
                Intent emergencyIntent = new Intent(SelectCouponActivity.this, EmergencyActivity.class);
                emergencyIntent.putExtra("emergencyCode", emergencyCode);
                emergencyIntent.putExtra("emergencyMessage", emergencyMessage);
                startActivity(emergencyIntent);
            }

            @Override
            public void exception(String e) {
                // The error view replaces the list only on the first load; a failed refresh just
                // ends its animation and keeps what is shown.
                if (flag == 0) {
                    dismissEmptyProgress();
                    showErrorView(listView);
                }
                completeRefresh(flag);
            }

            @Override
            public void failure(int statusCode, String message, String data) {
                if (flag == 0) {
                    dismissEmptyProgress();
                    showErrorView(listView);
                }
                completeRefresh(flag);
            }

            @Override
            public void success(String response, int statusCode) {
                if (flag == 0) {
                    dismissEmptyProgress();
                }
                // A success hides any error view left by an earlier failed first load.
                dismissErrorView();
                parseCoupons(response, flag);
            }
        });
    }
    /**
     * 获取所提交商品可用的优惠券列表
     */
    private void loadCouponsForCommit(final int flag, String orderId) {
        if (flag == 0) {
            showEmptyProgress(this);
        }
        HttpIndentHelper.getInstance().loadValidCouponForBuyNow("SelectCouponActivity", this, orderId, new HttpUICallback() {
            @Override
            public void emergency(String emergencyCode, String emergencyMessage) {
                dismissEmptyProgress();
                Intent emergencyIntent = new Intent(SelectCouponActivity.this, EmergencyActivity.class);
                emergencyIntent.putExtra("emergencyCode", emergencyCode);
                emergencyIntent.putExtra("emergencyMessage", emergencyMessage);
                startActivity(emergencyIntent);
            }

            @Override
            public void exception(String e) {
                if (flag == 0) {
                    dismissEmptyProgress();
                    showErrorView(listView);
                }
                completeRefresh(flag);
            }

            @Override
            public void failure(int statusCode, String message, String data) {
                // Unlike the cart path, the buy-now failure shows the server's message when it has
                // one.
                if(!TextUtils.isEmpty(message)){
                    showToast(message);
                }
                if (flag == 0) {
                    dismissEmptyProgress();
                    showErrorView(listView);
                }
                completeRefresh(flag);
            }

            @Override
            public void success(String response, int statusCode) {
                if (flag == 0) {
                    dismissEmptyProgress();
                }
                dismissErrorView();
                parseCoupons(response, flag);
            }
        });
    }

    /**
     * 解析优惠券数据集合
     *
     * @param response 优惠券json字符串
     */
    private void parseCoupons(String response, int type) {
        // Example: with 5 coupons shown, a pull-down returning 3 rows leaves 3, a load-more
        // returning 3 leaves 8, and a load-more returning 0 shows the no-more toast and leaves 5.
        try {
            UserCouponBean couponBean = new Gson().fromJson(response, UserCouponBean.class);
            // A null bean or missing rows leaves the screen unchanged but still ends the refresh
            // below.
            if (couponBean != null && couponBean.getRows() != null) {
                switch (type) {
                    case -1:
                        if (coupons != null) {
                            // Emptying through removeAll keeps the same list instance the adapter
                            // reads.
                            coupons.removeAll(coupons);
                        }
                        coupons.addAll(couponBean.getRows());
                        break;
                    case 1:
                        if (couponBean.getRows().isEmpty()) {
                            showToast("没有更多优惠券");
                        }
                        coupons.addAll(couponBean.getRows());
                        break;
                    default:
                        coupons.addAll(couponBean.getRows());
                        break;
                }
                couponAdapter.notifyDataSetChanged();
                // The row count of this page, not the running total, is handed to the list.
                pullToRefreshListView.setNeedLoadMore(couponBean.getRows().size());
                if (coupons.isEmpty()) {
                    noDataLayout.setVisibility(View.VISIBLE);
                } else {
                    noDataLayout.setVisibility(View.GONE);
                }
            }
            // completeRefresh runs on both the normal and the exception path, so a parse error
            // still ends the pull animation.
            completeRefresh(type);
        } catch (Exception e) {
            completeRefresh(type);
            e.printStackTrace();
        }
    }

    /**
     * 初始化title
     */
    private void initTitleBar() {
        RelativeLayout layout = (RelativeLayout) findViewById(R.id.select_coupon_title_layout);
        ImageView back = (ImageView) layout.findViewById(R.id.left_button);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        TextView title = (TextView) layout.findViewById(R.id.title_name);
        title.setText("选择优惠券");
        TextView rightTextView = (TextView) layout.findViewById(R.id.right_textview);
        rightTextView.setVisibility(View.GONE);
    }

    /**
     * @param scrollType 刷新类型
     *                   完成刷新动画
     */
    private void completeRefresh(int scrollType) {
        // Flag 0 has no pull animation to stop, so the default does nothing.
        switch (scrollType) {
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
     * 初始化views
     */
    private void initViews() {
        initTitleBar();
        listView = pullToRefreshListView.getRefreshableView();
        UIHelper.setupListView(SelectCouponActivity.this, listView, 0);
        // Turns off pull-up loading on the list; loadMoreCoupons is reached only through
        // onPullUpToRefresh.
        pullToRefreshListView.setPullLoadEnabled(false);
        couponAdapter = new UserCouponListAdapter(coupons, SelectCouponActivity.this, "unUse");
        listView.setAdapter(couponAdapter);
        pullToRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // A pull-down uses the same endpoint choice as the first load, with flag -1 so the
                // list is replaced.
                if(fromBuyNow){
                    loadCouponsForCommit(-1,commitIds);
                }else {
                loadCoupons(-1);
                }
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                loadMoreCoupons();
            }
        });
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The launching intent is reused as the result, so the caller gets its own extras
                // back along with the coupon id, key and name.
                Intent intent = getIntent();
                intent.putExtra("couponId", coupons.get(position).getId());
                intent.putExtra("couponKey",coupons.get(position).getKey());
                intent.putExtra("couponName",coupons.get(position).getName());
                // The caller reads RESULT_OK with these extras; leaving with the back button
                // finishes without setting a result, so Android reports RESULT_CANCELED.
                setResult(RESULT_OK,intent);
                finish();
            }
        });
    }

    /**
     * 更多优惠券
     */
    public void loadMoreCoupons() {
        // With nothing loaded yet there is nothing to extend, so the pull-up animation is simply
        // ended.
        if (coupons != null && coupons.size() > 0) {
            if(fromBuyNow){
                loadCouponsForCommit(1,commitIds);
            }else {
                loadCoupons(1);
            }
        } else {
            completeRefresh(1);
        }
    }

    @Override
    protected void onDestroy() {
        // Cancels requests under the SelectCouponActivity tag that every load here uses, before
        // the superclass teardown.
        OkHttpUtils.getInstance().cancelTag("SelectCouponActivity");
        super.onDestroy();
    }
}
