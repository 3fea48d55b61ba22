/*
 * Binds search-result products into either a grid card or a list row, chosen by the gridMode flag
 * passed to setData. setData must run before the list view asks for rows, because getCount,
 * getView and the image options all read the fields it sets. Each bound row shows the promo price,
 * a struck-through sale price when the two differ, the feature text and a remote picture. It also
 * wires two taps: one opens the product page, the other adds one unit to the cart. A successful
 * add bumps the shared cart counter and sends two broadcasts, the second carrying the tapped
 * view's window position.
 */
package cc.galdetix.app.adapters;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cc.galdetix.app.R;
import cc.galdetix.app.activity.CommodityActivity;
import cc.galdetix.app.activity.EmergencyActivity;
import cc.galdetix.app.activity.LoginActivity;
import cc.galdetix.app.beans.SearchResultProductListBean;
import cc.galdetix.app.common.BaseApplication;
import cc.galdetix.app.common.MyBaseAdapter;
import cc.galdetix.app.config.Constants;
import cc.galdetix.app.http.HttpCommodityHelper;
import cc.galdetix.app.http.helper.interfaces.HttpUICallback;
import cc.galdetix.app.utils.CartHelper;
import cc.galdetix.app.utils.ImageLoaderHelper;
import cc.galdetix.app.utils.UiUtils;
import cc.galdetix.app.widgets.datetimepicker.utils.TextUtil;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * <b>描述</b>: <br>
 * 检索页面已经点进去搜索结果的adapter
 */
public class SearchResultCommodityListAdapter extends MyBaseAdapter {
    /**
     * Passed as the first argument of every add-to-cart request made from this adapter's rows.
     */
    public String sourceTag;
    /**
     * Held by reference from setData; getCount and getView read it directly, so it must be
     * non-null before the adapter is attached to a list.
     */
    private List<SearchResultProductListBean.RowsBean> products;
    private Context context;
    private DisplayImageOptions imageOptions;
    /**
     * Chooses both the inflated layout and the sizing rules in getView; a recycled view keeps the
     * layout it was first inflated with, so the flag is expected to match the views already handed
     * out.
     */
    private boolean gridMode = true;

    /**
     * Replaces all display state at once; nothing here notifies observers, so the caller refreshes
     * the list itself.
     */
    public void setData(Context context, List<SearchResultProductListBean.RowsBean> products, String sourceTag, boolean gridMode) {
        imageOptions = ImageLoaderHelper.getDisplayImageOptions(R.drawable.yhb_default_pic);
        this.context = context;
        this.products = products;
        this.sourceTag = sourceTag;
        this.gridMode = gridMode;
    }

    @Override
    public int getCount() {
        return products.size();
    }

    @Override
    public Object getItem(final int position) {
        return products.get(position);
    }

    @Override
    public long getItemId(final int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A fresh view gets its holder filled from the layout for the current mode; a recycled one
        // returns the holder stored in its tag.
        if (convertView == null) {
            holder = new ViewHolder();
            if (gridMode) {
                convertView = LayoutInflater.from(context).inflate(R.layout.gridview_item_commodity_list, null);
                holder.pictureView = (ImageView) convertView.findViewById(R.id.commodity_picture_imageview);
                holder.nameText = (TextView) convertView.findViewById(R.id.commodity_name_textview);
                holder.typeText = (TextView) convertView.findViewById(R.id.product_type_textview);
                holder.priceText = (TextView) convertView.findViewById(R.id.now_price_textview);
                holder.originalPriceText = (TextView) convertView.findViewById(R.id.original_price_textview);
                // Paint flags stay with the TextView, so the strike-through is set once at inflate
                // time; setFlags replaces any other paint flags with just these two.
                holder.originalPriceText.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
                holder.addToCartView = (ImageView) convertView.findViewById(R.id.add_to_cart_imageview);
                holder.detailsLayout = (LinearLayout) convertView.findViewById(R.id.to_commodity_details_linearlayout);
                holder.tendpView= (ImageView) convertView.findViewById(R.id.tendp_iv);
            } else {
                convertView = LayoutInflater.from(context).inflate(R.layout.yhb_activity_collect_item, null);
                // Only the list layout has this container, so it stays null in grid mode and is
                // used only in the list branch below.
                holder.collectItemLayout = (RelativeLayout) convertView.findViewById(R.id.collect_item_relative_layout);
                holder.pictureView = (ImageView) convertView.findViewById(R.id.commodity_picture_imageview);
                holder.nameText = (TextView) convertView.findViewById(R.id.product_name_textview);
                holder.typeText = (TextView) convertView.findViewById(R.id.product_type_textview);
                holder.priceText = (TextView) convertView.findViewById(R.id.product_saleprice_textview);
                holder.originalPriceText = (TextView) convertView.findViewById(R.id.product_markrtprice_textview);
                holder.originalPriceText.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
                holder.addToCartView = (ImageView) convertView.findViewById(R.id.add_to_cart_imageview);
                holder.detailsLayout = (LinearLayout) convertView.findViewById(R.id.to_commodity_details_linearlayout);
                holder.tendpView= (ImageView) convertView.findViewById(R.id.tendp_iv);
            }
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // Picture size and badge visibility are reapplied on every bind, so a recycled view never
        // keeps another row's size or badge.
        if (gridMode) {
            RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) holder.pictureView.getLayoutParams();
            // Square picture, half the screen width after 24 dp of margins; if 24 dp converts to
            // 72 pixels on a 1080-pixel screen, each side is (1080 - 72) / 2 = 504 pixels.
            lp.width = (Constants.screenWidth - UiUtils.dip2px(context, 24.0F)) / 2;
            lp.height = lp.width;
            holder.pictureView.setLayoutParams(lp);



            // The badge shows on the first two grid items only; other positions hide it explicitly
            // so a view recycled from position 0 or 1 loses it.
            if(position==1||position==0){
                holder.tendpView.setVisibility(View.VISIBLE);
            }else{
                holder.tendpView.setVisibility(View.GONE);
            }
        } else {
            RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) holder.pictureView.getLayoutParams();
            // Multiplying before dividing keeps integer precision: a 1080-pixel screen gives 1080
            // * 47 / 200 = 50760 / 200 = 253 pixels, with the fraction truncated.
            lp.width = Constants.screenWidth * 47 / 200;
            lp.height = lp.width;
            holder.pictureView.setLayoutParams(lp);

                // In list mode only the first row shows the badge and gets the fully stroked
                // background; every later row gets the bottom-stroke background.
                if (position == 0) {
                    holder.tendpView.setVisibility(View.VISIBLE);
                    holder.collectItemLayout.setBackgroundResource(R.drawable.gray_stoke_white_layout_bg);
                } else {
                    holder.tendpView.setVisibility(View.GONE);
                    holder.collectItemLayout.setBackgroundResource(R.drawable.bottom_gray_stoke_white_layout_bg);
                }

        }


