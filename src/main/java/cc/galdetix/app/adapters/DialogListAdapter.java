/*
 * Lists member position names from a UserPositionListBean, one text row each, using the dialog
 * list row layout.
 */
package cc.galdetix.app.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cc.galdetix.app.R;
import cc.galdetix.app.beans.UserPositionListBean;

public class DialogListAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	private UserPositionListBean positionBeans;
	
	public DialogListAdapter(Context context, UserPositionListBean positionBeans) {
		this.inflater = LayoutInflater.from(context);
		this.positionBeans = positionBeans;
	}

	@Override
	public int getCount() {
		// The row count comes from the rows list that getView and getItem read.
		return positionBeans.getRows().size();
	}

	@Override
	public Object getItem(int position) {
		return positionBeans.getRows().get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A new holder is made on each call, but for a recycled view it is swapped for the one in
		// the view's tag.
		ViewHolder viewHolder = new ViewHolder();
		if(convertView == null){
			// Inflated with no parent, so the row root's layout parameters from the XML are not
			// applied.
			convertView = inflater.inflate(R.layout.dialog_listview_item_text, null);
			viewHolder.labelView = (TextView) convertView.findViewById(R.id.dialog_listview_item_textview);
			convertView.setTag(viewHolder);
		}else{
			viewHolder = (ViewHolder) convertView.getTag();
		}
		// Rebound on every call so a recycled row shows this position's name.
		viewHolder.labelView.setText(positionBeans.getRows().get(position).getMemPositionName());
		return convertView;
	}

	private class ViewHolder{
		TextView labelView;
	}
}
