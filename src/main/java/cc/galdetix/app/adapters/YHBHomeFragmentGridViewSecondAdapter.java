/*
 * Fills a two-column home-page grid of products, where each cell shows a picture, name, feature
 * text and price, plus an add-to-cart button. When someone is logged in, tapping the button adds
 * one unit. On success it raises the shared cart count and sends two broadcasts: one for the
 * count, and one carrying the button's window position for the cart animation. Cells reuse
 * recycled views through a holder stored in the tag.
 */
package cc.galdetix.app.adapters;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cc.galdetix.app.R;
import cc.galdetix.app.activity.EmergencyActivity;
import cc.galdetix.app.activity.LoginActivity;
import cc.galdetix.app.beans.PageDetailInfoBean;
import cc.galdetix.app.common.BaseApplication;
import cc.galdetix.app.config.Constants;
import cc.galdetix.app.http.HttpCommodityHelper;
import cc.galdetix.app.http.helper.interfaces.HttpUICallback;
import cc.galdetix.app.utils.CartHelper;
import cc.galdetix.app.utils.ImageLoaderHelper;
import cc.galdetix.app.utils.UiUtils;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class YHBHomeFragmentGridViewSecondAdapter extends BaseAdapter {
    private Context context;
    private DisplayImageOptions imageOptions;
    /**
     * Package-private and held by reference, so getCount and getView read the caller's list.
     */
    List<PageDetailInfoBean.DataBean.RegionBean.AListBean.BListBean> items;

    /**
     * Read from resources whenever a cell is inflated and kept for later binds; all cells share
     * it.
     */
    private String priceFormat;

    public YHBHomeFragmentGridViewSecondAdapter(Context context, List<PageDetailInfoBean.DataBean.RegionBean.AListBean.BListBean> items) {
        this.context = context;
        this.items = items;
        imageOptions = ImageLoaderHelper.getDisplayImageOptions(R.drawable.yhb_default_pic);
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        // Unlike the other adapters here, returns the bean itself.
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        MyViewHolder holder = null;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.gridview_item_commodity_list, parent, false);
            holder = new MyViewHolder();
            holder.pictureView = (ImageView) convertView.findViewById(R.id.commodity_picture_imageview);
            holder.addToCartView = (ImageView) convertView.findViewById(R.id.add_to_cart_imageview);

            holder.nameView = (TextView) convertView.findViewById(R.id.commodity_name_textview);
            holder.featureView = (TextView) convertView.findViewById(R.id.product_type_textview);

            holder.nowPriceView = (TextView) convertView.findViewById(R.id.now_price_textview);
            holder.originalPriceView = (TextView) convertView.findViewById(R.id.original_price_textview);
            // Strike-through is set once on inflation and again whenever an original price is
            // shown.
            holder.originalPriceView.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);

            priceFormat = context.getResources().getString(R.string.price_format_double);

            convertView.setTag(holder);
        } else
            holder = (MyViewHolder) convertView.getTag();


        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) holder.pictureView.getLayoutParams();
        // Two cells share the screen width minus a 30 dp margin, and the picture is square; if
        // 1050 px remain after the margin, each picture is 525 by 525 px.
        lp.width = (Constants.screenWidth - UiUtils.dip2px(context, 30.0F)) / 2;
        lp.height = lp.width;
        holder.pictureView.setLayoutParams(lp);


        // The picture comes from the grid entry's own getPic, while the name, feature and prices
        // come from its nested product.
        ImageLoader.getInstance().displayImage(items.get(position).getPic(),
                holder.pictureView, imageOptions);
        holder.nameView.setText(items.get(position).getProduct().getProductName());
        holder.featureView.setText(items.get(position).getProduct().getFeature());

        // Matching sale and promo prices show one price and remove the original-price view with
        // GONE. Otherwise the promo price is the current price and the sale price is shown struck
        // through; for example, sale 59 and promo 45 shows 45 beside a crossed-out 59.
        if (items.get(position).getProduct().getSalePrice() == items.get(position).getProduct().getPromoPrice()) {
            holder.originalPriceView.setVisibility(View.GONE);
            holder.nowPriceView.setText(String.format(priceFormat, items.get(position).getProduct().getSalePrice()));

        } else {
            holder.originalPriceView.setVisibility(View.VISIBLE);
            holder.nowPriceView.setText(String.format(priceFormat, items.get(position).getProduct().getPromoPrice()));
            holder.originalPriceView.setText(String.format(priceFormat, items.get(position).getProduct().getSalePrice()));
            holder.originalPriceView.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
        }


        // A new listener on each bind keeps position tied to the row shown now.
        holder.addToCartView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View view) {

                // With no userLoginInfo, the tap opens LoginActivity and nothing is sent.
                if (BaseApplication.userLoginInfo == null) {
                    Intent intent = new Intent(context, LoginActivity.class);
                    context.startActivity(intent);

                } else {

                    // Adds one unit of the product with the tag HomeFragment; unlike the collect
                    // list, no progress is shown while the request runs.
                    HttpCommodityHelper.getInstance().addProductToCart("HomeFragment", context, items.get(position).getProduct().getProductId(), "1", new HttpUICallback() {
                        @Override
                        public void emergency(final String emergencyCode, final String emergencyMessage) {
                            // Emergency replies open EmergencyActivity with the code and message
                            // as extras.
                            Intent i = new Intent(context, EmergencyActivity.class);
                            i.putExtra("emergencyCode", emergencyCode);
                            i.putExtra("emergencyMessage", emergencyMessage);
                            context.startActivity(i);
                        }

                        @Override
                        public void exception(String message) {

                            Toast.makeText(context, message, Toast.LENGTH_LONG).show();

                        }

                        @Override
                        public void failure(int statusCode, String errorMessage, String errorCode) {

                            // A failure with an empty message shows nothing.
                            if (!TextUtils.isEmpty(errorMessage)) {
                                Toast.makeText(context, errorMessage, Toast.LENGTH_LONG).show();
                            }

                        }

                        @Override
                        public void success(String response, int statusCode) {
                            // The count is raised locally before the broadcast, without reading
                            // the response.
                            ++CartHelper.cartCount;

                            Intent intent = new Intent("CART_COUNT_CHANGE_ACTION");
                            context.sendBroadcast(intent);
                            int[] startLocation = new int[2];//一个整型数组，用来存储按钮的在屏幕的X、Y坐标
                            view.getLocationInWindow(startLocation);//这是获取购买按钮的在屏幕的X、Y坐标（这也是动画开始的坐标）

                            // The button's window position is sent with MainCartAnimStart as the
                            // startLocation int array.
                            Intent cartAnimImageIntent = new Intent("MainCartAnimStart");
                            cartAnimImageIntent.putExtra("startLocation", startLocation);
                            context.sendBroadcast(cartAnimImageIntent);
                        }
                    });

                }

            }
        });

        return convertView;
    }


    /**
     * Caches the cell's views so recycled cells can skip findViewById.
     */
    public class MyViewHolder {
        private ImageView pictureView;
        private ImageView addToCartView;
        private TextView nameView;
        private TextView featureView;
        private TextView nowPriceView;
        private TextView originalPriceView;

    }
}
