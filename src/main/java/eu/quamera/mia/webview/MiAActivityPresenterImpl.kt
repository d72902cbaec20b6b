/*
 * Drives the checkout screen through a nullable view: init has the view read the bundle, then load
 * the web view from the view's own payment id and checkout URL.
 */
package eu.quamera.mia.webview

import android.os.Bundle

/**
 * This is the presenter for [eu.quamera.mia.CheckoutActivity]
 */
internal class MiAActivityPresenterImpl(miaActivityView: MiAActivityView) : MiAActivityPresenter {

    var miaActivityView: MiAActivityView? = miaActivityView

    override fun init(bundle: Bundle?) {
        miaActivityView?.initData(bundle)
        loadCheckoutPage()
    }

    override fun loadCheckoutPage() {
        miaActivityView?.loadWebViewData(miaActivityView?.paymentId, miaActivityView?.checkoutUrl)
    }

    override fun onResume(miaActivityView: MiAActivityView) {
        this.miaActivityView = miaActivityView
    }

    override fun onStop() {
        // Until the next onResume, every presenter call becomes a no-op.
        miaActivityView = null
    }
}
