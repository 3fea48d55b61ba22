/*
 * Builds and sends order-related HTTP requests. These cover order lists and commented or
 * uncommented products, order totals by date or by month, coupons and checkout details for cart or
 * buy-now purchases, submitting comments and orders, and cancelling, confirming, refunding and
 * paying orders. Each public method builds a URL from APIContacts.baseUrl with query values passed
 * through encode; balance payment uses form fields instead. It adds the login authorization header
 * when BaseApplication holds login data and sets the caller's tag. It then executes with a
 * callback from HttpCallBackFactory that reports to the caller's HttpUICallback. The static login
 * info is the only shared state read, and no order between calls is enforced here.
 */
package cc.galdetix.app.http;

import android.content.Context;

import cc.galdetix.app.common.APIContacts;
import cc.galdetix.app.common.BaseApplication;
import cc.galdetix.app.http.helper.interfaces.HttpUICallback;
import cc.galdetix.app.widgets.datetimepicker.utils.TextUtil;

import com.http.okhttp.OkHttpUtils;
import com.http.okhttp.callback.Callback;
import com.http.okhttp.builder.GetBuilder;
import com.http.okhttp.builder.PostFormBuilder;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * 订单http相关接口
 */

public class HttpIndentHelper {
    /**
     * Lazily created single instance with no fields, so sharing it shares no state.
     */
    private static HttpIndentHelper instance = null;

    private HttpIndentHelper() {

    }

    /**
     * Returns the same object on every call after the first one creates it.
     */
    public static HttpIndentHelper getInstance(){
        if(instance == null)
            instance = new HttpIndentHelper();

        return instance;
    }

