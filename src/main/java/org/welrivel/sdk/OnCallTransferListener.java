/*
 * Callback interface for a call's incoming transfer request and that transfer's progress status.
 */
package org.welrivel.sdk;

public interface OnCallTransferListener {

    void onCallTransferRequest(int callId, String remoteContact);

    void onCallTransferState(int callId, int statusCode, String statusText);
}
