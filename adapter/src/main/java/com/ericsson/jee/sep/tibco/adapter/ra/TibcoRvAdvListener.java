/*
 * Receives Rendezvous messages through one shared callback instance and passes a token for each
 * one to the inbound work manager. getInstance builds that instance on its first call, and the
 * constructor opens an rvd transport from the service, network and daemon given then. When a
 * listener delivers a message, onMsg checks the listener's subject, reads and logs the
 * send-message fields only for the send subject, and then posts the listener subject string to
 * InboundWorkManager. shutDown destroys whichever of the queue, listener and transport are set.
 */
package com.ericsson.jee.sep.tibco.adapter.ra;

import com.ericsson.jee.sep.tibco.adapter.ra.inbound.InboundWorkManager;
import com.tibco.tibrv.TibrvException;
import com.tibco.tibrv.TibrvListener;
import com.tibco.tibrv.TibrvMsg;
import com.tibco.tibrv.TibrvMsgCallback;
import com.tibco.tibrv.TibrvQueue;
import com.tibco.tibrv.TibrvRvdTransport;
import com.tibco.tibrv.TibrvTransport;

import java.util.logging.Logger;

public class TibcoRvAdvListener implements TibrvMsgCallback {

    private static final Logger logger = Logger.getLogger(TibcoRvAdvListener.class.getName());
    // default service, network, and daemon
    private static String advisionarySubject;
    private static String network;
    private static String udpService;
    private static String rvdDaemon;
    //Transport declaration
    // TibrvMsgCallback is the Java equivalent to the Tibrv API tibrvMsgCallback.

    // An AdvisoryListener is an object that has the tibrvMsgCallback interface.
    // It can be added to a single queue, or it can be added to multiple
    // queues by use of the clone method.


    private TibrvQueue theQueue = null;
    /**
     * Holds the one instance that getInstance returns; shutDown does not clear it.
     */
    private static TibcoRvAdvListener instance = null;
    /**
     * Starts as true; in this class only its getter and setter touch it.
     */
    private boolean msg_received = true;
    String msgSubject = null;
    String msgBillingId = null;
    Integer msgResponseRequested = null;
    Boolean msgDeliveryNotificationRequest = null;
    String msgDeliveryTime = null;
    String msgValidityTime = null;
    Integer msgDeliveryType = null;
    String msgSubscriberIdentity = null;

    private TibrvTransport transport = null;
    private TibrvListener myListener = null;
    TibrvMsg reply_msg;
    TibrvMsg response_msg;


    /**
     * Only the first call's arguments are used; once the instance exists, later calls get it back
     * unchanged even if they pass a different service, network, subject or daemon.
     */
    public static TibcoRvAdvListener getInstance(String udpService, String network, String snAdvisory, String rvdDaemon) {
        if (instance == null) {
            instance = new TibcoRvAdvListener(udpService, network, snAdvisory, rvdDaemon);
        }
        return instance;
    }

    /**
     * The arguments are stored in the static settings before the transport is created, so the
     * transport is built from this call's values.
     */
    private TibcoRvAdvListener(String udp, String net, String snadv, String daemon) {
        logger.info("[RA][INBOUND][TAL] - Initializing TibcoRvAdvListener");
        udpService = udp;
        network = net;
        advisionarySubject = snadv;
        rvdDaemon = daemon;
        //TODO: Need to get these from a properties file
        try {
            logger.info("[RA][INBOUND][TAL] - Creating TibrvRvdTrasport");
            // If creation fails, the exception is printed and transport stays null, so shutDown
            // skips it.
            transport = new TibrvRvdTransport(udpService, network, rvdDaemon);
            transport.setDescription("Tibrv Rvd Transport");
        } catch (TibrvException e) {
            e.printStackTrace();
        }

        logger.info("[RA][INBOUND][TAL] - Exit constructor");
    }

