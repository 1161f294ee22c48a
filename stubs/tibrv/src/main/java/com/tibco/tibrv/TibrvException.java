/*
 * Stand-in for the RV messaging API, which no registry serves: see README.md.
 */
package com.tibco.tibrv;

public class TibrvException extends Exception {
	private static final long serialVersionUID = 1L;

	public TibrvException(String message) {
		super(message);
	}
}
