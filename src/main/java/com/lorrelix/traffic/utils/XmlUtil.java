/*
 * Flattens an XML string into a map from element name to trimmed text with a pull parser, ignoring
 * nesting and attributes. Any failure, including malformed XML, is rethrown as ParseException.
 */
package com.lorrelix.traffic.utils;

import android.util.Xml;

import java.io.StringReader;
import java.util.HashMap;
import java.util.Map;

import org.xmlpull.v1.XmlPullParser;

public class XmlUtil {

	public static class ParseException extends Exception {
		public ParseException(Throwable cause) {
			super(cause);
		}
	}

	/**
	 * @return 元素名到其文本的Map
	 */
	public static Map<String, String> parse(String xml) throws ParseException {
		Map<String, String> map = new HashMap<String, String>();
		try {
			XmlPullParser parser = Xml.newPullParser();
			parser.setInput(new StringReader(xml));
			String name = null;
			// name is set at each start tag and cleared at each end tag, so text after a child
			// element is not kept, and a repeated name keeps its last text:
			// <info><number>1</number><name>same</name></info> gives {number=1, name=same}.
			for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
				if (event == XmlPullParser.START_TAG) {
					name = parser.getName();
				} else if (event == XmlPullParser.TEXT && name != null) {
					map.put(name, parser.getText().trim());
				} else if (event == XmlPullParser.END_TAG) {
					name = null;
				}
			}
		} catch (Exception e) {
			throw new ParseException(e);
		}
		return map;
	}
}
