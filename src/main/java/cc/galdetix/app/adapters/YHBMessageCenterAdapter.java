/*
 * Shows message center categories, one row per entry, each with an icon and a title chosen by
 * message type, a date, the content text and an unread dot driven by the entry's count. Rows reuse
 * recycled views through a tagged holder.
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
import cc.galdetix.app.beans.MyMessageNoReadBean;

import java.util.List;

public class YHBMessageCenterAdapter extends BaseAdapter {

	public class MyViewHolder{
		private View dividerView;
		private ImageView iconImage;
		private TextView dotText;
		private TextView titleText;
		private TextView timeText;
		private TextView contentText;
	}
	
	private Context context;
	private List<MyMessageNoReadBean.RowsBean> messages;

	public YHBMessageCenterAdapter(Context context, List<MyMessageNoReadBean.RowsBean> messages) {
		this.context = context;
		this.messages = messages;
	}
	
	@Override
	public int getCount() {
		// The messages list must not be null.
		return messages.size();
	}

	@Override
	public Object getItem(int position) {
		return messages.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		MyViewHolder viewHolder;
		if(convertView == null){
			convertView = LayoutInflater.from(context).inflate(R.layout.yhb_activity_message_center_item, parent, false);
			viewHolder = new MyViewHolder();
			viewHolder.dividerView = convertView.findViewById(R.id.divider_view);
			viewHolder.iconImage = (ImageView) convertView.findViewById(R.id.imageview);
			viewHolder.dotText = (TextView) convertView.findViewById(R.id.dot_textview);
			viewHolder.titleText = (TextView) convertView.findViewById(R.id.title_textview);
			viewHolder.timeText = (TextView) convertView.findViewById(R.id.time_textview);
			viewHolder.contentText = (TextView) convertView.findViewById(R.id.content_textview);
			
			convertView.setTag(viewHolder);
		}else{
			viewHolder = (MyViewHolder) convertView.getTag();
		}
		
		// Only the first row shows the divider, and every other row hides it, so a recycled first
		// row does not leave it visible elsewhere.
		if (position == 0) {
			viewHolder.dividerView.setVisibility(View.VISIBLE);
		}else {
			viewHolder.dividerView.setVisibility(View.GONE);
		}


		// Type "1" gets the system icon and title, and type "2" gets the business icon and title.
		// Any other type leaves the icon and title as the view already had them.
		if(messages.get(position).getMessageType().equals("1")){
			viewHolder.iconImage.setImageResource(R.drawable.message_system);
			viewHolder.titleText.setText("系统公告");
		}else if(messages.get(position).getMessageType().equals("2")){
			viewHolder.iconImage.setImageResource(R.drawable.message_business);
			viewHolder.titleText.setText("业务消息");
		}

		// Date and content are set as given, without null or empty checks.
		viewHolder.timeText.setText(messages.get(position).getDate());
		viewHolder.contentText.setText(messages.get(position).getMessageContent());
		
		//判断dotText的显示
		if (messages.get(position).getCount() > 0) {
			viewHolder.dotText.setVisibility(View.VISIBLE);
		}else {
			viewHolder.dotText.setVisibility(View.GONE);
		}
		
		return convertView;
	}

}
