/*
 * Decodes the data bits of a QR symbol into text. decode reads a 4-bit mode indicator, then hands
 * the shared BitSource to the append method for that mode, which consumes that segment's bits and
 * appends to one StringBuilder. The FNC1 flag and the current ECI character set live in decode's
 * locals and are passed to each later segment. Malformed input ends in FormatException, which
 * decode lets escape undeclared.
 */
package unnamed;

import com.google.zxing.DecodeHintType;
import com.google.zxing.FormatException;
import com.google.zxing.common.BitSource;
import com.google.zxing.common.CharacterSetECI;
import com.google.zxing.common.DecoderResult;
import com.google.zxing.common.StringUtils;
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;
import com.google.zxing.qrcode.decoder.Mode;
import com.google.zxing.qrcode.decoder.Version;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;

public final class DecodedBitStreamParser {
    /**
     * Indexed by code value, with 45 entries in all: 0-9 give the digits, so numeric segments
     * reuse it, 10-35 give the letters, and 36-44 give space and the symbols.
     */
    public static final char[] alphanumericTable = "0123456789ABCDEFGHIJKLMNOPQRSTUVWXYZ $%*+-./:".toCharArray();

    public static DecoderResult decode(byte[] bytes, Version version, ErrorCorrectionLevel ecLevel, Map<DecodeHintType, ?> hints) {
        try {
            BitSource bits = new BitSource(bytes);
            StringBuilder result = new StringBuilder(50);
            List byteSegments = new ArrayList(1);
            int symbolSequence = -1;
            int symbolCount = -1;
            // Once any FNC1 mode is seen, this flag stays set for every later alphanumeric segment
            // in the stream.
            boolean fc1InEffect = false;
            // The ECI charset likewise persists and applies to every later byte segment until
            // another ECI replaces it.
            CharacterSetECI currentCharacterSetECI = null;
            try {
                Mode mode;
                do {
                    // Fewer than 4 bits left counts as the end, so trailing padding shorter than a
                    // mode indicator is accepted instead of failing.
                    mode = bits.available() < 4 ? Mode.TERMINATOR : Mode.forBits(bits.readBits(4));
                    switch (mode) {
                        case TERMINATOR:
                            break;
                        case FNC1_FIRST_POSITION:
                        case FNC1_SECOND_POSITION:
                            fc1InEffect = true;
                            break;
                        case STRUCTURED_APPEND:
                            // The header is two 8-bit fields, sequence then count, so 16 bits must
                            // remain; without one, both stay -1.
                            if (bits.available() < 16) {
                                throw FormatException.getFormatInstance();
                            }
                            symbolSequence = bits.readBits(8);
                            symbolCount = bits.readBits(8);
                            break;
                        case ECI:
                            // An ECI value with no known charset comes back null and is rejected.
                            currentCharacterSetECI = CharacterSetECI.getCharacterSetECIByValue(readLength(bits));
                            if (currentCharacterSetECI == null) {
                                throw FormatException.getFormatInstance();
                            }
                            break;
                        case HANZI:
                            // A Hanzi segment has a 4-bit subset field before its character count,
                            // and only subset 1 is turned into text.
                            int subset = bits.readBits(4);
                            int countHanzi = bits.readBits(mode.getCharacterCountBits(version));
                            if (subset == 1) {
                                appendHanziSegment(bits, result, countHanzi);
                                break;
                            }
                            break;
                        default:
                            int count = bits.readBits(mode.getCharacterCountBits(version));
                            switch (mode) {
                                case NUMERIC:
                                    appendNumericSegment(bits, result, count);
                                    break;
                                case ALPHANUMERIC:
                                    appendAlphanumericSegment(bits, result, count, fc1InEffect);
                                    break;
                                case BYTE:
                                    appendByteSegment(bits, result, count, currentCharacterSetECI, byteSegments, hints);
                                    break;
                                case KANJI:
                                    appendKanjiSegment(bits, result, count);
                                    break;
                                default:
                                    throw FormatException.getFormatInstance();
                            }
                    }
                } while (mode != Mode.TERMINATOR);
            } catch (IllegalArgumentException e) {
                // An IllegalArgumentException thrown while reading, for example by Mode.forBits on
                // an unknown indicator, is reported as FormatException.
                throw FormatException.getFormatInstance();
            }
            // Byte segments are null when none were read, and the level string is null when no
            // level was given.
            return new DecoderResult(bytes, result.toString(), byteSegments.isEmpty() ? null : byteSegments, ecLevel == null ? null : ecLevel.toString(), symbolSequence, symbolCount);
        } catch (Throwable t) {
            // Any throwable, including the checked FormatException, is rethrown unchanged through
            // rethrow, so callers see the original type.
            throw rethrow(t);
        }
    }

