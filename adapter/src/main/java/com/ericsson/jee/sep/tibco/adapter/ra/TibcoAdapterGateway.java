/*
 * Manages one process-wide TIBCO Rendezvous connection for two request subjects.
 * configureAndInitialize fills in fixed service, network and daemon settings.
 * initializeTibcoEssentials then opens Tibrv and has initializeTibco build the shared queue, an
 * RVD transport, one listener per subject and an EventDispatcher thread that drains the queue, and
 * after that it starts one advisory thread per subject. All of these live in static fields and
 * each is built only when null, so repeated initialization reuses what already exists. shutdown
 * stops the dispatcher, destroys the queue, transport and listeners, stops the advisory threads,
 * closes Tibrv and nulls the fields, so a later initialization rebuilds them.
 */
package com.ericsson.jee.sep.tibco.adapter.ra;

import com.ericsson.jee.sep.tibco.adapter.exceptions.ModuleException;
import com.ericsson.jee.sep.tibco.adapter.exceptions.ParameterException;
import com.tibco.tibrv.Tibrv;
import com.tibco.tibrv.TibrvException;
import com.tibco.tibrv.TibrvListener;
import com.tibco.tibrv.TibrvMsg;
import com.tibco.tibrv.TibrvQueue;
import com.tibco.tibrv.TibrvRvdTransport;
import com.tibco.tibrv.TibrvTransport;

import java.util.ArrayList;
import java.util.Map;
import java.util.logging.Logger;

/**
 * Only getInstance constructs this class, because the constructor is private; the connection state
 * is static, so the instance itself carries only the subject strings.
 */
public class TibcoAdapterGateway {

    /** Logger instance for Tibco GW */
    private static final Logger mLogger = Logger.getLogger(TibcoAdapterGateway.class.getName());

    /** Module Name */
    private static final String MODULENAME = "TibcoAdapterGateway";

    /** If Module is initialized */
    private static boolean moduleInitialized = false;

    /** If module is configured */
    private static boolean moduleConfigured = false;

    /** Instance of Tibco Queue */
    private static TibrvQueue tibGwQueue = null;

    /** Instance of Tibco transport */
    private static TibrvTransport transport = null;

    /** Instance of TibrvListener array */
    private static ArrayList<TibrvListener> listeners = null;

    /** Tibco Event dispatcher thread */
    private static EventDispatcher dispatchEventQueue = null;

    /** Tibco Advisionary instance */
    private static TibcoRvAdvThread tibcoAdvisionaryThreadSM = null;
   

    /**
     * Advisory thread for the GetUserStatus subject, paired with tibcoAdvisionaryThreadSM for
     * Send_Message; both are started in initializeTibcoEssentials and stopped in shutdown.
     */
    private static TibcoRvAdvThread tibcoAdvisionaryThreadGUS = null;
    
    
    /** Tibco Advisionary Listener instance */
	private static TibcoRvAdvListener tibcoRvAdvListenerSendMessage;
	
	/** Tibco Advisionary Listener instance */
	private static TibcoRvAdvListener tibcoRvAdvListenerGetUserStatus;


    /** Subjects used by the gateway */
    private String  sendMessageSubject="Send_Message";
	/**
	 * The locate test subject; no gateway listener is created on it.
	 */
	private String sendMessageSubjectTest="TIBRV.LOCATE";
    /**
     * Subject of the second listener built in createListeners; it equals the literal given to the
     * GetUserStatus advisory thread and TibcoAdapterConstants.GET_USER_STATUS_SUBJECT, so these
     * values have to stay equal for the listener and its advisory thread to cover the same
     * subject.
     */
    private String getUserStatusSubject="GetUserStatus";
    private static int chargeSubCount = 0;
    private static int checkSubCount = 0;

    /**
     * Subject lists supplied through the static setters below; each is stored as the reference
     * passed in, not copied.
     */
    private static ArrayList chargeSubjectNameList = null;
    private static ArrayList checkSubjectNameList  = null;
    private static String debitUnitReqSubject = null;
    private static String reserveUnitReqSubject = null;

