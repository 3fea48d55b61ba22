/*
 * Shows the transaction history and the balance of one of two accounts, picked by the "goType"
 * intent extra: the prepaid account ("预付款账户") or the rebate account ("返点账户"). onCreate requests
 * the balance and the first page of ten rows. Pull-down reloads page 1 and pull-up asks for the
 * next page. The shared fields pageIndex and refreshMode are set before each list request and read
 * again in listCallback, which clears or extends accountList, inserts month header rows and closes
 * the matching progress indicator. The recharge button listener and the reload on returning to the
 * screen exist only for the prepaid account.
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
import cc.galdetix.app.adapters.YHBAccountAdapter;
import cc.galdetix.app.beans.AccountBalanceBean;
import cc.galdetix.app.beans.AccountBean;
import cc.galdetix.app.beans.AccountListBean;
import cc.galdetix.app.common.BaseActivity;
import cc.galdetix.app.http.HttpUserHelper;
import cc.galdetix.app.http.helper.interfaces.HttpUICallback;
import cc.galdetix.app.utils.UIHelper;
import cc.galdetix.app.widgets.refreshview.PullToRefreshBase;
import cc.galdetix.app.widgets.refreshview.PullToRefreshListView;

import com.google.gson.Gson;
import com.http.okhttp.OkHttpUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 预付款账户 返点账户
 */

public class YHBAccountActivity extends BaseActivity {

    /**
     * Used as the tag of every request sent from here, so that cancelTag in onDestroy reaches all
     * of them at once.
     */
    private final String logTag = YHBAccountActivity.class.getSimpleName();
    private YHBAccountAdapter adapter;
    private ListView listView;
    private PullToRefreshListView refreshListView;
    private TextView rechargeButton;
    private TextView moneyTextView;
    private TextView accountTypeTextView;
    /**
     * Backs the adapter and holds two kinds of beans in display order: month headers with type
     * "tab" and transaction rows with type "listItem". On reload it is cleared in place rather
     * than replaced.
     */
    private List<AccountBean> accountList = new ArrayList<>();   // 账户详情列表
    /**
     * Scratch list for one extra page; addMoreItems replaces it on each call and appends it to
     * accountList as a whole.
     */
    private List<AccountBean> pendingItems = new ArrayList<>();  // 待处理的账户列表

