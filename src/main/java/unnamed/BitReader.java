package unnamed;

import com.google.zxing.common.BitSource;

/**
 * Reads a QR code's data bits for DecodedBitStreamParser through zxing's BitSource (support type: BitSource is final,
 * so its available() and readBits(n) are reached here as bitsLeft() and read(n)).
 */
public final class BitReader {
    public final BitSource source;

    public BitReader(byte[] bytes) {
        this.source = new BitSource(bytes);
    }

    public int bitsLeft() {
        return source.available();
    }

    public int read(int numBits) {
        return source.readBits(numBits);
    }
}
