/*
 * Starts the image loader, push, customer service and location services when the process starts,
 * fixes a device id, and asks the server for app settings without waiting for the answer. Its
 * static fields are session state that screens read and write directly. Nothing here fills the
 * login fields, so they stay null, false or "" until other code sets them. The settings request is
 * sent only from onCreate, so if it fails Constants.ConfigInfo keeps "" for the life of the
 * process.
 */
package cc.galdetix.app.common;

import android.app.Application;
import android.content.SharedPreferences;
import android.provider.Settings;
import android.text.TextUtils;

import cc.galdetix.app.beans.ConfigBean;
import cc.galdetix.app.beans.UserLoginBean;
import cc.galdetix.app.beans.UserPositionListBean;
import cc.galdetix.app.config.Constants;
import cc.galdetix.app.http.HttpApplicationHelper;
import cc.galdetix.app.http.helper.interfaces.HttpUICallback;

import com.google.gson.Gson;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.qiyukf.unicorn.api.SavePowerConfig;
import com.qiyukf.unicorn.api.StatusBarNotificationConfig;
import com.qiyukf.unicorn.api.UICustomization;
import com.qiyukf.unicorn.api.Unicorn;
import com.qiyukf.unicorn.api.YSFOptions;

import java.io.File;
import java.util.UUID;

import cn.jpush.android.api.JPushInterface;

/**
 * Holds the session state every screen shares, and starts the app's services.
 */
public class BaseApplication extends Application {

    /** The logged-in member; null means logged out. */
    public static UserLoginBean userLoginInfo;
    /** The account is activated (prefs "userLoginInfo"/"isActive"). */
    public static boolean isActive;
    /** Header names; the values are the login's Authorization and deviceSid. */
    public static final String authorizationHeader = "Authorization";
    public static final String sidHeader = "sid";
    /** The device SID from /regDevice (prefs "deviceInfo"/"sid"). */
    public static String deviceSid = "";
    /** The cached member position list. */
    public static UserPositionListBean userPositionList;
    /**
     * Made in onCreate before any screen runs, so activities and fragments can use it without a
     * null check.
     */
    public static LocationService locationService;
    /** The debug screen's HTTP switch. */
    public static boolean isInitialized;
    /** Non-zero: push is on, so the push alias follows the logged-in user. */
    public static int pushState = 1;

    /** The customer service key; a setting, empty unless given. */
    private static final String QIYU_APP_KEY = System.getProperty("galdetix.qiyuAppKey", "");

    @Override
    public void onCreate() {
        super.onCreate();
        // Comes first because ImageLoader.getInstance().displayImage cannot be used before init
        // has been given a configuration.
        ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
        JPushInterface.init(this);

        YSFOptions options = new YSFOptions();
        options.statusBarNotificationConfig = new StatusBarNotificationConfig();
        options.savePowerConfig = new SavePowerConfig();
        options.uiCustomization = new UICustomization();
        Unicorn.init(this, QIYU_APP_KEY, options);

        locationService = new LocationService(this);
        // Set during start-up, before any screen can send Constants.deviceId to /regDevice.
        Constants.deviceId = readDeviceId();
        loadServerConfig();
    }

    /** ANDROID_ID, or else an id made once and kept in prefs "deviceInfo". */
    private String readDeviceId() {
        // When the platform gives an ANDROID_ID, it is used and nothing is written to prefs.
        String id = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
        if (!TextUtils.isEmpty(id)) {
            return id;
        }
        SharedPreferences prefs = getSharedPreferences("deviceInfo", MODE_PRIVATE);
        id = prefs.getString("deviceId", "");
        // Without ANDROID_ID, the first start makes a random UUID and stores it, so later starts
        // return the same id until app data is cleared.
        if (TextUtils.isEmpty(id)) {
            id = UUID.randomUUID().toString();
            prefs.edit().putString("deviceId", id).apply();
        }
        return id;
    }

    /** Fills Constants.ConfigInfo from /getApiPropertyForAPP; on any failure the values stay "". */
    private void loadServerConfig() {
        // The call is asynchronous: onCreate returns before the answer arrives, so screens shown
        // early can still read "" from ConfigInfo.
        HttpApplicationHelper.getInstance().getApiProperty(this, new HttpUICallback() {
            @Override
            public void success(String response, int id) {
                ConfigBean bean = new Gson().fromJson(response, ConfigBean.class);
                // A body that parses to null, or that has no data, leaves every value as it was.
                if (bean == null || bean.getData() == null) {
                    return;
                }
                ConfigBean.DataBean data = bean.getData();
                // Missing keys are stored as "" and never as null, so "" means not known in every
                // field.
                Constants.ConfigInfo.REGISTER_PROTOCOL_URL = orEmpty(data.getRegAgreement());
                Constants.ConfigInfo.SERVICE_TERMS_URL = orEmpty(data.getTermServiceLink());
                Constants.ConfigInfo.ABOUT_US_URL = orEmpty(data.getAboutLink());
                Constants.ConfigInfo.HELP_URL = orEmpty(data.getRegisterHelp());
                Constants.ConfigInfo.PROMOTION_RULE_URL = orEmpty(data.getCouponUseDescription());
                Constants.ConfigInfo.defaultSharePicUrl = orEmpty(data.getShareIcon());
                Constants.ConfigInfo.servicePhone = orEmpty(data.getServiceTel());
            }

            // Failures, exceptions and emergency answers are ignored, and the settings keep their
            // earlier values.
            @Override
            public void failure(int id, String message, String response) {
            }

            @Override
            public void exception(String message) {
            }

            @Override
            public void emergency(String emergencyCode, String emergencyMessage) {
            }
        });
    }

    private static String orEmpty(String value) {
        return value == null ? "" : value;
    }

    /** Deletes the cache folders and the WebView cache databases. */
    public void clearAppCache() {
        deleteContents(getCacheDir());
        deleteContents(getExternalCacheDir());
        deleteDatabase("webview.db");
        deleteDatabase("webviewCache.db");
    }

    private static void deleteContents(File dir) {
        // getExternalCacheDir can return null when external storage is absent, and listFiles
        // returns null for a plain file; the second case is what ends the recursion.
        File[] files = dir == null ? null : dir.listFiles();
        if (files == null) {
            return;
        }
        for (File file : files) {
            // Children are emptied first because File.delete removes a folder only when it is
            // empty. The top cache folders themselves are kept.
            deleteContents(file);
            file.delete();
        }
    }
}
