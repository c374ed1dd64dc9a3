/*
 * Checks that every plan topic, including topics nested under headings at any depth, refers to a
 * topic id found in a definition report. The definition's ids are gathered into a set by recursive
 * descent first. The plan's topic tree is then walked, and one message is added for each reference
 * that has no match.
 */
package org.priledor.dmp.xml.utilities;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.priledor.util.xmlbeans.XmlObjectCaster;
import org.priledor.xml.report.HeadingType;
import org.priledor.xml.report.ReportDocument;
import org.priledor.xml.report.TopicType;

/**
 * Validates referential integrity for reports: every topic of a plan must
 * refer to a topic that exists in the definition.
 */
public class ReportValidator {

	/**
	 * Messages go into a local list that is then discarded, so the caller learns only whether any
	 * reference was missing.
	 */
	public static boolean validateTopicDefintions(ReportDocument instance, org.priledor.xml.report.definition.ReportDocument definition) {
		ArrayList<String> errors = new ArrayList<String>();
		Set<String> definitionTopicIds = getDefinitionTopics(definition);
		validatePlanTopics(instance.getReport().getTopicList(), definitionTopicIds, errors);
		return errors.isEmpty();
	}
	
	/**
	 * Appends to the caller's list, and returns false whenever that list ends non-empty, even if
	 * the entries were there before the call.
	 */
	public static boolean validateTopicDefintions(ReportDocument instance, org.priledor.xml.report.definition.ReportDocument definition, List<String> errors) {
		Set<String> definitionTopicIds = getDefinitionTopics(definition);
		validatePlanTopics(instance.getReport().getTopicList(), definitionTopicIds, errors);
		return errors.isEmpty();
	}
	
	private static void validatePlanTopics(List<TopicType> topics, Set<String> definitionTopicIds, List<String> errors) {
		for (TopicType topic: topics) {
			if (!definitionTopicIds.contains(topic.getTopicDefinition())) {
				errors.add("Definition topic [" + topic.getTopicDefinition() + "] for topic [" + topic.getId() + "] does not exist in the definition.");
			}
			// Headings hold child topics, so the recursion reaches nesting of any depth.
			if (XmlObjectCaster.canCast(HeadingType.class, topic, false)) {
				validatePlanTopics(XmlObjectCaster.cast(HeadingType.class, topic).getTopicList(),definitionTopicIds, errors);
			}
		}
	}
	
	private static Set<String> getDefinitionTopics(org.priledor.xml.report.definition.ReportDocument report) {
		// A set keeps each lookup constant time and merges duplicate ids.
		HashSet<String> ids = new HashSet<String>();
		populateDefinitionTopics(report.getReport().getTopicList(), ids);
		return ids;
	}
	
	private static void populateDefinitionTopics(List<org.priledor.xml.report.definition.TopicType> topics, Set<String> ids) {
		for (org.priledor.xml.report.definition.TopicType topic: topics) {
			// Heading ids are added too, so a plan topic may refer to a definition heading.
			ids.add(topic.getId());
			if (XmlObjectCaster.canCast(org.priledor.xml.report.definition.HeadingType.class, topic, false)) {
				populateDefinitionTopics(XmlObjectCaster.cast(org.priledor.xml.report.definition.HeadingType.class, topic).getTopicList(), ids);
			}
		}
	}
}
