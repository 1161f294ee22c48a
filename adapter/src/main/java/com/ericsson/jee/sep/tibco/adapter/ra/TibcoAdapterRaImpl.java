package com.ericsson.jee.sep.tibco.adapter.ra;

import com.ericsson.jee.sep.tibco.adapter.api.TibcoRvMessageListener;
import com.ericsson.jee.sep.tibco.adapter.exceptions.ModuleException;
import com.ericsson.jee.sep.tibco.adapter.logging.LoggingExample;
import com.ericsson.jee.sep.tibco.adapter.ra.inbound.InboundWorkManager;

import java.io.Serializable;
import java.lang.reflect.Method;
import java.util.logging.Logger;

import javax.naming.Context;
import javax.naming.InitialContext;
import javax.resource.NotSupportedException;
import javax.resource.ResourceException;
import javax.resource.spi.ActivationSpec;
import javax.resource.spi.BootstrapContext;
import javax.resource.spi.ResourceAdapter;
import javax.resource.spi.ResourceAdapterInternalException;
import javax.resource.spi.UnavailableException;
import javax.resource.spi.endpoint.MessageEndpoint;
import javax.resource.spi.endpoint.MessageEndpointFactory;
import javax.resource.spi.work.Work;
import javax.resource.spi.work.WorkManager;
import javax.transaction.xa.XAResource;

/**
 * This class is the implementation of the Resource Adapter for Tibco
 * The following methods are implemented:
 * start() - method called at Application deployment
 * stop() - method called when the application is undeployed
 * endpointActivation() - method called when a MDB is activated
 * endpointDeactivation() - method called when a MDB is deactivated
 */
public class TibcoAdapterRaImpl implements ResourceAdapter, Serializable {

    /**
     * Fixed serial version so serialized forms stay compatible while the class shape is unchanged.
     */
    private static final long serialVersionUID = 6184286339036301356L;

    /** The bootstrap context containing the various system contracts */
    protected transient BootstrapContext bootCtx;
    /**
     * Transient because the work manager, bootstrap context and JNDI context come from the
     * container and are not serialized; after deserialization they stay null until start() runs
     * again.
     */
    protected transient WorkManager workManager;
    public transient Context jndiContext = null;

    private Work pollingThread;

    /**
     * Stays null after start(), because setOnMessageMethod() assigns null; callers of
     * getOnMessageMethod() must handle null.
     */
    public Method onMessage = null;


    static Logger logger = Logger.getLogger(TibcoAdapterRaImpl.class.getName());

    /**
     * Default constructor
     */
    public TibcoAdapterRaImpl() {
        logger.info("[RA] TibcoAdapterRaImpl - Constructor");
        LoggingExample.sampleLogInfo("[LE][RA] TibcoAdapterRaImpl - Constructor");
    }

    /**
     * This is called when the resource adapter is started. It keeps the bootstrap context,
     * looks up the JNDI context and work manager, and configures the Tibco adapter gateway.
     *
     */
    @Override
    public void start(BootstrapContext ctx)
            throws ResourceAdapterInternalException {
        logger.info("[RA] TibcoAdapterRaImpl.start() - Entering method");
        LoggingExample.sampleLogInfo("[LE][RA] TibcoAdapterRaImpl.start() - Entering method");
        logger.info("[RA] TibcoAdapterRaImpl.start() - Initialize the local BootstrapContext to that passed by AS");
        this.bootCtx = ctx;
        try {
            logger.info("[RA] TibcoAdapterRaImpl.start() - Initialize the JNDI Context (InitialContext)");
            // Failure to build the InitialContext or fetch the work manager aborts start with
            // ResourceAdapterInternalException, so the later steps never run.
            jndiContext = new InitialContext();
            logger.info("[RA] TibcoAdapterRaImpl.start() - Get Work Manager using the BootstrapContext");
            workManager = ctx.getWorkManager();
        } catch (Exception ex) {
            ex.printStackTrace();
            throw new ResourceAdapterInternalException("resourceadapterimpl.noservice");
        }

        // Need to set the "onMessage" method.
        logger.info("[RA] TibcoAdapterRaImpl.start() - Setting onMessageMethod()");
        // The bootstrap context is stored before being passed to InboundWorkManager, so the
        // singleton receives the same context kept on this adapter.
        setOnMessageMethod();

        // Set the bootstrapctx on the Inbound work manager for later reuse
        logger.info("[RA] TibcoAdapterRaImpl.start() - Setting BootstrapCtx to Inbound Work Manager");
        InboundWorkManager.getInstance().setItsBootstrapCtx(bootCtx);

        try {
            logger.info("[RA] TibcoAdapterRaImpl.start() - Configuring and Initializing Tibco Adapter Gateway");
            // A ModuleException here is only printed; start() still completes, so the adapter can
            // be deployed with an uninitialized gateway.
            TibcoAdapterGateway.getInstance().configureAndInitialize();
        } catch (ModuleException e) {
            e.printStackTrace();
        }
        logger.info(" Start Function for Tibco RA completed");

    }

