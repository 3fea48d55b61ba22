/*
 * Shows a grid of categories loaded through two chained requests and opens the tapped entry
 * through HomeHelper. onCreate wires the title bar and the grid before starting the load, because
 * the final callback sets the adapter on gridView. The first request turns the key "CATALOG_LIST"
 * into a page data id. Only a parsed reply whose success field is "true" triggers the second
 * request, which also sends the current city code. That second request fills items and the adapter
 * from the first region's list. Both requests carry the tag "AllCategoryActivity", which onDestroy
 * cancels.
 */
package cc.galdetix.app.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cc.galdetix.app.R;
import cc.galdetix.app.adapters.CategoryGridAdapter;
import cc.galdetix.app.beans.PageDataIdBean;
import cc.galdetix.app.beans.PageDetailInfoBean;
import cc.galdetix.app.common.BaseActivity;
import cc.galdetix.app.http.HttpMallHelper;
import cc.galdetix.app.http.helper.interfaces.HttpUICallback;
import cc.galdetix.app.utils.HomeHelper;
import cc.galdetix.app.utils.LocationHelper;

import com.google.gson.Gson;
import com.http.okhttp.OkHttpUtils;

import java.util.List;

public class AllCategoryActivity extends BaseActivity {


    private RelativeLayout titleLayout;
    private ImageView leftButton;
    private TextView titleText;
    private GridView gridView;
    /**
     * Holds the entries shown in the grid. It is assigned only by the nested success handler and
     * read by position on item click, so it must stay the same list the adapter was built from.
     */
    private List<PageDetailInfoBean.DataBean.RegionBean.AListBean> items;
    private CategoryGridAdapter adapter;


    // Resolves the catalog page's data id first, then loads that page's category list.
    private void loadCategories(){
        // This progress indicator covers only the first request. Every outer callback dismisses
        // it, success included, before the second request starts, so the second load runs without
        // an indicator.
        showEmptyProgress(AllCategoryActivity.this);
        HttpMallHelper.getInstance().getPageDataId("AllCategoryActivity", this,
                "CATALOG_LIST", new HttpUICallback() {
                    @Override
                    public void emergency(String errorCode, String errorMessage) {
                        dismissEmptyProgress();
                        Intent intent = new Intent(AllCategoryActivity.this, EmergencyActivity.class);
                        intent.putExtra("emergencyCode", errorCode);
                        intent.putExtra("emergencyMessage", errorMessage);
                        AllCategoryActivity.this.startActivity(intent);
                    }

                    // An exception on the first request dismisses the progress but shows no
                    // message.
                    @Override
                    public void exception(String logInfo) {
                        dismissEmptyProgress();
                    }

                    @Override
                    public void failure(int code, String logInfo,String type) {
                        dismissEmptyProgress();
                        if (!TextUtils.isEmpty(logInfo)) {
                            showToast(logInfo);
                        }
                    }

                    @Override
                    public void success(String data, int code) {
                       dismissEmptyProgress();
                       if (data!=null){
                            PageDataIdBean pageDataIdBean = new Gson().fromJson(data,PageDataIdBean.class);
                            // The second request is sent only when the success field equals the
                            // string "true". Any other value ends the load with no message and an
                            // unfilled grid.
                            if (pageDataIdBean!=null&&pageDataIdBean.getSuccess().equals("true")){
                                String pageDataId = pageDataIdBean.getPageDataId();
                                HttpMallHelper.getInstance().getPageDetailInfo("AllCategoryActivity",
                                        AllCategoryActivity.this,
                                        pageDataId,
                                        LocationHelper.getInstance().getCityCode(),
                                        new HttpUICallback() {
                                            // Unlike the outer handlers, these inner callbacks
                                            // have no progress indicator to dismiss.
                                            @Override
                                            public void emergency(String errorCode, String errorMessage) {

                                                Intent intent = new Intent(AllCategoryActivity.this, EmergencyActivity.class);
                                                intent.putExtra("emergencyCode", errorCode);
                                                intent.putExtra("emergencyMessage", errorMessage);
                                                AllCategoryActivity.this.startActivity(intent);
                                            }

                                            @Override
                                            public void exception(String logInfo) {
                                            }

                                            @Override
                                            public void failure(int code, String logInfo,String type) {
                                                if (!TextUtils.isEmpty(logInfo)) {
                                                    showToast(logInfo);
                                                }
                                            }

                                            @Override
                                            public void success(String data, int code) {
                                                if (data!=null){
                                                    PageDetailInfoBean pageDetailInfoBean = new Gson().fromJson(data, PageDetailInfoBean.class);
                                                    // Only the region at index 0 is used, and any later
                                                    // regions in the page are ignored.
                                                    items = pageDetailInfoBean.getData().getRegion().get(0).getAList();
                                                    // A new adapter is built over the same list stored
                                                    // in items, so the positions in the click listener
                                                    // line up with the grid.
                                                    adapter = new CategoryGridAdapter(items );
                                                    gridView.setAdapter(adapter);
                                                }
                                            }
                                        });
                            }
                        }
                    }
                });


    }

    private void initGridView() {

        gridView = (GridView) findViewById(R.id.activity_all_caterory_gridview);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // The open type, open id, word and picture of the tapped entry are all taken from
                // items at the clicked position.
                HomeHelper.handleHomeAction(AllCategoryActivity.this,
                        items.get(position).getOpenType(),
                        items.get(position).getOpenId(),
                        items.get(position).getWord(),
                        items.get(position).getPic());

            }
        });
    }

    private void initTitleBar() {

        // The title and back button are found inside the title bar container, and the back button
        // only finishes the activity.
        titleLayout = (RelativeLayout) findViewById(R.id.allcateory_titlebar_layout);
        leftButton = (ImageView) titleLayout.findViewById(R.id.left_button);
        titleText = (TextView) titleLayout.findViewById(R.id.title_name);
        titleText.setText("全部分类");
        leftButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AllCategoryActivity.this.finish();
            }
        });




    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_all_caterory);
        initTitleBar();
        // initGridView must run before loadCategories, since the nested success handler calls
        // gridView.setAdapter and needs gridView assigned.
        initGridView();
        loadCategories();
    }

    @Override
    protected void onDestroy() {
        // Cancels requests sent under the tag that both loadCategories requests use.
        OkHttpUtils.getInstance().cancelTag("AllCategoryActivity");
        super.onDestroy();
    }
}
