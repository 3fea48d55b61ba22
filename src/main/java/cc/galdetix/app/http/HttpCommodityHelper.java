/*
 * Builds and sends the product-related HTTP requests: recent purchases, recommendations, comments,
 * feature details, product search, favorites, the cart, and marking or reporting comments. Every
 * public method follows the same path. It joins APIContacts.baseUrl with an endpoint, and either
 * appends query values passed through encode or collects form fields for a POST. It adds the login
 * authorization header when BaseApplication holds login data and sets the caller's tag. It then
 * executes the request with a callback that HttpCallBackFactory builds from the same url, the
 * context and the caller's HttpUICallback. No per-call state is kept; the shared state read is the
 * static login info and, for searches, the current city code.
 */
package cc.galdetix.app.http;

import android.content.Context;

import cc.galdetix.app.common.APIContacts;
import cc.galdetix.app.common.BaseApplication;
import cc.galdetix.app.http.helper.interfaces.HttpUICallback;
import cc.galdetix.app.utils.LocationHelper;

import com.http.okhttp.OkHttpUtils;
import com.http.okhttp.callback.Callback;
import com.http.okhttp.builder.GetBuilder;
import com.http.okhttp.builder.PostFormBuilder;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * 商品http相关接口
 */

public class HttpCommodityHelper {
    /**
     * Single shared instance, created lazily. The class has no instance fields, so every caller
     * shares an object that carries no state.
     */
    private static HttpCommodityHelper instance = null;

    private HttpCommodityHelper() {

    }

    /**
     * Creates the instance on the first call and returns that same object on every later call.
     */
    public static HttpCommodityHelper getInstance(){
        if(instance == null)
            instance = new HttpCommodityHelper();

        return instance;
    }

    /**
     * Percent-encodes one query value as UTF-8 so that spaces, '&' and '=' inside it cannot split
     * the query string. For example, "red & blue" becomes "red+%26+blue". String.valueOf turns a
     * null argument into the text "null", and that text is sent as the value. If the charset were
     * rejected, the raw text would be returned unencoded.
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
     * 获取近期购买的商品
     * @param tag
     * @param context
     * @param page
     * @param rows
     * @param callback
     */
    public void loadRecentPurchases(String tag, Context context, int page, int rows, HttpUICallback callback){
        // page and rows are ints, so they need no encode. page=2 and rows=10 give
        // ".../getRecentPurchases?page=2&rows=10".
        String url = APIContacts.baseUrl + "/getRecentPurchases?page=" + page + "&rows=" + rows;
        GetBuilder getBuilder = OkHttpUtils.get().url(url);
        // The authorization header is added only when both the login info and its data object are
        // non-null. Otherwise the request is built and sent without it.
        if(BaseApplication.userLoginInfo!=null&&BaseApplication.userLoginInfo.getData()!=null){
            getBuilder.addHeader(BaseApplication.authorizationHeader, BaseApplication.userLoginInfo.getData().getAuthorization());
        }
        // The caller's tag is attached before build, so the built RequestCall carries it.
        com.http.okhttp.request.RequestCall request = getBuilder.tag(tag).build();
        // The full url, query string included, goes to the factory along with the context and the
        // UI callback. The last argument is false here, as for the other list and detail loaders
        // in this file.
        Callback httpCallBack = HttpCallBackFactory.getInstance().createCallback(url, context, callback, false);
        request.execute(httpCallBack);
    }

    /**
     * 获取商品推荐
     * @param tag
     * @param context
     * @param callback
     */
    public void loadRecommendProducts(String tag, Context context, HttpUICallback callback){
        // Takes no query values. Apart from the header, the URL is the same for every call.
        String url = APIContacts.baseUrl + "/getRecommendProducts";
        GetBuilder getBuilder = OkHttpUtils.get().url(url);
        if(BaseApplication.userLoginInfo!=null&&BaseApplication.userLoginInfo.getData()!=null){
            getBuilder.addHeader(BaseApplication.authorizationHeader, BaseApplication.userLoginInfo.getData().getAuthorization());
        }
        com.http.okhttp.request.RequestCall request = getBuilder.tag(tag).build();
        Callback httpCallBack = HttpCallBackFactory.getInstance().createCallback(url, context, callback, false);
        request.execute(httpCallBack);
    }