    /**
     * Connection settings used by createTransport, createListeners and the advisory threads;
     * setConfiguration overwrites the service, network and daemon on every configuration run.
     */
    private static String tibcoService = null;
    private static String tibcoNetwork = null;
    private static String tibcoDaemon = null;
    /**
     * reserveUnitRes, reserveUnitErr, debitUnitRes and debitUnitErr are assigned nowhere in this
     * class, so their getters return null.
     */
    private static String reserveUnitRes = null;
    private static String reserveUnitErr = null;
    private static String debitUnitRes = null;
    private static String debitUnitErr = null;
    private static String tibcoAdvisory = null;
    private static String timeOut = null;
    
    private static String reserveUnitReq = null;
    private static String debitUnitReq = null;

    /**
     * Running totals in milliseconds, summed over every call of sendMessage, createTransport and
     * createListeners respectively; shutdown does not reset them.
     */
    private static long tibcoMsgCreationTime = 0;
    private static long transportCreationtime = 0;
    private static long listenersCreationtime = 0;
    /** Variable for getting the response creation time*/
    public static long responseCreationtime = 0;
    /**
     * Singleton holder; it is public, so other code can read or replace it directly.
     */
    public static TibcoAdapterGateway TibcoAdapterGatewayInstance = null;

    /**
     * Private constructor
     */
    private TibcoAdapterGateway() {
	mLogger.info("Empty TibcoAdapterGateway constructor");

    }

    /**
     * Used for getting instance of TibcoAdapterGateway
     *
     * @return instance of Tibco Adapter Gateway
     */
    public static TibcoAdapterGateway getInstance() {
	// The first call builds the instance, and later calls return that same one.
	if (TibcoAdapterGatewayInstance == null) {
	    TibcoAdapterGatewayInstance = new TibcoAdapterGateway();
	}

	return TibcoAdapterGatewayInstance;
    }

    /**
     * Opens Tibrv, initializes the Tibco resources and starts the advisory threads
     */
    private void initializeTibcoEssentials() throws ModuleException {
	mLogger.info("[RA] TibcoAdapterGateway.initializeTibcoEssentials() - Opening Tibrv in native implementation");
	try {
	    mLogger.info("[RA] TibcoAdapterGateway.initializeTibcoEssentials() - Opening Tibrv in native implementation");
	    // Tibrv must be opened before any queue, transport or listener is created; a failure here
	    // stops initialization before any of them exist. It is opened once until shutdown closes it.
	    if (!Tibrv.isValid()) {
		Tibrv.open(2);
	    }
	} catch (TibrvException e) {
	    String errMsg = "Failed to open Tibrv in SELECT implementation : "
		    + e.toString();
	    mLogger.severe(getName() + errMsg);
	    // The cause reaches the caller only as text in the message, because the TibrvException is
	    // not chained.
	    throw new ModuleException(errMsg);
	}

	// initializeTibco reports failure as false. Here that becomes a ModuleException, so callers
	// see one failure type, and moduleInitialized keeps its previous value.
	if (!initializeTibco()) {
	    String errorMsg = "Error while creating Network events. Halting initialization.";
	    mLogger.severe(errorMsg);
	    throw new ModuleException(errorMsg);
	}
	// Each advisory thread is created and started only once until shutdown; later calls keep the
	// running thread.
	if (tibcoAdvisionaryThreadSM == null) {
	    // The literal subject equals sendMessageSubject, and the thread uses the same service,
	    // network and daemon as the transport.
	    tibcoAdvisionaryThreadSM = new TibcoRvAdvThread(tibcoService, tibcoNetwork, "Send_Message", tibcoDaemon);
	    tibcoAdvisionaryThreadSM.start();
	}
	if (tibcoAdvisionaryThreadGUS == null) {
	    tibcoAdvisionaryThreadGUS = new TibcoRvAdvThread(tibcoService, tibcoNetwork, "GetUserStatus", tibcoDaemon);
	    tibcoAdvisionaryThreadGUS.start();
	}

	// Set only after Tibrv, the queue, transport, listeners, dispatcher and both advisory threads
	// exist; shutdown does not clear it.
	moduleInitialized = true;
    mLogger.info("Tibco Adapter Gateway successfully initialised.");
    }

