/*
 * Five POSPrinter entries with different vendors go into the shared JposEntryManager. Each of two
 * TreeComparator kinds sorts them, and both must give the same vendor order, which ignores letter
 * case. The finally block empties the manager and releases the props singleton so later tests
 * start with neither.
 */
package com.valvanix.pos.SetupPOS.tree;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.valvanix.pos.SetupPOS.entry.JposEntryManager;
import com.valvanix.pos.SetupPOS.prop.SetupPOSProps;

import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import jpos.config.JposEntry;
import jpos.config.simple.SimpleEntry;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** The order of the device tree's vendor nodes, with the strings of SetupRES. */
class TreeComparatorTest
{
	@TempDir
	Path dir;

	@Test
	void vendorsAreInAlphabeticOrder() throws Exception
	{
		SetupPOSProps props = SetupPOSProps.getInstance();
		try
		{
			// Points the resource jar at a path inside the empty temporary folder.
			props.setJarHelper(SetupPOSProps.RESOURCE, dir.resolve("SetupRES.jar").toFile());
			for (String vendor : new String[] { "Zeta", "Acme", "Mid", "Thermal Printer", "beta" })
			{
				SimpleEntry entry = new SimpleEntry(vendor + "1", null);
				entry.addProperty("vendorName", vendor);
				entry.addProperty("deviceCategory", "POSPrinter");
				JposEntryManager.addJposEntry(entry);
			}
			for (TreeComparator comparator : new TreeComparator[] { new AlphabeticComparator(), new DevCatComparator() })
			{
				List entries = Collections.list(JposEntryManager.getJposEntries());
				Collections.sort(entries, comparator);
				List<Object> vendors = new ArrayList<>();
				for (Object entry : entries)
				{
					vendors.add(((JposEntry)entry).getPropertyValue("vendorName"));
				}
				// Case is ignored here: beta sorts between Acme and Mid, where a plain String
				// compare would put it after Zeta because lowercase letters come after uppercase
				// ones. The comparator's class name labels a failure.
				assertEquals(Arrays.asList("Acme", "beta", "Mid", "Thermal Printer", "Zeta"), vendors, comparator.getClass().getSimpleName());
			}
		}
		finally
		{
			JposEntryManager.removeEntries();
			props.release();
		}
	}
}
