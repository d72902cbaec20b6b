package eu.quamera.mia.data

/**
 * MiaResultCode enum
 * Enum for the result code received from the MiA SDK
 *
 * @param result integer representing the result code from MiA SDK
 */
enum class MiAResultCode(val result: Int) {
    RESULT_PAYMENT_COMPLETED(0),
    RESULT_PAYMENT_CANCELLED(1),
    RESULT_PAYMENT_FAILED(2);

    companion object {
        /**
         * An unknown integer maps to RESULT_PAYMENT_FAILED, so a code outside 0–2 reads back as
         * failed.
         */
        fun findByInt(resultCodeInt: Int) : MiAResultCode {
            for (resultCode in values()) {
                if (resultCode.result == resultCodeInt) {
                    return resultCode
                }
            }
            return RESULT_PAYMENT_FAILED
        }
    }
}
