/*
 * Hosts a payment checkout page in a WebView and turns its outcome into an activity result. It
 * implements the MiAActivityView callbacks for the presenter it creates in onCreate with the
 * intent extras: initData reads the payment info, loadWebViewData opens its checkout URL, and
 * showLoader toggles the spinner. There are several outcome paths: the page's JavaScript callback,
 * navigation to the return or cancel URL prefix, the back button, and missing data. All of them
 * end in finishWith, which keeps only the first result.
 */
package eu.quamera.mia

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.os.Bundle
import android.view.View
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.FrameLayout
import android.widget.ProgressBar
import androidx.appcompat.app.AppCompatActivity
import eu.quamera.mia.data.MiAError
import eu.quamera.mia.data.MiAPaymentInfo
import eu.quamera.mia.data.MiAResult
import eu.quamera.mia.data.MiAResultCode
import eu.quamera.mia.utils.JSCallbackInterceptor
import eu.quamera.mia.utils.JSPaymentCallback
import eu.quamera.mia.webview.MiAActivityPresenter
import eu.quamera.mia.webview.MiAActivityPresenterImpl
import eu.quamera.mia.webview.MiAActivityView

/**
 * Runs the checkout page of a [MiAPaymentInfo] passed as [EXTRA_PAYMENT_INFO] and finishes with a
 * [MiAResult] in [EXTRA_RESULT]: completed when the page calls notifyPaymentCompleted on
 * [JS_INTERFACE] or reaches the returnUrl, cancelled at the cancelUrl or on back, and the SDK
 * error without payment info.
 */
class CheckoutActivity : AppCompatActivity(), MiAActivityView {

    companion object {
        const val EXTRA_PAYMENT_INFO = "eu.quamera.mia.PAYMENT_INFO"
        const val EXTRA_RESULT = "eu.quamera.mia.RESULT"
        /**
         * This is the name of the window object through which the page's JavaScript reaches the
         * interceptor.
         */
        const val JS_INTERFACE = "MiA"
    }

    private lateinit var presenter: MiAActivityPresenter
    private lateinit var webView: WebView
    private lateinit var progressBar: ProgressBar
    private var paymentInfo: MiAPaymentInfo? = null

    /**
     * Both of these stay null until initData has parsed payment info from the extras.
     */
    override val paymentId: String?
        get() = paymentInfo?.paymentId

    override val checkoutUrl: String?
        get() = paymentInfo?.checkoutUrl

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        webView = WebView(this)
        progressBar = ProgressBar(this)
        // The progress bar is added after the WebView, so the FrameLayout draws it on top.
        val root = FrameLayout(this)
        root.addView(webView)
        root.addView(progressBar)
        setContentView(root)

        // The presenter is created only after the lateinit views are assigned; reading those views
        // before assignment would throw.
        presenter = MiAActivityPresenterImpl(this)
        presenter.init(intent.extras)
    }

    override fun onResume() {
        super.onResume()
        presenter.onResume(this)
    }

    override fun onStop() {
        presenter.onStop()
        super.onStop()
    }

    override fun showLoader(show: Boolean) {
        progressBar.visibility = if (show) View.VISIBLE else View.GONE
    }

    override fun initData(bundle: Bundle?) {
        // The Bundle needs this class loader to unmarshal the Parcelable. A null bundle leaves
        // paymentInfo null.
        bundle?.classLoader = MiAPaymentInfo::class.java.classLoader
        paymentInfo = bundle?.getParcelable(EXTRA_PAYMENT_INFO)
    }

    @SuppressLint("SetJavaScriptEnabled")
    override fun loadWebViewData(paymentId: String?, checkoutUrl: String?) {
        // If either value is missing, the screen ends with the SDK error result before anything
        // loads.
        if (paymentId == null || checkoutUrl == null) {
            finishWith(MiAResult(MiAError.MiASDKError))
            return
        }
        webView.settings.javaScriptEnabled = true
        webView.addJavascriptInterface(JSCallbackInterceptor(object : JSPaymentCallback {
            override fun onPaymentCompleted() {
                // JavaScript interface methods run off the main thread, so finishing is posted to
                // the UI thread.
                runOnUiThread { finishWith(MiAResult(MiAResultCode.RESULT_PAYMENT_COMPLETED)) }
            }
        }), JS_INTERFACE)
        webView.webViewClient = object : WebViewClient() {
            // Returning true stops the WebView from loading a return or cancel URL; false lets any
            // other URL load normally.
            override fun shouldOverrideUrlLoading(view: WebView, request: WebResourceRequest): Boolean =
                handleUrl(request.url.toString())

            override fun onPageStarted(view: WebView, url: String, favicon: Bitmap?) {
                // Navigations that bypass shouldOverrideUrlLoading, such as the first loadUrl, are
                // caught here. The returned Boolean is ignored because the load has already begun.
                handleUrl(url)
            }

            override fun onPageFinished(view: WebView, url: String) {
                showLoader(false)
            }
        }
        // The loader is shown before loading starts and hidden again by onPageFinished.
        showLoader(true)
        webView.loadUrl(checkoutUrl)
    }

    /**
     * Finishes on the return or cancel URL and says whether it did.
     */
    private fun handleUrl(url: String): Boolean {
        val info = paymentInfo ?: return false
        // Matching is by prefix, so a return URL with added query parameters still counts. The
        // return URL is checked first, so when both prefixes match, completion wins.
        return when {
            info.returnUrl != null && url.startsWith(info.returnUrl!!) -> {
                finishWith(MiAResult(MiAResultCode.RESULT_PAYMENT_COMPLETED))
                true
            }
            info.cancelUrl != null && url.startsWith(info.cancelUrl!!) -> {
                finishWith(MiAResult(MiAResultCode.RESULT_PAYMENT_CANCELLED))
                true
            }
            else -> false
        }
    }

    @Deprecated("Back cancels the payment.")
    override fun onBackPressed() {
        // Back cancels the payment instead of stepping back through the WebView history.
        finishWith(MiAResult(MiAResultCode.RESULT_PAYMENT_CANCELLED))
    }

    private fun finishWith(result: MiAResult) {
        // Several paths can fire for one outcome, for example onPageStarted after
        // shouldOverrideUrlLoading. The first result wins and later calls are dropped.
        if (isFinishing) {
            return
        }
        // Only the completed code maps to RESULT_OK; every other code gives RESULT_CANCELED.
        val resultCode = if (result.miaResultCode == MiAResultCode.RESULT_PAYMENT_COMPLETED) Activity.RESULT_OK else Activity.RESULT_CANCELED
        setResult(resultCode, Intent().putExtra(EXTRA_RESULT, result))
        finish()
    }
}
