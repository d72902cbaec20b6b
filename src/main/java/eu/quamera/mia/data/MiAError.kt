package eu.quamera.mia.data

/**
 * MiAError enum
 * Enum for when an error occurs within the MiA SDK
 *
 * @param errorCode Well defined error code to be send to merchant app
 */
enum class MiAError(val errorCode: Int) {
    MiASDKError(101);

    /**
     * The same message is returned for every constant, whatever its errorCode.
     */
    val errorMessage: String
        get() = "Something went wrong. Please try again."
}
