/*
 * Shows cart products as rows with a select marker, picture, feature, name, price, quantity and
 * add, subtract and delete controls. Taps do not change the product list directly. They send a
 * "CART_UPDATE_ACTION" broadcast carrying the product id, an action name ("change_status",
 * "delete", "reduce" or "add"), a count change where one applies, and the tag given to the
 * constructor, so the list is updated by whatever receives that broadcast. Each bind writes the
 * row's position into view tags, and each handler reads its position back from the tapped view at
 * click time. Tapping the quantity opens a ChangeBuycountDialog instead of broadcasting.
 */
package cc.galdetix.app.adapters;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cc.galdetix.app.R;
import cc.galdetix.app.beans.CartInfoBean;
import cc.galdetix.app.config.Constants;
import cc.galdetix.app.utils.ImageLoaderHelper;
import cc.galdetix.app.widgets.ChangeBuycountDialog;
import cc.galdetix.app.widgets.TextDialog;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

public class CartListAdapter extends BaseAdapter {

    private Context context;
    /**
     * The list that listeners index at click time. It must still line up with the rows on screen
     * when a tap arrives, or the id of a different product is sent.
     */
    private ArrayList<CartInfoBean.DataBean.ProductsBean> products;
    /**
     * Keeps the latest delete dialog so that its confirm listener can dismiss it. Each delete tap
     * replaces it with a new dialog.
     */
    private TextDialog deleteDialog = null;
    /**
     * Sent unchanged as the "tag" extra of every broadcast and passed to the quantity dialog, so a
     * receiver can tell which cart list a message came from.
     */
    private String tag;
    /**
     * Built once per adapter and shared by every row's picture load, with yhb_default_pic as the
     * placeholder.
     */
    private DisplayImageOptions displayOptions = ImageLoaderHelper.getDisplayImageOptions(R.drawable.yhb_default_pic);

    public CartListAdapter(String t, Context context, ArrayList<CartInfoBean.DataBean.ProductsBean> products) {
        tag = t;
        this.context = context;
        this.products = products;
    }

    @Override
    public int getCount() {
        return products.size();
    }

