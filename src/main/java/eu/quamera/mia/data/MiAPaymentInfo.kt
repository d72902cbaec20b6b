package eu.quamera.mia.data

import android.os.Parcel
import android.os.Parcelable

/**
 * MiAPaymentInfo class
 * Contains information required for the MiA SDK to initiate the payment process
 *
 * @param paymentId ID of the payment
 * @param checkoutUrl url to the payment page
 * @param returnUrl Merchant app return url (deeplink) after successful payment
 * @param cancelUrl Merchant app return url (deeplink) after cancelled payment
 */
class MiAPaymentInfo : Parcelable {

    var paymentId: String
    var checkoutUrl: String
    var returnUrl: String? = null
    var cancelUrl: String? = null

    /**
     * returnUrl and cancelUrl stay null with this constructor.
     */
    constructor(paymentId: String, checkoutUrl: String) {
        this.paymentId = paymentId
        this.checkoutUrl = checkoutUrl
    }

    constructor(paymentId: String, checkoutUrl: String, returnUrl: String?, cancelUrl: String?) {
        this.paymentId = paymentId
        this.checkoutUrl = checkoutUrl

        this.returnUrl = returnUrl
        this.cancelUrl = cancelUrl
    }

    @Deprecated(
        message = "Use the new method MiAPaymentInfo(paymentId: String, checkoutUrl: String, " +
                "returnUrl: String?, cancelUrl: String?) method",
        level = DeprecationLevel.WARNING
    )
    /**
     * cancelUrl stays null here, so only a return deeplink is set.
     */
    constructor(paymentId: String, checkoutUrl: String, returnUrl: String?) {
        this.paymentId = paymentId
        this.checkoutUrl = checkoutUrl
        this.returnUrl = returnUrl
    }

    /**
     * Fields must be read in the same order writeToParcel writes them. The !! throws if paymentId
     * or checkoutUrl comes back null, while both URLs may be null.
     */
    constructor(parcel: Parcel) {
        paymentId = parcel.readString()!!
        checkoutUrl = parcel.readString()!!
        returnUrl = parcel.readString()
        cancelUrl = parcel.readString()
    }

    /**
     * Write order (paymentId, checkoutUrl, returnUrl, cancelUrl) must match the Parcel
     * constructor.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {

        parcel.writeString(paymentId)
        parcel.writeString(checkoutUrl)
        parcel.writeString(returnUrl)
        parcel.writeString(cancelUrl)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<MiAPaymentInfo> {
        override fun createFromParcel(parcel: Parcel): MiAPaymentInfo {
            return MiAPaymentInfo(parcel)
        }

        override fun newArray(size: Int): Array<MiAPaymentInfo?> {
            return arrayOfNulls(size)
        }
    }
}
