/*
 * Adds no behaviour to DynamicReceiver4; the constructor only passes the service up.
 */
package org.welrivel.service.receiver;

import org.welrivel.service.ABTOSipService;

public class DynamicReceiver5 extends DynamicReceiver4 {

    public DynamicReceiver5(ABTOSipService service) {
        super(service);
    }
}
