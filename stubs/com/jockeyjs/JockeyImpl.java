// Stand-in for JockeyJS's default Jockey, over a JavaScript interface instead of jockey:// links.
// Page to app: the page calls Jockey.send(type, JSON.stringify(payload)); the handler registered for that
// type gets the payload, decoded by Gson, on the main thread.
// App to page: send(type, webView, payload) calls the page's window.onJockeyEvent(type, payload), if it has one.
package com.jockeyjs;

import android.os.Handler;
import android.os.Looper;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Map;

public class JockeyImpl implements Jockey {
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final Map<String, JockeyHandler> handlers = new HashMap<>();
    private final Gson gson = new Gson();

    public static Jockey getDefault() {
        return new JockeyImpl();
    }

    @Override
    public void configure(WebView webView) {
        webView.getSettings().setJavaScriptEnabled(true);
        webView.addJavascriptInterface(new Bridge(), "Jockey");
    }

    @Override
    public void on(String type, JockeyHandler handler) {
        handlers.put(type, handler);
    }

    @Override
    public void send(String type, WebView webView, Object payload) {
        webView.evaluateJavascript("window.onJockeyEvent && window.onJockeyEvent(" + gson.toJson(type) + ","
                + gson.toJson(payload) + ")", null);
    }

    private class Bridge {
        /** Called by the page on the WebView's JavaScript thread. */
        @JavascriptInterface
        public void send(final String type, final String json) {
            mainHandler.post(new Runnable() {
                @Override
                @SuppressWarnings("unchecked")
                public void run() {
                    JockeyHandler handler = handlers.get(type);
                    if (handler != null) {
                        handler.doPerform(json == null ? new HashMap<Object, Object>() : gson.fromJson(json, Map.class));
                    }
                }
            });
        }
    }
}
