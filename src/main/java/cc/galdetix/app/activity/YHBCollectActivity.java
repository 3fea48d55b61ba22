/*
 * Shows the user's favorites in a pull-to-refresh list with paging, a multi-select edit mode and
 * animated removal. loadFavorites takes a mode: 0 for the first load with a full-screen progress,
 * -1 to reload and replace the list, and 1 to append the next page. pageIndex, favorites and the
 * adapter's selected positions are shared by all of these paths. The edit button's text, "编辑" or
 * "取消", doubles as the edit-mode state that item taps and the button itself read. deleteSelected
 * starts removal through dismissItems, which retries via retryDeleteHandler until every selected
 * row is on screen; FlingDismissListener then animates those rows, and onDismiss removes them and
 * reloads when needed.
 */
package cc.galdetix.app.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cc.galdetix.app.R;
import cc.galdetix.app.adapters.YHBCollectAdapter;
import cc.galdetix.app.beans.FavoriteInfoBean;
import cc.galdetix.app.common.BaseActivity;
import cc.galdetix.app.http.HttpCommodityHelper;
import cc.galdetix.app.http.helper.interfaces.HttpUICallback;
import cc.galdetix.app.utils.UIHelper;
import cc.galdetix.app.widgets.TextDialog;
import cc.galdetix.app.widgets.listviewitemdeleteanimationlib.FlingDismissListener;
import cc.galdetix.app.widgets.listviewitemdeleteanimationlib.FlingDismissListener.DeleteItemWrapper;
import cc.galdetix.app.widgets.listviewitemdeleteanimationlib.MyListViewWrapper;
import cc.galdetix.app.widgets.listviewitemdeleteanimationlib.OnDismissCallback;
import cc.galdetix.app.widgets.refreshview.PullToRefreshBase;
import cc.galdetix.app.widgets.refreshview.PullToRefreshListView;

import com.google.gson.Gson;
import com.http.okhttp.OkHttpUtils;

import java.util.ArrayList;

/**
 * 收藏夹页面
 */
public class YHBCollectActivity extends BaseActivity implements OnDismissCallback {

    private Button removeButton;
    private PullToRefreshListView refreshListView;
    private RelativeLayout bottomLayout;
    private YHBCollectAdapter adapter;
    private ListView listView;

    private LinearLayout selectAllLayout;
    private TextView editButton;
    private LinearLayout emptyLayout;
    private ImageView selectAllIcon;

    private ArrayList<String> itemIds = new ArrayList<>();

    /**
     * The 1-based page number sent with a page size of 10. It is reset to 1 for reloads,
     * incremented before a next-page request, and decremented again if that request fails.
     */
    private int pageIndex = 1;
    /**
     * Handed to the adapter through setup as the same object, so it is always modified in place.
     */
    private ArrayList<FavoriteInfoBean.RowsBean> favorites = new ArrayList<>();

    /**
     * Toggled by the select-all layout, through enterEditMode and exitEditMode.
     */
    private boolean allSelected = false;

    private TextDialog dialog;
    /**
     * Set to true by select-all; after a removal it forces a reload of page 1.
     */
    public boolean editing = false;
    /**
     * Skips the reload on the first onResume, since onCreate already loads with mode 0.
     */
    private boolean hasResumed = false;

    /**
     * Passed into adapter.setup. A mode -1 reload and entering edit mode set it to true;
     * cancelling edit sets it to false.
     */
    private Boolean editable = true;

    private FlingDismissListener dismissListener;

