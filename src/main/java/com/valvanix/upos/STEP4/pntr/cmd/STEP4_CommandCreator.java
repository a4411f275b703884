package com.valvanix.upos.STEP4.pntr.cmd;

import com.valvanix.upos.core.v1_11_0003.pntr.cmd.UnicodeCommandCreator;
import com.valvanix.uposcommon.core.v1_11_0003.util.ByteArray;

/**
 * This class will create the command that is sent to the printer. <br><br>
 *
 */
public class STEP4_CommandCreator extends UnicodeCommandCreator{

    /**
     * Gets the command for cutting the paper. <br><br>
     * @param cuttype  The control command type specified in the <i>capstCutStatus</i>
     *  element of the CapabilityStruct structure. <br><br>
     *
     * @return The command to send to the printer.
     */
    public byte[] getCommandCutter(int cuttype){
        byte[] byCutCommand = null;

        // The parent's cut command is wrapped in three NUL bytes on each side, so a 3-byte cut
        // command goes out as 9 bytes. The cut bytes themselves are unchanged.
        byCutCommand = super.getCommandCutter(cuttype);

        // Setting the cut command.
        ByteArray baData = new ByteArray(byCutCommand);

        // Padding the cut command with NUL bytes.
        baData.insert(0, new byte[]{0x00, 0x00, 0x00});
        baData.append(new byte[]{0x00, 0x00, 0x00});

        return baData.getBytes();
    }
}
