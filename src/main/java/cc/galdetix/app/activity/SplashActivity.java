/*
 * Shows a full-screen splash, then after one second sends the user to login, account activation or
 * the main screen. onCreate restores the saved login into BaseApplication's static fields, or
 * clears the user database when none is stored. It creates the handler before starting the timer,
 * because the timer task posts to that handler. The timer thread picks the route and the handler
 * opens the screen on the main thread, then closes the splash. A yhb-scheme launch link containing
 * goods/ also opens the product page on top of the main screen.
 */
package cc.galdetix.app.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.WindowManager;

import cc.galdetix.app.R;
import cc.galdetix.app.beans.UserLoginBean;
import cc.galdetix.app.common.BaseActivity;
import cc.galdetix.app.common.BaseApplication;
import cc.galdetix.app.utils.DataBaseHelper;
import cc.galdetix.app.utils.UiUtils;

import cn.jpush.android.api.JPushInterface;

import com.google.gson.Gson;
import com.http.okhttp.OkHttpUtils;
import com.umeng.analytics.AnalyticsConfig;
import com.umeng.analytics.MobclickAgent;

import java.util.Timer;
import java.util.TimerTask;

/**
 * @Description: 应用启动类 闪屏
 */

public class SplashActivity extends BaseActivity {
    private Timer splashTimer = null;
    private Handler handler;
    /**
     * Delay in milliseconds before the route is chosen.
     */
    private long splashDelay = 1000;//1 seconds

    private static final int ENTER_HOME = 1000;

    private static final int NOT_LOGIN = 1001;

    private static final int NOT_ACTIVATE = 1002;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_splash);
        setStatusBarTint(false);
        //初始化屏幕参数
        UiUtils.initScreenParams(this);
        SharedPreferences sharePre = getSharedPreferences("userLoginInfo", Activity.MODE_PRIVATE);
        if (!TextUtils.isEmpty(sharePre.getString("loginInfo", ""))) {
            // The stored value is JSON for UserLoginBean. isActive is only restored when login
            // info exists.
            BaseApplication.userLoginInfo = new Gson().fromJson(sharePre.getString("loginInfo", ""), UserLoginBean.class);
            BaseApplication.isActive = sharePre.getBoolean("isActive", false);
        } else {
            DataBaseHelper.clearUserDataBase(this);
        }

        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                switch (msg.what) {
                    case NOT_LOGIN:
                        openActivity(LoginActivity.class);
                        break;
                    case NOT_ACTIVATE:
                        openActivity(YHBAccountActivateSumbitActivity.class);
                        break;
                    case ENTER_HOME:
                        Intent intent = new Intent(SplashActivity.this, MainActivity.class);
                        Intent outsideIntent = getIntent();
                        // Example: a link ending in goods/123 gives the substring "goods/123" and
                        // then product id "123". The replace removes every "goods/", not just the
                        // first.
                        if (outsideIntent != null && !TextUtils.isEmpty(outsideIntent.getScheme()) &&
                                "yhb".equals(outsideIntent.getScheme())) {
                            if (outsideIntent.getData() != null) {
                                String jumpIntentUrl = outsideIntent.getDataString();
                                if (jumpIntentUrl.contains("goods/")) {
                                    Intent jumpIntent = new Intent(SplashActivity.this,CommodityActivity.class);
                                    jumpIntent.putExtra("productid",jumpIntentUrl.substring(jumpIntentUrl.indexOf("goods/")).replace("goods/",""));
                                    // Both activities start together with MainActivity underneath,
                                    // so leaving the product page returns to it. The return skips
                                    // the shared finish below because finish is already called
                                    // here.
                                    startActivities(new Intent[]{intent, jumpIntent});
                                    finish();
                                    return;
                                }
                            }
                        }
                        startActivity(intent);
                        break;
                }
                finish();

            }
        };
        scheduleSplashJump();
        MobclickAgent.openActivityDurationTrack(false);
        MobclickAgent.updateOnlineConfig(this);
        AnalyticsConfig.enableEncrypt(true);
    }

    private void scheduleSplashJump() {
        // Any earlier timer is cancelled so that only one route decision fires.
        if (splashTimer != null) {
            splashTimer.cancel();
            splashTimer = null;
        }
        splashTimer = new Timer();
        splashTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                // Runs on the timer thread. Missing login data leads to login; otherwise isActive
                // chooses the main screen or activation.
                if (BaseApplication.userLoginInfo == null || BaseApplication.userLoginInfo.getData() == null) {
                    handler.sendEmptyMessage(NOT_LOGIN);
                } else {
                    if (BaseApplication.isActive) {
                        handler.sendEmptyMessage(ENTER_HOME);
                    }else{
                        handler.sendEmptyMessage(NOT_ACTIVATE);
                    }
                }
            }
        }, splashDelay);
    }

    @Override
    protected void onDestroy() {
        OkHttpUtils.getInstance().cancelTag("SplashActivity");
        if (splashTimer != null) {
            splashTimer.cancel();
            splashTimer = null;
        }
        super.onDestroy();
        if (handler != null) {
            handler = null;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is consumed so the splash cannot be left before routing happens.
        if ((keyCode == KeyEvent.KEYCODE_BACK)) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onPause() {
        super.onPause();
        JPushInterface.onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        JPushInterface.onResume(this);
    }
}
