/*
 * Builds and sends the app's mall-side HTTP calls. Each public method puts together an endpoint
 * URL on APIContacts.baseUrl and makes a GET request, with parameters in the query string, or a
 * POST, with form parameters. It tags the request with the caller's requestTag and executes it
 * with a callback that HttpCallBackFactory creates around the caller's HttpUICallback. Every
 * method reads the shared login state in BaseApplication at call time and adds the authorization
 * header only when a login with data is present. Every method returns void, so results reach the
 * caller only through the HttpUICallback.
 */
package cc.galdetix.app.http;

import android.content.Context;

import cc.galdetix.app.common.APIContacts;
import cc.galdetix.app.common.BaseApplication;
import cc.galdetix.app.http.helper.interfaces.HttpUICallback;

import com.http.okhttp.OkHttpUtils;
import com.http.okhttp.builder.GetBuilder;
import com.http.okhttp.builder.PostFormBuilder;

/**
 * Apart from the singleton reference, nothing is kept between calls, so each request depends only
 * on its arguments and on the login state read at that moment. requestTag is attached to every
 * request unchanged, which lets the caller tell its requests apart.
 */
public class HttpMallHelper {

    /**
     * Created lazily by getInstance and then reused; the private constructor leaves getInstance as
     * the only way to get one.
     */
    private static HttpMallHelper instance = null;

    private HttpMallHelper() {
    }

    /**
     * Only the first call finds null and creates the instance; every later call returns that same
     * object.
     */
    public static HttpMallHelper getInstance() {
        if (null == instance) {
            instance = new HttpMallHelper();
        }
        return instance;
    }

    /**
     * Requests one page of products for a coupon. page and pageSize go straight into the query
     * string, with pageSize under the name rows. No bounds are checked here, so the caller must
     * supply numbering the server accepts.
     */
    public void getCouponProducts(String requestTag, Context context, int page, int pageSize, String couponId,
            HttpUICallback callback) {
        // For example, page 2, pageSize 10 and couponId c7 give baseUrl +
        // /getCouponProduct?page=2&rows=10&couponId=c7. A null couponId is concatenated as the
        // text null.
        String url = APIContacts.baseUrl + "/getCouponProduct?page=" + page + "&rows=" + pageSize + "&couponId=" + couponId;
        GetBuilder builder = OkHttpUtils
                .get()
                .url(url);
        // Both levels are checked because either the login info or its data may be null. In that
        // case the request still goes out, only without the authorization header.
        if (null != BaseApplication.userLoginInfo && null != BaseApplication.userLoginInfo.getData())
            builder.addHeader(BaseApplication.authorizationHeader, BaseApplication.userLoginInfo.getData().getAuthorization());
        // The header must be on the builder before build(), because build() turns the builder's
        // state into the request that is executed right away. The last createCallback argument is
        // false here. The methods that pass true are the three POST methods plus
        // setDefaultPostalAddress, deletePostalAddress, both message-read setters and
        // receiveCoupon.
        builder
                .tag(requestTag)// the Object overload sets the request tag, not the url
                .build()
                .execute(HttpCallBackFactory.getInstance().createCallback(url, context, callback, false));
    }

    /**
     * Fetches the province list and takes no parameters besides tag, context and callback. The
     * provinceId for getCitiesByProvince is supplied by the caller and is not looked up here.
     */
    public void getProvinces(String requestTag, Context context, HttpUICallback callback) {
        String url = APIContacts.baseUrl + "/getProvince";
        GetBuilder builder = OkHttpUtils
                .get()
                .url(url);
        if (null != BaseApplication.userLoginInfo && null != BaseApplication.userLoginInfo.getData())
            builder.addHeader(BaseApplication.authorizationHeader, BaseApplication.userLoginInfo.getData().getAuthorization());
        builder
                .tag(requestTag)
                .build()
                .execute(HttpCallBackFactory.getInstance().createCallback(url, context, callback, false));
    }