    /**
     * Check if Tibco Gateway is configured and initialized
     * @return True if Tibco Adapter connecter is configured and initialized else False
     */
    public boolean isBmTibcoGWConfiguredAndInitialized() {
	// Every call runs full configuration and initialization again, so this is not a read-only
	// check.
	try {
	    // try initialize Tibco GW
	    configureAndInitialize();
	    return true;
	} catch (ModuleException e) {

	    // Only ModuleException is caught here; any runtime exception from initialization
	    // propagates to the caller.
	    mLogger.severe("Error while configuring and initializing Tibco GW. Message: " + e.getMessage() + " Reason: " + e.getClass().getCanonicalName());
	}
	return false;

    }

    /**
     * Configures Tibco Adapter connecter
     */
    public void configureAndInitialize() throws ModuleException {

	mLogger.info("[RA] TibcoAdapterGateway.configureAndInitialize() - Entering method");
	TibcoAdapterGatewayInstance = getInstance();

	// A false result is only logged, and initialization still runs with whatever the static
	// settings hold.
	if (!setConfiguration()) {
		 mLogger.severe("[RA] TibcoAdapterGateway.configureAndInitialize() - Module is not configured");
	}
	mLogger.info("[RA] TibcoAdapterGateway.configureAndInitialize() - Invoke initializeTibcoEssentials()");
	// A ModuleException from here reaches the caller, and isBmTibcoGWConfiguredAndInitialized
	// turns it into false.
	initializeTibcoEssentials();
	mLogger.info("[RA] TibcoAdapterGateway.configureAndInitialize() - Leaving method");
    }

    /**
     * Invoked during initialization process
     * Sets the configuration for Tibco Prov module
     *
     * @return true when the configuration is successfully updated, otherwise false
     */
    private boolean setConfiguration() {
	mLogger.info("[RA]TibcoAdapterGateway.setConfiguration() - Entering method");
	mLogger.info("[RA]TibcoAdapterGateway.setConfiguration() - tibcoService, tibcoNetwork and tibcoDaemon are initialized");
	// Fixed values replace any earlier ones on each call; createTransport passes them to
	// TibrvRvdTransport as service, network and daemon.
	tibcoService = "50116";
	mLogger.info("[RA]TibcoAdapterGateway.setConfiguration() - tibcoService: " + tibcoService);
	tibcoNetwork = "203.0.113.41";
	mLogger.info("[RA]TibcoAdapterGateway.setConfiguration() - tibcoNetwork: " + tibcoNetwork);
	// tibcoAdvisory is never assigned in this class, so this logs null.
	mLogger.info("[RA]TibcoAdapterGateway.setConfiguration() - tibcoAdvisory: " + tibcoAdvisory);
	tibcoDaemon = "tcp:8020";
	mLogger.info("[RA]TibcoAdapterGateway.setConfiguration() - tibcoDaemon: " + tibcoDaemon);
	// tibcoDaemon was just given a literal, so this branch is always taken and the method returns
	// true; nothing resets moduleConfigured afterwards.
	if (tibcoDaemon != null) {
	    moduleConfigured = true;
	}
	mLogger.info("[RA]TibcoAdapterGateway.setConfiguration() - Leaving method");
	return moduleConfigured;
    }

    /**
     * Returns the module name
     */
    public final String getName() {
	return MODULENAME;
    }

    /**
     * Shut down Tibco Adapter connecter
     * @return True if Tibco Adapter connecter has successfully Shut down else false
     */
    public final boolean shutdown() {

	mLogger.info("The module is shutting down.");
	// Clearing the flag lets the dispatcher loop end after its current dispatch returns, and a
	// thread that has already terminated is skipped. The thread is not joined, so shutdown
	// continues while it may still be running.
	if (dispatchEventQueue !=null && dispatchEventQueue.getState() != Thread.State.TERMINATED) {
	    dispatchEventQueue.setFlag(false);
	}
	dispatchEventQueue = null;

	// The queue is destroyed before the transport and the listeners that deliver to it.
	if (tibGwQueue != null) {
	    tibGwQueue.destroy();
	    tibGwQueue = null;
	}

	if(transport!=null)
	{
		transport.destroy();
	    transport = null;
	}
	// The queue, listeners, dispatcher and advisory threads are set to null, so a later
	// initialization builds them anew.
	destroyListeners(listeners);
	listeners = null;
	mLogger.info("The module has finished shutting down.");

	if (tibcoAdvisionaryThreadSM != null) {
	    tibcoAdvisionaryThreadSM.shutdown();
	    tibcoAdvisionaryThreadSM = null;
	}
	if (tibcoAdvisionaryThreadGUS != null) {
	    tibcoAdvisionaryThreadGUS.shutdown();
	    tibcoAdvisionaryThreadGUS = null;
	}
    // Tibrv is closed after every object created on it has been released; a close failure is only
    // logged, and shutdown still returns true.
    try {
	    Tibrv.close();
	} catch (TibrvException e) {
	    mLogger.severe("Error In Shutdown" + e.getMessage());
	}
	return true;
    }

