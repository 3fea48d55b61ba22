/*
 * Shows the user's favourite products as rows that offer either an add-to-cart button (mode 0) or
 * a selection circle (mode 1), and handles selecting rows, removing them from favourites and
 * adding them to the cart. Selection is kept in three places that must agree: each row bean's
 * CricleSelectType, the list of selected product ids and the list of selected positions. setup
 * must run first, and its context must be a YHBCollectActivity, whose enterEditMode, exitEditMode
 * and deleteSelected this adapter calls. Requests go through HttpCommodityHelper, with
 * showNormalProgress paired with dismissNormalProgress.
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
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cc.galdetix.app.R;
import cc.galdetix.app.activity.EmergencyActivity;
import cc.galdetix.app.activity.LoginActivity;
import cc.galdetix.app.activity.YHBCollectActivity;
import cc.galdetix.app.beans.FavoriteInfoBean;
import cc.galdetix.app.common.BaseApplication;
import cc.galdetix.app.common.MyBaseAdapter;
import cc.galdetix.app.config.Constants;
import cc.galdetix.app.http.HttpCommodityHelper;
import cc.galdetix.app.http.helper.interfaces.HttpUICallback;
import cc.galdetix.app.utils.CartHelper;
import cc.galdetix.app.utils.ImageLoaderHelper;
import cc.galdetix.app.widgets.datetimepicker.utils.TextUtil;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class YHBCollectAdapter extends MyBaseAdapter {

    private Context context;
    private DisplayImageOptions imageOptions;
    private ArrayList<FavoriteInfoBean.RowsBean> items;
    /**
     * Product ids of the selected rows in selection order; deleteSelected sends this list to the
     * server.
     */
    private ArrayList<String> selectedProductIds;
    /**
     * Row indexes of the selected rows, kept alongside selectedProductIds; toggleSelection
     * compares its size to the item count to detect that every row is selected.
     */
    private ArrayList<Integer> selectedPositions;

    private YHBCollectActivity activity;

    // 0: add-to-cart buttons shown, 1: selection circles shown
    private int mode;

    /**
     * Working state for deleteSelected: the JSON string sent, each entry object and the array they
     * are collected in.
     */
    private String productIdsJson = "";
    private JSONObject item = null;
    private JSONArray productArray;

    /**
     * Tag passed with the remove-from-favourites request.
     */
    private String requestTag;

    /**
     * Sets the add-to-cart button's visibility before mode is applied; mode 0 or 1 then sets that
     * visibility again.
     */
    private Boolean showAddToCart = true;

    public ArrayList<Integer> getSelectedPositions() {
        return selectedPositions;
    }

    /**
     * Changes only the stored mode; rows show the new mode when they are next bound, which
     * notifyDataSetChanged triggers.
     */
    public void setMode(int mode) {

        this.mode = mode;
    }

    /**
     * Must be called before the list asks for rows: it creates the empty selection lists and the
     * image options, and the cast throws ClassCastException unless context is a
     * YHBCollectActivity.
     */
    public void setup(Context context, ArrayList<FavoriteInfoBean.RowsBean> items, int mode, String requestTag, Boolean showAddToCart) {
        productArray = new JSONArray();
        selectedProductIds = new ArrayList<String>();
        selectedPositions = new ArrayList<Integer>();
        imageOptions = ImageLoaderHelper.getDisplayImageOptions(R.drawable.yhb_default_pic);

        this.context = context;
        this.activity = (YHBCollectActivity) context;

        this.mode = mode;
        this.items = items;

        this.requestTag = requestTag;
        this.showAddToCart = showAddToCart;

    }

    public ArrayList<String> getSelectedProductIds() {

        return this.selectedProductIds;
    }

    /**
     * Flips one row between unselected (0) and selected (1) and updates the id and position lists
     * to match. Selecting the last unselected row (for example, the third of three) makes the
     * position count equal the item count, so enterEditMode is called and editing is set true.
     * Unselecting any row calls exitEditMode and sets editing false. Types other than 0 and 1
     * change nothing.
     */
    public void toggleSelection(int position) {
        if (items.get(position).getCricleSelectType() == 0) {
            items.get(position).setCricleSelectType(1);
            selectedProductIds.add(items.get(position).getProductId());
            selectedPositions.add(position);

            if (selectedPositions.size() == items.size()) {
                this.activity.enterEditMode();
                this.activity.editing = true;
            }
            notifyDataSetChanged();
        } else if (items.get(position).getCricleSelectType() == 1) {
            this.activity.exitEditMode();
            this.activity.editing = false;
            items.get(position).setCricleSelectType(0);
            selectedProductIds.remove(items.get(position).getProductId());
            notifyDataSetChanged();
            // Finds this row's index in the position list; the Integer is unboxed, so == compares
            // values.
            for (int i = 0; i < selectedPositions.size(); i++) {
                if (selectedPositions.get(i) == position) {
                    selectedPositions.remove(i);
                }
            }
        }

    }

    /**
     * Empties the id list, the position list and the JSON array, but leaves each row's
     * CricleSelectType unchanged and does not refresh the list; deselectAll and selectAll call it
     * first.
     */
    public void clearSelection() {

        productArray = new JSONArray();
        selectedProductIds.removeAll(selectedProductIds);
        selectedPositions.removeAll(selectedPositions);
    }

    /**
     * Clears the lists, then marks every row unselected, refreshing the list once per row.
     */
    public void deselectAll() {
        clearSelection();
        for (int i = 0; i < items.size(); i++) {
            items.get(i).setCricleSelectType(0);
            notifyDataSetChanged();

        }

    }

    /**
     * Clearing first keeps the lists free of duplicates: with 4 rows, the position list ends as 0,
     * 1, 2, 3 with the ids in the same order, and every row is marked 1 before a single refresh.
     */
    public void selectAll() {
        clearSelection();
        for (int i = 0; i < this.items.size(); i++) {

            selectedPositions.add(i);

            selectedProductIds.add(items.get(i).getProductId());

            items.get(i).setCricleSelectType(1);
        }
        notifyDataSetChanged();


    }

    /**
     * Sends the selected ids as one JSON array; for example, ids 12 and 34 become
     * [{"productId":"12"},{"productId":"34"}]. On success the activity's deleteSelected is called.
     * On any other outcome the progress is only dismissed. With nothing selected, a short toast is
     * shown and no request is made.
     */
    public void deleteSelected() {
        if (selectedProductIds.size() > 0) {
            showNormalProgress(context);

            productArray = new JSONArray();
            for (int i = 0; i < selectedProductIds.size(); i++) {
                item = new JSONObject();
                try {
                    // A JSONException is only printed, and that entry is still appended as an
                    // empty object.
                    item.put("productId", selectedProductIds.get(i));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // Appends to productArray, which is reset before each request.
                productArray.put(item);

            }

            productIdsJson = productArray.toString();

            HttpCommodityHelper.getInstance().removeFromFavorites(requestTag, context, productIdsJson, new HttpUICallback() {
                @Override
                public void emergency(String emergencyCode, String emergencyMessage) {
                    dismissNormalProgress();
                }

                @Override
                public void exception(String message) {
                    dismissNormalProgress();
                }

                @Override
                public void failure(int statusCode, String errorMessage, String errorCode) {
                    dismissNormalProgress();
                }

                @Override
                public void success(String response, int statusCode) {
                    dismissNormalProgress();
                    activity.deleteSelected();

                }
            });


        } else {

            Toast.makeText(context, "请选择商品", Toast.LENGTH_SHORT).show();


        }

    }


    @Override
    public int getCount() {
        // Requires setup to have run, since items is assigned only there.
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        // Always returns null; row data is read from items directly.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        MyViewHolder holder = null;

        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.yhb_activity_collect_item, parent, false);
            holder = new MyViewHolder();

            holder.itemLayout = (RelativeLayout) convertView.findViewById(R.id.collect_item_relative_layout);
            holder.selectImageView = (ImageView) convertView.findViewById(R.id.yhb_cart_select_imageview);
            holder.addToCartView = (ImageView) convertView.findViewById(R.id.add_to_cart_imageview);

            holder.pictureView = (ImageView) convertView.findViewById(R.id.commodity_picture_imageview);

            holder.nameView = (TextView) convertView.findViewById(R.id.product_name_textview);
            holder.featureView = (TextView) convertView.findViewById(R.id.product_type_textview);
            holder.salePriceView = (TextView) convertView.findViewById(R.id.product_saleprice_textview);
            holder.marketPriceView = (TextView) convertView.findViewById(R.id.product_markrtprice_textview);
            holder.tendpView = (ImageView) convertView.findViewById(R.id.tendp_iv);

            convertView.setTag(holder);
        } else
            holder = (MyViewHolder) convertView.getTag();


        if (items != null && items.size() > 0) {
            if (items.get(position).getProduct() != null) {

                // Only the first row shows tendpView and uses gray_stoke_white_layout_bg. Other
                // rows hide tendpView and use bottom_gray_stoke_white_layout_bg, so a recycled
                // view is reset either way.
                if (position == 0) {

                    holder.tendpView.setVisibility(View.VISIBLE);
                    holder.itemLayout.setBackgroundResource(R.drawable.gray_stoke_white_layout_bg);

                } else {
                    holder.tendpView.setVisibility(View.GONE);
                    holder.itemLayout.setBackgroundResource(R.drawable.bottom_gray_stoke_white_layout_bg);
                }
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) holder.pictureView
                        .getLayoutParams();
                // The picture is a square 47/200 of the screen width in integer math; a 1080 px
                // screen gives 50760 / 200 = 253 px.
                layoutParams.width = (Constants.screenWidth * 47) / 200;
                layoutParams.height = layoutParams.width;
                holder.pictureView.setLayoutParams(layoutParams);

                String priceFormat = context.getResources().getString(R.string.price_format_double);

                if (showAddToCart) {
                    holder.addToCartView.setVisibility(View.VISIBLE);
                } else {
                    holder.addToCartView.setVisibility(View.GONE);
                }
                // An empty link shows the options' empty-link picture, so a reused row drops the old one.
                ImageLoader.getInstance().displayImage(items.get(position).getProduct().getListPageImgUri(), holder.pictureView, imageOptions);
                if (!TextUtil.isEmpty(items.get(position).getProduct().getProductName())) {
                    holder.nameView.setText(items.get(position).getProduct().getProductName());
                } else {
                    holder.nameView.setText("");
                }

                if (!TextUtil.isEmpty(items.get(position).getProduct().getFeature())) {
                    holder.featureView.setText(items.get(position).getProduct().getFeature());
                } else {
                    holder.featureView.setText("");
                }

                // A missing price object hides both price views; INVISIBLE keeps the space they
                // take in the layout.
                if (items.get(position).getProduct().getProPrice() != null) {
                    holder.salePriceView.setVisibility(View.VISIBLE);
                    // Equal sale and promo prices show the sale price alone. Otherwise the promo
                    // price goes in the main view and the sale price in the struck-through view;
                    // for example, sale 99 and promo 79 shows 79 with 99 crossed out.
                    if (items.get(position).getProduct().getProPrice() != null && items.get(position).getProduct().getProPrice().getSalePrice() == items.get(position).getProduct().getProPrice().getPromoPrice()) {
                        holder.marketPriceView.setVisibility(View.INVISIBLE);
                        holder.salePriceView.setText(String.format(priceFormat, items.get(position).getProduct().getProPrice().getSalePrice()));
                    } else {
                        holder.marketPriceView.setVisibility(View.VISIBLE);
                        holder.salePriceView.setText(String.format(priceFormat, items.get(position).getProduct().getProPrice().getPromoPrice()));
                        holder.marketPriceView.setText(String.format(priceFormat, items.get(position).getProduct().getProPrice().getSalePrice()));
                        // setFlags replaces the paint's flags rather than adding to them, so only
                        // strike-through and anti-aliasing remain set.
                        holder.marketPriceView.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
                    }

                } else {

                    holder.marketPriceView.setVisibility(View.INVISIBLE);
                    holder.salePriceView.setVisibility(View.INVISIBLE);
                }

            }
        }
        // The circle view is stored as a tag on itself and read back below, so cricle is always
        // holder.selectImageView.
        holder.selectImageView.setTag(R.string.imageViewCricle, holder.selectImageView);
        // Mode is applied after showAddToCart, so in modes 0 and 1 it decides the button's
        // visibility; any other mode keeps what showAddToCart set.
        if (mode == 0) {
            holder.selectImageView.setVisibility(View.GONE);
            holder.addToCartView.setVisibility(View.VISIBLE);
        } else if (mode == 1) {
            holder.selectImageView.setVisibility(View.VISIBLE);
            holder.addToCartView.setVisibility(View.GONE);
        }
        ImageView cricle = (ImageView) holder.selectImageView.getTag(R.string.imageViewCricle);
        // Resetting first means a recycled row never keeps a previous row's check; only type 1
        // turns it on.
        cricle.setSelected(false);
        if (items.get(position).getCricleSelectType() == 0) {
            cricle.setSelected(false);
        } else if (items.get(position).getCricleSelectType() == 1) {
            cricle.setSelected(true);
        }
        // Listeners are set on every bind so that position refers to the row shown now, not the
        // row the view was first built for.
        holder.addToCartView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A null userLoginInfo opens LoginActivity and no request is sent.
                if (BaseApplication.userLoginInfo == null) {
                    Intent intent = new Intent(context, LoginActivity.class);
                    context.startActivity(intent);

                } else {

                    showNormalProgress(context);
                    // Adds one unit of this row's product with the tag YHBCollectActivity; every
                    // callback dismisses the progress shown above.
                    HttpCommodityHelper.getInstance().addProductToCart("YHBCollectActivity", context, items.get(position).getProductId(), "1", new HttpUICallback() {
                        @Override
                        public void emergency(final String emergencyCode, final String emergencyMessage) {
                            dismissNormalProgress();
                            // Emergency replies pass their code and message to EmergencyActivity
                            // as extras.
                            Intent i = new Intent(context, EmergencyActivity.class);
                            i.putExtra("emergencyCode", emergencyCode);
                            i.putExtra("emergencyMessage", emergencyMessage);
                            context.startActivity(i);
                        }

                        @Override
                        public void exception(String message) {

                            dismissNormalProgress();
                            Toast.makeText(context, message, Toast.LENGTH_LONG).show();
                        }

                        @Override
                        public void failure(int statusCode, String errorMessage, String errorCode) {
                            dismissNormalProgress();
                            // A failure with an empty message only closes the progress.
                            if (!TextUtils.isEmpty(errorMessage)) {
                                Toast.makeText(context, errorMessage, Toast.LENGTH_SHORT).show();
                            }
                        }

                        @Override
                        public void success(String response, int statusCode) {
                            // Raises the shared cart count locally without reading the response,
                            // then broadcasts CART_COUNT_CHANGE_ACTION.
                            ++CartHelper.cartCount;

                            dismissNormalProgress();
                            Intent intent = new Intent("CART_COUNT_CHANGE_ACTION");
                            context.sendBroadcast(intent);


                            Toast.makeText(context, "加入购物车成功", Toast.LENGTH_SHORT).show();
                        }
                    });
                }


            }
        });
        // Tapping the circle toggles this row's selection, which refreshes the whole list.
        cricle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                toggleSelection(position);
            }
        });
        return convertView;
    }


    /**
     * Caches the row's views so recycled rows can skip findViewById.
     */
    public class MyViewHolder {
        private RelativeLayout itemLayout;
        private ImageView selectImageView;
        private ImageView addToCartView;
        private ImageView pictureView;
        private ImageView tendpView;
        private TextView nameView;
        private TextView featureView;
        private TextView salePriceView;
        private TextView marketPriceView;
    }
}
