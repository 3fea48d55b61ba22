/*
 * Turns each string of the suggestion list into a row of the history-search layout and reuses rows
 * through a ViewHolder; the item id is just the position.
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
 * One row per suggested keyword. The list is kept by reference: the caller refills it in place
 * and calls notifyDataSetChanged.
 */
public class SuggestSearchListAdapter extends BaseAdapter {

    /**
     * Used only to get the inflater.
     */
    private Context context;
    private List<String> suggestions;

    public SuggestSearchListAdapter(Context context, List<String> suggestions) {
        this.context = context;
        this.suggestions = suggestions;
    }

    @Override
    public int getCount() {
        // The size is read on every call, so changes made in place show up after
        // notifyDataSetChanged.
        return suggestions.size();
    }

    @Override
    public Object getItem(int position) {
        return suggestions.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            // With a null root, the row's own layout_width and layout_height are not applied; the
            // ListView gives the row default parameters.
            convertView = LayoutInflater.from(context).inflate(R.layout.listview_item_history_search, null);
            holder = new ViewHolder();
            // The row reuses the history-search layout, hence the history text view id.
            holder.nameView = (TextView) convertView.findViewById(R.id.history_search_name_textview);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // position must be below the list size; if the list shrinks without a notify, this read
        // can fail.
        holder.nameView.setText(suggestions.get(position));
        return convertView;
    }

    private class ViewHolder {
        TextView nameView;
    }
}
