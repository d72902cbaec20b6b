/*
 * Stand-in for QRGContents of the QR generator library, which no registry serves: the one content
 * type the app names.
 */
package androidmads.library.qrgenearator;

public class QRGContents {

    public static final class Type {
        public static final String TEXT = "TEXT_TYPE";
    }
}
