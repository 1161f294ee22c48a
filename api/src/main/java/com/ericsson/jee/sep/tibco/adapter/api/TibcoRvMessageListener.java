package com.ericsson.jee.sep.tibco.adapter.api;

/**
 * Listener to receive RV messages.
 */
public interface TibcoRvMessageListener {
  /**
   * Handle received message.
   *
   * @param message received message
   */
  public void onMessage(String message);
}
