/*
 * Checked exception whose message constructor rejects a null or empty message with
 * Preconditions.checkNotEmpty after passing it to super.
 */
package unnamed;

import com.google.android.gms.common.internal.Preconditions;

public class EmptyMessageException extends Exception {
    @Deprecated
    public EmptyMessageException() {
    }

    public EmptyMessageException(String message) {
        super(message);
        Preconditions.checkNotEmpty(message, "Detail message must not be empty");
    }
}
