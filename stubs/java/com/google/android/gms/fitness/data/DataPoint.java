// Stand-in for Google Play services Fitness (not served by any registry): one timed reading.
package com.google.android.gms.fitness.data;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

public final class DataPoint {
    private final DataSource dataSource;
    private final long startNanos;
    private final long endNanos;
    private final Map<Field, Number> values;

    private DataPoint(Builder b) {
        dataSource = b.dataSource;
        startNanos = b.startNanos;
        endNanos = b.endNanos;
        values = new HashMap<>(b.values);
    }

    public static Builder builder(DataSource dataSource) {
        return new Builder(dataSource);
    }

    public DataSource getDataSource() {
        return dataSource;
    }

    /** The value of that field, or null when the point has none. */
    public Number getValue(Field field) {
        // The raw Number stored by setField comes back here, while Google Fit's DataPoint.getValue
        // returns a Value object that is read with methods such as asInt or asFloat.
        return values.get(field);
    }

    public long getEndTime(TimeUnit unit) {
        return unit.convert(endNanos, TimeUnit.NANOSECONDS);
    }

    public static final class Builder {
        private final DataSource dataSource;
        private long startNanos;
        private long endNanos;
        private final Map<Field, Number> values = new HashMap<>();

        private Builder(DataSource dataSource) {
            this.dataSource = dataSource;
        }

        public Builder setTimeInterval(long start, long end, TimeUnit unit) {
            startNanos = unit.toNanos(start);
            endNanos = unit.toNanos(end);
            return this;
        }

        public Builder setField(Field field, float value) {
            values.put(field, value);
            return this;
        }

        public Builder setField(Field field, int value) {
            values.put(field, value);
            return this;
        }

        public DataPoint build() {
            return new DataPoint(this);
        }
    }
}
