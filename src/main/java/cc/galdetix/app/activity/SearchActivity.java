/*
 * Runs the search screen: it shows hot keywords as tappable tags, lists the member's search
 * history from the server, and opens YHBSearchResultActivity with the chosen word. onCreate binds
 * the views and registers a receiver for the "SEARCH_REFLASH_CASTRECEIVER" action. It then wires
 * the listeners, which also attaches the history adapter, before starting both network loads,
 * because the history callback notifies historyAdapter. historyWords is shared by the adapter, the
 * click listeners and every reload, and reloads refill it in place rather than replacing it. Every
 * request is tagged "SearchActivity" so that onDestroy can cancel them by that tag.
 */
package cc.galdetix.app.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cc.galdetix.app.R;
import cc.galdetix.app.adapters.YHBHistorySearchListAdapter;
import cc.galdetix.app.beans.HotAndHistorySearchBean;
import cc.galdetix.app.common.BaseActivity;
import cc.galdetix.app.http.HttpMallHelper;
import cc.galdetix.app.http.helper.interfaces.HttpUICallback;
import cc.galdetix.app.utils.HistroyInputHelper;
import cc.galdetix.app.utils.UIHelper;
import cc.galdetix.app.utils.UiUtils;
import cc.galdetix.app.widgets.ContainsEmojiEditText;
import cc.galdetix.app.widgets.FlowLayout;
import cc.galdetix.app.widgets.ListViewForScrollView;

import com.google.gson.Gson;
import com.http.okhttp.OkHttpUtils;

import java.util.ArrayList;

/**
 * 搜索页面
 */

