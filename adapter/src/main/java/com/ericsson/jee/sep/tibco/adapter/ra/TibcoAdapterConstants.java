/*
 * Subject names for the send-message and user-status request flows.
 */
package com.ericsson.jee.sep.tibco.adapter.ra;

public class TibcoAdapterConstants {
    
    public static String SEND_MESSAGE_SUBJECT = "Send_Message";
    public static String GET_USER_STATUS_SUBJECT = "GetUserStatus";
	

}