    /**
     * UTF-8 percent-encoding for one query value. An order id "A 1" is sent as "A+1", and a null
     * value becomes the text "null". If encoding fails, the text is returned as it was.
     */
    private static String encode(String value) {
        String text = String.valueOf(value);
        try {
            return URLEncoder.encode(text, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return text;
        }
    }

    /**
     * 查看待评价的订单列表
     * @param tag
     * @param context
     * @param page
     * @param rows
     * @param callback
     */
    public void loadNoCommentOrderProducts(String tag, Context context, int page, int rows, HttpUICallback callback){
        // page and rows are plain ints appended directly. page=1 and rows=20 give
        // "?page=1&rows=20".
        String url = APIContacts.baseUrl + "/queryNoCommentOrderProductList?page=" + page + "&rows=" + rows;
        GetBuilder getBuilder = OkHttpUtils.get().url(url);
        // The header is added only when both the login info and its data are non-null. Without
        // them, the request still goes out with no authorization header.
        if(BaseApplication.userLoginInfo!=null&&BaseApplication.userLoginInfo.getData()!=null){
            getBuilder.addHeader(BaseApplication.authorizationHeader, BaseApplication.userLoginInfo.getData().getAuthorization());
        }
        com.http.okhttp.request.RequestCall request = getBuilder.tag(tag).build();
        // The callback gets the full url with its query, and false as the last argument, like the
        // other list and lookup loaders here.
        Callback httpCallBack = HttpCallBackFactory.getInstance().createCallback(url, context, callback, false);
        request.execute(httpCallBack);
    }

    /**
     * 根据状态获取订单列表
     * @param tag
     * @param context
     * @param page
     * @param rows
     * @param orderState
     * @param orderCst
     * @param orderCet
     * @param callback
     */
    public void loadMemberOrders(String tag, Context context, int page, int rows, String orderState, String orderCst, String orderCet, HttpUICallback callback){
        // orderStateId is always present. A null orderState is sent as the text "null" because
        // encode uses String.valueOf.
        String url = APIContacts.baseUrl + "/queryMemberOrderList?page=" + page + "&rows=" + rows
                 + "&orderStateId=" + encode(orderState);
        // Each date bound is appended only when TextUtil.isEmpty reports it non-empty. With
        // orderState "1", orderCst "x" and orderCet empty, the query ends
        // "&orderStateId=1&orderCst=x".
        if(!TextUtil.isEmpty(orderCst)){
            url += "&orderCst=" + encode(orderCst);
        }
        if(!TextUtil.isEmpty(orderCet)){
            url += "&orderCet=" + encode(orderCet);
        }
        // The URL must be complete before the builder takes it, so any further optional value has
        // to be appended above this line.
        GetBuilder getBuilder = OkHttpUtils.get().url(url);
        if(BaseApplication.userLoginInfo!=null&&BaseApplication.userLoginInfo.getData()!=null){
            getBuilder.addHeader(BaseApplication.authorizationHeader, BaseApplication.userLoginInfo.getData().getAuthorization());
        }
        com.http.okhttp.request.RequestCall request = getBuilder.tag(tag).build();
        Callback httpCallBack = HttpCallBackFactory.getInstance().createCallback(url, context, callback, false);
        request.execute(httpCallBack);
    }


    /**
     * 获取购物车有效优惠券信息
     * @param tag
     * @param context
     * @param callback
     */
    public void loadValidCouponByCart(String tag, Context context, HttpUICallback callback){
        // Sends no query values; the request carries only the endpoint and, when logged in, the
        // header.
        String url = APIContacts.baseUrl + "/getValidCouponByCart";
        GetBuilder getBuilder = OkHttpUtils.get().url(url);
        if(BaseApplication.userLoginInfo!=null&&BaseApplication.userLoginInfo.getData()!=null){
            getBuilder.addHeader(BaseApplication.authorizationHeader, BaseApplication.userLoginInfo.getData().getAuthorization());
        }
        com.http.okhttp.request.RequestCall request = getBuilder.tag(tag).build();
        Callback httpCallBack = HttpCallBackFactory.getInstance().createCallback(url, context, callback, false);
        request.execute(httpCallBack);
    }

    /**
     * 再次购买信息
     * @param tag
     * @param context
     * @param orderId
     * @param callback
     */
    public void loadBuyAgainOrderInfo(String tag, Context context, String orderId, HttpUICallback callback){
        // Sends only the encoded order id.
        String url = APIContacts.baseUrl + "/getBuyAgainOrderInfo?orderId=" + encode(orderId);
        GetBuilder getBuilder = OkHttpUtils.get().url(url);
        if(BaseApplication.userLoginInfo!=null&&BaseApplication.userLoginInfo.getData()!=null){
            getBuilder.addHeader(BaseApplication.authorizationHeader, BaseApplication.userLoginInfo.getData().getAuthorization());
        }
        com.http.okhttp.request.RequestCall request = getBuilder.tag(tag).build();
        Callback httpCallBack = HttpCallBackFactory.getInstance().createCallback(url, context, callback, false);
        request.execute(httpCallBack);
    }

    /**
     * 按日期查询订单数量及金额汇总
     * @param tag
     * @param context
     * @param startDate
     * @param endDate
     * @param callback
     */
    public void loadOrderTotalsByDate(String tag, Context context, String startDate, String endDate, HttpUICallback callback){
        // startDate and endDate are encoded and sent as given, with no check on format or order.
        String url = APIContacts.baseUrl + "/queryOrderCountAndTotalAmountByDate?startDate=" + encode(startDate) + "&endDate=" + encode(endDate);
        GetBuilder getBuilder = OkHttpUtils.get().url(url);
        if(BaseApplication.userLoginInfo!=null&&BaseApplication.userLoginInfo.getData()!=null){
            getBuilder.addHeader(BaseApplication.authorizationHeader, BaseApplication.userLoginInfo.getData().getAuthorization());
        }
        com.http.okhttp.request.RequestCall request = getBuilder.tag(tag).build();
        Callback httpCallBack = HttpCallBackFactory.getInstance().createCallback(url, context, callback, false);
        request.execute(httpCallBack);
    }

    /**
     * 立即购买商品信息
     * @param tag
     * @param context
     * @param productJson
     * @param couponId
     * @param marketingId
     * @param callback
     */
    public void loadBuyNowProductInfo(String tag, Context context, String productJson, String couponId, String marketingId, HttpUICallback callback){
        // All three values are always sent, even when empty or null; a null couponId becomes
        // "couponId=null". marketingId goes out under the name marketingChannelCode.
        String url = APIContacts.baseUrl + "/getBuyNowProductInfo?products=" + encode(productJson) + "&couponId=" + encode(couponId) + "&marketingChannelCode=" + encode(marketingId);
        GetBuilder getBuilder = OkHttpUtils.get().url(url);
        if(BaseApplication.userLoginInfo!=null&&BaseApplication.userLoginInfo.getData()!=null){
            getBuilder.addHeader(BaseApplication.authorizationHeader, BaseApplication.userLoginInfo.getData().getAuthorization());
        }
        com.http.okhttp.request.RequestCall request = getBuilder.tag(tag).build();
        Callback httpCallBack = HttpCallBackFactory.getInstance().createCallback(url, context, callback, false);
        request.execute(httpCallBack);
    }

    /**
     * 商品评论提交
     * @param tag
     * @param context
     * @param orderId
     * @param productId
     * @param comment
     * @param level
     * @param callback
     */
    public void commitProductComment(String tag, Context context, String orderId, String productId, String comment, String level, HttpUICallback callback){
        // comment and level are sent as commentText and commentLevel. The comment text rides in
        // the query string, encoded, so its length adds directly to the URL.
        String url = APIContacts.baseUrl + "/commitProductComment?orderId=" + encode(orderId) + "&productId=" + encode(productId) + "&commentText=" + encode(comment) + "&commentLevel=" + encode(level);
        GetBuilder getBuilder = OkHttpUtils.get().url(url);
        if(BaseApplication.userLoginInfo!=null&&BaseApplication.userLoginInfo.getData()!=null){
            getBuilder.addHeader(BaseApplication.authorizationHeader, BaseApplication.userLoginInfo.getData().getAuthorization());
        }
        com.http.okhttp.request.RequestCall request = getBuilder.tag(tag).build();
        // Passes true to the factory, as do the order submit, cancel, finish, refund and pay calls
        // below.
        Callback httpCallBack = HttpCallBackFactory.getInstance().createCallback(url, context, callback, true);
        request.execute(httpCallBack);
    }

    /**
     * 购物车订单提交
     * @param tag
     * @param context
     * @param couponId
     * @param couponKey
     * @param marketingId
     * @param addressId
     * @param invoiceType
     * @param invoiceTitle
     * @param invoiceDetailId
     * @param callback
     */
    public void commitCartOrder(String tag, Context context, String couponId, String couponKey, String marketingId, String addressId,
                                String invoiceType, String invoiceTitle, String invoiceDetailId, HttpUICallback callback){
        // Seven values, all encoded and always sent. The server names differ from the parameter
        // names: marketingId becomes marketingChannelCode, addressId becomes memberAddressId and
        // invoiceDetailId becomes invoiceContentId.
        String url = APIContacts.baseUrl + "/commitOrderForCartBalance?couponId=" + encode(couponId) + "&couponKey=" + encode(couponKey) + "&marketingChannelCode=" + encode(marketingId)
                + "&memberAddressId=" + encode(addressId) + "&invoiceType=" + encode(invoiceType) + "&invoiceTitle=" + encode(invoiceTitle) + "&invoiceContentId=" + encode(invoiceDetailId);
        GetBuilder getBuilder = OkHttpUtils.get().url(url);
        if(BaseApplication.userLoginInfo!=null&&BaseApplication.userLoginInfo.getData()!=null){
            getBuilder.addHeader(BaseApplication.authorizationHeader, BaseApplication.userLoginInfo.getData().getAuthorization());
        }
        com.http.okhttp.request.RequestCall request = getBuilder.tag(tag).build();
        Callback httpCallBack = HttpCallBackFactory.getInstance().createCallback(url, context, callback, true);
        request.execute(httpCallBack);
    }

    /**
     * 立即购买提交
     * @param tag
     * @param context
     * @param productJson
     * @param couponId
     * @param couponKey
     * @param marketingId
     * @param addressId
     * @param invoiceType
     * @param invoiceTitle
     * @param invoiceDetailId
     * @param callback
     */
    public void commitBuyNowOrder(String tag, Context context, String productJson, String couponId, String couponKey, String marketingId,
                                  String addressId, String invoiceType, String invoiceTitle, String invoiceDetailId, HttpUICallback callback){
        // Same query as commitCartOrder, with the product JSON added first under the name
        // products.
        String url = APIContacts.baseUrl + "/commitOrderForBuyNow?products=" + encode(productJson) + "&couponId=" + encode(couponId) + "&couponKey=" + encode(couponKey) + "&marketingChannelCode=" + encode(marketingId)
                + "&memberAddressId=" + encode(addressId) + "&invoiceType=" + encode(invoiceType) + "&invoiceTitle=" + encode(invoiceTitle) + "&invoiceContentId=" + encode(invoiceDetailId);
        GetBuilder getBuilder = OkHttpUtils.get().url(url);
        if(BaseApplication.userLoginInfo!=null&&BaseApplication.userLoginInfo.getData()!=null){
            getBuilder.addHeader(BaseApplication.authorizationHeader, BaseApplication.userLoginInfo.getData().getAuthorization());
        }
        com.http.okhttp.request.RequestCall request = getBuilder.tag(tag).build();
        // Passes true to the factory, matching commitCartOrder.
        Callback httpCallBack = HttpCallBackFactory.getInstance().createCallback(url, context, callback, true);
        request.execute(httpCallBack);
    }

    /**
     * 查看已评价的订单
     * @param tag
     * @param context
     * @param page
     * @param rows
     * @param callback
     */
    public void loadCommentedOrderProducts(String tag, Context context, int page, int rows, HttpUICallback callback){
        // Same paging scheme as loadNoCommentOrderProducts, aimed at the commented list instead.
        String url = APIContacts.baseUrl + "/queryCommentedOrderProductList?page=" + page + "&rows=" + rows;
        GetBuilder getBuilder = OkHttpUtils.get().url(url);
        if(BaseApplication.userLoginInfo!=null&&BaseApplication.userLoginInfo.getData()!=null){
            getBuilder.addHeader(BaseApplication.authorizationHeader, BaseApplication.userLoginInfo.getData().getAuthorization());
        }
        com.http.okhttp.request.RequestCall request = getBuilder.tag(tag).build();
        Callback httpCallBack = HttpCallBackFactory.getInstance().createCallback(url, context, callback, false);
        request.execute(httpCallBack);
    }

    /**
     * 发票详情字典表
     * @param tag
     * @param context
     * @param callback
     */
    public void loadInvoiceContentDict(String tag, Context context, HttpUICallback callback){
        // No query values; the response depends only on the endpoint and the header.
        String url = APIContacts.baseUrl + "/getInvoiceContentDict";
        GetBuilder getBuilder = OkHttpUtils.get().url(url);
        if(BaseApplication.userLoginInfo!=null&&BaseApplication.userLoginInfo.getData()!=null){
            getBuilder.addHeader(BaseApplication.authorizationHeader, BaseApplication.userLoginInfo.getData().getAuthorization());
        }
        com.http.okhttp.request.RequestCall request = getBuilder.tag(tag).build();
        Callback httpCallBack = HttpCallBackFactory.getInstance().createCallback(url, context, callback, false);
        request.execute(httpCallBack);
    }

    /**
     * 订单状态详情
     * @param tag
     * @param context
     * @param orderId
     * @param callback
     */
    public void loadMemberOrderDetail(String tag, Context context, String orderId, HttpUICallback callback){
        // Sends only the encoded order id.
        String url = APIContacts.baseUrl + "/queryMemberOrderDetail?orderId=" + encode(orderId);
        GetBuilder getBuilder = OkHttpUtils.get().url(url);
        if(BaseApplication.userLoginInfo!=null&&BaseApplication.userLoginInfo.getData()!=null){
            getBuilder.addHeader(BaseApplication.authorizationHeader, BaseApplication.userLoginInfo.getData().getAuthorization());
        }
        com.http.okhttp.request.RequestCall request = getBuilder.tag(tag).build();
        Callback httpCallBack = HttpCallBackFactory.getInstance().createCallback(url, context, callback, false);
        request.execute(httpCallBack);
    }

    /**
     * 会员账户余额支付
     * @param tag
     * @param context
     * @param orderId
     * @param p
     * @param callback
     */
    public void payByMemberBalance(String tag, Context context, String orderId, String p, HttpUICallback callback){
        // p, the pay password, goes in the form body under the name "p", not in the URL.
        String url = APIContacts.baseUrl + "/payByMemberAccountBalance";
        // orderId also goes into the form body. Neither form value is passed through encode.
        PostFormBuilder postBuilder = OkHttpUtils.post().url(url).addParams("orderId", orderId).addParams("p", p);
        if(BaseApplication.userLoginInfo!=null&&BaseApplication.userLoginInfo.getData()!=null){
            postBuilder.addHeader(BaseApplication.authorizationHeader, BaseApplication.userLoginInfo.getData().getAuthorization());
        }
        // Here the tag is set just before build, after the header.
        com.http.okhttp.request.RequestCall request = postBuilder.tag(tag).build();
        // The factory gets the bare endpoint url, since the values are in the form body.
        Callback httpCallBack = HttpCallBackFactory.getInstance().createCallback(url, context, callback, true);
        request.execute(httpCallBack);
    }

    /**
     * 按月查询订单数及总金额
     * @param tag
     * @param context
     * @param callback
     */
    public void loadOrderTotalsByMonth(String tag, Context context, HttpUICallback callback){
        // No parameters; the grouping by month is chosen by the endpoint itself.
        String url = APIContacts.baseUrl + "/queryOrderCountAndTotalAmountGroupByMonth";
        GetBuilder getBuilder = OkHttpUtils.get().url(url);
        if(BaseApplication.userLoginInfo!=null&&BaseApplication.userLoginInfo.getData()!=null){
            getBuilder.addHeader(BaseApplication.authorizationHeader, BaseApplication.userLoginInfo.getData().getAuthorization());
        }
        com.http.okhttp.request.RequestCall request = getBuilder.tag(tag).build();
        Callback httpCallBack = HttpCallBackFactory.getInstance().createCallback(url, context, callback, false);
        request.execute(httpCallBack);
    }

    /**
     * 获取立即购买有效优惠券信息
     * @param tag
     * @param context
     * @param productJson
     * @param callback
     */
    public void loadValidCouponForBuyNow(String tag, Context context, String productJson, HttpUICallback callback){
        // The JSON is sent under the same name, products, as in loadBuyNowProductInfo and
        // commitBuyNowOrder.
        String url = APIContacts.baseUrl + "/getValidCouponForBuyNow?products=" + encode(productJson);
        GetBuilder getBuilder = OkHttpUtils.get().url(url);
        if(BaseApplication.userLoginInfo!=null&&BaseApplication.userLoginInfo.getData()!=null){
            getBuilder.addHeader(BaseApplication.authorizationHeader, BaseApplication.userLoginInfo.getData().getAuthorization());
        }
        com.http.okhttp.request.RequestCall request = getBuilder.tag(tag).build();
        Callback httpCallBack = HttpCallBackFactory.getInstance().createCallback(url, context, callback, false);
        request.execute(httpCallBack);
    }

    /**
     * 购物车商品信息
     * @param tag
     * @param context
     * @param couponId
     * @param callback
     */
    public void loadCartBalanceProductInfo(String tag, Context context, String couponId, HttpUICallback callback){
        // couponId is always sent; a null id becomes the text "null".
        String url = APIContacts.baseUrl + "/getCartBalanceProductInfo?couponId=" + encode(couponId);
        GetBuilder getBuilder = OkHttpUtils.get().url(url);
        if(BaseApplication.userLoginInfo!=null&&BaseApplication.userLoginInfo.getData()!=null){
            getBuilder.addHeader(BaseApplication.authorizationHeader, BaseApplication.userLoginInfo.getData().getAuthorization());
        }
        com.http.okhttp.request.RequestCall request = getBuilder.tag(tag).build();
        Callback httpCallBack = HttpCallBackFactory.getInstance().createCallback(url, context, callback, false);
        request.execute(httpCallBack);
    }

    /**
     *
     * 取消订单
     * @param tag
     * @param context
     * @param orderId
     * @param callback
     */
    public void cancelMemberOrder(String tag, Context context, String orderId, HttpUICallback callback){
        // Cancel, finish and refund each send only the encoded order id and differ just in
        // endpoint.
        String url = APIContacts.baseUrl + "/cancelOrderByMember?orderId=" + encode(orderId);
        GetBuilder getBuilder = OkHttpUtils.get().url(url);
        if(BaseApplication.userLoginInfo!=null&&BaseApplication.userLoginInfo.getData()!=null){
            getBuilder.addHeader(BaseApplication.authorizationHeader, BaseApplication.userLoginInfo.getData().getAuthorization());
        }
        com.http.okhttp.request.RequestCall request = getBuilder.tag(tag).build();
        // Passes true to the factory, unlike the read calls.
        Callback httpCallBack = HttpCallBackFactory.getInstance().createCallback(url, context, callback, true);
        request.execute(httpCallBack);
    }

    /**
     *
     * 确认收货
     * @param tag
     * @param context
     * @param orderId
     * @param callback
     */
    public void finishMemberOrder(String tag, Context context, String orderId, HttpUICallback callback){
        // Same request shape as cancelMemberOrder, sent to the finish endpoint.
        String url = APIContacts.baseUrl + "/finishOrderByMember?orderId=" + encode(orderId);
        GetBuilder getBuilder = OkHttpUtils.get().url(url);
        if(BaseApplication.userLoginInfo!=null&&BaseApplication.userLoginInfo.getData()!=null){
            getBuilder.addHeader(BaseApplication.authorizationHeader, BaseApplication.userLoginInfo.getData().getAuthorization());
        }
        com.http.okhttp.request.RequestCall request = getBuilder.tag(tag).build();
        Callback httpCallBack = HttpCallBackFactory.getInstance().createCallback(url, context, callback, true);
        request.execute(httpCallBack);
    }

    /**
     *
     * 取消订单并退款
     * @param tag
     * @param context
     * @param orderId
     * @param callback
     */
    public void refundMemberOrder(String tag, Context context, String orderId, HttpUICallback callback){
        // Same request shape again, sent to the refund endpoint.
        String url = APIContacts.baseUrl + "/refundOrderByMember?orderId=" + encode(orderId);
        GetBuilder getBuilder = OkHttpUtils.get().url(url);
        if(BaseApplication.userLoginInfo!=null&&BaseApplication.userLoginInfo.getData()!=null){
            getBuilder.addHeader(BaseApplication.authorizationHeader, BaseApplication.userLoginInfo.getData().getAuthorization());
        }
        com.http.okhttp.request.RequestCall request = getBuilder.tag(tag).build();
        Callback httpCallBack = HttpCallBackFactory.getInstance().createCallback(url, context, callback, true);
        request.execute(httpCallBack);
    }

    /**
     * 支付宝支付订单
     * @param tag
     * @param context
     * @param orderId
     * @param callback
     */
    public void payOrderByAlipay(String tag, Context context, String orderId, HttpUICallback callback){
        // Sends only the order id and passes true to the factory, like the other payment call.
        String url = APIContacts.baseUrl + "/payOrderByAlipay?orderId=" + encode(orderId);
        GetBuilder getBuilder = OkHttpUtils.get().url(url);
        if(BaseApplication.userLoginInfo!=null&&BaseApplication.userLoginInfo.getData()!=null){
            getBuilder.addHeader(BaseApplication.authorizationHeader, BaseApplication.userLoginInfo.getData().getAuthorization());
        }
        com.http.okhttp.request.RequestCall request = getBuilder.tag(tag).build();
        Callback httpCallBack = HttpCallBackFactory.getInstance().createCallback(url, context, callback, true);
        request.execute(httpCallBack);
    }

    /**
     * 微信支付订单
     * @param tag
     * @param context
     * @param orderId
     * @param callback
     */
    public void payOrderByWxPay(String tag, Context context, String orderId, HttpUICallback callback){
        // The endpoint spells WXPay in capitals. URL paths are compared as written, so the
        // spelling must stay as it is.
        String url = APIContacts.baseUrl + "/payOrderByWXPay?orderId=" + encode(orderId);
        GetBuilder getBuilder = OkHttpUtils.get().url(url);
        if(BaseApplication.userLoginInfo!=null&&BaseApplication.userLoginInfo.getData()!=null){
            getBuilder.addHeader(BaseApplication.authorizationHeader, BaseApplication.userLoginInfo.getData().getAuthorization());
        }
        com.http.okhttp.request.RequestCall request = getBuilder.tag(tag).build();
        // Passes true to the factory, as payOrderByAlipay does.
        Callback httpCallBack = HttpCallBackFactory.getInstance().createCallback(url, context, callback, true);
        request.execute(httpCallBack);
    }
}
