/*
 * Binds product comments to list rows and handles two actions per row: marking a comment useful
 * and reporting it. getView fills each recycled row from the CommentInfoBean.RowsBean at that
 * index, stores the index on the clickable views and wires listeners that call
 * HttpCommodityHelper. A useful-count reply writes its count and state back into the same bean and
 * calls notifyDataSetChanged, so the list redraws from the updated data. Reporting goes through
 * showReportPopup, which opens a one-item popup and then an EditDialog held in reportDialog. Both
 * actions send a user without BaseApplication.userLoginInfo to LoginActivity instead.
 */
package cc.galdetix.app.adapters;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cc.galdetix.app.R;
import cc.galdetix.app.activity.EmergencyActivity;
import cc.galdetix.app.activity.LoginActivity;
import cc.galdetix.app.beans.CommentInfoBean;
import cc.galdetix.app.beans.CommentUsefulCountBean;
import cc.galdetix.app.common.BaseApplication;
import cc.galdetix.app.common.MyBaseAdapter;
import cc.galdetix.app.config.Constants;
import cc.galdetix.app.http.HttpCommodityHelper;
import cc.galdetix.app.http.helper.interfaces.HttpUICallback;
import cc.galdetix.app.utils.ImageLoaderHelper;
import cc.galdetix.app.utils.UiUtils;
import cc.galdetix.app.widgets.CircleImageView;
import cc.galdetix.app.widgets.EditDialog;
import cc.galdetix.app.widgets.MyRatingBar;

import com.google.gson.Gson;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

public class ProductCommentListAdapter extends MyBaseAdapter{
    /**
     * The caller's list itself, changed in place by the useful-count reply. The row indexes stored
     * on views point into it.
     */
    private ArrayList<CommentInfoBean.RowsBean> comments = null;
    private Context context = null;
    /**
     * Passed to every HttpCommodityHelper request, and compared with "CommodityCommentFragment" to
     * choose the first row's divider height.
     */
    private String fragmentName;
    /**
     * Holds the open report dialog so its submit listener can read the typed reason. It is set
     * back to null after a submit that has text.
     */
    private EditDialog reportDialog = null;
    /**
     * Built once from the round default avatar drawable and reused for every row's avatar load.
     */
    private DisplayImageOptions avatarOptions = null;

    public ProductCommentListAdapter(String fragmentName, ArrayList<CommentInfoBean.RowsBean> commentsData, Context context){
        this.comments = commentsData;
        this.context = context;
        this.fragmentName = fragmentName;
        avatarOptions = ImageLoaderHelper.getDisplayImageOptions(R.drawable.default_round_head);
        this.notifyDataSetChanged();
    }
    @Override
    public int getCount() {
        return comments.size();
    }

