package com.ericsson.jee.sep.tibco.adapter.ra;

import static org.junit.Assert.assertFalse;

import org.junit.Test;

public class NoDaemonTest {

	@Test
	public void startCompletesAndTheGatewayIsNotInitialized() throws Exception {
		new TibcoAdapterRaImpl().start(TestHost.bootstrapContext());
		assertFalse(TibcoAdapterGateway.getInstance().isBmTibcoGWConfiguredAndInitialized());
	}
}
