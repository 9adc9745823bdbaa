/*
 * Immutable pair of a token and its secret, backed by a generated value class.
 */
package unnamed;

import com.google.auto.value.AutoValue;

@AutoValue
public abstract class AuthTokens {
    public static AuthTokens create(String token, String secret) {
        return new AutoValue_AuthTokens(token, secret);
    }

    public abstract String getToken();

    public abstract String getSecret();
}
