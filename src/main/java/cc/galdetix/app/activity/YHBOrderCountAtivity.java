/*
 * Shows order statistics rows in a list, with a title button that opens
 * YHBOrderCountCursorActivity. onCreate binds views, builds the title bar and list, installs the
 * adapter over the shared orderStats list and starts one request. The success callback appends the
 * returned rows, toggles the empty layout and notifies the adapter.
 */
package cc.galdetix.app.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cc.galdetix.app.R;
import cc.galdetix.app.adapters.YHBOrderCountListviewAdapter;
import cc.galdetix.app.beans.OrderStatBean;
import cc.galdetix.app.common.BaseActivity;
import cc.galdetix.app.http.HttpIndentHelper;
import cc.galdetix.app.http.helper.interfaces.HttpUICallback;
import cc.galdetix.app.utils.UIHelper;

import com.google.gson.Gson;
import com.http.okhttp.OkHttpUtils;

import java.util.ArrayList;

/**
 * YHB订单统计
 */
public class YHBOrderCountAtivity extends BaseActivity {
    private ListView listView;
    private YHBOrderCountListviewAdapter adapter;
    /**
     * Handed to both adapters and only ever appended to; loadOrderCount is called once, from
     * onCreate.
     */
    private ArrayList<OrderStatBean.RowsBean> orderStats = new ArrayList<>();
    @BindView(R.id.order_list_empty_layout)
    LinearLayout orderListEmptyLayout;
    private void loadOrderCount(){

       // The exception and failure callbacks are empty, so on those outcomes the list stays empty
       // and the empty layout keeps whatever visibility it already had.
       HttpIndentHelper.getInstance().loadOrderTotalsByMonth("YHBOrderCountAtivity", this, new HttpUICallback() {
            @Override
            public void emergency(String code, String msg) {
                Intent intent = new Intent(YHBOrderCountAtivity.this, EmergencyActivity.class);
                intent.putExtra("emergencyCode",code);
                intent.putExtra("emergencyMessage",msg);
                startActivity(intent);
            }

            @Override
            public void exception(String msg) {

            }

            @Override
            public void failure(int status, String msg, String code) {

            }

            @Override
            public void success(String response, int which) {
                OrderStatBean bean = new Gson().fromJson(response,OrderStatBean.class);

                if(bean.getRows() != null){
                    orderStats.addAll(bean.getRows());
                }
                // The placeholder shows only for an explicit empty rows array; a missing rows
                // field hides it even though nothing was added.
                if(bean.getRows() != null && bean.getRows().size() == 0){
                    orderListEmptyLayout.setVisibility(View.VISIBLE);
                }else{
                    orderListEmptyLayout.setVisibility(View.GONE);
                }

                // adapter is the instance installed in onCreate, which is the one the list ends up
                // using.
                adapter.notifyDataSetChanged();

            }
        });
    }

    private void initListView(){
        listView = (ListView) findViewById(R.id.yhb_countorder_listview);
        UIHelper.setupListView(this,listView,1);
        // onCreate replaces this adapter with a second one over the same list; only that second
        // one is kept in the adapter field.
        listView.setAdapter(new YHBOrderCountListviewAdapter(this,orderStats));
    }

    private void initTitleBar(){
        RelativeLayout layout = (RelativeLayout) this.findViewById(R.id.yhb_countorder_title_layout);
        ImageView backbtn = (ImageView) layout.findViewById(R.id.left1_button);
        backbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        TextView textView = (TextView) layout.findViewById(R.id.title_name);
        textView.setText("订单统计");
        ImageView rightbtn = (ImageView) layout.findViewById(R.id.right_button);
        rightbtn.setImageResource(R.drawable.title_search_icon);

        rightbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(YHBOrderCountAtivity.this,YHBOrderCountCursorActivity.class);
                startActivity(intent);
            }
        });
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.yhb_activity_order_count);
        ButterKnife.bind(this);
        initTitleBar();
        initListView();
        // Set after initListView so that the list's adapter is the same one loadOrderCount later
        // notifies.
        adapter = new YHBOrderCountListviewAdapter(this,orderStats);
        listView.setAdapter(adapter);
        loadOrderCount();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels pending requests under the same tag string passed to loadOrderTotalsByMonth.
        OkHttpUtils.getInstance().cancelTag("YHBOrderCountAtivity");
    }
}