    /**
     * Pages through the member's coupons filtered by status. status is sent exactly as given, so
     * the caller must use values the server recognises.
     */
    public void getMemberCoupons(String requestTag, Context context, String status, int page, int pageSize,
            HttpUICallback callback) {
        // With status 1, page 1 and pageSize 20, the URL ends
        // /getMemberCoupon?status=1&page=1&rows=20.
        String url = APIContacts.baseUrl + "/getMemberCoupon?status=" + status + "&page=" + page + "&rows=" + pageSize;
        GetBuilder builder = OkHttpUtils
                .get()
                .url(url);
        if (null != BaseApplication.userLoginInfo && null != BaseApplication.userLoginInfo.getData())
            builder.addHeader(BaseApplication.authorizationHeader, BaseApplication.userLoginInfo.getData().getAuthorization());
        builder
                .tag(requestTag)
                .build()
                .execute(HttpCallBackFactory.getInstance().createCallback(url, context, callback, false));
    }

    /**
     * Sends pageSequence as the only query parameter, with the usual optional authorization
     * header.
     */
    public void getPageDataId(String requestTag, Context context, String pageSequence,
            HttpUICallback callback) {
        String url = APIContacts.baseUrl + "/getPageDataId?pageSequence=" + pageSequence;
        GetBuilder builder = OkHttpUtils
                .get()
                .url(url);
        if (null != BaseApplication.userLoginInfo && null != BaseApplication.userLoginInfo.getData())
            builder.addHeader(BaseApplication.authorizationHeader, BaseApplication.userLoginInfo.getData().getAuthorization());
        builder
                .tag(requestTag)
                .build()
                .execute(HttpCallBackFactory.getInstance().createCallback(url, context, callback, false));
    }

    /**
     * Both ids are appended as query parameters in the order pageDataId, then cityId. A null for
     * either one becomes the text null in the URL.
     */
    public void getPageDetailInfo(String requestTag, Context context, String pageDataId, String cityId,
            HttpUICallback callback) {
        String url = APIContacts.baseUrl + "/getPageDetailInfoByPageDataId?pageDataId=" + pageDataId + "&cityId=" + cityId;
        GetBuilder builder = OkHttpUtils
                .get()
                .url(url);
        if (null != BaseApplication.userLoginInfo && null != BaseApplication.userLoginInfo.getData())
            builder.addHeader(BaseApplication.authorizationHeader, BaseApplication.userLoginInfo.getData().getAuthorization());
        builder
                .tag(requestTag)
                .build()
                .execute(HttpCallBackFactory.getInstance().createCallback(url, context, callback, false));
    }

    /**
     * Sends the new address as a POST form, so receiver, mobile and setDefaultAddress travel in
     * the request body rather than the URL. setDefaultAddress is a String and is forwarded however
     * the caller formats it.
     */
    public void addPostalAddress(String requestTag, Context context, String receiver, String mobile,
            String setDefaultAddress, HttpUICallback callback) {
        String url = APIContacts.baseUrl + "/addPostalAddress";
        // In the POST methods, the tag is set inside this chain before the header is added, the
        // reverse of the GET methods. Either order works because both happen before build().
        PostFormBuilder builder = OkHttpUtils
                .post()
                .addParams("receiver", receiver)// 收件人
                .addParams("mobile", mobile)// 收件人手机号码
                .addParams("setDefaultAddress", setDefaultAddress)
                .url(url)
                .tag(requestTag);
        // Same login check as the GET methods: without a login the form is still posted, just
        // without the header.
        if (null != BaseApplication.userLoginInfo && null != BaseApplication.userLoginInfo.getData())
            builder.addHeader(BaseApplication.authorizationHeader, BaseApplication.userLoginInfo.getData().getAuthorization());
        // Passes true to createCallback, as all three POST methods in this class do.
        builder
                .build()
                .execute(HttpCallBackFactory.getInstance().createCallback(url, context, callback, true));
    }

    /**
     * Fetches available cities with no parameters and no paging.
     */
    public void getAvailableCitys(String requestTag, Context context, HttpUICallback callback) {
        String url = APIContacts.baseUrl + "/getAvailableCitys";
        GetBuilder builder = OkHttpUtils
                .get()
                .url(url);
        if (null != BaseApplication.userLoginInfo && null != BaseApplication.userLoginInfo.getData())
            builder.addHeader(BaseApplication.authorizationHeader, BaseApplication.userLoginInfo.getData().getAuthorization());
        builder
                .tag(requestTag)
                .build()
                .execute(HttpCallBackFactory.getInstance().createCallback(url, context, callback, false));
    }

