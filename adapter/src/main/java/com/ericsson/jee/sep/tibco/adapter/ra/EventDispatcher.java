/*
 * Runs a thread that repeatedly dispatches events from one TIBCO Rendezvous queue, so callbacks of
 * listeners bound to that queue run on this thread. The constructor sets the volatile flag to
 * true. Errors are logged and the loop continues, and setFlag(false) ends it once the current
 * dispatch returns.
 */
package com.ericsson.jee.sep.tibco.adapter.ra;

import com.tibco.tibrv.TibrvException;
import com.tibco.tibrv.TibrvQueue;

import java.util.logging.Logger;

public class EventDispatcher extends Thread {
	private static final Logger logger = Logger.getLogger(EventDispatcher.class.getName());

	private TibrvQueue queue = null;

	public EventDispatcher(TibrvQueue queueIn) {
		queue = queueIn;
		setFlag(true);
	}

	@Override
	public void run() {
		while (flag) {
			try {
				logger.info("[RA] EventDispatcher.run() - Dispatching TibrvQueue events");
				queue.dispatch();
			} catch (TibrvException e) {
				e.printStackTrace();
			} catch (InterruptedException e) {
				logger.severe("Error while dispatching events from Queue. Message: " + e.getMessage()
						+ ", Root Cause: " + e.getClass().getCanonicalName());
			}
		}
	}

	private volatile boolean flag = false;

	public void setFlag(boolean flag) {
		this.flag = flag;
	}
}