    /**
     * 获取商品评论
     * @param tag
     * @param context
     * @param productId
     * @param page
     * @param rows
     * @param orderby
     * @param sequence
     * @param callback
     */
    public void loadProductComments(String tag, Context context, String productId, int page, int rows, String orderby, String sequence, HttpUICallback callback){
        // orderby and sequence are sent under those same names here, while both search methods
        // send sequence under the name "sort". Each value is encoded separately.
        String url = APIContacts.baseUrl + "/getProComments?productId=" + encode(productId)
                + "&page=" + page + "&rows=" + rows + "&orderby=" + encode(orderby) + "&sequence=" + encode(sequence);
        GetBuilder getBuilder = OkHttpUtils.get().url(url);
        if(BaseApplication.userLoginInfo!=null&&BaseApplication.userLoginInfo.getData()!=null){
            getBuilder.addHeader(BaseApplication.authorizationHeader, BaseApplication.userLoginInfo.getData().getAuthorization());
        }
        com.http.okhttp.request.RequestCall request = getBuilder.tag(tag).build();
        Callback httpCallBack = HttpCallBackFactory.getInstance().createCallback(url, context, callback, false);
        request.execute(httpCallBack);
    }

    /**
     * 获取商品特性参数列表
     * @param tag
     * @param context
     * @param productId
     * @param callback
     */
    public void loadProductFeatureDetail(String tag, Context context, String productId, HttpUICallback callback){
        // Only the product id is sent; a null id reaches the server as the text "null".
        String url = APIContacts.baseUrl + "/getProductFeatureDetail?productId=" + encode(productId);
        GetBuilder getBuilder = OkHttpUtils.get().url(url);
        if(BaseApplication.userLoginInfo!=null&&BaseApplication.userLoginInfo.getData()!=null){
            getBuilder.addHeader(BaseApplication.authorizationHeader, BaseApplication.userLoginInfo.getData().getAuthorization());
        }
        com.http.okhttp.request.RequestCall request = getBuilder.tag(tag).build();
        Callback httpCallBack = HttpCallBackFactory.getInstance().createCallback(url, context, callback, false);
        request.execute(httpCallBack);
    }

    /**
     * 获取商品选购处理
     * @param tag
     * @param context
     * @param features
     * @param productId
     * @param callback
     */
    public void loadProductIdByFeature(String tag, Context context, String features, String productId, HttpUICallback callback){
        // The features argument goes out under the singular name "feature", followed by the
        // encoded product id.
        String url = APIContacts.baseUrl + "/getProductIdByFeature?feature=" + encode(features) + "&productId=" + encode(productId);
        GetBuilder getBuilder = OkHttpUtils.get().url(url);
        if(BaseApplication.userLoginInfo!=null&&BaseApplication.userLoginInfo.getData()!=null){
            getBuilder.addHeader(BaseApplication.authorizationHeader, BaseApplication.userLoginInfo.getData().getAuthorization());
        }
        com.http.okhttp.request.RequestCall request = getBuilder.tag(tag).build();
        Callback httpCallBack = HttpCallBackFactory.getInstance().createCallback(url, context, callback, false);
        request.execute(httpCallBack);
    }

    /**
     * 商品搜索
     * @param tag
     * @param context
     * @param keyword
     * @param orderby
     * @param sequence
     * @param page
     * @param rows
     * @param callback
     */
    public void searchProductsFromOs(String tag, Context context, String keyword, String orderby, String sequence, int page, int rows, HttpUICallback callback){
        // The keyword, order field and sequence are each encoded, and sequence is sent under the
        // name "sort". page and rows are appended as plain numbers at the end.
        String url = APIContacts.baseUrl + "/searchProductFromOS?keyword=" + encode(keyword)
                + "&orderby=" + encode(orderby) + "&sort=" + encode(sequence) + "&page=" + page + "&rows=" + rows;
        // The city code is appended without encode. If getCityCode returns null, string
        // concatenation writes the text "null" into the query.
        url = url + "&region="+ LocationHelper.getInstance().getCityCode();
        GetBuilder getBuilder = OkHttpUtils.get().url(url);
        if(BaseApplication.userLoginInfo!=null&&BaseApplication.userLoginInfo.getData()!=null){
            getBuilder.addHeader(BaseApplication.authorizationHeader, BaseApplication.userLoginInfo.getData().getAuthorization());
        }
        com.http.okhttp.request.RequestCall request = getBuilder.tag(tag).build();
        // Unlike searchProducts, this search passes true as the last argument to the factory.
        Callback httpCallBack = HttpCallBackFactory.getInstance().createCallback(url, context, callback, true);
        request.execute(httpCallBack);
    }