    @Override
    public Object getItem(int i) {
        return products.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.listview_item_cart, null);
            holder.selectImageView = (ImageView) convertView
                    .findViewById(R.id.cart_select_imageview);
            holder.pictureImageView = (ImageView) convertView
                    .findViewById(R.id.commodity_picture_imageview);
            holder.nameTextView = (TextView) convertView
                    .findViewById(R.id.product_name_textview);
            holder.priceTextView = (TextView) convertView
                    .findViewById(R.id.product_price_textview);
            holder.countTextView = (TextView) convertView
                    .findViewById(R.id.count_textview);
            holder.deleteLayout = (LinearLayout) convertView
                    .findViewById(R.id.delete_cart_item_layout);
            holder.addCountTextView = (TextView) convertView
                    .findViewById(R.id.add_count_textview);
            holder.subtractCountTextView = (TextView) convertView
                    .findViewById(R.id.subtract_count_textview);
            holder.typeNameTextView = (TextView) convertView
                    .findViewById(R.id.product_typename_textview);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Tags are rewritten on every bind, recycled rows included, so a handler never acts on the
        // position its view held when it was first inflated.
        holder.deleteLayout.setTag(position);
        holder.selectImageView.setTag(position);
        holder.addCountTextView.setTag(position);
        // The subtract button uses two keyed tags, one for the position and one for the count
        // view, so its handler can read the shown quantity from the tapped view alone.
        holder.subtractCountTextView.setTag(R.string.cart_item_position, position);
        holder.subtractCountTextView.setTag(R.string.cart_item_count_textview,
                holder.countTextView);
        // The count view stores itself under the same key, so its click handler gets the TextView
        // to pass to the dialog from the view it is handed.
        holder.countTextView.setTag(R.string.cart_item_count_textview, holder.countTextView);
        final CartInfoBean.DataBean.ProductsBean bean = products.get(position);
        // A null entry skips every step below, so a recycled row keeps the listeners and content
        // of whatever it showed before.
        if (bean != null) {
            holder.selectImageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int position = (int) v.getTag();
                    // Unlike add, reduce and delete, this broadcast carries no "count" extra.
                    // Every broadcast in this adapter sets produceCount to -1.
                    Intent intent = new Intent("CART_UPDATE_ACTION");
                    intent.putExtra("produceId", products.get(position).getProductId());
                    intent.putExtra("produceCount", -1);
                    intent.putExtra("action", "change_status");
                    intent.putExtra("tag", tag);
                    context.sendBroadcast(intent);
                }
            });

            holder.deleteLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(final View view) {
                    // The confirm listener sends the delete broadcast. Cancel is passed as null.
                    deleteDialog = new TextDialog(context, R.style.CustomDialog, "删除商品",
                            "确定要删除购物车商品吗？", context.getResources().getString(R.string.confirm),
                            context.getResources().getString(R.string.cancel_button_text),
                            new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // The position is read from the tapped delete layout (view),
                                    // not from the dialog button v, because only the layout
                                    // carries the position tag.
                                    int position = (int) view.getTag();
                                    Intent intent = new Intent("CART_UPDATE_ACTION");
                                    intent.putExtra(
                                            "produceId",
                                            products.get(position)
                                                    .getProductId());
                                    intent.putExtra("produceCount", -1);
                                    // The change is the negative of the whole quantity. For
                                    // example, a product with 3 units sends -3.
                                    intent.putExtra("count",
                                            -(products.get(position)
                                                    .getProductCount()));
                                    intent.putExtra("action", "delete");
                                    intent.putExtra("tag", tag);
                                    context.sendBroadcast(intent);
                                    deleteDialog.dismiss();
                                }
                            }, null);
                    deleteDialog.show();
                }
            });

            holder.subtractCountTextView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int position = (int) v.getTag(R.string.cart_item_position);
                    final TextView newCountTextView = (TextView) v
                            .getTag(R.string.cart_item_count_textview);
                    // The quantity is taken from the text the row shows, not from the bean.
                    int count = Integer.valueOf(newCountTextView.getText().toString());
                    // Decreasing stops at one. With 1 shown nothing is sent; with 2 shown a change
                    // of -1 is sent.
                    if (count > 1) {
                        Intent intent = new Intent("CART_UPDATE_ACTION");
                        intent.putExtra("produceId",
                                products.get(position).getProductId());
                        intent.putExtra("produceCount", -1);
                        intent.putExtra("count", -1);
                        intent.putExtra("action", "reduce");
                        intent.putExtra("tag", tag);
                        context.sendBroadcast(intent);
                    }
                }
            });

            holder.addCountTextView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int position = (int) v.getTag();
                    Intent intent = new Intent("CART_UPDATE_ACTION");
                    intent.putExtra("produceId", products.get(position).getProductId());
                    intent.putExtra("produceCount", -1);
                    // Each tap sends a change of +1. This adapter checks no upper limit.
                    intent.putExtra("count", 1);
                    intent.putExtra("action", "add");
                    intent.putExtra("tag", tag);
                    context.sendBroadcast(intent);
                }
            });

            // 设置商品图片大小
            RelativeLayout.LayoutParams pictureParams = (RelativeLayout.LayoutParams) holder.pictureImageView
                    .getLayoutParams();
            // The picture is a square 47/200 of the screen width. For example, a 1080-pixel screen
            // gives 1080 * 47 / 200 = 253 pixels, because integer division drops the .8.
            pictureParams.width = Constants.screenWidth * 47 / 200;
            pictureParams.height = pictureParams.width;
            holder.pictureImageView.setLayoutParams(pictureParams);

            // 设置商品分类
            holder.typeNameTextView.setText(bean.getFeature());

            // 设置商品名称
            holder.nameTextView.setText(bean.getProductName());

            // 设置商品价格
            String priceFormat = context.getResources().getString(R.string.price_format_double);
            // The resource format string is applied to the payable price.
            holder.priceTextView.setText(String.format(priceFormat, bean.getPayablePrice()));

            // 设置商品图片
            ImageLoader.getInstance().displayImage(bean.getListPageImgUri(),
                    holder.pictureImageView, displayOptions);

            // 设置商品购买数量
            holder.countTextView.setText(String.valueOf(bean.getProductCount()));
            // The select marker's selected state mirrors the bean's flag, and a "change_status"
            // tap asks the receiver to change it.
            holder.selectImageView.setSelected(products.get(position).isSelected());

            holder.countTextView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    TextView countTextView = (TextView) v
                            .getTag(R.string.cart_item_count_textview);
                    // The dialog receives the quantity as shown, the count view it may write back
                    // to, the row position, the adapter tag and the product id.
                    ChangeBuycountDialog buycountDialog = new ChangeBuycountDialog(context,
                            R.style.CustomDialog, countTextView.getText().toString(),
                            countTextView, position, tag,
                            products.get(position).getProductId());
                    buycountDialog.show();
                }
            });
        }
        return convertView;
    }

    /**
     * Caches a row's views in the row's tag so that recycled rows skip the findViewById lookups.
     */
    class ViewHolder {
        private ImageView selectImageView;
        private ImageView pictureImageView;
        private TextView typeNameTextView;
        private TextView nameTextView;
        private TextView countTextView;
        private TextView addCountTextView;
        private TextView subtractCountTextView;
        private TextView priceTextView;
        private LinearLayout deleteLayout;
    }
}
