package unnamed;

/**
 * Raised inside DecodedBitStreamParser when the bits do not form a valid QR segment; its decode hands it on as
 * zxing's FormatException (support type: FormatException can only be had through getFormatInstance()).
 */
public final class InvalidFormatException extends Exception {
    public static InvalidFormatException create() {
        return new InvalidFormatException();
    }
}
