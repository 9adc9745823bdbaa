/*
 * Callback interface reporting, per account id, registration success, failure with its status, and
 * unregistration.
 */
package org.welrivel.sdk;

public interface OnRegistrationListener {

    void onRegistered(long accId);

    void onRegistrationFailed(long accId, int statusCode, String statusText);

    void onUnRegistered(long accId);
}
