/*
 * Shows a list of products the user has already commented on, each row with its picture, product
 * name, comment text, date and a read-only star rating. Row views are found by ButterKnife when a
 * ViewHolder is built, and the holder is then stored in the row's tag for reuse. A null name,
 * comment or date is shown as empty text, so a recycled row drops the previous row's values.
 * Errors while filling a row are printed, and the row is returned as far as it was filled.
 */
package cc.galdetix.app.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cc.galdetix.app.R;
import cc.galdetix.app.beans.MyOrderHaveCommentBean;
import cc.galdetix.app.utils.ImageLoaderHelper;
import cc.galdetix.app.widgets.MyRatingBar;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

public class CommentedOrderProductListAdapter extends BaseAdapter {

    /**
     * Read by position on every bind. Nothing is copied, so changes to the list show when the list
     * next asks for views.
     */
    private ArrayList<MyOrderHaveCommentBean.RowsBean> rows;
    private Context context;
    private DisplayImageOptions displayOptions = ImageLoaderHelper.getDisplayImageOptions(R.drawable.yhb_default_pic);

    public CommentedOrderProductListAdapter(ArrayList<MyOrderHaveCommentBean.RowsBean> rows, Context context) {
        this.rows = rows;
        this.context = context;
    }

    @Override
    public int getCount() {
        return rows.size();
    }

    @Override
    public Object getItem(int position) {
        return rows.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            // Inflating against the parent without attaching gives the row the parent's layout
            // parameters, and the list adds the view itself.
            convertView = LayoutInflater.from(context).inflate(R.layout.myorder_havecomment_adapter_item, parent, false);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        // Row content is filled only when there is at least one row.
        if (rows != null && rows.size() > 0) {
            try {
                // url
                // A missing link shows the options' empty-link picture, so a reused row drops the old one.
                ImageLoader.getInstance().displayImage(rows.get(position).getListPageImgUri(), viewHolder.havecommentEvaluationListviewItemUserimage, displayOptions);
                // comment
                if (rows.get(position).getCommentText() != null) {
                    viewHolder.havecommentEvaluationListviewItemComment.setText(rows.get(position).getCommentText());
                } else {
                    viewHolder.havecommentEvaluationListviewItemComment.setText("");
                }
                // created
                if (rows.get(position).getCreatedStamp() != null) {
                    viewHolder.havecommentEvaluationListviewItemDateTv.setText(rows.get(position).getCreatedStamp());
                } else {
                    viewHolder.havecommentEvaluationListviewItemDateTv.setText("");
                }
                // name
                if (rows.get(position).getProductName() != null) {
                    viewHolder.havecommentEvaluationListviewItemUsername.setText(rows.get(position).getProductName());
                } else {
                    viewHolder.havecommentEvaluationListviewItemUsername.setText("");
                }
                // rating
                viewHolder.havecommentEvaluationListviewItemRatingbar.setIsIndicator(true);
                // When the level is null the rating is not set at all, so a recycled row keeps the
                // rating it last showed.
                if (rows.get(position).getCommentLevel() != null) {
                    viewHolder.havecommentEvaluationListviewItemRatingbar.setFocusable(false);
                    // The level is held as text and parsed to an integer. Text that is not a
                    // number shows an empty rating.
                    try {
                        // For example, a level of "4" shows a rating of 4.
                        viewHolder.havecommentEvaluationListviewItemRatingbar.setRating(Integer.valueOf(rows.get(position).getCommentLevel()));
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                        viewHolder.havecommentEvaluationListviewItemRatingbar.setRating(0);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return convertView;
    }

    /**
     * The fields are package-visible so that the binder class in the same package can assign and
     * clear them.
     */
    static class ViewHolder {
        @BindView(R.id.havecomment_evaluation_listview_item_userimage)
        ImageView havecommentEvaluationListviewItemUserimage;
        @BindView(R.id.havecomment_evaluation_listview_item_username)
        TextView havecommentEvaluationListviewItemUsername;
        @BindView(R.id.havecomment_evaluation_listview_item_ratingbar)
        MyRatingBar havecommentEvaluationListviewItemRatingbar;
        @BindView(R.id.havecomment_evaluation_listview_item_comment)
        TextView havecommentEvaluationListviewItemComment;
        @BindView(R.id.havecomment_evaluation_listview_item_date_tv)
        TextView havecommentEvaluationListviewItemDateTv;

        /**
         * Binding runs as soon as the holder is built. The returned unbinder is not kept, so the
         * bindings last for the holder's whole life.
         */
        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
