/*
 * Lists account entries of two kinds: header rows whose type is "tab", showing a year-month label,
 * and detail rows showing operation type, time and coin amount. getItemViewType maps them to 1 and
 * 0 and getViewTypeCount reports 2, so the list view hands getView only recycled views of the
 * matching kind and the cast of each tag stays consistent.
 */
package cc.galdetix.app.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cc.galdetix.app.R;
import cc.galdetix.app.beans.AccountBean;

import java.util.List;

public class YHBAccountAdapter extends BaseAdapter {

    private Context context;
    private List<AccountBean> accounts;
    private LayoutInflater inflater;
    /**
     * getView assigns these to the recycled or freshly inflated view for the current type and
     * returns them in the same call.
     */
    private View tabItemView;
    private View listItemView;

    public YHBAccountAdapter(Context context, List<AccountBean> accounts) {
        this.context = context;
        this.accounts = accounts;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return accounts.size();
    }

    @Override
    public Object getItem(final int position) {
        return accounts.get(position);
    }

    @Override
    public long getItemId(final int position) {
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        // Every entry must have a non-null type; the match is exact, so only "tab" gives a header
        // row.
        return accounts.get(position).getType().equals("tab") ? 1 : 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // Both holders are allocated up front; the one for the current type is filled on inflate
        // or replaced by the tagged holder on reuse.
        TabViewHolder tabViewHolder = new TabViewHolder();
        ListViewHolder listViewHolder = new ListViewHolder();

        int type = getItemViewType(position);
        if (type == 0) {
            listItemView = convertView;
            if (listItemView == null) {
                listItemView = inflater.inflate(R.layout.account_list_list_item, null);
                listViewHolder.optTypeText = (TextView) listItemView.findViewById(R.id.account_opt_type_text_view);
                listViewHolder.timeText = (TextView) listItemView.findViewById(R.id.account_time_text_view);
                listViewHolder.coinText = (TextView) listItemView.findViewById(R.id.account_coin_text_view);
                listItemView.setTag(listViewHolder);
            } else {
                listViewHolder = (ListViewHolder) convertView.getTag();
            }
            listViewHolder.optTypeText.setText(accounts.get(position).getOptType());
            listViewHolder.timeText.setText(accounts.get(position).getTime());
            listViewHolder.coinText.setText(accounts.get(position).getCoin());
            // Returns the recycled view or the newly inflated one, whichever the field now holds.
            convertView = listItemView;
        } else if (type == 1) {
            tabItemView = convertView;
            if (tabItemView == null) {
                tabItemView = inflater.inflate(R.layout.account_list_tab_item, null);
                tabViewHolder.tabNameText = (TextView) tabItemView.findViewById(R.id.account_tab_name_text_view);
                tabItemView.setTag(tabViewHolder);
            } else {
                tabViewHolder = (TabViewHolder) convertView.getTag();
            }
            tabViewHolder.tabNameText.setText(accounts.get(position).getYearMonth());
            convertView = tabItemView;
        }

        return convertView;
    }

    @Override
    public int getViewTypeCount() {
        // Must agree with getItemViewType, whose values have to lie from 0 to 1.
        return 2;
    }

    public class ListViewHolder {
        private TextView optTypeText;
        private TextView timeText;
        private TextView coinText;
    }

    public class TabViewHolder {
        private TextView tabNameText;
    }
}