    /**
     * Each resource is destroyed only when non-null, so a queue or listener that was never
     * assigned is passed over.
     */
    public void shutDown() {
        logger.info("[RA][INBOUND][TAL] - Shutting Down Queue, Listener and Transport");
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

    /**
     * Runs on whatever thread dispatches the listener's queue; the posted object depends only on
     * the listener subject, not on the message body.
     */
    public void onMsg(TibrvListener listener, TibrvMsg msg) {
        logger.info("[RA][INBOUND][TAL] TibcoRvAdvListener.onMsg() - Entering method");
        final String listenerSubject = listener.getSubject();
        String replySubject = msg.getReplySubject();
        logger.info("[RA][INBOUND][TAL] TibcoRvAdvListener.onMsg() - Incoming Subject on Listener: " + listenerSubject);
        Object objectToBePassed = null;


        // Only this subject has its fields read; a message heard on the user-status subject, or on
        // any other subject, goes straight to posting.
        if (listenerSubject.equals(TibcoAdapterConstants.SEND_MESSAGE_SUBJECT)) {
            try {
                // These fields are the sole prop of the listenerSubject above, hence it's not required to parse the values unless the
                // subject = TibcoAdapterConstants.SEND_MESSAGE_SUBJECT
                msgSubject = (String) msg.get("SUBJECT");
                logger.info("[RA][INBOUND][TAL] TibcoRvAdvListener.onMsg() - msgSubject: " + msgSubject);
                msgBillingId = (String) msg.get("BILLINGID");
                logger.info("[RA][INBOUND][TAL] TibcoRvAdvListener.onMsg() - msgBillingId: " + msgBillingId);
                // Each field is cast to an expected type, so a field sent with another type throws
                // ClassCastException, which the TibrvException handler does not catch; the method
                // then ends before posting.
                msgResponseRequested = (Integer) msg.get("RESPONSEREQUESTED");
                logger.info("[RA][INBOUND][TAL] TibcoRvAdvListener.onMsg() - msgResponseRequested: " + msgResponseRequested);
                msgDeliveryNotificationRequest = (Boolean) msg.get("DELIVERYNOTIFICATIONREQ");
                logger.info("[RA][INBOUND][TAL] TibcoRvAdvListener.onMsg() - msgDeliveryNotificationRequest: " + msgDeliveryNotificationRequest);
                String msgDeliveryTime = (String) msg.get("DELIVERYTIME");
                logger.info("[RA][INBOUND][TAL] TibcoRvAdvListener.onMsg() - msgDeliveryTime: " + msgDeliveryTime);
                String msgValidityTime = (String) msg.get("VALIDITYTIME");
                logger.info("[RA][INBOUND][TAL] TibcoRvAdvListener.onMsg() - msgValidityTime: " + msgValidityTime);
                Integer msgDeliveryType = (Integer) msg.get("DELIVERYTYPE");
                logger.info("[RA][INBOUND][TAL] TibcoRvAdvListener.onMsg() - msgDeliveryType: " + msgDeliveryType);
                String msgSubscriberIdentity = (String) msg.get("SUBJECTIDENTITY");
                logger.info("[RA][INBOUND][TAL] TibcoRvAdvListener.onMsg() - msgSubscriberIdentity: " + msgSubscriberIdentity);

                //TODO: Need to create a mapping object and pass that to the InboundWorkManager.postMessage method
            } catch (TibrvException e) {
                // A failed read skips the remaining fields but falls through, so the subject is
                // still posted.
                e.printStackTrace();
            }


        } else if (listenerSubject.equals(TibcoAdapterConstants.GET_USER_STATUS_SUBJECT)) {
            // No fields are parsed for this subject
        }
        // The MDB side receives a new String copy of the listener subject.
        objectToBePassed = new String(listenerSubject);
        logger.info("[RA][INBOUND][TAL] TibcoRvAdvListener.onMsg() - Response message to be posted to MDB: " + objectToBePassed);
        // Get instance of InboundWorkManager and invoke postMessage(Object objectToBePassed) here
        InboundWorkManager.getInstance().postMessage(objectToBePassed);
        logger.info("[RA][INBOUND][TAL] TibcoRvAdvListener.onMsg() - Leaving method");
        return;
    }

    public boolean isMsg_received() {
        return this.msg_received;
    }

    public void setMsg_received(boolean msg_received) {
        this.msg_received = msg_received;
    }
}
