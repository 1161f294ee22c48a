package com.ericsson.jee.sep.tibco.adapter.exceptions;

/**
 * This is a checked exception class, used to throw exceptions related with
 * any module.
 */
public class ModuleException extends Exception {

    private static final long serialVersionUID = -8623498359529307849L;
    public String sepResult = null;

    public ModuleException(String eMessage) {
	super(eMessage);
    }

    /**
     * The value set here is what getEceResult returns; it stays null until this is called.
     */
    public void setSepResult(String eceresult) {
	sepResult = eceresult;
    }

    public String getEceResult() {
	return sepResult;
    }
}
