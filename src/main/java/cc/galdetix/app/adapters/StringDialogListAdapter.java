/*
 * Shows a list of plain strings in dialog rows, one text view per string at the same index, and
 * reuses recycled row views through the holder kept in each view's tag.
 */
package cc.galdetix.app.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cc.galdetix.app.R;

import java.util.List;

/**
 * <b>描述</b>: 对话框列表的Adapter <br>
 */
public class StringDialogListAdapter extends BaseAdapter {

    private LayoutInflater inflater;
    /**
     * Held by reference, so changes the caller makes to this list appear once the list view asks
     * for rows again.
     */
    private List<String> items;

    public StringDialogListAdapter(Context context, List<String> items) {
        inflater = LayoutInflater.from(context);
        this.items = items;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row id is the position itself, so ids follow positions rather than particular
        // strings if the list is reordered.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = new ViewHolder();
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.dialog_listview_item_text, null);

            // 对缓存中的控件实例进行逐个赋值
            holder.label = (TextView) convertView.findViewById(R.id.dialog_listview_item_textview);

            // 将holder存入convertView中
            convertView.setTag(holder);
        } else {
            // 从convertView中取出holder,再通过holder.XXX访问其中的各个控件
            holder = (ViewHolder) convertView.getTag();
        }

        // 为convertView中的各个控件赋值
        holder.label.setText(items.get(position));
        return convertView;
    }

    // 缓存列表项中的控件
    private class ViewHolder {
        TextView label;
    }
}
