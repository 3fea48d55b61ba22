/*
 * Binds each operation's description and time into a row with a coloured dot, and reuses rows
 * through a ViewHolder. The list is taken from the bean once, in the constructor, and held by
 * reference; colours are set on every bind so that a reused row never keeps the highlight of row
 * 0.
 */
package cc.galdetix.app.adapters;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cc.galdetix.app.R;
import cc.galdetix.app.beans.OrderOperationBean;
import cc.galdetix.app.beans.OrderOperationBean.DataBean.OperationListBean;

import java.util.List;

/**
 * Logistics timeline of one order: one row per operation in the order the server sends them, the
 * first (latest) row highlighted. bean.getData().getOperationList() must be non-null.
 */
public class LogisticsMessageAdapter extends BaseAdapter {

    private LayoutInflater inflater;
    private List<OperationListBean> operations;

    public LogisticsMessageAdapter(OrderOperationBean bean, Context context) {
        this.inflater = LayoutInflater.from(context);
        // If this list were null, the first getCount would fail.
        this.operations = bean.getData().getOperationList();
    }

    @Override
    public int getCount() {
        return operations.size();
    }

    @Override
    public Object getItem(int position) {
        return operations.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            // Inflated with parent but not attached, so the row's layout parameters apply.
            convertView = inflater.inflate(R.layout.listview_item_logistics_message, parent, false);
            holder = new ViewHolder();
            // The dot is a plain View whose colour comes from its background.
            holder.dotView = convertView.findViewById(R.id.logistics_message_dot_view);
            holder.descriptionView = (TextView) convertView.findViewById(R.id.logistics_message_description_textview);
            holder.timeView = (TextView) convertView.findViewById(R.id.logistics_message_time_textview);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        OperationListBean operation = operations.get(position);
        holder.descriptionView.setText(operation.getActionDescription());
        holder.timeView.setText(operation.getCreatedStamp());
        // Position 0 gives #387AC9 to the dot, description and time; position 3 gives #999999 to
        // the dot and time.
        int color = Color.parseColor(position == 0 ? "#387AC9" : "#999999");
        holder.dotView.setBackgroundColor(color);
        // Rows after the first keep the description darker (#333333) than their grey time.
        holder.descriptionView.setTextColor(position == 0 ? color : Color.parseColor("#333333"));
        holder.timeView.setTextColor(color);
        return convertView;
    }

    private class ViewHolder {
        View dotView;
        TextView descriptionView;
        TextView timeView;
    }
}
