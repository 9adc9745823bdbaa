package unnamed;

public final class DataBlock {

  public final int numDataCodewords;
  public final byte[] codewords;

  public DataBlock(int numDataCodewords, byte[] codewords) {
    this.numDataCodewords = numDataCodewords;
    this.codewords = codewords;
  }

  /**
   * Splits interleaved codewords into blocks: data bytes are dealt round-robin across blocks, then
   * the extra byte of the longer blocks, then the error-correction bytes. Anything left over, or a
   * shortage, fails.
   */
  public static DataBlock[] getDataBlocks(byte[] rawCodewords,
                                          Version version) {
    // Figure out the number and size of data blocks used by this version
    Version.ECBlocks ecBlocks = version.getECBlocks();
    Version.ECB[] ecBlockArray = ecBlocks.getECBlocks();
    int totalBlocks = 0;
    for (Version.ECB ecBlock : ecBlockArray) {
      totalBlocks += ecBlock.getCount();
    }

    DataBlock[] result = new DataBlock[totalBlocks];
    int numResultBlocks = 0;
    for (Version.ECB ecBlock : ecBlockArray) {
      for (int i = 0; i < ecBlock.getCount(); i++) {
        int numDataCodewords = ecBlock.getDataCodewords();
        int numBlockCodewords = ecBlocks.getECCodewords() + numDataCodewords;
        result[numResultBlocks++] = new DataBlock(numDataCodewords, new byte[numBlockCodewords]);
      }
    }


    int shorterBlocksTotalCodewords = result[0].codewords.length;
    int longerBlocksStartAt = result[0].codewords.length - ecBlocks.getECCodewords();

    // The minus 1 assumes every block holds one more data byte than this count.
    int shorterBlocksNumDataCodewords = shorterBlocksTotalCodewords - ecBlocks.getECCodewords() - 1;

    int rawCodewordsOffset = 0;
    for (int i = 0; i < shorterBlocksNumDataCodewords; i++) {
      for (int j = 0; j < numResultBlocks; j++) {
        result[j].codewords[i] = rawCodewords[rawCodewordsOffset++];
      }
    }



    // Version 24 has 8 longer blocks whose extra data byte shifts the error-correction positions
    // of the remaining blocks.
    boolean specialVersion = version.getVersionNumber() == 24;
    int numLongerBlocks = specialVersion ? 8 : numResultBlocks;
    for (int j = 0; j < numLongerBlocks; j++) {
      result[j].codewords[shorterBlocksNumDataCodewords] = rawCodewords[rawCodewordsOffset++];
    }

    int max = result[0].codewords.length;
    for (int i = longerBlocksStartAt; i < max; i++) {
      for (int j = 0; j < numResultBlocks; j++) {
        // For version 24, block order rotates by 8, and blocks past index 7 write one position
        // earlier.
        int jOffset = specialVersion ? (j + 8) % numResultBlocks : j;
        int iOffset = specialVersion && jOffset > 7 ? i - 1 : i;
        result[jOffset].codewords[iOffset] =rawCodewords[rawCodewordsOffset++];
      }
    }

    if (rawCodewordsOffset != rawCodewords.length) {
      throw new IllegalArgumentException();
    }

    return result;
  }

  public int getNumDataCodewords() {
    return numDataCodewords;
  }

  public byte[] getCodewords() {
    return codewords;
  }

}
