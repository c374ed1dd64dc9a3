/*
 * Checks topic validation of an upgraded plan against an upgraded definition: it fails while one
 * plan topic, t3, refers to a definition topic that the definition lacks, and passes once that
 * topic is removed. Both overloads, with and without an error list, must agree, and the one
 * mismatch gives exactly one message.
 */
package org.priledor.dmp.xml.utilities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.List;

import org.priledor.xml.report.HeadingType;
import org.priledor.xml.report.ReportDocument;
import org.junit.Test;

public class ReportValidatorTest {

	@Test
	public void validatesTopicDefinitions() throws Exception {
		ReportDocument plan = XmlUpgraderTest.upgradedPlan();
		org.priledor.xml.report.definition.ReportDocument definition = XmlUpgraderTest.upgradedDefinition();
		List<String> errors = new ArrayList<String>();
		assertFalse(ReportValidator.validateTopicDefintions(plan, definition, errors));
		assertFalse(ReportValidator.validateTopicDefintions(plan, definition));
		assertEquals("Definition topic [urn:dmp:definition:paper] for topic [urn:dmp:plan:t3] does not exist in the definition.", errors.get(0));
		assertEquals(1, errors.size());

		((HeadingType) plan.getReport().getTopicArray(1)).removeTopic(1);
		// The error list is reused, so it is cleared first; the stale message from the first pass
		// would otherwise make the isEmpty check fail.
		errors.clear();
		assertTrue(ReportValidator.validateTopicDefintions(plan, definition, errors));
		assertTrue(ReportValidator.validateTopicDefintions(plan, definition));
		assertTrue(errors.isEmpty());
	}
}
