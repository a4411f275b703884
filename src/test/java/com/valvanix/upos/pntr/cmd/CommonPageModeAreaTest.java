/*
 * Lays text out in CommonPageModeArea and UnicodePageModeArea and checks where lines break around
 * a tab. The lines helper sets up one font, a command creator and a page mode area of the given
 * width, appends the text, then reduces each stored line to its tabs and capital letters so that
 * control bytes drop out of the comparison.
 */
package com.valvanix.upos.pntr.cmd;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.valvanix.upos.core.v1_11_0003.pntr.cmd.DeviceCapabilityStruct;
import com.valvanix.upos.core.v1_11_0003.pntr.cmd.UnicodePageModeArea;
import com.valvanix.upos.pntr.prop.CommonPrinterSetting;
import com.valvanix.upos.pntr.prop.PrinterCommonProperties;
import com.valvanix.uposcommon.core.v1_11_0003.util.ByteArray;
import java.awt.Dimension;
import java.awt.Rectangle;
import org.junit.jupiter.api.Test;

/** Text laid out in a page mode area of the receipt with a 12 x 24 font; tab stops every 96 dots. */
class CommonPageModeAreaTest {

    /**
     * Each call returns a new setting, so the start setting and the appended data never share one
     * object.
     */
    private static CommonPrinterSetting setting() {
        CommonPrinterSetting setting = new CommonPrinterSetting(2);   // receipt
        setting.setStation(0);
        setting.setLineSpacing(30);
        setting.setFontIndex(0);
        setting.setCharacterSet(437);
        return setting;
    }

    /** Lays the text out in the given area of the given width; returns the letters and tabs of each line, each line ended by '|'. */
    private static String lines(CommonPageModeArea area, int width, String text) throws Exception {
        DeviceCapabilityStruct cap = new DeviceCapabilityStruct();
        CharacterInformationStruct font = new CharacterInformationStruct();
        font.setWidth(12);
        font.setHeight(24);
        cap.setFontInfo(font, 0, 0);
        cap.setDefaultCharWidth(12, 0);
        cap.setDefaultCharHeight(24, 0);
        cap.setBaseLineDots(21, 0);
        CommonCommandCreator creator = new CommonCommandCreator();
        creator.setDeviceCapability(cap);
        area.setDeviceCapability(cap);
        area.setCommandCreator(creator);
        area.initializePageMode(0, new Dimension(width, 400), 0);
        area.setPageModeArea(new Rectangle(0, 0, width, 400));
        area.setPrintDirection(1);
        area.setStartSetting(setting());
        PrinterCommonProperties properties = new PrinterCommonProperties();
        properties.setCharacterSetList(new int[]{});
        properties.setCharacterSet(437);
        area.appendPrintData(text, setting(), properties);
        StringBuilder result = new StringBuilder();
        // Lowercase letters, digits and command bytes are skipped, and every stored line ends with
        // |, so an empty line shows as a bare |.
        for (Object line : area.m_listPageModeData) {
            for (byte b : ((ByteArray) line).getBytes())
                if (b == '\t' || (b >= 'A' && b <= 'Z'))
                    result.append((char) b);
            result.append('|');
        }
        return result.toString();
    }

    @Test
    void tabPastTheRightEdgeClosesTheLineAfterItsText() throws Exception {
        // ABCDEFG takes 7 x 12 = 84 of the 90 dots; the next stop at 96 lies past the edge, so the
        // line ends after G, the tab is not kept and X starts the next line.
        assertEquals("ABCDEFG|X|", lines(new CommonPageModeArea(), 90, "ABCDEFG\tX"));
        assertEquals("ABCDEFG|X|", lines(new UnicodePageModeArea(), 90, "ABCDEFG\tX"));
    }

    @Test
    void inlineTabMovesTheCursorToTheStopSoLaterTextWraps() throws Exception {
        // The tab goes to 96; eight more letters fill 192 of the 200 dots.
        assertEquals("A\tBBBBBBBB|BB|", lines(new CommonPageModeArea(), 200, "A\tBBBBBBBBBB"));
        // UnicodePageModeArea must break at the same place: a ninth B would end at 204, past 200.
        assertEquals("A\tBBBBBBBB|BB|", lines(new UnicodePageModeArea(), 200, "A\tBBBBBBBBBB"));
    }
}
