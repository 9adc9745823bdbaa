package unnamed;

import com.google.auto.value.AutoValue;

/**
 * Value type built only through the builder; items and the raw data bytes travel together as one
 * payload.
 */
@AutoValue
abstract public class BatchPayload {
    public static BatchPayload.Builder builder() {
        return new AutoValue_BatchPayload.Builder();
    }

    @AutoValue.Builder
    public abstract static class Builder {
        public abstract Builder setItems(Iterable<BatchItem> items);

        public abstract Builder setData(byte[] data);

        public abstract BatchPayload build();
    }

    public abstract Iterable<BatchItem> getItems();

    public abstract byte[] getData();
}
