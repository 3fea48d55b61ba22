/*
 * Binds member orders into list rows. Each row shows the order number, creation time, state name
 * and payable total, one inflated sub-row per ordered product, and action buttons whose visibility
 * and labels come from the order's list of allowed actions. Some taps open the payment or
 * logistics screen directly. Refund, confirm-receipt and cancel each ask for confirmation first,
 * then call HttpIndentHelper; on success the adapter reloads the first page of orders into the
 * same list and broadcasts an order-change intent. In buy-again mode another button fetches the
 * order's products, packs them as a JSON array and passes them through a buy-now request before
 * opening the order-filling screen.
 */
package cc.galdetix.app.adapters;

import android.content.Context;
import android.content.Intent;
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
import cc.galdetix.app.activity.EmergencyActivity;
import cc.galdetix.app.activity.FillIndentActivity;
import cc.galdetix.app.activity.LogisticsMessageActivity;
import cc.galdetix.app.activity.SelectPaymentActivity;
import cc.galdetix.app.beans.BuyAgainBean;
import cc.galdetix.app.beans.IndentListBean;
import cc.galdetix.app.common.MyBaseAdapter;
import cc.galdetix.app.config.Constants;
import cc.galdetix.app.http.HttpIndentHelper;
import cc.galdetix.app.http.helper.interfaces.HttpUICallback;
import cc.galdetix.app.utils.ImageLoaderHelper;
import cc.galdetix.app.utils.UiUtils;
import cc.galdetix.app.widgets.TextDialog;

import com.google.gson.Gson;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Uses the progress helpers inherited from MyBaseAdapter (showNormalProgress, showEmptyProgress
 * and their dismiss counterparts) around its network calls.
 */
public class OrderListAdapter extends MyBaseAdapter {

    /**
     * Used to inflate layouts, read resources, show toasts, start activities and send broadcasts.
     */
    private Context context;
    /**
     * Holds the caller's list object itself, so when refreshOrders empties and refills it in place
     * the caller's reference sees the new rows as well.
     */
    private ArrayList<IndentListBean.RowsBean> orders;
    /**
     * Passed unchanged as the first argument of every HttpIndentHelper request made here.
     */
    private String requestTag;
    /**
     * Holds whichever confirmation dialog was built most recently; each confirm listener dismisses
     * the dialog through this field rather than through a local reference.
     */
    private TextDialog confirmDialog = null;
    private DisplayImageOptions imageOptions;
    /**
     * Sent as the state argument of loadMemberOrders whenever refreshOrders reloads the list.
     */
    private String stateFilter;
    /**
     * When true, every row shows the buy-again button and the action area, whatever actions the
     * order allows.
     */
    private boolean isBuyAgainMode;
    /**
     * Row index of the most recent getView call; setActionTextIfAllowed reads it, so that helper
     * only answers for the right order while that row's getView is running.
     */
    private int position;
    /**
     * Loop counter for the product sub-rows in getView; it is kept as a field, but no listener
     * reads it.
     */
    private int productIndex;

    public OrderListAdapter(Context context, ArrayList<IndentListBean.RowsBean> orders, String requestTag, String stateFilter, boolean isBuyAgainMode) {
        this.context = context;
        this.orders = orders;
        this.requestTag = requestTag;
        this.stateFilter = stateFilter;
        this.isBuyAgainMode = isBuyAgainMode;
        // Placeholder drawable options that ImageLoader uses for every product picture in the
        // rows.
        imageOptions = ImageLoaderHelper.getDisplayImageOptions(R.drawable.yhb_default_pic);
    }

    @Override
    public int getCount() {
        // orders must not be null here; an empty list yields zero rows, so getView is never asked
        // for a row.
        return orders.size();
    }

    @Override
    public Object getItem(int i) {
        return orders.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The row position doubles as the id; no stable id comes from the order data.
        return i;
    }

