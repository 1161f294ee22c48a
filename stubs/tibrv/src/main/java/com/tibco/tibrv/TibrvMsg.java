/*
 * Stand-in for the RV messaging API, which no registry serves: see README.md.
 */
package com.tibco.tibrv;

import java.util.HashMap;
import java.util.Map;

/**
 * A message as the daemon stand-in carries it, on one line of text:
 * {@code <send subject> [<reply subject>] [<name>=<type>:<value> ...]}, separated by spaces, where
 * the type is s (String), i (Integer) or b (Boolean).
 */
public class TibrvMsg {
	private final String sendSubject;
	private final String replySubject;
	private final Map<String, Object> fields = new HashMap<String, Object>();

	/**
	 * @throws IllegalArgumentException when the text does not follow the line format
	 */
	TibrvMsg(String text) {
		String[] tokens = text.trim().split(" +");
		if (tokens[0].isEmpty() || tokens[0].contains("=")) {
			throw new IllegalArgumentException("a message starts with its subject: " + text);
		}
		sendSubject = tokens[0];
		int next = 1;
		replySubject = tokens.length > 1 && !tokens[1].contains("=") ? tokens[next++] : null;
		for (; next < tokens.length; next++) {
			String[] field = tokens[next].split("=", 2);
			if (field.length < 2 || field[1].length() < 2 || field[1].charAt(1) != ':') {
				throw new IllegalArgumentException("a field is <name>=<type>:<value>: " + tokens[next]);
			}
			String value = field[1].substring(2);
			switch (field[1].charAt(0)) {
			case 's':
				fields.put(field[0], value);
				break;
			case 'i':
				fields.put(field[0], Integer.valueOf(value));
				break;
			case 'b':
				fields.put(field[0], Boolean.valueOf(value));
				break;
			default:
				throw new IllegalArgumentException("a field's type is s, i or b: " + tokens[next]);
			}
		}
	}

	/**
	 * @return the field as published, or null when the message has no field of that name
	 */
	public Object get(String fieldName) throws TibrvException {
		return fields.get(fieldName);
	}

	public String getSendSubject() {
		return sendSubject;
	}

	public String getReplySubject() {
		return replySubject;
	}

	@Override
	public String toString() {
		return "{" + sendSubject + (replySubject == null ? "" : " reply " + replySubject) + " " + fields + "}";
	}
}
