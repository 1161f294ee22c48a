package com.ericsson.jee.sep.tibco.adapter.ra;

import static org.junit.Assert.assertEquals;

import com.ericsson.jee.sep.tibco.adapter.api.TibcoRvMessageListener;
import com.ericsson.jee.sep.tibco.adapter.mdb.TibcoRvMessageBean;
import com.tibco.tibrv.Rvd;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.net.InetAddress;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.atomic.AtomicInteger;

import javax.resource.spi.BootstrapContext;
import javax.resource.spi.endpoint.MessageEndpoint;
import javax.resource.spi.endpoint.MessageEndpointFactory;
import javax.resource.spi.work.Work;
import javax.resource.spi.work.WorkManager;
import javax.transaction.xa.XAResource;

/**
 * The application server's part of a deployment: a BootstrapContext whose WorkManager runs each
 * Work at once, and endpoints that hand each message to a real TibcoRvMessageBean.
 */
final class TestHost {
	/** The messages that reached a bean, in order. */
	static final BlockingQueue<String> delivered = new LinkedBlockingQueue<String>();
	/**
	 * Counts Works that startWork ran to completion. A Work that throws is not counted, because
	 * the increment follows run().
	 */
	static final AtomicInteger worksRun = new AtomicInteger();

	/** Starts the daemon stand-in on port 8020, then the adapter, as the host does at deployment. */
	static TibcoAdapterRaImpl deploy() throws Exception {
		new Rvd(8020).start();
		TibcoAdapterRaImpl adapter = new TibcoAdapterRaImpl();
		adapter.start(bootstrapContext());
		return adapter;
	}

	static BootstrapContext bootstrapContext() {
		WorkManager workManager = (WorkManager) Proxy.newProxyInstance(TestHost.class.getClassLoader(),
				new Class<?>[] { WorkManager.class }, (proxy, method, args) -> {
					// Any WorkManager call other than startWork fails the test. The Work runs on
					// the caller's thread, so startWork returns only after the Work has finished.
					assertEquals("startWork", method.getName());
					((Work) args[0]).run();
					worksRun.incrementAndGet();
					// Becomes startWork's long result.
					return 0L;
				});
		return (BootstrapContext) Proxy.newProxyInstance(TestHost.class.getClassLoader(),
				new Class<?>[] { BootstrapContext.class }, (proxy, method, args) -> {
					// Only getWorkManager is expected, and each call returns the same WorkManager.
					assertEquals("getWorkManager", method.getName());
					return workManager;
				});
	}

	static MessageEndpointFactory endpointFactory() {
		// Both createEndpoint overloads ignore their arguments and return a new Endpoint, so each
		// endpoint gets its own bean. Deliveries are reported as not transacted.
		return new MessageEndpointFactory() {
			public MessageEndpoint createEndpoint(XAResource xaResource) {
				return new Endpoint();
			}

			public MessageEndpoint createEndpoint(XAResource xaResource, long timeout) {
				return new Endpoint();
			}

			public boolean isDeliveryTransacted(Method method) {
				return false;
			}

			public String getActivationName() {
				return "TibcoRvMDB";
			}

			public Class<?> getEndpointClass() {
				return TibcoRvMessageBean.class;
			}
		};
	}

	static class Endpoint implements MessageEndpoint, TibcoRvMessageListener {
		private final TibcoRvMessageBean bean = new TibcoRvMessageBean();

		public void onMessage(String message) {
			// The message is recorded only after the bean returns normally, so a bean that throws
			// leaves delivered unchanged.
			bean.onMessage(message);
			delivered.add(message);
		}

		public void beforeDelivery(Method method) {
		}

		public void afterDelivery() {
		}

		public void release() {
		}
	}

	/** Publishes one message through the daemon stand-in on port 8020, in its line format. */
	static void publish(String message) throws IOException {
		try (Socket socket = new Socket(InetAddress.getLoopbackAddress(), 8020);
				BufferedReader in = new BufferedReader(new InputStreamReader(socket.getInputStream(), StandardCharsets.UTF_8))) {
			socket.getOutputStream().write(("PUB " + message + "\n").getBytes(StandardCharsets.UTF_8));
			// Rvd writes OK after copying the message to every subscriber's connection, or ERR
			// when the line does not parse. Delivery to the bean still happens later on other
			// threads, which is why callers poll delivered with a timeout.
			assertEquals("OK", in.readLine());
		}
	}
}
