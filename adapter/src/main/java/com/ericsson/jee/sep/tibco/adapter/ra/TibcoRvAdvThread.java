package com.ericsson.jee.sep.tibco.adapter.ra;

import com.tibco.tibrv.TibrvException;
import com.tibco.tibrv.TibrvListener;
import com.tibco.tibrv.TibrvQueue;
import com.tibco.tibrv.TibrvRvdTransport;
import com.tibco.tibrv.TibrvTransport;

import java.util.logging.Logger;

/**
 * Owns its own transport, queue and listener on the advisory subject, separate from the transport
 * inside the shared TibcoRvAdvListener.
 */
public class TibcoRvAdvThread extends Thread {

    private static final Logger logger = Logger.getLogger("advisory_log");
    // default service, network, and daemon
    private static String advisionarySubject;
    private static String network;
    private static String udpService;
    private static String rvdDaemon;
    //Transport declaration
    private TibrvTransport transport = null;
    /**
     * Static and set by each constructor to the shared TibcoRvAdvListener singleton.
     */
    static TibcoRvAdvListener advListener;
    // TibrvMsgCallback is the Java equivalent to the Tibrv API tibrvMsgCallback.

    // An AdvisoryListener is an object that has the tibrvMsgCallback interface.
    // It can be added to a single queue, or it can be added to multiple
    // queues by use of the clone method.
    private TibrvListener myListener = null;
    private TibrvQueue theQueue = null;

    public TibcoRvAdvThread(String service, String netw, String snadv, String daemon) {
        udpService = service;
        network = netw;
        rvdDaemon = daemon;
        advisionarySubject = snadv;
        // instantiate the advisory listener for our default queue
        advListener = TibcoRvAdvListener.getInstance(udpService, network, advisionarySubject, rvdDaemon);
        //TODO: Need to get these from a properties file
        try {
            // On failure transport stays null and the listener creation below fails too, leaving
            // theQueue set but myListener null.
            transport = new TibrvRvdTransport(udpService, network, rvdDaemon);
            transport.setDescription("Advisory Listener Transport");
        } catch (TibrvException e) {
            logger.severe("Advisionary listener. Failed to create transport. Error Message: " + e.getMessage());
        }
        try {
            theQueue = new TibrvQueue();
            // The null closure means callbacks receive no per-listener context object.
            myListener = new TibrvListener(theQueue, advListener, transport, advisionarySubject, null);
        } catch (TibrvException e) {
            logger.severe("Advisionary listener. Failed to create listener. Error Message: " + e.getMessage());
        }
    }

    public void shutdown() {
        if (theQueue != null) {
            theQueue.destroy();
        }
        if (myListener != null) {
            myListener.destroy();
        }
        if (transport != null) {
            transport.destroy();
        }
        return;
    }
    @Override
    public void run() {
        // Loops until shutdown() destroys the queue or the thread is interrupted.
        for (; ; ) {
            try {
                // dispatch() blocks until one event is available and handles it; throws
                // NullPointerException if the queue was never created.
                theQueue.dispatch();
            } catch (TibrvException e) {
                logger.severe("Advisionary listener. Error Dispatching events. Error Message: " + e.getMessage());
                return;
            } catch (InterruptedException e) {
                logger.severe("Advisionary listener. Error Dispatching events. Error Message: " + e.getMessage());
                return;
            }
        }
    }
}