    /**
     * Initialize Tibco Adapter connecter
     * @return true if success otherwise false
     */
    private synchronized boolean initializeTibco() {
	mLogger.info("[RA] TibcoAdapterGateway.initializeTibco() - Entering method");
	mLogger.info("[RA] TibcoAdapterGateway.initializeTibco() - Creating TibrvQueue");
	// Returns true when a queue already exists, so only a failed first creation stops here.
	if (!createTibrvQueue()) {
	    String errMsg = "Failed to create TIBCO Event Queue. System could not "
		    + "initialize properly. Cannot process any request now...";
	    mLogger.severe(getName() + errMsg);
	    return false;
	}

	// A transport from an earlier call is reused. If creation throws, the field stays null and the
	// next initialization tries again, while the queue already created is kept.
	if (transport == null) {
	    try {
		mLogger.info("[RA] TibcoAdapterGateway.initializeTibco() - Transport is null, creating Transport");
		createTransport();
	    } catch (TibrvException e) {
		mLogger.severe("Error while creating transport. Error Message: " + e.getMessage() + ", Root Cause: "
			+ e.getClass().getCanonicalName());

		String errMsg = "Failed to create TIBCO Transport. System could not "
			+ "initialize properly. Cannot process any request now...";
		mLogger.severe(getName() + errMsg);
		return false;
	    }

	}

	// Exactly two listeners are expected, Send_Message first and GetUserStatus second. On failure
	// createListeners returns null, which leaves the field null, so a later call retries.
	if (listeners == null) {
	    mLogger.info("[RA] TibcoAdapterGateway.initializeTibco() - Listeners are null, creating Listeners");
	    listeners = createListeners(transport);
	    if (listeners == null || listeners.size() != 2) {
		mLogger.severe("Error while creating transport/listener...");
		String errMsg = "Failed to create TIBCO Listeners. System could not "
			+ "initialize properly. Cannot process any request now...";

		mLogger.severe(getName() + errMsg);
		return false;
	    }
	}

	mLogger.info("[RA] TibcoAdapterGateway.initializeTibco() - Creating an EventDispatcher with TibrvQueue "
		+ tibGwQueue);
	// The dispatcher is created once, and again after shutdown.
	if (dispatchEventQueue == null) {
	    // The dispatcher drains the same queue the listeners deliver to, so their callbacks run on
	    // its thread.
	    dispatchEventQueue = new EventDispatcher(tibGwQueue);
	    mLogger.info("[RA] TibcoAdapterGateway.initializeTibco() - Starting EventDispatcher thread");
	    dispatchEventQueue.start();
	}
	mLogger.info("[RA] TibcoAdapterGateway.initializeTibco() - Leving method");
	return true;
    }

    private void sendMessage(String subject, Map<String, Object> anExtendedParameterList) {
	mLogger.info("-- sendMessage --");
	mLogger.info("-- sendMessage  subject is --"+subject);
	// Create a Tibco message
	TibrvMsg message = null;
	try {

	    // creating Tibco message
		message =createMsgToSend(subject,anExtendedParameterList);
	} catch (TibrvException e) {
	    mLogger.severe("Error while message creation...");
	}
	catch(ParameterException e)
	{
	    mLogger.severe("ParameterException...");
	}

	// Elapsed time since the caller's start mark. The map must hold a Long under requestStartTime,
	// because a missing key makes the unboxing throw NullPointerException. For example, a start of
	// 1000 and a current time of 1250 add 250 ms to tibcoMsgCreationTime.
	long requestCreationTime = (System.currentTimeMillis() - (Long) anExtendedParameterList.get("requestStartTime"));

	mLogger.info("request creation time: " + requestCreationTime);

	tibcoMsgCreationTime += requestCreationTime;

	mLogger.info("Message created. Message = " + message + ", Send Subject: " + message.getSendSubject() + ", Reply Subject: " + message.getReplySubject());

    }

