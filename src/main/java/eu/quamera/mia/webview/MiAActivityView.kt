package eu.quamera.mia.webview

import android.os.Bundle

/**
 * This interface enables the communication with [eu.quamera.mia.CheckoutActivity]
 *
 * This communication exists between [MiAActivityPresenterImpl] and [eu.quamera.mia.CheckoutActivity]
 */
interface MiAActivityView {
    /**
     * Show the progress bar based on [show] param bool value
     */
    fun showLoader(show: Boolean)

    /**
     * Read by the presenter after initData and passed, possibly null, to loadWebViewData.
     */
    val paymentId: String?

    fun loadWebViewData(paymentId: String?, checkoutUrl: String?)

    val checkoutUrl: String?

    fun initData(bundle: Bundle?)
}
