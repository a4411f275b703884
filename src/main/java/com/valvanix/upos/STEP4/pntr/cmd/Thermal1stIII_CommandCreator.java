package com.valvanix.upos.STEP4.pntr.cmd;

import com.valvanix.upos.pntr.cmd.CommonCommandCreator_191;
import com.valvanix.uposcommon.core.v1_11_0003.util.ByteArray;

/**
 * This class will create the command that is sent to the printer. <br><br>
 *
 */
public class Thermal1stIII_CommandCreator extends CommonCommandCreator_191{

    /**
     * Gets the command for cutting the paper. <br><br>
     * @param cuttype  The control command type specified in the <i>capstCutStatus</i>
     *  element of the CapabilityStruct structure. <br><br>
     *
     * @return The command to send to the printer.
     */
    public byte[] getCommandCutter(int cuttype){
        byte[] byCutCommand = null;

        // Three NUL bytes go before and after the parent's cut command, so a 3-byte cut command
        // becomes 9 bytes. The cut bytes between them are untouched.
        byCutCommand = super.getCommandCutter(cuttype);

        // Setting the cut command.
        ByteArray baData = new ByteArray(byCutCommand);

        // Padding the cut command with NUL bytes.
        baData.insert(0, new byte[]{0x00, 0x00, 0x00});
        baData.append(new byte[]{0x00, 0x00, 0x00});

        return baData.getBytes();
    }
}
