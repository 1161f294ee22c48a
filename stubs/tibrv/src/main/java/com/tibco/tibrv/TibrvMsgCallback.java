/*
 * Stand-in for the RV messaging API, which no registry serves: see README.md.
 */
package com.tibco.tibrv;

/**
 * Called by TibrvQueue.dispatch() with each message that a listener received.
 */
public interface TibrvMsgCallback {
	void onMsg(TibrvListener listener, TibrvMsg msg);
}
