/*
 * Checks classes of the unnamed package against the public library classes they mirror by giving
 * both the same input and comparing the results, with the library side always taken as the
 * expected value. The inputs are barcode rows drawn from encoded text, QR data codewords, preview
 * and display sizes, point triples, and random operation runs on maps. Random inputs come from
 * fixed seeds, so a failing case repeats, and each message carries the case that failed.
 */
package unnamed;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import androidx.arch.core.internal.FastSafeIterableMap;
import com.google.zxing.EncodeHintType;
import com.google.zxing.FormatException;
import com.google.zxing.common.BitArray;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.common.DecoderResult;
import com.google.zxing.oned.Code93Writer;
import com.google.zxing.qrcode.decoder.Decoder;
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;
import com.google.zxing.qrcode.decoder.Version;
import com.google.zxing.qrcode.encoder.ByteMatrix;
import com.google.zxing.qrcode.encoder.Encoder;
import com.google.zxing.qrcode.encoder.QRCode;
import com.google.zxing.ResultPoint;
import com.journeyapps.barcodescanner.Size;
import com.journeyapps.barcodescanner.camera.FitXYStrategy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Random;
import kotlin.sequences.Sequence;
import kotlin.sequences.SequencesKt;
import org.junit.Test;

/** Fragments in unnamed/ against the served library's public equivalent on the same input. */
public class LibraryFragmentsTest {
    /**
     * Draws each module as width pixels after a quiet zone of 10 modules, with at least 10 more
     * after the ink: 3 modules at width 2 take (3 + 20) * 2 = 46 bits and the ink starts at bit
     * 20.
     */
    private static BitArray row(boolean[] modules, int width) {
        BitArray row = new BitArray((modules.length + 20) * width);
        for (int i = 0; i < modules.length * width; i++) if (modules[i / width]) row.set(i + 10 * width);
        // Bit 1 lies in the leading quiet zone, so both readers must skip a lone one-pixel bar
        // before finding the start pattern.
        row.set(1); // a stray bar before the start pattern
        return row;
    }

    // Text and points, or the exception class.
    private static String outcome(boolean zxing, BitArray row) {
        try {
            // Row number 7 becomes the y of the result points, so the points compared below depend
            // on it.
            var r = (zxing ? new com.google.zxing.oned.Code93Reader() : new Code93Reader()).decodeRow(7, row, null);
            return r.getBarcodeFormat() + "|" + r.getText() + "|" + Arrays.toString(r.getResultPoints());
        } catch (Exception e) {
            // Only the exception's class name is kept, so both readers must fail in the same way,
            // not just fail.
            return e.getClass().getName();
        }
    }

    @Test
    public void code93ReaderDecodesRowsAsZxing() {
        for (String text : new String[] {"CODE 93", "A", "Hello, World! 123", "x$%/+.-"}) {
            boolean[] modules = new Code93Writer().encode(text);
            for (int width = 1; width <= 4; width++) {
                // Widths 1 to 3 are drawn as given; width 4 reuses the 3-pixel drawing and then
                // distorts it.
                BitArray row = row(modules, Math.min(width, 3));
                // width 4: 3 pixels a module, bars one pixel wider, spaces one narrower (ink spread)
                for (int i = row.getSize() - 2; width == 4 && i > 0; i--) if (row.get(i) && !row.get(i + 1)) row.set(i + 1);
                String expected = outcome(true, row);
                // The library must decode the row to CODE_93 with the same text, so the next
                // comparison is never between two failures.
                assertEquals(expected, true, expected.startsWith("CODE_93|" + text + "|["));
                assertEquals(text, expected, outcome(false, row));
            }
            // Every single-module flip: same text or same exception from both readers.
            for (int i = 0; i < modules.length; i++) {
                boolean[] bad = modules.clone();
                bad[i] = !bad[i];
                assertEquals(text + " flip " + i, outcome(true, row(bad, 1)), outcome(false, row(bad, 1)));
            }
        }
        // A row of 200 empty bits must give NotFoundException.
        assertEquals(com.google.zxing.NotFoundException.class.getName(), outcome(false, new BitArray(200)));
    }

