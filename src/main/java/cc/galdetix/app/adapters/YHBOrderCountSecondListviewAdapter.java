/*
 * Binds the monthly order statistics shown inside one year row: a month badge, an order-count line
 * and a total amount. The badge colour depends on the row's position, not on the month value. The
 * first three rows get coloured badges with white text and every later row gets a gray badge with
 * dark text. The list comes from the year row's bean and is held by reference.
 */
package cc.galdetix.app.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cc.galdetix.app.R;
import cc.galdetix.app.beans.OrderStatBean;
import cc.galdetix.app.widgets.datetimepicker.utils.TextUtil;

import java.util.List;

public class YHBOrderCountSecondListviewAdapter extends BaseAdapter {
    private Context context;
    private List<OrderStatBean.RowsBean.OrderStatisticsDataBean> monthStats;

    public YHBOrderCountSecondListviewAdapter(Context context, List<OrderStatBean.RowsBean.OrderStatisticsDataBean> monthStats) {
        this.context = context;
        this.monthStats = monthStats;
    }

    @Override
    public int getCount() {
        return monthStats.size();
    }

    @Override
    public Object getItem(int position) {
        return monthStats.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id.
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        MyViewHolder myViewHolder;
        // A row is inflated only when no recycled view is supplied; otherwise its holder comes
        // back from the tag.
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.yhb_ordercount_second_listview_item, parent, false);
            myViewHolder = new MyViewHolder();
            myViewHolder.monthView = (TextView) view.findViewById(R.id.yhb_ordercount_secondlistview_item_time_tv);
            myViewHolder.orderCountView = (TextView) view.findViewById(R.id.yhb_ordercount_secondlistview_item_dinghuo_tv);
            myViewHolder.amountView = (TextView) view.findViewById(R.id.yhb_ordercount_secondlistview_item_dinghuocount_tv);

            view.setTag(myViewHolder);
        } else {
            myViewHolder = (MyViewHolder) view.getTag();
        }
        if (monthStats != null) {
            // An empty month clears the text; the badge keeps whatever colours the recycled row
            // last had.
            if (!TextUtil.isEmpty(monthStats.get(position).getMonth())) {
                // A month value of "3" is shown as "3月".
                myViewHolder.monthView.setText(monthStats.get(position).getMonth() + "月");
                // Position picks the style: 0 is blue, 1 green, 2 orange, and 3 or more gray with
                // black333333 text. Every case sets both background and text colour so a recycled
                // row does not keep another position's look.
                switch (position) {
                    case 0:
                        myViewHolder.monthView.setBackgroundResource(R.drawable.blue_circle_bg);
                        myViewHolder.monthView.setTextColor(context.getResources().getColor(R.color.white));
                        break;
                    case 1:
                        myViewHolder.monthView.setBackgroundResource(R.drawable.green_circle_bg);
                        myViewHolder.monthView.setTextColor(context.getResources().getColor(R.color.white));
                        break;
                    case 2:
                        myViewHolder.monthView.setBackgroundResource(R.drawable.orange_circle_bg);
                        myViewHolder.monthView.setTextColor(context.getResources().getColor(R.color.white));
                        break;
                    default:
                        myViewHolder.monthView.setBackgroundResource(R.drawable.gray_circle_bg);
                        myViewHolder.monthView.setTextColor(context.getResources().getColor(R.color.black333333));
                        break;
                }
            } else {
                myViewHolder.monthView.setText("");
            }
            if (!TextUtil.isEmpty(monthStats.get(position).getOrderCount() + "")) {
                // An order count of 5 reads "订货5笔".
                myViewHolder.orderCountView.setText("订货" + monthStats.get(position).getOrderCount() + "笔");
            }
            // The total is appended to 元 as given by the bean, with no number formatting.
            myViewHolder.amountView.setText(monthStats.get(position).getTotalAmount() + "元");
        }

        return view;
    }


    public class MyViewHolder {
        private TextView monthView;
        private TextView orderCountView;
        private TextView amountView;

    }


}
