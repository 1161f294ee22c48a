package com.ericsson.jee.sep.tibco.adapter.ra;

import static org.junit.Assert.assertEquals;

import com.ericsson.jee.sep.tibco.adapter.ra.inbound.TibcoMsgListenerActivationSpec;

import java.util.concurrent.TimeUnit;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The adapter deployed as the host deploys it, with the MDB's endpoint activated.
 */
public class InboundDeliveryTest {

	@BeforeClass
	public static void deploy() throws Exception {
		// Runs once for the class, so both tests share one adapter and the static delivered queue.
		// Each test drains exactly the two messages it causes.
		TibcoAdapterRaImpl adapter = TestHost.deploy();
		adapter.endpointActivation(TestHost.endpointFactory(), new TibcoMsgListenerActivationSpec());
	}

	/** The gateway and the subject's advisory thread each hand a message on at once. */
	@Test
	public void getUserStatusReachesTheBeanTwice() throws Exception {
		TestHost.publish("GetUserStatus");
		assertEquals("GetUserStatus", TestHost.delivered.poll(10, TimeUnit.SECONDS));
		assertEquals("GetUserStatus", TestHost.delivered.poll(10, TimeUnit.SECONDS));
	}

	@Test
	public void sendMessageIsReadAndReachesTheBeanTwice() throws Exception {
		// TibrvMsg's line format gives subject Send_Message and typed fields. For example, "i:1"
		// becomes Integer 1 and "b:true" becomes Boolean.TRUE, which are the values asserted
		// below.
		TestHost.publish("Send_Message SUBJECT=s:Hello BILLINGID=s:B-7 RESPONSEREQUESTED=i:1 DELIVERYNOTIFICATIONREQ=b:true DELIVERYTYPE=i:2");
		assertEquals("Send_Message", TestHost.delivered.poll(10, TimeUnit.SECONDS));
		assertEquals("Send_Message", TestHost.delivered.poll(10, TimeUnit.SECONDS));
		// Reads the fields of the instance that getInstance returns and expects the values
		// published above.
		TibcoRvAdvListener callback = TibcoRvAdvListener.getInstance(null, null, null, null);
		assertEquals("B-7", callback.msgBillingId);
		assertEquals(Integer.valueOf(1), callback.msgResponseRequested);
		assertEquals(Boolean.TRUE, callback.msgDeliveryNotificationRequest);
	}
}
