/*
 * Stand-in for the RV messaging API, which no registry serves: see README.md.
 */
package com.tibco.tibrv;

/**
 * Counts the opens that have not been closed yet; queues and transports can only be created while
 * Tibrv is open.
 */
public class Tibrv {
	private static int openCount = 0;

	/** The implementation argument is accepted as given: this stand-in has one implementation. */
	public static synchronized void open(int implementation) throws TibrvException {
		openCount++;
	}

	public static synchronized boolean isValid() {
		return openCount > 0;
	}

	public static synchronized void close() throws TibrvException {
		checkOpen();
		openCount--;
	}

	static synchronized void checkOpen() throws TibrvException {
		if (!isValid()) {
			throw new TibrvException("Tibrv is not open");
		}
	}
}
