package com.alsadex.modules.badge;

import org.xml.sax.Attributes;
import org.xml.sax.helpers.DefaultHandler;

/**
 * SAX handler of a badge server's answer. getContent gives what the provider checks against its
 * error codes, or hands to the matching BadgeParser; null when the answer had none.
 */
public abstract class BadgeHandler extends DefaultHandler {

	public abstract String getContent();

	/**
	 * Tech-event answer: the text of its badge element, trimmed, e.g.
	 * "&lt;badge&gt;code;name;firstName;type;mail;tel&lt;/badge&gt;" or "&lt;badge&gt;NOTEXIST&lt;/badge&gt;".
	 */
	public static class TechBadgeHandler extends BadgeHandler {

		private static final String BADGE = "badge";

		private StringBuilder mText;
		private String mContent;

		@Override
		public void startElement(String uri, String localName, String qName, Attributes attributes) {
			if (BADGE.equalsIgnoreCase(name(localName, qName))) {
				mText = new StringBuilder();
			}
		}

		@Override
		public void characters(char[] ch, int start, int length) {
			// The parser may hand the text in several pieces.
			if (mText != null) {
				mText.append(ch, start, length);
			}
		}

		@Override
		public void endElement(String uri, String localName, String qName) {
			if (mText != null && BADGE.equalsIgnoreCase(name(localName, qName))) {
				mContent = mText.toString().trim();
				mText = null;
			}
		}

		private static String name(String localName, String qName) {
			return localName == null || localName.length() == 0 ? qName : localName;
		}

		@Override
		public String getContent() {
			return mContent;
		}
	}
}
