/*
 * Declares, through @Activation, that message-driven endpoints bound to this adapter implement
 * TibcoRvMessageListener. validate accepts any configuration and only logs. The container supplies
 * the resource adapter, which is stored as TibcoAdapterRaImpl.
 */
package com.ericsson.jee.sep.tibco.adapter.ra.inbound;

import com.ericsson.jee.sep.tibco.adapter.api.TibcoRvMessageListener;
import com.ericsson.jee.sep.tibco.adapter.ra.TibcoAdapterRaImpl;

import java.util.logging.Logger;

import javax.resource.ResourceException;
import javax.resource.spi.Activation;
import javax.resource.spi.ActivationSpec;
import javax.resource.spi.InvalidPropertyException;
import javax.resource.spi.ResourceAdapter;

@Activation(messageListeners = TibcoRvMessageListener.class)
public class TibcoMsgListenerActivationSpec implements ActivationSpec {
	/**
	 * The logger is named after TibcoAdapterRaImpl, so these messages appear under the adapter's
	 * logger, not this class's.
	 */
	static Logger logger = Logger.getLogger(TibcoAdapterRaImpl.class.getName());
	private TibcoAdapterRaImpl resourceAdapter;

	public void validate() throws InvalidPropertyException {
		logger.info("TibcoMsgListenerActivationSpec.validate() - Entering method");
	}

	public ResourceAdapter getResourceAdapter()
	{
		return resourceAdapter;
	}

	public void setResourceAdapter(ResourceAdapter ra) throws ResourceException
	{
		// An adapter of any other class throws ClassCastException here rather than a
		// ResourceException.
		resourceAdapter = (TibcoAdapterRaImpl) ra;
	}
}