    /**
     * Pages through member messages of one messageType, using the same page and rows query scheme
     * as getMemberCoupons.
     */
    public void getMemberMessages(String requestTag, Context context, String messageType, int page, int pageSize,
            HttpUICallback callback) {
        // For messageType 2, page 3 and pageSize 15, the URL ends
        // /getMemberMessage?messageType=2&page=3&rows=15.
        String url = APIContacts.baseUrl + "/getMemberMessage?messageType=" + messageType + "&page=" + page + "&rows=" + pageSize;
        GetBuilder builder = OkHttpUtils
                .get()
                .url(url);
        if (null != BaseApplication.userLoginInfo && null != BaseApplication.userLoginInfo.getData())
            builder.addHeader(BaseApplication.authorizationHeader, BaseApplication.userLoginInfo.getData().getAuthorization());
        builder
                .tag(requestTag)
                .build()
                .execute(HttpCallBackFactory.getInstance().createCallback(url, context, callback, false));
    }

    /**
     * Fetches cities for one province. An empty provinceId produces a URL ending provinceId= with
     * nothing after it, which leaves the result to the server.
     */
    public void getCitiesByProvince(String requestTag, Context context, String provinceId,
            HttpUICallback callback) {
        String url = APIContacts.baseUrl + "/getCityByProvince?provinceId=" + provinceId;
        GetBuilder builder = OkHttpUtils
                .get()
                .url(url);
        if (null != BaseApplication.userLoginInfo && null != BaseApplication.userLoginInfo.getData())
            builder.addHeader(BaseApplication.authorizationHeader, BaseApplication.userLoginInfo.getData().getAuthorization());
        builder
                .tag(requestTag)
                .build()
                .execute(HttpCallBackFactory.getInstance().createCallback(url, context, callback, false));
    }

    /**
     * Posts the edited receiver and mobile for an existing address identified by addressId. Unlike
     * addPostalAddress, it sends no setDefaultAddress field. In this class,
     * setDefaultPostalAddress is the call that takes an addressId for that.
     */
    public void updateAddress(String requestTag, Context context, String addressId, String receiver, String mobile,
            HttpUICallback callback) {
        String url = APIContacts.baseUrl + "/updateAddress";
        // addressId is sent as a form field here, whereas setDefaultPostalAddress and
        // deletePostalAddress put addressId in the query string.
        PostFormBuilder builder = OkHttpUtils
                .post()
                .addParams("addressId", addressId)// 地址id
                .addParams("receiver", receiver)// 收件人
                .addParams("mobile", mobile)// 收件人手机号码
                .url(url)
                .tag(requestTag);
        if (null != BaseApplication.userLoginInfo && null != BaseApplication.userLoginInfo.getData())
            builder.addHeader(BaseApplication.authorizationHeader, BaseApplication.userLoginInfo.getData().getAuthorization());
        builder
                .build()
                .execute(HttpCallBackFactory.getInstance().createCallback(url, context, callback, true));
    }

    /**
     * Fetches the whole postal address list in a single request, with no paging parameters.
     */
    public void getPostalAddressList(String requestTag, Context context, HttpUICallback callback) {
        String url = APIContacts.baseUrl + "/getPostalAddressList";
        GetBuilder builder = OkHttpUtils
                .get()
                .url(url);
        if (null != BaseApplication.userLoginInfo && null != BaseApplication.userLoginInfo.getData())
            builder.addHeader(BaseApplication.authorizationHeader, BaseApplication.userLoginInfo.getData().getAuthorization());
        builder
                .tag(requestTag)
                .build()
                .execute(HttpCallBackFactory.getInstance().createCallback(url, context, callback, false));
    }

    /**
     * Fetches districts for one cityId, which is sent as the only query parameter.
     */
    public void getDistrictsByCity(String requestTag, Context context, String cityId, HttpUICallback callback) {
        String url = APIContacts.baseUrl + "/getDistrictByCity?cityId=" + cityId;
        GetBuilder builder = OkHttpUtils
                .get()
                .url(url);
        if (null != BaseApplication.userLoginInfo && null != BaseApplication.userLoginInfo.getData())
            builder.addHeader(BaseApplication.authorizationHeader, BaseApplication.userLoginInfo.getData().getAuthorization());
        builder
                .tag(requestTag)
                .build()
                .execute(HttpCallBackFactory.getInstance().createCallback(url, context, callback, false));
    }

