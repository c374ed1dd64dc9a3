/*
 * Upgrades plan and definition reports in place by giving ids a URN prefix. For plans only, it
 * also removes blank heading and topic elements and renames the remaining topic elements to field
 * elements. Id rewriting recurses through headings, while the element pass walks the raw XML with
 * a cursor. Ids that already carry the prefix are left alone, so a repeated upgrade adds no second
 * prefix.
 */
package org.priledor.dmp.xml.utilities;

import javax.xml.namespace.QName;

import org.apache.xmlbeans.XmlCursor;
import org.priledor.util.xmlbeans.XmlObjectCaster;
import org.priledor.xml.report.FieldDocument;
import org.priledor.xml.report.HeadingDocument;
import org.priledor.xml.report.HeadingType;
import org.priledor.xml.report.ReportDocument;
import org.priledor.xml.report.ReportType;
import org.priledor.xml.report.TopicDocument;
import org.priledor.xml.report.TopicType;

public class XmlUpgrader {
	private static final String  DEF = "urn:dmp:definition:";
	private static final String  PLAN = "urn:dmp:plan:";
	/**
	 * Ids are rewritten before the element pass renames topic elements to field elements.
	 */
	public static void upgrade(ReportDocument report) {	    
	    checkIds(report.getReport());
	    checkElementNames(report.getReport());
	}
	
	public static void upgrade(org.priledor.xml.report.definition.ReportDocument report) {	    
	    checkIds(report.getReport());
	}
	
	// Removes empty heading and topic elements and renames the remaining topic elements to field elements
	private static void checkElementNames(ReportType xml) {
		XmlCursor cursor = xml.newCursor(); 
        while (cursor.hasNextToken()) { 
                XmlCursor.TokenType token = cursor.toNextToken(); 
                if (! token.isStart()) continue; 
                QName name = cursor.getName(); 
                if (name.equals(HeadingDocument.type.getDocumentElementName())) {
                	// getTextValue joins the text of all descendants, so a heading whose children
                	// are all blank is removed together with them.
                	if (cursor.getTextValue().trim().isEmpty()) {
                		cursor.removeXml();
                		// After removeXml the cursor sits on the token that followed the removed
                		// element, and stepping back stops the loop's next toNextToken from
                		// skipping that token.
                		cursor.toPrevToken();
                	}
                }
                else if (name.equals(TopicDocument.type.getDocumentElementName())) {
                	if (cursor.getTextValue().trim().isEmpty()) {
                		cursor.removeXml();
                		cursor.toPrevToken();
                	}
                	else {
                		// Only the element name changes; its attributes and children stay.
                		cursor.setName(FieldDocument.type.getDocumentElementName());
                	}
                }
        }
	}
	
	private static void checkIds(ReportType xml) {
		if (!xml.getId().startsWith(PLAN)) {
			// Plan ids keep their case, so "A1" becomes "urn:dmp:plan:A1".
			xml.setId(PLAN + xml.getId());
		}
		if (!xml.getDefinition().getId().startsWith(DEF)) {
			// Definition ids are lower-cased only when the prefix is added, so "Intro" becomes
			// "urn:dmp:definition:intro", while an id that already has the prefix keeps its case.
			xml.getDefinition().setId(DEF + xml.getDefinition().getId().toLowerCase());
		}
		for (TopicType topic: xml.getTopicList()) {
			cleanTopicId(topic);
		}
	}
	
	private static void cleanTopicId(TopicType topic) {
		if (!topic.getId().startsWith(PLAN)) {
			topic.setId(PLAN + topic.getId());
		}
		if (!topic.getTopicDefinition().startsWith(DEF)) {
			// This uses the same lower-casing as definition topic ids, so plan references still
			// match once both documents are upgraded.
			topic.setTopicDefinition(DEF + topic.getTopicDefinition().toLowerCase());
		}
		if (XmlObjectCaster.canCast(HeadingType.class, topic, false)) {
			for (TopicType child: XmlObjectCaster.cast(HeadingType.class, topic).getTopicList()) {
				cleanTopicId(child);
			}
		}
	}
	
	
	private static void checkIds(org.priledor.xml.report.definition.ReportType xml) {
		if (!xml.getId().startsWith(DEF)) {
			xml.setId(DEF + xml.getId().toLowerCase());
		}
		for (org.priledor.xml.report.definition.TopicType topic: xml.getTopicList()) {
			cleanTopicId(topic);
		}
	}
	
	private static void cleanTopicId(org.priledor.xml.report.definition.TopicType topic) {
		if (!topic.getId().startsWith(DEF)) {
			topic.setId(DEF + topic.getId().toLowerCase());
		}
		if (XmlObjectCaster.canCast(org.priledor.xml.report.definition.HeadingType.class, topic, false)) {
			for (org.priledor.xml.report.definition.TopicType child: XmlObjectCaster.cast(org.priledor.xml.report.definition.HeadingType.class, topic).getTopicList()) {
				cleanTopicId(child);
			}
		}
	}
}
