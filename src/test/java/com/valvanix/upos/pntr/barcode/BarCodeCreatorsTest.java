/*
 * Drives the printer barcode creators through createBarCodeCommand and checks the bytes returned,
 * the data each rejects with PrintBarCodeException, and the width and height some of them work out
 * from their limits. The helpers build a one-dimensional creator with fixed limits and cut off the
 * tail of a command for comparison.
 */
package com.valvanix.upos.pntr.barcode;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import com.valvanix.upos.core.v1_11_0003.pntr.barcode.BaseCode;
import com.valvanix.upos.core.v1_11_0003.pntr.barcode.CodeFactory;
import java.util.Arrays;
import org.junit.jupiter.api.Test;

class BarCodeCreatorsTest {

    /**
     * Returns the last length bytes; length must not exceed the command length, or copyOfRange
     * throws.
     */
    private static byte[] tail(byte[] command, int length) {
        return Arrays.copyOfRange(command, command.length - length, command.length);
    }

    /**
     * Every one-dimensional case gets the same limits, so only the symbology number differs
     * between them.
     */
    private static Normal1DCodeCreator creator(int symbology) throws Exception {
        Normal1DCodeCreator creator = new Normal1DCodeCreator();
        creator.setSymbologyType(symbology);
        creator.setMaxWidth(1000);
        creator.setWidth(400);
        creator.setHeight(50);
        return creator;
    }

    @Test
    void parsedCode128PacksSetCDigitPairsAndPadsAnOddRun() throws Exception {
        // After {C the five digits 12345 are packed two to a byte with a leading zero for the odd
        // count, 01 23 45, giving the bytes 1, 23 and 45, while the {B part stays as text.
        byte[] command = creator(123).createBarCodeCommand("{B12{C12345".getBytes());
        byte[] expected = {'{', 'B', '1', '2', '{', 'C', 1, 23, 45};
        assertArrayEquals(expected, tail(command, expected.length));
        // The byte just before the data holds its length, 9 here.
        assertEquals(expected.length, command[command.length - expected.length - 1]);
    }

    @Test
    void oneDimensionalDataIsCheckedPerSymbology() throws Exception {
        // Symbology 101 refuses a letter, and 106 and 110 refuse the three- and five-digit
        // strings; 101 accepts eleven digits and copies them unchanged to the end of the command.
        assertThrows(PrintBarCodeException.class, () -> creator(101).createBarCodeCommand("1234567890A".getBytes()));
        assertThrows(PrintBarCodeException.class, () -> creator(106).createBarCodeCommand("123".getBytes()));
        assertThrows(PrintBarCodeException.class, () -> creator(110).createBarCodeCommand("12345".getBytes()));
        byte[] command = creator(101).createBarCodeCommand("12345678901".getBytes());
        assertArrayEquals("12345678901".getBytes(), tail(command, 11));
    }

    @Test
    void pdf417TakesTheWidestColumnsThatFitAndRowsFromTheCodewords() throws Exception {
        PDF417Creator creator = new PDF417Creator();
        creator.setMaxWidth(512);
        creator.setWidth(512);
        creator.setMaxHeight(100);
        // The asserted width 462 is 3 x 154, and a five-column row has 154 modules counting start,
        // stop and both row indicators; six columns would need 171 x 3 = 513 dots, one more than
        // allowed.
        byte[] command = creator.createBarCodeCommand("ABCDEFGHIJ".getBytes());
        // 5 columns of 17 modules fit 512 dots; 10 letters need 5 codewords, 1 length descriptor
        // and 4 error correction codewords, filling the minimum of 3 rows.
        assertEquals(462, creator.getWidth());
        // 27 is the three rows at 9 dots each.
        assertEquals(27, creator.getHeight());
        assertEquals(5, command[15]);

        // 300 mixed-case bytes alternate text submodes: far more rows than 100 dots hold.
        StringBuilder data = new StringBuilder();
        for (int i = 0; i < 150; i++)
            data.append("aB");
        // A fresh creator is used because the first one had its width changed to 462 by its call.
        PDF417Creator small = new PDF417Creator();
        small.setMaxWidth(512);
        small.setWidth(512);
        small.setMaxHeight(100);
        assertThrows(PrintBarCodeException.class, () -> small.createBarCodeCommand(data.toString().getBytes()));
    }

    @Test
    void maxiCodeMode2ChecksThePrimaryMessageAndTheSecondaryCapacity() throws Exception {
        Maxi2Creator creator = new Maxi2Creator();
        creator.setMaxHeight(300);
        creator.setMaxWidth(300);
        creator.setHeight(100);
        creator.setWidth(100);
        byte[] data = "123456789\u001d840\u001d001\u001dHELLO".getBytes();
        byte[] command = creator.createBarCodeCommand(data);
        // Byte 7 is expected to be 0x32, the character 2, with the data following unchanged from
        // byte 16.
        assertEquals(0x32, command[7]);
        assertArrayEquals(data, Arrays.copyOfRange(command, 16, 16 + data.length));

        // A letter in the first field of the primary message is refused.
        assertThrows(PrintBarCodeException.class,
                () -> creator.createBarCodeCommand("12A45\u001d840\u001d001\u001dHELLO".getBytes()));
        StringBuilder secondary = new StringBuilder("12345\u001d840\u001d001\u001d");
        for (int i = 0; i < 35; i++)
            secondary.append("aB");
        // Height and width are set again so the last call starts from the same size as the first;
        // its 70 mixed-case letters exceed the secondary capacity.
        creator.setHeight(100);
        creator.setWidth(100);
        assertThrows(PrintBarCodeException.class, () -> creator.createBarCodeCommand(secondary.toString().getBytes()));
    }

    @Test
    void qrModel2TakesDataBeyondModel1AndSelectsModel2() throws Exception {
        byte[] data = new byte[1200];
        Arrays.fill(data, (byte) '7');
        QR1Creator model1 = new QR1Creator();
        model1.setMaxWidth(512);
        model1.setWidth(512);
        // Model 1 refuses the 1200 digits, while the creator that factory code 505 returns takes
        // them.
        assertThrows(PrintBarCodeException.class, () -> model1.createBarCodeCommand(data));

        // 1200 digits: 4 mode bits, 12 count bits, 4000 data bits -> version 15, 77 modules a side.
        BaseCode model2 = new CodeFactory().create(505);
        model2.setMaxWidth(512);
        model2.setWidth(512);
        byte[] command = model2.createBarCodeCommand(data);
        // As in the MaxiCode test, byte 7 is expected to be the character 2.
        assertEquals(0x32, command[7]);
        // 6 x 77 = 462 fits in 512 dots, while 7 x 77 = 539 would not.
        assertEquals(6 * 77, model2.getWidth());
    }

    @Test
    void qrKanjiTakesThirteenBitsACharacter() throws Exception {
        // 40 Shift JIS Kanji: 4 mode bits, 8 count bits, 520 data bits -> version 4, 33 modules a side.
        byte[] data = new byte[80];
        // Fills 40 identical two-byte pairs.
        for (int i = 0; i < data.length; i += 2) {
            data[i] = (byte) 0x88;
            data[i + 1] = (byte) 0x9f;
        }
        QR1Creator creator = new QR1Creator();
        creator.setMaxWidth(512);
        creator.setWidth(90);
        creator.createBarCodeCommand(data);
        // 2 x 33 = 66 stays within the requested width of 90, while 3 x 33 = 99 would not.
        assertEquals(2 * 33, creator.getWidth());
    }
}
