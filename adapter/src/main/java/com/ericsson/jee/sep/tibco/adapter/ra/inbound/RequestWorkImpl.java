/*
 * Carries one message string and an endpoint factory as a JCA Work unit. The constructor only
 * stores them; the real work happens when the WorkManager calls run. run creates an endpoint,
 * delivers the string to it as a TibcoRvMessageListener, and releases the endpoint in a finally
 * block. Failures are printed rather than passed back to the WorkManager.
 */
package com.ericsson.jee.sep.tibco.adapter.ra.inbound;

import com.ericsson.jee.sep.tibco.adapter.api.TibcoRvMessageListener;

import java.util.logging.Logger;

import javax.resource.spi.UnavailableException;
import javax.resource.spi.endpoint.MessageEndpoint;
import javax.resource.spi.endpoint.MessageEndpointFactory;
import javax.resource.spi.work.Work;

public class RequestWorkImpl implements Work {

	TibcoRvMessageListener itsTibcoMessageListener;
	/**
	 * Left null when the constructor receives a null factory; run then throws NullPointerException
	 * at createEndpoint, and the generic catch handles it.
	 */
	MessageEndpointFactory factory = null;
	String itsTibcoMsgRequest = null;
	static Logger logger = Logger.getLogger(RequestWorkImpl.class.getName());
	
	/**
	 * Constructor of RequestWorkImpl
	 * @param endpointFactory
	 * @param itsTibcoMsgRequest
	 */
	public RequestWorkImpl(MessageEndpointFactory endpointFactory, String itsTibcoMsgRequest)
	{
		logger.info("[RA][INBOUND][RWI] RequestWorkImpl - Constructor");
		try {

			this.itsTibcoMsgRequest = itsTibcoMsgRequest;
			logger.info("[RA][INBOUND][RWI] RequestWorkImpl - In Check Success Work IMPL constructor");
			if (endpointFactory == null) {
				logger.info("[RA][INBOUND][RWI] RequestWorkImpl - end point factory is null");
			} else {
				factory = endpointFactory;
				logger.info("[RA][INBOUND][RWI] RequestWorkImpl - end point factory is not null: "+ factory);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * The WorkManager calls this to ask the work to stop; here it only logs, so a run already in
	 * progress is not affected.
	 */
	public void release() 
	{
		logger.info("In Release method of charge success work impl");
	}

	@Override
	public void run() 
	{
		logger.info("[RA][INBOUND][RWI] RequestWorkImpl.run() - Entering method");
		MessageEndpoint msgEndPoint = null;
		try 
		{
			logger.info("[RA][INBOUND][RWI] RequestWorkImpl.run() - Creating MessageEndpoint from MessageEndpointFactory: "+ factory);
			// Passing null as the XAResource creates the endpoint without attaching a transaction
			// resource.
			msgEndPoint = factory.createEndpoint(null);
			logger.info("[RA][INBOUND][RWI] RequestWorkImpl - Message End Point is: " + msgEndPoint);
			logger.info("[RA][INBOUND][RWI] RequestWorkImpl - Tibco Request Message: " + itsTibcoMsgRequest);
			// The endpoint proxy is cast to the listener interface named in the activation spec's
			// @Activation, and the raw string is passed to onMessage.
			logger.info("[RA][INBOUND][RWI] RequestWorkImpl.run() - Delivery Tibco Msg Request to MDB (TibcoRvMessageListener)");
			((TibcoRvMessageListener)msgEndPoint).onMessage(itsTibcoMsgRequest);
		} catch (UnavailableException e) 
		{
			// Both catches only print, so neither endpoint creation failures nor listener
			// exceptions propagate to the WorkManager.
			e.printStackTrace();
		} catch (Exception e) 
		{
			e.printStackTrace();
		} finally
		{
			// The endpoint is released only if it was created, and this happens even when
			// onMessage throws.
			if (msgEndPoint != null) {
				logger.info("[RA][INBOUND][RWI] RequestWorkImpl - Invoking release() on MessageEndpoint");
				msgEndPoint.release();
			}
		}
		logger.info("[RA][INBOUND][RWI] RequestWorkImpl.run() - Leaving method");
	}
}