    private TibrvMsg createMsgToSend(String subject, Map<String, Object> anExtendedParameterList) throws TibrvException, ParameterException {
    return null;
	}


    /**
     * Creates a tibco transport
     *
     * @throws TibrvException
     */
    private void createTransport() throws TibrvException {
	mLogger.info("[RA] TibcoAdapterGateway.createTransport() - Entering method");
	mLogger.info("Creating tibco transport with new parameters ...");
	mLogger.info("tibcoService = " + tibcoService);
	mLogger.info("network = " + tibcoNetwork);
	mLogger.info("rvdDaemon = " + tibcoDaemon);
	long transportCreationTime = System.currentTimeMillis();
	// The elapsed milliseconds around this constructor are logged and added to
	// transportCreationtime; if it throws, transport stays null.
	transport = new TibrvRvdTransport(tibcoService, tibcoNetwork,tibcoDaemon);
	long creationTime = System.currentTimeMillis() - transportCreationTime;
	mLogger.info("Transport Creation Time :" + creationTime);
	transportCreationtime += creationTime;
	mLogger.info("Total Time Taken for Transport Creation :" + transportCreationtime);
    }

    /**
     * Creates a Tibco Queue
     */
    private boolean createTibrvQueue() {
	mLogger.info("[RA] TibcoAdapterGateway.createTibrvQueue() - Entering method");
	try {
	    // An existing queue is kept, so repeated initialization shares one queue between the
	    // listeners and the dispatcher.
	    if (tibGwQueue == null) {
		tibGwQueue = new TibrvQueue();
	    }

	} catch (TibrvException e) {

		mLogger.severe("Error while creating TIBCO Queue. Error Message: " + e.getMessage() + ", Root Cause: " + e.getClass().getCanonicalName());
	    return false;
	}

	mLogger.info("[RA] TibcoAdapterGateway.createTibrvQueue() - Leaving method");
	return true;
    }

    /**
     * Create listners for Tibco messages
     *
     * @param transport
     *            Instance of TibrvTransport
     * @return Arraylist<TibrvListener>, or null if the listeners could not be created
     */
    private ArrayList<TibrvListener> createListeners(TibrvTransport transport) {
	mLogger.info("[RA] TibcoAdapterGateway.createListeners() - Entering method");
	// This local list hides the static listeners field; initializeTibco stores the returned list
	// there.
	ArrayList<TibrvListener> listeners = new ArrayList<TibrvListener>();

	try {
		long listenerCreationTime = System.currentTimeMillis();


		// For SendMessage
			mLogger.info("[RA] TibcoAdapterGateway.createListeners() - Creating TibcoRvAdvListener 1 on Send_Message subject: "+sendMessageSubject);
		    // The callback for each subject comes from TibcoRvAdvListener.getInstance and is also
		    // kept in a static field, which is overwritten each time listeners are created.
		    tibcoRvAdvListenerSendMessage = TibcoRvAdvListener.getInstance(tibcoService, tibcoNetwork, sendMessageSubject, tibcoDaemon);
			mLogger.info("[RA] TibcoAdapterGateway.createListeners() - Creating TibrvListener 1 on Send_Message subject: "+sendMessageSubject);

			// Subscribes to the subject on the transport and queues its messages on tibGwQueue for
			// this callback; the final null is the closure handed to the callback.
			TibrvListener listenerSendMessage = new TibrvListener(tibGwQueue, tibcoRvAdvListenerSendMessage, transport,sendMessageSubject, null);
			listeners.add(listenerSendMessage);

		//	For GetUserStatus
				mLogger.info("[RA] TibcoAdapterGateway.createListeners() - Creating TibcoRvAdvListener 2 on GetUserStatus subject: "+getUserStatusSubject);
				tibcoRvAdvListenerGetUserStatus = TibcoRvAdvListener.getInstance(tibcoService, tibcoNetwork, getUserStatusSubject, tibcoDaemon);
				mLogger.info("[RA] TibcoAdapterGateway.createListeners() - Creating TibrvListener 2 on GetUserStatus subject: "+getUserStatusSubject);

				TibrvListener listenerGetUserStatus = new TibrvListener(tibGwQueue, tibcoRvAdvListenerGetUserStatus, transport, getUserStatusSubject, null);
				listeners.add(listenerGetUserStatus);



		// Covers both subscriptions together, and is added to listenersCreationtime only when both
		// succeed.
		long creationTime = System.currentTimeMillis() - listenerCreationTime;
		mLogger.info("[RA] TibcoAdapterGateway.createListeners() - Listeners Creation Time :" + creationTime);
		listenersCreationtime += creationTime;
		mLogger.info("[RA] TibcoAdapterGateway.createListeners() - Total Time Taken for Listeners Creation :" + listenersCreationtime);

		mLogger.info("[RA] TibcoAdapterGateway.createListeners() - Leaving method");
	    return listeners;
	} catch (TibrvException e) {

	    mLogger.severe("Unable to create listeners. Error Message: " + e.getMessage() + ", Root Cause: " + e.getClass().getCanonicalName());
	    // Any TibrvException makes the whole result null; a listener already built is destroyed.
	    destroyListeners(listeners);
	    return null;
	}

    }

