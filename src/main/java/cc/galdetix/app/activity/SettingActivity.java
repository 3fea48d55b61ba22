/*
 * Shows the settings page: the cache size with a clear action, links to the service terms and
 * about-us web pages, a version check and the installed version name. onCreate builds the views
 * through initViews, which measures the cache once and attaches one prebuilt listener to each row.
 * The update check sends the installed version code to the server. When the reply carries a
 * download link, it shows a dialog whose confirm button starts downloading the APK.
 */
package cc.galdetix.app.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cc.galdetix.app.R;
import cc.galdetix.app.beans.AppVersionBean;
import cc.galdetix.app.common.BaseActivity;
import cc.galdetix.app.config.Constants;
import cc.galdetix.app.http.HttpApplicationHelper;
import cc.galdetix.app.http.helper.interfaces.HttpUICallback;
import cc.galdetix.app.utils.AppHelper;
import cc.galdetix.app.utils.DataCleanManager;
import cc.galdetix.app.utils.DownApkUtils;
import cc.galdetix.app.utils.UIHelper;
import cc.galdetix.app.widgets.TextDialog;
import cc.galdetix.app.widgets.UpdateVersionDialog;
import cc.galdetix.app.widgets.datetimepicker.utils.TextUtil;

import com.google.gson.Gson;
import com.http.okhttp.OkHttpUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

public class SettingActivity extends BaseActivity {
    private RelativeLayout clearCacheLayout;
    private TextView clearCacheText;
    private RelativeLayout serviceTermsLayout;
    private RelativeLayout checkUpdateLayout;
    private RelativeLayout aboutUsLayout;
    private TextView versionCodeText;

    /**
     * Tap state for the version text: the time of the previous tap in milliseconds, and the length
     * of the current run of taps that each came within a second of the one before.
     */
    private long lastClickTime = 0;
    private int clickCount = 0;

    /**
     * Kept in a field so the dialog's own confirm listener can dismiss it.
     */
    private UpdateVersionDialog updateDialog = null;

    private TextDialog clearCacheDialog;

