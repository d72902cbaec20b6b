/*
 * Robolectric tests for CheckoutActivity, which loads the checkout URL from a MiAPaymentInfo in a
 * WebView with JavaScript on and finishes with a MiAResult extra. Completion comes from the page's
 * JavaScript interface or a navigation to the return URL; cancellation comes from the cancel URL
 * or back. A missing info finishes at once with an SDK error. The Parcelable round trips of both
 * data types and the result code lookup are checked as well.
 */
package eu.quamera.mia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.Parcel;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.prinorix.app.PortalTestRunner;

import eu.quamera.mia.data.MiAError;
import eu.quamera.mia.data.MiAPaymentInfo;
import eu.quamera.mia.data.MiAResult;
import eu.quamera.mia.data.MiAResultCode;
import eu.quamera.mia.utils.JSCallbackInterceptor;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

@RunWith(PortalTestRunner.class)
public class CheckoutActivityTest {

    /**
     * The return and cancel URLs are the ones the tests later feed to onPageStarted to end the
     * checkout.
     */
    static final MiAPaymentInfo INFO = new MiAPaymentInfo("pay-1", "https://checkout.example/pay-1",
            "prinorix://payment/done", "prinorix://payment/cancel");

    /**
     * A null info leaves the extra out, which exercises the missing-info path.
     */
    static CheckoutActivity checkout(MiAPaymentInfo info) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CheckoutActivity.class);
        if (info != null) {
            intent.putExtra(CheckoutActivity.EXTRA_PAYMENT_INFO, info);
        }
        return Robolectric.buildActivity(CheckoutActivity.class, intent).setup().get();
    }

    static WebView webView(Activity activity) {
        // Expects the WebView to be the first child of the content view's first child; a different
        // layout hierarchy breaks this lookup.
        return (WebView) ((ViewGroup) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0)).getChildAt(0);
    }

    static MiAResult result(Activity activity) {
        // Checks that the activity is finishing before reading the result. The class loader is set
        // so the parcelled MiAResult can be unmarshalled from the extras.
        assertTrue(activity.isFinishing());
        Intent data = shadowOf(activity).getResultIntent();
        data.setExtrasClassLoader(MiAResult.class.getClassLoader());
        return data.getParcelableExtra(CheckoutActivity.EXTRA_RESULT);
    }

    @Test
    public void thePagesCompletedCallFinishesWithPaymentCompleted() {
        CheckoutActivity checkout = checkout(INFO);
        WebView webView = webView(checkout);
        assertEquals("https://checkout.example/pay-1", shadowOf(webView).getLastLoadedUrl());
        assertTrue(webView.getSettings().getJavaScriptEnabled());

        ((JSCallbackInterceptor) shadowOf(webView).getJavascriptInterface(CheckoutActivity.JS_INTERFACE)).notifyPaymentCompleted();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Activity.RESULT_OK, shadowOf(checkout).getResultCode());
        assertSame(MiAResultCode.RESULT_PAYMENT_COMPLETED, result(checkout).getMiaResultCode());
    }

    @Test
    public void theReturnUrlCompletesAndTheCancelUrlOrBackCancels() {
        CheckoutActivity returned = checkout(INFO);
        // A return URL with a query string appended must still count as completion.
        shadowOf(webView(returned)).getWebViewClient().onPageStarted(webView(returned), "prinorix://payment/done?id=pay-1", null);
        assertSame(MiAResultCode.RESULT_PAYMENT_COMPLETED, result(returned).getMiaResultCode());

        CheckoutActivity cancelled = checkout(INFO);
        WebView webView = webView(cancelled);
        // An intermediate checkout page must not finish the activity; only the cancel URL after it
        // ends with RESULT_CANCELED.
        shadowOf(webView).getWebViewClient().onPageStarted(webView, "https://checkout.example/pay-1/step2", null);
        assertTrue(!cancelled.isFinishing());
        shadowOf(webView).getWebViewClient().onPageStarted(webView, "prinorix://payment/cancel", null);
        assertEquals(Activity.RESULT_CANCELED, shadowOf(cancelled).getResultCode());
        assertSame(MiAResultCode.RESULT_PAYMENT_CANCELLED, result(cancelled).getMiaResultCode());

        CheckoutActivity back = checkout(INFO);
        back.onBackPressed();
        assertSame(MiAResultCode.RESULT_PAYMENT_CANCELLED, result(back).getMiaResultCode());
    }

    @Test
    public void withoutPaymentInfoItFinishesWithTheSdkError() {
        // Without info, the result is failed with MiASDKError, and no URL is ever loaded.
        CheckoutActivity checkout = checkout(null);
        MiAResult result = result(checkout);
        assertSame(MiAResultCode.RESULT_PAYMENT_FAILED, result.getMiaResultCode());
        assertSame(MiAError.MiASDKError, result.getMiaError());
        assertNull(shadowOf(webView(checkout)).getLastLoadedUrl());
    }

    @Test
    public void paymentInfoAndResultsSurviveAParcel() {
        Parcel parcel = Parcel.obtain();
        INFO.writeToParcel(parcel, 0);
        // Each parcel is rewound to position 0 after writing, because reading starts at the
        // current position.
        parcel.setDataPosition(0);
        MiAPaymentInfo info = MiAPaymentInfo.CREATOR.createFromParcel(parcel);
        assertEquals("pay-1", info.getPaymentId());
        assertEquals("https://checkout.example/pay-1", info.getCheckoutUrl());
        assertEquals("prinorix://payment/done", info.getReturnUrl());
        assertEquals("prinorix://payment/cancel", info.getCancelUrl());

        parcel = Parcel.obtain();
        // The error constructor must read back as RESULT_PAYMENT_FAILED with the error kept, while
        // a code-only result reads back with a null error.
        new MiAResult(MiAError.MiASDKError).writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        MiAResult result = MiAResult.CREATOR.createFromParcel(parcel);
        assertSame(MiAResultCode.RESULT_PAYMENT_FAILED, result.getMiaResultCode());
        assertSame(MiAError.MiASDKError, result.getMiaError());

        parcel = Parcel.obtain();
        new MiAResult(MiAResultCode.RESULT_PAYMENT_CANCELLED).writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        result = MiAResult.CREATOR.createFromParcel(parcel);
        assertSame(MiAResultCode.RESULT_PAYMENT_CANCELLED, result.getMiaResultCode());
        assertNull(result.getMiaError());
    }

    @Test
    public void anUnknownResultCodeReadsAsFailed() {
        // 1 maps to cancelled, and a value with no match, such as 7, falls back to failed rather
        // than null.
        assertSame(MiAResultCode.RESULT_PAYMENT_CANCELLED, MiAResultCode.Companion.findByInt(1));
        assertSame(MiAResultCode.RESULT_PAYMENT_FAILED, MiAResultCode.Companion.findByInt(7));
    }
}
