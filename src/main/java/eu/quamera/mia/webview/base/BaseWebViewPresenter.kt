/*
 * Declares the presenter side of a web-view screen: lifecycle hooks, web view setup, URL and
 * page-finish handling, back and forward navigation, WebView timers, and creating child web views
 * and removing the latest one.
 */
package eu.quamera.mia.webview.base

import android.os.Bundle
import android.webkit.WebView

/**
 * Interface resposible for helping communiation between Fragment view and the Presenter
 */
interface BaseWebViewPresenter {

    /*
        * Handle create
        *
        * */
    fun onCreate(savedInstanceState: Bundle?)

    /**
     * Returns a WebView, so callers can chain setup on the result or use it in place of the
     * argument.
     */
    fun applyWebViewSettings(webView: WebView): WebView

    fun configureWebView(webView: WebView)

    fun handleNavBarActionIcon(resId: Int)

    fun notifyNavigationEnabled()

    fun handleShouldOverrideUrlLoading(url: String?): Boolean

    fun onResume(baseWebView: BaseWebView)

    fun onPause()

    fun onStop()

    fun handlePageFinished(url: String?)

    fun onBackPressed()

    fun pauseTimers()

    fun resumeTimers()

    val latestWebView: WebView?

    fun onNavigateBack()

    fun onNavigateForward()

    fun enableBackNavigation(enable: Boolean)

    fun enableForwardNavigation(enable: Boolean)

    fun removeLatestWebView()

    fun createChildWebView(): WebView
}
