package com.ericsson.jee.sep.tibco.adapter.ra;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import com.ericsson.jee.sep.tibco.adapter.ra.inbound.TibcoMsgListenerActivationSpec;

import java.util.concurrent.TimeUnit;

import org.junit.Test;

public class StopTest {

	@Test
	public void stopEndsTheDispatcherAndTheDeliveries() throws Exception {
		TibcoAdapterRaImpl adapter = TestHost.deploy();
		adapter.endpointActivation(TestHost.endpointFactory(), new TibcoMsgListenerActivationSpec());
		Thread dispatcher = null;
		for (Thread thread : Thread.getAllStackTraces().keySet()) {
			if (thread instanceof EventDispatcher) {
				dispatcher = thread;
			}
		}

		adapter.stop();
		dispatcher.join(10000);
		assertFalse(dispatcher.isAlive());
		TestHost.publish("GetUserStatus");
		assertNull(TestHost.delivered.poll(1, TimeUnit.SECONDS));
		assertEquals(0, TestHost.worksRun.get());
	}
}