    /**
     * Posts feedback text, its question type and a contact as form fields. All three are Strings
     * passed through unchanged.
     */
    public void addFeedback(String requestTag, Context context, String content, String questionType, String contact,
            HttpUICallback callback) {
        String url = APIContacts.baseUrl + "/addFeedback";
        PostFormBuilder builder = OkHttpUtils
                .post()
                .addParams("content", content)// 反馈内容
                .addParams("questionType", questionType)// 问题类型
                .addParams("contact", contact)// 联系方式
                .url(url)
                .tag(requestTag);
        if (null != BaseApplication.userLoginInfo && null != BaseApplication.userLoginInfo.getData())
            builder.addHeader(BaseApplication.authorizationHeader, BaseApplication.userLoginInfo.getData().getAuthorization());
        builder
                .build()
                .execute(HttpCallBackFactory.getInstance().createCallback(url, context, callback, true));
    }

    /**
     * Reads from /getDefaultAdressInfo, a different path from the /getDefaultPostalAddress used by
     * getDefaultPostalAddress. The two methods hit separate endpoints and are not interchangeable.
     */
    public void getDefaultAddressInfo(String requestTag, Context context, HttpUICallback callback) {
        String url = APIContacts.baseUrl + "/getDefaultAdressInfo";
        GetBuilder builder = OkHttpUtils
                .get()
                .url(url);
        if (null != BaseApplication.userLoginInfo && null != BaseApplication.userLoginInfo.getData())
            builder.addHeader(BaseApplication.authorizationHeader, BaseApplication.userLoginInfo.getData().getAuthorization());
        builder
                .tag(requestTag)
                .build()
                .execute(HttpCallBackFactory.getInstance().createCallback(url, context, callback, false));
    }

    /**
     * Marks an address as default through a GET carrying addressId in the query string. Although
     * it is a GET, it passes true to createCallback, like the POST methods.
     */
    public void setDefaultPostalAddress(String requestTag, Context context, String addressId,
            HttpUICallback callback) {
        String url = APIContacts.baseUrl + "/setDefaultPostalAddress?addressId=" + addressId;
        GetBuilder builder = OkHttpUtils
                .get()
                .url(url);
        if (null != BaseApplication.userLoginInfo && null != BaseApplication.userLoginInfo.getData())
            builder.addHeader(BaseApplication.authorizationHeader, BaseApplication.userLoginInfo.getData().getAuthorization());
        builder
                .tag(requestTag)
                .build()
                .execute(HttpCallBackFactory.getInstance().createCallback(url, context, callback, true));
    }

    /**
     * Fetches the default postal address with no parameters. It passes false to createCallback,
     * unlike setDefaultPostalAddress.
     */
    public void getDefaultPostalAddress(String requestTag, Context context, HttpUICallback callback) {
        String url = APIContacts.baseUrl + "/getDefaultPostalAddress";
        GetBuilder builder = OkHttpUtils
                .get()
                .url(url);
        if (null != BaseApplication.userLoginInfo && null != BaseApplication.userLoginInfo.getData())
            builder.addHeader(BaseApplication.authorizationHeader, BaseApplication.userLoginInfo.getData().getAuthorization());
        builder
                .tag(requestTag)
                .build()
                .execute(HttpCallBackFactory.getInstance().createCallback(url, context, callback, false));
    }

    /**
     * Deletes an address by addressId through a GET. Like setDefaultPostalAddress, it passes true
     * to createCallback.
     */
    public void deletePostalAddress(String requestTag, Context context, String addressId, HttpUICallback callback) {
        String url = APIContacts.baseUrl + "/deletePostalAddress?addressId=" + addressId;
        GetBuilder builder = OkHttpUtils
                .get()
                .url(url);
        if (null != BaseApplication.userLoginInfo && null != BaseApplication.userLoginInfo.getData())
            builder.addHeader(BaseApplication.authorizationHeader, BaseApplication.userLoginInfo.getData().getAuthorization());
        builder
                .tag(requestTag)
                .build()
                .execute(HttpCallBackFactory.getInstance().createCallback(url, context, callback, true));
    }