    private static void assertParsesAsZxing(String text, Map<EncodeHintType, Object> hints) throws Exception {
        // Error correction level M; the hints pick the charset or compact segment mode.
        QRCode qr = Encoder.encode(text, ErrorCorrectionLevel.M, hints);
        ByteMatrix modules = qr.getMatrix();
        // A ByteMatrix module of 1 is dark and becomes a set bit.
        BitMatrix matrix = new BitMatrix(modules.getWidth(), modules.getHeight());
        for (int y = 0; y < modules.getHeight(); y++)
            for (int x = 0; x < modules.getWidth(); x++) if (modules.get(x, y) == 1) matrix.set(x, y);
        DecoderResult expected = new Decoder().decode(matrix); // its raw bytes are the data codewords
        // The same data codewords, version and level go to the class under test, with no hints.
        DecoderResult actual = DecodedBitStreamParser.decode(expected.getRawBytes(), qr.getVersion(), qr.getECLevel(), null);
        assertEquals(text, expected.getText());
        assertEquals(text, actual.getText());
        assertEquals(expected.getECLevel(), actual.getECLevel());
        assertArrayEquals(expected.getRawBytes(), actual.getRawBytes());
        List<byte[]> e = expected.getByteSegments(), a = actual.getByteSegments();
        // The byte segments are compared as arrays, and the null check lets both sides have none.
        assertArrayEquals(text, e == null ? null : e.toArray(), a == null ? null : a.toArray());
        assertEquals(expected.hasStructuredAppend(), actual.hasStructuredAppend());
    }

    @Test
    public void decodedBitStreamParserDecodesSegmentsAsZxing() throws Exception {
        assertParsesAsZxing("0123456789012345", null); // numeric
        assertParsesAsZxing("HELLO WORLD $%*+-./:", null); // alphanumeric
        assertParsesAsZxing("sip:alice@example.org;p=1", null); // byte, guessed charset
        assertParsesAsZxing("Olá, ünïcödé ✓", hint(EncodeHintType.CHARACTER_SET, "UTF-8")); // ECI + byte
        assertParsesAsZxing("Привет, мир", hint(EncodeHintType.CHARACTER_SET, "ISO-8859-5")); // ECI, not guessable
        assertParsesAsZxing("日本語", hint(EncodeHintType.CHARACTER_SET, "Shift_JIS")); // kanji
        assertParsesAsZxing("ABC1234567890abcDEF", hint(EncodeHintType.QR_COMPACT, "true")); // mixed segments
    }

    private static Map<EncodeHintType, Object> hint(EncodeHintType type, Object value) {
        return Collections.singletonMap(type, value);
    }

    @Test
    public void decodedBitStreamParserRejectsBadInputWithFormatException() {
        Version v1 = Version.getVersionForNumber(1);
        // Version 1, no level. In the first array mode 0001 is numeric, the 10-bit count
        // 0000000011 is 3, and the next 10 bits 1111101000 are 1000, more than three digits can
        // hold.
        byte[][] bad = {
            {0x10, 0x0F, (byte) 0xE8, 0x00}, // numeric, 3 digits, value 1000
            {0x10, 0x0B, 0x20}, // numeric, 2 digits, value 100
            {0x10, 0x06, (byte) 0x80}, // numeric, 1 digit, value 10
            {0x40, 0x50, 0x41, 0x42}, // byte, 5 bytes, 2 follow
            {0x60, 0x00}, // no mode 0110
            {0x20, 0x17, (byte) 0xFF, (byte) 0xE0}, // alphanumeric pair, value 2047
        };
        for (byte[] b : bad)
            assertThrows(Arrays.toString(b), FormatException.class, () -> DecodedBitStreamParser.decode(b, v1, null, null));
    }

    static final class FitXY extends FitXYStrategy {
        float score(Size s, Size d) { return getScore(s, d); } // protected there
    }

    @Test
    public void fitXYStrategyScoresAsTheLibraryOne() {
        // -1 and 0 test sides that are negative or empty; 12 by 12 sides against 4 display sizes
        // give 576 comparisons.
        int[] sides = {-1, 0, 1, 144, 240, 320, 480, 720, 768, 1080, 1920, 4000};
        FitXY expected = new FitXY();
        unnamed.FitXYStrategy actual = new unnamed.FitXYStrategy();
        for (Size d : new Size[] {new Size(1080, 1920), new Size(1920, 1080), new Size(500, 500), new Size(321, 123)})
            for (int w : sides)
                for (int h : sides) {
                    Size s = new Size(w, h);
                    // A delta of 0 demands the exact same float score.
                    assertEquals(s + " vs " + d, expected.score(s, d), actual.getScore(s, d), 0f);
                }
    }

