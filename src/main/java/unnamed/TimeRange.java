/*
 * Immutable pair of start and end times, built through a fluent Builder whose fields both default
 * to 0. DEFAULT comes from an untouched builder, so it holds 0 and 0. Nothing checks that the
 * start comes before the end.
 */
package unnamed;

public final class TimeRange {

    public static final TimeRange DEFAULT = builder().build();

    public final long startTime;

    public final long endTime;

    public TimeRange(long startTime, long endTime) {
        this.startTime = startTime;
        this.endTime = endTime;
    }

    public static Builder builder() {
        return new Builder();
    }

    @FieldTag(tag = 1)
    public long getStartTime() {
        return startTime;
    }

    @FieldTag(tag = 2)
    public long getEndTime() {
        return endTime;
    }

    public static final class Builder {
        public long start = 0L;
        public long end = 0L;

        public TimeRange build() {
            return new TimeRange(start, end);
        }

        public Builder setStart(long start) {
            this.start = start;
            return this;
        }

        public Builder setEnd(long end) {
            this.end = end;
            return this;
        }

    }

}
