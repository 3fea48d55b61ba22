/*
 * Shows a list of question-type strings as single text rows, reusing the dialog list row layout.
 */
package cc.galdetix.app.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cc.galdetix.app.R;

import java.util.List;

public class FeedbackQuestionStyleListAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	private List<String> questions;

	public FeedbackQuestionStyleListAdapter(Context context, List<String> questions) {
		this.inflater = LayoutInflater.from(context);
		this.questions = questions;
	}

	@Override
	public int getCount() {
		return questions.size();
	}

	@Override
	public Object getItem(int position) {
		return questions.get(position);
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
			convertView = inflater.inflate(R.layout.dialog_listview_item_text, null);
			viewHolder.labelView = (TextView) convertView.findViewById(R.id.dialog_listview_item_textview);
			convertView.setTag(viewHolder);
		}else{
			viewHolder = (ViewHolder) convertView.getTag();
		}
		// The string at this position is both the item getItem returns and the row's text.
		viewHolder.labelView.setText(questions.get(position));
		return convertView;
	}

	private class ViewHolder{
		TextView labelView;
	}
}
