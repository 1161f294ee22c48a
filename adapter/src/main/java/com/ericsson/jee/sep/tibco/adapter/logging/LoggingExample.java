package com.ericsson.jee.sep.tibco.adapter.logging;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * This is basic sample of how to use SLF4J for logging.
 */
public class LoggingExample {

    /**
     * SLF4J logger instance.
     */
    private static final Logger log = LoggerFactory.getLogger(LoggingExample.class);
    
    
    /**
     * Example of INFO log
     * 
     * @param aString
     *            string to be logged
     */
    public static void sampleLogInfo(String aString) {
	// Logs at INFO through SLF4J, so output depends on the bound logging backend.
	log.info(aString);
    }
}
