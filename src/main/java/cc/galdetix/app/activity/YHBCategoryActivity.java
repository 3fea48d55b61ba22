/*
 * Shows a two-pane category screen: a list of top-level category names, and an AllCategoryFragment
 * in fragment_container for the chosen category. On create it sets up the title bar and list, then
 * requests the top-level categories. Once they arrive it requests a page data id, and only then
 * places the first fragment, passing that id under "image" and the first category id. Tapping a
 * different row records it in the static selectedPosition and swaps in a new fragment for that
 * row's id. Both requests carry the tag field, so onDestroy can cancel them.
 */
package cc.galdetix.app.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cc.galdetix.app.R;
import cc.galdetix.app.adapters.YHBCategoryAdapter;
import cc.galdetix.app.beans.CategoryBean;
import cc.galdetix.app.beans.PageDataIdBean;
import cc.galdetix.app.common.BaseActivity;
import cc.galdetix.app.fragments.AllCategoryFragment;
import cc.galdetix.app.http.HttpMallHelper;
import cc.galdetix.app.http.helper.interfaces.HttpUICallback;
import cc.galdetix.app.widgets.datetimepicker.utils.TextUtil;

import com.google.gson.Gson;
import com.http.okhttp.OkHttpUtils;

import java.util.ArrayList;

/**
 * 分类页面
 */
public class YHBCategoryActivity extends BaseActivity implements AdapterView.OnItemClickListener {

    /**
     * Attached to every request this screen sends, so onDestroy can cancel them all by this one
     * value.
     */
    private final String tag = "YHBCategoryActivity";

    /** listView */
    private ListView listView;

    /** listView适配器 */
    private YHBCategoryAdapter adapter;

    /**
     * Holds whichever fragment is currently placed in fragment_container; a new instance is
     * created on each category switch.
     */
    private AllCategoryFragment categoryFragment;

    /** 记录一级分类的名字 */
    private ArrayList<String> categoryNames = new ArrayList<>();

    /** 记录一级分类的id */
    private ArrayList<String> categoryIds = new ArrayList<>();

    /** 图片数据Id */
    private String pageDataId = "";

    /** 目前选中的一级分类 */
    public static int selectedPosition = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.yhb_activity_category);

        initTitleBar();
        initListView();
        // Must run after initListView, because the success callback calls
        // adapter.notifyDataSetChanged and the adapter has to exist by then.
        loadCategories();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The field is static and outlives this instance, so it is reset here to make the next
        // opening of the screen start at the first row.
        selectedPosition = 0;
        OkHttpUtils.getInstance().cancelTag(tag);  // cancel requests with this tag
    }

    /**
     * 取得一级分类
     */
    private void loadCategories() {
        HttpMallHelper.getInstance().getTopLevelCategories(tag, this, new HttpUICallback() {

            @Override
            public void failure(int serialNumber, String errorStr, String returnJson) {
            }

            @Override
            public void exception(String e) {
            }

            @Override
            public void emergency(String errorCode, String errorMessage_e) {
            }

            @Override
            public void success(String returnJson, int flag) {
                if (returnJson != null) {
                    CategoryBean bean = new Gson().fromJson(returnJson, CategoryBean.class);
                    // Emptied in place rather than replaced, because the adapter was built around
                    // this same list object.
                    categoryNames.removeAll(categoryNames);
                    for (int i = 0; i < bean.getRows().size(); i++) {
                        // 一级分类名称
                        categoryNames.add(bean.getRows().get(i).getCategoryName());
                        // Each id is appended at the same index as its name, so row i of the list
                        // maps to categoryIds.get(i), which onItemClick relies on.
                        categoryIds.add(bean.getRows().get(i).getCategoryId());
                    }
                    adapter.notifyDataSetChanged();
                    // Chained after the category request so that categoryIds already holds entries
                    // when the first fragment is built from index 0.
                    HttpMallHelper.getInstance().getPageDataId(tag, YHBCategoryActivity.this, "CATALOG_LIST", new
                            HttpUICallback() {
                        @Override
                        public void failure(int serialNumber, String errorStr, String returnJson) {
                        }

                        @Override
                        public void exception(String e) {
                        }

                        @Override
                        public void emergency(String errorCode, String errorMessage_e) {
                        }

                        @Override
                        public void success(String returnJson, int flag) {
                            PageDataIdBean bean = new Gson().fromJson(returnJson, PageDataIdBean.class);
                            categoryFragment = new AllCategoryFragment();
                            FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
                            fragmentTransaction.replace(R.id.fragment_container, categoryFragment);
                            Bundle bundle = new Bundle();
                            // An empty id in the response leaves the previous pageDataId, which
                            // starts as "", unchanged.
                            if (!TextUtil.isEmpty(bean.getPageDataId())) {
                                pageDataId = bean.getPageDataId();
                            }
                            bundle.putString("image", pageDataId);
                            // The first fragment shows index 0, matching the default
                            // selectedPosition of 0.
                            bundle.putString("AllCategoryFragment", categoryIds.get(0));
                            categoryFragment.setArguments(bundle);
                            // This runs in an asynchronous callback that may arrive after the
                            // activity has saved its state, where a plain commit would throw
                            // IllegalStateException.
                            fragmentTransaction.commitAllowingStateLoss();
                        }
                    });
                }
            }
        });
    }

    /**
     * 初始化titleBar
     */
    private void initTitleBar() {
        RelativeLayout compatTitleBar = (RelativeLayout) findViewById(R.id.yhb_category_title_layout);

        ImageView backButton = (ImageView) compatTitleBar.findViewById(R.id.left1_button);
        backButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });

        TextView title = (TextView) compatTitleBar.findViewById(R.id.title_name);
        title.setText("分类");

        ImageView rightButton = (ImageView) compatTitleBar.findViewById(R.id.right_button);
        rightButton.setVisibility(View.GONE);
    }

    /**
     * 初始化listView
     */
    private void initListView() {
        listView = (ListView) findViewById(R.id.listview);
        adapter = new YHBCategoryAdapter(this, categoryNames);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        // Tapping the row that is already selected does nothing, so the fragment is not rebuilt.
        if (selectedPosition != position) {
            selectedPosition = position;
            adapter.notifyDataSetChanged();
            categoryFragment = new AllCategoryFragment();
            FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
            fragmentTransaction.replace(R.id.fragment_container, categoryFragment);
            Bundle bundle = new Bundle();
            // Reuses the id from the chained request; a tap before that request returns passes the
            // initial "".
            bundle.putString("image", pageDataId);
            bundle.putString("AllCategoryFragment", categoryIds.get(position));
            categoryFragment.setArguments(bundle);
            // A plain commit is used here because this runs from a user tap while the activity is
            // in the foreground.
            fragmentTransaction.commit();

        }
    }
}
