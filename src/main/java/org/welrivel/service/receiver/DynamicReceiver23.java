/*
 * Adds no behaviour to DynamicReceiver5; the constructor only passes the service up.
 */
package org.welrivel.service.receiver;

import org.welrivel.service.ABTOSipService;

public class DynamicReceiver23 extends DynamicReceiver5 {

    public DynamicReceiver23(ABTOSipService service) {
        super(service);
    }
}
