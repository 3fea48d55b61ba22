/*
 * Binds recommended product rows into grid cells, each showing a square picture, a name, a feature
 * line and a price, with a struck-through original price when the product is on promotion. The
 * add-to-cart button opens LoginActivity when no login info is held. Otherwise it posts an
 * add-to-cart request for one unit through HttpCommodityHelper. On success it raises
 * CartHelper.cartCount and broadcasts a count-change intent, then a second intent carrying the
 * button's window position as an animation start point. Failures show a toast, and an emergency
 * reply opens EmergencyActivity with its code and message.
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
import cc.galdetix.app.beans.HomeRecommendProductsBean;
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

public class YHBHomeFragmentRecommendSecondAdapter extends BaseAdapter {

	/**
	 * Caches the child views of one grid cell, stored as the cell's tag.
	 */
	public class MyViewHolder{

		private ImageView pictureView;
		private TextView nameText;
		private TextView typeText;
		private TextView nowPriceText;
		private TextView originalPriceText;
		private ImageView addToCartView;
	}

	private Context context;
	private List<HomeRecommendProductsBean.RowsBean> rows;
	/**
	 * Built once in the constructor with the default product picture.
	 */
	private DisplayImageOptions imageOptions;
	/**
	 * Read from resources when a cell is inflated, and reused by later binds of recycled cells.
	 */
	private String priceFormat;

	public YHBHomeFragmentRecommendSecondAdapter(Context context, List<HomeRecommendProductsBean.RowsBean> rows) {
		this.context = context;
		this.rows = rows;
		imageOptions = ImageLoaderHelper.getDisplayImageOptions(R.drawable.yhb_default_pic);
	}

	@Override
	public int getCount() {
		// The rows list must not be null, and every product row becomes one cell.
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
	public View getView(final int position, View convertView, ViewGroup parent) {
	
		MyViewHolder viewHolder;
		if(convertView == null){
			convertView = LayoutInflater.from(context).inflate(R.layout.gridview_item_commodity_list, parent, false);
			viewHolder = new MyViewHolder();
			viewHolder.pictureView = (ImageView) convertView.findViewById(R.id.commodity_picture_imageview);
			viewHolder.addToCartView = (ImageView) convertView.findViewById(R.id.add_to_cart_imageview);
			viewHolder.nameText = (TextView) convertView.findViewById(R.id.commodity_name_textview);
			viewHolder.typeText = (TextView) convertView.findViewById(R.id.product_type_textview);
			viewHolder.nowPriceText = (TextView) convertView.findViewById(R.id.now_price_textview);
			viewHolder.originalPriceText = (TextView) convertView.findViewById(R.id.original_price_textview);
			// The format string is fetched here, inside the inflation branch, so it is set before
			// the first price is formatted.
			priceFormat = context.getResources().getString(R.string.price_format_double);
			
			convertView.setTag(viewHolder);
		}else{
			viewHolder = (MyViewHolder) convertView.getTag();
		}
		
		//动态设置ImageView的布局参数
		RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) viewHolder.pictureView.getLayoutParams();
		// The cell width is half of the screen width minus 30dp, using integer division; on a
		// 1080px screen where 30dp converts to 90px, the result is (1080 - 90) / 2 = 495px.
		layoutParams.width = (Constants.screenWidth  - UiUtils.dip2px(context, 30f)) / 2;
		//设置高与宽等同，也就是正方形
		layoutParams.height = layoutParams.width;
		viewHolder.pictureView.setLayoutParams(layoutParams);

		// A missing value shows as empty text or the default picture.
		if (rows.get(position) != null && rows.get(position).getProduct() != null) {

			// An empty link shows the options' empty-link picture, so a reused row drops the old one.
			ImageLoader.getInstance().displayImage(rows.get(position).getProduct().getListPageImgUri(), viewHolder.pictureView, imageOptions);
			
			if (!TextUtils.isEmpty(rows.get(position).getProduct().getProductName())) {
				viewHolder.nameText.setText(rows.get(position).getProduct().getProductName());
			}else {
				viewHolder.nameText.setText("");
			}
			
			if (!TextUtils.isEmpty(rows.get(position).getProduct().getFeature())) {
				viewHolder.typeText.setText(rows.get(position).getProduct().getFeature());
			}else {
				viewHolder.typeText.setText("");
			}
			
			// When the promo price equals the sale price, only the sale price shows. Otherwise the
			// promo price is the current price, and the sale price shows struck through as the
			// original.
			if (rows.get(position).getProduct().getProPrice() != null) {
				if (rows.get(position).getProduct().getProPrice().getPromoPrice()
						== rows.get(position).getProduct().getProPrice().getSalePrice()) {
					viewHolder.originalPriceText.setVisibility(View.GONE);
					viewHolder.nowPriceText.setText(String.format(priceFormat, rows.get(position).getProduct().getProPrice().getSalePrice()));
				}else {
					viewHolder.originalPriceText.setVisibility(View.VISIBLE);
					viewHolder.nowPriceText.setText(String.format(priceFormat, rows.get(position).getProduct().getProPrice().getPromoPrice()));
					viewHolder.originalPriceText.setText(String.format(priceFormat, rows.get(position).getProduct().getProPrice().getSalePrice()));
					// setFlags replaces all of the paint's flags with strike-through plus
					// anti-aliasing.
					viewHolder.originalPriceText.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);// 中划线
				}
			}else {
				// With no price data, both price texts are cleared.
				viewHolder.nowPriceText.setText("");
				viewHolder.originalPriceText.setText("");
			}
		}
		
		// The listener is set again on every bind and captures this cell's position.
		viewHolder.addToCartView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(final View v) {
				// A null userLoginInfo is taken as not logged in, and the user is sent to the
				// login screen instead.
				if (BaseApplication.userLoginInfo == null) {
					Intent intent = new Intent(context, LoginActivity.class);
					context.startActivity(intent);
				}else {
					// A row with no product or an empty product id makes the tap do nothing.
					if (rows.get(position) != null && rows.get(position).getProduct() != null
							&& !TextUtils.isEmpty(rows.get(position).getProduct().getProductId())) {
						// Adds a quantity of "1", and the request carries the "HomeFragment" tag.
						HttpCommodityHelper.getInstance().addProductToCart("HomeFragment", context, rows.get(position).getProduct().getProductId(), "1", new HttpUICallback() {
							@Override
							public void success(String returnJson, int id) {
								// The shared count is raised before the broadcast, so receivers
								// read the new value.
								CartHelper.cartCount += 1;
								Intent cartCountChangeIntent = new Intent("CART_COUNT_CHANGE_ACTION");
								context.sendBroadcast(cartCountChangeIntent);
								
								// Fills the tapped button's x and y in window coordinates, which
								// receivers use as the start of the fly-to-cart animation.
								int[] start_location = new int[2];
								// 取视图在窗体中的坐标作为动画起点
			                    v.getLocationInWindow(start_location);
			                    // 广播动画起点坐标
			                    Intent intent = new Intent("MainCartAnimStart");
			                    intent.putExtra("startLocation", start_location);

			                    context.sendBroadcast(intent);
							}

							@Override
							public void failure(int id, String message, String errorCode) {
								// An empty failure message shows no toast.
								if (!TextUtils.isEmpty(message)) {
									Toast.makeText(context, message, Toast.LENGTH_LONG).show();
								}
							}

							@Override
							public void exception(String message) {
								// Unlike failure, the exception message is toasted without an
								// emptiness check.
								Toast.makeText(context, message, Toast.LENGTH_LONG).show();
							}

							@Override
							public void emergency(String emergencyCode, String emergencyMessage) {
								Intent emergencyIntent = new Intent(context, EmergencyActivity.class);
								emergencyIntent.putExtra("emergencyCode", emergencyCode);
								emergencyIntent.putExtra("emergencyMessage", emergencyMessage);
								context.startActivity(emergencyIntent);
							}
						});
					}
				}
			}
		});
		
		return convertView;
	}

}
