/*
 * Shows the products a coupon applies to as rows with a name, current price, original price and
 * picture. The constructor supplies the list, and each method reads it by position. getView reuses
 * rows through a ViewHolder and rebinds every field, so a reused row shows only its own product.
 */
package cc.galdetix.app.adapters;

import android.content.Context;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cc.galdetix.app.R;
import cc.galdetix.app.beans.CouponProductBean;
import cc.galdetix.app.utils.ImageLoaderHelper;
import cc.galdetix.app.widgets.datetimepicker.utils.TextUtil;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

public class CouponCanUseCommodityAdapter extends BaseAdapter {

    /**
     * This empty default is always replaced by the constructor argument.
     */
    private ArrayList<CouponProductBean.RowsBean> products = new ArrayList<>();
    private Context context;
    private DisplayImageOptions displayOptions;

    public CouponCanUseCommodityAdapter(ArrayList<CouponProductBean.RowsBean> products, Context context) {
        this.products = products;
        this.context = context;
        displayOptions = ImageLoaderHelper.getDisplayImageOptions(R.drawable.yhb_default_pic);
    }

    @Override
    public int getCount() {
        return products.size();
    }

    @Override
    public Object getItem(int position) {
        return products.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            // Inflating against parent without attaching keeps the layout's own row parameters.
            convertView = LayoutInflater.from(context).inflate(R.layout.order_commodity_item, parent, false);
            viewHolder.introduceView = (TextView) convertView.findViewById(R.id.commodity_introduce);
            viewHolder.priceView = (TextView) convertView.findViewById(R.id.commodity_price);
            // The original price is shown in the layout's commodity_count view.
            viewHolder.originalPriceView = (TextView) convertView.findViewById(R.id.commodity_count);
            viewHolder.pictureView = (ImageView) convertView.findViewById(R.id.commodity_picture);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // 商品标题
        if (!TextUtil.isEmpty(products.get(position).getProductName()))
            viewHolder.introduceView.setText(products.get(position).getProductName());
        else
            viewHolder.introduceView.setText("");
        // Equal prices mean no discount: the original price becomes INVISIBLE, so it keeps its
        // space, and the sale price is shown. Otherwise, sale 50.0 and promo 40.0 show ¥40.0 with
        // ¥50.0 struck through. The ¥ sign is joined by string concatenation, so no number format
        // applies.
        if (products.get(position).getSalePrice() == products.get(position).getPromoPrice()) {
            viewHolder.originalPriceView.setVisibility(View.INVISIBLE);
            viewHolder.priceView.setText("¥" + products.get(position).getSalePrice());
        } else {
            viewHolder.originalPriceView.setVisibility(View.VISIBLE);
            viewHolder.priceView.setText("¥" + products.get(position).getPromoPrice());
            viewHolder.originalPriceView.setText("¥" + products.get(position).getSalePrice());
            // Replaces all paint flags with strike-through plus anti-aliasing, reapplied on each
            // discounted bind.
            viewHolder.originalPriceView.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);// 设置中划线
        }
        // Any exception while starting the image load is printed, and the row is still returned
        // with its picture unchanged.
        try {
            ImageLoader.getInstance().displayImage(products.get(position).getListPageImgUri(), viewHolder.pictureView, displayOptions);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return convertView;
    }

    public class ViewHolder {
        ImageView pictureView; // 商品图片
        TextView introduceView; // 商品介绍
        TextView priceView; // 商品真实售价
        TextView originalPriceView; // 商品原价
    }
}
