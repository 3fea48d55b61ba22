/*
 * Shows one row per year group, and each row holds a nested list of that year's monthly
 * statistics. getView labels the row with the year followed by 年. It then gives that year's month
 * data to a YHBOrderCountSecondListviewAdapter set on the row's ListViewForScrollView.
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
import cc.galdetix.app.widgets.ListViewForScrollView;

import java.util.ArrayList;

public class YHBOrderCountListviewAdapter extends BaseAdapter {
    private Context context;
    private ArrayList<OrderStatBean.RowsBean> yearGroups;

    public YHBOrderCountListviewAdapter(Context context, ArrayList<OrderStatBean.RowsBean> yearGroups) {
        this.context = context;
        this.yearGroups = yearGroups;
    }

    @Override
    public int getCount() {
        return yearGroups.size();
    }

    @Override
    public Object getItem(int position) {
        return yearGroups.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View view, ViewGroup parent) {
        MyViewHolder myViewHolder;
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.yhb_ordercount_listview_item, parent, false);
            myViewHolder = new MyViewHolder();
            myViewHolder.yearView = (TextView) view.findViewById(R.id.yhb_ordercount_listview_item_tv);
            myViewHolder.monthList = (ListViewForScrollView) view.findViewById(R.id.yhb_ordercount_listview_item_listview);
            view.setTag(myViewHolder);
        } else {
            myViewHolder = (MyViewHolder) view.getTag();
        }
        // A year value of N is shown as "N年".
        myViewHolder.yearView.setText(yearGroups.get(position).getYear() + "年");
        // A fresh inner adapter is built on every bind. A recycled row therefore drops the
        // previous year's months entirely instead of mixing in old entries.
        myViewHolder.monthList.setAdapter(new YHBOrderCountSecondListviewAdapter(context, yearGroups.get(position).getOrderStatisticsData()));

        return view;
    }


    public class MyViewHolder {
        private TextView yearView;
        private ListViewForScrollView monthList;

    }


}
