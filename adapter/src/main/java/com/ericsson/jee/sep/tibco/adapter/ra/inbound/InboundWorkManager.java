/*
 * Keeps one shared holder for the connector's bootstrap context, message endpoint factory and
 * activation spec, and turns each incoming message into a unit of work. The setters must be called
 * before postMessage, because postMessage reads both the factory and the bootstrap context.
 * postMessage wraps the message string and the stored factory in a RequestWorkImpl and hands it to
 * the bootstrap context's WorkManager through startWork. Errors while creating or starting the
 * work are printed and do not reach the caller.
 */
package com.ericsson.jee.sep.tibco.adapter.ra.inbound;

import java.util.logging.Logger;

import javax.resource.spi.ActivationSpec;
import javax.resource.spi.BootstrapContext;
import javax.resource.spi.endpoint.MessageEndpointFactory;
import javax.resource.spi.work.WorkManager;

public class InboundWorkManager {
	private BootstrapContext	itsBootstrapCtx;
	private MessageEndpointFactory	itsMessageEndpointFactory;
	/**
	 * Only this field is volatile, so a new activation spec written by one thread is seen by
	 * readers on other threads; the other two fields carry no such guarantee.
	 */
	private volatile ActivationSpec	itsActivationSpec;	
	/**
	 * Created lazily by getInstance; every caller of getInstance gets this same object, so values
	 * set through the setters are seen by all later callers.
	 */
	private static InboundWorkManager m_inboundWorkManager = null;
	static Logger logger = Logger.getLogger(InboundWorkManager.class.getName());
	/**
	 * Default private constructor for sigleton class
	 */
	private InboundWorkManager() {
		logger.info("[RA][Inbound][WM] InboundWorkManager - Constructor");
	}

	public static InboundWorkManager getInstance() {
		logger.info("[RA][Inbound][WM] InboundWorkManager.getInstance() - Entering method");
		// The first call builds the instance and later calls return the stored one.
		if (m_inboundWorkManager == null) {
			m_inboundWorkManager = new InboundWorkManager();
		}
		logger.info("[RA][Inbound][WM] InboundWorkManager.getInstance() - Exiting method");
		return m_inboundWorkManager; 
	}
	/**
	 * @return the itsBootstrapCtx
	 */
	public BootstrapContext getItsBootstrapCtx() {
		return itsBootstrapCtx;
	}

	/**
	 * @param itsBootstrapCtx the itsBootstrapCtx to set
	 */
	public void setItsBootstrapCtx(BootstrapContext itsBootstrapCtx) {
		this.itsBootstrapCtx = itsBootstrapCtx;
	}

	/**
	 * @return the itsMessageEndpointFactory
	 */
	public MessageEndpointFactory getItsMessageEndpointFactory() {
		return itsMessageEndpointFactory;
	}

	/**
	 * @param itsMessageEndpointFactory the itsMessageEndpointFactory to set
	 */
	public void setItsMessageEndpointFactory(
			MessageEndpointFactory itsMessageEndpointFactory) {
		this.itsMessageEndpointFactory = itsMessageEndpointFactory;
	}

	/**
	 * @return the itsActivationSpec
	 */
	public ActivationSpec getItsActivationSpec() {
		return itsActivationSpec;
	}

	/**
	 * @param itsActivationSpec the itsActivationSpec to set
	 */
	public void setItsActivationSpec(ActivationSpec itsActivationSpec) {
		this.itsActivationSpec = itsActivationSpec;
	}

	/**
	 * Wraps a received message in a RequestWorkImpl and starts it on the WorkManager
	 * @param anObject
	 */
	public void postMessage(Object anObject){
		logger.info("[RA][IWM] InboundWorkManager.postMessage() - Response recived from TibcoRvAdvListener");
		// The cast sits outside the try block, so a non-String argument throws ClassCastException
		// to the caller; null passes the cast and is carried into the work object.
		String temporaryMsg = (String)anObject;
		try {
			logger.info("[RA][IWM] InboundWorkManager.postMessage() - Creating RequestWorkImpl (Work) with MessageEndpointFactory: " + getItsMessageEndpointFactory());
			// The factory may still be null here; RequestWorkImpl only logs that case and stores
			// nothing.
			RequestWorkImpl _requestWorkObj = new RequestWorkImpl(getItsMessageEndpointFactory(), temporaryMsg);
			logger.info("[RA][IWM] InboundWorkManager.postMessage() - Creating WorkManager from BootstrapContext");
			// Needs setItsBootstrapCtx to have been called; otherwise the NullPointerException is
			// caught by the catch below.
			WorkManager wm = getItsBootstrapCtx().getWorkManager();
			if ( wm != null) {
				logger.info("[RA][IWM] InboundWorkManager.postMessage() - WorkManager is not null");
			}else{
				logger.info("[RA][IWM] InboundWorkManager.postMessage() - WorkManager is null");
			}
			logger.info("[RA][IWM] InboundWorkManager.postMessage() - Starting Work Manager (it starts thread)");
			// Under the JCA contract startWork returns once the work has been accepted and
			// started, not when run finishes, so delivery continues on a container thread.
			wm.startWork(_requestWorkObj);
		} catch (Exception e) {
			// The exception is printed to standard error and the method still logs its exit
			// normally.
			e.printStackTrace();
		}
		logger.info("[RA][IWM] InboundWorkManager.postMessage() - Leaving method");
	}


}
