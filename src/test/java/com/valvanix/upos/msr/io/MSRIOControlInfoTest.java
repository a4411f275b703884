/*
 * A sentinel structure made from a fresh MSRIOControlInfo is expected to hold zero start and end
 * sentinels and 0x40 as its track info.
 */
package com.valvanix.upos.msr.io;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

class MSRIOControlInfoTest {

    @Test
    void sentinelStructWithoutSentinelsSetHasNoSentinels() {
        MSRSentinelStruct struct = new MSRIOControlInfo().createMSRSentinelStruct();
        assertEquals(0, struct.getStartSentinel1());
        assertEquals(0, struct.getEndSentinel4());
        assertEquals(0x40, struct.getTrackInfo());
    }
}
