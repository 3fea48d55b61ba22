/*
 * Shows past search keywords from a fixed array, one text row per entry in array order.
 */
package cc.galdetix.app.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cc.galdetix.app.R;

public class HistorySearchListAdapter extends BaseAdapter{
	
	private String[] keywords = null;
	private Context context = null;
	
	public HistorySearchListAdapter(Context context,String[] keywords) {
		this.context = context;
		this.keywords = keywords;
	}

	@Override
	public int getCount() {
		// keywords must be non-null; an empty array shows no rows.
		return keywords.length;
	}

	@Override
	public Object getItem(int position) {
		return keywords[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A new holder is made on each call, but for a recycled view it is swapped for the one in
		// the view's tag.
		ViewHolder holder = new ViewHolder();
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.listview_item_history_search, null);
			holder.nameView = (TextView) convertView.findViewById(R.id.history_search_name_textview);
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder) convertView.getTag();
		}
		holder.nameView.setText(keywords[position]);
		return convertView;
	}
	
	
	private class ViewHolder{
		private TextView nameView;
	}
}
