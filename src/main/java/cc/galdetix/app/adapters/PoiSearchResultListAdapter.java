/*
 * Shows Baidu map POI search results as list rows, each filled with the result's name and address,
 * reusing recycled rows through a ViewHolder kept in the row's tag.
 */
package cc.galdetix.app.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cc.galdetix.app.R;

import com.baidu.mapapi.search.core.PoiInfo;

import java.util.ArrayList;
import java.util.List;

public class PoiSearchResultListAdapter extends BaseAdapter{
	private Context context = null;
	private List<PoiInfo> results = new ArrayList<PoiInfo>();
	public PoiSearchResultListAdapter(Context context , List<PoiInfo> results){
		this.context = context;
		this.results = results;
	}

	@Override
	public int getCount() {
		return results.size();
	}

	@Override
	public Object getItem(int position) {
		return results.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The row index doubles as the item id.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = new ViewHolder();
		// A row is inflated only when no recycled view is passed in. Its holder goes into the tag,
		// so a reused row skips the findViewById lookups.
		if(convertView == null){
			LayoutInflater inflater =LayoutInflater.from(context);
			// With a null parent, the root's layout attributes from the XML are not applied, and
			// the ListView gives the row its default layout params.
			convertView = inflater.inflate(R.layout.listview_item_poi_search_result, null);
			holder.nameView = (TextView) convertView.findViewById(R.id.search_name_textview);
			holder.addressView = (TextView) convertView.findViewById(R.id.search_address_textview);
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder)convertView.getTag();
		}
		holder.nameView.setText(results.get(position).name);
		holder.addressView.setText(results.get(position).address);
		return convertView;
	}
	private class ViewHolder{
		private TextView nameView;
		private TextView addressView;
	}
}