    @Override
    public View getView(final int itemPosition, View view, ViewGroup viewGroup) {
        // Must be set before the setActionTextIfAllowed calls further down, which look up the
        // order at this index.
        position = itemPosition;
        ViewHolder viewHolder;
        // A null view means a fresh row; otherwise the recycled row's ViewHolder is taken from its
        // tag and every field below must be reset, because it still shows an earlier order.
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.my_order_allfragment_adapter_item, viewGroup, false);
            viewHolder = new ViewHolder(view);
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }

        // Each button carries its row index so the click listeners look up the order by tag at
        // click time; a recycled row gets its new index here.
        viewHolder.payNowButton.setTag(itemPosition);
        viewHolder.refundButton.setTag(itemPosition);
        viewHolder.takeoverButton.setTag(itemPosition);
        viewHolder.cancelButton.setTag(itemPosition);
        viewHolder.seeLogisticsButton.setTag(itemPosition);

        final View itemView = view;
        if (orders != null && orders.size() > 0) {

            viewHolder.orderNumberText.setText(orders.get(itemPosition).getOrderSerialNo()); // 订单号
            viewHolder.orderDateText.setText(orders.get(itemPosition).getCreatedStamp()); // 订单日期

            // The same format string is used both for the order total and for each product's
            // payable price.
            final String priceFormat = context.getResources().getString(R.string.price_format_double);

            viewHolder.unpayLabel.setText(orders.get(itemPosition).getStateName()); //未付款（状态描述）
            viewHolder.payMoneyText.setText(String.format(priceFormat, orders.get(itemPosition).getTotalAmountPayable()));

            viewHolder.payNowButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The tag read at click time gives the row this button belongs to, even though
                    // the listener object is rebuilt on each bind.
                    int orderIndex = (int) view.getTag();

                    Intent intent = new Intent(context, SelectPaymentActivity.class);
                    intent.putExtra("orderId", orders.get(orderIndex).getOrderId()); // orderId
                    intent.putExtra("totalAmountPayable", orders.get(orderIndex).getTotalAmountPayable()); // 应付总价
                    context.startActivity(intent);

                }
            });

            viewHolder.refundButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(final View view) {
                    // The refund request is only sent from the dialog's confirm listener; the
                    // trailing null is passed for the dialog's last argument.
                    confirmDialog = new TextDialog(context, R.style.CustomDialog, "退款",
                        "确定要退款吗？",
                        context.getResources().getString(R.string.confirm),
                        context.getResources().getString(R.string.cancel_button_text),
                        new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {

                                // view is the refund button captured from the outer click, so its
                                // tag still gives the row when the dialog is confirmed later.
                                int orderIndex = (int) view.getTag();

                                // Each of the four callbacks below dismisses this progress
                                // indicator before doing anything else.
                                showNormalProgress(context);

                                HttpIndentHelper.getInstance().refundMemberOrder(requestTag, context, orders.get(orderIndex).getOrderId(), new HttpUICallback() {

                                    @Override
                                    public void emergency(String newCode, String newMessage) {
                                        dismissNormalProgress();
                                        Intent intent = new Intent(context, EmergencyActivity.class);
                                        intent.putExtra("emergencyCode", newCode);
                                        intent.putExtra("emergencyMessage", newMessage);
                                        context.startActivity(intent);
                                    }

                                    @Override
                                    public void exception(String msg) {
                                        dismissNormalProgress();
                                        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
                                    }

                                    @Override
                                    public void failure(int code, String msg, String extra) {
                                        dismissNormalProgress();
                                        if (!TextUtils.isEmpty(msg)) {
                                            Toast.makeText(context, msg, Toast.LENGTH_LONG).show();
                                        }
                                    }

                                    @Override
                                    public void success(String result, int code) {
                                        dismissNormalProgress();
                                        Toast.makeText(context, "申请退款成功", Toast.LENGTH_SHORT).show();
                                        // refreshOrders replaces the list with the first page of
                                        // orders; the broadcast with action
                                        // "OrderChangecastReceiver" lets other receivers react to
                                        // the change.
                                        refreshOrders();
                                        Intent intent = new Intent("OrderChangecastReceiver");
                                        context.sendBroadcast(intent);
                                    }

                                });

                                // The dialog closes as soon as the request is issued; the result
                                // is reported later through the callback's toasts.
                                confirmDialog.dismiss();

                            }
                        },
                        null);
                    confirmDialog.show();
                }
            });

            // Same flow as refund, but confirms receipt through finishMemberOrder and reloads on
            // success.
            viewHolder.takeoverButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(final View view) {
                    confirmDialog = new TextDialog(context, R.style.CustomDialog, "确认收货",
                        "确定已经收到了商品？",
                        context.getResources().getString(R.string.confirm),
                        context.getResources().getString(R.string.cancel_button_text),
                        new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {

                                int orderIndex = (int) view.getTag();

                                showNormalProgress(context);

                                HttpIndentHelper.getInstance().finishMemberOrder(requestTag, context, orders.get(orderIndex).getOrderId(), new HttpUICallback() {

                                    @Override
                                    public void emergency(String newCode, String newMessage) {
                                        dismissNormalProgress();
                                        Intent intent = new Intent(context, EmergencyActivity.class);
                                        intent.putExtra("emergencyCode", newCode);
                                        intent.putExtra("emergencyMessage", newMessage);
                                        context.startActivity(intent);
                                    }

                                    @Override
                                    public void exception(String msg) {
                                        dismissNormalProgress();
                                        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
                                    }

                                    @Override
                                    public void failure(int code, String msg, String extra) {
                                        dismissNormalProgress();
                                        if (!TextUtils.isEmpty(msg)) {
                                            Toast.makeText(context, msg, Toast.LENGTH_LONG).show();
                                        }
                                    }

                                    @Override
                                    public void success(String result, int code) {
                                        dismissNormalProgress();
                                        Toast.makeText(context, "确认收货成功", Toast.LENGTH_SHORT).show();
                                        refreshOrders();
                                        Intent intent = new Intent("OrderChangecastReceiver");
                                        context.sendBroadcast(intent);
                                    }

                                });

                                confirmDialog.dismiss();

                            }
                        },
                        null);
                    confirmDialog.show();
                }
            });

            // Same flow again for cancelling, via cancelMemberOrder.
            viewHolder.cancelButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(final View view) {
                    confirmDialog = new TextDialog(context, R.style.CustomDialog, "取消订单",
                        "确定要取消该订单吗？",
                        context.getResources().getString(R.string.confirm),
                        context.getResources().getString(R.string.cancel_button_text),
                        new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {

                                int orderIndex = (int) view.getTag();

                                showNormalProgress(context);

                                HttpIndentHelper.getInstance().cancelMemberOrder(requestTag, context, orders.get(orderIndex).getOrderId(), new HttpUICallback() {

                                    @Override
                                    public void emergency(String newCode, String newMessage) {
                                        dismissNormalProgress();
                                        Intent intent = new Intent(context, EmergencyActivity.class);
                                        intent.putExtra("emergencyCode", newCode);
                                        intent.putExtra("emergencyMessage", newMessage);
                                        context.startActivity(intent);
                                    }

                                    @Override
                                    public void exception(String msg) {
                                        dismissNormalProgress();
                                        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
                                    }

                                    @Override
                                    public void failure(int code, String msg, String extra) {
                                        dismissNormalProgress();
                                        if (!TextUtils.isEmpty(msg)) {
                                            Toast.makeText(context, msg, Toast.LENGTH_LONG).show();
                                        }
                                    }

                                    @Override
                                    public void success(String result, int code) {
                                        dismissNormalProgress();
                                        Toast.makeText(context, "取消订单成功", Toast.LENGTH_SHORT).show();
                                        refreshOrders();
                                        Intent intent = new Intent("OrderChangecastReceiver");
                                        context.sendBroadcast(intent);
                                    }

                                });

                                confirmDialog.dismiss();

                            }
                        },
                        null);
                    confirmDialog.show();
                }
            });

            // In buy-again mode the action area is forced visible; the allowed-action checks below
            // still decide the other four buttons.
            if (isBuyAgainMode) {
                viewHolder.actionLayout.setVisibility(View.VISIBLE);
                viewHolder.buyAgainButton.setVisibility(View.VISIBLE);

                viewHolder.buyAgainButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        // Uses the captured itemPosition rather than a tag; this listener is
                        // recreated on every bind, so it always matches the row it was last bound
                        // to.
                        HttpIndentHelper.getInstance().loadBuyAgainOrderInfo(requestTag, context, orders.get(itemPosition).getOrderId(), new HttpUICallback() {

                            // No progress indicator is shown for this request, so the emergency,
                            // exception and failure callbacks have nothing to dismiss and do
                            // nothing.
                            @Override
                            public void emergency(String newCode, String newMessage) {
                            }

                            @Override
                            public void exception(String msg) {
                            }

                            @Override
                            public void failure(int code, String msg, String extra) {
                            }

                            @Override
                            public void success(String result, int code) {
                                BuyAgainBean buyAgainBean = new Gson().fromJson(result, BuyAgainBean.class);

                                // Only a response with at least one product goes on to buyNow; an
                                // empty or missing data list ends the tap silently.
                                if (buyAgainBean != null && buyAgainBean.getData() != null && buyAgainBean.getData().size() > 0) {
                                    JSONArray arr = new JSONArray();
                                    // Builds one object per product; for example, products with
                                    // counts 2 and 1 give a two-element array
                                    // [{"productId":…,"productCount":2},{"productId":…,"productCount":1}].
                                    for (int i = 0; i < buyAgainBean.getData().size(); i++) {
                                        JSONObject jsonObject = new JSONObject();
                                        try {
                                            jsonObject.put("productId", buyAgainBean.getData().get(i).getProductId());
                                            jsonObject.put("productCount", buyAgainBean.getData().get(i).getProductCount());
                                            arr.put(jsonObject);
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }
                                    }
                                    buyNow(arr.toString());
                                }
                            }

                        });

                    }
                });
            } else {
                // Outside buy-again mode the action area shows only when the order lists at least
                // one allowed action.
                viewHolder.buyAgainButton.setVisibility(View.GONE);
                if (orders.get(itemPosition).getCanDoActionList() != null &&
                    orders.get(itemPosition).getCanDoActionList().size() > 0) {
                    viewHolder.actionLayout.setVisibility(View.VISIBLE);
                } else {
                    viewHolder.actionLayout.setVisibility(View.GONE);
                }
            }

            // Each button shows only if its action id appears in the order's allowed actions;
            // setActionTextIfAllowed also relabels it with the server's action name.
            if (orders.get(itemPosition).getCanDoActionList() != null &&
                orders.get(itemPosition).getCanDoActionList().size() > 0) {

                viewHolder.payNowButton.setVisibility(setActionTextIfAllowed("MEMBER_PAY_ORDER", viewHolder.payNowButton) ? View.VISIBLE : View.GONE); // 立即付款
                viewHolder.refundButton.setVisibility(setActionTextIfAllowed("MEMBER_REFOUND_ORDER", viewHolder.refundButton) ? View.VISIBLE : View.GONE); // 申请退款
                viewHolder.takeoverButton.setVisibility(setActionTextIfAllowed("MEMBER_FINISH_ORDER", viewHolder.takeoverButton) ? View.VISIBLE : View.GONE); // 确认收货
                viewHolder.cancelButton.setVisibility(setActionTextIfAllowed("MEMBER_CANCEL_ORDER", viewHolder.cancelButton) ? View.VISIBLE : View.GONE);

            } else {
                // Recycled rows may still show buttons from an earlier order, so all four are
                // hidden explicitly when nothing is allowed.
                viewHolder.payNowButton.setVisibility(View.GONE);
                viewHolder.refundButton.setVisibility(View.GONE);
                viewHolder.takeoverButton.setVisibility(View.GONE);
                viewHolder.cancelButton.setVisibility(View.GONE);
            }

            // 设置查看物流的显隐
            if (orders.get(itemPosition).getStateId() != null) {
                if (!orders.get(itemPosition).getStateId().equals("WAITTING_PAY") && !orders.get(itemPosition).getStateId().equals("CANCELED")) { // 非待付款且未取消时，显示“查看物流”
                    viewHolder.seeLogisticsButton.setVisibility(View.VISIBLE);
                    // Showing logistics also forces the action area visible, even when the order
                    // has no allowed actions.
                    viewHolder.actionLayout.setVisibility(View.VISIBLE);
                    viewHolder.seeLogisticsButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            int orderIndex = (int) view.getTag();
                            Intent intent = new Intent(context, LogisticsMessageActivity.class);
                            intent.putExtra("orderid", orders.get(orderIndex).getOrderId());
                            context.startActivity(intent);
                        }
                    });
                } else {
                    viewHolder.seeLogisticsButton.setVisibility(View.GONE);
                }
            }

            /* 动态添加商品明细条目 */
            if (viewHolder.commodityContainer.getChildCount() > 0) {
                viewHolder.commodityContainer.removeAllViews();
            }

            if (orders.get(itemPosition).getOrderProductList() != null && orders.get(itemPosition).getOrderProductList().size() > 0) {

                // Shows the number of distinct product lines, not the total quantity; for example,
                // three products give "3种货品".
                viewHolder.productKindText.setText(orders.get(itemPosition).getOrderProductList().size() + "种货品");

                for (productIndex = 0; productIndex < orders.get(itemPosition).getOrderProductList().size(); productIndex++) {
                    // Each product sub-row is freshly inflated with no parent; addView at the end
                    // of the loop gives it the container's layout params.
                    LinearLayout linearLayout = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.order_commodity_item, null);
                    linearLayout.setTag(productIndex);
                    linearLayout.setBackgroundColor(context.getResources().getColor(R.color.grayF2F4F5));

                    ImageView commodityPicture = (ImageView) linearLayout.findViewById(R.id.commodity_picture);
                    ImageView topLine = (ImageView) linearLayout.findViewById(R.id.topline);
                    TextView commodityIntroduce = (TextView) linearLayout.findViewById(R.id.commodity_introduce);
                    TextView commodityType = (TextView) linearLayout.findViewById(R.id.commodity_type);
                    TextView commodityPrice = (TextView) linearLayout.findViewById(R.id.commodity_price);
                    TextView commodityCount = (TextView) linearLayout.findViewById(R.id.commodity_count);

                    // The separator spans the full screen width from Constants.screenWidth, with
                    // a height of 4 dp converted to pixels.
                    LinearLayout.LayoutParams topLayoutParams = (LinearLayout.LayoutParams) topLine.getLayoutParams(); // 动态设置宽高
                    // The separator is recoloured white and resized on every product sub-row.
                    topLine.setBackgroundColor(context.getResources().getColor(R.color.white));
                    topLayoutParams.width = Constants.screenWidth;
                    topLayoutParams.height = UiUtils.dip2px(context, 4.0F);
                    topLine.setLayoutParams(topLayoutParams);

                    // Joins the SKU feature item names with commas; features "Red" and "L" give
                    // "Red,L". With no features, commodityType keeps the layout's default text,
                    // because the sub-row is freshly inflated.
                    if ((orders.get(itemPosition).getOrderProductList().get(productIndex) != null) && (orders.get(itemPosition).getOrderProductList().get(productIndex).getOrderProductFeatureList() != null) && (orders.get(itemPosition).getOrderProductList().get(productIndex).getOrderProductFeatureList().size() > 0)) { // 拼接SKU规格名称
                        int featureCount = orders.get(itemPosition).getOrderProductList().get(productIndex).getOrderProductFeatureList().size();
                        String featureText = "";
                        for (int i = 0; i < featureCount; i++) {
                            featureText += orders.get(itemPosition).getOrderProductList().get(productIndex).getOrderProductFeatureList().get(i).getItemName();
                            if (i != featureCount - 1)
                                featureText += ",";
                        }
                        commodityType.setText(featureText);
                    }

                    // getOrderProductDetail is used without a null check here, unlike the feature
                    // list above.
                    commodityIntroduce.setText(orders.get(itemPosition).getOrderProductList().get(productIndex).getOrderProductDetail().getProductName());

                    // Quantity is shown as "x" followed by the count, so a count of 2 reads "x2".
                    commodityCount.setText("x" + orders.get(itemPosition).getOrderProductList().get(productIndex).getCount());

                    // Formatted with the same price format as the order total, using the product's
                    // payable price.
                    commodityPrice.setText(String.format(priceFormat, orders.get(itemPosition).getOrderProductList().get(productIndex).getOrderProductPrice().getPayablePrice()));

                    // ImageLoader loads the picture asynchronously into the freshly inflated
                    // ImageView, using the placeholder options built in the constructor.
                    ImageLoader.getInstance().displayImage(orders.get(itemPosition).getOrderProductList().get(productIndex).getOrderProductDetail().getListPageImgUri(), commodityPicture, imageOptions);

                    viewHolder.commodityContainer.addView(linearLayout); // 每加载完一条视图，添加进容器中

                }

            } else {
                // With no products, the label is blanked and the container stays empty after the
                // removal above.
                viewHolder.productKindText.setText("");
            }

        }

        // This is the same view that holds the ViewHolder, whether it was inflated here or
        // recycled.
        return itemView;
    }

    /**
     * Takes the JSON product array built by the buy-again callback and sends it through the
     * buy-now endpoint; the two empty strings fill the request's other parameters.
     */
    private void buyNow(String buyAgain) {

        showEmptyProgress(context);

        // Unlike the confirm flows, this uses the empty-progress variant, and each callback
        // dismisses it first.
        HttpIndentHelper.getInstance().loadBuyNowProductInfo(requestTag, context, buyAgain, "", "", new HttpUICallback() {

            @Override
            public void emergency(String newCode, String newMessage) {
                dismissEmptyProgress();
                Intent intent = new Intent(context, EmergencyActivity.class);
                intent.putExtra("emergencyCode", newCode);
                intent.putExtra("emergencyMessage", newMessage);
                context.startActivity(intent);
            }

            @Override
            public void exception(String msg) {
                // Exceptions only close the progress indicator; no message is shown.
                dismissEmptyProgress();
            }

            @Override
            public void failure(int code, String msg, String extra) {
                dismissEmptyProgress();
                if (!TextUtils.isEmpty(msg)) {
                    Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void success(String result, int code) {
                dismissEmptyProgress();
                // 跳转填写订单页面
                Intent intent = new Intent(context, FillIndentActivity.class);
                intent.putExtra("isFromBuyNow", true);
                intent.putExtra("commitIDS", buyAgain);
                context.startActivity(intent);
            }

        });

    }

    /**
     * Scans the allowed actions of the order at the shared position and stops at the first action
     * id that matches. A match with a non-empty name relabels the button; otherwise the button
     * keeps its current text. For example, with only MEMBER_PAY_ORDER allowed, asking for
     * MEMBER_CANCEL_ORDER returns false and leaves the text alone. The caller must have checked
     * that the action list is non-null.
     */
    private boolean setActionTextIfAllowed(String action, TextView button) {
        boolean result = false;
        for (int i = 0; i < orders.get(position).getCanDoActionList().size(); i++) {
            if (action.equals(orders.get(position).getCanDoActionList().get(i).getActionId())) {
                result = true;
                if (!TextUtils.isEmpty(orders.get(position).getCanDoActionList().get(i).getActionName())) {
                    button.setText(orders.get(position).getCanDoActionList().get(i).getActionName());
                }
                break;
            }
        }
        return result;
    }

    /**
     * Always asks for page 1 with 10 rows under the current stateFilter, so after any action the
     * list holds at most those 10 orders, however many pages were shown before.
     */
    public void refreshOrders() {

        HttpIndentHelper.getInstance().loadMemberOrders(requestTag, context, 1, 10, stateFilter, "", "", new HttpUICallback() {

            // No progress indicator is open during a reload, so this callback only opens the
            // emergency screen.
            @Override
            public void emergency(String newCode, String newMessage) {
                Intent intent = new Intent(context, EmergencyActivity.class);
                intent.putExtra("emergencyCode", newCode);
                intent.putExtra("emergencyMessage", newMessage);
                context.startActivity(intent);
            }

            @Override
            public void exception(String msg) {

            }

            @Override
            public void failure(int code, String msg, String extra) {

            }

            @Override
            public void success(final String result, int code) {
                // Parsed before the list is touched, so a parse exception leaves the old rows in
                // place.
                IndentListBean indentListBean = new Gson().fromJson(result, IndentListBean.class); // GSON方式
                if (result != null) {
                    // Empties the shared list in place, so the caller's reference sees the new
                    // rows.
                    orders.removeAll(orders);
                }
                // Appends the new rows; notifyDataSetChanged then makes the list view call getView
                // again for the visible rows.
                orders.addAll(indentListBean.getRows());
                notifyDataSetChanged();
            }

        });

    }

    /**
     * Caches the row's child views once per inflated row; getView stores it in the row's tag and
     * fetches it from there for recycled rows.
     */
    public class ViewHolder {

        private LinearLayout commodityContainer; // 商品容器
        private TextView unpayLabel; // 未付款
        private TextView orderNumberText;
        private TextView orderDateText;
        private TextView seeLogisticsButton;
        private TextView payNowButton; // 立即付款
        private TextView takeoverButton; // 确认收货
        private TextView refundButton; // 申请退款
        private TextView cancelButton; // 取消订单
        private RelativeLayout actionLayout; //按钮容器
        private TextView buyAgainButton; // 再次购买按钮
        private TextView productKindText; // 货品种类数
        private TextView payMoneyText; // 实付金额

        /**
         * Looks up every child by its id in the row layout; the casts assume the layout declares
         * these views with the matching types.
         */
        public ViewHolder(View v) {

            commodityContainer = (LinearLayout) v.findViewById(R.id.myorder_all_commodity_lineralayouot);
            unpayLabel = (TextView) v.findViewById(R.id.myorder_all_unpay_tv);
            orderNumberText = (TextView) v.findViewById(R.id.allorder_number);
            orderDateText = (TextView) v.findViewById(R.id.allorder_date);
            seeLogisticsButton = (TextView) v.findViewById(R.id.see_logistics);
            payNowButton = (TextView) v.findViewById(R.id.paynow_money);
            takeoverButton = (TextView) v.findViewById(R.id.takeover_ok);
            refundButton = (TextView) v.findViewById(R.id.refund);
            cancelButton = (TextView) v.findViewById(R.id.canner_order);
            actionLayout = (RelativeLayout) v.findViewById(R.id.ordervisble_layout);
            buyAgainButton = (TextView) v.findViewById(R.id.once_buy);
            productKindText = (TextView) v.findViewById(R.id.yhb_product_kind);
            payMoneyText = (TextView) v.findViewById(R.id.yhb_pay_moyey);

        }
    }
}
