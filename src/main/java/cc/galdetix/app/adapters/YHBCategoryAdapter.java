/*
 * Lists category names and marks the row whose position equals the activity's static
 * selectedPosition with blue text and a visible icon; other rows get dark text and a hidden icon.
 * Selection is read at bind time, so a change shows only after rows are rebound.
 */
package cc.galdetix.app.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cc.galdetix.app.R;
import cc.galdetix.app.activity.YHBCategoryActivity;

import java.util.ArrayList;

public class YHBCategoryAdapter extends BaseAdapter {

    /**
     * Static, so shared by every instance; holds the position of the most recent getView call,
     * which is not necessarily the last row in the list.
     */
    public static int lastBoundPosition;

    private ArrayList<String> categories;
    private Context context;

    public YHBCategoryAdapter(Context context, ArrayList<String> categories) {
        this.context = context;
        this.categories = categories;
    }

    @Override
    public int getCount() {
        return categories.size();
    }

    @Override
    public Object getItem(int position) {
        return categories.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.yhb_category_listview_item, parent, false);
            holder = new ViewHolder();
            holder.selectIcon = (ImageView) convertView.findViewById(R.id.yhb_category_selct_iv);
            holder.nameText = (TextView) convertView.findViewById(R.id.yhb_category_tv);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // Updated on every bind, recycled views included, before the row's text and colour are
        // set.
        lastBoundPosition = position;
        holder.nameText.setText(categories.get(position));

        if (position == YHBCategoryActivity.selectedPosition) {
            holder.nameText.setTextColor(context.getResources().getColor(R.color.blue387AC9));
            holder.selectIcon.setVisibility(View.VISIBLE);
        } else {
            holder.nameText.setTextColor(context.getResources().getColor(R.color.black333333));
            // INVISIBLE rather than GONE keeps the icon's space, so names line up whether or not a
            // row is selected.
            holder.selectIcon.setVisibility(View.INVISIBLE);
        }
        return convertView;
    }

    public class ViewHolder {
        private TextView nameText;
        private ImageView selectIcon;
    }
}
