/*
 * Checks that getAppendedCommand for flag 0x800 on a receipt setting returns exactly the bold,
 * underline and font size commands built with the same arguments, followed by the colour command
 * for colour 1, byte for byte and in that order.
 */
package com.valvanix.upos.pntr.cmd;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;

import com.valvanix.upos.core.v1_11_0003.pntr.cmd.DeviceCapabilityStruct;
import com.valvanix.upos.pntr.prop.CommonPrinterSetting;
import java.io.ByteArrayOutputStream;
import org.junit.jupiter.api.Test;

class CommonCommandCreatorTest {

    @Test
    void resetFlagSetsThePrimaryColourBack() throws Exception {
        CommonCommandCreator creator = new CommonCommandCreator();
        creator.setDeviceCapability(new DeviceCapabilityStruct());   // no reverse video, alignment or margin
        CommonPrinterSetting setting = new CommonPrinterSetting(2);   // receipt
        setting.setStation(0);
        setting.setFontIndex(0);

        ByteArrayOutputStream expected = new ByteArrayOutputStream();
        expected.write(creator.getCommandBold(0, false, 0, 1, 1, 0));
        expected.write(creator.getCommandUnderline(0, false, 0, 1, 1, 0));
        expected.write(creator.getCommandFontSize(0, false, 0, 1, 1, 0));
        expected.write(creator.getCommandColor(1, 0));                // primary
        // Any extra, missing or reordered command in the creator's output fails this array
        // comparison.
        assertArrayEquals(expected.toByteArray(), creator.getAppendedCommand(0x800L, setting));
    }
}
