/*
 * Binds product rows either as two-column grid cells or as full-width list rows, depending on the
 * gridStyle flag passed to setData. Every other method reads the context, list, source page and
 * image options that setData stores, so setData must run before the adapter is attached. getView
 * builds or reuses a cached row, sizes the square picture, shows a badge on the leading items,
 * formats the prices and wires two taps. One tap opens the product page; the other adds one unit
 * to the cart or sends a logged-out user to the login screen. After a successful add, the cart
 * count goes up and broadcasts tell other screens to refresh and animate.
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
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cc.galdetix.app.R;
import cc.galdetix.app.activity.CommodityActivity;
import cc.galdetix.app.activity.EmergencyActivity;
import cc.galdetix.app.activity.LoginActivity;
import cc.galdetix.app.beans.CommodityListInfo;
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

public class CommodityListAdapter extends BaseAdapter{
	private List<CommodityListInfo.RowsBean> commodities;

	private Context context;
	private DisplayImageOptions displayOptions;
	/**
	 * Compared with "ProductFragment" and "CommodityListActivity" after a successful add to pick
	 * the animation broadcast, so it must be non-null by then.
	 */
	public String sourcePage;
	/**
	 * Chooses the layout inflated for new rows and the sizing and badge rules applied on every
	 * bind.
	 */
	private boolean gridStyle = true;
	/**
	 * 设置商品列表数据
	 */
	public void setData(Context context, List<CommodityListInfo.RowsBean> commodities, String sourcePage, boolean gridStyle) {
		// Rebuilt on each setData call from the default picture resource and used for every later
		// image load.
		displayOptions = ImageLoaderHelper.getDisplayImageOptions(R.drawable.yhb_default_pic);
		this.context = context;
		this.commodities = commodities;
		this.sourcePage = sourcePage;
		this.gridStyle = gridStyle;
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
		// The id is only the position, so ids do not follow items when the list changes.
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			holder = new ViewHolder();
			if(gridStyle){
				convertView = LayoutInflater.from(context).inflate(R.layout.gridview_item_commodity_list, null);
				holder.pictureView = (ImageView) convertView.findViewById(R.id.commodity_picture_imageview);
				holder.nameView = (TextView) convertView.findViewById(R.id.commodity_name_textview);
				holder.typeView = (TextView) convertView.findViewById(R.id.product_type_textview);
				holder.nowPriceView = (TextView) convertView.findViewById(R.id.now_price_textview);
				holder.originalPriceView = (TextView) convertView.findViewById(R.id.original_price_textview);
				// Set once when the view is made, so this text always draws crossed out; setFlags
				// replaces all paint flags with just these two.
				holder.originalPriceView.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);// 设置中划线
				holder.addToCartView = (ImageView) convertView.findViewById(R.id.add_to_cart_imageview);
				holder.detailsLayout = (LinearLayout) convertView.findViewById(R.id.to_commodity_details_linearlayout);
				holder.badgeView = (ImageView) convertView.findViewById(R.id.tendp_iv);
			}else{
				// The list layout uses other ids for the name and price views and adds the outer
				// itemLayout, which the grid holder leaves null.
				convertView = LayoutInflater.from(context).inflate(R.layout.yhb_activity_collect_item, null);
				holder.itemLayout=(RelativeLayout) convertView.findViewById(R.id.collect_item_relative_layout);
				holder.pictureView = (ImageView) convertView.findViewById(R.id.commodity_picture_imageview);
				holder.nameView = (TextView) convertView.findViewById(R.id.product_name_textview);
				holder.typeView = (TextView) convertView.findViewById(R.id.product_type_textview);
				holder.nowPriceView = (TextView) convertView.findViewById(R.id.product_saleprice_textview);
				holder.originalPriceView = (TextView) convertView.findViewById(R.id.product_markrtprice_textview);
				holder.originalPriceView.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);// 设置中划线
				holder.addToCartView = (ImageView) convertView.findViewById(R.id.add_to_cart_imageview);
				holder.detailsLayout = (LinearLayout) convertView.findViewById(R.id.to_commodity_details_linearlayout);
				holder.badgeView = (ImageView) convertView.findViewById(R.id.tendp_iv);
			}
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Binding assumes a recycled view was inflated under the current gridStyle, since the list
		// branch needs itemLayout.
		if (gridStyle) {
			RelativeLayout.LayoutParams pictureParams = (RelativeLayout.LayoutParams) holder.pictureView.getLayoutParams();
			// Two cells fit across after removing 30dp of spacing. If dip2px turns 30dp into 90px
			// on a 1080px screen, the width is (1080 - 90) / 2 = 495px, and the height is set
			// equal to keep the picture square.
			pictureParams.width = (Constants.screenWidth - UiUtils.dip2px(context, 30.0F)) / 2;
			pictureParams.height = pictureParams.width;
			holder.pictureView.setLayoutParams(pictureParams);
			// Only the first two grid cells show the badge; every other position hides it so
			// recycled cells do not keep it.
			if(position==1 || position==0){
				holder.badgeView.setVisibility(View.VISIBLE);
			}else{
				holder.badgeView.setVisibility(View.GONE);
			}
		}else{
			RelativeLayout.LayoutParams pictureParams = (RelativeLayout.LayoutParams) holder.pictureView.getLayoutParams();
			// Integer arithmetic: a 1080px screen gives 1080 * 47 / 200 = 50760 / 200 = 253px.
			pictureParams.width = Constants.screenWidth *47/200;
			pictureParams.height = pictureParams.width;
			holder.pictureView.setLayoutParams(pictureParams);
			// Only the first list row shows the badge and gets the fully stroked background; later
			// rows get the bottom-stroke background.
			if(position==0){
				holder.badgeView.setVisibility(View.VISIBLE);
				holder.itemLayout.setBackgroundResource(R.drawable.gray_stoke_white_layout_bg);
			}else {
				holder.badgeView.setVisibility(View.GONE);
				holder.itemLayout.setBackgroundResource(R.drawable.bottom_gray_stoke_white_layout_bg);
			}
		}
		// A null row skips all binding, so the recycled view keeps its earlier text, image and
		// listeners.
		final CommodityListInfo.RowsBean rowsBean = commodities.get(position);
		if(rowsBean!=null){
			holder.nameView.setText(rowsBean.getProductName());
			holder.typeView.setText(commodities.get(position).getFeature());
			String priceFormat=context.getResources().getString(R.string.price_format_double);
			// Equal prices mean no discount, so only the sale price shows. Otherwise, with sale
			// 99.0 and promo 79.0, the row shows 79.0 as current and 99.0 crossed out, both
			// through price_format_double.
			if(rowsBean.getPromoPrice() == rowsBean.getSalePrice()) {
				holder.originalPriceView.setVisibility(View.GONE);
				holder.nowPriceView.setText(String.format(priceFormat, rowsBean.getSalePrice()));
			}else{
				holder.originalPriceView.setVisibility(View.VISIBLE);
				holder.originalPriceView.setText(String.format(priceFormat, rowsBean.getSalePrice()));
				holder.nowPriceView.setText(String.format(priceFormat, rowsBean.getPromoPrice()));
			}
			ImageLoader.getInstance().displayImage(rowsBean.getListPageImgUri(), holder.pictureView, displayOptions);
			// Listeners are replaced on every bind so a recycled view acts on this position's
			// captured rowsBean, not the row it was first bound to.
			holder.detailsLayout.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(context,CommodityActivity.class);
					intent.putExtra("productid",rowsBean.getProductId());
					context.startActivity(intent);
				}
			});
			holder.addToCartView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(final View v) {
					// With no login info the tap opens the login screen and nothing is added.
					if (BaseApplication.userLoginInfo == null) {
						Intent intent = new Intent(context, LoginActivity.class);
						context.startActivity(intent);
					} else {
						// Requests a quantity of "1" for this product; the callbacks below handle
						// each outcome.
						HttpCommodityHelper.getInstance().addProductToCart(sourcePage,context, rowsBean.getProductId(), "1", new HttpUICallback() {
							@Override
							public void success(String Response, int id) {
								// The shared count is raised by one here rather than refetched,
								// then CART_COUNT_CHANGE_ACTION tells listeners to refresh.
								CartHelper.cartCount++;
								Intent cartIntent = new Intent("CART_COUNT_CHANGE_ACTION");
								context.sendBroadcast(cartIntent);
								// Only these two source pages get an animation broadcast, carrying
								// the tapped button's window position as {x, y}; any other page
								// gets just the count change.
								if (sourcePage.equals("ProductFragment")) {
									int[] startLocation = new int[2];
									v.getLocationInWindow(startLocation);
									Intent startIntent = new Intent("MainCartAnimStart");
									startIntent.putExtra("startLocation", startLocation);
									context.sendBroadcast(startIntent);
								}else if(sourcePage.equals("CommodityListActivity")){
									int[] startLocation = new int[2];
									v.getLocationInWindow(startLocation);
									Intent startIntent = new Intent("CommodityListAnimStart");
									startIntent.putExtra("startLocation", startLocation);
									context.sendBroadcast(startIntent);
								}
							}

							@Override
							public void failure(int ResultCode, String ReasonString, String response) {
								// A failure with an empty reason shows nothing.
								if (!TextUtils.isEmpty(ReasonString)) {
									Toast.makeText(context, ReasonString, Toast.LENGTH_LONG).show();
								}
							}

							@Override
							public void exception(String exp) {
								Toast.makeText(context, exp, Toast.LENGTH_LONG).show();
							}

							@Override
							public void emergency(String emergencyCode, String emergencyMessage) {
								// Opens EmergencyActivity with the code and message as extras.
								Intent intent = new Intent(context, EmergencyActivity.class);
								intent.putExtra("emergencyCode", emergencyCode);
								intent.putExtra("emergencyMessage", emergencyMessage);
								context.startActivity(intent);
							}
						});
					}
				}
			});
		}
		return convertView;
	}

	/**
	 * Caches a row's child views so recycled rows skip findViewById; itemLayout is filled only for
	 * the list layout.
	 */
	class ViewHolder{
		private RelativeLayout itemLayout;
		private ImageView pictureView;//商品图片
		private TextView nameView;//商品名称
		private TextView typeView;//商品类型
		private TextView nowPriceView;//商品现价
		private TextView originalPriceView;//原价格
		private ImageView addToCartView;//加入购物车
		private LinearLayout detailsLayout;//点击跳转按钮
		private ImageView badgeView;
	}
}