    /**
     * Each 11-bit group holds two characters as 45 * first + second; e.g. 461 gives 461 / 45 = 10,
     * 'A', and 461 % 45 = 11, 'B'. An odd last character takes 6 bits. start keeps the FNC1
     * rewrite off text from earlier segments.
     */
    public static void appendAlphanumericSegment(BitSource bits, StringBuilder result, int count, boolean fc1InEffect) throws FormatException {
        int start = result.length();
        while (count > 1) {
            if (bits.available() >= 11) {
                int nextTwoCharsBits = bits.readBits(11);
                result.append(toAlphanumericChar(nextTwoCharsBits / 45));
                result.append(toAlphanumericChar(nextTwoCharsBits % 45));
                count -= 2;
            } else {
                throw FormatException.getFormatInstance();
            }
        }
        if (count == 1) {
            if (bits.available() >= 6) {
                result.append(toAlphanumericChar(bits.readBits(6)));
            } else {
                throw FormatException.getFormatInstance();
            }
        }
        if (fc1InEffect) {
            // "%%" stands for a literal '%', a single '%' for the group separator
            for (int i = start; i < result.length(); i++) {
                if (result.charAt(i) == '%') {
                    if (i < result.length() - 1) {
                        int next = i + 1;
                        if (result.charAt(next) == '%') {
                            // After the delete, the loop's i++ steps past the kept '%', so "a%%b"
                            // becomes "a%b" and that '%' is not turned into a separator.
                            result.deleteCharAt(next);
                            continue;
                        }
                    }
                    result.setCharAt(i, '\u001d');
                }
            }
        }
    }

    /**
     * Decodes with the active ECI charset's name, or else with the encoding guessed from the bytes
     * and hints; the raw bytes are recorded only after the text decodes.
     */
    public static void appendByteSegment(BitSource bits, StringBuilder result, int count, CharacterSetECI currentCharacterSetECI, Collection<byte[]> byteSegments, Map<DecodeHintType, ?> hints) throws FormatException {
        // count << 3 is the bit total, e.g. 5 bytes need 40 bits, checked before any byte is read.
        if (count << 3 <= bits.available()) {
            byte[] readBytes = new byte[count];
            for (int i = 0; i < count; i++) {
                readBytes[i] = (byte) bits.readBits(8);
            }
            String encoding = currentCharacterSetECI == null ? StringUtils.guessEncoding(readBytes, hints) : currentCharacterSetECI.name();
            try {
                result.append(new String(readBytes, encoding));
                byteSegments.add(readBytes);
            } catch (UnsupportedEncodingException e) {
                throw FormatException.getFormatInstance();
            }
        } else {
            throw FormatException.getFormatInstance();
        }
    }

    /**
     * Each character takes 13 bits and yields two GB2312 bytes; the bit total is checked first and
     * the whole buffer decoded at once.
     */
    public static void appendHanziSegment(BitSource bits, StringBuilder result, int count) throws FormatException {
        if (count * 13 <= bits.available()) {
            byte[] buffer = new byte[(count * 2)];
            int offset = 0;
            while (count > 0) {
                int twoBytes = bits.readBits(13);
                // The 13-bit value is split by 96 into high and low byte, then offset; e.g. 100
                // gives (1 << 8) | 4 = 260, below 2560, plus 41377 = 41637, bytes 162 and 165.
                int assembledTwoBytes = ((twoBytes / 96) << 8) | (twoBytes % 96);
                if (assembledTwoBytes < 2560) {
                    assembledTwoBytes += 41377;
                } else {
                    assembledTwoBytes += 42657;
                }
                buffer[offset] = (byte) (assembledTwoBytes >> 8);
                buffer[offset + 1] = (byte) assembledTwoBytes;
                offset += 2;
                count--;
            }
            try {
                result.append(new String(buffer, "GB2312"));
            } catch (UnsupportedEncodingException e) {
                throw FormatException.getFormatInstance();
            }
        } else {
            throw FormatException.getFormatInstance();
        }
    }

