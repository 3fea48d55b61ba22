/*
 * Wraps the backend's account, registration, password, phone, address, company and balance
 * endpoints as asynchronous HTTP calls, and keeps the local login session in step with them. Each
 * request method joins APIContacts.baseUrl with a path and, when a session is held, adds the
 * authorization header from BaseApplication.userLoginInfo. It then sets form fields or query
 * values, tags the request and passes the reply to a callback made by HttpCallBackFactory. Session
 * state lives in three places that change together: the static BaseApplication.userLoginInfo and
 * isActive fields, and the "userLoginInfo" SharedPreferences file. loginWithUserInfo fills all
 * three from a JSON string. logout and clearLocalUserData empty all three and reset push, web
 * view, database and customer-service state.
 */
package cc.galdetix.app.http;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.text.TextUtils;

import cc.galdetix.app.beans.UserLoginBean;
import cc.galdetix.app.common.APIContacts;
import cc.galdetix.app.common.BaseApplication;
import cc.galdetix.app.http.helper.interfaces.HttpUICallback;
import cc.galdetix.app.utils.DataBaseHelper;
import cc.galdetix.app.utils.JPushHelper;
import cc.galdetix.app.utils.QiYuHelper;
import cc.galdetix.app.utils.WebViewHelper;
import cc.galdetix.app.widgets.datetimepicker.utils.TextUtil;

import com.google.gson.Gson;
import com.http.okhttp.OkHttpUtils;
import com.http.okhttp.builder.GetBuilder;
import com.http.okhttp.builder.PostFormBuilder;
import com.http.okhttp.callback.HttpProgressCallback;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashSet;

/**
 * Holds no per-request state. Every method reads the session from BaseApplication at call time, so
 * a request built right after login or logout uses whatever userLoginInfo holds at that moment.
 */
public class HttpUserHelper {

    /**
     * Created lazily by getInstance and then reused for all later calls.
     */
    private static HttpUserHelper instance = null;

    /**
     * Creates the helper on the first call and returns that same object on every later call.
     */
    public static HttpUserHelper getInstance() {
        if (instance == null) {
            instance = new HttpUserHelper();
        }
        return instance;
    }


    /**
     * Private, so getInstance is the only way to get the helper.
     */
    private HttpUserHelper() {
    }

