package eu.quamera.mia.webview

import android.os.Bundle

/**
 * MiAActivityPresenterImpl holds the view only between onResume and onStop, so calls made after
 * onStop reach no view.
 */
internal interface MiAActivityPresenter {
    /**
     * Initialize the MiAActivityPresenter with the calling [eu.quamera.mia.CheckoutActivity] state Bundle.
     *
     * This method initializes and loads data as well with the calling Bundle.
     *
     * @param bundle The bundle data from calling View
     */
    fun init(bundle: Bundle?)

    /**
     * This method loads the checkout page
     */
    fun loadCheckoutPage()

    /**
     * Allows re setting of new View when the calling View is recreated because of configuration changes like orientation change.
     *
     * @param miaActivityView New MiAActivityView instance.
     */
    fun onResume(miaActivityView: MiAActivityView)

    /**
     * Releases the view reference when the view stops.
     */
    fun onStop()
}