    @Override
    public Object getItem(int position) {
        return comments.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
    	MyViewHolder holder = null;
        // A fresh row has all its views looked up once and cached in a MyViewHolder on its tag. A
        // recycled row reuses that holder.
        if (convertView == null){
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.commodity_evaluation_listview_item, parent, false);
            holder = new MyViewHolder();
            holder.convertLayout = (LinearLayout) convertView.findViewById(R.id.convert_layout);
            holder.dividerView = convertView.findViewById(R.id.divider_view);
            holder.avatarView = (CircleImageView)  convertView.findViewById(R.id.goods_evaluation_listview_item_userimage);
            holder.usernameView = (TextView) convertView.findViewById(R.id.goods_evaluation_listview_item_username);
            holder.dateView = (TextView) convertView.findViewById(R.id.goods_evaluation_listview_item_date);
            holder.favorIcon = (ImageView) convertView.findViewById(R.id.ues_image);
            holder.usefulView = (TextView) convertView.findViewById(R.id.goods_evaluation_listview_item_haveuse_tv);
            holder.contentView = (TextView) convertView.findViewById(R.id.goods_evaluation_listview_item_comment);
            holder.ratingBar = (MyRatingBar) convertView.findViewById(R.id.goods_evaluation_listview_item_ratingbar);
            holder.moreLayout = (LinearLayout) convertView.findViewById(R.id.more_function_layout);
            holder.usefulCountIcon = (ImageView) convertView.findViewById(R.id.goods_evaluation_listview_item_usefulCount);
            convertView.setTag(holder);
        } else {
            holder = (MyViewHolder) convertView.getTag();
        }
        if(comments != null && comments.size() > 0){
        	// Only the first row in CommodityCommentFragment gets a tall divider, sized by
        	// UiUtils.dip2px(context, 10), as a gap. Every other row, including all rows in other
        	// fragments, gets a 1-pixel line.
        	if(position == 0 && fragmentName.equals("CommodityCommentFragment")){
            	LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, UiUtils.dip2px(context, 10));
            	holder.dividerView.setLayoutParams(params);
            }else{
            	LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 1);
            	holder.dividerView.setLayoutParams(params);
            }
            // Integer.valueOf throws on a non-integer level. That row then shows an empty rating,
            // and the other fields are still set.
            try {
                // All binding below sits in one try. If anything throws, the trace is printed and
                // the row is returned with whatever it showed up to that step, so a recycled row
                // can keep values from its previous item.
                ImageLoader.getInstance().displayImage(comments.get(position).getAvatarImageUri(), holder.avatarView, avatarOptions);
                // The bar only displays the level; the user cannot change it here.
                holder.ratingBar.setIsIndicator(true);
                if(comments.get(position).getCommentLevel() != null){
                    try {
                        // For example, a level of "4" sets a rating of 4, while "4.5" throws and
                        // the catch sets 0.
                        holder.ratingBar.setRating(Integer.valueOf(comments.get(position).getCommentLevel()));
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                        holder.ratingBar.setRating(0);
                    }
                }
                // A null commentor, date or text shows as empty.
                if(comments.get(position).getCommentor() != null){
                    holder.usernameView.setText(comments.get(position).getCommentor());
                }else{
                    holder.usernameView.setText("");
                }
                if(comments.get(position).getCreatedStamp() != null){
                    holder.dateView.setText(comments.get(position).getCreatedStamp());
                }else{
                    holder.dateView.setText("");
                }
                if(comments.get(position).getCommentText() != null){
                    holder.contentView.setText(comments.get(position).getCommentText());
                }else{
                    holder.contentView.setText("");
                }
                // A count of "12" shows 有用 (12). A null or empty count shows 有用 (0).
                if(!TextUtils.isEmpty(comments.get(position).getUsefulCount())){
                    holder.usefulView.setText("有用 ("+ comments.get(position).getUsefulCount() +")");
                }else{
                    holder.usefulView.setText("有用 (0)");
                }
                // The selected icon and blue text mark a comment this user has already marked
                // useful. Otherwise the row shows the normal icon and grey text.
                if(comments.get(position).isAddUsefulCountAlready()){
                    holder.favorIcon.setImageResource(R.drawable.favor_icon_selected);
                    holder.usefulView.setTextColor(context.getResources().getColor(R.color.blue387AC9));
                }else{
                    holder.favorIcon.setImageResource(R.drawable.favor_icon_normal);
                    holder.usefulView.setTextColor(context.getResources().getColor(R.color.gray999999));
                }
                // The row index goes in as the plain tag, and the row's outer layout goes in under
                // the key R.string.home_open_id. The listener reads both from the clicked view
                // when it is clicked.
                holder.moreLayout.setTag(position);
                holder.moreLayout.setTag(R.string.home_open_id, holder.convertLayout);
                holder.moreLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        int position = (int)v.getTag();
                        LinearLayout convertLayout = (LinearLayout) v.getTag(R.string.home_open_id);
                        // The popup is placed against the row's outer layout, not the small more
                        // button.
                        showReportPopup(convertLayout , comments.get(position).getCommentId(), position);
                    }
                });
                // The count text itself is the click target for the useful action, and it carries
                // its row index as its tag.
                holder.usefulView.setTag(position);
                holder.usefulView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Without login info no request is sent, and the login screen opens
                        // instead.
                        if(BaseApplication.userLoginInfo == null){
                            Intent intent = new Intent(context, LoginActivity.class);
                            context.startActivity(intent);
                        }else{
                            // Final so the asynchronous callback uses the index read when the
                            // click happened.
                            final int position = (int)v.getTag();
                            // Each of the four callbacks below first calls dismissNormalProgress,
                            // which closes the progress shown here whatever the outcome.
                            showNormalProgress(context);
                            HttpCommodityHelper.getInstance().addCommentUsefulCount(fragmentName, context,
                                    comments.get(position).getCommentId(), new HttpUICallback() {
                                        @Override
                                        public void exception(String ex) {
                                            dismissNormalProgress();
                                            Toast.makeText(context, ex, Toast.LENGTH_LONG).show();
                                        }

                                        @Override
                                        public void failure(int statusCode, String errmsg, String errcode) {
                                            dismissNormalProgress();
                                            // An empty error message shows no toast.
                                            if (!TextUtils.isEmpty(errmsg)) {
                                                Toast.makeText(context, errmsg, Toast.LENGTH_LONG).show();
                                            }
                                        }

                                        @Override
                                        public void success(String successResult, int statusCode) {
                                            dismissNormalProgress();
                                            Gson gson = new Gson();
                                            CommentUsefulCountBean usefulCountBean = gson.fromJson(successResult, CommentUsefulCountBean.class);
                                            // A reply that parses to null or carries no data
                                            // leaves the bean unchanged and shows no toast.
                                            if (usefulCountBean != null && usefulCountBean.getData() != null) {
                                                comments.get(position).setUsefulCount(usefulCountBean.getData().getUsefulCount());
                                                // The reply's flag, not the local one, decides the
                                                // new state: true stores the mark and shows the
                                                // success toast, false clears it and shows the
                                                // cancel toast.
                                                if (usefulCountBean.getData().isAddUsefulCountAlready()) {
                                                    comments.get(position).setAddUsefulCountAlready(true);
                                                    Toast.makeText(context, "点赞成功!", Toast.LENGTH_SHORT).show();
                                                } else {
                                                    comments.get(position).setAddUsefulCountAlready(false);
                                                    Toast.makeText(context, "取消点赞成功!", Toast.LENGTH_SHORT).show();
                                                }
                                                // Redraws all rows, so this row picks up its new
                                                // count, icon and colour from the bean.
                                                notifyDataSetChanged();
                                            }
                                        }

                                        @Override
                                        public void emergency(String emergencyCode, String emergencyMessage) {
                                            dismissNormalProgress();
                                            // An emergency reply opens EmergencyActivity with the
                                            // code and message as extras.
                                            Intent intent = new Intent(context, EmergencyActivity.class);
                                            intent.putExtra("emergencyCode", emergencyCode);
                                            intent.putExtra("emergencyMessage", emergencyMessage);
                                            context.startActivity(intent);
                                        }
                                    });
                        }
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return convertView;
    }

    public class MyViewHolder {
    	View dividerView;
        CircleImageView avatarView;
        TextView usernameView;
        TextView dateView;
        ImageView favorIcon;
        TextView usefulView;
        TextView contentView;
        MyRatingBar ratingBar;
        ImageView usefulCountIcon;
        private LinearLayout moreLayout;
        private LinearLayout convertLayout;
    }

    /**
     * Opens a one-item popup near the given row and, when that item is clicked, a dialog asking
     * for the report reason. commentId and position are final because the listeners below use them
     * after this method has returned.
     */
    public void showReportPopup(View convertView , final String commentId, final int position){
        View popupView = LayoutInflater.from(context).inflate(R.layout.home_more_pop_window, null);
        ImageView functionImageView = (ImageView)popupView.findViewById(R.id.function_one_imageview);
        functionImageView.setImageResource(R.drawable.comment_report_icon);
        TextView reportTextView = (TextView) popupView.findViewById(R.id.function_one_textview);
        reportTextView.setText("举报");
        // Width 140 and height 60, each passed through UiUtils.dip2px.
        final PopupWindow popupWindow = new PopupWindow(popupView, UiUtils.dip2px(context, 140), UiUtils.dip2px(context, 60));
        // The background drawable, together with outside touch and focus, lets a tap outside the
        // popup or the back key close it.
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setOutsideTouchable(true);
        popupWindow.setFocusable(true);
        // Receives the row's screen coordinates. Only the y value is used, so the popup always
        // opens at the same x.
        int[] location = new int[2];
        convertView.getLocationOnScreen(location);
        // x is Constants.screenWidth minus 145, five more than the popup's width of 140. y is the
        // row's top plus 50 for the first row and plus 40 for every other row, each offset passed
        // through dip2px.
        if(position == 0){
            popupWindow.showAtLocation(convertView, Gravity.NO_GRAVITY, Constants.screenWidth - UiUtils.dip2px(context, 145), location[1] + UiUtils.dip2px(context, 50));
        }else {
            popupWindow.showAtLocation(convertView, Gravity.NO_GRAVITY, Constants.screenWidth - UiUtils.dip2px(context, 145), location[1] + UiUtils.dip2px(context, 40));
        }
        RelativeLayout reportLayout = (RelativeLayout) popupView.findViewById(R.id.function_one_layout);
        reportLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The popup closes before either the login screen or the dialog opens.
                if (popupWindow != null && popupWindow.isShowing()) {
                    popupWindow.dismiss();
                }
                if(BaseApplication.userLoginInfo == null){
                    Intent intent = new Intent(context, LoginActivity.class);
                    context.startActivity(intent);
                }else{
                    // A new dialog is built on each report click and stored in the field, so the
                    // submit listener can read its text.
                    reportDialog = new EditDialog(context, R.style.CustomDialog, -1, false, 6, false,
                            false, "", "", "提交", null, "请输入您的举报理由...", "", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // An empty reason keeps the dialog open and shows a prompt toast.
                            if (!TextUtils.isEmpty(reportDialog.getEditContent())) {
                                showNormalProgress(context);
                                // The reason is read here when the request starts, so the dialog
                                // can close at once without waiting for the reply.
                                HttpCommodityHelper.getInstance().reportProductComment(fragmentName, context,
                                        commentId, reportDialog.getEditContent(), new HttpUICallback() {
                                            @Override
                                            public void exception(String ex) {
                                                dismissNormalProgress();
                                                Toast.makeText(context, ex, Toast.LENGTH_LONG).show();
                                            }

                                            @Override
                                            public void failure(int statusCode, String errmsg, String errcode) {
                                                dismissNormalProgress();
                                                if (!TextUtils.isEmpty(errmsg)) {
                                                    Toast.makeText(context, errmsg, Toast.LENGTH_LONG).show();
                                                }
                                            }

                                            @Override
                                            public void success(String successResult, int statusCode) {
                                                dismissNormalProgress();
                                                Toast.makeText(context, "举报成功", Toast.LENGTH_LONG).show();
                                            }

                                            @Override
                                            public void emergency(String emergencyCode, String emergencyMessage) {
                                                dismissNormalProgress();
                                                Intent intent = new Intent(context, EmergencyActivity.class);
                                                intent.putExtra("emergencyCode", emergencyCode);
                                                intent.putExtra("emergencyMessage", emergencyMessage);
                                                context.startActivity(intent);
                                            }
                                        });
                                // The dialog closes and the field clears right after sending. The
                                // callbacks only handle the progress, toasts and
                                // EmergencyActivity.
                                reportDialog.dismiss();
                                reportDialog = null;
                            } else {
                                Toast.makeText(context, "请输入举报理由", Toast.LENGTH_LONG).show();
                            }
                        }
                    }, null);
                    reportDialog.show();
                }
            }
        });

    }
}