    /**
     * Percent-encodes one query value with UTF-8 form encoding for the GET URLs built below. For
     * example, "a b&c" becomes "a+b%26c". UTF-8 is a standard charset Java always supports, so the
     * catch only rewraps the checked exception as an unchecked one.
     */
    private static String encodeQueryValue(String value) {
        if (value == null) {
            // String.valueOf on a null Object gives the text "null". A null argument is therefore
            // not skipped: the server receives that literal word as the value.
            return String.valueOf((Object) null);
        }
        try {
            return URLEncoder.encode(value, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Ends the session locally and then broadcasts "LOGOUT_SUCCESS_ACTION". The broadcast is sent
     * after the static fields and preferences are cleared, so a receiver that reads them sees the
     * logged-out state. No server call is made here; requestLogout is the method that calls the
     * server.
     */
    public void logout(Context mContext) {
        // An empty alias and an empty tag set replace the push alias that loginWithUserInfo set to
        // the user id.
        JPushHelper.setPushAliasAndTags(mContext, "", new HashSet<>());
        WebViewHelper.clearWebViewData(mContext);
        DataBaseHelper.clearUserDataBase(mContext);
        // Once this field is null, later request methods stop adding the authorization header.
        BaseApplication.userLoginInfo = null;
        BaseApplication.isActive = false;
        // Also resets the persisted copy, so the stored "loginInfo" entry no longer holds the old
        // session JSON.
        clearLoginInfo(mContext);
        QiYuHelper.resetService();
        Intent intent = new Intent("LOGOUT_SUCCESS_ACTION");
        mContext.sendBroadcast(intent);
    }

    /**
     * Changes only the activation flag, both in memory and in the "userLoginInfo" preferences file
     * that saveLoginInfo and clearLoginInfo also write. The stored session JSON is left untouched.
     */
    public void setActiveState(Context mContext, boolean state) {
        BaseApplication.isActive = state;
        SharedPreferences preferences = mContext.getSharedPreferences("userLoginInfo", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean("isActive", state);
        // commit writes synchronously on the calling thread. Its boolean success result is not
        // checked.
        editor.commit();
    }

    /**
     * Starts a prepaid-account recharge of the given amount by GET.
     */
    public void requestPrepayRecharge(String tag, Context mContext, double amount, HttpUICallback httpUICallback) {

        // The double is appended with Java's default formatting: 100 becomes "amount=100.0" and
        // 0.5 becomes "amount=0.5". Values of ten million or more switch to exponent form, so 1e7
        // appears as "amount=1.0E7".
        String httpUrl = APIContacts.baseUrl + "/prepayAccountRecharge?amount=" + amount;

        GetBuilder objGetBuilder = OkHttpUtils
                .get()
                .url(httpUrl);
        // Every request method here except login uses this guard. The header is added only when
        // both the login bean and its data exist. With no session the request is still sent, just
        // without authorization.
        if (BaseApplication.userLoginInfo != null && BaseApplication.userLoginInfo.getData() != null) {
            // The header name comes from BaseApplication.authorizationHeader, and the value is the
            // token held in the login data.
            objGetBuilder.addHeader(BaseApplication.authorizationHeader, BaseApplication.userLoginInfo.getData().getAuthorization());
        }
        // The URL is passed to HttpCallBackFactory along with the context and the UI callback. The
        // final flag here is false.
        objGetBuilder
                .tag(tag)
                .build()
                .execute(HttpCallBackFactory.getInstance().createCallback(httpUrl, mContext, httpUICallback, false));
    }

    /**
     * Loads one page of prepaid-account entries. page and pageSize become the query keys "page"
     * and "rows", so page 2 with 20 rows gives "/getMemberPrepayAccountDetail?page=2&rows=20".
     * Integers need no encoding. No range check is made, so zero or negative values go to the
     * server unchanged.
     */
    public void loadPrepayAccountDetail(String tag, Context mContext, int page, int pageSize, HttpUICallback httpUICallback) {

        String httpUrl = APIContacts.baseUrl + "/getMemberPrepayAccountDetail?page=" + page + "&rows=" + pageSize;

        GetBuilder objGetBuilder = OkHttpUtils
                .get()
                .url(httpUrl);
        if (BaseApplication.userLoginInfo != null && BaseApplication.userLoginInfo.getData() != null) {
            objGetBuilder.addHeader(BaseApplication.authorizationHeader, BaseApplication.userLoginInfo.getData().getAuthorization());
        }
        objGetBuilder
                .tag(tag)
                .build()
                .execute(HttpCallBackFactory.getInstance().createCallback(httpUrl, mContext, httpUICallback, false));
    }

    /**
     * Uploads one company-registration image as a multipart form with progress reporting. type
     * chooses the form field name, and the file's own name on disk is sent as the part's file
     * name.
     */
    public void uploadCompanyRegistrationPicture(String tag, Context mContext, int type, File file, HttpUICallback httpUICallback, HttpProgressCallback httpProgressCallback) {

        String httpUrl = APIContacts.baseUrl + "/uploadCompanyRegiestPicture";

        PostFormBuilder objPostFormBuilder = OkHttpUtils.post();

        if (BaseApplication.userLoginInfo != null && BaseApplication.userLoginInfo.getData() != null) {
            objPostFormBuilder.addHeader(BaseApplication.authorizationHeader, BaseApplication.userLoginInfo.getData().getAuthorization());
        }

        objPostFormBuilder.progress(httpProgressCallback);

        // type selects the form field the picture is uploaded as
        switch (type) {
            // Types 1, 2 and 3 map to the licence image field and the two keyman-card image
            // fields. Any other value adds no file part, but the request below is still sent.
            case 1:
                // file.getName() runs before anything is sent, so a null file with types 1 to 3
                // throws NullPointerException here. With any other type the file is never read.
                objPostFormBuilder.addFile("busiLicenceImg", file.getName(), file);
                break;
            case 2:
                objPostFormBuilder.addFile("busiKeymanCardImg1", file.getName(), file);
                break;
            case 3:
                objPostFormBuilder.addFile("busiKeymanCardImg2", file.getName(), file);
                break;
        }

        // The URL and tag are set after the header, progress callback and file part. The callback
        // flag for this upload is true.
        objPostFormBuilder
                .url(httpUrl)
                .tag(tag)
                .build()
                .execute(HttpCallBackFactory.getInstance().createCallback(httpUrl, mContext, httpUICallback, true));
    }

    /**
     * Asks the server to end the session by posting an empty form. Local state is untouched; only
     * logout or clearLocalUserData clear it.
     */
    public void requestLogout(String tag, Context mContext, HttpUICallback httpUICallback) {

        String httpUrl = APIContacts.baseUrl + "/logout";

        PostFormBuilder objPostFormBuilder = OkHttpUtils
                .post()
                .url(httpUrl)
                .tag(tag);

        // This header comes from userLoginInfo, so the method must run while the session is still
        // set. If a local logout ran first, the request would go out without authorization.
        if (BaseApplication.userLoginInfo != null && BaseApplication.userLoginInfo.getData() != null) {
            objPostFormBuilder.addHeader(BaseApplication.authorizationHeader, BaseApplication.userLoginInfo.getData().getAuthorization());
        }

        objPostFormBuilder
                .build()
                .execute(HttpCallBackFactory.getInstance().createCallback(httpUrl, mContext, httpUICallback, true));

    }

    /**
     * Uploads the member picture as the single multipart part "file", named after the file on
     * disk. A null file throws at getName() before anything is sent.
     */
    public void uploadMemberPicture(String tag, Context mContext, File file, HttpUICallback httpUICallback) {

        String httpUrl = APIContacts.baseUrl + "/uploadMemberPicture";

        PostFormBuilder objPostFormBuilder = OkHttpUtils.post();

        if (BaseApplication.userLoginInfo != null && BaseApplication.userLoginInfo.getData() != null) {
            objPostFormBuilder.addHeader(BaseApplication.authorizationHeader, BaseApplication.userLoginInfo.getData().getAuthorization());
        }

        objPostFormBuilder.addFile("file", file.getName(), file);
        objPostFormBuilder
                .url(httpUrl)
                .tag(tag)
                .build()
                .execute(HttpCallBackFactory.getInstance().createCallback(httpUrl, mContext, httpUICallback, true));
    }

    /**
     * Posts the captcha entered for a password change. A captcha that TextUtil.isEmpty treats as
     * empty is left out, so the server then receives a form with no "captcha" field at all.
     */
    public void checkChangePasswordCaptcha(String tag, Context mContext, String captcha, HttpUICallback httpUICallback) {
        String httpUrl = APIContacts.baseUrl + "/checkChangePasswordCaptcha";

        PostFormBuilder objPostFormBuilder = OkHttpUtils.post();

        if (BaseApplication.userLoginInfo != null && BaseApplication.userLoginInfo.getData() != null) {
            objPostFormBuilder.addHeader(BaseApplication.authorizationHeader, BaseApplication.userLoginInfo.getData().getAuthorization());
        }

        if (!TextUtil.isEmpty(captcha)) {
            objPostFormBuilder.addParams("captcha", captcha);
        }
        objPostFormBuilder
                .url(httpUrl)
                .tag(tag)
                .build()
                .execute(HttpCallBackFactory.getInstance().createCallback(httpUrl, mContext, httpUICallback, true));
    }

    /**
     * Verifies a forgotten-password captcha together with the mobile number. Each field is added
     * only when TextUtil.isEmpty reports it non-empty, so either one may be missing from the body.
     */
    public void checkForgetPasswordCaptcha(String tag, Context mContext, String captcha, String mobile, HttpUICallback httpUICallback) {
        String httpUrl = APIContacts.baseUrl + "/checkForgetPasswordCaptcha";

        PostFormBuilder objPostFormBuilder = OkHttpUtils.post();

        if (BaseApplication.userLoginInfo != null && BaseApplication.userLoginInfo.getData() != null) {
            objPostFormBuilder.addHeader(BaseApplication.authorizationHeader, BaseApplication.userLoginInfo.getData().getAuthorization());
        }
        if (!TextUtil.isEmpty(captcha)) {
            objPostFormBuilder.addParams("captcha", captcha);
        }
        if (!TextUtil.isEmpty(mobile)) {
            objPostFormBuilder.addParams("mobile", mobile);
        }
        objPostFormBuilder
                .url(httpUrl)
                .tag(tag)
                .build()
                .execute(HttpCallBackFactory.getInstance().createCallback(httpUrl, mContext, httpUICallback, true));
    }

    /**
     * Sends the credentials as the form fields "USERNAME", "PASSWORD" and "bindDev". Unlike the
     * other request methods, it adds no authorization header and makes no emptiness check. All
     * three values go to addParams exactly as given. The reply is not stored here;
     * loginWithUserInfo is what turns a JSON string into a session.
     */
    public void login(String tag, Context mContext, String username, String userpass, String bindDev, HttpUICallback httpUICallback) {
        String httpUrl = APIContacts.baseUrl + "/login";

        PostFormBuilder objPostFormBuilder = OkHttpUtils
                .post()
                .addParams("USERNAME", username)
                .addParams("PASSWORD", userpass)
                .addParams("bindDev", bindDev)
                .url(httpUrl)
                .tag(tag);
        objPostFormBuilder
                .build()
                .execute(HttpCallBackFactory.getInstance().createCallback(httpUrl, mContext, httpUICallback, true));
    }

    /**
     * Edits the member profile and posts only non-empty values, so an empty field is left out of
     * the form. The parameter postionCode is sent under the key "position".
     */
    public void modifyMember(String tag, Context mContext, String name, String sex, String postionCode, String nickName, HttpUICallback httpUICallback) {
        String httpUrl = APIContacts.baseUrl + "/modifyMember";

        PostFormBuilder objPostFormBuilder = OkHttpUtils.post();

        if (BaseApplication.userLoginInfo != null && BaseApplication.userLoginInfo.getData() != null) {
            objPostFormBuilder.addHeader(BaseApplication.authorizationHeader, BaseApplication.userLoginInfo.getData().getAuthorization());
        }

        if (!TextUtil.isEmpty(name)) {
            objPostFormBuilder.addParams("name", name);
        }
        if (!TextUtil.isEmpty(sex)) {
            objPostFormBuilder.addParams("sex", sex);
        }
        if (!TextUtil.isEmpty(postionCode)) {
            objPostFormBuilder.addParams("position", postionCode);
        }
        if (!TextUtil.isEmpty(nickName)) {
            objPostFormBuilder.addParams("nickName", nickName);
        }
        objPostFormBuilder
                .url(httpUrl)
                .tag(tag)
                .build()
                .execute(HttpCallBackFactory.getInstance().createCallback(httpUrl, mContext, httpUICallback, true));
    }

    /**
     * Submits an address-change application. The five optional fields use the parameter names as
     * form keys, and empty ones are left out. updateApproveMemberAddress posts the same keys from
     * differently named parameters.
     */
    public void applyChangeMemberAddress(String tag, Context mContext, String districtId, String detailAddress, String addrX, String addrY, String xyDetailAddress, HttpUICallback httpUICallback) {
        String httpUrl = APIContacts.baseUrl + "/applyChangeMemberAddress";

        PostFormBuilder objPostFormBuilder = OkHttpUtils.post();

        if (BaseApplication.userLoginInfo != null && BaseApplication.userLoginInfo.getData() != null) {
            objPostFormBuilder.addHeader(BaseApplication.authorizationHeader, BaseApplication.userLoginInfo.getData().getAuthorization());
        }

        if (!TextUtil.isEmpty(districtId)) {
            objPostFormBuilder.addParams("districtId", districtId);
        }
        if (!TextUtil.isEmpty(detailAddress)) {
            objPostFormBuilder.addParams("detailAddress", detailAddress);
        }
        if (!TextUtil.isEmpty(addrX)) {
            objPostFormBuilder.addParams("addrX", addrX);
        }
        if (!TextUtil.isEmpty(addrY)) {
            objPostFormBuilder.addParams("addrY", addrY);
        }
        if (!TextUtil.isEmpty(xyDetailAddress)) {
            objPostFormBuilder.addParams("xyDetailAddress", xyDetailAddress);
        }

        objPostFormBuilder
                .url(httpUrl)
                .tag(tag)
                .build()
                .execute(HttpCallBackFactory.getInstance().createCallback(httpUrl, mContext, httpUICallback, true));
    }

    /**
     * Sets the payment password together with identity data. The keyman name, card, mobile and
     * captcha keep their own key names. newPassword and newPasswordConfirm are renamed to
     * "newPayPassword" and "newPayPasswordConfirm". Empty values are dropped.
     */
    public void setPayPassword(String tag, Context mContext, String busiKeymanName, String busiKeymanCard, String mobile, String captcha,
                               String newPassword, String newPasswordConfirm, HttpUICallback httpUICallback) {
        String httpUrl = APIContacts.baseUrl + "/setPayPassword";

        PostFormBuilder objPostFormBuilder = OkHttpUtils.post();

        if (BaseApplication.userLoginInfo != null && BaseApplication.userLoginInfo.getData() != null) {
            objPostFormBuilder.addHeader(BaseApplication.authorizationHeader, BaseApplication.userLoginInfo.getData().getAuthorization());
        }
        if (!TextUtil.isEmpty(busiKeymanName)) {
            objPostFormBuilder.addParams("busiKeymanName", busiKeymanName);
        }
        if (!TextUtil.isEmpty(busiKeymanCard)) {
            objPostFormBuilder.addParams("busiKeymanCard", busiKeymanCard);
        }
        if (!TextUtil.isEmpty(mobile)) {
            objPostFormBuilder.addParams("mobile", mobile);
        }
        if (!TextUtil.isEmpty(captcha)) {
            objPostFormBuilder.addParams("captcha", captcha);
        }
        if (!TextUtil.isEmpty(newPassword)) {
            objPostFormBuilder.addParams("newPayPassword", newPassword);
        }
        if (!TextUtil.isEmpty(newPasswordConfirm)) {
            objPostFormBuilder.addParams("newPayPasswordConfirm", newPasswordConfirm);
        }
        objPostFormBuilder
                .url(httpUrl)
                .tag(tag)
                .build()
                .execute(HttpCallBackFactory.getInstance().createCallback(httpUrl, mContext, httpUICallback, true));
    }

    /**
     * Submits the full company registration form. Unlike most methods here, it uses Android's
     * TextUtils.isEmpty, which treats both null and "" as empty, so every absent value is skipped.
     * The three image fields are sent as plain string parameters; uploadCompanyRegistrationPicture
     * is the method that sends image files.
     */
    public void commitCompanyRegistrationInfo(String tag, Context mContext, String mobile, String keyman,
                                              String districtId, String detailAddress, String addrX,
                                              String addrY, String xyDetailAddress,
                                              String busiLicenceTypeId, String companyName, String busiLicenceNo, String busiKeymanName, String busiKeymanCard,
                                              String placeCode, String busiLicenceImg, String busiKeymanCardImg1, String busiKeymanCardImg2
            , HttpUICallback httpUICallback) {
        String httpUrl = APIContacts.baseUrl + "/commitCompanyRegiestInfo";

        PostFormBuilder objPostFormBuilder = OkHttpUtils.post();

        if (BaseApplication.userLoginInfo != null && BaseApplication.userLoginInfo.getData() != null) {
            objPostFormBuilder.addHeader(BaseApplication.authorizationHeader, BaseApplication.userLoginInfo.getData().getAuthorization());
        }
        // Fields are added in a fixed order, with xyDetailAddress placed after busiKeymanCard
        // rather than beside the other address fields. The set of keys sent depends only on which
        // values are non-empty.
        if (!TextUtils.isEmpty(mobile)) {
            objPostFormBuilder.addParams("mobile", mobile);
        }
        if (!TextUtils.isEmpty(keyman)) {
            objPostFormBuilder.addParams("keyman", keyman);
        }
        if (!TextUtils.isEmpty(districtId)) {
            objPostFormBuilder.addParams("districtId", districtId);
        }
        if (!TextUtils.isEmpty(detailAddress)) {
            objPostFormBuilder.addParams("detailAddress", detailAddress);
        }
        if (!TextUtils.isEmpty(addrX)) {
            objPostFormBuilder.addParams("addrX", addrX);
        }
        if (!TextUtils.isEmpty(addrY)) {
            objPostFormBuilder.addParams("addrY", addrY);
        }
        if (!TextUtils.isEmpty(busiLicenceTypeId)) {
            objPostFormBuilder.addParams("busiLicenceTypeId", busiLicenceTypeId);
        }
        if (!TextUtils.isEmpty(companyName)) {
            objPostFormBuilder.addParams("companyName", companyName);
        }
        if (!TextUtils.isEmpty(busiLicenceNo)) {
            objPostFormBuilder.addParams("busiLicenceNo", busiLicenceNo);
        }
        if (!TextUtils.isEmpty(busiKeymanName)) {
            objPostFormBuilder.addParams("busiKeymanName", busiKeymanName);
        }
        if (!TextUtils.isEmpty(busiKeymanCard)) {
            objPostFormBuilder.addParams("busiKeymanCard", busiKeymanCard);
        }
        if (!TextUtils.isEmpty(xyDetailAddress)) {
            objPostFormBuilder.addParams("xyDetailAddress", xyDetailAddress);
        }
        if (!TextUtils.isEmpty(placeCode)) {
            objPostFormBuilder.addParams("placeCode", placeCode);
        }
        if (!TextUtils.isEmpty(busiLicenceImg)) {
            objPostFormBuilder.addParams("busiLicenceImg", busiLicenceImg);
        }
        if (!TextUtils.isEmpty(busiKeymanCardImg1)) {
            objPostFormBuilder.addParams("busiKeymanCardImg1", busiKeymanCardImg1);
        }
        if (!TextUtils.isEmpty(busiKeymanCardImg2)) {
            objPostFormBuilder.addParams("busiKeymanCardImg2", busiKeymanCardImg2);
        }

        objPostFormBuilder
                .url(httpUrl)
                .tag(tag)
                .build()
                .execute(HttpCallBackFactory.getInstance().createCallback(httpUrl, mContext, httpUICallback, true));
    }

    /**
     * Turns a JSON login reply into the current session and returns whether the account is already
     * activated. An empty or null string, or a parse that yields no bean or no data, returns false
     * and changes nothing. Malformed JSON makes Gson throw JsonSyntaxException, which is not
     * caught here.
     */
    public boolean loginWithUserInfo(Context mContext, String userInfo) {
        if (!TextUtils.isEmpty(userInfo)) {
            UserLoginBean loginBean = new Gson().fromJson(userInfo, UserLoginBean.class);
            if (loginBean != null && loginBean.getData() != null) {
                // The flag is read once and used three times: as the in-memory isActive value, as
                // the persisted "isActive" preference, and as the return value.
                boolean alreadActive = loginBean.getData().isAlreadyActivated();
                BaseApplication.userLoginInfo = loginBean;
                BaseApplication.isActive = alreadActive;
                // The raw JSON string is stored, not the parsed bean, so the "loginInfo" value is
                // the text exactly as it was received.
                saveLoginInfo(mContext, userInfo, alreadActive);
                // The broadcast comes after the static fields and preferences are set, so
                // receivers that read them see the new session.
                Intent intent = new Intent("LOGIN_SUCCESS_ACTION");
                mContext.sendBroadcast(intent);
                // The push alias is the user id turned into text with String.valueOf. logout and
                // clearLocalUserData reset it to an empty alias.
                JPushHelper.setPushAliasAndTags(mContext, String.valueOf(loginBean.getData().getUserId()), new HashSet<>());
                return alreadActive;
            }
        }
        // Reached for an empty string, or when parsing yields no bean or no data. Any session
        // already held is left as it was.
        return false;
    }


    /**
     * Does the same local teardown as logout, in the same order, but sends no
     * "LOGOUT_SUCCESS_ACTION" broadcast, so listeners for that action are not notified. Neither
     * method calls the server.
     */
    public void clearLocalUserData(Context mContext) {
        JPushHelper.setPushAliasAndTags(mContext, "", new HashSet<>());
        WebViewHelper.clearWebViewData(mContext);
        DataBaseHelper.clearUserDataBase(mContext);
        BaseApplication.userLoginInfo = null;
        BaseApplication.isActive = false;
        clearLoginInfo(mContext);
        QiYuHelper.resetService();
    }

    /**
     * Paged GET of the return-account entries, built the same way as loadPrepayAccountDetail. Page
     * 1 with 10 rows gives "?page=1&rows=10", and no range check is made.
     */
    public void loadReturnAccountDetail(String tag, Context mContext, int page, int pageSize, HttpUICallback httpUICallback) {
        String httpUrl = APIContacts.baseUrl + "/getMemberReturnAccountDetail?page=" + page + "&rows=" + pageSize;
        GetBuilder objGetBuilder = OkHttpUtils
                .get()
                .url(httpUrl);
        if (BaseApplication.userLoginInfo != null && BaseApplication.userLoginInfo.getData() != null) {
            objGetBuilder.addHeader(BaseApplication.authorizationHeader, BaseApplication.userLoginInfo.getData().getAuthorization());
        }
        objGetBuilder
                .tag(tag)
                .build()
                .execute(HttpCallBackFactory.getInstance().createCallback(httpUrl, mContext, httpUICallback, false));
    }

    /**
     * Fetches the member position list. It sends no parameters, only the session header, and
     * passes the flag false like the other list and balance loaders in this class.
     */
    public void loadMemberPositionList(String tag, Context mContext, HttpUICallback httpUICallback) {
        String httpUrl = APIContacts.baseUrl + "/getMemberPositionList";
        GetBuilder objGetBuilder = OkHttpUtils
                .get()
                .url(httpUrl);
        if (BaseApplication.userLoginInfo != null && BaseApplication.userLoginInfo.getData() != null) {
            objGetBuilder.addHeader(BaseApplication.authorizationHeader, BaseApplication.userLoginInfo.getData().getAuthorization());
        }
        objGetBuilder
                .tag(tag)
                .build()
                .execute(HttpCallBackFactory.getInstance().createCallback(httpUrl, mContext, httpUICallback, false));
    }

    /**
     * Requests a captcha for the forgotten-password flow. "mobile" is sent only when it is
     * non-empty; otherwise the form carries no fields.
     */
    public void requestForgetPasswordCaptcha(String tag, Context mContext, String mobile, HttpUICallback httpUICallback) {
        String httpUrl = APIContacts.baseUrl + "/getForgetPasswordCaptcha";
        PostFormBuilder objPostFormBuilder = OkHttpUtils.post();
        if (BaseApplication.userLoginInfo != null && BaseApplication.userLoginInfo.getData() != null) {
            objPostFormBuilder.addHeader(BaseApplication.authorizationHeader, BaseApplication.userLoginInfo.getData().getAuthorization());
        }

        if (!TextUtil.isEmpty(mobile)) {
            objPostFormBuilder.addParams("mobile", mobile);
        }
        objPostFormBuilder
                .url(httpUrl)
                .tag(tag)
                .build()
                .execute(HttpCallBackFactory.getInstance().createCallback(httpUrl, mContext, httpUICallback, true));
    }

    /**
     * Requests a captcha for a new phone number. The parameter phone is posted under "mobile", and
     * captcha goes along as "captcha"; each is included only when non-empty.
     */
    public void requestNewPhoneCaptcha(String tag, Context mContext, String captcha, String phone, HttpUICallback httpUICallback) {
        String httpUrl = APIContacts.baseUrl + "/getNewPhoneCaptcha";
        PostFormBuilder objPostFormBuilder = OkHttpUtils.post();
        if (BaseApplication.userLoginInfo != null && BaseApplication.userLoginInfo.getData() != null) {
            objPostFormBuilder.addHeader(BaseApplication.authorizationHeader, BaseApplication.userLoginInfo.getData().getAuthorization());
        }

        if (!TextUtil.isEmpty(captcha)) {
            objPostFormBuilder.addParams("captcha", captcha);
        }

        if (!TextUtil.isEmpty(phone)) {
            objPostFormBuilder.addParams("mobile", phone);
        }

        objPostFormBuilder
                .url(httpUrl)
                .tag(tag)
                .build()
                .execute(HttpCallBackFactory.getInstance().createCallback(httpUrl, mContext, httpUICallback, true));
    }

    /**
     * Changes the payment password. The old one is sent under "payPassword", the same key
     * checkOldPayPassword uses. The new pair uses the same "newPayPassword" keys as
     * setPayPassword.
     */
    public void updatePayPassword(String tag, Context mContext, String oldPassword, String newPassword, String newPasswordConfirm, HttpUICallback httpUICallback) {
        String httpUrl = APIContacts.baseUrl + "/updatePayPassword";

        PostFormBuilder objPostFormBuilder = OkHttpUtils.post();

        if (BaseApplication.userLoginInfo != null && BaseApplication.userLoginInfo.getData() != null) {
            objPostFormBuilder.addHeader(BaseApplication.authorizationHeader, BaseApplication.userLoginInfo.getData().getAuthorization());
        }
        if (!TextUtil.isEmpty(oldPassword)) {
            objPostFormBuilder.addParams("payPassword", oldPassword);
        }

        if (!TextUtil.isEmpty(newPassword)) {
            objPostFormBuilder.addParams("newPayPassword", newPassword);
        }

        if (!TextUtil.isEmpty(newPasswordConfirm)) {
            objPostFormBuilder.addParams("newPayPasswordConfirm", newPasswordConfirm);
        }

        objPostFormBuilder
                .url(httpUrl)
                .tag(tag)
                .build()
                .execute(HttpCallBackFactory.getInstance().createCallback(httpUrl, mContext, httpUICallback, true));
    }

    /**
     * Changes the login password with a captcha. oldPassword is posted as "currentPassword" and
     * confirmPassword as "newPasswordConfirm". Each field is dropped when empty.
     */
    public void updateChangePassword(String tag, Context mContext, String captcha, String oldPassword, String newPassword, String confirmPassword, HttpUICallback httpUICallback) {
        String httpUrl = APIContacts.baseUrl + "/updateChangePassword";

        PostFormBuilder objPostFormBuilder = OkHttpUtils.post();

        if (BaseApplication.userLoginInfo != null && BaseApplication.userLoginInfo.getData() != null) {
            objPostFormBuilder.addHeader(BaseApplication.authorizationHeader, BaseApplication.userLoginInfo.getData().getAuthorization());
        }

        if (!TextUtil.isEmpty(captcha)) {
            objPostFormBuilder.addParams("captcha", captcha);
        }

        if (!TextUtil.isEmpty(oldPassword)) {
            objPostFormBuilder.addParams("currentPassword", oldPassword);
        }
        if (!TextUtil.isEmpty(newPassword)) {
            objPostFormBuilder.addParams("newPassword", newPassword);
        }
        if (!TextUtil.isEmpty(confirmPassword)) {
            objPostFormBuilder.addParams("newPasswordConfirm", confirmPassword);
        }
        objPostFormBuilder
                .url(httpUrl)
                .tag(tag)
                .build()
                .execute(HttpCallBackFactory.getInstance().createCallback(httpUrl, mContext, httpUICallback, true));
    }

    /**
     * Updates the approved member address. The keys match applyChangeMemberAddress: regionCode
     * becomes "districtId", districtAddress becomes "detailAddress" and xyDistrictAddress becomes
     * "xyDetailAddress".
     */
    public void updateApproveMemberAddress(String tag, Context mContext, String regionCode, String districtAddress, String addrX, String addrY, String xyDistrictAddress, HttpUICallback httpUICallback) {
        String httpUrl = APIContacts.baseUrl + "/updateApproveMemberAddress";

        PostFormBuilder objPostFormBuilder = OkHttpUtils.post();

        if (BaseApplication.userLoginInfo != null && BaseApplication.userLoginInfo.getData() != null) {
            objPostFormBuilder.addHeader(BaseApplication.authorizationHeader, BaseApplication.userLoginInfo.getData().getAuthorization());
        }

        if (!TextUtil.isEmpty(regionCode)) {
            objPostFormBuilder.addParams("districtId", regionCode);
        }
        if (!TextUtil.isEmpty(districtAddress)) {
            objPostFormBuilder.addParams("detailAddress", districtAddress);
        }

        if (!TextUtil.isEmpty(addrX)) {
            objPostFormBuilder.addParams("addrX", addrX);
        }
        if (!TextUtil.isEmpty(addrY)) {
            objPostFormBuilder.addParams("addrY", addrY);
        }
        if (!TextUtil.isEmpty(xyDistrictAddress)) {
            objPostFormBuilder.addParams("xyDetailAddress", xyDistrictAddress);
        }

        objPostFormBuilder
                .url(httpUrl)
                .tag(tag)
                .build()
                .execute(HttpCallBackFactory.getInstance().createCallback(httpUrl, mContext, httpUICallback, true));

    }

    /**
     * Writes the raw session JSON and the activation flag in one editor commit, so both preference
     * keys change together.
     */
    private void saveLoginInfo(Context mContext, String userInfo, boolean alreadActive) {
        SharedPreferences preferences = mContext.getSharedPreferences("userLoginInfo", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString("loginInfo", userInfo);
        editor.putBoolean("isActive", alreadActive);
        editor.commit();
    }

    /**
     * Overwrites the keys rather than removing them: "loginInfo" becomes an empty string and
     * "isActive" becomes false. The static fields in BaseApplication are not touched. logout and
     * clearLocalUserData clear those fields first and then call this.
     */
    public void clearLoginInfo(Context mContext) {
        SharedPreferences preferences = mContext.getSharedPreferences("userLoginInfo", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString("loginInfo", "");
        editor.putBoolean("isActive", false);
        editor.commit();
    }

    /**
     * Fetches the member detail record. Only the session header identifies the member.
     */
    public void queryMemberDetail(String tag, Context mContext, HttpUICallback httpUICallback) {
        String httpUrl = APIContacts.baseUrl + "/queryMemberDetail";

        GetBuilder objGetBuilder = OkHttpUtils
                .get()
                .url(httpUrl);
        if (BaseApplication.userLoginInfo != null && BaseApplication.userLoginInfo.getData() != null) {
            objGetBuilder.addHeader(BaseApplication.authorizationHeader, BaseApplication.userLoginInfo.getData().getAuthorization());
        }
        objGetBuilder
                .tag(tag)
                .build()
                .execute(HttpCallBackFactory.getInstance().createCallback(httpUrl, mContext, httpUICallback, false));
    }

    /**
     * Verifies the captcha for the current phone. It is posted under "captcha" even though the
     * parameter is named oldPhoneCaptcha, and it is omitted when empty.
     */
    public void checkChangePhoneCaptcha(String tag, Context mContext, String oldPhoneCaptcha, HttpUICallback httpUICallback) {
        String httpUrl = APIContacts.baseUrl + "/checkChangePhoneCaptcha";
        PostFormBuilder objPostFormBuilder = OkHttpUtils.post();
        if (BaseApplication.userLoginInfo != null && BaseApplication.userLoginInfo.getData() != null) {
            objPostFormBuilder.addHeader(BaseApplication.authorizationHeader, BaseApplication.userLoginInfo.getData().getAuthorization());
        }
        if (!TextUtil.isEmpty(oldPhoneCaptcha)) {
            objPostFormBuilder.addParams("captcha", oldPhoneCaptcha);
        }
        objPostFormBuilder
                .url(httpUrl)
                .tag(tag)
                .build()
                .execute(HttpCallBackFactory.getInstance().createCallback(httpUrl, mContext, httpUICallback, true));
    }

    /**
     * Checks a captcha and saves newPhone, which is sent under the key "mobile". Each value is
     * added only when non-empty.
     */
    public void checkAndSaveNewPhone(String tag, Context mContext, String captcha, String newPhone, HttpUICallback httpUICallback) {
        String httpUrl = APIContacts.baseUrl + "/checkAndSaveNewPhone";
        PostFormBuilder objPostFormBuilder = OkHttpUtils.post();
        if (BaseApplication.userLoginInfo != null && BaseApplication.userLoginInfo.getData() != null) {
            objPostFormBuilder.addHeader(BaseApplication.authorizationHeader, BaseApplication.userLoginInfo.getData().getAuthorization());
        }
        if (!TextUtil.isEmpty(captcha)) {
            objPostFormBuilder.addParams("captcha", captcha);
        }
        if (!TextUtil.isEmpty(newPhone)) {
            objPostFormBuilder.addParams("mobile", newPhone);
        }
        objPostFormBuilder
                .url(httpUrl)
                .tag(tag)
                .build()
                .execute(HttpCallBackFactory.getInstance().createCallback(httpUrl, mContext, httpUICallback, true));
    }

    /**
     * Resets a forgotten password. newPhoneCaptcha is posted as "captcha" and phone as "mobile".
     * The password pair uses the same keys as updateChangePassword.
     */
    public void forgetPassword(String tag, Context mContext, String newPhoneCaptcha, String phone, String newPassword, String newPasswordConfirm, HttpUICallback httpUICallback) {
        String httpUrl = APIContacts.baseUrl + "/forgetPassword";

        PostFormBuilder objPostFormBuilder = OkHttpUtils.post();

        if (BaseApplication.userLoginInfo != null && BaseApplication.userLoginInfo.getData() != null) {
            objPostFormBuilder.addHeader(BaseApplication.authorizationHeader, BaseApplication.userLoginInfo.getData().getAuthorization());
        }
        if (!TextUtil.isEmpty(newPhoneCaptcha)) {
            objPostFormBuilder.addParams("captcha", newPhoneCaptcha);
        }

        if (!TextUtil.isEmpty(phone)) {
            objPostFormBuilder.addParams("mobile", phone);
        }

        if (!TextUtil.isEmpty(newPassword)) {
            objPostFormBuilder.addParams("newPassword", newPassword);
        }

        if (!TextUtil.isEmpty(newPasswordConfirm)) {
            objPostFormBuilder.addParams("newPasswordConfirm", newPasswordConfirm);
        }

        objPostFormBuilder
                .url(httpUrl)
                .tag(tag)
                .build()
                .execute(HttpCallBackFactory.getInstance().createCallback(httpUrl, mContext, httpUICallback, true));
    }

    /**
     * Asks for a password-change captcha with an empty form body. The authorization header, when
     * present, is the only member-specific data sent.
     */
    public void requestChangePasswordCaptcha(String tag, Context mContext, HttpUICallback httpUICallback) {
        String httpUrl = APIContacts.baseUrl + "/getChangePasswordCaptcha";
        PostFormBuilder objPostFormBuilder = OkHttpUtils.post();
        if (BaseApplication.userLoginInfo != null && BaseApplication.userLoginInfo.getData() != null) {
            objPostFormBuilder.addHeader(BaseApplication.authorizationHeader, BaseApplication.userLoginInfo.getData().getAuthorization());
        }
        objPostFormBuilder
                .url(httpUrl)
                .tag(tag)
                .build()
                .execute(HttpCallBackFactory.getInstance().createCallback(httpUrl, mContext, httpUICallback, true));

    }

    /**
     * Fetches the recharge data for rechargeId, which is percent-encoded into the query; a null id
     * is sent as the text "null". This GET passes the flag true, unlike most GETs here.
     */
    public void rechargeByAlipay(String tag, Context mContext, String rechargeId, HttpUICallback httpUICallback) {

        String httpUrl = APIContacts.baseUrl + "/rechargeByAlipay?rechargeId=" + encodeQueryValue(rechargeId);
        GetBuilder objGetBuilder = OkHttpUtils.get().url(httpUrl);
        if (BaseApplication.userLoginInfo != null && BaseApplication.userLoginInfo.getData() != null) {
            objGetBuilder.addHeader(BaseApplication.authorizationHeader, BaseApplication.userLoginInfo.getData().getAuthorization());
        }
        objGetBuilder
                .tag(tag)
                .build()
                .execute(HttpCallBackFactory.getInstance().createCallback(httpUrl, mContext, httpUICallback, true));

    }

    /**
     * Registers a new member. The four form fields are added unconditionally, unlike the optional
     * fields elsewhere. The header guard still runs, so a registration made while a session is
     * held carries that session's token.
     */
    public void registerMember(String tag, Context mContext, String phoneNumber, String passWord, String smsCode, String bindDev, HttpUICallback httpUICallback) {
        String httpUrl = APIContacts.baseUrl + "/regiestMember";
        PostFormBuilder objPostFormBuilder = OkHttpUtils.post()
                .addParams("mobile", phoneNumber)
                .addParams("password", passWord)
                .addParams("smsCode", smsCode)
                .addParams("bindDev", bindDev);
        if (BaseApplication.userLoginInfo != null && BaseApplication.userLoginInfo.getData() != null) {
            objPostFormBuilder.addHeader(BaseApplication.authorizationHeader, BaseApplication.userLoginInfo.getData().getAuthorization());
        }
        objPostFormBuilder
                .url(httpUrl)
                .tag(tag)
                .build()
                .execute(HttpCallBackFactory.getInstance().createCallback(httpUrl, mContext, httpUICallback, true));
    }

    /**
     * Requests a captcha for changing the phone. The body is empty, so only the header identifies
     * the member.
     */
    public void requestChangePhoneCaptcha(String tag, Context mContext, HttpUICallback httpUICallback) {
        String httpUrl = APIContacts.baseUrl + "/getChangePhoneCaptcha";
        PostFormBuilder objPostFormBuilder = OkHttpUtils.post();
        if (BaseApplication.userLoginInfo != null && BaseApplication.userLoginInfo.getData() != null) {
            objPostFormBuilder.addHeader(BaseApplication.authorizationHeader, BaseApplication.userLoginInfo.getData().getAuthorization());
        }
        objPostFormBuilder
                .url(httpUrl)
                .tag(tag)
                .build()
                .execute(HttpCallBackFactory.getInstance().createCallback(httpUrl, mContext, httpUICallback, true));

    }


    /**
     * Asks for a registration SMS code. The phone number is encoded into the "mobile" query value,
     * so "+1 555" becomes "%2B1+555".
     */
    public void getRegisterSmsCode(String tag, Context mContext, String phoneNumber, HttpUICallback httpUICallback) {
        String httpUrl = APIContacts.baseUrl + "/getRegiestSmsCode?mobile=" + encodeQueryValue(phoneNumber);
        GetBuilder objGetBuilder = OkHttpUtils.get()
                .url(httpUrl);
        if (BaseApplication.userLoginInfo != null && BaseApplication.userLoginInfo.getData() != null) {
            objGetBuilder.addHeader(BaseApplication.authorizationHeader, BaseApplication.userLoginInfo.getData().getAuthorization());
        }
        objGetBuilder
                .tag(tag)
                .build()
                .execute(HttpCallBackFactory.getInstance().createCallback(httpUrl, mContext, httpUICallback, true));
    }

    /**
     * Checks the set-pay-password captcha by GET with four encoded query values, and
     * busiKeymanMobile is sent as "mobile". A null value arrives as the word "null" instead of
     * being left out, unlike the POST methods that skip empty values. For example, the name "A B"
     * and the captcha "12" produce "busiKeymanName=A+B" and "captcha=12".
     */
    public void checkSetPayPasswordCaptcha(String tag, Context mContext, String busiKeymanName,
                                           String busiKeymanCard, String busiKeymanMobile, String captcha, HttpUICallback httpUICallback) {
        String httpUrl = APIContacts.baseUrl + "/checkSetPayPasswordCaptcha?busiKeymanName=" + encodeQueryValue(busiKeymanName) +
                "&busiKeymanCard=" + encodeQueryValue(busiKeymanCard) + "&mobile=" + encodeQueryValue(busiKeymanMobile) + "&captcha=" + encodeQueryValue(captcha);
        GetBuilder objGetBuilder = OkHttpUtils.get()
                .url(httpUrl);
        if (BaseApplication.userLoginInfo != null && BaseApplication.userLoginInfo.getData() != null) {
            objGetBuilder.addHeader(BaseApplication.authorizationHeader, BaseApplication.userLoginInfo.getData().getAuthorization());
        }
        objGetBuilder
                .tag(tag)
                .build()
                .execute(HttpCallBackFactory.getInstance().createCallback(httpUrl, mContext, httpUICallback, false));
    }

    /**
     * Fetches the prepaid account balance, with no query string and the flag false.
     */
    public void loadPrepayAccountBalance(String tag, Context mContext, HttpUICallback httpUICallback) {
        String httpUrl = APIContacts.baseUrl + "/getMemberPrepayAccountBalance";
        GetBuilder objGetBuilder = OkHttpUtils.get()
                .url(httpUrl);
        if (BaseApplication.userLoginInfo != null && BaseApplication.userLoginInfo.getData() != null) {
            objGetBuilder.addHeader(BaseApplication.authorizationHeader, BaseApplication.userLoginInfo.getData().getAuthorization());
        }
        objGetBuilder
                .tag(tag)
                .build()
                .execute(HttpCallBackFactory.getInstance().createCallback(httpUrl, mContext, httpUICallback, false));

    }

    /**
     * Posts a new keyman value, skipped when empty, in which case the form carries no fields.
     */
    public void changeCompanyKeyman(String tag, Context mContext, String keyman, HttpUICallback httpUICallback) {
        String httpUrl = APIContacts.baseUrl + "/changeCompanyKeyman";
        PostFormBuilder objPostFormBuilder = OkHttpUtils.post();
        if (BaseApplication.userLoginInfo != null && BaseApplication.userLoginInfo.getData() != null) {
            objPostFormBuilder.addHeader(BaseApplication.authorizationHeader, BaseApplication.userLoginInfo.getData().getAuthorization());
        }
        if (!TextUtil.isEmpty(keyman)) {
            objPostFormBuilder.addParams("keyman", keyman);
        }
        objPostFormBuilder
                .url(httpUrl)
                .tag(tag)
                .build()
                .execute(HttpCallBackFactory.getInstance().createCallback(httpUrl, mContext, httpUICallback, true));
    }

    /**
     * Fetches the return account balance. It matches loadPrepayAccountBalance except for the path.
     */
    public void loadReturnAccountBalance(String tag, Context mContext, HttpUICallback httpUICallback) {

        String httpUrl = APIContacts.baseUrl + "/getMemberReturnAccountBalance";
        GetBuilder objGetBuilder = OkHttpUtils.get()
                .url(httpUrl);
        if (BaseApplication.userLoginInfo != null && BaseApplication.userLoginInfo.getData() != null) {
            objGetBuilder.addHeader(BaseApplication.authorizationHeader, BaseApplication.userLoginInfo.getData().getAuthorization());
        }
        objGetBuilder
                .tag(tag)
                .build()
                .execute(HttpCallBackFactory.getInstance().createCallback(httpUrl, mContext, httpUICallback, false));

    }

    /**
     * Posts a new company mobile under "mobile", omitted when empty.
     */
    public void changeCompanyMobile(String tag, Context mContext, String mobile, HttpUICallback httpUICallback) {
        String httpUrl = APIContacts.baseUrl + "/changeCompanyMobile";
        PostFormBuilder objPostFormBuilder = OkHttpUtils.post();
        if (BaseApplication.userLoginInfo != null && BaseApplication.userLoginInfo.getData() != null) {
            objPostFormBuilder.addHeader(BaseApplication.authorizationHeader, BaseApplication.userLoginInfo.getData().getAuthorization());
        }

        if (!TextUtil.isEmpty(mobile)) {
            objPostFormBuilder.addParams("mobile", mobile);
        }

        objPostFormBuilder
                .url(httpUrl)
                .tag(tag)
                .build()
                .execute(HttpCallBackFactory.getInstance().createCallback(httpUrl, mContext, httpUICallback, true));
    }


    /**
     * Reads the member's registration state by GET, sending only the session header.
     */
    public void getRegisterState(String tag, Context mContext, HttpUICallback httpUICallback) {
        String httpUrl = APIContacts.baseUrl + "/getRegisterState";
        GetBuilder objGetBuilder = OkHttpUtils.get().url(httpUrl);
        if (BaseApplication.userLoginInfo != null && BaseApplication.userLoginInfo.getData() != null) {
            objGetBuilder.addHeader(BaseApplication.authorizationHeader, BaseApplication.userLoginInfo.getData().getAuthorization());
        }
        objGetBuilder
                .tag(tag)
                .build()
                .execute(HttpCallBackFactory.getInstance().createCallback(httpUrl, mContext, httpUICallback, false));
    }

    /**
     * Checks the current payment password. It is added to the form before the header and with no
     * emptiness check. Unlike the other POSTs here, it passes the flag false.
     */
    public void checkOldPayPassword(String tag, Context mContext, String oldPayPassword, HttpUICallback httpUICallback) {
        String httpUrl = APIContacts.baseUrl + "/checkOldPayPassword";
        PostFormBuilder objPostFormBuilder = OkHttpUtils.post()
                .addParams("payPassword", oldPayPassword);
        if (BaseApplication.userLoginInfo != null && BaseApplication.userLoginInfo.getData() != null) {
            objPostFormBuilder.addHeader(BaseApplication.authorizationHeader, BaseApplication.userLoginInfo.getData().getAuthorization());
        }
        objPostFormBuilder
                .url(httpUrl)
                .tag(tag)
                .build()
                .execute(HttpCallBackFactory.getInstance().createCallback(httpUrl, mContext, httpUICallback, false));
    }

    /**
     * Calls the revokeApply endpoint by GET with no parameters, passing the flag true.
     */
    public void revokeApply(String tag, Context mContext, HttpUICallback httpUICallback) {
        String httpUrl = APIContacts.baseUrl + "/revokeApply";
        GetBuilder objGetBuilder = OkHttpUtils.get()
                .url(httpUrl);
        if (BaseApplication.userLoginInfo != null && BaseApplication.userLoginInfo.getData() != null) {
            objGetBuilder.addHeader(BaseApplication.authorizationHeader, BaseApplication.userLoginInfo.getData().getAuthorization());
        }
        objGetBuilder
                .tag(tag)
                .build()
                .execute(HttpCallBackFactory.getInstance().createCallback(httpUrl, mContext, httpUICallback, true));
    }

    /**
     * Fetches the member's company record by GET with only the session header.
     */
    public void loadMemberCompany(String tag, Context mContext, HttpUICallback httpUICallback) {
        String httpUrl = APIContacts.baseUrl + "/getMemberCompany";

        GetBuilder objGetBuilder = OkHttpUtils
                .get()
                .url(httpUrl);
        if (BaseApplication.userLoginInfo != null && BaseApplication.userLoginInfo.getData() != null) {
            objGetBuilder.addHeader(BaseApplication.authorizationHeader, BaseApplication.userLoginInfo.getData().getAuthorization());
        }
        objGetBuilder
                .tag(tag)
                .build()
                .execute(HttpCallBackFactory.getInstance().createCallback(httpUrl, mContext, httpUICallback, false));
    }

    /**
     * Fetches the business licence type list by GET with only the session header.
     */
    public void loadBusinessLicenceTypes(String tag, Context mContext, HttpUICallback httpUICallback) {
        String httpUrl = APIContacts.baseUrl + "/getMemberBusinessLicenceTypes";

        GetBuilder objGetBuilder = OkHttpUtils
                .get()
                .url(httpUrl);
        if (BaseApplication.userLoginInfo != null && BaseApplication.userLoginInfo.getData() != null) {
            objGetBuilder.addHeader(BaseApplication.authorizationHeader, BaseApplication.userLoginInfo.getData().getAuthorization());
        }
        objGetBuilder
                .tag(tag)
                .build()
                .execute(HttpCallBackFactory.getInstance().createCallback(httpUrl, mContext, httpUICallback, false));
    }

    /**
     * Fetches the place type list. Its path ends in "Api", unlike the other paths here.
     */
    public void loadPlaceTypeList(String tag, Context mContext, HttpUICallback httpUICallback) {
        String httpUrl = APIContacts.baseUrl + "/getPlaceTypeListApi";
        GetBuilder objGetBuilder = OkHttpUtils
                .get()
                .url(httpUrl);
        if (BaseApplication.userLoginInfo != null && BaseApplication.userLoginInfo.getData() != null) {
            objGetBuilder.addHeader(BaseApplication.authorizationHeader, BaseApplication.userLoginInfo.getData().getAuthorization());
        }
        objGetBuilder
                .tag(tag)
                .build()
                .execute(HttpCallBackFactory.getInstance().createCallback(httpUrl, mContext, httpUICallback, false));
    }

    /**
     * Reads the application state by GET with the flag false.
     */
    public void loadApplyState(String tag, Context mContext, HttpUICallback httpUICallback) {
        String httpUrl = APIContacts.baseUrl + "/getApplyState";

        GetBuilder objGetBuilder = OkHttpUtils
                .get()
                .url(httpUrl);
        if (BaseApplication.userLoginInfo != null && BaseApplication.userLoginInfo.getData() != null) {
            objGetBuilder.addHeader(BaseApplication.authorizationHeader, BaseApplication.userLoginInfo.getData().getAuthorization());
        }
        objGetBuilder
                .tag(tag)
                .build()
                .execute(HttpCallBackFactory.getInstance().createCallback(httpUrl, mContext, httpUICallback, false));

    }

    /**
     * Sends an empty, authorized POST to revokeChangeMemberAddress. Only the header identifies the
     * member.
     */
    public void revokeChangeMemberAddress(String tag, Context mContext, HttpUICallback httpUICallback) {
        String httpUrl = APIContacts.baseUrl + "/revokeChangeMemberAddress";

        PostFormBuilder objPostFormBuilder = OkHttpUtils.post();

        if (BaseApplication.userLoginInfo != null && BaseApplication.userLoginInfo.getData() != null) {
            objPostFormBuilder.addHeader(BaseApplication.authorizationHeader, BaseApplication.userLoginInfo.getData().getAuthorization());
        }

        objPostFormBuilder
                .url(httpUrl)
                .tag(tag)
                .build()
                .execute(HttpCallBackFactory.getInstance().createCallback(httpUrl, mContext, httpUICallback, true));
    }

    /**
     * Fetches the approved member address by GET with only the session header.
     */
    public void loadApproveMemberAddress(String tag, Context mContext, HttpUICallback httpUICallback) {
        String httpUrl = APIContacts.baseUrl + "/getApproveMemberAddress";

        GetBuilder objGetBuilder = OkHttpUtils
                .get()
                .url(httpUrl);
        if (BaseApplication.userLoginInfo != null && BaseApplication.userLoginInfo.getData() != null) {
            objGetBuilder.addHeader(BaseApplication.authorizationHeader, BaseApplication.userLoginInfo.getData().getAuthorization());
        }
        objGetBuilder
                .tag(tag)
                .build()
                .execute(HttpCallBackFactory.getInstance().createCallback(httpUrl, mContext, httpUICallback, false));
    }

    /**
     * Asks whether a payment password exists. The path is "/checkIsExistPayPassword", which
     * differs from the method name.
     */
    public void checkPayPasswordExists(String tag, Context mContext, HttpUICallback httpUICallback) {
        String httpUrl = APIContacts.baseUrl + "/checkIsExistPayPassword";
        GetBuilder objGetBuilder = OkHttpUtils.get()
                .url(httpUrl);
        if (BaseApplication.userLoginInfo != null && BaseApplication.userLoginInfo.getData() != null) {
            objGetBuilder.addHeader(BaseApplication.authorizationHeader, BaseApplication.userLoginInfo.getData().getAuthorization());
        }
        objGetBuilder
                .tag(tag)
                .build()
                .execute(HttpCallBackFactory.getInstance().createCallback(httpUrl, mContext, httpUICallback, false));
    }

    /**
     * Requests the set-pay-password captcha by GET with the flag true. No mobile value is sent, so
     * the header alone identifies the member.
     */
    public void requestSetPayPasswordCaptcha(String tag, Context mContext, HttpUICallback httpUICallback) {
        String httpUrl = APIContacts.baseUrl + "/getSetPayPasswordCaptcha";
        GetBuilder objGetBuilder = OkHttpUtils.get()
                .url(httpUrl);
        if (BaseApplication.userLoginInfo != null && BaseApplication.userLoginInfo.getData() != null) {
            objGetBuilder.addHeader(BaseApplication.authorizationHeader, BaseApplication.userLoginInfo.getData().getAuthorization());
        }
        objGetBuilder
                .tag(tag)
                .build()
                .execute(HttpCallBackFactory.getInstance().createCallback(httpUrl, mContext, httpUICallback, true));
    }

    /**
     * Fetches the member's total balance by GET with the flag false.
     */
    public void loadTotalBalance(String tag, Context mContext, HttpUICallback httpUICallback) {
        String httpUrl = APIContacts.baseUrl + "/getMemberTotalBalance";
        GetBuilder objGetBuilder = OkHttpUtils
                .get()
                .url(httpUrl);
        if (BaseApplication.userLoginInfo != null && BaseApplication.userLoginInfo.getData() != null) {
            objGetBuilder.addHeader(BaseApplication.authorizationHeader, BaseApplication.userLoginInfo.getData().getAuthorization());
        }
        objGetBuilder
                .tag(tag)
                .build()
                .execute(HttpCallBackFactory.getInstance().createCallback(httpUrl, mContext, httpUICallback, false));
    }

}
