/*
 * Decodes a Code 93 barcode from one row of pixels. findStartPattern slides a six-run window along
 * the row until it matches the asterisk pattern. decodeRow then reads one character per six runs
 * through toPattern and lookupCharacter, stopping at the closing asterisk. The two characters
 * before that asterisk are verified by checkChecksums and removed, and decodeExtendedCode expands
 * the rest into the returned text. The counters array and result builder are instance fields
 * reused and reset on each call, so one instance decodes one row at a time.
 */
package unnamed;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.ChecksumException;
import com.google.zxing.DecodeHintType;
import com.google.zxing.FormatException;
import com.google.zxing.NotFoundException;
import com.google.zxing.Result;
import com.google.zxing.ResultPoint;
import com.google.zxing.common.BitArray;
import com.google.zxing.oned.OneDReader;

import java.util.Arrays;
import java.util.Map;

public final class Code93Reader extends OneDReader {

  /**
   * Index i of ALPHABET pairs with index i of CHARACTER_ENCODINGS. Both hold 48 entries: the shift
   * characters a to d sit at 43 to 46 and the asterisk is last, at 47.
   */
  public static final char[] ALPHABET;
  public static final int[] CHARACTER_ENCODINGS;
  public static final int ASTERISK_ENCODING;

  public final StringBuilder result = new StringBuilder(20);
  public final int[] counters = new int[6];

  static {
    ALPHABET = "0123456789ABCDEFGHIJKLMNOPQRSTUVWXYZ-. $/+%abcd*".toCharArray();
    CHARACTER_ENCODINGS = new int[]{0x114, 0x148, 0x144, 0x142, 0x128, 0x124, 0x122, 0x150, 0x112, 0x10a,
      0x1a8, 0x1a4, 0x1a2, 0x194, 0x192, 0x18a,
      0x168, 0x164, 0x162, 0x134, 0x11a, 0x158, 0x14c, 0x146, 0x12c, 0x116,
      0x1b4, 0x1b2, 0x1ac, 0x1a6, 0x196, 0x19a, 0x16c, 0x166, 0x136, 0x13a, 0x12e,
      0x1d4, 0x1d2, 0x1ca, 0x16e, 0x176, 0x1ae, 0x126, 0x1da, 0x1d6, 0x132,
      0x15e};
    ASTERISK_ENCODING = CHARACTER_ENCODINGS[47];
  }

  /**
   * The last two characters are check characters. The first is weighted over everything before it,
   * with weights cycling up to 20; the second is weighted over everything before it, including the
   * first check, with weights up to 15.
   */
  public static void checkChecksums(CharSequence result) throws ChecksumException {
    int length = result.length();
    checkOneChecksum(result, length - 2, 20);
    checkOneChecksum(result, length - 1, 15);
  }


  public static void checkOneChecksum(CharSequence result, int checkPosition, int weightMax) throws ChecksumException {
    int weight = 1;
    int total = 0;
    // Walks leftward from the character before the check, so the nearest character gets weight 1.
    // For example, with "12" followed by a check, '2' (index 2) weighs 1 and '1' (index 1) weighs
    // 2, giving a total of 4, and 4 % 47 selects '4' as the required check.
    for (int i = checkPosition - 1; i >= 0; i--) {
      total += weight * "0123456789ABCDEFGHIJKLMNOPQRSTUVWXYZ-. $/+%abcd*".indexOf(result.charAt(i));
      if (++weight > weightMax) {
        weight = 1;
      }
    }
    if (result.charAt(checkPosition) != ALPHABET[total % 47]) {
      throw ChecksumException.getChecksumInstance();
    }
  }


  public static String decodeExtendedCode(CharSequence extendedCode) throws FormatException {
    int length = extendedCode.length();
    StringBuilder decodedBuffer = new StringBuilder(length);
    for (int i = 0; i < length; i++) {
      char c = extendedCode.charAt(i);
      // Characters outside a to d pass through unchanged; each of a to d is a shift that combines
      // with the next character into one output character, e.g. aA gives code 1, cA gives '!' and
      // dA gives 'a'.
      if(c<'a' || c>'d'){
        decodedBuffer.append(c);
        continue;
      }
      // A shift as the last character has no partner, so the input is rejected as malformed.
      if (i >= length - 1) {
        throw FormatException.getFormatInstance();
      }
      char nextChar = extendedCode.charAt(++i);
      switch (c) {
        case 'a':
          if (nextChar >= 'A' && nextChar <= 'Z') {
            c = (char) (nextChar - 64);
          } else {
            throw FormatException.getFormatInstance();
          }
          break;
        case 'b':
          if (nextChar >= 'A' && nextChar <= 'E') {
            // Each range maps onto a run of punctuation codes, e.g. bA gives 65 - 38 = 27, and bX
            // to bZ all give 127.
            c = (char) (nextChar - 38);
          } else if (nextChar >= 'F' && nextChar <= 'J') {
            c = (char) (nextChar - 11);
          } else if (nextChar >= 'K' && nextChar <= 'O') {
            c = (char) (nextChar + 16);
          } else if (nextChar >= 'P' && nextChar <= 'T') {
            c = (char) (nextChar + 43);
          } else if (nextChar == 'U') {
            c = 0;
          } else if (nextChar == 'V') {
            c = '@';
          } else if (nextChar == 'W') {
            c = '`';
          } else if (nextChar < 'X' || nextChar > 'Z') {
            throw FormatException.getFormatInstance();
          } else {
            c = 127;
          }
          break;
        case 'c':
          if (nextChar >= 'A' && nextChar <= 'O') {
            c = (char) (nextChar - 32);
          } else if (nextChar == 'Z') {
            c = ':';
          } else {
            throw FormatException.getFormatInstance();
          }
          break;
        case 'd':
          if (nextChar >= 'A' && nextChar <= 'Z') {
            c = (char) (nextChar + 32);
          } else {
            throw FormatException.getFormatInstance();
          }
          break;
        default:
          c = 0;
          break;
      }
      decodedBuffer.append(c);
    }
    return decodedBuffer.toString();
  }


