/*
 * Stand-in for the RV messaging API, which no registry serves: see README.md.
 */
package com.tibco.tibrv;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.net.InetAddress;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.logging.Logger;

/**
 * A connection to the daemon stand-in (Rvd) on this machine, at the port that the daemon argument
 * names ("tcp:8020" is 127.0.0.1:8020). The service and network are kept as given and never
 * contacted.
 */
public class TibrvRvdTransport extends TibrvTransport {
	private static final Logger logger = Logger.getLogger(TibrvRvdTransport.class.getName());

	private final String service;
	private final String network;
	private final String daemon;
	private final Socket socket;
	private final PrintWriter out;
	/** The daemon's answers to SUB lines, in order. */
	private final BlockingQueue<String> answers = new LinkedBlockingQueue<String>();
	private final List<TibrvListener> listeners = new CopyOnWriteArrayList<TibrvListener>();

	public TibrvRvdTransport(String service, String network, String daemon) throws TibrvException {
		Tibrv.checkOpen();
		this.service = service;
		this.network = network;
		this.daemon = daemon;
		try {
			int port = Integer.parseInt(daemon.substring(daemon.lastIndexOf(':') + 1));
			socket = new Socket(InetAddress.getLoopbackAddress(), port);
			out = new PrintWriter(new OutputStreamWriter(socket.getOutputStream(), StandardCharsets.UTF_8), true);
			BufferedReader in = new BufferedReader(new InputStreamReader(socket.getInputStream(), StandardCharsets.UTF_8));
			Thread reader = new Thread(() -> read(in), "TibrvRvdTransport " + daemon);
			reader.setDaemon(true);
			reader.start();
		} catch (IOException | RuntimeException e) {
			throw new TibrvException("Cannot reach the daemon " + daemon + ": " + e);
		}
	}

	/** Hands each message line to the listeners on its subject, and the other lines to answers. */
	private void read(BufferedReader in) {
		try {
			for (String line; (line = in.readLine()) != null;) {
				if (line.startsWith("MSG ")) {
					TibrvMsg msg = new TibrvMsg(line.substring(4));
					for (TibrvListener listener : listeners) {
						if (listener.getSubject().equals(msg.getSendSubject())) {
							listener.receive(msg);
						}
					}
				} else {
					answers.add(line);
				}
			}
		} catch (IOException e) {
			// The socket was closed.
		}
		logger.info("[" + description + "] connection to the daemon " + daemon + " closed (service " + service
				+ ", network " + network + ")");
	}

	/** Subscribes to the listener's subject and waits for the daemon to take the subscription. */
	@Override
	synchronized void addListener(TibrvListener listener) throws TibrvException {
		if (socket.isClosed()) {
			throw new TibrvException("The transport is destroyed");
		}
		out.println("SUB " + listener.getSubject());
		String answer = null;
		try {
			answer = answers.poll(10, TimeUnit.SECONDS);
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
		}
		if (!"OK".equals(answer)) {
			throw new TibrvException("The daemon " + daemon + " refused " + listener.getSubject() + ": " + answer);
		}
		listeners.add(listener);
	}

	@Override
	void removeListener(TibrvListener listener) {
		listeners.remove(listener);
	}

	@Override
	public void destroy() {
		listeners.clear();
		try {
			socket.close();
		} catch (IOException e) {
			logger.warning("[" + description + "] " + e);
		}
	}
}