    /**
     * Asks for confirmation first. On confirm it clears the app cache through UIHelper and the
     * image loader's disk cache, and sets the text to 0M directly instead of measuring again.
     */
    private View.OnClickListener clearCacheClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            clearCacheDialog = new TextDialog(SettingActivity.this, R.style.CustomDialog, SettingActivity.this
                    .getResources().getString(R.string.clear_cache), SettingActivity.this.getResources().getString
                    (R.string.clear_cache_of_app), SettingActivity.this.getResources().getString(R.string
                    .confirm), SettingActivity
                    .this.getResources().getString(R.string.cancel_button_text), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    UIHelper.clearCache(SettingActivity.this);
                    clearCacheText.setText("0M");
                    ImageLoader.getInstance().clearDiskCache();
                    clearCacheDialog.dismiss();
                }
            }, null);
            clearCacheDialog.show();
        }
    };

    private View.OnClickListener serviceTermsClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Intent intent = new Intent(SettingActivity.this, WebViewActivity.class);
            // The type extra differs per page (1004 here, 1001 for about us) and goes to
            // WebViewActivity together with the URL.
            intent.putExtra("type", 1004);
            intent.putExtra("url", Constants.ConfigInfo.SERVICE_TERMS_URL);
            SettingActivity.this.startActivity(intent);
        }
    };

    private View.OnClickListener checkUpdateClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Sends the installed version code parsed as an int, so parseInt throws if AppHelper
            // returns a non-numeric string.
            HttpApplicationHelper.getInstance().checkAndroidVersion(SettingActivity.this, Integer.parseInt(AppHelper.getVersionCode
                    (SettingActivity.this)), new HttpUICallback() {
                @Override
                public void emergency(String code, String message) {
                    Intent intent = new Intent(SettingActivity.this, EmergencyActivity.class);
                    intent.putExtra("emergencyCode", code);
                    intent.putExtra("emergencyMessage", message);
                    SettingActivity.this.startActivity(intent);
                }

                @Override
                public void success(String responseObj, int number) {
                    AppVersionBean bean = new Gson().fromJson(responseObj, AppVersionBean.class);
                    // Only a success value of exactly "true" goes on. Each optional field falls
                    // back to an empty string.
                    if (bean != null && bean.getSuccess().equals("true")) {
                        String size = "";
                        String log = "";
                        String version = "";

                        if (!TextUtil.isEmpty("" + bean.getData().getSize())) {
                            size = "" + bean.getData().getSize();
                        }
                        if (!TextUtil.isEmpty(bean.getData().getLog())) {
                            log = "" + bean.getData().getLog();
                        }
                        if (!TextUtil.isEmpty(bean.getData().getVersion())) {
                            version = "" + bean.getData().getVersion();
                        }

                        // The dialog appears only when a download link is present, so a reply
                        // without a link means no update is offered.
                        if (!TextUtil.isEmpty(bean.getData().getLink())) {
                            showUpdateDialog(bean.getData().getLink(), size, log, version);
                        }
                    }
                }

                @Override
                public void exception(String message) {

                }

                @Override
                public void failure(int i, String msg, String datTime) {
                    if (!TextUtil.isEmpty(msg)) {
                        showToast(msg);
                    }
                }
            });
        }
    };

    private View.OnClickListener aboutUsClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Intent intent = new Intent(SettingActivity.this, WebViewActivity.class);
            intent.putExtra("type", 1001);
            intent.putExtra("url", Constants.ConfigInfo.ABOUT_US_URL);
            SettingActivity.this.startActivity(intent);
        }
    };

    private void initTitleBar() {
        RelativeLayout titleLayout = (RelativeLayout) findViewById(R.id.setting_title_layout);

        ImageView leftButton = (ImageView) titleLayout.findViewById(R.id.left_button);
        leftButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        TextView titleName = (TextView) titleLayout.findViewById(R.id.title_name);
        titleName.setText(getResources().getString(R.string.setting));

        ImageView rightButton = (ImageView) titleLayout.findViewById(R.id.right_button);
        rightButton.setVisibility(View.VISIBLE);
        // Made visible but with its background removed.
        rightButton.setBackgroundResource(0);
    }

    private void initViews() {
        initTitleBar();
        clearCacheLayout = (RelativeLayout) findViewById(R.id.clear_cache_layout);
        clearCacheText = (TextView) findViewById(R.id.clear_cache_textview);
        refreshCacheSize();
        serviceTermsLayout = (RelativeLayout) findViewById(R.id.service_terms_layout);
        checkUpdateLayout = (RelativeLayout) findViewById(R.id.check_update_layout);
        aboutUsLayout = (RelativeLayout) findViewById(R.id.about_us_layout);
        versionCodeText = (TextView) findViewById(R.id.version_code_textview);

        // Keeps only the part before the first underscore, so "2.3.1_beta" shows as "V 2.3.1".
        String versionName = AppHelper.getPackageInfo(this).versionName;
        if (versionName.contains("_")) {
            versionName = versionName.substring(0, versionName.indexOf("_"));
        }
        versionCodeText.setText("V " + versionName);

        clearCacheLayout.setOnClickListener(clearCacheClickListener);
        serviceTermsLayout.setOnClickListener(serviceTermsClickListener);
        checkUpdateLayout.setOnClickListener(checkUpdateClickListener);
        aboutUsLayout.setOnClickListener(aboutUsClickListener);
        // The hidden debug entry: five quick taps on the version, each within a second of the last.
        versionCodeText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                long now = System.currentTimeMillis();
                // For example, taps at 0, 400, 900, 1700 and 2500 ms give counts 1 to 5 and open
                // the page. A gap of 1000 ms or more resets the count to 1.
                clickCount = now - lastClickTime < 1000 ? clickCount + 1 : 1;
                lastClickTime = now;
                if (clickCount >= 5) {
                    // Reset before opening, so that a further quick tap starts a new run instead
                    // of opening the page again.
                    clickCount = 0;
                    openActivity(DebugActivity.class);
                }
            }
        });

    }

    /**
     * If measuring the cache fails, the text stays unchanged and the error is only logged.
     */
    private void refreshCacheSize() {
        try {
            double cacheSize = DataCleanManager.getCacheSize(SettingActivity.this);
            clearCacheText.setText(DataCleanManager.formatSize(cacheSize));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds a dialog showing the version, the size in M and the change log. Confirm dismisses it
     * and then downloads the APK from downloadUrl as galdetix.apk; no listener is passed for the
     * second button.
     */
    public void showUpdateDialog(final String downloadUrl, String size, String log, String version) {
        updateDialog = new UpdateVersionDialog(this, R.style.CustomDialog, "发现新版本：" + version + "\n新版本大小：" + size + "M",
                "更新内容:\n" + log, "立即更新", "以后再说", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                updateDialog.dismiss();

                DownApkUtils.getInstance().downloadApk(SettingActivity.this, downloadUrl, "", "galdetix.apk", true);
            }
        }, null);
        updateDialog.show();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);

        initViews();
    }

    @Override
    protected void onDestroy() {
        // Cancels pending requests tagged "SettingActivity" before the activity is torn down.
        OkHttpUtils.getInstance().cancelTag("SettingActivity");
        super.onDestroy();
    }
}
