/*
 * Declares the configuration binder by its descriptor only. Stub is a Binder that registers itself
 * under that descriptor and returns itself as its binder.
 */
package org.welrivel.api;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;

/** The configuration binder of ABTOSipService (action org.welrivel.service.SipConfiguration); local use only. */
public interface ISipConfiguration extends IInterface {

    String DESCRIPTOR = "org.welrivel.api.ISipConfiguration";

    abstract class Stub extends Binder implements ISipConfiguration {

        /**
         * attachInterface makes queryLocalInterface(DESCRIPTOR) on this binder return this object.
         */
        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
