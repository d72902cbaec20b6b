/*
 * Carries the outcome of a payment flow, a result code plus an optional error, across Android
 * parcels. The parcel constructor must read values in the order writeToParcel writes them: the
 * code as an int, then the error as a serializable.
 */
package eu.quamera.mia.data

import android.os.Parcel
import android.os.Parcelable

/**
 * MiAResult class
 * Wrapper for the result code from the MiA SDK
 *
 * @param miaResultCode Result from the payment flow.
 *
 */
class MiAResult : Parcelable {

    val miaResultCode: MiAResultCode
    var miaError: MiAError? = null

    constructor(miaResultCode: MiAResultCode) {
        this.miaResultCode = miaResultCode
    }

    /**
     * Any error forces RESULT_PAYMENT_FAILED.
     */
    constructor(miaError: MiAError) {
        this.miaResultCode = MiAResultCode.RESULT_PAYMENT_FAILED
        this.miaError = miaError
    }

    constructor(parcel: Parcel) {
        // findByInt maps unknown ints to RESULT_PAYMENT_FAILED, so 7 reads as failed.
        this.miaResultCode = MiAResultCode.findByInt(parcel.readInt())

        // If reading the error throws, miaError stays null.
        try {
            miaError = parcel.readSerializable() as MiAError?
        } catch (e: Exception) {
        }
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(miaResultCode.result)
        parcel.writeSerializable(miaError)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<MiAResult> {
        override fun createFromParcel(parcel: Parcel): MiAResult {
            return MiAResult(parcel)
        }

        override fun newArray(size: Int): Array<MiAResult?> {
            return arrayOfNulls(size)
        }
    }
}