        final SearchResultProductListBean.RowsBean product = products.get(position);
        if (product != null) {
            holder.nameText.setText(product.getProduct_name());
            // One format resource serves both prices, so the promo and sale prices look the same
            // apart from the strike-through.
            String priceStr = context.getResources().getString(R.string.price_format_double);
            holder.priceText.setText(String.format(priceStr, product.getPromo_price()));
            // When sale and promo price are equal there is no second price to show. Otherwise the
            // sale price appears struck through.
            if (product.getSale_price() == product.getPromo_price()) {
                holder.originalPriceText.setVisibility(View.GONE);
            } else {
                holder.originalPriceText.setVisibility(View.VISIBLE);
                holder.originalPriceText.setText(String.format(priceStr, product.getSale_price()));
            }
            // Cleared explicitly when empty, otherwise a recycled view would keep the previous
            // product's feature text.
            if (!TextUtil.isEmpty(product.getFeature())) {
                holder.typeText.setText(product.getFeature());
            } else {
                holder.typeText.setText("");
            }
            // Loads the product's list-page picture into the view asynchronously, using the
            // options built in setData.
            ImageLoader.getInstance().displayImage(product.getList_page_img_uri(), holder.pictureView, imageOptions);
            // New listeners are set on every bind and capture this row's product, so a tap acts on
            // the product currently shown in the view.
            holder.detailsLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //JUMP TO Commodity Activity
                    Intent i = new Intent(context, CommodityActivity.class);
                    // The id travels under the lowercase key "productid".
                    i.putExtra("productid", product.getProduct_id());
                    context.startActivity(i);
                }
            });
            holder.addToCartView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(final View v) {
                    // A null login record on the application object means no user is signed in, so
                    // the tap only opens the login page and sends no request.
                    if (null == BaseApplication.userLoginInfo) {
                        Intent i = new Intent(context, LoginActivity.class);
                        context.startActivity(i);
                    } else {
                        // Requests one unit of this product; the quantity is sent as the string
                        // "1".
                        HttpCommodityHelper.getInstance().addProductToCart(sourceTag, context, product.getProduct_id(), "1", new HttpUICallback() {
                            @Override
                            public void success(String response, int id) {
                                // The shared counter is incremented locally rather than re-read,
                                // and the broadcast then tells registered receivers that the count
                                // changed.
                                CartHelper.cartCount++;
                                Intent i = new Intent("CART_COUNT_CHANGE_ACTION");
                                context.sendBroadcast(i);
                                // 加入购物车并发出更新购物车数量的广播，开启动画
                                int[] start_location = new int[2];
                                // Window coordinates of the tapped cart icon, x then y, sent in
                                // the second broadcast under "startLocation".
                                v.getLocationInWindow(start_location);// 获取点击控件在窗体的坐标
                                Intent intent = new Intent("YHBSearchResultActivity");
                                intent.putExtra("startLocation", start_location);
                                context.sendBroadcast(intent);
                            }

                            @Override
                            public void emergency(String errorCode, String errorMessage) {
                                // Calls dismissNormalProgress first, then hands the error code and
                                // message to the emergency page.
                                dismissNormalProgress();
                                Intent i = new Intent(context, EmergencyActivity.class);
                                i.putExtra("emergencyCode", errorCode);
                                i.putExtra("emergencyMessage", errorMessage);
                                context.startActivity(i);
                            }

                            @Override
                            public void exception(String error) {
                                // Shows the raw error string as a long toast.
                                Toast.makeText(context, error, Toast.LENGTH_LONG).show();
                            }

                            @Override
                            public void failure(int httpCode, String errorMessage, String response) {
                                // A failure with an empty message shows nothing, so that tap gives
                                // no visible feedback.
                                if (!TextUtils.isEmpty(errorMessage)) {
                                    Toast.makeText(context, errorMessage, Toast.LENGTH_LONG).show();
                                }
                            }
                        });
                    }


                }
            });
        }

        return convertView;
    }

    /**
     * Cached per inflated view; collectItemLayout is filled only for list-mode views.
     */
    class ViewHolder {
        private RelativeLayout collectItemLayout;
        private ImageView pictureView;
        private TextView nameText;
        private TextView typeText;
        private TextView priceText;
        private TextView originalPriceText;
        private ImageView addToCartView;
        private LinearLayout detailsLayout;
        private ImageView tendpView;
    }
}