    /**
     * Fetches the list of feedback question types and sends no parameters.
     */
    public void getFeedbackQuestionTypes(String requestTag, Context context, HttpUICallback callback) {
        String url = APIContacts.baseUrl + "/getFeedbackQuestionTypeList";
        GetBuilder builder = OkHttpUtils
                .get()
                .url(url);
        if (null != BaseApplication.userLoginInfo && null != BaseApplication.userLoginInfo.getData())
            builder.addHeader(BaseApplication.authorizationHeader, BaseApplication.userLoginInfo.getData().getAuthorization());
        builder
                .tag(requestTag)
                .build()
                .execute(HttpCallBackFactory.getInstance().createCallback(url, context, callback, false));
    }

    /**
     * Fetches the operation flow of one order, identified only by orderId in the query string.
     */
    public void queryOrderOperationFlow(String requestTag, Context context, String orderId, HttpUICallback callback) {
        String url = APIContacts.baseUrl + "/queryOrderOperationFlow?orderId=" + orderId;
        GetBuilder builder = OkHttpUtils
                .get()
                .url(url);
        if (null != BaseApplication.userLoginInfo && null != BaseApplication.userLoginInfo.getData())
            builder.addHeader(BaseApplication.authorizationHeader, BaseApplication.userLoginInfo.getData().getAuthorization());
        builder
                .tag(requestTag)
                .build()
                .execute(HttpCallBackFactory.getInstance().createCallback(url, context, callback, false));
    }

    /**
     * Fetches unread message counts. Unlike getMemberMessages, it sends no messageType filter and
     * no paging.
     */
    public void getNoReadMemberMessageCounts(String requestTag, Context context, HttpUICallback callback) {
        String url = APIContacts.baseUrl + "/getNoReadMemberMessageCountList";
        GetBuilder builder = OkHttpUtils
                .get()
                .url(url);
        if (null != BaseApplication.userLoginInfo && null != BaseApplication.userLoginInfo.getData())
            builder.addHeader(BaseApplication.authorizationHeader, BaseApplication.userLoginInfo.getData().getAuthorization());
        builder
                .tag(requestTag)
                .build()
                .execute(HttpCallBackFactory.getInstance().createCallback(url, context, callback, false));
    }

    /**
     * Marks one message as read by messageId and passes true to createCallback.
     */
    public void setMemberMessageAlreadyRead(String requestTag, Context context, String messageId,
            HttpUICallback callback) {
        String url = APIContacts.baseUrl + "/setMemberMessageAlreadyRead?messageId=" + messageId;
        GetBuilder builder = OkHttpUtils
                .get()
                .url(url);
        if (null != BaseApplication.userLoginInfo && null != BaseApplication.userLoginInfo.getData())
            builder.addHeader(BaseApplication.authorizationHeader, BaseApplication.userLoginInfo.getData().getAuthorization());
        builder
                .tag(requestTag)
                .build()
                .execute(HttpCallBackFactory.getInstance().createCallback(url, context, callback, true));
    }

    /**
     * Fetches the member's search history in one request with no parameters.
     */
    public void getMemberSearchHistory(String requestTag, Context context,
            HttpUICallback callback) {
        String url = APIContacts.baseUrl + "/getMemberSearchHistory";
        GetBuilder builder = OkHttpUtils
                .get()
                .url(url);
        if (null != BaseApplication.userLoginInfo && null != BaseApplication.userLoginInfo.getData())
            builder.addHeader(BaseApplication.authorizationHeader, BaseApplication.userLoginInfo.getData().getAuthorization());
        builder
                .tag(requestTag)
                .build()
                .execute(HttpCallBackFactory.getInstance().createCallback(url, context, callback, false));
    }

    /**
     * Marks every message of one messageType as read. messageType is the same query parameter name
     * that getMemberMessages filters by.
     */
    public void setAllMemberMessageAlreadyRead(String requestTag, Context context, String messageType,
            HttpUICallback callback) {
        String url = APIContacts.baseUrl + "/setAllMemberMessageAlreadyRead?messageType=" + messageType;
        GetBuilder builder = OkHttpUtils
                .get()
                .url(url);
        if (null != BaseApplication.userLoginInfo && null != BaseApplication.userLoginInfo.getData())
            builder.addHeader(BaseApplication.authorizationHeader, BaseApplication.userLoginInfo.getData().getAuthorization());
        builder
                .tag(requestTag)
                .build()
                .execute(HttpCallBackFactory.getInstance().createCallback(url, context, callback, true));
    }

