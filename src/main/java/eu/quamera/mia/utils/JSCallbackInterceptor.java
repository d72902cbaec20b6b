/*
 * Relays a payment-completed signal from WebView JavaScript to the JSPaymentCallback supplied at
 * construction.
 */
package eu.quamera.mia.utils;

import android.webkit.JavascriptInterface;

public class JSCallbackInterceptor {
    private JSPaymentCallback mCallback;

    public JSCallbackInterceptor(JSPaymentCallback callback) {
        mCallback = callback;
    }

    @JavascriptInterface
    public void notifyPaymentCompleted() {
        // A null callback turns the JavaScript call into a no-op.
        if (mCallback != null) {
            mCallback.onPaymentCompleted();
        }
    }
}