    /**
     * Message 1 reruns dismissItems, after the list has been redrawn, with a fresh copy of the
     * adapter's selected positions and the current visible range.
     */
    private Handler retryDeleteHandler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 1) {

                ArrayList<Integer> positions = new ArrayList<Integer>();
                // Copied because dismissItems shrinks the adapter's list and compares its size
                // against this copy's original count.
                positions.addAll(adapter.getSelectedPositions());

                dismissItems(positions, listView.getFirstVisiblePosition(), listView.getLastVisiblePosition());
            }
        }
    };

    /**
     * Mode 0 shows the empty-state progress and, on failure, the error view. Mode 1 rolls
     * pageIndex back on failure. finishRefreshing ends only the pull gesture that matches the
     * mode.
     */
    private void loadFavorites(final int mode) {

        if (mode == 0) {
            showEmptyProgress(this);
        }
        HttpCommodityHelper.getInstance().loadFavorites("YHBCollectActivity", this, pageIndex, 10, new HttpUICallback() {
            @Override
            public void success(String returnJson, int flag) {
                if (mode == 0) {
                    dismissEmptyProgress();
                }
                dismissErrorView();

                try {
                    // A parse error or a null field access lands in the catch below, which still
                    // ends the refresh gesture.
                    FavoriteInfoBean favoriteInfo = new Gson().fromJson(returnJson, FavoriteInfoBean.class);
                    if (favoriteInfo != null && favoriteInfo.getRows() != null) {
                        switch (mode) {
                            case -1:
                                // A reload clears both the list and the selection, leaves edit
                                // mode, and resets the adapter to mode 0 with editable true, the
                                // bottom bar hidden and the button set to "编辑".
                                favorites.removeAll(favorites);
                                adapter.clearSelection();
                                exitEditMode();
                                favorites.addAll(favoriteInfo.getRows());
                                editable = true;
                                adapter.setup(YHBCollectActivity.this, favorites, 0, "YHBCollectActivity", editable);
                                bottomLayout.setVisibility(View.GONE);
                                editButton.setText("编辑");
                                break;
                            case 1:
                                // An empty next page only shows a toast; a non-empty one also
                                // clears the select-all state.
                                if (favoriteInfo.getRows().isEmpty()) {
                                    Toast.makeText(YHBCollectActivity.this, "没有更多商品", Toast.LENGTH_LONG).show();
                                } else {
                                    exitEditMode();
                                }
                                favorites.addAll(favoriteInfo.getRows());
                                break;
                            default:
                                favorites.addAll(favoriteInfo.getRows());
                                break;
                        }
                        adapter.notifyDataSetChanged();
                        // Given the number of rows in this response, not the total held in
                        // favorites.
                        refreshListView.setNeedLoadMore(favoriteInfo.getRows().size());
                        // The empty layout and the edit button both follow whether the whole list
                        // is empty, so a reload that returns no rows hides the edit button.
                        if (favorites.isEmpty()) {
                            emptyLayout.setVisibility(View.VISIBLE);
                        } else {
                            emptyLayout.setVisibility(View.GONE);
                        }

                        if (favorites.size() == 0) {
                            editButton.setVisibility(View.GONE);
                        } else {
                            editButton.setVisibility(View.VISIBLE);
                        }

                    }

                    finishRefreshing(mode);
                } catch (Exception e) {
                    finishRefreshing(mode);
                    e.printStackTrace();
                }
            }

            @Override
            public void failure(int serialNumber, String errorStr, String returnJson) {
                if (!TextUtils.isEmpty(errorStr)) {
                    showToast(errorStr);
                }

                if (mode == 0) {
                    dismissEmptyProgress();
                    showErrorView(listView);
                }
                if (mode == 1) {
                    // Undoes the increment made in loadNextPage, so the next pull-up asks for the
                    // same page again.
                    pageIndex--;
                }

                finishRefreshing(mode);
            }

            @Override
            public void emergency(String emergencyCode, String emergencyMessage) {
                // Dismisses the progress in every mode, then opens EmergencyActivity with the code
                // and message.
                dismissEmptyProgress();
                Intent intent = new Intent(YHBCollectActivity.this,
                        EmergencyActivity.class);
                intent.putExtra("emergencyCode", emergencyCode);
                intent.putExtra("emergencyMessage", emergencyMessage);
                startActivity(intent);
            }

            @Override
            public void exception(String e) {
                if (mode == 0) {
                    dismissEmptyProgress();
                    showErrorView(listView);
                }
                if (mode == 1) {
                    pageIndex--;
                }

                finishRefreshing(mode);
            }
        });
    }

    /**
     * Removes the favorite at pos[i], drops entry i, and shifts every later position above that
     * index down by one so it still names the same row. Example: with pos = [2, 5, 7] and i = 0,
     * favorite 2 is removed and pos becomes [4, 6].
     */
    private void removeItemAt(int i, ArrayList<FavoriteInfoBean.RowsBean> items,
                              ArrayList<Integer> pos) {
        int index = pos.get(i);
        items.remove(items.get(index));
        pos.remove(i);
        for (int j = 0; j < pos.size(); j++) {
            if (pos.get(j) > index) {
                pos.set(j, pos.get(j) - 1);
            }
        }
    }

    /**
     * Rows outside the visible range are removed at once without animation. The list is then
     * redrawn and the call repeats after 200 ms through retryDeleteHandler. Once every selected row is on
     * screen, they are handed to dismissListener to animate.
     */
    private void dismissItems(ArrayList<Integer> positions, int visibleFirst, int visibleLast) {
        // Walks backward, so dropping entry i from the adapter's list leaves the lower indices
        // still to be visited in place. Example: with the visible range 3..8 and positions [1, 4,
        // 10], position 10 is removed and then 1, leaving the adapter with [3]. Because 3 differs
        // from 1 in count, the method retries.
        for (int i = positions.size() - 1; i >= 0; i--) {
            if (positions.get(i) < visibleFirst) {
                removeItemAt(i, favorites, adapter.getSelectedPositions());
            } else if (positions.get(i) > visibleLast) {
                removeItemAt(i, favorites, adapter.getSelectedPositions());
            }
        }

        // Any removal above makes the two sizes differ; the list is then redrawn and the method
        // runs again 200 ms later with the updated visible range.
        if (positions.size() != adapter.getSelectedPositions().size()) {
            adapter.notifyDataSetChanged();
            retryDeleteHandler.sendEmptyMessageDelayed(1, 200);

        } else {
            // Each wrapper pairs a position with its favorite object, and onDismiss later removes
            // those objects from favorites.
            ArrayList<DeleteItemWrapper> wrappers = new ArrayList<DeleteItemWrapper>();
            for (int i = 0; i < adapter.getSelectedPositions().size(); i++) {
                wrappers.add(new DeleteItemWrapper(adapter.getSelectedPositions().get(i), favorites.get(adapter.getSelectedPositions()
                        .get(i))));
            }
            // An empty selection leaves nothing to animate, so edit mode is exited directly here.
            if (adapter.getSelectedPositions().size() > 0) {
                dismissListener.dismiss(wrappers);
            } else {
                selectAllIcon.setSelected(false);
                bottomLayout.setVisibility(View.GONE);
                editButton.setText("编辑");

                //收藏夹全部删除后隐藏
                if (favorites.size() == 0) {
                    editButton.setVisibility(View.GONE);
                } else {
                    editButton.setVisibility(View.VISIBLE);
                }

                //退出编辑模式，并恢复点击事件
                adapter.setMode(0);
                adapter.notifyDataSetChanged();
                // Reloads page 1 when select-all was used or fewer than one page (10 rows)
                // remains, so the list is filled again.
                if (editing || favorites.size() < 10) {
                    pageIndex = 1;
                    loadFavorites(-1);
                }
            }
        }
    }

    /**
     * Mode -1 ends a pull-down, mode 1 ends a pull-up, and mode 0 has no gesture to end.
     */
    private void finishRefreshing(int mode) {
        switch (mode) {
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

    private void initViews() {
        selectAllLayout = (LinearLayout) findViewById(R.id.all_selcet_layout);
        emptyLayout = (LinearLayout) findViewById(R.id.hb_collect_empty_layout);
        selectAllIcon = (ImageView) findViewById(R.id.collect__select_all_imageview);
        removeButton = (Button) findViewById(R.id.collect_remove_button);
        refreshListView = (PullToRefreshListView) findViewById(R.id.yhb_collect_listview);
        bottomLayout = (RelativeLayout) findViewById(R.id.collect_bottom_layout);

        listView = refreshListView.getRefreshableView();

        UIHelper.setupListView(this, listView, 0);
        adapter = new YHBCollectAdapter();

        refreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                pageIndex = 1;
                loadFavorites(-1);
            }

            @Override
            public void onPullUpToRefresh(
                    PullToRefreshBase<ListView> refreshView) {
                loadNextPage();
            }
        });

        adapter.setup(this, favorites, 0, "YHBCollectActivity", editable);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The text "取消" means edit mode is on, so a tap toggles the row's selection
                // instead of opening the product page.
                if (editButton.getText().toString().equals("取消")) {
                    adapter.toggleSelection(position);
                } else {
                    Intent intent = new Intent(YHBCollectActivity.this, CommodityActivity.class);
                    intent.putExtra("productid", favorites.get(position).getProductId());
                    startActivity(intent);
                }
            }
        });

        // The activity is passed in as the OnDismissCallback that receives the dismissed wrappers
        // in onDismiss.
        dismissListener = new FlingDismissListener(new MyListViewWrapper(listView), this);

        //全选按钮
        selectAllLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (allSelected) {
                    adapter.deselectAll();
                    exitEditMode();
                    editing = false;
                } else {
                    enterEditMode();
                    adapter.selectAll();
                    editing = true;
                }
            }
        });

        //删除收藏夹按钮
        removeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog = new TextDialog(YHBCollectActivity.this, R.style.CustomDialog, "移除收藏夹", "确定要移除收藏夹？", getResources()
                        .getString(R.string.confirm), getResources().getString(R.string.cancel_button_text), new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // Confirming hands the removal to the adapter; the cancel button gets a
                        // null listener.
                        adapter.deleteSelected();
                        dialog.dismiss();
                    }
                }, null);
                dialog.show();
            }
        });
    }

    private void initTitleBar() {
        RelativeLayout compatTitleBar = (RelativeLayout) findViewById(R.id.hb_collect_title_layout);

        ImageView backButton = (ImageView) compatTitleBar.findViewById(R.id.left_button);
        backButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });

        TextView title = (TextView) compatTitleBar.findViewById(R.id.title_name);
        title.setText("收藏夹");
        editButton = (TextView) compatTitleBar.findViewById(R.id.right_textview);
        editButton.setText("编辑");

        editButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Stops any pull gesture still running before the adapter is reset.
                refreshListView.onPullUpRefreshComplete();
                refreshListView.onPullDownRefreshComplete();
                if (editButton.getText().toString().equals("取消")) {
                    // Saves the first visible row and its pixel offset, which are restored 100 ms
                    // after setup has redrawn the list so it does not jump. getChildAt(0) needs a
                    // visible row; the button is made visible only when favorites is non-empty.
                    final int firstPosition = listView.getFirstVisiblePosition();
                    final int top = listView.getChildAt(0).getTop();

                    for (int i = 0; i < favorites.size(); i++) {
                        // Clears the selection mark on every row.
                        favorites.get(i).setCricleSelectType(0);
                    }

                    editable = false;
                    adapter.setup(YHBCollectActivity.this, favorites, 0, "YHBCollectActivity", editable);
                    bottomLayout.setVisibility(View.GONE);
                    editButton.setText("编辑");

                    listView.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            listView.setSelectionFromTop(firstPosition, top);
                        }
                    }, 100);

                } else if (editButton.getText().toString().equals("编辑")) {
                    final int firstPosition = listView.getFirstVisiblePosition();
                    final int top = listView.getChildAt(0).getTop();
                    exitEditMode();
                    // Edit mode starts with an empty selection: both the positions and the product
                    // ids are cleared.
                    adapter.getSelectedPositions().clear();
                    adapter.getSelectedProductIds().clear();
                    for (int i = 0; i < favorites.size(); i++) {
                        favorites.get(i).setCricleSelectType(0);
                    }

                    editable = true;
                    // Mode 1 here, where every other setup call uses mode 0.
                    adapter.setup(YHBCollectActivity.this, favorites, 1, "YHBCollectActivity", editable);
                    bottomLayout.setVisibility(View.VISIBLE);
                    editButton.setText("取消");

                    listView.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            listView.setSelectionFromTop(firstPosition, top);
                        }
                    }, 100);

                }
            }
        });

        // Hidden until a load returns at least one favorite.
        editButton.setVisibility(View.GONE);
    }

    public YHBCollectActivity() {
        super();
    }

    /**
     * Snapshots the selection before dismissItems starts shrinking the adapter's list, and sets
     * the adapter to mode 1 for the duration of the removal.
     */
    public void deleteSelected() {
        ArrayList<Integer> positions = new ArrayList<Integer>();
        positions.addAll(adapter.getSelectedPositions());
        adapter.setMode(1);
        dismissItems(positions, listView.getFirstVisiblePosition(), listView.getLastVisiblePosition());
    }

    public void loadNextPage() {
        // With no rows there is no next page to fetch, so the pull-up simply ends without changing
        // pageIndex.
        if (favorites != null && favorites.size() > 0) {
            pageIndex++;
            loadFavorites(1);
        } else {
            finishRefreshing(1);
        }
    }

    public void exitEditMode() {
        selectAllIcon.setSelected(false);
        allSelected = false;
        editing = false;
    }

    public void enterEditMode() {
        selectAllIcon.setSelected(true);
        allSelected = true;
        editing = true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.yhb_activity_collect);

        initTitleBar();
        initViews();
        loadFavorites(0);
    }

    @Override
    protected void onDestroy() {
        OkHttpUtils.getInstance().cancelTag("YHBCollectActivity");  // cancel requests with this tag
        super.onDestroy();
    }

    @Override
    public void onDismiss(@NonNull ViewGroup listView, @NonNull DeleteItemWrapper[] reverseSortedItems) {
        // Removes by object rather than by index, so the order of removal cannot shift which
        // favorites go.
        for (DeleteItemWrapper wrapper : reverseSortedItems) {
            favorites.remove(wrapper.item);
        }

        adapter.setMode(0);
        adapter.notifyDataSetChanged();
        selectAllIcon.setSelected(false);
        bottomLayout.setVisibility(View.GONE);
        editButton.setText("编辑");
        showToast("删除收藏夹成功！");
        if (favorites.size() == 0) {
            editButton.setVisibility(View.GONE);
        } else {
            editButton.setVisibility(View.VISIBLE);
        }
        // Uses the same reload rule as the empty-selection branch of dismissItems.
        if (editing || favorites.size() < 10) {
            pageIndex = 1;
            loadFavorites(-1);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Later resumes reload with mode -1, replacing the list with the current pageIndex's rows.
        if (hasResumed) {
            loadFavorites(-1);
        }
        hasResumed = true;
    }

}