    /**
     * Page of the last list request, starting at 1. loadMore raises it before requesting, and an
     * empty pull-up page, a failure or an exception lowers it again, so the next pull-up asks for
     * the same page.
     */
    private int pageIndex = 1;      // 页码
    /**
     * Set before each list request and read when the response arrives. 0 shows and hides the
     * full-screen progress and error view, -1 clears and rebuilds the list, and 1 appends to it;
     * the same value is passed to completeRefresh.
     */
    private int refreshMode = 0;    // 上啦加载刷新 =1 ，下拉重新加载 = -1, 其他= 0'
    private String accountType;     // 账户类型 返点账户或预付款账户
    /**
     * False until the first onResume, which directly follows the loads started in onCreate, so
     * only later resumes reload.
     */
    private boolean hasResumed = false;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.yhb_activity_advance_charge);

        // accountType must be non-null from here on, since initViews, loadAccounts and onResume
        // call equals on it directly.
        accountType = getIntent().getStringExtra("goType");     // 账户类型：预付款账户 返点账户
        initViews();
        initListView();

        refreshMode = 0;
        loadAccounts(pageIndex, 10);
        // Any value other than the rebate string requests the prepaid balance, while loadAccounts
        // sends a list request only for one of the two exact strings.
        if (accountType.equals("返点账户")) {      // 返点账户
            HttpUserHelper.getInstance().loadReturnAccountBalance(logTag, this, balanceCallback);
        } else {                             // 预付款账户
            HttpUserHelper.getInstance().loadPrepayAccountBalance(logTag, this, balanceCallback);
        }
    }

    private void initViews() {
        rechargeButton = (TextView) findViewById(R.id.recharge_bt); //充值按钮
        RelativeLayout relativeLayout = (RelativeLayout) findViewById(R.id.yhb_advancecharge_title_layout);
        ((ImageView) relativeLayout.findViewById(R.id.left_button)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        TextView titleName = (TextView) relativeLayout.findViewById(R.id.title_name);
        accountTypeTextView = (TextView) findViewById(R.id.account_type_text_view);
        moneyTextView = (TextView) findViewById(R.id.yhb_advancecharge_money);

        // The rebate account hides the recharge button. A value matching neither string leaves the
        // title, the label and the button as the layout defines them.
        if (accountType.equals("预付款账户")) {
            titleName.setText("预付款账户");
            rechargeButton.setVisibility(View.VISIBLE);
            rechargeButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(YHBAccountActivity.this, AccountRechargeActivity.class);
                    startActivity(intent);
                }
            });
            accountTypeTextView.setText("预付款账户（元）");
        } else if (accountType.equals("返点账户")) {
            titleName.setText("返点账户");
            rechargeButton.setVisibility(View.GONE);
            accountTypeTextView.setText("返点账户（元）");
        }

    }

    private void initListView() {
        refreshListView = (PullToRefreshListView) findViewById(R.id.yhb_advancecharge_listview);
        listView = refreshListView.getRefreshableView();

        adapter = new YHBAccountAdapter(this, accountList);
        listView.setAdapter(adapter);
        UIHelper.setupListView(this, listView, 1);

        // Pull-down always restarts at page 1 in mode -1, so success clears the list before
        // rebuilding it and no full-screen progress appears.
        refreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                pageIndex = 1;
                refreshMode = -1;
                loadAccounts(pageIndex, 10);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                loadMore();
            }
        });
    }


    /**
     * Pull-up handler. With rows already shown it moves to the next page in mode 1; with an empty
     * list it sends nothing and only ends the pull-up animation.
     */
    public void loadMore() {        // 加载更多

        if (accountList != null && accountList.size() > 0) {
            pageIndex++;
            refreshMode = 1;
            loadAccounts(pageIndex, 10);
        } else {
            completeRefresh(1);
        }
    }

    /**
     * 加载数据
     *
     * @param pageIndex
     * @param pageSize
     */
    public void loadAccounts(int pageIndex, int pageSize) {
        // The full-screen progress appears only in mode 0. Pull gestures have their own indicator,
        // which completeRefresh closes.
        if (refreshMode == 0) {
            showEmptyProgress(this);
        }
        // A value matching neither account string sends no request.
        if (accountType.equals("预付款账户")) {
            HttpUserHelper.getInstance().loadPrepayAccountDetail(logTag, this, pageIndex, pageSize, listCallback);
        } else if (accountType.equals("返点账户")) {
            HttpUserHelper.getInstance().loadReturnAccountDetail(logTag, this, pageIndex, pageSize, listCallback);
        }
    }

    /**
     * The parameter shadows the field. In mode 0 no pull gesture is in progress, so there is
     * nothing to close.
     */
    private void completeRefresh(int refreshMode) {
        switch (refreshMode) {
            case -1:
                refreshListView.onPullDownRefreshComplete();    // 下啦刷新加载完成
                break;
            case 1:
                refreshListView.onPullUpRefreshComplete();      // 上啦加载更多加载完成
                break;
            default:
                break;

        }

    }


    /**
     * Appends one page after a full reload. For each row it adds a "tab" header for the row's
     * yearMonth only if no header for that month exists anywhere in accountList yet, then tags the
     * row "listItem". Example: rows in months A, A, B give tab A, A1, A2, tab B, B1. Rows A, B, A
     * give tab A, A1, tab B, B1, A2, so a later row from an earlier month sits under the last
     * header.
     */
    private void addAccountItems(List<AccountBean> rows) { // 添加状态栏到数据中

        for (int i = 0; i < rows.size(); i++) {
            AccountBean bean = rows.get(i);
            if (accountList.size() > 0) {        // 添加状态栏
                boolean isAddTab = true;    // 是否需要添加 状态栏
                for (int j = 0; j < accountList.size(); j++) {
                    if (accountList.get(j).getType().equals("tab")
                            && bean.getYearMonth().equals(accountList.get(j).getYearMonth())
                            ) {
                        isAddTab = false;   // 不需要添加
                        break;
                    }
                }
                if (isAddTab) {     // 需要添加 状态栏
                    AccountBean tabBean = new AccountBean();
                    tabBean.setType("tab");
                    tabBean.setYearMonth(bean.getYearMonth());
                    accountList.add(tabBean);
                }

            } else {
                AccountBean tabBean = new AccountBean();     // 第一个 添加 状态栏
                tabBean.setType("tab");
                tabBean.setYearMonth(bean.getYearMonth());
                accountList.add(tabBean);
            }

            bean.setType("listItem");
            accountList.add(bean);
        }
    }

    /**
     * Appends a further page below the existing rows. accountList must be non-empty, which
     * loadMore checks, because each row is compared with its last element. A row in the same month
     * as that element gets no header; otherwise a header is added unless pendingItems already
     * holds one for that month. Example: the list ends in month A and new rows A, B, B give A3,
     * tab B, B1, B2. An empty page leaves accountList unchanged.
     */
    private void addMoreItems(List<AccountBean> rows) {

        pendingItems = new ArrayList<>();

        for (int i = 0; i < rows.size(); i++) {
            AccountBean bean = rows.get(i);
            boolean isAddTab = true;    // 是否需要添加 状态栏

            // 数据大于与分为两种情况 1、上页末尾添加  2、添加过了之类的状态栏
            if (pendingItems.size() > 0) {
                if (!accountList.get((accountList.size() - 1))                  // 判断是否是跟接口上页最后一条数据属于同一个月份
                        .getYearMonth().equals(bean.getYearMonth())) {
                    for (int j = 0; j < pendingItems.size(); j++) {
                        if (pendingItems.get(j).getType().equals("tab") &&
                                bean.getYearMonth().equals(pendingItems.get(j).getYearMonth())) {
                            isAddTab = false;   // 不需要添加
                            break;
                        }
                    }
                } else {
                    isAddTab = false;
                }

            } else {    // 底部第一条数据
                // The last element is always a row, since every loop here and in addAccountItems
                // ends by adding one. The page's first row therefore needs a header exactly when
                // its month differs from the last row shown.
                if (!accountList.get((accountList.size() - 1))
                        .getYearMonth().equals(bean.getYearMonth())) {
                    isAddTab = true;
                } else {
                    isAddTab = false;
                }
            }

            if (isAddTab) {     // 需要添加 状态栏
                AccountBean tabBean = new AccountBean();
                tabBean.setType("tab");
                tabBean.setYearMonth(bean.getYearMonth());
                pendingItems.add(tabBean);
            }
            bean.setType("listItem");
            pendingItems.add(bean);
        }
        accountList.addAll(pendingItems);

    }


    /**
     * Handles every list request according to the refreshMode set before it was sent. success,
     * failure and exception each end in completeRefresh.
     */
    private HttpUICallback listCallback = new HttpUICallback() {

        @Override
        public void success(String response, int statusCode) {

            if (refreshMode == 0) {
                dismissEmptyProgress();
            }
            dismissErrorView();

            try {
                // Parsing errors, and any error thrown while building rows, fall into the catch
                // below, which still closes the pull indicator.
                AccountListBean data = new Gson().fromJson(response, AccountListBean.class);
                if (data != null && data.getRows() != null) {

                    switch (refreshMode) {

                        case -1:                                // 下啦刷新
                            // removeAll with the list itself empties it while keeping the same
                            // list instance.
                            if (accountList != null) {
                                accountList.removeAll(accountList);
                            }
                            addAccountItems(data.getRows());
                            break;
                        case 1:                                 // 上啦分页加载
                            // An empty extra page undoes the increment from loadMore, so the next
                            // pull-up asks for the same page number again.
                            if (data.getRows().isEmpty()) {
                                pageIndex--;
                                Toast.makeText(YHBAccountActivity.this, "没有更多数据", Toast.LENGTH_LONG).show();
                            }
                            addMoreItems(data.getRows());
                            break;
                        default:                               // 刚进入详情页来 才加载得
                            if (accountList != null) {
                                accountList.removeAll(accountList);
                            }
                            addAccountItems(data.getRows());
                            break;


                    }
                    adapter.notifyDataSetChanged();
                    // Receives the row count of this page only, not the size of the whole list.
                    refreshListView.setNeedLoadMore(data.getRows().size());
                }
                completeRefresh(refreshMode);

            } catch (Exception e) {

                completeRefresh(refreshMode);

                e.printStackTrace();

            }


        }

        @Override
        public void failure(int errorCode, String message, String stackTrace) {
            if (!TextUtils.isEmpty(message)) {
                showToast(message);
            }
            // Only a pull-up raised pageIndex, so only mode 1 lowers it back.
            if (refreshMode == 1) {
                pageIndex--;
            }
            // After a failed initial load the error view takes the list's place; a failed pull
            // keeps the rows already shown.
            if (refreshMode == 0) {
                dismissEmptyProgress();
                showErrorView(listView);
            }

            completeRefresh(refreshMode);

        }

        @Override
        public void exception(String exception) {
            if (refreshMode == 1) {
                pageIndex--;
            }
            if (refreshMode == 0) {
                dismissEmptyProgress();
                showErrorView(listView);
            }

            completeRefresh(refreshMode);

        }

        @Override
        public void emergency(String code, String message) {
            // Hides the full-screen progress in every mode and opens EmergencyActivity with the
            // code and the message as extras.
            dismissEmptyProgress();
            Intent intent = new Intent(YHBAccountActivity.this, EmergencyActivity.class);
            intent.putExtra("emergencyCode", code);
            intent.putExtra("emergencyMessage", message);
            startActivity(intent);
        }
    };
    /**
     * Fills the balance text. A failure only shows a toast and an exception is ignored, so the
     * previous amount stays on screen.
     */
    private HttpUICallback balanceCallback = new HttpUICallback() {
        @Override
        public void success(String response, int statusCode) {

            AccountBalanceBean data = new Gson().fromJson(response, AccountBalanceBean.class);
            if (data != null) {
                String priceFormat = YHBAccountActivity.this
                        .getResources()
                        .getString(R.string.price_format_double_without_symbol);
                // data.getData() is the amount, formatted with the
                // price_format_double_without_symbol string resource.
                moneyTextView.setText(String.format(priceFormat, data.getData()));
            }

        }

        @Override
        public void failure(int errorCode, String message, String stackTrace) {
            if (!TextUtils.isEmpty(message)) {
                showToast(message);
            }
        }

        @Override
        public void exception(String exception) {

        }

        @Override
        public void emergency(String code, String message) {
            Intent intent = new Intent(YHBAccountActivity.this, EmergencyActivity.class);
            intent.putExtra("emergencyCode", code);
            intent.putExtra("emergencyMessage", message);
            startActivity(intent);
        }
    };

    @Override
    public void onDestroy() {
        // Cancels every request still pending under logTag before the activity is destroyed.
        OkHttpUtils.getInstance().cancelTag(logTag);
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Skipped on the first resume. On later ones, for example after returning from the
        // recharge screen, the prepaid balance and page 1 are requested again in mode -1, so the
        // list is cleared and rebuilt when the response arrives.
        if (accountType.equals("预付款账户") && hasResumed){
            HttpUserHelper.getInstance().loadPrepayAccountBalance(logTag, YHBAccountActivity.this, balanceCallback);     // 刷新账户金额
            pageIndex = 1;
            refreshMode = -1;
            HttpUserHelper.getInstance().loadPrepayAccountDetail(logTag, YHBAccountActivity.this, pageIndex, 10, listCallback);
        }
        hasResumed = true;
    }
}
