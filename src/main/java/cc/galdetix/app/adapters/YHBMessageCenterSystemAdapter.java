/*
 * Binds each system-message row to a list item, inflating a row once and reusing it through a
 * holder kept in the view's tag. Every call to getView resets the divider, the arrow, the unread
 * dot, the title and the date. This matters because a recycled row would otherwise keep the
 * visibility it had for an earlier position. The adapter holds the caller's list by reference, so
 * changes to that list show up on the next refresh.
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
import cc.galdetix.app.beans.SystemMessageBean;

import java.util.ArrayList;

public class YHBMessageCenterSystemAdapter extends BaseAdapter {
    private Context context;
    private ArrayList<SystemMessageBean.RowsBean> messages;

    public YHBMessageCenterSystemAdapter(Context context,
                                         ArrayList<SystemMessageBean.RowsBean> messages) {
        this.context = context;
        this.messages = messages;
    }

    @Override
    public int getCount() {
        return messages.size();
    }

    @Override
    public Object getItem(int position) {
        return messages.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids follow list order rather than identifying a
        // message.
        return position;
    }

    @Override
    public View getView(final int position, View view, ViewGroup parent) {
        // On the first call for a row, view is null and a new layout is inflated; later calls get
        // a recycled row and read its holder back from the tag.
        MyViewHolder myViewHolder;
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.yhb_activity_message_center_system_item, parent, false);
            myViewHolder = new MyViewHolder();
            myViewHolder.dividerView = view.findViewById(R.id
                    .divider_view);
            myViewHolder.dotView = (TextView) view.findViewById(R.id.dot_textview);
            myViewHolder.titleView = (TextView) view.findViewById(R.id.title_textview);
            myViewHolder.dateView = (TextView) view.findViewById(R.id.date_textview);
            myViewHolder.arrowView = (ImageView) view.findViewById(R.id.arrow_image_view);

            view.setTag(myViewHolder);
        } else {
            myViewHolder = (MyViewHolder) view.getTag();
        }
        // Only the top row shows the divider. Hiding it explicitly elsewhere stops a recycled
        // first row from carrying its divider further down.
        if (position == 0) {
            myViewHolder.dividerView.setVisibility(View.VISIBLE);
        } else {
            myViewHolder.dividerView.setVisibility(View.GONE);
        }
        // The arrow shows only when hasDetail is "1" and the open type is "1" or "2". Both strings
        // must be non-null, since equals is called on them.
        if (messages.get(position).getHasDetail().equals("1") && messages.get(position).getDetailOpenType().equals("1")) {
            myViewHolder.arrowView.setVisibility(View.VISIBLE);
        } else if (messages.get(position).getHasDetail().equals("1") && messages.get(position).getDetailOpenType().equals("2")) {
            myViewHolder.arrowView.setVisibility(View.VISIBLE);
        } else {
            myViewHolder.arrowView.setVisibility(View.GONE);
        }
        // The dot appears only for a read status of exactly "0"; any other value hides it.
        if (messages.get(position).getMessageReadStatus().equals("0")) {
            myViewHolder.dotView.setVisibility(View.VISIBLE);
        } else {
            myViewHolder.dotView.setVisibility(View.GONE);
        }

        myViewHolder.titleView.setText(messages.get(position).getMessageTitle());
        myViewHolder.dateView.setText(messages.get(position).getCreatedStamp());

        return view;
    }

    public class MyViewHolder {
        private View dividerView;
        private TextView dotView;
        private TextView titleView;
        private TextView dateView;
        private ImageView arrowView;

    }


}
