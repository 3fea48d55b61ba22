/*
 * A blocking screen that shows the emergency message from the intent. It retries the "INDEX"
 * page-data request every 60 s and on each tap, and closes itself when a request succeeds. A Timer
 * thread only posts message 1 to a Handler, so the request itself starts on the main thread.
 * Pressing back cancels the timer, finishes this screen and, 10 ms later, uses exitHandler to
 * finish every activity, so leaving this way closes the app's activities.
 */
package cc.galdetix.app.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cc.galdetix.app.R;
import cc.galdetix.app.common.BaseActivity;
import cc.galdetix.app.http.HttpMallHelper;
import cc.galdetix.app.http.helper.interfaces.HttpUICallback;

import com.http.okhttp.OkHttpUtils;

import java.util.Timer;
import java.util.TimerTask;

public class EmergencyActivity extends BaseActivity {
    private String emergencyMessage;
    private TextView errorText;
    private RelativeLayout systemUpdateLayout;
    private Timer refreshTimer;
    /**
     * Message 0 finishes all activities through BaseActivity.finishAllActivities; only the back
     * key sends it.
     */
    private Handler exitHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 0) {
                BaseActivity.finishAllActivities();
            }
        }
    };

    private void initRefreshTimer() {
        // Created inside an activity method, so it runs on the main thread's looper, where the
        // timer's messages are handled.
        final Handler m_handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case 1:
                        // The emergency callback is left empty, so if the check still fails the
                        // screen stays open and the next tick tries again.
                        HttpMallHelper.getInstance().getPageDataId("EmergencyActivity", EmergencyActivity.this, "INDEX", new HttpUICallback() {
                            @Override
                            public void emergency(String code, String message) {
                            }

                            @Override
                            public void exception(String message) {
                                showToast(message);
                            }

                            @Override
                            public void success(String data, int retCode) {
                                // Stops the polling before finishing, so no further check starts
                                // after success.
                                if (refreshTimer != null) refreshTimer.cancel();
                                finish();
                            }

                            @Override
                            public void failure(int errorCode, String message, String msg) {
                                if (!TextUtils.isEmpty(message)) {
                                    showToast(message);
                                }
                            }
                        });
                        break;
                    default:
                        break;
                }
                super.handleMessage(msg);
            }
        };
        TimerTask timerTask = new TimerTask() {

            @Override
            public void run() {
                // Runs on the Timer's background thread and does no work there except posting
                // message 1.
                Message message = new Message();
                message.what = 1;
                m_handler.sendMessage(message);

            }
        };
        refreshTimer = new Timer();
        // The first check runs 60 s after start and then every 60 s, for example at 60, 120 and
        // 180 s.
        refreshTimer.schedule(timerTask, 60000L, 60000L);// 60s
        systemUpdateLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //点击事件
                HttpMallHelper.getInstance().getPageDataId("EmergencyActivity", EmergencyActivity.this, "INDEX", new HttpUICallback() {
                    @Override
                    public void emergency(String code, String message) {
                    }

                    @Override
                    public void exception(String message) {
                        showToast(message);
                    }

                    @Override
                    public void success(String data, int retCode) {
                        if (refreshTimer != null) refreshTimer.cancel();
                        finish();
                    }

                    @Override
                    public void failure(int errorCode, String message, String msg) {
                        if (!TextUtils.isEmpty(message)) {
                            showToast(message);
                        }
                    }
                });

            }
        });

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_emergncy);
        setTheme(R.style.translucent);
        emergencyMessage = getIntent().getStringExtra("emergencyMessage");

        errorText = (TextView) findViewById(R.id.error_tv);
        errorText.setText(emergencyMessage);
        systemUpdateLayout = (RelativeLayout) findViewById(R.id.system_update_layout);

        initRefreshTimer();
    }

    @Override
    protected void onDestroy() {
        OkHttpUtils.getInstance().cancelTag("EmergencyActivity");
        // The null check covers the case where initRefreshTimer never ran.
        if (refreshTimer != null) {
            refreshTimer.cancel();
        }
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (refreshTimer != null) refreshTimer.cancel();
            finish();
            // Ten milliseconds after this screen finishes, every activity is finished; super's
            // result is still returned, so the default back handling runs too.
            exitHandler.sendEmptyMessageDelayed(0, 10);
        }
        return super.onKeyDown(keyCode, event);
    }
}
