package org.welrivel.service;

/** The number whose next outgoing call the service should leave alone (ISipService.ignoreNextOutgoingCallFor). */
public class OutgoingCall {
    /**
     * A static field, so the whole process shares one value.
     */
    public static String ignoreNext = "";
}
