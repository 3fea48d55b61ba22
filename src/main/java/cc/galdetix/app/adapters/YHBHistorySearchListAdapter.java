/*
 * Fills one history-search row per keyword and keeps a ViewHolder as the row's tag, so a reused
 * row skips the findViewById lookup. Count, item and text are read from the list on each call.
 */
package cc.galdetix.app.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

import cc.galdetix.app.R;

/**
 * Shows past search keywords from the caller's list, which it holds by reference: the caller
 * changes the list in place and then calls notifyDataSetChanged.
 */
public class YHBHistorySearchListAdapter extends BaseAdapter {

    private List<String> keywords;
    /**
     * Used only to get the inflater.
     */
    private Context context;

    public YHBHistorySearchListAdapter(Context context, List<String> keywords) {
        this.context = context;
        this.keywords = keywords;
    }

    @Override
    public int getCount() {
        return keywords.size();
    }

    @Override
    public Object getItem(int position) {
        return keywords.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            // Inflated with parent but not attached, so the row's layout parameters apply and
            // attaching is left to the ListView.
            convertView = LayoutInflater.from(context).inflate(R.layout.listview_item_history_search, parent, false);
            holder = new ViewHolder();
            holder.nameView = (TextView) convertView.findViewById(R.id.history_search_name_textview);
            convertView.setTag(holder);
        } else {
            // Every row this list reuses was made above with a ViewHolder tag, so the cast holds.
            holder = (ViewHolder) convertView.getTag();
        }
        holder.nameView.setText(keywords.get(position));
        return convertView;
    }

    private class ViewHolder {
        private TextView nameView;
    }
}
