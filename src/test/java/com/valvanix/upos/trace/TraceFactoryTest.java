/*
 * Asks JposServiceInstanceFactory for a cash drawer service with an in-memory entry and checks
 * that the Upos.tracing property decides between StandardService itself and
 * CommonCashDrawerTraceService, whose calls are expected to reach StandardService.
 */
package com.valvanix.upos.trace;

import static org.junit.jupiter.api.Assertions.*;

import com.valvanix.upos.STEP4.drw.StandardService;
import com.valvanix.upos.trace.drw.CommonCashDrawerTraceService;
import com.valvanix.uposcommon.creator.JposServiceInstanceFactory;

import jpos.JposConst;
import jpos.JposException;
import jpos.config.simple.SimpleEntry;
import jpos.loader.JposServiceInstance;
import jpos.services.CashDrawerService111;

import org.junit.jupiter.api.Test;

/** The factory as the JavaPOS host calls it with a jpos.xml entry. */
public class TraceFactoryTest {

    private static JposServiceInstance create(String tracing) throws JposException {
        SimpleEntry entry = new SimpleEntry("Drawer", null);
        entry.addProperty("serviceClass", StandardService.class.getName());
        entry.addProperty("deviceCategory", "CashDrawer");
        // Passing null leaves the property out entirely, which the test expects to behave like
        // false.
        if (tracing != null) {
            entry.addProperty("Upos.tracing", tracing);
        }
        return new JposServiceInstanceFactory().createInstance("Drawer", entry);
    }

    @Test
    void tracingSwitchesTheCategorysTraceServiceAroundTheRealOne() throws Exception {
        assertEquals(StandardService.class, create(null).getClass());
        assertEquals(StandardService.class, create("false").getClass());

        // With true the factory returns the trace service instead, and a call on it fails with
        // JPOS_E_CLOSED because the service behind it is not open.
        JposServiceInstance traced = create("true");
        assertEquals(CommonCashDrawerTraceService.class, traced.getClass());
        // handed on to the real service, which is not open yet
        JposException ex = assertThrows(JposException.class,
                () -> ((CashDrawerService111) traced).getPhysicalDeviceName());
        assertEquals(JposConst.JPOS_E_CLOSED, ex.getErrorCode());
    }
}
