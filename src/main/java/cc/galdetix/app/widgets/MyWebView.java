/*
 * WebView whose constructor turns on script and storage settings. It attaches a Jockey bridge
 * lazily and has a loader that adds the logged-in user's Authorization header from
 * BaseApplication. When a SlidingDetailsLayout is attached, onTouchEvent watches each gesture. A
 * touch that begins with the page at its top, then pulls down far enough while the layout shows
 * pane 1, slides the layout back. The touch always reaches the WebView afterwards.
 */
package cc.galdetix.app.widgets;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.jockeyjs.Jockey;
import com.jockeyjs.JockeyHandler;
import com.jockeyjs.JockeyImpl;

import java.util.HashMap;
import java.util.Map;

import cc.galdetix.app.common.BaseApplication;

/**
 * The app's WebView: JavaScript and DOM storage on, a Jockey bridge for page events, loading with
 * the login Authorization header, and, inside a SlidingDetailsLayout, a pull down at the top of
 * the page slides the layout back to its first pane.
 */
public class MyWebView extends WebView {

    private Jockey jockey;
    private SlidingDetailsLayout slidingDetailsLayout;
    private final int touchSlop;
    private float downY;
    /**
     * True when the current touch started with the page scrolled to its top.
     */
    private boolean touchStartedAtTop;

    public MyWebView(Context context) {
        this(context, null);
    }

    public MyWebView(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.webViewStyle);
    }

    @SuppressLint("SetJavaScriptEnabled")
    public MyWebView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // This is the minimum distance the platform counts as a drag; the pull-down below needs
        // four times it.
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        WebSettings settings = getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setDatabaseEnabled(true);
        // A wide viewport with overview mode lays pages out at their declared width and zooms out
        // to fit the view.
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        settings.setDefaultTextEncodingName("utf-8");
    }

    /**
     * The Jockey bridge of this web view, created and attached on the first call.
     */
    public Jockey getJockey() {
        if (jockey == null) {
            jockey = JockeyImpl.getDefault();
            jockey.configure(this);
        }
        return jockey;
    }

    /**
     * Page events named eventName go to handler (payload keys "type" and "data").
     */
    public void setJockeyEvents(Jockey jockey, String eventName, JockeyHandler handler) {
        // Registers on the jockey argument; the view's own field is not consulted here.
        jockey.on(eventName, handler);
    }

    /**
     * Loads url with the Authorization header when a user is logged in, plainly otherwise.
     */
    public void loadUrlWithHeaders(String url) {
        if (BaseApplication.userLoginInfo != null && BaseApplication.userLoginInfo.getData() != null) {
            Map<String, String> headers = new HashMap<>();
            // The header name comes from BaseApplication, and its value is getAuthorization() of
            // the login data.
            headers.put(BaseApplication.authorizationHeader, BaseApplication.userLoginInfo.getData().getAuthorization());
            loadUrl(url, headers);
        } else {
            loadUrl(url);
        }
    }

    /**
     * Loads url without the Authorization header (debug switch).
     */
    public void loadUrlWithoutToken(String url) {
        loadUrl(url);
    }

    public void setSlidingDetailsLayout(SlidingDetailsLayout slidingDetailsLayout) {
        this.slidingDetailsLayout = slidingDetailsLayout;
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (slidingDetailsLayout != null) {
            switch (event.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    downY = event.getY();
                    // This is recorded at ACTION_DOWN, so a pull that begins mid-page and only
                    // later reaches the top never triggers the slide.
                    touchStartedAtTop = getScrollY() == 0;
                    break;
                case MotionEvent.ACTION_MOVE:
                    // For example, with a touch slop of 8 px the finger must be more than 32 px
                    // below its down point, with the page still at its top and the layout on pane
                    // 1.
                    if (touchStartedAtTop && getScrollY() == 0 && event.getY() - downY > touchSlop * 4
                            && slidingDetailsLayout.getPosition() == 1) {
                        // Cleared so that a single gesture slides the layout at most once.
                        touchStartedAtTop = false;
                        slidingDetailsLayout.setDefaultPostion();
                    }
                    break;
                default:
                    break;
            }
        }
        // Called in every case, so the page keeps receiving the touch even when the slide fires.
        return super.onTouchEvent(event);
    }
}
