package eu.quamera.mia.webview.base

import android.os.Bundle
import android.widget.FrameLayout

/**
 * Interface resposible for helping communiation between Fragment view and the Presenter
 */
interface BaseWebView {

    /**
     * All three may be null, so callers must handle a missing URL.
     */
    val cancelURL: String?

    val redirectUrl: String?

    val checkoutPage: String?

    fun showProgressView(show: Boolean)

    fun init(bundle: Bundle?)

    fun enableBackNavigation(enable: Boolean)

    fun enableForwardNavigation(enable: Boolean)

    /**
     * Returns true if the Payment provider app (Bank App) is installed
     *
     * @param isTestMode True if the test mode of Payment provider is ON
     */
    fun isVippsAppInstalled(isTestMode: Boolean): Boolean

    val rootFrame: FrameLayout?

    fun checkAndOpenWalletAppWithDeepLink(deepLink: String?): Boolean

    fun sendOKResult()

    fun sendCancelResult()

    fun loadUrl(url: String?, paymentId: String?)

    val paymentIdentifier: String?

    fun handleNavBarActionText(resId: Int)

    /**
     * Unlike checkAndOpenWalletAppWithDeepLink, this returns nothing, so callers cannot tell
     * whether the app opened.
     */
    fun openBankIdApp(deepLink: String?)
}
