/*
 * Lists the user's saved addresses, each row showing the receiver's name, the mobile number and a
 * default marker that appears only when isDefaultAddress is exactly "true".
 */
package cc.galdetix.app.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cc.galdetix.app.R;
import cc.galdetix.app.beans.UserAddressManagerBean;
import cc.galdetix.app.widgets.datetimepicker.utils.TextUtil;

import java.util.ArrayList;

public class YHBMemberAddressManageAdapter extends BaseAdapter {

	public class MyViewHolder{
		private TextView nameText;
		private TextView phoneText;
		private TextView defaultText;

	}
	
	private Context context;
	private ArrayList<UserAddressManagerBean.RowsBean> addresses;
	
	public YHBMemberAddressManageAdapter(Context context, ArrayList<UserAddressManagerBean.RowsBean> addresses) {
		this.context = context;
		this.addresses = addresses;
	}

	@Override
	public int getCount() {
		// The addresses list must not be null, and each entry becomes one row.
		return addresses.size();
	}

	@Override
	public Object getItem(int position) {
		return addresses.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		MyViewHolder viewHolder;
		
		if(convertView == null){
			convertView = LayoutInflater.from(context).inflate(R.layout.yhb_memberaddress_manage_adapter_item, parent, false);
			viewHolder = new MyViewHolder();
			viewHolder.nameText = (TextView) convertView.findViewById(R.id.yhb_member_address_name);
			viewHolder.phoneText = (TextView) convertView.findViewById(R.id.yhb_member_address_phone);
			viewHolder.defaultText = (TextView) convertView.findViewById(R.id.yhb_member_isdefult);
			
			convertView.setTag(viewHolder);
		}else{
			viewHolder = (MyViewHolder) convertView.getTag();
		}
		
		// Rows are only filled when the list has entries, which holds whenever getView is called
		// with a valid position.
		if(addresses!= null &&addresses.size()>0) {
			// Empty values show as empty text.
			if (addresses.get(position).getReceiver() != null) {
				viewHolder.nameText.setText(addresses.get(position).getReceiver());
			}else{
				viewHolder.nameText.setText("");
			}

			// The mobile number uses an emptiness check, so an empty string and null both clear
			// the text, while the name only checks for null.
			if (!TextUtil.isEmpty(addresses.get(position).getMobile())) {
				viewHolder.phoneText.setText(addresses.get(position).getMobile());
			}else{
				viewHolder.phoneText.setText("");
			}
			// Any value other than "true" hides the marker, which also resets a recycled row.
			if( addresses.get(position).getIsDefaultAddress().equals("true")){
				viewHolder.defaultText.setVisibility(View.VISIBLE);
			}else{
				viewHolder.defaultText.setVisibility(View.GONE);
			}

		}


		return convertView;
	}

}