    /**
     * This sets the onMessage method on the MDB. Currently no method is resolved, so it is set to null.
     */
    private void setOnMessageMethod() {
        this.onMessage = null;

    }

    public Method getOnMessageMethod() {
        return onMessage;
    }

    /*
     * (non-Javadoc)
     *
     * @see javax.resource.spi.ResourceAdapter#stop()
     */
    public void stop() {
        // At undeployment the gateway's dispatcher, listeners, transport and advisory threads are shut down
        logger.info("[RA] TibcoAdapterRaImpl.stop() - Shutting down Tibco Adapter Gateway");
        TibcoAdapterGateway.getInstance().shutdown();
    }

    /**
     * This is called when a message endpoint is activated. The endpoint factory and activation spec
     * are handed to the InboundWorkManager and the Tibco adapter gateway is configured.
     *
     */
    public void endpointActivation(MessageEndpointFactory endpointFactory, ActivationSpec spec) throws NotSupportedException, UnavailableException {
        logger.info("[RA] TibcoAdapterRaImpl.endpointActivation() - Entering method");
        // The endpoint is created without an XAResource, so deliveries are not enlisted in an XA
        // transaction; the cast throws ClassCastException unless the endpoint implements
        // TibcoRvMessageListener, and the endpoint is then released.
        MessageEndpoint messageEndpoint = endpointFactory.createEndpoint(null);
        TibcoRvMessageListener tibcoMsgListener = (TibcoRvMessageListener) messageEndpoint;
        messageEndpoint.release();
        if (InboundWorkManager.getInstance() != null) {
            logger.info("[RA] TibcoAdapterRaImpl.endpointActivation() - Inbound manager is not null");
            logger.info("[RA] TibcoAdapterRaImpl.endpointActivation() - ***************************");
            // Only one factory and spec are held by the InboundWorkManager singleton, so a later
            // activation replaces an earlier one.
            InboundWorkManager.getInstance().setItsMessageEndpointFactory(endpointFactory);
            InboundWorkManager.getInstance().setItsActivationSpec(spec);
        } else {
            logger.info("Inbound Work Manager is null");
        }
        try {
            logger.info("[RA] TibcoAdapterRaImpl.endpointActivation() - Configure and Initialize TibcoAdapterGateway");
            logger.info("[RA] TibcoAdapterRaImpl.endpointActivation() - ********************************************");
            // The gateway is configured again on every activation, in addition to the call in
            // start().
            TibcoAdapterGateway.getInstance().configureAndInitialize();
        } catch (ModuleException e1) {
            throw new UnavailableException(e1);
        }
    }

    /**
     * This is called when a message endpoint is deactivated. Nothing is done here.
     *
     */
    public void endpointDeactivation(MessageEndpointFactory endpointFactory,
                                     ActivationSpec spec) {

    }

    /**
     * getXAResource is not implemented; no XA resources are provided.
     */
    public XAResource[] getXAResources(ActivationSpec[] specs)
            throws ResourceException {
        return null;
    }

    /**
     * Hashcode for TibcoAdapterRaImpl. Required by JCA spec.
     */
    @Override
    public int hashCode() {
        // Constant hash code agrees with equals(), where every instance of this class is equal to
        // every other.
        return 17;
    }

    /**
     * Equality method for TibcoAdapterRaImpl. Required by JCA spec.
     */
    @Override
    public boolean equals(Object other) {
        // Null and foreign types are unequal; any two TibcoAdapterRaImpl instances compare equal
        // whatever their state.
        if (other == null) return false;
        if (other == this) return true;
        if (!(other instanceof TibcoAdapterRaImpl)) return false;
        // All instances of this adapter are considered equal
        return true;
    }
}