  public static char lookupCharacter(int pattern) throws NotFoundException {
    // A linear search over the 48 entries; if nothing matches, NotFoundException ends decoding of
    // the row.
    for (int i = 0; i < CHARACTER_ENCODINGS.length; i++) {
      if (CHARACTER_ENCODINGS[i] == pattern) {
        return ALPHABET[i];
      }
    }
    throw NotFoundException.getNotFoundInstance();
  }


  /**
   * Scales six run widths to nine modules and packs one bit per module: bars (even indexes) add
   * ones and spaces add zeros. Each run must round to 1..4 modules, otherwise -1 is returned. For
   * example, widths {2,2,2,2,2,8} (total 18) scale to {1,1,1,1,1,4}, giving binary 101010000, or
   * 0x150.
   */
  public static int toPattern(int[] counters) {
    int max = counters.length;
    int total = 0;
    for (int counter : counters) {
      total += counter;
    }
    int pattern = 0;
    for (int i = 0; i < max; i++) {
      // Rounding can leave a total other than nine; the resulting pattern has another length and
      // matches no table entry.
      int scaled = Math.round(counters[i] * 9.0f / total);
      if (scaled <= 0 || scaled > 4) {
        return -1;
      }
      if ((i & 0x01) == 0) {
        for (int j = 0; j < scaled; j++) {
          pattern = pattern << 1 | 0x01;
        }
      } else {
        pattern <<= scaled;
      }
    }
    return pattern;
  }

  @Override
  public Result decodeRow(int rowNumber,
                                 BitArray row,
                                 Map<DecodeHintType, ?> hints)
      throws NotFoundException, ChecksumException, FormatException {

    int[] start = findStartPattern(row);
    // start[1] is the first bar after the start pattern, so the opening asterisk is never appended
    // to the result.
    int nextStart = row.getNextSet(start[1]);
    int end = row.getSize();

    int[] counters = this.counters;
    Arrays.fill(counters, 0);
    StringBuilder result = this.result;
    result.setLength(0);

    // The loop has no bound of its own: it ends by returning at the stop character or by an
    // exception from recordPattern, the -1 check or lookupCharacter.
    while (true) {
      OneDReader.recordPattern(row, nextStart, counters);
      int pattern = toPattern(counters);
      if (pattern < 0) {
        throw NotFoundException.getNotFoundInstance();
      }
      char decodedChar = lookupCharacter(pattern);
      result.append(decodedChar);

      int lastStart = nextStart;
      for (int counter : counters) {
        nextStart += counter;
      }
      nextStart = row.getNextSet(nextStart);

      if (decodedChar == '*') {
        // The stop asterisk is not data, so it is removed before the checks.
        result.deleteCharAt(result.length() - 1);
        int lastPatternSize = 0;
        for (int counter : counters) {
          lastPatternSize += counter;
        }
        // A bar must follow the stop character; getNextSet returns the row size when no bar is
        // left, which also fails here.
        if (nextStart == end || !row.get(nextStart)) {
          throw NotFoundException.getNotFoundInstance();
        }

        if (result.length() < 2) {
          throw NotFoundException.getNotFoundInstance();
        }
        checkChecksums(result);
        result.setLength(result.length() - 2);
        String resultString = decodeExtendedCode(result);
        // The left point is the middle of the start pattern; the right point is the middle of the
        // stop pattern.
        float left = (float) (start[1] + start[0]) / 2.0f;
        float right = lastStart + lastPatternSize / 2.0f;
        return new Result(
            resultString,
            null,
            new ResultPoint[] {
              new ResultPoint(left, (float) rowNumber),
              new ResultPoint(right, (float) rowNumber),
            },
            BarcodeFormat.CODE_93);
      }
    }
  }

  public final int[] findStartPattern(BitArray row) throws NotFoundException {
    int end = row.getSize();
    int nextStart = row.getNextSet(0);
    Arrays.fill(counters, 0);
    int[] counters = this.counters;
    int patternStart = nextStart;
    boolean isWhite = false;
    int patternLength = counters.length;

    int counterPosition = 0;
    for (int i = nextStart; i < end; i++) {
      if (row.get(i) != isWhite) {
        counters[counterPosition]++;
      } else {
        if (counterPosition == patternLength - 1) {
          // Once six runs are filled, the window is tested; at that point i is the first bar after
          // the window and is returned as the pattern end.
          if (toPattern(counters) == ASTERISK_ENCODING) {
            return new int[] { patternStart, i };
          }
          // On no match, the first bar and space are dropped, the window shifts left by two,
          // patternStart moves past their widths, and counting resumes at index 4.
          patternStart += counters[0] + counters[1];
          int totalLength = counterPosition - 1;
          System.arraycopy(counters, 2, counters, 0, totalLength);
          counters[totalLength] = 0;
          counters[counterPosition] = 0;
          counterPosition--;
        } else {
          counterPosition++;
        }
        counters[counterPosition] = 1;
        isWhite = !isWhite;
      }
    }
    // Reached when the row ends before any window matched, including a final window that no color
    // change ever closed.
    throw NotFoundException.getNotFoundInstance();
  }

}
