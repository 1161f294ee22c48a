/*
 * Activates an endpoint, stops the adapter and checks that its dispatcher and advisory threads end
 * and nothing is delivered. It then checks that a gateway status check restores delivery of both
 * copies of a message.
 */
package com.ericsson.jee.sep.tibco.adapter.ra;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.ericsson.jee.sep.tibco.adapter.ra.inbound.TibcoMsgListenerActivationSpec;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.Test;

public class StopTest {

	@Test
	public void stopEndsTheThreadsAndTheDeliveriesAndAStatusCheckResumesThem() throws Exception {
		TibcoAdapterRaImpl adapter = TestHost.deploy();
		adapter.endpointActivation(TestHost.endpointFactory(), new TibcoMsgListenerActivationSpec());
		List<Thread> threads = new ArrayList<Thread>();
		for (Thread thread : Thread.getAllStackTraces().keySet()) {
			if (thread instanceof EventDispatcher || thread instanceof TibcoRvAdvThread) {
				threads.add(thread);
			}
		}
		// Counts the live threads of both kinds across the whole JVM after activation. The test
		// expects three in total.
		assertEquals(3, threads.size());

		adapter.stop();
		for (Thread thread : threads) {
			// Waits at most 10 seconds per thread. A thread still alive after that fails the next
			// assertion.
			thread.join(10000);
			assertFalse(thread.isAlive());
		}
		TestHost.publish("GetUserStatus");
		// A one-second wait is enough to show absence, because delivery normally arrives within
		// the 10-second polls used elsewhere.
		assertNull(TestHost.delivered.poll(1, TimeUnit.SECONDS));
		assertEquals(0, TestHost.worksRun.get());

		// After the status check returns true, the same publish is expected to reach the bean
		// twice again.
		assertTrue(TibcoAdapterGateway.getInstance().isBmTibcoGWConfiguredAndInitialized());
		TestHost.publish("GetUserStatus");
		assertEquals("GetUserStatus", TestHost.delivered.poll(10, TimeUnit.SECONDS));
		assertEquals("GetUserStatus", TestHost.delivered.poll(10, TimeUnit.SECONDS));
	}
}
