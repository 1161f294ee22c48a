package com.ericsson.jee.sep.tibco.adapter.ra;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;

import com.ericsson.jee.sep.tibco.adapter.ra.inbound.TibcoMsgListenerActivationSpec;

import javax.resource.spi.UnavailableException;

import org.junit.Test;

public class NoDaemonTest {

	@Test
	public void startCompletesAndTheGatewayIsNotInitializedAndAnActivationFails() throws Exception {
		// Built directly rather than through TestHost.deploy(), so this test starts no Rvd.
		TibcoAdapterRaImpl adapter = new TibcoAdapterRaImpl();
		adapter.start(TestHost.bootstrapContext());
		assertFalse(TibcoAdapterGateway.getInstance().isBmTibcoGWConfiguredAndInitialized());
		assertThrows(UnavailableException.class,
				() -> adapter.endpointActivation(TestHost.endpointFactory(), new TibcoMsgListenerActivationSpec()));
	}
}
