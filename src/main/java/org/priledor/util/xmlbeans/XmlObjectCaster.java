package org.priledor.util.xmlbeans;

import org.apache.xmlbeans.XmlBeans;
import org.apache.xmlbeans.XmlObject;

/**
 * Tells whether an XmlBeans object is of a generated XmlBeans type, and casts it to that type.
 */
public class XmlObjectCaster {

	/**
	 * Exact mode needs the same schema type, so subtypes fail; otherwise any instance passes.
	 */
	public static <T extends XmlObject> boolean canCast(Class<T> type, XmlObject object, boolean exact) {
		if (exact) {
			return object.schemaType().equals(XmlBeans.typeForClass(type));
		}
		return type.isInstance(object);
	}

	/**
	 * Throws ClassCastException when the object isn't an instance.
	 */
	public static <T extends XmlObject> T cast(Class<T> type, XmlObject object) {
		return type.cast(object);
	}
}
