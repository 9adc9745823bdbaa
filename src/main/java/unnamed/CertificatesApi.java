package unnamed;

import android.os.IInterface;

/**
 * Binder interface of the certificates API (used by GoogleCertificatesApiStub; the library's own is obfuscated).
 */
public interface CertificatesApi extends IInterface {
}
