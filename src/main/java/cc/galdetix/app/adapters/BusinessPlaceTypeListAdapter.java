/*
 * Shows the place names of one BusinessPlaceBean as a list of text rows. The count, each item and
 * each row's text are all read from the bean's getRows() list at the moment the list asks for
 * them, so a row at a position always shows the place name of the entry at that same position.
 */
package cc.galdetix.app.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cc.galdetix.app.R;
import cc.galdetix.app.beans.BusinessPlaceBean;

/**
 * 选择商家服务地点的列表适配器
 */
public class BusinessPlaceTypeListAdapter extends BaseAdapter {

    private LayoutInflater inflater;
    /**
     * Holds the only data source. Nothing is copied, so later changes to its rows list appear the
     * next time the list reads it.
     */
    private BusinessPlaceBean businessPlace;

    public BusinessPlaceTypeListAdapter(Context context, BusinessPlaceBean businessPlace) {
        inflater = LayoutInflater.from(context);
        this.businessPlace = businessPlace;
    }

    @Override
    public int getCount() {
        // The count comes from getRows(), the same list that items are read from, so every
        // position exists in the rows list.
        return businessPlace.getRows().size();
    }

    @Override
    public Object getItem(int i) {
        return businessPlace.getRows().get(i);
    }

    @Override
    public long getItemId(int i) {
        // The id is the position itself, so an id follows the position and not the entry if the
        // rows are reordered.
        return i;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = new ViewHolder();
        // A row is inflated only when there is no view to recycle. A recycled view already carries
        // its holder in its tag, so the text view is looked up once per view.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.dialog_listview_item_text, null);
            viewHolder.nameTextView = (TextView) convertView.findViewById(R.id.dialog_listview_item_textview);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        viewHolder.nameTextView.setText(businessPlace.getRows().get(position).getPlaceName());
        return convertView;
    }

    private class ViewHolder {
        TextView nameTextView;
    }
}