    /**
     * The same 13-bit scheme as the Hanzi path, but split by 192, with other offsets and SJIS
     * decoding.
     */
    public static void appendKanjiSegment(BitSource bits, StringBuilder result, int count) throws FormatException {
        if (count * 13 <= bits.available()) {
            byte[] buffer = new byte[(count * 2)];
            int offset = 0;
            while (count > 0) {
                int twoBytes = bits.readBits(13);
                // E.g. 200 gives (1 << 8) | 8 = 264, below 7936, plus 33088 = 33352, bytes 130 and
                // 72.
                int assembledTwoBytes = ((twoBytes / 192) << 8) | (twoBytes % 192);
                if (assembledTwoBytes < 7936) {
                    assembledTwoBytes += 33088;
                } else {
                    assembledTwoBytes += 49472;
                }
                buffer[offset] = (byte) (assembledTwoBytes >> 8);
                buffer[offset + 1] = (byte) assembledTwoBytes;
                offset += 2;
                count--;
            }
            try {
                result.append(new String(buffer, "SJIS"));
            } catch (UnsupportedEncodingException e) {
                throw FormatException.getFormatInstance();
            }
        } else {
            throw FormatException.getFormatInstance();
        }
    }

    /**
     * Reads 10 bits per three digits, then 7 bits for a leftover two or 4 bits for a leftover one;
     * a group value too large for its digit count, or too few bits, is a format error.
     */
    public static void appendNumericSegment(BitSource bits, StringBuilder result, int count) throws FormatException {
        while (count >= 3) {
            if (bits.available() >= 10) {
                // E.g. 123 appends "123", and 45 appends "045", keeping the leading zero.
                int threeDigitsBits = bits.readBits(10);
                if (threeDigitsBits < 1000) {
                    result.append(toAlphanumericChar(threeDigitsBits / 100));
                    result.append(toAlphanumericChar((threeDigitsBits / 10) % 10));
                    result.append(toAlphanumericChar(threeDigitsBits % 10));
                    count -= 3;
                } else {
                    throw FormatException.getFormatInstance();
                }
            } else {
                throw FormatException.getFormatInstance();
            }
        }
        if (count == 2) {
            if (bits.available() >= 7) {
                int twoDigitsBits = bits.readBits(7);
                if (twoDigitsBits < 100) {
                    result.append(toAlphanumericChar(twoDigitsBits / 10));
                    result.append(toAlphanumericChar(twoDigitsBits % 10));
                    return;
                }
                throw FormatException.getFormatInstance();
            }
            throw FormatException.getFormatInstance();
        } else if (count == 1) {
            if (bits.available() >= 4) {
                int digitBits = bits.readBits(4);
                if (digitBits < 10) {
                    result.append(toAlphanumericChar(digitBits));
                    return;
                }
                throw FormatException.getFormatInstance();
            }
            throw FormatException.getFormatInstance();
        }
    }

    // Reads a value stored in one, two or three bytes, the length given by the leading bits.
    public static int readLength(BitSource bits) throws FormatException {
        // Prefix 0 gives a 7-bit value, prefix 10 a 14-bit value with the next byte, and prefix
        // 110 a 21-bit value with the next two bytes; e.g. 129 then 5 gives ((129 & 63) << 8) | 5
        // = 261. Any other prefix is rejected.
        int first = bits.readBits(8);
        if ((first & 128) == 0) {
            return first & 127;
        }
        if ((first & 192) == 128) {
            return (bits.readBits(8) | ((first & 63) << 8));
        }
        if ((first & 224) == 192) {
            return (bits.readBits(16) | ((first & 31) << 16));
        }
        throw FormatException.getFormatInstance();
    }

    public static char toAlphanumericChar(int value) throws FormatException {
        char[] table = alphanumericTable;
        if (value < table.length) {
            return table[value];
        }
        throw FormatException.getFormatInstance();
    }

    // Throws a checked exception without declaring it.
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The cast to the type variable is erased, so nothing is checked at runtime; the
        // RuntimeException return type only lets callers write throw rethrow(t).
        throw (T) thrown;
    }
}
