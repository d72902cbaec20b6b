package eu.quamera.mia.utils

/*
 * The callback from JavaScript.
 *
 * When this method is invoked, the payment is complete, and the corresponding
 * [android.webkit.WebViewClient] should be notified so that appropriate action can be taken.
 */
interface JSPaymentCallback {
    /**
     * Takes no arguments, so no payment details reach the callback.
     */
    fun onPaymentCompleted()
}
