package unnamed;

import com.google.auto.value.AutoValue;

/**
 * Value type built only through the builder; events and the extras bytes travel together as one
 * payload.
 */
@AutoValue
abstract public class BackendRequest {
    public static BackendRequest.Builder builder() {
        return new AutoValue_BackendRequest.Builder();
    }

    @AutoValue.Builder
    public abstract static class Builder {
        public abstract Builder setEvents(Iterable<EventInternal> events);

        public abstract Builder setExtras(byte[] extras);

        /**
         * AutoValue's build() throws IllegalStateException when events or extras were never set. A
         * null passed to a setter throws NullPointerException.
         */
        public abstract BackendRequest build();
    }

    public abstract Iterable<EventInternal> getEvents();

    public abstract byte[] getExtras();
}
