/*
 * Shows a paged, pull-to-refresh list of system messages and lets the user mark them read and open
 * their details. onCreate binds views, builds the title bar and list, then calls loadMessages for
 * page 1. Pull-down, later resumes and pull-up all go back through loadMessages. There, the
 * refresh type decides whether the shared messages list is replaced or appended to, and which
 * refresh animation finishRefresh ends. Each change to messages is followed by
 * notifyDataSetChanged on the adapter built over it. pageIndex holds the last requested page and
 * is rolled back when a pull-up request fails.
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
import cc.galdetix.app.adapters.YHBMessageCenterSystemAdapter;
import cc.galdetix.app.beans.SystemMessageBean;
import cc.galdetix.app.common.BaseActivity;
import cc.galdetix.app.http.HttpMallHelper;
import cc.galdetix.app.http.helper.interfaces.HttpUICallback;
import cc.galdetix.app.utils.UIHelper;
import cc.galdetix.app.widgets.datetimepicker.utils.TextUtil;
import cc.galdetix.app.widgets.refreshview.PullToRefreshBase;
import cc.galdetix.app.widgets.refreshview.PullToRefreshListView;

import com.google.gson.Gson;
import com.http.okhttp.OkHttpUtils;

import java.util.ArrayList;

/**
 * 系统消息
 */

public class YHBMessageCenterSystemActivity extends BaseActivity {

    /**
     * Request tag passed to every HttpMallHelper call here; onDestroy cancels pending requests by
     * the same string.
     */
    private final String tag = "YHBMessageCenterSystemActivity";
    private PullToRefreshListView refreshListView;
    private ListView listView;
    /**
     * False until the first onResume, which comes after onCreate's own initial load, so only later
     * resumes trigger a reload.
     */
    private boolean hasResumed = false;
    /**
     * Handed to the adapter in initListView and afterwards only mutated in place, never
     * reassigned.
     */
    private ArrayList<SystemMessageBean.RowsBean> messages = new ArrayList<>();
    private YHBMessageCenterSystemAdapter adapter = null;
    /**
     * 1-based page number of the most recent request; pull-down and resume reset it to 1, and
     * pull-up increments it before requesting.
     */
    private int pageIndex = 1;
    /**
     * The "mark all read" title button: hidden at setup, shown by updateReadAllVisibility when any
     * message is unread, and hidden again after a successful mark-all.
     */
    private TextView rightTextView;

    @BindView(R.id.ceter_message_empty_layout)
    LinearLayout ceterMessageEmptyLayout;


