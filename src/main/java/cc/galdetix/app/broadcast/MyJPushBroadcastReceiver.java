/*
 * Handles JPush broadcasts but acts only when the user opens a notification. It then restores the
 * device sid and saved login state from SharedPreferences, parses the notification's extra JSON
 * into YhbJPushBean, and starts an activity chosen from login state, activation and the bean's
 * values. If no sid is stored, it also registers the device over HTTP and saves the returned sid,
 * but the routing below does not depend on that result. Other JPush actions arrive here and are
 * ignored.
 */
package cc.galdetix.app.broadcast;

import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;

import cc.galdetix.app.activity.LoginActivity;
import cc.galdetix.app.activity.MainActivity;
import cc.galdetix.app.activity.YHBAccountActivateSumbitActivity;
import cc.galdetix.app.activity.YHBMessageCenterBusinessActivity;
import cc.galdetix.app.beans.DeviceInfoBean;
import cc.galdetix.app.beans.UserLoginBean;
import cc.galdetix.app.beans.YhbJPushBean;
import cc.galdetix.app.common.BaseActivity;
import cc.galdetix.app.common.BaseApplication;
import cc.galdetix.app.config.Constants;
import cc.galdetix.app.http.HttpApplicationHelper;
import cc.galdetix.app.http.helper.interfaces.HttpUICallback;

import cn.jpush.android.api.JPushInterface;

import com.google.gson.Gson;

public class MyJPushBroadcastReceiver extends BroadcastReceiver {
    /**
     * Looked up once per receiver instance, on the first broadcast.
     */
    private NotificationManager notificationManager;

