/*
 * Stand-in for the RV messaging API, which no registry serves: see README.md.
 */
package com.tibco.tibrv;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

/**
 * Holds the messages that its listeners received until dispatch() hands them to their callbacks.
 */
public class TibrvQueue {
	/** Put on the queue by destroy(), so that every dispatch() blocked on it ends. */
	private static final Runnable DESTROYED = () -> {
	};

	private final BlockingQueue<Runnable> events = new LinkedBlockingQueue<Runnable>();
	private volatile boolean destroyed = false;

	public TibrvQueue() throws TibrvException {
		Tibrv.checkOpen();
	}

	void put(Runnable event) {
		if (!destroyed) {
			events.add(event);
		}
	}

	/**
	 * Blocks until an event is on the queue, then runs it.
	 *
	 * @throws TibrvException when the queue is or gets destroyed
	 */
	public void dispatch() throws TibrvException, InterruptedException {
		Runnable event = events.take();
		if (event == DESTROYED) {
			events.add(DESTROYED);
			throw new TibrvException("TibrvQueue is destroyed");
		}
		event.run();
	}

	public void destroy() {
		destroyed = true;
		events.clear();
		events.add(DESTROYED);
	}
}
