// Stand-in for JockeyJS's Jockey: the event bridge between a WebView and its H5 page.
package com.jockeyjs;

import android.webkit.WebView;

public interface Jockey {
    void configure(WebView webView);

    void on(String type, JockeyHandler handler);

    void send(String type, WebView webView, Object payload);
}
