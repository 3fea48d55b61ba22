/*
 * Connects the signed-in user to the Unicorn customer-service SDK. resetService installs blank
 * options and a null user. openService pushes the user's avatar and a JSON profile built from
 * BaseApplication.userLoginInfo and the local UserDataBaseBean table, then opens the chat screen.
 * When no user is logged in, openService changes neither options nor user info, so clearing an
 * earlier identity depends on calling resetService.
 */
package cc.galdetix.app.utils;

import android.content.Context;

import cc.galdetix.app.beans.UserDataBaseBean;
import cc.galdetix.app.common.BaseApplication;
import cc.galdetix.app.db.DbUtils;
import cc.galdetix.app.db.sqlite.Selector;

import com.qiyukf.unicorn.api.ConsultSource;
import com.qiyukf.unicorn.api.SavePowerConfig;
import com.qiyukf.unicorn.api.StatusBarNotificationConfig;
import com.qiyukf.unicorn.api.UICustomization;
import com.qiyukf.unicorn.api.Unicorn;
import com.qiyukf.unicorn.api.YSFOptions;
import com.qiyukf.unicorn.api.YSFUserInfo;

import org.json.JSONArray;
import org.json.JSONObject;

public class QiYuHelper {

    public static void resetService() {
        YSFOptions options = new YSFOptions();
        options.statusBarNotificationConfig = new StatusBarNotificationConfig();
        options.savePowerConfig = new SavePowerConfig();
        options.uiCustomization = new UICustomization();
        // An empty avatar string replaces any avatar set by openService.
        options.uiCustomization.rightAvatar = "";
        Unicorn.updateOptions(options);
        Unicorn.setUserInfo(null);
    }

    public static void openService(Context context, String sourceUrl, String sourceTitle, String sourceCustomInfo) {
        // If the service is unavailable, nothing happens at all: no options are set and no screen
        // opens.
        if (Unicorn.isServiceAvailable()) {
            if (BaseApplication.userLoginInfo != null) {
                YSFOptions options = new YSFOptions();
                options.statusBarNotificationConfig = new StatusBarNotificationConfig();
                options.savePowerConfig = new SavePowerConfig();
                options.uiCustomization = new UICustomization();
                options.uiCustomization.rightAvatar = BaseApplication.userLoginInfo.getData().getUserImg();
                Unicorn.updateOptions(options);

                YSFUserInfo userInfo = new YSFUserInfo();
                userInfo.userId = BaseApplication.userLoginInfo.getData().getUserId();
                // The profile is a JSON array of objects, each with a key, an optional label and a
                // value or hidden flag, serialized into userInfo.data.
                try {
                    JSONArray array = new JSONArray();
                    JSONObject oAccount = new JSONObject();
                    oAccount.put("key", "account");
                    oAccount.put("label", "账号ID");
                    oAccount.put("value", BaseApplication.userLoginInfo.getData().getUserId());
                    array.put(oAccount);

                    JSONObject oRealName = new JSONObject();
                    oRealName.put("key", "real_name");
                    oRealName.put("value", BaseApplication.userLoginInfo.getData().getNickName());
                    array.put(oRealName);

                    JSONObject oEmail = new JSONObject();
                    oEmail.put("key", "email");
                    // The email entry carries no value and is only marked hidden.
                    oEmail.put("hidden", true);
                    array.put(oEmail);

                    DbUtils dbUtils = DbUtils.create(context);
                    // The table is created first so that findFirst does not fail on a fresh
                    // install.
                    dbUtils.createTableIfNotExist(UserDataBaseBean.class);
                    final UserDataBaseBean userData = dbUtils.findFirst(Selector.from(UserDataBaseBean.class).where("userLoginId", "=", BaseApplication.userLoginInfo.getData().getUserId()));
                    if (userData != null) {
                        JSONObject oMobilePhone = new JSONObject();
                        oMobilePhone.put("key", "mobile_phone");
                        oMobilePhone.put("value", userData.getMobile());
                        array.put(oMobilePhone);

                        JSONObject oSex = new JSONObject();
                        oSex.put("key", "sex");
                        oSex.put("label", "性别");
                        // A sex of 0 maps to "先生" and 1 to "女士". Any other number adds the entry
                        // with only key and label. A value Integer.valueOf cannot parse throws
                        // into the catch.
                        switch (Integer.valueOf(userData.getSex())) {
                            case 0:
                                oSex.put("value", "先生");
                                break;
                            case 1:
                                oSex.put("value", "女士");
                                break;
                        }
                        array.put(oSex);
                    }
                    userInfo.data = array.toString();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                Unicorn.setUserInfo(userInfo);
            }

            // This runs for logged-out users too; the source URL, title and custom info describe
            // where the consultation was started.
            Unicorn.openServiceActivity(context, "星云客服", new ConsultSource(sourceUrl, sourceTitle, sourceCustomInfo));
        }
    }
}
