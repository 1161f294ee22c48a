package com.ericsson.jee.sep.tibco.adapter.exceptions;

/**
 * Checked exception for request parameters that cannot be used to build a message.
 */
public class ParameterException extends Exception {

    /**
     * <code>serialVersionUID</code>
     */
    private static final long serialVersionUID = 1L;

    /**
     * <p>
     * Constructor
     * </p>
     * 
     * @param message
     *            describing this exception
     */
    public ParameterException(String message) {
	super(message);
    }

}
