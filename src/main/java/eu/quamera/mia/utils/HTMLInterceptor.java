/*
 * Gives JavaScript in a WebView a bridge method, showHTML, that accepts an HTML string.
 */
package eu.quamera.mia.utils;

import android.webkit.JavascriptInterface;

public class HTMLInterceptor {
    @JavascriptInterface
    public void showHTML(String html) {
    }
}
