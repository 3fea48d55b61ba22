/*
 * Lists recently bought commodities with a selection tick on each row and adds the selected ones
 * to the cart in one batch request. Selection lives in three places: each bean's isSelect flag
 * drives the tick in getView, productIds holds what is sent, and selectedPositions is counted
 * against the list size to tell the activity that every row is selected. The context must be a
 * YHBRecentlyBuyActivity, because the constructor casts it and selection changes call back into
 * it. addToCart turns productIds into a JSON array and posts it, and every callback outcome ends
 * with the progress closed and the selection cleared both here and in the activity.
 */
package cc.galdetix.app.adapters;

import android.content.Context;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cc.galdetix.app.R;
import cc.galdetix.app.activity.YHBRecentlyBuyActivity;
import cc.galdetix.app.beans.RecentPurchaseCommodityBean;
import cc.galdetix.app.common.MyBaseAdapter;
import cc.galdetix.app.config.Constants;
import cc.galdetix.app.http.HttpCommodityHelper;
import cc.galdetix.app.http.helper.interfaces.HttpUICallback;
import cc.galdetix.app.utils.ImageLoaderHelper;
import cc.galdetix.app.widgets.datetimepicker.utils.TextUtil;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class YHBRecentlyBuyAdapter extends MyBaseAdapter {
    private Context context;
    private ArrayList<RecentPurchaseCommodityBean.RowsBean> commodities;
    private ArrayList<Integer> selectedPositions;
    private ArrayList<String> productIds;
    /**
     * addToCart appends to this array, and only clearSelection replaces it. Each request's entries
     * are cleared only because every callback path runs through clearSelection.
     */
    private JSONArray productArray;
    private JSONObject cartItem;
    private String cartJson;
    private DisplayImageOptions displayOptions;
    private YHBRecentlyBuyActivity activity;

    public YHBRecentlyBuyAdapter(ArrayList<RecentPurchaseCommodityBean.RowsBean> commodities, Context
            context) {
        cartJson = "";
        cartItem = null;
        // The cast throws ClassCastException if the adapter is built with any other kind of
        // context.
        activity = (YHBRecentlyBuyActivity) context;
        displayOptions = ImageLoaderHelper.getDisplayImageOptions(R.drawable.yhb_default_pic);
        this.commodities = commodities;
        this.context = context;
        productArray = new JSONArray();
        productIds = new ArrayList<>();
        selectedPositions = new ArrayList<>();
    }

    /**
     * Empties the id list, the position list and the pending JSON array, but leaves every bean's
     * isSelect flag alone. deselectAll and selectAll set the flags themselves afterwards.
     */
    public void clearSelection() {
        productArray = new JSONArray();
        productIds.removeAll(productIds);
        selectedPositions.removeAll(selectedPositions);
    }

    /**
     * 选择
     *
     * @param position item position
     */
    public void toggleSelect(final int position) {
        // A flag of 0 selects the row and records its id and position. When the recorded count
        // reaches the list size, the activity's selectAll is called. For example, in a list of 3,
        // the third pick makes selectedPositions size 3.
        if (commodities.get(position).getIsSelect() == 0) {
            commodities.get(position).setIsSelect(1);
            productIds.add(commodities.get(position).getProductId());
            selectedPositions.add(position);
            if (selectedPositions.size() == commodities.size()) {
                activity.selectAll();
            }
            notifyDataSetChanged();
        } else if (commodities.get(position).getIsSelect() == 1) {
            // Unselecting a row calls the activity's deselectAll before this row's flag, id and
            // position are removed. The id is removed by value, so only its first occurrence goes.
            activity.deselectAll();
            commodities.get(position).setIsSelect(0);
            productIds.remove(commodities.get(position).getProductId());
            notifyDataSetChanged();
            for (int i = 0; i < selectedPositions.size(); i++) {
                if (selectedPositions.get(i) == position) {
                    selectedPositions.remove(i);
                }
            }
        }
    }

    /**
     * Clears the lists and then resets every bean's flag to 0, so every tick is drawn off on the
     * refresh.
     */
    public void deselectAll() {
        clearSelection();
        for (int i = 0; i < commodities.size(); i++) {
            commodities.get(i).setIsSelect(0);
            notifyDataSetChanged();
        }
    }

    public void selectAll() {
        // Clearing first means the rebuilt lists hold each id and each position 0 to n-1 exactly
        // once, with no leftovers from earlier toggles.
        clearSelection();
        for (int i = 0; i < commodities.size(); i++) {
            selectedPositions.add(i);
            productIds.add(commodities.get(i).getProductId());
            commodities.get(i).setIsSelect(1);
        }
        notifyDataSetChanged();
    }

    /**
     * Ends an add-to-cart request: the progress closes and the selection is cleared here and in
     * the activity's header.
     */
    private void resetCartState() {
        dismissNormalProgress();
        // Both this adapter and the activity are reset, so the row ticks and the activity's own
        // select-all state agree after the request.
        deselectAll();
        activity.deselectAll();
    }

    public void addToCart() {
        // With nothing selected, no request is made and only the "请选择商品" toast appears.
        if (productIds.size() > 0) {
            showNormalProgress(context);
            // Each selected id becomes {"productId": id, "productCount": 1}. Two selected ids give
            // an array of two such objects, each with count 1.
            for (int i = 0; i < productIds.size(); i++) {
                cartItem = new JSONObject();
                try {
                    cartItem.put("productId", productIds.get(i));
                    cartItem.put("productCount", 1);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                productArray.put(cartItem);
            }
            cartJson = productArray.toString();

            HttpCommodityHelper.getInstance().batchAddProductsToCart("YHBRecentlyBuyActivity",
                    context, cartJson, new HttpUICallback() {
                        @Override
                        public void success(String result, int resultCode) {
                            // Success is the only outcome that also shows the "加入购物车成功" toast.
                            resetCartState();
                            Toast.makeText(context, "加入购物车成功", Toast
                                    .LENGTH_SHORT).show();
                        }

                        @Override
                        public void exception(String errMsg) {
                            // Exceptions, failures and emergencies reset the same way but show no
                            // message.
                            resetCartState();
                        }

                        @Override
                        public void failure(int errCode, String errLongMsg, String errShortMsg) {
                            resetCartState();
                        }

                        @Override
                        public void emergency(String emergencyCode, String emergencyMessage) {
                            resetCartState();
                        }
                    });

        } else {
            Toast.makeText(context, "请选择商品", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public int getCount() {
        return commodities.size();
    }

    @Override
    public Object getItem(int position) {
        return commodities.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View view, ViewGroup parent) {
        MyViewHolder myViewHolder;
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.yhb_activity_collect_item, parent, false);
            myViewHolder = new MyViewHolder();
            myViewHolder.layoutView = (RelativeLayout) view.findViewById(R.id.collect_item_relative_layout);
            myViewHolder.selectView = (ImageView) view.findViewById(R.id.yhb_cart_select_imageview);
            myViewHolder.cartView = (ImageView) view.findViewById(R.id.add_to_cart_imageview);
            myViewHolder.pictureView = (ImageView) view.findViewById(R.id.commodity_picture_imageview);
            myViewHolder.nameView = (TextView) view.findViewById(R.id.product_name_textview);
            myViewHolder.typeView = (TextView) view.findViewById(R.id.product_type_textview);
            myViewHolder.salePriceView = (TextView) view.findViewById(R.id.product_saleprice_textview);
            myViewHolder.marketPriceView = (TextView) view.findViewById(R.id.product_markrtprice_textview);
            myViewHolder.tendView = (ImageView) view.findViewById(R.id.tendp_iv);

            view.setTag(myViewHolder);
        } else {
            myViewHolder = (MyViewHolder) view.getTag();
        }
        if (commodities != null && commodities.size() > 0) {
            // In this list the per-row cart button is always hidden and the selection tick is
            // always shown.
            myViewHolder.cartView.setVisibility(View.GONE);
            myViewHolder.selectView.setVisibility(View.VISIBLE);
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) myViewHolder
                    .pictureView.getLayoutParams();
            // The picture is a square whose side is 47/200 of the screen width. Multiplying before
            // dividing keeps integer precision: a width of 1080 gives 1080*47/200 = 253.
            params.width = Constants.screenWidth * 47 / 200;
            params.height = params.width;
            myViewHolder.pictureView.setLayoutParams(params);
            // Only the first row shows tendView and the fully bordered background; every other row
            // gets the bottom-border background.
            if (position == 0) {
                myViewHolder.tendView.setVisibility(View.VISIBLE);
                myViewHolder.layoutView.setBackgroundResource(R.drawable.gray_stoke_white_layout_bg);
            } else {
                myViewHolder.tendView.setVisibility(View.GONE);
                myViewHolder.layoutView.setBackgroundResource(R.drawable.bottom_gray_stoke_white_layout_bg);
            }
            String format = context.getResources().getString(R.string.price_format_double);
            // An empty link shows the options' empty-link picture, so a reused row drops the old one.
            ImageLoader.getInstance().displayImage(commodities.get(position).getListPageImgUri(), myViewHolder.pictureView,
                    displayOptions);
            if (!TextUtil.isEmpty(commodities.get(position).getProductName())) {
                myViewHolder.nameView.setText(commodities.get(position).getProductName());
            } else {
                myViewHolder.nameView.setText("");
            }
            if (!TextUtil.isEmpty(commodities.get(
                    position).getFeature())) {
                myViewHolder.typeView.setText(commodities.get(position)
                        .getFeature());
            } else {
                myViewHolder.typeView.setText("");
            }
            // When the promo and sale prices are equal, only the sale price shows. Otherwise the
            // promo price takes the main slot and the sale price appears struck through beside it.
            if (commodities.get(position).getPromoPrice() == commodities.get(
                    position).getSalePrice()) {
                myViewHolder.marketPriceView.setVisibility(View.GONE);
                myViewHolder.salePriceView.setText(
                        String.format(format,
                                commodities.get(position).getSalePrice()));
            } else {
                myViewHolder.marketPriceView.setVisibility(View.VISIBLE);
                myViewHolder.salePriceView.setText(
                        String.format(format,
                                commodities.get(position).getPromoPrice()));
                myViewHolder.marketPriceView.setText(String.format(format,
                        commodities.get(
                                position).getSalePrice()));
                // setFlags replaces the paint's flags with anti-aliasing plus strike-through. The
                // view carrying them is hidden whenever the prices match.
                myViewHolder.marketPriceView.getPaint().setFlags(Paint
                        .ANTI_ALIAS_FLAG | Paint.STRIKE_THRU_TEXT_FLAG);
            }

            // Any flag other than 0 draws the tick as selected.
            if (commodities.get(position).getIsSelect() == 0) {
                myViewHolder.selectView.setSelected(false);
            } else {
                myViewHolder.selectView.setSelected(true);
            }
            // A new listener is attached on each bind so it captures this bind's position, and a
            // recycled row toggles the item it now shows.
            myViewHolder.selectView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    toggleSelect(position);
                }
            });
        }
        return view;
    }

    public class MyViewHolder {
        private ImageView pictureView;
        private ImageView cartView;
        private ImageView selectView;
        private TextView nameView;
        private TextView typeView;
        private TextView salePriceView;
        private TextView marketPriceView;
        private ImageView tendView;
        private RelativeLayout layoutView;
    }


}