    /**
     * 商品分类搜索
     * @param tag
     * @param context
     * @param category
     * @param filter
     * @param orderby
     * @param sequence
     * @param page
     * @param rows
     * @param callback
     */
    public void searchProducts(String tag, Context context, String category, String filter, String orderby, String sequence, int page, int rows, HttpUICallback callback){
        // category and filter are each encoded as one value, so any '&' or '=' inside filter
        // reaches the server as part of that value instead of starting a new parameter.
        String url = APIContacts.baseUrl + "/searchProduct?category=" + encode(category)
        + "&filter=" + encode(filter) + "&orderby=" + encode(orderby) + "&sort=" + encode(sequence) + "&page=" + page + "&rows=" + rows;
        // Same unencoded region suffix as in searchProductsFromOs, appended after page and rows.
        url = url + "&region="+ LocationHelper.getInstance().getCityCode();
        GetBuilder getBuilder = OkHttpUtils.get().url(url);
        if(BaseApplication.userLoginInfo!=null&&BaseApplication.userLoginInfo.getData()!=null){
            getBuilder.addHeader(BaseApplication.authorizationHeader, BaseApplication.userLoginInfo.getData().getAuthorization());
        }
        com.http.okhttp.request.RequestCall request = getBuilder.tag(tag).build();
        // This search passes false to the factory, unlike searchProductsFromOs.
        Callback httpCallBack = HttpCallBackFactory.getInstance().createCallback(url, context, callback, false);
        request.execute(httpCallBack);
    }

    /**
     * 商品收藏列表
     * @param tag
     * @param context
     * @param page
     * @param rows
     * @param callback
     */
    public void loadFavorites(String tag, Context context, int page, int rows, HttpUICallback callback){
        // Paging works as in loadRecentPurchases: two plain ints in the query.
        String url = APIContacts.baseUrl + "/queryFavorites?page=" + page + "&rows=" + rows;
        GetBuilder getBuilder = OkHttpUtils.get().url(url);
        if(BaseApplication.userLoginInfo!=null&&BaseApplication.userLoginInfo.getData()!=null){
            getBuilder.addHeader(BaseApplication.authorizationHeader, BaseApplication.userLoginInfo.getData().getAuthorization());
        }
        com.http.okhttp.request.RequestCall request = getBuilder.tag(tag).build();
        Callback httpCallBack = HttpCallBackFactory.getInstance().createCallback(url, context, callback, false);
        request.execute(httpCallBack);
    }

    /**
     * 评论有用
     * @param tag
     * @param context
     * @param commentId
     * @param callback
     */
    public void addCommentUsefulCount(String tag, Context context, String commentId, HttpUICallback callback){
        // The comment id is the only value sent. This call and the cart, favorite and report calls
        // below pass true to the factory.
        String url = APIContacts.baseUrl + "/addProductCommentUsefulCount?commentId=" + encode(commentId);
        GetBuilder getBuilder = OkHttpUtils.get().url(url);
        if(BaseApplication.userLoginInfo!=null&&BaseApplication.userLoginInfo.getData()!=null){
            getBuilder.addHeader(BaseApplication.authorizationHeader, BaseApplication.userLoginInfo.getData().getAuthorization());
        }
        com.http.okhttp.request.RequestCall request = getBuilder.tag(tag).build();
        Callback httpCallBack = HttpCallBackFactory.getInstance().createCallback(url, context, callback, true);
        request.execute(httpCallBack);
    }

    /**
     * 加入购物车
     * @param tag
     * @param context
     * @param productId
     * @param quantity
     * @param callback
     */
    public void addProductToCart(String tag, Context context, String productId, String quantity, HttpUICallback callback){
        // quantity is a String and goes out under the name productCount. It is encoded like the
        // id, so "2" is sent unchanged.
        String url = APIContacts.baseUrl + "/addProductToCart?productId=" + encode(productId) + "&productCount=" + encode(quantity);
        GetBuilder getBuilder = OkHttpUtils.get().url(url);
        if(BaseApplication.userLoginInfo!=null&&BaseApplication.userLoginInfo.getData()!=null){
            getBuilder.addHeader(BaseApplication.authorizationHeader, BaseApplication.userLoginInfo.getData().getAuthorization());
        }
        com.http.okhttp.request.RequestCall request = getBuilder.tag(tag).build();
        Callback httpCallBack = HttpCallBackFactory.getInstance().createCallback(url, context, callback, true);
        request.execute(httpCallBack);
    }

