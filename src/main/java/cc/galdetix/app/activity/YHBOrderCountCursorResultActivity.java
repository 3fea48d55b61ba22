/*
 * Shows the result of an order-count query: the number of orders, the formatted total amount and
 * the queried date range. All values arrive as intent extras from YHBOrderCountCursorActivity, and
 * onCreate writes them into the bound text views.
 */
package cc.galdetix.app.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cc.galdetix.app.R;
import cc.galdetix.app.common.BaseActivity;
import cc.galdetix.app.widgets.datetimepicker.utils.TextUtil;

public class YHBOrderCountCursorResultActivity extends BaseActivity {
    @BindView(R.id.yhb_ordercount_cursor_result_date)
    TextView yhbOrdercountCursorResultDate;
    @BindView(R.id.yhb_ordercount_cursor_result_ordercount)
    TextView yhbOrdercountCursorResultOrdercount;
    @BindView(R.id.yhb_ordercount_cursor_result_orderprice)
    TextView yhbOrdercountCursorResultOrderprice;
    private int orderCount;
    private String totalAmount = "";
    private String startDate = "";
    private String endDate = "";

    /**
     * 初始化头部标题栏
     */
    private void setupTitleBar() {
        RelativeLayout titleBar = (RelativeLayout) findViewById(R.id.yhb_ordercount_cursor_result_title_layout);
        ImageView back = (ImageView) titleBar.findViewById(R.id.left_button);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        TextView title = (TextView) titleBar.findViewById(R.id.title_name);
        title.setText("订单统计");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.yhb_activity_ordercount_cursor_result);
        ButterKnife.bind(this);
        setupTitleBar();
        Intent intent = getIntent();
        // A missing count defaults to 0. The count text is set only for positive values, so
        // otherwise the layout's own text remains.
        orderCount = intent.getIntExtra("orderCount", 0);
        totalAmount = intent.getStringExtra("orderTotalAmount");
        startDate = intent.getStringExtra("orderCst");
        endDate = intent.getStringExtra("orderCet");
        if (orderCount > 0)
            yhbOrdercountCursorResultOrdercount.setText(orderCount + "笔");
        // One try block covers both the amount and the date text. If the amount fails to parse,
        // the date line is skipped as well.
        try {
            if (!TextUtil.isEmpty(totalAmount)) {
                String format = getResources().getString(R.string.price_format_double);
                // Double.valueOf throws on non-numeric text. That exception is caught below and
                // leaves the amount unset.
                yhbOrdercountCursorResultOrderprice.setText(String.format(format, Double.valueOf(totalAmount)));
            }
            // Reads fixed positions from "yyyy-MM-dd ...": 0 to 4 for the year, 5 to 7 for the
            // month and 8 to 10 for the day. A missing or short extra throws and is caught below.
            yhbOrdercountCursorResultDate.setText(startDate.substring(0, 4) + "年" + startDate.substring(5, 7) +
                    "月" + startDate.substring(8, 10) + "日-" + endDate.substring(0, 4) + "年" + endDate.substring(5, 7)
                    + "月" + endDate.substring(8, 10) + "日");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
