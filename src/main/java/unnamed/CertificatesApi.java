package unnamed;

import android.os.IInterface;

/**
 * Binder interface of the certificates API (support type for GoogleCertificatesApiStub; the library's own is obfuscated).
 */
public interface CertificatesApi extends IInterface {
}