    /**
     * Clears the search history with a GET. Unlike the message-marking calls, it passes false to
     * createCallback.
     */
    public void clearMemberSearchHistory(String requestTag, Context context,
            HttpUICallback callback) {
        String url = APIContacts.baseUrl + "/clearMemberSearchHistory";
        GetBuilder builder = OkHttpUtils
                .get()
                .url(url);
        if (null != BaseApplication.userLoginInfo && null != BaseApplication.userLoginInfo.getData())
            builder.addHeader(BaseApplication.authorizationHeader, BaseApplication.userLoginInfo.getData().getAuthorization());
        builder
                .tag(requestTag)
                .build()
                .execute(HttpCallBackFactory.getInstance().createCallback(url, context, callback, false));
    }

    /**
     * Claims a coupon by key, sent as the single query parameter, and passes true to
     * createCallback.
     */
    public void receiveCoupon(String requestTag, Context context, String key, HttpUICallback callback) {
        String url = APIContacts.baseUrl + "/receiveCoupon?key=" + key;
        GetBuilder builder = OkHttpUtils
                .get()
                .url(url);
        if (null != BaseApplication.userLoginInfo && null != BaseApplication.userLoginInfo.getData())
            builder.addHeader(BaseApplication.authorizationHeader, BaseApplication.userLoginInfo.getData().getAuthorization());
        builder
                .tag(requestTag)
                .build()
                .execute(HttpCallBackFactory.getInstance().createCallback(url, context, callback, true));
    }

    /**
     * Fetches hot search keywords. Like getMemberSearchHistory, it takes nothing beyond tag,
     * context and callback.
     */
    public void getHotSearchKeywords(String requestTag, Context context,
            HttpUICallback callback) {
        String url = APIContacts.baseUrl + "/getHotSearchKeywords";
        GetBuilder builder = OkHttpUtils
                .get()
                .url(url);
        if (null != BaseApplication.userLoginInfo && null != BaseApplication.userLoginInfo.getData())
            builder.addHeader(BaseApplication.authorizationHeader, BaseApplication.userLoginInfo.getData().getAuthorization());
        builder
                .tag(requestTag)
                .build()
                .execute(HttpCallBackFactory.getInstance().createCallback(url, context, callback, false));
    }

    /**
     * The Java parameter parentCategoryId is sent under the query name pCategoryId.
     */
    public void queryLevel2CategoriesByParent(String requestTag, Context context, String parentCategoryId,
            HttpUICallback callback) {
        // For parentCategoryId 12, the URL ends /queryLevel2CtgByPCtg?pCategoryId=12.
        String url = APIContacts.baseUrl + "/queryLevel2CtgByPCtg?pCategoryId=" + parentCategoryId;
        GetBuilder builder = OkHttpUtils
                .get()
                .url(url);
        if (null != BaseApplication.userLoginInfo && null != BaseApplication.userLoginInfo.getData())
            builder.addHeader(BaseApplication.authorizationHeader, BaseApplication.userLoginInfo.getData().getAuthorization());
        builder
                .tag(requestTag)
                .build()
                .execute(HttpCallBackFactory.getInstance().createCallback(url, context, callback, false));
    }

    /**
     * Fetches top-level categories from /getTopLeveCtg with no parameters. The path is used
     * exactly as spelled.
     */
    public void getTopLevelCategories(String requestTag, Context context, HttpUICallback callback) {
        String url = APIContacts.baseUrl + "/getTopLeveCtg";
        GetBuilder builder = OkHttpUtils
                .get()
                .url(url);
        if (null != BaseApplication.userLoginInfo && null != BaseApplication.userLoginInfo.getData())
            builder.addHeader(BaseApplication.authorizationHeader, BaseApplication.userLoginInfo.getData().getAuthorization());
        builder
                .tag(requestTag)
                .build()
                .execute(HttpCallBackFactory.getInstance().createCallback(url, context, callback, false));
    }
}
