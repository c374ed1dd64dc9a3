/*
 * Parses the sample plan and definition files, upgrades each in place, and checks the resulting
 * ids, nesting and element names. The two helpers that load and upgrade the samples are also used
 * by the validator test, so their expected shape is shared.
 */
package org.priledor.dmp.xml.utilities;

import static org.junit.Assert.assertEquals;

import java.io.File;

import org.priledor.xml.report.HeadingType;
import org.priledor.xml.report.ReportDocument;
import org.priledor.xml.report.TopicType;
import org.junit.Test;

public class XmlUpgraderTest {

	/**
	 * Reads examples/plan.xml relative to the working directory, so the tests depend on running
	 * from the project root.
	 */
	static ReportDocument upgradedPlan() throws Exception {
		ReportDocument plan = ReportDocument.Factory.parse(new File("examples/plan.xml"));
		XmlUpgrader.upgrade(plan);
		return plan;
	}

	static org.priledor.xml.report.definition.ReportDocument upgradedDefinition() throws Exception {
		org.priledor.xml.report.definition.ReportDocument definition = org.priledor.xml.report.definition.ReportDocument.Factory.parse(new File("examples/definition.xml"));
		XmlUpgrader.upgrade(definition);
		return definition;
	}

	/**
	 * Reads the element name from the DOM node, because the upgraded topic must be written as a
	 * "field" element.
	 */
	private static void assertField(String id, String topicDefinition, TopicType topic) {
		assertEquals(id, topic.getId());
		assertEquals(topicDefinition, topic.getTopicDefinition());
		assertEquals("field", topic.getDomNode().getLocalName());
	}

	@Test
	public void upgradesPlan() throws Exception {
		// The plan has two top-level topics: field t1, and a heading whose first child is t2.
		org.priledor.xml.report.ReportType report = upgradedPlan().getReport();
		assertEquals("urn:dmp:plan:p1", report.getId());
		assertEquals("urn:dmp:definition:d1", report.getDefinition().getId());
		assertEquals(2, report.getTopicList().size());
		assertField("urn:dmp:plan:t1", "urn:dmp:definition:data", report.getTopicArray(0));
		HeadingType heading = (HeadingType) report.getTopicArray(1);
		assertField("urn:dmp:plan:t2", "urn:dmp:definition:backup", heading.getTopicArray(0));
	}

	@Test
	public void upgradesElementsWithNoWhitespaceBetween() throws Exception {
		// The elements have no whitespace between them, and the ids are bare, such as 'b' and 'y'.
		ReportDocument plan = ReportDocument.Factory.parse("<report xmlns='http://priledor.org/xml/report' id='p'><definition id='d'/>"
				+ "<heading id='c' topicDefinition='z'/><topic id='a' topicDefinition='x'/><topic id='b' topicDefinition='y'>text</topic></report>");
		XmlUpgrader.upgrade(plan);
		// Only topic b, the one with text, survives; heading c and topic a are gone, and the bare
		// ids gain the plan and definition prefixes.
		assertEquals(1, plan.getReport().getTopicList().size());
		assertField("urn:dmp:plan:b", "urn:dmp:definition:y", plan.getReport().getTopicArray(0));
	}

	@Test
	public void upgradesDefinition() throws Exception {
		// Definition ids get the same definition prefix as the plan's references; data and ethics
		// sit at the top level and backup sits under the heading.
		org.priledor.xml.report.definition.ReportType report = upgradedDefinition().getReport();
		assertEquals("urn:dmp:definition:d1", report.getId());
		assertEquals("urn:dmp:definition:data", report.getTopicArray(0).getId());
		org.priledor.xml.report.definition.HeadingType heading = (org.priledor.xml.report.definition.HeadingType) report.getTopicArray(1);
		assertEquals("urn:dmp:definition:backup", heading.getTopicArray(0).getId());
		assertEquals("urn:dmp:definition:ethics", report.getTopicArray(2).getId());
	}
}
