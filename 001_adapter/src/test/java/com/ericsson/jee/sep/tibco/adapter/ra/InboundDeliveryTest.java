package com.ericsson.jee.sep.tibco.adapter.ra;

import static org.junit.Assert.assertEquals;

import com.ericsson.jee.sep.tibco.adapter.ra.inbound.TibcoMsgListenerActivationSpec;
import com.tibco.tibrv.TibrvListener;
import com.tibco.tibrv.TibrvQueue;

import java.util.concurrent.TimeUnit;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The adapter deployed as the host deploys it, with the MDB's endpoint activated.
 */
public class InboundDeliveryTest {

	@BeforeClass
	public static void deploy() throws Exception {
		TibcoAdapterRaImpl adapter = TestHost.deploy();
		adapter.endpointActivation(TestHost.endpointFactory(), new TibcoMsgListenerActivationSpec());
	}

	@Test
	public void messagesOnTheGatewaySubjectsReachTheBean() throws Exception {
		TestHost.publish("GetUserStatus");
		assertEquals("GetUserStatus", TestHost.delivered.poll(10, TimeUnit.SECONDS));
		TestHost.publish("TIBRV.LOCATE");
		assertEquals("TIBRV.LOCATE", TestHost.delivered.poll(10, TimeUnit.SECONDS));
	}

	@Test
	public void sendMessageIsReadAndReachesTheBean() throws Exception {
		// The advisory thread dispatches once a minute: this queue carries the same callback.
		TibrvQueue queue = new TibrvQueue();
		TibcoRvAdvListener callback = TibcoRvAdvListener.getInstance(null, null, null, null);
		new TibrvListener(queue, callback, TibcoAdapterGateway.getTransport(), "Send_Message", null);
		TestHost.publish("Send_Message SUBJECT=s:Hello BILLINGID=s:B-7 RESPONSEREQUESTED=i:1 DELIVERYNOTIFICATIONREQ=b:true DELIVERYTYPE=i:2");
		queue.dispatch();
		assertEquals("Send_Message", TestHost.delivered.poll(10, TimeUnit.SECONDS));
		assertEquals("B-7", callback.msgBillingId);
		assertEquals(Integer.valueOf(1), callback.msgResponseRequested);
		assertEquals(Boolean.TRUE, callback.msgDeliveryNotificationRequest);
	}
}
