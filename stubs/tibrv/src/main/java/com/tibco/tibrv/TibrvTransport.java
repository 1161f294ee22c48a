/*
 * Stand-in for the RV messaging API, which no registry serves: see README.md.
 */
package com.tibco.tibrv;

/**
 * Carries messages from the daemon to the listeners created on it.
 */
public abstract class TibrvTransport {
	protected String description = "";

	public void setDescription(String description) {
		this.description = description;
	}

	abstract void addListener(TibrvListener listener) throws TibrvException;

	abstract void removeListener(TibrvListener listener);

	public abstract void destroy();
}