    /**
     * 批量加入购物车
     * @param tag
     * @param context
     * @param productJson
     * @param callback
     */
    public void batchAddProductsToCart(String tag, Context context, String productJson, HttpUICallback callback){
        // The whole product JSON travels as a single encoded query value. For example, {"id":"1"}
        // becomes %7B%22id%22%3A%221%22%7D.
        String url = APIContacts.baseUrl + "/batchAddProductsToCart?products=" + encode(productJson);
        GetBuilder getBuilder = OkHttpUtils.get().url(url);
        if(BaseApplication.userLoginInfo!=null&&BaseApplication.userLoginInfo.getData()!=null){
            getBuilder.addHeader(BaseApplication.authorizationHeader, BaseApplication.userLoginInfo.getData().getAuthorization());
        }
        com.http.okhttp.request.RequestCall request = getBuilder.tag(tag).build();
        Callback httpCallBack = HttpCallBackFactory.getInstance().createCallback(url, context, callback, true);
        request.execute(httpCallBack);
    }

    /**
     * 评论举报
     * @param tag
     * @param context
     * @param commentId
     * @param reportContent
     * @param callback
     */
    public void reportProductComment(String tag, Context context, String commentId, String reportContent, HttpUICallback callback){
        String url = APIContacts.baseUrl + "/addProductCommentReport";
        // A POST form, so commentId and reportContent go into the body as form fields and are not
        // passed through encode. The tag is set on the builder here rather than just before build.
        PostFormBuilder postFormBuilder = OkHttpUtils.post().addParams("commentId", commentId).addParams("reportContent", reportContent).url(url).tag(tag);
        if(BaseApplication.userLoginInfo!=null&&BaseApplication.userLoginInfo.getData()!=null){
            postFormBuilder.addHeader(BaseApplication.authorizationHeader, BaseApplication.userLoginInfo.getData().getAuthorization());
        }
        // The header is added to the builder before build, so the built call includes it when
        // login data exists.
        com.http.okhttp.request.RequestCall request = postFormBuilder.build();
        Callback httpCallBack = HttpCallBackFactory.getInstance().createCallback(url, context, callback, true);
        request.execute(httpCallBack);
    }

    /**
     * 添加商品收藏
     * @param tag
     * @param context
     * @param productId
     * @param callback
     */
    public void addToFavorites(String tag, Context context, String productId, HttpUICallback callback){
        String url = APIContacts.baseUrl + "/addProductToFavorites";
        // The product id is a form field named "productId", sent in the body, not the URL.
        PostFormBuilder postFormBuilder = OkHttpUtils.post().addParams("productId", productId).url(url).tag(tag);
        if(BaseApplication.userLoginInfo!=null&&BaseApplication.userLoginInfo.getData()!=null){
            postFormBuilder.addHeader(BaseApplication.authorizationHeader, BaseApplication.userLoginInfo.getData().getAuthorization());
        }
        com.http.okhttp.request.RequestCall request = postFormBuilder.build();
        Callback httpCallBack = HttpCallBackFactory.getInstance().createCallback(url, context, callback, true);
        request.execute(httpCallBack);
    }

    /**
     * 删除商品收藏
     * @param tag
     * @param context
     * @param productId
     * @param callback
     */
    public void removeFromFavorites(String tag, Context context, String productId, HttpUICallback callback){
        String url = APIContacts.baseUrl + "/deleteProductFromFavorites";
        // The single productId argument is sent under the form name "products". The server reads
        // that name, so it must not be changed to match the parameter.
        PostFormBuilder postFormBuilder = OkHttpUtils.post().addParams("products", productId).url(url).tag(tag);
        if(BaseApplication.userLoginInfo!=null&&BaseApplication.userLoginInfo.getData()!=null){
            postFormBuilder.addHeader(BaseApplication.authorizationHeader, BaseApplication.userLoginInfo.getData().getAuthorization());
        }
        com.http.okhttp.request.RequestCall request = postFormBuilder.build();
        // Like the other POST calls in this file, the factory gets the bare endpoint url, because
        // the values travel in the body.
        Callback httpCallBack = HttpCallBackFactory.getInstance().createCallback(url, context, callback, true);
        request.execute(httpCallBack);
    }
}
