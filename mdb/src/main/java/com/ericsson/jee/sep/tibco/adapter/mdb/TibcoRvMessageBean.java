/*
 * Receives string messages from the resource adapter named below through the listener interface
 * and only logs them; the container builds the bean, sets its context, then calls onMessage once
 * per message.
 */
package com.ericsson.jee.sep.tibco.adapter.mdb;

import com.ericsson.jee.sep.tibco.adapter.api.TibcoRvMessageListener;

import java.util.logging.Logger;

import javax.annotation.Resource;
import javax.ejb.MessageDriven;
import javax.ejb.MessageDrivenContext;
import javax.naming.Context;

import org.jboss.ejb3.annotation.ResourceAdapter;

/**
 * The empty activation config passes no activation properties to the adapter.
 */
@MessageDriven(name = "TibcoRvMDB", messageListenerInterface = TibcoRvMessageListener.class, activationConfig = {})
@ResourceAdapter("tibco-adapter-ra2.rar")

public class TibcoRvMessageBean implements TibcoRvMessageListener {
	static final Logger logger = Logger.getLogger(TibcoRvMessageBean.class.getName());
	// The container injects this field, and the setter below can also replace it.
	@Resource private MessageDrivenContext mdc;
	private Context context;

	public TibcoRvMessageBean(){
		logger.info("[MDB] TibcoRvMessageBean - Constructor");
	}

	public void setMessageDrivenContext(MessageDrivenContext mdc){
		logger.info("[MDB] TibcoRvMessageBean.setMessageDrivenContext() - Entering and passing MessageDrivenContext");
		this.mdc = mdc;
		logger.info("[MDB] TibcoRvMessageBean.setMessageDrivenContext() - Leaving");		
	}
	
	@Override
	public void onMessage(String message) {
		logger.info("[MDB] TibcoRvMessageBean.onMessage() - Entering");
		// String concatenation logs a null message as "null" rather than failing.
		logger.info("[MDB] TibcoRvMessageBean.onMessage() - Message arrived here: " + message);

		logger.info("[MDB] TibcoRvMessageBean.onMessage() - Leaving");
	}
}
