/*
 * Binds a list of top-level categories, where each row shows the category's name above a nested
 * grid of its child categories whose cells come from YHBCategoryFragmentGridviewAdapter. Rows
 * reuse recycled views through a holder stored in the view's tag. Every bind builds a fresh grid
 * adapter and click listener for the row's current position. Tapping a child cell starts
 * CommodityListActivity for that child category.
 */
package cc.galdetix.app.adapters;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cc.galdetix.app.R;
import cc.galdetix.app.activity.CommodityListActivity;
import cc.galdetix.app.beans.CategoryBean;
import cc.galdetix.app.widgets.GridViewForScrollView;
import cc.galdetix.app.widgets.datetimepicker.utils.TextUtil;

import java.util.ArrayList;

public class YHBCategoryFragmentAdapter extends BaseAdapter {


    private Context context;
    /**
     * The caller's list is held by reference, not copied, so changes made by the caller appear
     * after notifyDataSetChanged.
     */
    private ArrayList<CategoryBean.RowsBean> categories;

    public YHBCategoryFragmentAdapter(Context context, ArrayList<CategoryBean.RowsBean> categories) {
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
        // The row index doubles as the id, so ids shift when rows are inserted or removed.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        MyViewHolder holder = null;
        // Only a newly inflated view looks up its two child views; a recycled view brings its
        // holder back through getTag.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.yhb_fragment_category_listview_item, parent, false);
            holder = new MyViewHolder();

            holder.categoryNameView = (TextView) convertView.findViewById(R.id.yhb_category_listview_item_tv);
            holder.childGridView = (GridViewForScrollView) convertView.findViewById(R.id.yhb_category_listview_item_gridview);

            convertView.setTag(holder);
        } else
            holder = (MyViewHolder) convertView.getTag();

        if (categories != null) {
            // An empty name shows as empty text.
            if (!TextUtil.isEmpty(categories.get(position).getCategoryName())) {
                holder.categoryNameView.setText(categories.get(position).getCategoryName());
            } else {
                holder.categoryNameView.setText("");
            }

            // A new grid adapter is built on each bind because a recycled row may have shown
            // another category's children.
            holder.childGridView.setAdapter(new YHBCategoryFragmentGridviewAdapter(context, categories.get(position).getChildCategory()));
            // The listener is replaced on each bind so that position refers to the row shown now,
            // not the row this view was first built for.
            holder.childGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int childPosition, long id) {
                    Intent intent = new Intent(context, CommodityListActivity.class);
                    // position is the outer row and childPosition is the tapped cell in the grid.
                    // The list opens with the child's id and an empty filter.
                    intent.putExtra("category", categories.get(position).getChildCategory().get(childPosition).getCategoryId());
                    intent.putExtra("filter", "");

                    context.startActivity(intent);
                }
            });
        }
        return convertView;
    }


    /**
     * Caches the row's name view and nested grid so a recycled row can skip findViewById.
     */
    public class MyViewHolder {
        private TextView categoryNameView;
        private GridViewForScrollView childGridView;
    }
}
