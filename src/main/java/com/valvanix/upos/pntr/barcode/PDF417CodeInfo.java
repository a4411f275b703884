package com.valvanix.upos.pntr.barcode;

/**
 * Codeword count of a PDF417 symbol for the given data, as the printer builds it: the symbol
 * length descriptor, the data in the default compaction (numeric for 13 or more digits, text for
 * 5 or more text characters, byte otherwise) and the error correction codewords of the 10% ratio
 * that PDF417Creator sends (level 1 at least). A symbol has 3 rows at least.
 */
class PDF417CodeInfo {
    private static final String ALPHA = "ABCDEFGHIJKLMNOPQRSTUVWXYZ ";
    private static final String LOWER = "abcdefghijklmnopqrstuvwxyz ";
    private static final String MIXED = "0123456789&\r\t,:#-.$/+%*=^ ";
    private static final String PUNCT = ";<>@[\\]_`~!\r\t,:\n-.$/\"|*()?{}'";
    /** Latch sub-codes from one text submode (alpha, lower, mixed, punctuation) to another */
    private static final int[][] LATCH = {{0, 1, 1, 2}, {2, 0, 1, 2}, {1, 1, 0, 1}, {1, 2, 2, 0}};

    int getCodeWordCount(byte[] data, int columns) {
        int dataCount = 1 + getDataCodeWordCount(data);
        int level = 1;
        while (level < 8 && (2 << level) < (dataCount + 9) / 10)
            level++;
        int total = dataCount + (2 << level);
        return Math.max(total, 3 * columns);
    }

    int getDataCodeWordCount(byte[] data) {
        int count = 0;
        boolean bText = true;
        int i = 0;
        while (i < data.length) {
            int digits = runOfDigits(data, i);
            if (digits >= 13) {
                count += 1;
                for (int rest = digits; rest > 0; rest -= 44)
                    count += Math.min(rest, 44) / 3 + 1;
                bText = false;
                i += digits;
                continue;
            }
            int text = runOfText(data, i);
            if (text >= 5) {
                count += (bText ? 0 : 1) + (textSubCodes(data, i, text) + 1) / 2;
                bText = true;
                i += text;
                continue;
            }
            int bytes = 0;
            while (i + bytes < data.length && runOfDigits(data, i + bytes) < 13 && runOfText(data, i + bytes) < 5)
                bytes++;
            if (bytes == 1 && bText)
                count += 2;
            else {
                count += 1 + bytes / 6 * 5 + bytes % 6;
                bText = false;
            }
            i += bytes;
        }
        return count;
    }

    private int runOfDigits(byte[] data, int start) {
        int i = start;
        while (i < data.length && data[i] >= '0' && data[i] <= '9')
            i++;
        return i - start;
    }

    private int runOfText(byte[] data, int start) {
        int i = start;
        while (i < data.length && isText(data[i]) && runOfDigits(data, i) < 13)
            i++;
        return i - start;
    }

    private boolean isText(byte b) {
        return (b >= 32 && b <= 126) || b == '\t' || b == '\n' || b == '\r';
    }

    private int textSubCodes(byte[] data, int start, int length) {
        String[] modes = {ALPHA, LOWER, MIXED, PUNCT};
        int mode = 0;
        int count = 0;
        for (int i = start; i < start + length; i++) {
            char c = (char) data[i];
            if (modes[mode].indexOf(c) >= 0) {
                count += 1;
            } else if (mode != 3 && PUNCT.indexOf(c) >= 0 && ALPHA.indexOf(c) < 0 && LOWER.indexOf(c) < 0
                    && MIXED.indexOf(c) < 0) {
                count += 2;    // punctuation shift
            } else {
                int target = ALPHA.indexOf(c) >= 0 ? 0 : LOWER.indexOf(c) >= 0 ? 1 : MIXED.indexOf(c) >= 0 ? 2 : 3;
                count += LATCH[mode][target] + 1;
                mode = target;
            }
        }
        return count;
    }
}