    @Test
    public void resultPointOrderBestPatternsOrdersAsZxings() {
        // Fixed seed, so the 5000 cases are the same on every run.
        Random random = new Random(93);
        for (int n = 0; n < 5000; n++) {
            // Even n: 4x4 grid (ties, collinear, repeats); odd n: floats.
            ResultPoint[] expected = new ResultPoint[3];
            unnamed.ResultPoint[] actual = new unnamed.ResultPoint[3];
            for (int i = 0; i < 3; i++) {
                // Whole numbers 0 to 3 make repeated, tied and collinear points common; the odd
                // cases use floats up to 1000.
                float x = n % 2 == 0 ? random.nextInt(4) : random.nextFloat() * 1000f;
                float y = n % 2 == 0 ? random.nextInt(4) : random.nextFloat() * 1000f;
                expected[i] = new ResultPoint(x, y);
                actual[i] = new unnamed.ResultPoint(x, y);
            }
            ResultPoint.orderBestPatterns(expected);
            unnamed.ResultPoint.orderBestPatterns(actual);
            // Comparing the printed arrays checks the order each method leaves in place, not only
            // which points remain.
            assertEquals("n=" + n, Arrays.toString(expected), Arrays.toString(actual));
        }
    }

    @Test
    public void constrainedOnceSequenceIteratesOnceLikeConstrainOnce() {
        // opened counts how often each underlying sequence handed out an iterator: slot 0 for the
        // library's, slot 1 for the one under test.
        int[] opened = new int[2];
        Sequence<Integer> expected = SequencesKt.constrainOnce(counting(opened, 0));
        Sequence<Integer> actual = new ConstrainedOnceSequence<>(counting(opened, 1));
        assertEquals(Arrays.asList(1, 2, 3), SequencesKt.toList(expected));
        assertEquals(Arrays.asList(1, 2, 3), SequencesKt.toList(actual));
        // Both must refuse a second iteration with the same exception type and message.
        IllegalStateException e = assertThrows(IllegalStateException.class, expected::iterator);
        IllegalStateException a = assertThrows(IllegalStateException.class, actual::iterator);
        assertEquals(e.getMessage(), a.getMessage());
        // The refused second call must not reach the underlying sequence, so each count stays at
        // 1.
        assertArrayEquals(new int[] {1, 1}, opened);
    }

    private static Sequence<Integer> counting(int[] opened, int slot) {
        return () -> { opened[slot]++; return Arrays.asList(1, 2, 3).iterator(); };
    }

    @Test
    public void regularImmutableListCopiesAtTheOffsetAndEmptyItemsSourceSuppliesAnEmptyList() {
        Object[] dst = {"x", null, null, "y"};
        // Copies the two elements into dst[1] and dst[2] and returns 1 + 2 = 3, the index after
        // the last one written.
        assertEquals(3, new RegularImmutableList(new Object[]{"a", "b"}, 2).copyIntoArray(dst, 1));
        assertArrayEquals(new Object[]{"x", "a", "b", "y"}, dst);
        ListSupplier supplier = EmptyItemsSource.INSTANCE;
        // The shared instance, seen as a ListSupplier, must supply an empty list.
        assertEquals(Collections.emptyList(), supplier.get());
    }

    @Test
    public void fastSafeIterableMapBehavesAsTheLibraryOne() {
        FastSafeIterableMap<String, Integer> expected = new FastSafeIterableMap<>();
        unnamed.FastSafeIterableMap<String, Integer> actual = new unnamed.FastSafeIterableMap<>();
        Random random = new Random(7);
        for (int step = 0; step < 3000; step++) {
            // Only 8 keys, so inserts, removals and lookups of the same key keep meeting across
            // the 3000 steps.
            String key = "k" + random.nextInt(8);
            int op = random.nextInt(4);
            String where = step + ":" + op + key;
            // putIfAbsent and putEntry must return the same value: the value already stored under
            // the key, or null when the key was new.
            if (op == 0) assertEquals(where, expected.putIfAbsent(key, step), actual.putEntry(key, step));
            else if (op == 1) assertEquals(where, expected.remove(key), actual.removeEntry(key));
            else if (op == 2) assertEquals(where, expected.contains(key), actual.contains(key));
            else {
                // ceil on both maps; each result is compared as "key=value", or as null when ceil
                // returns no entry.
                Map.Entry<String, Integer> e = expected.ceil(key), a = actual.ceil(key);
                assertEquals(where, e == null ? null : e.getKey() + "=" + e.getValue(),
                        a == null ? null : a.getKey() + "=" + a.getValue());
            }
            // After every step the library map's iteration order must match the chain of nodes
            // from the start of the map under test.
            List<String> order = new ArrayList<>();
            for (Map.Entry<String, Integer> entry : expected) order.add(entry.getKey() + "=" + entry.getValue());
            List<String> linked = new ArrayList<>();
            for (LinkedEntryMap.Node<String, Integer> node = actual.start; node != null; node = node.next)
                linked.add(node.getKey() + "=" + node.getValue());
            assertEquals(where, order, linked);
        }
    }
}
