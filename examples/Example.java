import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.apache.xmlbeans.XmlOptions;
import org.priledor.dmp.xml.utilities.ReportValidator;
import org.priledor.dmp.xml.utilities.XmlUpgrader;
import org.priledor.xml.report.ReportDocument;

/**
 * Upgrades an old plan and its definition, then validates the plan against the definition.
 * Arguments: the plan's file, the definition's file.
 */
public class Example {

	public static void main(String[] args) throws Exception {
		ReportDocument plan = ReportDocument.Factory.parse(new File(args[0]));
		org.priledor.xml.report.definition.ReportDocument definition = org.priledor.xml.report.definition.ReportDocument.Factory.parse(new File(args[1]));
		// Both documents are upgraded before validation so the plan's topic references and the
		// definition's ids are compared in the same upgraded form.
		XmlUpgrader.upgrade(plan);
		XmlUpgrader.upgrade(definition);
		System.out.println(plan.xmlText(new XmlOptions().setSavePrettyPrint()));
		List<String> errors = new ArrayList<String>();
		// Errors are collected in the list; the printed flag only says whether any check failed.
		System.out.println("Valid: " + ReportValidator.validateTopicDefintions(plan, definition, errors));
		for (String error: errors) {
			System.out.println(error);
		}
	}
}
