/*
 * Checks that a message published after deployment but before any endpoint is activated reaches no
 * bean, and that a later publish is delivered once the endpoint is activated.
 */
package com.ericsson.jee.sep.tibco.adapter.ra;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.ericsson.jee.sep.tibco.adapter.ra.inbound.TibcoMsgListenerActivationSpec;

import java.util.concurrent.TimeUnit;

import org.junit.Test;

public class EarlyMessageTest {

	@Test
	public void aMessageBeforeActivationIsDroppedAndTheNextArrives() throws Exception {
		TibcoAdapterRaImpl adapter = TestHost.deploy();
		TestHost.publish("GetUserStatus");
		// Waits up to 10 seconds (100 rounds of 100 ms) for two Works to finish. The test
		// WorkManager counts a Work only after its run() returns.
		for (int i = 0; i < 100 && TestHost.worksRun.get() < 2; i++) {
			Thread.sleep(100);
		}
		assertEquals(2, TestHost.worksRun.get());
		assertTrue(TestHost.delivered.isEmpty());

		adapter.endpointActivation(TestHost.endpointFactory(), new TibcoMsgListenerActivationSpec());
		TestHost.publish("GetUserStatus");
		assertEquals("GetUserStatus", TestHost.delivered.poll(10, TimeUnit.SECONDS));
	}
}
