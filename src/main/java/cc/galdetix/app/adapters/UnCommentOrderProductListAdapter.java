/*
 * Lists ordered products still awaiting a review, showing each product's name and picture next to
 * a review button. Tapping the button opens the review-writing page with the order id, product id,
 * name and picture uri of the row at the button's stored position. Every entry's product details
 * are read through getOrderProductDetail, which must be non-null.
 */
package cc.galdetix.app.adapters;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cc.galdetix.app.R;
import cc.galdetix.app.activity.CreateCommodityCommentActivity;
import cc.galdetix.app.beans.MyOrderUnCommentBean;
import cc.galdetix.app.utils.ImageLoaderHelper;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

public class UnCommentOrderProductListAdapter extends BaseAdapter {

    private Context context;
    /**
     * Held by reference; rows index into it both while binding and later when a button is tapped.
     */
    private ArrayList<MyOrderUnCommentBean.RowsBean> orders;
    private DisplayImageOptions imageOptions;

    public UnCommentOrderProductListAdapter(Context context, ArrayList<MyOrderUnCommentBean.RowsBean> orders) {
        this.context = context;
        this.orders = orders;
        imageOptions = ImageLoaderHelper.getDisplayImageOptions(R.drawable.yhb_default_pic);
    }

    @Override
    public int getCount() {
        return orders.size();
    }

    @Override
    public Object getItem(int position) {
        return orders.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        MyViewHolder holder;
        if (convertView == null) {
            // Inflating with the parent but without attaching lets the row keep the layout
            // parameters from its XML root.
            convertView = LayoutInflater.from(context).inflate(R.layout.fragment_meorder_comment_fragment_item, parent, false);
            holder = new MyViewHolder();
            holder.imageView= (ImageView) convertView.findViewById(R.id.myorder_uncommodity_image);
            holder.nameText= (TextView) convertView.findViewById(R.id.myorder_uncommodity_commeity_name);
            holder.commentText= (TextView) convertView.findViewById(R.id.myorder_uncommodity_commenttext);
            convertView.setTag(holder);
        }else {
            holder= (MyViewHolder) convertView.getTag();
        }


        holder.nameText.setText(orders.get(position).getOrderProductDetail().getProductName());

        // The button carries its row index in its tag, and the click handler reads it back at tap
        // time, so a recycled view points at the row it was last bound to.
        holder.commentText.setTag(position);


        ImageLoader.getInstance().displayImage(orders.get(position).getOrderProductDetail().getListPageImgUri(),holder.imageView,imageOptions);
        //立即评论
        holder.commentText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Unboxed to int when used as a list index; the list must still hold that position
                // when the tap happens.
                Integer tag= (Integer) v.getTag();

                //跳转至 评论页面 传递 各种参数
                Intent intent=new Intent(context, CreateCommodityCommentActivity.class);
                // Each extra is added only when its value is non-null, so the review page sees a
                // missing key rather than a null value.
                if (orders.get(tag).getOrderId() !=null) {
                    intent.putExtra("orderId", orders.get(tag).getOrderId());
                }
                if (orders.get(tag).getProductId() !=null) {
                    intent.putExtra("productId", orders.get(tag).getProductId());
                }
                if (orders.get(tag).getOrderProductDetail().getProductName() !=null) {
                    intent.putExtra("productName", orders.get(tag).getOrderProductDetail().getProductName());
                }
                if ( orders.get(tag).getOrderProductDetail().getListPageImgUri() !=null) {
                    intent.putExtra("productImage", orders.get(tag).getOrderProductDetail().getListPageImgUri());
                }
                context.startActivity(intent);
            }
        });

        return convertView;
    }

    /**
     * Built once per inflated row and stored in its tag.
     */
    public class MyViewHolder{
         ImageView imageView;
         TextView nameText;
         TextView commentText;
    }
}
