/*
 * Stand-in for the RV daemon, which no registry serves: see README.md.
 */
package com.tibco.tibrv;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.logging.Logger;

/**
 * Routes each message published on a subject to every connection subscribed to that subject.
 * It listens on 127.0.0.1 and speaks lines of text:
 * <ul>
 * <li>{@code SUB <subject>}: subscribes this connection; answered with {@code OK}.</li>
 * <li>{@code PUB <message>}, the message in TibrvMsg's line format: sent as {@code MSG <message>} to
 * each subscribed connection; answered with {@code OK}, or {@code ERR <reason>}.</li>
 * </ul>
 * Start it with {@code java -cp <stub jar> com.tibco.tibrv.Rvd [port]}; the port is 8020 by default.
 */
public class Rvd extends Thread {
	private static final Logger logger = Logger.getLogger(Rvd.class.getName());

	private final ServerSocket server;
	/** The subjects of each open connection, by the connection's writer. */
	private final Map<PrintWriter, Set<String>> subscriptions = new ConcurrentHashMap<PrintWriter, Set<String>>();

	public Rvd(int port) throws IOException {
		super("Rvd " + port);
		server = new ServerSocket(port, 50, InetAddress.getLoopbackAddress());
		setDaemon(true);
	}

	public static void main(String[] args) throws IOException {
		new Rvd(args.length > 0 ? Integer.parseInt(args[0]) : 8020).run();
	}

	@Override
	public void run() {
		logger.info("Daemon stand-in listening on " + server.getLocalSocketAddress());
		try {
			while (true) {
				Socket client = server.accept();
				new Thread(() -> serve(client), getName() + " client").start();
			}
		} catch (IOException e) {
			logger.info("Daemon stand-in stopped: " + e.getMessage());
		}
	}

	private void serve(Socket client) {
		Set<String> subjects = ConcurrentHashMap.newKeySet();
		PrintWriter out = null;
		try (Socket socket = client;
				BufferedReader in = new BufferedReader(new InputStreamReader(socket.getInputStream(), StandardCharsets.UTF_8))) {
			out = new PrintWriter(new OutputStreamWriter(socket.getOutputStream(), StandardCharsets.UTF_8), true);
			subscriptions.put(out, subjects);
			for (String line; (line = in.readLine()) != null;) {
				String[] command = line.trim().split(" +", 2);
				if (command.length == 2 && command[0].equals("SUB")) {
					subjects.add(command[1]);
					send(out, "OK");
				} else if (command.length == 2 && command[0].equals("PUB")) {
					publish(out, command[1]);
				} else {
					send(out, "ERR expected SUB <subject> or PUB <message>: " + line);
				}
			}
		} catch (IOException e) {
			logger.fine("Connection ended: " + e);
		} finally {
			if (out != null) {
				subscriptions.remove(out);
			}
		}
	}

	private void publish(PrintWriter from, String message) {
		TibrvMsg msg;
		try {
			msg = new TibrvMsg(message);
		} catch (IllegalArgumentException e) {
			send(from, "ERR " + e.getMessage());
			return;
		}
		int receivers = 0;
		for (Map.Entry<PrintWriter, Set<String>> entry : subscriptions.entrySet()) {
			if (entry.getValue().contains(msg.getSendSubject())) {
				send(entry.getKey(), "MSG " + message);
				receivers++;
			}
		}
		logger.info("Published " + msg + " to " + receivers + " transport(s)");
		send(from, "OK");
	}

	private static void send(PrintWriter out, String line) {
		synchronized (out) {
			out.println(line);
		}
	}
}