    /**
     * Starts the activation-submit screen, passing the bean's getT() and getV() values as infotype
     * and infovalue; NEW_TASK is required because the Context is not an activity.
     */
    private void openActivateSubmitActivity(Context context, YhbJPushBean yhbJPushBean) {
        Intent intent = new Intent(context, YHBAccountActivateSumbitActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("infotype", yhbJPushBean.getT());
        intent.putExtra("infovalue", yhbJPushBean.getV());
        context.startActivity(intent);
    }

    @Override
    public void onReceive(final Context context, Intent intent) {
        if (notificationManager == null) {
            notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        }
        Bundle bundle = intent.getExtras();

        if (JPushInterface.ACTION_REGISTRATION_ID.equals(intent.getAction())) {
            //注册ID
        } else if (JPushInterface.ACTION_MESSAGE_RECEIVED.equals(intent.getAction())) {
            //收到了自定义消息
        } else if (JPushInterface.ACTION_NOTIFICATION_RECEIVED.equals(intent.getAction())) {
            //收到了通知
        } else if (JPushInterface.ACTION_NOTIFICATION_OPENED.equals(intent.getAction())) {
            //点击打开通知
            //取出保存在SharedPreferences里面的deviceSid
            SharedPreferences sharedPreferences = context.getSharedPreferences("deviceInfo", Context.MODE_PRIVATE);
            // Always reloads the sid from the deviceInfo preferences, overwriting whatever
            // BaseApplication held; an empty string means none is stored.
            BaseApplication.deviceSid = sharedPreferences.getString("sid", "");
            if (TextUtils.isEmpty(BaseApplication.deviceSid)) {
                // The screen size is sent as width*height, for example 1080*1920.
                HttpApplicationHelper.getInstance().regDevice("MyJPushBroadcastReceiver", context, Constants.deviceId, Build.MODEL, Constants.screenWidth + "*" + Constants.screenHeight, "android", Build.VERSION.RELEASE, new HttpUICallback() {
                    @Override
                    public void success(String json, int statusCode) {
                        Gson gson = new Gson();
                        DeviceInfoBean deviceInfoBean = gson.fromJson(json, DeviceInfoBean.class);
                        // Saves the sid only when a non-empty one comes back, so the next
                        // notification open tries registration again if it did not.
                        if (deviceInfoBean != null && !TextUtils.isEmpty(deviceInfoBean.getData().getDeviceSid())) {
                            BaseApplication.deviceSid = deviceInfoBean.getData().getDeviceSid();
                            //把deviceSid保存到SharedPreferences
                            SharedPreferences preferences = context.getSharedPreferences("deviceInfo", Context.MODE_PRIVATE);
                            SharedPreferences.Editor editor = preferences.edit();
                            editor.putString("sid", deviceInfoBean.getData().getDeviceSid());
                            // commit writes synchronously, so the sid is on disk before this
                            // callback returns.
                            editor.commit();
                        }
                    }

                    @Override
                    public void emergency(String requestUrl, String responseString) {

                    }

                    @Override
                    public void failure(int statusCode, String requestUrl, String responseString) {

                    }

                    @Override
                    public void exception(String requestUrl) {

                    }
                });
            }
            //取出登录后保存在SharedPreferences里面的登录信息
            SharedPreferences loginPreferences = context.getSharedPreferences("userLoginInfo", Context.MODE_PRIVATE);
            // Login state is restored only when saved JSON exists; otherwise
            // BaseApplication.userLoginInfo and isActive keep their current values.
            if (!TextUtils.isEmpty(loginPreferences.getString("loginInfo", ""))) {
                Gson gson = new Gson();
                BaseApplication.userLoginInfo = gson.fromJson(loginPreferences.getString("loginInfo", ""), UserLoginBean.class);
                BaseApplication.isActive = loginPreferences.getBoolean("isActive", false);
            }
            String extra = bundle.getString(JPushInterface.EXTRA_EXTRA);
            Gson gson = new Gson();
            YhbJPushBean bean = gson.fromJson(extra, YhbJPushBean.class);
            // A missing or empty extra makes Gson return null, so no activity is opened.
            if (bean == null) {
                return;
            }
            //判断用户是否登录
            if (BaseApplication.userLoginInfo != null) {
                //有登录,判断账号是否激活(true=已激活;false=未激活)
                if (BaseApplication.isActive) {
                    //账号是激活状态
                    if (!TextUtils.isEmpty(bean.getT())) {
                        // Logged in and active: MainActivity receives infotype and infovalue and
                        // acts on them, but only when getT() is non-empty.
                        Intent intent2 = new Intent(context, MainActivity.class);
                        intent2.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        intent2.putExtra("infotype", bean.getT());
                        intent2.putExtra("infovalue", bean.getV());
                        context.startActivity(intent2);
                    }
                } else {
                    //账号是未激活状态
                    if (!TextUtils.isEmpty(bean.getT())) {
                        // When BaseActivity.activityStack is null or empty, the activation screen
                        // opens whatever the bean's values are.
                        if (BaseActivity.activityStack == null || BaseActivity.activityStack.size() <= 0) {
                            openActivateSubmitActivity(context, bean);
                        } else {
                            // Only getT() "1" together with getV() "2" goes to
                            // YHBMessageCenterBusinessActivity; every other pair, such as "1"/"3"
                            // or "2"/"2", falls back to the activation screen. getV() must be
                            // non-null when getT() is "1".
                            if (bean.getT().equals("1")) {
                                if (bean.getV().equals("2")) {
                                    //跳转到业务消息中心
                                    Intent intent2 = new Intent(context, YHBMessageCenterBusinessActivity.class);
                                    intent2.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                    context.startActivity(intent2);
                                } else {
                                    openActivateSubmitActivity(context, bean);
                                }
                            } else {
                                openActivateSubmitActivity(context, bean);
                            }
                        }
                    }
                }
            } else {
                //没登录
                if (!TextUtils.isEmpty(bean.getT())) {
                    // Not logged in: any notification with a non-empty getT() opens LoginActivity,
                    // and the bean's values are not passed along.
                    Intent intent2 = new Intent(context, LoginActivity.class);
                    intent2.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent2);
                }
            }
        }
    }
}