public class SearchActivity extends BaseActivity {
    @BindView(R.id.flowLayout)
    FlowLayout flowLayout;
    @BindView(R.id.hot_search_text_view)
    TextView hotSearchTextView;
    @BindView(R.id.left_button)
    ImageView backButton;
    @BindView(R.id.search_label)
    ImageView searchLabel;
    @BindView(R.id.search_edittext)
    ContainsEmojiEditText searchEditText;
    @BindView(R.id.search_button)
    Button searchButton;
    @BindView(R.id.history_input_empty_textview)
    TextView historyInputEmptyTextView;
    @BindView(R.id.history_search_listview)
    ListViewForScrollView historySearchListView;
    @BindView(R.id.clear_history_textview)
    TextView clearHistoryTextView;
    @BindView(R.id.clear_history_input_layout)
    RelativeLayout clearHistoryInputLayout;
    /**
     * Created once in setUpListeners over historyWords; the adapter reads that same list, so
     * refreshes must change it in place.
     */
    private YHBHistorySearchListAdapter historyAdapter = null;
    /**
     * Backing list for the history adapter, emptied and refilled by the history load and the clear
     * action.
     */
    private ArrayList<String> historyWords = new ArrayList<>();
    /**
     * Last word sent to the result screen, set by the search button, the keyboard search key, a
     * hot tag or a history row.
     */
    private String searchWord = "";
    /**
     * Hot keywords from the server; each tag view stores its index into this list as its tag.
     */
    private ArrayList<String> hotWords = new ArrayList<>();
    /**
     * Registered in onCreate and unregistered in onDestroy; each broadcast it receives triggers a
     * history reload.
     */
    private RecentlySearchBroadcastReceiver recentlySearchReceiver;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search);
        ButterKnife.bind(this);
        recentlySearchReceiver = new RecentlySearchBroadcastReceiver();
        // Only intents carrying exactly this action string reach the receiver.
        IntentFilter intentFilter = new IntentFilter("SEARCH_REFLASH_CASTRECEIVER");
        registerReceiver(recentlySearchReceiver,intentFilter);
        // Listeners and the history adapter are set before the loads start, so the load callbacks
        // find historyAdapter assigned.
        setUpListeners();
        loadHotWords();
        loadHistoryWords();
    }

    private void setUpListeners() {
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        searchButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                doSearch();
            }
        });
        clearHistoryInputLayout.setOnClickListener(clearHistoryClickListener);
        historySearchListView.setOnItemClickListener(historyItemClickListener);
        // Returning true for IME_ACTION_SEARCH consumes the keyboard's search key; any other
        // action returns false, so default handling still runs.
        searchEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                boolean ret = false;
                switch (actionId) {
                    case EditorInfo.IME_ACTION_SEARCH:
                        doSearch();
                        ret = true;
                        break;
                }
                return ret;
            }
        });
        if (historyWords != null) {
            historyAdapter = new YHBHistorySearchListAdapter(this, historyWords);
            historySearchListView.setAdapter(historyAdapter);
        }
    }

    /**
     * 更新搜索历史的可见性
     */
    private void updateHistoryVisibility() {
        // Example: three saved words hide the empty message and show both the list and the clear
        // control; an empty list does the reverse.
        if (historyWords != null && historyWords.size() > 0) {
            historyInputEmptyTextView.setVisibility(View.GONE);
            clearHistoryInputLayout.setVisibility(View.VISIBLE);
            historySearchListView.setVisibility(View.VISIBLE);
        } else {
            historyInputEmptyTextView.setVisibility(View.VISIBLE);
            clearHistoryInputLayout.setVisibility(View.GONE);
            historySearchListView.setVisibility(View.GONE);
        }
    }

    /**
     * 搜索
     */
    private void doSearch() {
        // An empty field (length 0) only shows a toast asking for a product name; any other text,
        // even spaces only, is saved and searched.
        searchWord = searchEditText.getText().toString();
        if (!TextUtils.isEmpty(searchWord)) {
            UIHelper.hideKeyboard(searchEditText);
            // The word is passed to saveHistoryInput before the result screen opens, and
            // loadHistoryWords afterwards refreshes the visible list from the server.
            HistroyInputHelper.getInstance().saveHistoryInput(SearchActivity.this, searchWord);
            Intent intent = new Intent(SearchActivity.this, YHBSearchResultActivity.class);
            intent.putExtra("searchWord", searchWord);
            startActivity(intent);
            hideKeyboard();
            loadHistoryWords();
        } else {
            showToast("请输入商品名称");
        }
    }

    /**
     * 加载搜索历史
     */
    public void loadHistoryWords() {
        // On success replaces historyWords with the server's rows; the emergency, exception and
        // failure callbacks are empty, so the previous list stays on screen.
        HttpMallHelper.getInstance().getMemberSearchHistory("SearchActivity", this, new HttpUICallback() {
            @Override
            public void emergency(String emergencyCode, String emergencyMessage) {

            }

            @Override
            public void exception(String e) {

            }

            @Override
            public void failure(int statusCode, String message, String data) {

            }

            @Override
            public void success(String response, int statusCode) {
                if (response != null) {
                    // History and hot words parse into the same bean type, and getRows supplies
                    // the list of words.
                    HotAndHistorySearchBean searchBean = new Gson().fromJson(response, HotAndHistorySearchBean.class);
                    // Removing the list from itself empties it while keeping the instance the
                    // adapter holds.
                    historyWords.removeAll(historyWords);
                    historyWords.addAll(searchBean.getRows());
                    // Visibility is set from the already refilled list before the adapter redraws.
                    updateHistoryVisibility();
                    historyAdapter.notifyDataSetChanged();
                }
            }
        });
    }

    /**
     * 加载热门搜索词
     */
    public void loadHotWords() {
        // On success builds one TextView per hot word and adds it to flowLayout; if there are no
        // words, the hot-search heading is hidden.
        HttpMallHelper.getInstance().getHotSearchKeywords("SearchActivity", this, new HttpUICallback() {
            @Override
            public void emergency(String emergencyCode, String emergencyMessage) {

            }

            @Override
            public void exception(String e) {

            }

            @Override
            public void failure(int statusCode, String message, String data) {

            }

            @Override
            public void success(String response, int statusCode) {
                if (response != null) {
                    HotAndHistorySearchBean searchBean = new Gson().fromJson(response, HotAndHistorySearchBean.class);
                    hotWords.removeAll(hotWords);
                    hotWords.addAll(searchBean.getRows());
                    if (hotWords.size() > 0) {
                        hotSearchTextView.setVisibility(View.VISIBLE);
                        // One MarginLayoutParams instance is shared by all tags; its 10dp right
                        // and bottom margins space the tags apart in the flow.
                        ViewGroup.MarginLayoutParams layoutParams = new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                        layoutParams.setMargins(0, 0, UiUtils.dip2px(SearchActivity.this, 10), UiUtils.dip2px(SearchActivity.this, 10));
                        for (int i = 0; i < hotWords.size(); i++) {
                            final TextView textView = new TextView(SearchActivity.this);
                            // The index stored as the tag lets the click handler find the word in
                            // hotWords; for example, the third tag carries 2.
                            textView.setTag(i);
                            textView.setTextSize(16);
                            textView.setText(hotWords.get(i));
                            textView.setPadding(UiUtils.dip2px(SearchActivity.this, 10), UiUtils.dip2px(SearchActivity.this, 5), UiUtils.dip2px(SearchActivity.this, 10), UiUtils.dip2px(SearchActivity.this, 5));
                            textView.setTextColor(getResources().getColor(R.color.black333333));
                            textView.setBackgroundResource(R.drawable.white_radius_background);
                            flowLayout.addView(textView, layoutParams);
                            textView.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    searchWord = hotWords.get((Integer) textView.getTag());
                                    // Same save, navigate and reload sequence as doSearch, but
                                    // without its empty check and keyboard hiding.
                                    HistroyInputHelper.getInstance().saveHistoryInput(SearchActivity.this, searchWord);
                                    Intent intent = new Intent(SearchActivity.this, YHBSearchResultActivity.class);
                                    intent.putExtra("searchWord", searchWord);
                                    startActivity(intent);
                                    loadHistoryWords();
                                }
                            });
                        }
                    } else {
                        hotSearchTextView.setVisibility(View.GONE);
                    }
                }
            }
        });
    }

    /**
     * 搜索历史点击事件
     */
    private AdapterView.OnItemClickListener historyItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // A history row opens results for its word directly; unlike the other paths, it
            // neither calls saveHistoryInput nor reloads history.
            searchWord = historyWords.get(position);
            Intent intent = new Intent(SearchActivity.this, YHBSearchResultActivity.class);
            intent.putExtra("searchWord", searchWord);
            startActivity(intent);
        }
    };

    /**
     * 隐藏键盘
     */
    public void hideKeyboard() {
        ((InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE))
                .hideSoftInputFromWindow(searchEditText.getWindowToken(), 0);
    }

    /**
     * 搜索历史清除点击事件
     */
    private View.OnClickListener clearHistoryClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // The local list is emptied only after the server reports success; on the other
            // callbacks the history stays as shown.
            HttpMallHelper.getInstance().clearMemberSearchHistory("SearchActivity", SearchActivity.this, new HttpUICallback() {
                @Override
                public void emergency(String emergencyCode, String emergencyMessage) {

                }

                @Override
                public void exception(String e) {

                }

                @Override
                public void failure(int statusCode, String message, String data) {

                }

                @Override
                public void success(String response, int statusCode) {
                    historyWords.removeAll(historyWords);
                    historyAdapter.notifyDataSetChanged();
                    updateHistoryVisibility();
                }
            });
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels any pending request made under this screen's tag rather than letting it deliver
        // to a destroyed screen.
        OkHttpUtils.getInstance().cancelTag("SearchActivity");
        // Pairs with registerReceiver in onCreate so the receiver does not outlive the activity.
        unregisterReceiver(recentlySearchReceiver);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Inner class, so it can call loadHistoryWords on the activity that registered it.
     */
    class RecentlySearchBroadcastReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            loadHistoryWords();
        }
    }
}
