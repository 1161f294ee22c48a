/*
 * A mutable holder for an originating address: a plan, address string, name, presentation,
 * screening and sub-address, each set through the constructor or a setter with no checks.
 */
package com.ericsson.jee.sep.tibco.adapter.parameters;

public class TibcoMsgOriginatingAddress {

    /**
     * Fields are package-private, so classes in this package can read and write them directly
     * without the setters.
     */
    Integer plan;
    String addressString;
    String name;
    Integer presentation;
    Integer screening;
    String subAddressString;

    /**
     * Leaves every field null until a setter is called.
     */
    public TibcoMsgOriginatingAddress() {
    }
    
    /**
     * Stores each argument as given and accepts null for all of them, including the Integer
     * fields, so callers that unbox getPlan, getPresentation or getScreening must handle null.
     */
    public TibcoMsgOriginatingAddress(Integer plan, String addressString,
    		String name,Integer presentation,Integer screening,String subAddressString) {
        this.plan = plan;
        this.addressString = addressString;
        this.name = name;
        this.presentation = presentation;
        this.screening = screening; 
        this.subAddressString = subAddressString;
    }
    
    public Integer getPlan() {
    	return plan;
    }
    
    public void setPlan(Integer plan) {
        this.plan = plan;
    }
    
		public String getAddressString() {
            return addressString;
        }
    
		public void setAddressString(String addressString) {
            this.addressString = addressString;
        }
    
	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}
	
	public Integer getPresentation() {
		return presentation;
	}

	public void setPresentation(Integer presentation) {
		this.presentation = presentation;
	}

	public Integer getScreening() {
		return screening;
	}

	public void setScreening(Integer screening) {
		this.screening = screening;
	}

	public String getSubAddressString() {
		return subAddressString;
	}

	public void setSubAddressString(String subAddressString) {
		this.subAddressString = subAddressString;
	}

}
