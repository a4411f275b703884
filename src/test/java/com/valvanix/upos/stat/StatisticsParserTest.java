/*
 * Parses statistics XML given as text with StatisticsParser, checked against the savedata.xsd
 * schema named on the root. A SaveData root with one Category parses to one node, while a
 * Statistics root makes parseFile throw JPOS_E_FAILURE.
 */
package com.valvanix.upos.stat;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import org.junit.jupiter.api.Test;

import jpos.JposConst;
import jpos.JposException;

/** Statistics XML documents: parsing saved data against its schema (savedata.xsd). */
class StatisticsParserTest {

	/**
	 * These attributes point the document at savedata.xsd without a namespace; both test documents
	 * put them on their root element.
	 */
	private static final String SCHEMA = " xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\""
			+ " xsi:noNamespaceSchemaLocation=\"savedata.xsd\"";

	@Test
	void savedDataIsCheckedAgainstItsSchema() throws Exception {
		StatisticsParser objParser = new StatisticsParser(StatisticsInternalConst.DVS_RESOURCE_TEXT);
		objParser.parseFile("<SaveData" + SCHEMA + "><Category Name=\"Common\"/></SaveData>");
		objParser.readRootNode("SaveData");
		assertEquals(1, objParser.getNodesCount());

		// the root the schema declares is SaveData
		JposException e = assertThrows(JposException.class,
				() -> objParser.parseFile("<Statistics" + SCHEMA + "><Category Name=\"Common\"/></Statistics>"));
		assertEquals(JposConst.JPOS_E_FAILURE, e.getErrorCode());
	}
}
