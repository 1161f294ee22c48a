/*
 * Stand-in for the RV messaging API, which no registry serves: see README.md.
 */
package com.tibco.tibrv;

/**
 * Subscribes its transport to one subject and puts each message for it on its queue, where
 * dispatch() calls the callback.
 */
public class TibrvListener {
	private final TibrvQueue queue;
	private final TibrvMsgCallback callback;
	private final TibrvTransport transport;
	private final String subject;
	private volatile boolean destroyed = false;

	/** The closure is not kept: no callback asks for it. */
	public TibrvListener(TibrvQueue queue, TibrvMsgCallback callback, TibrvTransport transport, String subject,
			Object closure) throws TibrvException {
		if (transport == null) {
			throw new TibrvException("A listener needs a transport");
		}
		this.queue = queue;
		this.callback = callback;
		this.transport = transport;
		this.subject = subject;
		transport.addListener(this);
	}

	public String getSubject() {
		return subject;
	}

	void receive(TibrvMsg msg) {
		queue.put(() -> {
			if (!destroyed) {
				callback.onMsg(this, msg);
			}
		});
	}

	public void destroy() {
		destroyed = true;
		transport.removeListener(this);
	}
}
