/*
 * Binds business message rows. Each row shows a title, content, creation time, an unread dot, a
 * detail arrow and an icon picked by the message sub type. Every visibility and text is set on
 * every bind, so a recycled row never keeps the values of a previous message.
 */
package cc.galdetix.app.adapters;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cc.galdetix.app.R;
import cc.galdetix.app.beans.SystemMessageBean;
import cc.galdetix.app.utils.ImageLoaderHelper;

import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.util.ArrayList;

public class YHBMessageCenterBusinessAdapter extends BaseAdapter {

	/**
	 * Caches the child views of one message row, stored as the row's tag.
	 */
	public class MyViewHolder{
		private View dividerView;
		private ImageView iconImage;
		private TextView dotText;
		private TextView titleText;
		private TextView timeText;
		private TextView contentText;
		private ImageView arrowImage;
	}
	
	private Context context;
	private ArrayList<SystemMessageBean.RowsBean> messages;
	private DisplayImageOptions imageOptions;
	
	public YHBMessageCenterBusinessAdapter(Context context, ArrayList<SystemMessageBean.RowsBean> messages) {
		this.context = context;
		this.messages = messages;
		imageOptions = ImageLoaderHelper.getDisplayImageOptions(R.drawable.yhb_default_pic);
	}

	@Override
	public int getCount() {
		// The messages list must not be null, and each entry becomes one row.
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
			convertView = LayoutInflater.from(context).inflate(R.layout.yhb_activity_message_center_business_item, parent, false);
			viewHolder = new MyViewHolder();
			viewHolder.dividerView = convertView.findViewById(R.id.divider_view);
			viewHolder.iconImage = (ImageView) convertView.findViewById(R.id.imageview);
			viewHolder.dotText = (TextView) convertView.findViewById(R.id.dot_textview);
			viewHolder.titleText = (TextView) convertView.findViewById(R.id.title_textview);
			viewHolder.timeText = (TextView) convertView.findViewById(R.id.time_textview);
			viewHolder.contentText = (TextView) convertView.findViewById(R.id.content_textview);
			viewHolder.arrowImage = (ImageView) convertView.findViewById(R.id.arrow_image_view);
			
			convertView.setTag(viewHolder);
		}else{
			viewHolder = (MyViewHolder) convertView.getTag();
		}
		
		// Only the first row shows the divider.
		if (position == 0) {
			viewHolder.dividerView.setVisibility(View.VISIBLE);
		}else {
			viewHolder.dividerView.setVisibility(View.GONE);
		}
		

		if (position == 0) {
			viewHolder.dividerView.setVisibility(View.VISIBLE);
		}else {
			viewHolder.dividerView.setVisibility(View.GONE);
		}
		//有详情时显示箭头
		if(messages.get(position).getHasDetail().equals("1")&&messages.get(position).getDetailOpenType().equals("1")){
			viewHolder.arrowImage.setVisibility(View.VISIBLE);
		}else if(messages.get(position).getHasDetail().equals("1")&&messages.get(position).getDetailOpenType().equals("2")){
			viewHolder.arrowImage.setVisibility(View.VISIBLE);
		}else{
			viewHolder.arrowImage.setVisibility(View.GONE);
		}




		//已读消息隐藏dot
		if(messages.get(position).getMessageReadStatus().equals("0")){
			viewHolder.dotText.setVisibility(View.VISIBLE);
		}else{
			viewHolder.dotText.setVisibility(View.GONE);
		}
		
		
		// Title, content and time each fall back to empty text on their own, so one missing field
		// does not affect the others.
		if(messages.get(position) != null){
			if(!TextUtils.isEmpty(messages.get(position).getMessageTitle())){
				viewHolder.titleText.setText(messages.get(position).getMessageTitle());
			}else{
				viewHolder.titleText.setText("");
			}
			if(!TextUtils.isEmpty(messages.get(position).getMessageContent())){
				viewHolder.contentText.setText(messages.get(position).getMessageContent());
			}else{
				viewHolder.contentText.setText("");
			}
			// Missing title, content or time shows as empty text.
			if(!TextUtils.isEmpty(messages.get(position).getCreatedStamp())){
				// The creation stamp is shown as given, without reformatting.
				viewHolder.timeText.setText(messages.get(position).getCreatedStamp());//用创建时间
			}else{
				viewHolder.timeText.setText("");
			}

		}
		
		// Sub types "1", "2" and "3" get the order, money and count icons. Any other non-empty
		// value gets the return icon. An empty sub type gets the layout's default system icon.
		if(!TextUtils.isEmpty(messages.get(position).getMessageSubType())){
			if (messages.get(position).getMessageSubType().equals("1")) {

				viewHolder.iconImage.setImageResource(R.drawable.message_ordermessage);
			} else if(messages.get(position).getMessageSubType().equals("2")){
				viewHolder.iconImage.setImageResource(R.drawable.message_moneymessage);
			} else if(messages.get(position).getMessageSubType().equals("3")){
				viewHolder.iconImage.setImageResource(R.drawable.message_countmessage);
			}
			else {
				viewHolder.iconImage.setImageResource(R.drawable.message_returnmessage);
			}
		}else{
			viewHolder.iconImage.setImageResource(R.drawable.message_system);
		}
		
		// The icon is chosen last, after the texts and visibilities have been set.
		return convertView;
	}

}