    private String prepareGatewayErrorResponse(Map<String, Object> extendedParameterList, int statusCode) {
	return null;
    }

    private String handleMalformedResponse(Map<String, Object> extendedParameterList, String eceResponse) {
 return null;
    }


    /**
     * Returns the shared transport, or null before initialization and after shutdown.
     */
    public static TibrvTransport getTransport() {
	return transport;
    }

    public static String getReserveUnitRes() {
	return reserveUnitRes;
    }

    public static String getReserveUnitErr() {
	return reserveUnitErr;
    }

    public static String getDebitUnitRes() {
	return debitUnitRes;
    }

    public static String getDebitUnitErr() {
	return debitUnitErr;
    }

    public static void setDebitUnitRequestSubject(String debitSubject) {

	debitUnitReq = debitSubject;
    }


    public static void setReserveUnitRequestSubject(String reserveSubject) {

	reserveUnitReq = reserveSubject;
    }


    /**
     * The list must hold at least one element, because its first entry is logged: null throws
     * NullPointerException and an empty list throws IndexOutOfBoundsException. The reference is
     * stored as given.
     */
    public static void setReseveUnitSubjectLict(ArrayList SubList) {
	checkSubjectNameList = SubList;
    mLogger.info("SETTING THE CHECK SBJECT LIST-----------"+checkSubjectNameList.get(0));
    }

    /**
     * Has the same precondition as setReseveUnitSubjectLict, then logs each entry in order.
     */
    public static void setDebitUnitSubjectLict(ArrayList SubList) {

    chargeSubjectNameList = SubList;
    mLogger.info("SETTING THE CHARGE SBJECT LIST-----------"+chargeSubjectNameList.get(0));


    for (int i =0; i < chargeSubjectNameList.size(); i++){

        mLogger.info("The charge subject name is"+chargeSubjectNameList.get(i));
    }

    }

    /**
     * Stored as text without parsing or checks, and getTimeout returns it unchanged.
     */
    public static void setTimeout(String timeout) {
    timeOut = timeout;

        mLogger.info("SET TIME OUT HAS BEEN CALLED SETTING THE TIME WITH-----------"+timeout);
    }

    public static String getTimeout() {
        return timeOut;
    }

    /**
     * Destroys each non-null listener in list order and ignores a null list. The list itself is
     * left as it is, so callers null their own references.
     */
    private void destroyListeners(ArrayList<TibrvListener> listeners)
	{
		if(listeners==null)
		{
			return;
		}
		for(int i=0;i<listeners.size();i++)
		{
			TibrvListener listener = listeners.get(i);
			if(listener!=null)
			{listener.destroy();}
		}
	}


}
