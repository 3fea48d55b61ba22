/*
 * A debug screen that lets the user edit the API base URL, open any typed URL in WebViewActivity,
 * and switch the static BaseApplication.isInitialized flag. onCreate inflates the layout and then
 * wires the views in initViews. The host box is filled from APIContacts.baseUrl, and the edited
 * value is written back only in onDestroy, so a new host applies only to requests made after this
 * screen closes. The HTTP toggle writes to shared static state as soon as it changes.
 */
package cc.galdetix.app.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import cc.galdetix.app.R;
import cc.galdetix.app.common.APIContacts;
import cc.galdetix.app.common.BaseActivity;
import cc.galdetix.app.common.BaseApplication;

import com.http.okhttp.OkHttpUtils;

/**
 * 调试开关类
 */

public class DebugActivity extends BaseActivity {
    private Button newsDetailButton;
    /**
     * Read once when the activity is constructed; saveApiHost later reuses it to hold the
     * untrimmed text from the host box.
     */
    private String apiHost = APIContacts.baseUrl;
    private EditText hostEditText;
    private EditText infoIdEdit;
    private Button startWebviewButton;
    private EditText webviewUrlEdit;
    private ToggleButton debugTokenToggle;
    private ToggleButton httpToggle;
    /**
     * Starting text for the URL box, so the user types only the rest; it is replaced by the box's
     * contents on each launch click.
     */
    private String webviewUrl = "http://";

    private void initViews() {

        initTitleBar();
        hostEditText = (EditText) findViewById(R.id.host_edittext);
        hostEditText.setText(apiHost);
        // Moves the cursor to the end of the filled-in host, so typing appends to it.
        hostEditText.setSelection(apiHost.length());
        hostEditText.clearFocus();
        webviewUrlEdit = (EditText) findViewById(R.id.webview_edittext);
        webviewUrlEdit.setText(webviewUrl);
        debugTokenToggle = (ToggleButton) findViewById(R.id.webview_toggle_button);
        startWebviewButton = (Button) findViewById(R.id.start_webview_button);

        startWebviewButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                webviewUrl = webviewUrlEdit.getText().toString();
                // Only an empty box is ignored; a box that still holds just the starting prefix is
                // non-empty and still launches.
                if (!TextUtils.isEmpty(webviewUrl)) {
                    Intent intent = new Intent(DebugActivity.this, WebViewActivity.class);
                    intent.putExtra("url", webviewUrl);
                    // Sends the debug toggle's current state to WebViewActivity as the boolean
                    // extra "debugAddToken".
                    intent.putExtra("debugAddToken", debugTokenToggle.isChecked());
                    startActivity(intent);
                }
            }
        });
        infoIdEdit = (EditText) findViewById(R.id.infoid_edittext);
        newsDetailButton = (Button) findViewById(R.id.news_detail_button);

        httpToggle = (ToggleButton) findViewById(R.id.http_toggle_button);
        // Syncs the toggle with the static flag; the listener is attached afterwards, so this
        // initial setChecked does not trigger it.
        if (BaseApplication.isInitialized) {
            httpToggle.setChecked(true);
        } else {
            httpToggle.setChecked(false);
        }
        httpToggle.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                // The flag is static, so the change applies across the whole process right away,
                // not only on this screen.
                if (b) {
                    BaseApplication.isInitialized = true;
                } else {
                    BaseApplication.isInitialized = false;
                }
            }
        });
    }

    private void initTitleBar() {

        RelativeLayout titleBar = (RelativeLayout) findViewById(R.id.debug_title_layout);

        ImageView backImageView = (ImageView) titleBar.findViewById(R.id.left_button);
        ((TextView) titleBar.findViewById(R.id.title_name)).setText("Debug");
        backImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private void saveApiHost() {

        // The raw text is kept in apiHost, but only the trimmed form is stored; a value made only
        // of spaces leaves baseUrl unchanged.
        apiHost = hostEditText.getText().toString();
        if (!TextUtils.isEmpty(apiHost.trim())) {
            APIContacts.baseUrl = apiHost.trim();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_debug);
        initViews();
    }

    @Override
    protected void onDestroy() {
        // Cancels any OkHttp requests still pending under this activity's tag.
        OkHttpUtils.getInstance().cancelTag("DebugActivity");
        super.onDestroy();
        // The host is saved while the screen is being destroyed, so the edited value takes effect
        // only after leaving it.
        saveApiHost();
    }
}
