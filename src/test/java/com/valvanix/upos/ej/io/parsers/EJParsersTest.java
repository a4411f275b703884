package com.valvanix.upos.ej.io.parsers;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import com.valvanix.upos.ej.EJException;
import org.junit.jupiter.api.Test;

class EJParsersTest {

    @Test
    void storedTransactionRoundTripsWithItsStatistics() throws Exception {
        ContentParser.getInstance();
        BinaryContentStruct content = new BinaryContentStruct();
        content.setErrorImageSize(7);
        content.addStatistics(2005, 300);
        content.setPrintCommand(new byte[] {0x1b, 0x40, 'A', 'B'});

        byte[] data = ContentParser.assembleBinaryContent(content);
        assertEquals(12 + 5 + 4, data.length);
        BinaryContentStruct parsed = ContentParser.parseBinaryContent(data);
        assertEquals(7, parsed.getErrorImageSize());
        assertEquals(300, parsed.getStatistics().get(2005));
        assertArrayEquals(new byte[] {0x1b, 0x40, 'A', 'B'}, parsed.getPrintCommand());

        data[0]++;
        EJException e = assertThrows(EJException.class, () -> ContentParser.parseBinaryContent(data));
        assertEquals(2, e.getErrorCode());
    }

    @Test
    void lengthsAreBase128LittleEndian() throws Exception {
        assertArrayEquals(new byte[] {44, 2, 0, 0}, ContentParser.toBytes(300, 4));
        assertEquals(300, ContentParser.toInt(new byte[] {44, 2, 0, 0}));
        assertThrows(EJException.class, () -> ContentParser.toBytes(128 * 128 * 128 + 1, 4));
    }

    @Test
    void markerContentNeedsNameLogNumberAndPosition() throws Exception {
        MarkerContentStruct marker = ContentParser.parseMarkerContent("Sale:3:40");
        assertEquals("Sale", marker.getMarkerName());
        assertEquals(3, marker.getLogNumber());
        assertEquals(40, marker.getMarkerPosition());
        assertEquals("Sale:3:40", ContentParser.assembleMarkerContent(marker));
        assertThrows(EJException.class, () -> ContentParser.parseMarkerContent("Sale:3"));
        assertThrows(EJException.class, () -> ContentParser.parseMarkerContent("Sale:x:40"));
    }

    @Test
    void headerOfAnotherFileTypeOrWithAnUnknownLineIsRejected() throws Exception {
        BinaryHeaderStruct header = new BinaryHeaderStruct();
        header.setFileName("log1.dat");
        header.setLogNumber(12);
        header.setLastTransaction(123456789012L);
        String[] lines = HeaderParser.assembleBinaryHeader(header);
        BinaryHeaderStruct parsed = HeaderParser.parseBinaryHeader(lines);
        assertEquals("log1.dat", parsed.getFileName());
        assertEquals(12, parsed.getLogNumber());
        assertEquals(123456789012L, parsed.getLastTransaction());

        assertThrows(EJException.class, () -> HeaderParser.parseMarkerHeader(lines));
        lines[6] = "LogNumberX";
        assertThrows(EJException.class, () -> HeaderParser.parseBinaryHeader(lines));
    }
}