    // refreashType: 0 首次加载，-1 下拉刷新，1 上拉加载
    private void loadMessages(int pageindex, int pagesize,final int refreashType) {
        // Only the first load covers the screen with a progress view; refreshes rely on the
        // pull-to-refresh animation instead.
        if (refreashType==0){
            showEmptyProgress(this);
        }
        // emergency opens EmergencyActivity with the code and message; the other three callbacks
        // end the pull animation through finishRefresh.
        HttpMallHelper.getInstance().getMemberMessages(tag, this, "1", pageindex, pagesize, new HttpUICallback() {
            @Override
            public void emergency(String code, String msg) {
                dismissEmptyProgress();
                Intent intent = new Intent(YHBMessageCenterSystemActivity.this, EmergencyActivity.class);
                intent.putExtra("emergencyCode", code);
                intent.putExtra("emergencyMessage", msg);
                startActivity(intent);
            }

            @Override
            public void exception(String msg) {
                // On a failed first load the list area is replaced by the error view; failed
                // refreshes leave the current list on screen.
                if (refreashType==0){
                    dismissEmptyProgress();
                    showErrorView(listView);
                }
                // Undoes the increment made in loadNextPage so the next pull-up asks for the same
                // page again. For example, pageIndex goes from 2 to 3, the request fails, it
                // returns to 2, and the next pull-up requests 3 again.
                if (refreashType==1){
                    pageIndex--;
                }
                finishRefresh(refreashType);
            }

            @Override
            public void failure(int status, String msg, String code) {
                if (!TextUtils.isEmpty(msg)) {
                    showToast(msg);
                }
                if (refreashType==0){
                    dismissEmptyProgress();
                    showErrorView(listView);
                }
                if (refreashType==1){
                    pageIndex--;
                }
                finishRefresh(refreashType);
            }

            @Override
            public void success(String response, int which) {
                if (refreashType==0){
                    dismissEmptyProgress();
                }
                try {
                    // A null bean or null rows skips the list update, but the refresh animation
                    // still ends and the mark-all check still runs.
                    SystemMessageBean bean = new Gson().fromJson(response, SystemMessageBean.class);
                    if (bean != null && bean.getRows() != null) {
                        switch (refreashType) {
                            // pulldown 重新加载， pageindex 提前置为1
                            case -1:
                                // removeAll with the list itself empties it, so the fresh page 1
                                // replaces everything instead of being appended to old rows.
                                if (messages != null) {
                                    messages.removeAll(messages);
                                }
                                messages.addAll(bean.getRows());
                                break;
                            case 1://上拉加载，pageindex 自动 ++
                                // An empty page only shows a toast. pageIndex keeps that empty
                                // page's number, so the next pull-up asks for the page after it.
                                if (bean.getRows().isEmpty()) {
                                    showToast("没有更多消息");
                                }
                                messages.addAll(bean.getRows());
                                break;
                            default:
                                messages.addAll(bean.getRows());
                                break;
                        }
                        // The placeholder reflects the whole accumulated list, not just this page,
                        // so an empty later page keeps earlier rows visible.
                        if (messages.isEmpty()){
                            ceterMessageEmptyLayout.setVisibility(View.VISIBLE);
                        }else {
                            ceterMessageEmptyLayout.setVisibility(View.GONE);
                        }
                        adapter.notifyDataSetChanged();
                        // 传入本次条数,决定是否需要显示"加载更多"按钮
                        refreshListView.setNeedLoadMore(bean.getRows().size());
                    }
                    // 取消进度条显示
                    finishRefresh(refreashType);
                    // Runs after every parsed response, even when rows were null; it can only
                    // reveal the mark-all button, never hide it.
                    updateReadAllVisibility();
                } catch (Exception e) {
                    // Parsing or UI errors still end the refresh animation so the list does not
                    // stay in a loading state.
                    finishRefresh(refreashType);
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Wires the back button to finish and sets the title. It also sets up the mark-all button,
     * which starts hidden until a load finds an unread message.
     */
    private void initTitleBar() {
        RelativeLayout layout = (RelativeLayout) findViewById(R.id.title_layout);
        ImageView backbtn = (ImageView) layout.findViewById(R.id.left_button);
        backbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        TextView textView = (TextView) layout.findViewById(R.id.title_name);
        textView.setText(R.string.message_system);
        rightTextView = (TextView) layout.findViewById(R.id.right_textview);
        rightTextView.setText("全部已读");
        rightTextView.setVisibility(View.GONE);
        rightTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each of exception, failure, success and emergency dismisses this progress.
                showNormalProgress(YHBMessageCenterSystemActivity.this);
                // Sends the same "1" argument that loadMessages uses; on success the local rows
                // are updated without reloading.
                HttpMallHelper.getInstance().setAllMemberMessageAlreadyRead(tag, YHBMessageCenterSystemActivity.this, "1", new HttpUICallback() {
                    @Override
                    public void emergency(String code, String msg) {
                        dismissNormalProgress();
                        Intent intent = new Intent(YHBMessageCenterSystemActivity.this, EmergencyActivity.class);
                        intent.putExtra("emergencyCode", code);
                        intent.putExtra("emergencyMessage", msg);
                        startActivity(intent);
                    }

                    @Override
                    public void exception(String msg) {
                        dismissNormalProgress();
                        showToast(msg);
                    }

                    @Override
                    public void failure(int status, String msg, String code) {
                        dismissNormalProgress();
                        if (!TextUtils.isEmpty(msg)) {
                            showToast(msg);
                        }
                    }

                    @Override
                    public void success(String response, int which) {
                        dismissNormalProgress();
                        // Marks every loaded row read locally so the adapter redraws without a new
                        // request.
                        if (messages!=null && messages.size()>0){
                            for (int i=0;i<messages.size();i++){
                                messages.get(i).setMessageReadStatus("1");
                            }
                            if (adapter!=null){
                                adapter.notifyDataSetChanged();
                            }
                        }
                        rightTextView.setVisibility(View.GONE);
                    }
                });
            }
        });
    }

    /**
     * Builds the pull-to-refresh list with an adapter over messages. Pull-up loading is switched
     * off here, while pull-down resets to page 1 and reloads.
     */
    private void initListView() {
        refreshListView = (PullToRefreshListView) findViewById(R.id.pulltorefreshlistview);
        refreshListView.setPullLoadEnabled(false);
        listView = refreshListView.getRefreshableView();
        UIHelper.setupListView(this, listView, 1);
        adapter = new YHBMessageCenterSystemAdapter(this, messages);
        listView.setAdapter(adapter);
        refreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> listViewPullToRefreshBase) {
                pageIndex = 1;
                loadMessages(pageIndex, 10,-1);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> listViewPullToRefreshBase) {
                loadNextPage();
            }
        });
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
                // An unread message ("0") is marked read on the server by its id. The row turns
                // read locally only after success, and a failure shows the server message if one
                // is given.
                if (messages.get(position).getMessageReadStatus().equals("0")){
                    //未读
                    HttpMallHelper.getInstance().setMemberMessageAlreadyRead(tag, YHBMessageCenterSystemActivity.this, messages.get(position).getMessageId(), new HttpUICallback() {
                        @Override
                        public void emergency(String code, String msg) {
                            Intent intent = new Intent(YHBMessageCenterSystemActivity.this, EmergencyActivity.class);
                            intent.putExtra("emergencyCode", code);
                            intent.putExtra("emergencyMessage", msg);
                            startActivity(intent);
                        }

                        @Override
                        public void exception(String msg) {

                        }

                        @Override
                        public void failure(int status, String msg, String code) {
                            if (!TextUtils.isEmpty(msg)){
                                showToast(msg);
                            }
                        }

                        @Override
                        public void success(String response, int which) {
                            // position is captured as final, so this late callback updates the row
                            // that was clicked.
                            messages.get(position).setMessageReadStatus("1");
                            adapter.notifyDataSetChanged();
                        }
                    });
                }
                // Navigation runs right after sending the mark-read request, without waiting for
                // its response. detailOpenType "1" opens detailOpenId as a URL in WebViewActivity,
                // "2" opens CommodityActivity with it as productid, and any other value does
                // nothing.
                if (messages.get(position).getHasDetail().equals("1")){
                    //有细节
                    if (messages.get(position).getDetailOpenType().equals("1")){
                        /**1、打开网页,跳转处理打开网页及参数	*/
                        Intent intent = new Intent(YHBMessageCenterSystemActivity.this,WebViewActivity.class);
                        intent.putExtra("type",1008);
                        intent.putExtra("url",messages.get(position).getDetailOpenId());
                        startActivity(intent);
                    }else if (messages.get(position).getDetailOpenType().equals("2")){
                        /**2、打开商品详情,跳转处理商品某一id	*/
                        Intent intent= new Intent(YHBMessageCenterSystemActivity.this,CommodityActivity.class);
                        // Without an id the commodity page still opens, just with no productid
                        // extra.
                        if(!TextUtil.isEmpty(messages.get(position).getDetailOpenId())){
                            intent.putExtra("productid", messages.get(position).getDetailOpenId());
                        }
                        startActivity(intent);
                    }
                }
            }
        });
    }

    /**
     * 结束刷新动画
     *
     * @param refreshType 用于区分 上拉、下拉
     */
    private void finishRefresh(int refreshType) {
        // Type 0 (first load) has no pull animation to stop; its progress view is dismissed in the
        // callbacks instead.
        switch (refreshType) {
            case -1:
                refreshListView.onPullDownRefreshComplete();
                break;
            case 1:
                refreshListView.onPullUpRefreshComplete();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.yhb_activity_message_center);
        ButterKnife.bind(this);
        initTitleBar();
        initListView();
        // The initial load uses refresh type 0, so its rows are appended to the still-empty list
        // under the full-screen progress.
        loadMessages(pageIndex, 10,0);
    }

    @Override
    protected void onDestroy() {
        // Cancels requests filed under the tag used for every call in this activity before the
        // activity is torn down.
        OkHttpUtils.getInstance().cancelTag(tag);
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The first resume comes right after onCreate's load and is skipped. Later resumes, such
        // as returning from a detail page, reload page 1 as a pull-down so read states are
        // refreshed.
        if (hasResumed) {
            pageIndex = 1;
            loadMessages(pageIndex, 10,-1);
        }
        hasResumed = true;
    }

    /**
     * Stops at the first unread row. If none are unread, the button is left as it was, so hiding
     * is handled by setup and the mark-all success path.
     */
    private void updateReadAllVisibility() {
        if (messages!=null && messages.size()>0){
            for (int i=0;i<messages.size();i++){
                if (messages.get(i).getMessageReadStatus().equals("0")){
                    rightTextView.setVisibility(View.VISIBLE);
                    return;
                }
            }
        }
    }

    // 加载下一页
    public void loadNextPage() {
        // With nothing loaded there is no next page to ask for, so only the pull-up animation is
        // ended.
        if (messages != null && messages.size() > 0) {
            // Incremented before the request; the failure and exception paths decrement it back.
            pageIndex++;
            loadMessages(pageIndex, 10,1);
        } else {
            finishRefresh(1);
        }
    }
}
